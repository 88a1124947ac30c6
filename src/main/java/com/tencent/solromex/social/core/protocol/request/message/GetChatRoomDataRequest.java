/*
 * An empty class that defines no state or behavior.
 */
package com.tencent.solromex.social.core.protocol.request.message;

public class GetChatRoomDataRequest {
}
