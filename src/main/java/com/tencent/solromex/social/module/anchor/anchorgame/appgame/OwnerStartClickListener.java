/*
 * Handles the owner's main-button tap before the game starts. Once enough players are ready, it
 * shows a one-time tips dialog, asks for confirmation when seated users are unready in match mode,
 * or goes straight to startOrMatchGame. startOrMatchGame holds the wrapper's pending flag while a
 * start or match request is in flight, and StartGameCallback or MatchGameCallback clears it.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.ApolloDialog;

class OwnerStartClickListener implements View.OnClickListener {
    final AppGameStatusViewWrapper wrapper;

    OwnerStartClickListener(AppGameStatusViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // When the room is neither an app game nor in match mode, a tap that passes this check
        // does nothing.
        if (wrapper.readyCount >= wrapper.campPlayerNum) {
            if (AnchorRoomManager.getInstance().isAppGame()) {
                if (!AnchorGameUtil.checkAppGameAvailable(wrapper.gameId, (Activity) v.getContext(), false)) {
                    return;
                }

                // The tips dialog appears once per game id in the user's preferences. The flag is
                // written as soon as the dialog opens, so dismissing it without confirming still
                // counts as shown.
                if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("appgame_kaihei_tips_shown_" + wrapper.gameId, false)) {
                    new AppGameKaiheiTipsDialog.Builder(v.getContext()).create(AccountManager.getInstance().getUserId2(), wrapper.gameId, new KaiheiTipsCallback(this, v)).show();
                    SharePreferenceManager.getInstance().getUserSP().putBoolean("appgame_kaihei_tips_shown_" + wrapper.gameId, true);
                } else {
                    startOrMatchGame(v.getContext());
                }
            } else if (wrapper.isMatchMode) {
                // Asks for confirmation when the ready count is below both capacity and the seat
                // count, for example 3 ready of 4 seated with capacity 5; otherwise matching
                // starts directly.
                if (wrapper.readyCount < wrapper.maxPlayerNum && wrapper.readyCount < wrapper.seatCount) {
                    new ApolloDialog.Builder(v.getContext()).setTitle("有麦上用户未准备，是否开始匹配？").setPositiveButton("去匹配", new MatchConfirmListener(this, v)).setNegativeButton("取消", null).create().show();
                } else {
                    startOrMatchGame(v.getContext());
                }
            }
        } else {
            CustomToastView.showToastView("等待玩家准备");
        }
    }

    /**
     * Refuses to run while another action is pending. Otherwise it sets the flag and sends
     * startGame for non-match rooms or matchGame for match rooms.
     */
    final void startOrMatchGame(Context context) {
        if (wrapper.isSendingActionRequest) {
            Logger.e(AppGameStatusViewWrapper.TAG, "mOwnerStartGameListener - mIsSendingActionRequest");
            return;
        }

        wrapper.isSendingActionRequest = true;
        if (!wrapper.isMatchMode) {
            AnchorProtocolUtil.startGame(wrapper.roomId, "", new StartGameCallback(this));
        } else {
            AnchorProtocolUtil.matchGame(wrapper.roomId, new MatchGameCallback(this));
        }
    }
}
