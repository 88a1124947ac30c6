/*
 * Declares an empty class with no members or behaviour.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

public class GetEntertainmentRoomListRequest {

}
