/*
 * An empty class with no members, fields or superclass besides Object.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

public class GetEntertainmentRoomInfoRequest {
}
