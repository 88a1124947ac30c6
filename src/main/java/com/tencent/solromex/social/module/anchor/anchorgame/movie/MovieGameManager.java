/*
 * Keeps one movie player view for the whole app and keeps its playback in step with the room's
 * movie scene. The lazily built singleton registers a movie data listener with AnchorRoomManager
 * and registers itself on EventBus. release undoes both, drops the view and clears the singleton,
 * so the next getInstance builds a new manager. Screens call attachMovieView to move the one view
 * into their own container, and scene changes, app foreground and background events and
 * refreshMovieInfo then play or pause it.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.EventListenerBase;

import solromex.BattleMovie;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MovieGameManager extends EventListenerBase {
    /**
     * Both are volatile so the double-checked locking in getInstance, and readers on other
     * threads, see fully set references.
     */
    private volatile static MovieGameManager instance = null;
    private volatile AnchorMovieView movieView;

    /**
     * Set by onProgressUpdate and consumed by the next playing scene, where it picks the play
     * reason for that one call.
     */
    private volatile boolean needProgressUpdate = false;

    public static MovieGameManager getInstance() {
        // Checked again inside the lock so two threads that both pass the first check still build
        // only one manager.
        if (instance == null) {
            synchronized (MovieGameManager.class) {
                if (null == instance) {
                    instance = new MovieGameManager();
                }
            }
        }
        return instance;
    }

    private MovieDataLogic.MovieDataListener movieSceneListener = new MovieDataLogic.MovieDataListener() {

        @Override
        public void onSceneChanged(BattleMovie.MovieScene movieScene, @Nullable BattleMovie.MovieSceneChangeAction movieSceneChangeAction) {
            super.onSceneChanged(movieScene, movieSceneChangeAction);
            // Scene changes are ignored in the background; the foreground event calls
            // refreshMovieInfo, which catches up on return.
            if (!ActivityManager.isForeground()) {
                return;
            }
            MovieDataLogic movieDataLogic = AnchorRoomManager.getInstance().getMovieGameController();
            if (movieView == null || movieDataLogic == null) {
                return;
            }
            if (movieScene == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING) {
                BattleMovie.MovieInfo info = AnchorRoomManager.getInstance().getMovieInfo();
                // Example: after onProgressUpdate, the next playing scene plays with
                // PlayReason.UpdateProgress and clears the flag, so a later playing scene with no
                // new seek uses Normal.
                movieView.playMovie(info, movieDataLogic.getCurrentProgress(), needProgressUpdate ? AnchorMovieView.PlayReason.UpdateProgress : AnchorMovieView.PlayReason.Normal);
                needProgressUpdate = false;
            } else if (movieScene == BattleMovie.MovieScene.MOVIE_SCENE_IDLE
                    || movieScene == BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND
                    || movieScene == BattleMovie.MovieScene.MOVIE_SCENE_NO_PLAY) {
                // Idle, suspended and no-play scenes all refresh the movie info and pause; any
                // other scene changes nothing here.
                movieView.setMovieInfo(AnchorRoomManager.getInstance().getMovieInfo());
                movieView.pauseMovie(false);
            }
        }

        @Override
        public void onMovieListChanged(List<BattleMovie.MovieInfo> movieList) {
            super.onMovieListChanged(movieList);
        }

        @Override
        public void onPlayMovie(int progress) {
            super.onPlayMovie(progress);
        }

        @Override
        public void onPlayStop() {
            super.onPlayStop();
        }

        @Override
        public void onPlayStart() {
            super.onPlayStart();
        }

        @Override
        public void onProgressUpdate(int seek) {
            super.onProgressUpdate(seek);
            needProgressUpdate = true;
        }

    };

    private MovieGameManager() {
        super("AnchorMovieViewManager");
        // Registered once per instance; release is the only place that unregisters both.
        AnchorRoomManager.getInstance().addMovieListener(movieSceneListener);
        EventBus.getDefault().register(this);
    }

    @MainThread
    public AnchorMovieView attachMovieView(ViewGroup parent, ViewGroup.LayoutParams params, AnchorMovieView.OnMovieViewListener movieViewListener) {
        boolean needRefresh = false;
        // A view is built only when none exists, with the current activity as its context. It
        // needs an immediate refresh only if a movie is already playing.
        if (movieView == null) {
            movieView = new AnchorMovieView(ActivityManager.getInstance().currentActivity());
            BattleMovie.MovieScene scene = AnchorRoomManager.getInstance().getMovieScene();
            needRefresh = scene == BattleMovie.MovieScene.MOVIE_SCENE_PLAYING;
        }
        movieView.setOnMovieViewListener(movieViewListener);
        // A view can have only one parent, so it is taken from the old one first; otherwise
        // addView would throw.
        if (movieView.getParent() != null && movieView.getParent() != parent) { // 将要被从它的父容器中删除
            ((ViewGroup) movieView.getParent()).removeView(movieView);
        }
        // If the view is already in this parent, only the listener was swapped, and no refresh or
        // sync happens.
        if (movieView.getParent() == parent) { // 已加入到新的parent容器
            return movieView;
        }

        parent.addView(movieView, params);

        // A newly built view with a playing scene starts at the current progress; a reused view,
        // or one with no movie playing, just takes the current info and syncs its state.
        if (needRefresh) {
            refreshMovieInfo();
        } else {
            movieView.setMovieInfo(AnchorRoomManager.getInstance().getMovieInfo());
            movieView.syncMovieState();
        }

        return movieView;
    }

    public void release() {
        if (movieView != null) {
            if (movieView.getParent() != null) {
                ((ViewGroup) movieView.getParent()).removeView(movieView);
            }
            // The view is detached and its player released before the listeners are removed.
            // Nulling instance lets getInstance create a fresh manager and view later.
            movieView.releasePlayer();
        }
        AnchorRoomManager.getInstance().removeMovieListener(movieSceneListener);
        EventBus.getDefault().unregister(this);
        movieView = null;
        instance = null;
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    public void onEventMainThread(AppBecomeBackgroundEvent event) {
        if (movieView != null) {
            movieView.pauseMovie(true);
        }
    }

    public void onEventMainThread(AppBecomeForegroundEvent event) {
        // While the scene is suspended, returning to the foreground only logs and doesn't resume
        // playback.
        if (AnchorRoomManager.getInstance().getMovieScene() == BattleMovie.MovieScene.MOVIE_SCENE_SUSPEND) {
            Logger.d("AnchorMovieViewManager", "AppBecomeForegroundEvent called,but now is suspend");
        } else {
            refreshMovieInfo();
        }
    }

    public void refreshMovieInfo() {
        MovieDataLogic movieDataLogic = AnchorRoomManager.getInstance().getMovieGameController();
        BattleMovie.MovieInfo movieInfo = AnchorRoomManager.getInstance().getMovieInfo();
        // Playback starts only when the view, the movie controller and the current movie info all
        // exist; otherwise nothing happens.
        if (movieView != null && movieDataLogic != null && movieInfo != null) {
            movieView.playMovie(movieInfo, movieDataLogic.getCurrentProgress());
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        if (movieView != null) {
            movieView.setIsFullScreenView(isFullScreen);
        }
    }

}
