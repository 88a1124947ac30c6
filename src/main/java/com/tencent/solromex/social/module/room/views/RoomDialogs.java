package com.tencent.solromex.social.module.room.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.zennoren.lib.view.ApolloDialog;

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
        CharSequence[] items = canKick ? new CharSequence[]{"查看资料", "移出房间"} : new CharSequence[]{"查看资料"};
        ApolloDialog dialog = new ApolloDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            if (context instanceof BaseFragmentActivity) {
                                OtherProfileDialog.open(uid, 1, (BaseFragmentActivity) context);
                            }
                        } else if (which == 1 && player != null) {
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
}
