/*
 * Controls the in-room movie widget shown inside a given container. The widget is created and
 * added on the first show, and later shows re-attach it to the movie player. show and hide only
 * toggle the container's visibility, notify the MovieStateListener and update isShowing. Other
 * calls forward full-screen changes, ITMG main events and emoji results to the widget once it
 * exists, and the static showQuitDialog asks the user to confirm leaving the movie game and closes
 * the game on confirm.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.room.SpeakingUserAdapter;
import com.zennoren.lib.view.ApolloDialog;

public class MovieWidgetManager {

    /**
     * Created lazily in show and never removed, so later shows reuse it.
     */
    private MovieWidgetView movieWidget;

    private FrameLayout frameLayout;
    private ViewGroup container;

    private boolean isShowing = false;

    private SpeakingUserAdapter.SpeakingItemClickListener speakingItemClickListener;

    public MovieWidgetManager(ViewGroup container, FrameLayout frameLayout, SpeakingUserAdapter.SpeakingItemClickListener listener) {
        this.container = container;
        this.frameLayout = frameLayout;
        this.speakingItemClickListener = listener;
    }

    public interface MovieStateListener {
        void onShow();
        void onHide();
    }

    private MovieStateListener listener;

    private MovieWidgetView.MovieWidgetListener widgetListener = new MovieWidgetView.MovieWidgetListener() {
        @Override
        public void onClose() {
            showQuitDialog(false);
        }

        @Override
        public void onSelectMovie() {
            new MovieGuideDialog.Builder(BaseFragmentActivity.sTopActivity).create().show();
            MtaReporter.trackCustomEvent("movieroom_iwanttoselectmovie_click");
        }
    };

    public void setListener(MovieStateListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Skipped only when a widget exists and the container is visible; the first call always
        // builds the widget.
        if (movieWidget != null && container.getVisibility() == View.VISIBLE) {
            return;
        }
        if (movieWidget == null) {
            movieWidget = new MovieWidgetView(container.getContext(), frameLayout);
            movieWidget.setMovieWidgetListener(widgetListener);
            movieWidget.setOnSpeakingItemClickListener(this.speakingItemClickListener);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height of its content.
            container.addView(movieWidget, new RelativeLayout.LayoutParams(-1, -2));
        } else {
            movieWidget.attachMoviePlayer();
        }
        container.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShow();
        }
        isShowing = true;
    }

    public void hide() {
        // Does nothing before the first show or when the container is already gone; the widget
        // stays in the container, only hidden.
        if (movieWidget == null || container.getVisibility() == View.GONE) {
            return;
        }
        container.setVisibility(View.GONE);
        if (listener != null) {
            listener.onHide();
        }
        isShowing = false;
    }

    public void setFullScreen(boolean isFullScreen) {
        // Forwarded only while the room's current game is a movie game.
        if (AnchorRoomManager.getInstance().isMovieGame() && movieWidget != null) {
            movieWidget.setFullScreen(isFullScreen);
        }
    }

    public static void showQuitDialog(boolean isFromNofityBar){

        String msg = "";
        // The extra message is set only when the room lists at least one movie; with a null or
        // empty list it stays empty.
        if(AnchorRoomManager.getInstance().getMovieList() != null && AnchorRoomManager.getInstance().getMovieList().size() > 0){
            msg = "当前正在播放电影哦~";
        }
        ApolloDialog dialog = new ApolloDialog.Builder(BaseFragmentActivity.sTopActivity)
                .setTitle("是否退出一起看电影？")
                .setMessage(msg)
                .setPositiveButton("退出", R.drawable.button_gradient_pink, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the current game round; cancel only dismisses the
                        // dialog.
                        AnchorProtocolUtil.closeGame(AnchorRoomManager.getInstance().getGameRoundId(), 30002, null);
                    }
                }).setNegativeButton("取消", null)
                .create();
        if (isFromNofityBar) {
            dialog.setHideNavigatorBar();
        }
        dialog.show();
        // Tracked whenever the dialog is shown, whatever the user then picks.
        MtaReporter.trackCustomEvent("movieroom_quitseemovie_click");
    }

    public void hideIfVisible() {
        // Only refreshes the widget, and only when the widget itself, not the container, is
        // visible.
        if (movieWidget != null && movieWidget.getVisibility() == View.VISIBLE) {
            movieWidget.refresh();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The room page became visible again: the shown widget takes the player back.
     */
    public void onVisibleChanged(boolean visible) {
        // Nothing happens for a page that is not visible, or when hide ran after the last show.
        if (visible && isShowing && movieWidget != null) {
            movieWidget.attachMoviePlayer();
        }
    }


    public void onMainEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data) {
        // Events arriving before the first show are dropped.
        if(movieWidget != null){
            movieWidget.onItmgEvent(type, data);
        }
    }

    public void showEmojiResult(long senderUid, long recieveId, EmojiPanel.EmojiItem emojiItem) {
        if (movieWidget != null && movieWidget.getVisibility() == View.VISIBLE) {
            movieWidget.notifyEmojiSent(senderUid, recieveId, emojiItem);
        }
    }
}
