/*
 * Four thin forwarders turn booleans into 1/0 and the scene enum into its number through
 * sceneNumber, then call the matching cmatch request util. Invite and accept also send
 * ConfigUtil's local web version for gameId; refuse and cancel do not. doWhenGameVersionLowError
 * is separate: it reacts to a low-version refusal by logging, toasting and starting a resource
 * update when an endpoint is configured.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.AcceptInviteOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.CancelInviteOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.cmatch.InviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.InviteOnePlayerRequestUtil;
import com.tencent.solromex.social.core.protocol.request.cmatch.RefuseInviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.cmatch.RefuseInviteOnePlayerRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;

import solromex.Cmatch;

/**
 * The one-player invitations of the match service (invite, accept, refuse, cancel) with the values
 * every caller sends alike filled in: the local web version of the game and the flags as 0/1.
 */
public class CMatchProtocolUtil {

    private static final String TAG = "CMatchProtocolUtil";

    /**
     * Example: a play-again invite to a first-time player sends 1 for both flags. The argument
     * after newUserFirstPlay is always 0 from this method.
     */
    public static void InviteOnePlayer(boolean isFromPlayAgain, int gameId, int modeId, long invitedUid,
                                       Cmatch.InviteOnePlayerSceneType sceneType, boolean newUserFirstPlay,
                                       IResultListener<InviteOnePlayerRequestBase.ResponseInfo> listener) {
        // A new invitation has no invite id yet (0); the server gives one in the response.
        InviteOnePlayerRequestUtil.InviteOnePlayer(gameId, modeId, invitedUid, 0, isFromPlayAgain ? 1 : 0,
                ConfigUtil.getGameWebVersion(gameId), sceneNumber(sceneType), newUserFirstPlay ? 1 : 0, 0, listener);
    }

    public static void AcceptInviteOnePlayer(int gameId, int modeId, long inviteUid, long inviteId,
                                             Cmatch.InviteOnePlayerSceneType sceneType, boolean newUserFirstPlay,
                                             IResultListener<AcceptInviteOnePlayerRequestBase.ResponseInfo> listener) {
        // Like invite, accept carries the local web version of gameId; the fifth argument is
        // always 0 from here.
        AcceptInviteOnePlayerRequestUtil.AcceptInviteOnePlayer(gameId, modeId, inviteUid, inviteId, 0,
                ConfigUtil.getGameWebVersion(gameId), sceneNumber(sceneType), newUserFirstPlay ? 1 : 0, listener);
    }

    public static void RefuseInviteOnePlayer(int gameId, int modeId, long inviterId, long inviteId,
                                             Cmatch.InviteOnePlayerSceneType sceneType, boolean newUserFirstPlay,
                                             IResultListener<RefuseInviteOnePlayerRequestBase.ResponseInfo> listener) {
        // Refuse sends the scene number and the new-user flag but no game version.
        RefuseInviteOnePlayerRequestUtil.RefuseInviteOnePlayer(gameId, modeId, inviterId, inviteId,
                sceneNumber(sceneType), newUserFirstPlay ? 1 : 0, listener);
    }

    public static void CancelInviteOnePlayer(int gameId, int modeId, long invitedUid, long inviteId,
                                             IResultListener<CancelInviteOnePlayerRequestBase.ResponseInfo> listener) {
        // Cancel forwards its arguments unchanged; no scene, flag or version is added.
        CancelInviteOnePlayerRequestUtil.CancelInviteOnePlayer(gameId, modeId, invitedUid, inviteId, listener);
    }

    /**
     * The server refused because the local game is older than the match needs: tells the user and
     * starts updating the game's resources.
     */
    public static void doWhenGameVersionLowError(int gameId) {
        // Logs the local web version so it can be compared with what the match required.
        Logger.e(TAG, "game version low, gameId " + gameId + " local " + ConfigUtil.getGameWebVersion(gameId));
        CustomToastView.showToastView("游戏版本过低，正在更新游戏");
        TclsConfigUtil.TclsEndpoint endpoint = TclsConfigUtil.getTclsEndpoint(gameId);
        // With no configured endpoint for gameId, only the log and the toast happen and no update
        // starts.
        if (endpoint != null) {
            GameTclsUpdater.getInstance(endpoint).checkUpdate(false, null);
        }
    }

    /**
     * An unknown scene (null) is sent as 0.
     */
    private static int sceneNumber(Cmatch.InviteOnePlayerSceneType sceneType) {
        // Example: null gives 0; any enum value gives its protobuf number.
        return sceneType != null ? sceneType.getNumber() : 0;
    }
}
