/*
 * Declares a class with no members, holding no state and adding no behaviour.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

public class UpdateUserGamePrivacyRequest {
}
