/*
 * Empty class; the request and response types live in DoArenaTeamCmdRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.game.arena;

public class DoArenaTeamCmdRequest {
}
