/*
 * An empty class declaration that defines no behavior.
 */
package com.tencent.solromex.social.core.protocol.request.message;

public class ModifyEntertainmentRoomInfoRspuest {
}
