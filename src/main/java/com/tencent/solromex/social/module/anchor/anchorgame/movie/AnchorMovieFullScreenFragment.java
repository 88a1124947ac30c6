/*
 * Landscape full-screen movie page that borrows the shared movie view from MovieGameManager and
 * shows the movie comment list beside it. On first render it switches to landscape full screen,
 * moves the movie view into its own container, refreshes comments and subscribes to room game
 * events; doWhenDestroy drops that subscription. Callbacks from the movie view's bars and message
 * toggle decide whether the comment list shows, based on MovieDataManager's enabled flag. Both a
 * full-screen click and a game reset close the page.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.widget.MovieCommentListWidget;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;

import solromex.Common;
import solromex.GameConf;

public class AnchorMovieFullScreenFragment extends BaseFragment {

    @Bind(R.id.movie_view_container)    RelativeLayout          movieViewContainer;
    @Bind(R.id.movie_comment)           MovieCommentListWidget  movieCommentListWidget;

    /**
     * Callbacks from the shared movie view; attachMovieView installs this listener in place of the
     * previous host's.
     */
    private AnchorMovieView.OnMovieViewListener movieViewListener = new AnchorMovieView.OnMovieViewListener() {
        @Override
        public void onTopBarVisibility(int visibility) {
            // 当视频顶端信息条隐藏或者显示的时候，对弹幕的新弹幕提示区域改变显示模式
            movieCommentListWidget.setNewMsgEventEnable((visibility == View.VISIBLE) ? false : true);
        }

        @Override
        public void onBottomBarVisibility(int visibility) {
            // A hidden bottom bar hides the comments and clears their stay-visible status. When
            // the bar comes back, visibility comes from the enabled flag instead of being forced
            // visible.
            if (visibility != View.VISIBLE) {
                movieCommentListWidget.setVisibility(View.INVISIBLE);
                movieCommentListWidget.setStayVisibleStatus(false);
            } else {
                updateCommentVisibility();
            }
        }

        @Override
        public void onMessageToggle(boolean isOpen) {
            // isOpen is not read; the enabled flag in MovieDataManager decides.
            updateCommentVisibility();
        }

        @Override
        public void onFullScreenClick() {
            finishSelf();
        }
    };

    /**
     * Only onGameReset acts: a reset of the room's game closes this page, and every other game
     * event is ignored.
     */
    private AnchorRoomManager.GameListener gameListener = new AnchorRoomManager.GameListener() {
        @Override
        public void onGameApplied(int code, Common.GamePara gamePara, GameConf.ResGameListType gameType) {

        }

        @Override
        public void onGameApplyFailed(int code, String msg, String origRoomID, GameConf.ResGameListType gameType) {

        }

        @Override
        public void onGameStart(int code, long anchorUId, int port, GameConf.ResGameListType gameType) {

        }

        @Override
        public void onGameReset() {
            finishSelf();
        }

        @Override
        public void onGameUidChanged(long gameUid) {

        }

        @Override
        public void onGameStatusChanged(int gameStatus, AnchorRoomManager.AnchorGameRouteInfo anchorGameRouteInfo, boolean longLatch) {

        }

        @Override
        public void onChangeTypeUpdated(AnchorRoomManager.AnchorGameRouteInfo nextCycleRouteInfo) {

        }
    };

    /**
     * Starts the fragment with an empty Bundle, which readArguments doesn't read.
     */
    public static void show(BaseFragmentActivity activity) {
        AnchorMovieFullScreenFragment fragment = new AnchorMovieFullScreenFragment();
        Bundle bundle = new Bundle();
        activity.startFragment(fragment, bundle, true, 2, true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root drops the layout root's own layout_ attributes.
        return inflater.inflate(R.layout.fragment_anchor_movie_full_screen, null);
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, contentView, savedInstanceState);
        setIsLandscape(true);
        setIsFullScreen(true);
        // attachMovieView takes the single movie view out of whatever parent it had and adds it
        // here at full size.
        MovieGameManager.getInstance().attachMovieView(movieViewContainer,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), movieViewListener);
        // Comes after the attach because setFullScreen does nothing while the manager has no movie
        // view, and attaching creates one if needed.
        MovieGameManager.getInstance().setFullScreen(true);
        updateCommentVisibility();
        movieCommentListWidget.refreshData();
        // Paired with removeGameListener in doWhenDestroy, so a game reset stops closing this page
        // once it is destroyed.
        AnchorRoomManager.getInstance().addGameListener(gameListener);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenDestroy() {
        super.doWhenDestroy();
        AnchorRoomManager.getInstance().removeGameListener(gameListener);
    }

    /**
     * Enabled shows the list and pins it visible. Disabled only makes it INVISIBLE, which keeps
     * its layout space and leaves its stay-visible status as it was.
     */
    private void updateCommentVisibility() {
        if (MovieDataManager.Companion.getInstance().getEnabled()) {
            movieCommentListWidget.setVisibility(View.VISIBLE);
            movieCommentListWidget.setStayVisibleStatus(true);
        } else {
            movieCommentListWidget.setVisibility(View.INVISIBLE);
        }
    }
}
