/*
 * Adds no fields and so sends only the inherited version and gameId.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetBetaParam extends CommonParam{
}
