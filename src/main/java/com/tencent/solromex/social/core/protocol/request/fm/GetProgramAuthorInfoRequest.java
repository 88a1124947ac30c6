/*
 * Subclasses GetProgramAuthorInfoRequestBase without adding anything, so its nested RequestInfo
 * and ResponseInfo are also reachable through this name.
 */
package com.tencent.solromex.social.core.protocol.request.fm;

public class GetProgramAuthorInfoRequest extends GetProgramAuthorInfoRequestBase {

}
