/*
 * Builds and shows dialogs for the room screens and returns the shown dialog, or null when it
 * could not be built. The member menu turns the user's choice into a profile dialog or a
 * GameRoomMenuActionEvent posted on the EventBus, leaving the removal itself to whoever handles
 * that event. The invite sheets build a share link from AnchorRoomManager's current room and the
 * signed-in user and hand it to AnchorRoomShareDialog.
 */
package com.tencent.solromex.social.module.room.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.zennoren.lib.view.ApolloDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.share.ShareDialog;

import java.net.URLEncoder;

import de.greenrobot.event.EventBus;
import solromex.Common;

/**
 * Dialogs shared by the room screens.
 */
public class RoomDialogs {

    /**
     * The host's menu on a room member: view the profile, and, while the room may still remove
     * players (canKick), remove the member from the room. Returns the shown dialog.
     */
    public static Dialog showPlayerActionMenu(final Context context, final boolean canKick, Common.RouteInfo routeInfo,
                                              final long uid, final TeamMember player) {
        if (context == null) {
            return null;
        }
        // Item indexes matter: which is 0 for the profile and 1 for removal, and index 1 exists
        // only when canKick is true.
        CharSequence[] items = canKick ? new CharSequence[]{"查看资料", "移出房间"} : new CharSequence[]{"查看资料"};
        ApolloDialog dialog = new ApolloDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            // The profile opens only when the context is a BaseFragmentActivity;
                            // otherwise choosing it just dismisses the menu.
                            if (context instanceof BaseFragmentActivity) {
                                OtherProfileDialog.open(uid, 1, (BaseFragmentActivity) context);
                            }
                        } else if (which == 1 && player != null) {
                            // The kind of removal is chosen when the item is tapped, not when the
                            // menu is built. A VIP room, per the current game core's room state,
                            // posts MANITO_KICK_SEAT; any other room, or no game core, posts
                            // KICK_PLAYER.
                            KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
                            boolean manito = gameCore != null && gameCore.getRoomState() != null && gameCore.getRoomState().isVipRoom();
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(manito
                                    ? GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT
                                    : GameRoomMenuActionEvent.MenuType.KICK_PLAYER, player));
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Share/invite sheet of the party room with no seat offered.
     */
    public static Dialog showAnchorRoomInviteDialogDefault(BaseFragment fragment, boolean isFm) {
        // Passes -1 for both seat index and seat count, with the speaker list off.
        return showAnchorRoomInviteDialog(fragment, isFm, false, -1, -1);
    }

    /**
     * Share/invite sheet of the party room. The link opens the room (MainActivity reads
     * solromexFrom=anchorRoomInvite, roomId, isFM, inviteUid, theme, themeId, introduce). With
     * speakerEnabled the sheet also lists users to invite onto seat seatIndex.
     */
    public static Dialog showAnchorRoomInviteDialog(BaseFragment fragment, boolean isFm, boolean speakerEnabled,
                                                    int seatIndex, int seatCount) {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        AnchorRoomManager manager = AnchorRoomManager.getInstance();
        // A missing room name becomes an empty string, used both as the sheet's title and as the
        // theme parameter.
        String roomName = manager.getRoomName() == null ? "" : manager.getRoomName();
        StringBuilder url = new StringBuilder("https://cdn.app.example/business/share/page.html");
        try {
            // Only the room name is URL-encoded, in form encoding, so "Night Run" becomes
            // "Night+Run"; the ids and numbers are appended as they are, and introduce is left
            // empty.
            url.append("?solromexFrom=anchorRoomInvite")
                    .append("&roomId=").append(manager.getRoomId())
                    .append("&isFM=").append(isFm ? 1 : 0)
                    .append("&inviteUid=").append(AccountManager.getInstance().getUserId())
                    .append("&theme=").append(URLEncoder.encode(roomName, "utf-8"))
                    .append("&themeId=").append(manager.getTheme2())
                    .append("&introduce=");
        } catch (Exception e) {
            // URLEncoder.encode declares UnsupportedEncodingException; on any exception while
            // building the link no sheet is shown and null is returned.
            return null;
        }
        AnchorRoomShareDialog dialog = new AnchorRoomShareDialog(fragment.getActivity(), 0);
        dialog.setShareData(roomName, "我在黑黑等你，快来一起玩", url.toString(), null);
        dialog.setSpeakerEnabled(speakerEnabled);
        // Seat values go through unchanged, so the default sheet passes -1 for both.
        dialog.setSeatInfo(seatIndex, seatCount);
        dialog.show();
        return dialog;
    }
}
