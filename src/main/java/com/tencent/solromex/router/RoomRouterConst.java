/*
 * Final class that declares no constants or other members.
 */
package com.tencent.solromex.router;

public final class RoomRouterConst {
}
