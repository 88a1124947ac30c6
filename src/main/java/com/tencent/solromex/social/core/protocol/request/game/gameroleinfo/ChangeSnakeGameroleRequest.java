/*
 * Declares an empty class with no fields, methods or behavior of its own.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

public class ChangeSnakeGameroleRequest  {
}
