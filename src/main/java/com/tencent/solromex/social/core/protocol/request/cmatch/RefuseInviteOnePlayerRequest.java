/*
 * Empty class with no members; refusal requests are built in RefuseInviteOnePlayerRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

public class RefuseInviteOnePlayerRequest {

}
