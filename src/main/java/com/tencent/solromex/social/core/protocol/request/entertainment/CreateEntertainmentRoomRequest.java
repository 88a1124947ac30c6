/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.tencent.solromex.social.core.protocol.request.entertainment;

public class CreateEntertainmentRoomRequest {
}
