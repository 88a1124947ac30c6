/*
 * An empty class declaration with no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.message;

public class EnterChatRoomRequest {
}
