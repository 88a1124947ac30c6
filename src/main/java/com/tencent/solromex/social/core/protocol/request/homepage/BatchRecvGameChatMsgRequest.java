/*
 * Empty class with no members; see the Base and Util classes for this request.
 */
package com.tencent.solromex.social.core.protocol.request.homepage;

public class BatchRecvGameChatMsgRequest {
}
