/*
 * Empty class with no fields or methods in the companion request package.
 */
package com.tencent.solromex.social.core.protocol.request.companion;

public class NewbieCompanionAcceptRequest {

}
