/*
 * Manages a KTV widget inside a host container. showKtv builds the KtvWidgetView on its first
 * call, attaches it and reveals the container, while hideKtv only hides the container, so the same
 * widget is reused. Both notify an optional status callback and update the flag that isShowing
 * reports. Speaking-user changes, mic events and emoji results are forwarded only once the widget
 * exists. The widget's listener opens the song chooser or, on close, asks for confirmation before
 * sending a close-game request for the current round.
 */
package com.tencent.solromex.social.core.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvSongChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.KtvWidgetView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.room.SpeakingUserAdapter;
import com.zennoren.lib.view.ApolloDialog;

public class AnchorKtvGameUILogic {

    public final static String TAG = "AnchoKtvGameLogic";

    public interface KtvViewStatusCallBack {
        void onKtvViewShow();

        void onKtvViewHide();
    }

    private ViewGroup ktvViewContainer;

    private SpeakingUserAdapter.SpeakingItemClickListener speakingOnItemClickListener;

    private KtvViewStatusCallBack ktvViewStatusCallBack;

    public AnchorKtvGameUILogic(ViewGroup ktvViewContainer, SpeakingUserAdapter.SpeakingItemClickListener listener) {
        this.ktvViewContainer = ktvViewContainer;
        this.speakingOnItemClickListener = listener;
    }

    public void setKtvViewStatusCallBack(KtvViewStatusCallBack ktvViewStatusCallBack) {
        this.ktvViewStatusCallBack = ktvViewStatusCallBack;
    }

    private KtvWidgetView ktvWidget;

    /**
     * Does nothing before the first showKtv, so showing stays false and no callback fires; the
     * widget is hidden along with its container but never removed.
     */
    public void hideKtv() {
        if (ktvWidget == null) {
            return;
        }
        if (ktvViewContainer.getVisibility() == View.GONE) {
            return;
        }
        ktvViewContainer.setVisibility(View.GONE);

        if (ktvViewStatusCallBack != null) {
            ktvViewStatusCallBack.onKtvViewHide();
        }
        showing = false;
    }

    /**
     * Creates and attaches the widget only on the first call, then only toggles container
     * visibility; returns early when the widget exists and the container is already visible, so
     * the show callback does not repeat.
     */
    public void showKtv() {
        if (ktvWidget != null && ktvViewContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ktvWidget == null) {
            ktvWidget = new KtvWidgetView(ktvViewContainer.getContext());
            ktvWidget.setKtvWidgetListener(ktvWidgetListener);
            ktvWidget.setOnSpeakingItemClickListener(speakingOnItemClickListener);

            ktvViewContainer.addView(ktvWidget, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        ktvViewContainer.setVisibility(View.VISIBLE);

        if (ktvViewStatusCallBack != null) {
            ktvViewStatusCallBack.onKtvViewShow();
        }
        showing = true;
    }

    /**
     * Mirrors the last effective showKtv or hideKtv call, not the container's live visibility.
     */
    private boolean showing = false;

    public boolean isShowing() {
        return showing;
    }

    /**
     * Like playMicWave and onUserEmoji, this checks the widget's own visibility flag rather than
     * the container's; hiding the container does not change that flag.
     */
    public void onSpeakingUserChange() {
        if (ktvWidget != null && ktvWidget.getVisibility() == View.VISIBLE) {
            ktvWidget.refresh();
        }
    }

    public void playMicWave(ITMGContext.ITMG_MAIN_EVENT_TYPE event_type, Intent data) {
        if (ktvWidget != null && ktvWidget.getVisibility() == View.VISIBLE) {
            ktvWidget.dispatchMicEvent(event_type, data);
        }
    }

    public void onUserEmoji(long fromUid, long toUid, EmojiPanel.EmojiItem item) {
        if (ktvWidget != null && ktvWidget.getVisibility() == View.VISIBLE) {
            ktvWidget.showEmojiResult(fromUid, toUid, item);
        }
    }


    /**
     * Both actions attach their dialogs to BaseFragmentActivity.sTopActivity rather than the
     * container's context.
     */
    private KtvWidgetView.KtvWidgetListener ktvWidgetListener = new KtvWidgetView.KtvWidgetListener() {

        @Override
        public void onChooseSongClick() {
            new KtvSongChooseDialog.Builder(BaseFragmentActivity.sTopActivity).build().show();
        }

        @Override
        public void onCloseClick() {
            // The message stays empty unless AnchorRoomManager reports a first KTV song, in which
            // case a warning is shown.
            String message = "";
            if (AnchorRoomManager.getInstance().getFirstKtvMusic() != null) {
                message = "当前有人正在演唱歌曲哦~";
            }
            ApolloDialog.Builder dialog = new ApolloDialog.Builder(BaseFragmentActivity.sTopActivity).setTitle("是否要退出KTV").setMessage(message);
            dialog.setPositiveButton("退出", R.drawable.button_gradient_pink, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Sends the close request for the current round with code 30001 and a null
                    // callback; nothing here hides the widget.
                    AnchorProtocolUtil.closeGame(AnchorRoomManager.getInstance().getGameRoundId(), 30001, null);
                }
            }).setNegativeButton("取消", null).create().show();
        }
    };


}
