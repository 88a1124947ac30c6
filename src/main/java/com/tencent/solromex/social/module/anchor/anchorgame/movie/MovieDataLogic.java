/*
 * Keeps a movie room's client state (movie list, current movie, scene and end time) in step with
 * server-pushed battle actions, and sends play, suspend, continue and progress commands back.
 * handleBattleAction switches on each action's type, updates the fields, then notifies the one
 * MovieDataListener. sendClientMovieReq wraps each movie request in a battle command and stores
 * the sequence number from every successful reply. Playback progress is derived from endTime and
 * server time. The class also posts one system chat message per scene group and reports analytics
 * events on entering the room, quitting it and ending playback.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase.ResponseInfo;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.anchorgame.BattleGameDataLogic;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Battle.BattleAction;
import solromex.Battle.BattleRouteInfo;
import solromex.Battle.ClientBattleReq;
import solromex.BattleMovie.ClientMovieReq;
import solromex.BattleMovie.MovieAction;
import solromex.BattleMovie.MovieContinuePlayReq;
import solromex.BattleMovie.MovieInfo;
import solromex.BattleMovie.MoviePlayMovieReq;
import solromex.BattleMovie.MovieScene;
import solromex.BattleMovie.MovieSceneChangeAction;
import solromex.BattleMovie.MovieSuspendMovieReq;
import solromex.BattleMovie.MovieUpdateProgressReq;
import solromex.Common.GamePara;
import solromex.MovieConfOuterClass.MovieConf;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MovieDataLogic extends BattleGameDataLogic {

    /**
     * List in the order that server actions leave it; every add, delete, move and init is applied
     * here first and then copied into playlist.
     */
    private ArrayList<MovieInfo> movieList = new ArrayList<>();
    private MovieInfo currentMovie = null;
    /**
     * Handed to the listener and to getPlaylist callers. Cases 3, 5 and 11 replace it with a fresh
     * copy, while case 1 refills the same object in place.
     */
    private ArrayList<MovieInfo> playlist = new ArrayList<MovieInfo>();

    /**
     * Starts at 50 and is replaced only by a positive limit from the init-room action.
     */
    private volatile int movieListLimit = 50;
    private MovieScene scene = MovieScene.MOVIE_SCENE_IDLE;
    private MovieSceneChangeAction sceneChangeAction;
    /**
     * Sent with every command and overwritten by the server's current sequence number on each
     * successful reply.
     */
    private long cmdSeqNo = 0;

    /**
     * Wall-clock milliseconds set by the init-room action; reportQuitEvent measures stay time from
     * it.
     */
    private long enterTime = 0;

    /**
     * Server-time milliseconds at which the current movie ends. For example, a 600 s movie at 120
     * s progress with server time T gives T + 480000.
     */
    private long endTime = 0;

    /**
     * Counted through incrementInsertCount and reported as "time" by reportEndPlay; cleared only
     * after action 10.
     */
    private volatile int pendingInsertCount = 0;
    /**
     * Movie number from the last play action; a different number clears the chat-message flags.
     */
    private int playingMovieNo = 0;

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs.
     */
    public abstract static class MovieDataListener {
        public void onSceneChanged(MovieScene scene, @Nullable MovieSceneChangeAction sceneAction) {

        }
        public void onMovieListChanged(List<MovieInfo> list) {}
        public void onPlayStart() {

        }

        public void onPlayStop() {

        }
        public void onProgressUpdate(int deltaSeconds){

        }
        public void onPlayMovie(int movieNo){

        }
    }

    /**
     * The listener is assigned before requestBattleData so that any action handled as a result
     * already finds it.
     */
    public MovieDataLogic(GamePara gamePara, BattleRouteInfo routeInfo, MovieDataListener listener) {
        super(30002, gamePara, routeInfo);
        this.listener = listener;
        this.requestBattleData(false);
        MovieDataManager.Companion.getInstance().setEnabled(true);
    }

    @Override
    protected void handleBattleAction(BattleAction action) {
        MovieAction movieAction = action.getMovieAction();
        switch (movieAction.getActionType()) {
            case 2:
                // forNumber gives null for a scene number the enum does not know, so scene can
                // become null here.
                scene = MovieScene.forNumber(movieAction.getSceneChange().getScene());
                // A scene change without a movie keeps the previous currentMovie. It is set before
                // updateStatusMessage, which reads it for the movie name.
                if (movieAction.getSceneChange().hasCurrentMovie()) {
                    currentMovie = movieAction.getSceneChange().getCurrentMovie();
                }
                sceneChangeAction = movieAction.getSceneChange();
                //更新endTime
                if (movieAction.getSceneChange().getScene() == 3) {
                    endTime = movieAction.getSceneChange().getSceneEndTm();
                }
                notifySceneChange(movieAction.getSceneChange());
                onSetup();
                //更新msg
                updateStatusMessage(movieAction.getSceneChange());
                break;
            case 1:
                // Init room: the lists are rebuilt, and the first movie becomes current. With an
                // empty list, currentMovie keeps its previous value.
                enterTime = System.currentTimeMillis();
                if (movieAction.getInitRoom().getMovieListLimitNum() > 0) {
                    movieListLimit = movieAction.getInitRoom().getMovieListLimitNum();
                }
                movieList.clear();
                movieList.addAll(movieAction.getInitRoom().getMovieListList());
                playlist.clear();
                playlist.addAll(movieList);
                // Polling period for the base class, taken from the server.
                retryDelayMs = movieAction.getInitRoom().getClientGetPeriod();
                if (movieList.size() > 0) {
                    currentMovie = movieList.get(0);
                }

                if (currentMovie != null) {
                    endTime = (currentMovie.getDuration() - movieAction.getInitRoom().getMovieProgress()) * 1000 + TimeUtils.getCurrentServerTime();
                }

                // The guide dialog appears at most once per room-manager flag, only for the room
                // owner, and only when the room's movie list is null or empty.
                if (!AnchorRoomManager.getInstance().movieGuideShown && AnchorRoomManager.getInstance().isRoomOwner() && (AnchorRoomManager.getInstance().getRoomMovieList() == null || AnchorRoomManager.getInstance().getRoomMovieList().size() == 0)) {
                    AnchorRoomManager.getInstance().movieGuideShown = true;
                    new MovieGuideDialog.Builder(BaseFragmentActivity.sTopActivity).create().show();
                }
                // Source 2 movies are identified by vid and others by movieId. The movie comes
                // from the room manager's playing movie, not from currentMovie.
                MtaReporter.trackCustomEvent("entermovieroom", new Properties() {{
                    put("roomid", AnchorRoomManager.getInstance().getRoomId());
                    put("type", AnchorRoomManager.getInstance().isRoomOwner() ? 0 : 1);
                    if (AnchorRoomManager.getInstance().getPlayingMovieInfo() != null) {
                        MovieInfo info = AnchorRoomManager.getInstance().getPlayingMovieInfo();
                        if (info.getSource() == 2) {
                            put("movieid", info.getVid());
                        } else {
                            put("movieid", info.getMovieId());
                        }
                    }
                }}, true);

                notifyMovieListChanged();
                break;
            case 3:
                // Added movies go to the end of the list.
                movieList.add(movieAction.getAddMovie().getMovieInfo());
                playlist = new ArrayList<>(movieList);
                notifyMovieListChanged();
                break;
            case 5:
                // Searches from the end and removes only the last entry with that number.
                // Listeners are notified even when nothing matched.
                int delMovieNo = movieAction.getDeleteMovie().getMovieNo();
                boolean deled = false;
                for (int i = movieList.size() - 1; i >= 0; i--) {
                    if (delMovieNo == movieList.get(i).getMovieNo()) {
                        movieList.remove(i);
                        deled = true;
                        break;
                    }
                }
                if (deled) {
                    playlist = new ArrayList<>(movieList);
                } else {
                    Logger.e("MovieDataLogic", "deleteMovieAction received,but not match");
                }
                notifyMovieListChanged();
                break;
            case 11:
                // Removes the movie and reinserts it at index 0; when it was the only entry, the
                // list ends up as before.
                int movieNo = movieAction.getMoveToTop().getMovieNo();
                MovieInfo movie = null;
                for (int i = movieList.size() - 1; i >= 0; i--) {
                    if (movieNo == movieList.get(i).getMovieNo()) {
                        movie = movieList.remove(i);
                        break;
                    }
                }
                if (movie != null) {
                    if (movieList.size() > 0) {
                        movieList.add(0, movie);
                    } else {
                        movieList.add(movie);
                        Logger.e("MovieDataLogic", "moveToTopAction received,but list is empty after remove");
                    }
                    playlist = new ArrayList<>(movieList);
                    notifyMovieListChanged();
                } else {
                    Logger.e("MovieDataLogic", "moveToTopAction received,but movie not find");
                }
                break;
            case 8:
                // Only forwarded; endTime is not moved here.
                if (listener != null) {
                    listener.onProgressUpdate(movieAction.getUpdateProgress().getDeltaSeconds());
                }
                break;
            case 6:
                if(listener != null) {
                    listener.onPlayStart();
                }
                break;
            case 7:
                if(listener != null){
                    listener.onPlayStop();
                }
                break;
            case 4:
                int movieNo1 = movieAction.getPlayMovie().getMovieNo();
                // Flags reset only when the movie number changes, so repeated play actions for the
                // same movie post no new chat message.
                if (playingMovieNo != movieNo1) {
                    playingMovieNo = movieNo1;
                    //重置状态变量
                    movieMsgInsertStatus = 0;
                }
                if (listener != null) {
                    listener.onPlayMovie(movieNo1);
                }
                break;
            // The report reads pendingInsertCount before it is cleared; swapping these lines would
            // always report 0.
            case 10:
                //重置状态变量
                Logger.e("MovieDataLogic", "movieMsgInsertStatus reset");
                movieMsgInsertStatus = 0;
                reportEndPlay(currentMovie, pendingInsertCount);
                pendingInsertCount = 0;

                break;

        }
    }

    /**
     * Returns false, after reporting code -1, only when routing info is missing. True means the
     * command was sent, not that it succeeded.
     */
    public boolean sendClientMovieReq(ClientMovieReq movieReq, int cmd, final IResultListener<ResponseInfo> resultListener) {
        if (battleRouteInfo == null) {
            if (resultListener != null) {
                resultListener.onError(-1, "路由信息为空");
            }
            return false;
        }

        ClientBattleReq req = ClientBattleReq.newBuilder().setClientMovieReq(movieReq).build();
        Logger.d("MovieDataLogic", "doBattleMovieRequest,cmd:" + cmd + ",req:" + req.toString());
        DoClientBattleCmdRequestUtil.DoClientBattleCmd(battleRouteInfo, cmd, req, cmdSeqNo, new IResultListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                cmdSeqNo = data.response.getCurrentCmdSeqNo();
                if (resultListener != null) {
                    resultListener.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (resultListener != null) {
                    resultListener.onError(code, errMsg);
                }
            }
        });
        return true;
    }

    /**
     * Does nothing without a current movie; otherwise sends command 202 for it and shows failures
     * as a toast.
     */
    public void playMovie() {
        if (currentMovie == null) {
            return;
        }
        ClientMovieReq req = ClientMovieReq.newBuilder()
                .setPlayMovieReq(MoviePlayMovieReq.newBuilder().setMovieNo(currentMovie.getMovieNo())).build();
        this.sendClientMovieReq(req, 202, new IResultListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {

            }

            @Override
            public void onError(int code, String errMsg) {
                CustomToastView.showToastView("播放失败" + errMsg);
            }
        });
    }

    /**
     * Without a current movie it returns without calling the listener, so a caller waiting on the
     * callback gets nothing. Otherwise it sends command 204.
     */
    public void suspendMovie(IResultListener<ResponseInfo> listener) {

        if (currentMovie == null) {
            return;
        }
        ClientMovieReq req = ClientMovieReq.newBuilder()
                .setSuspendMovieReq(MovieSuspendMovieReq.newBuilder().setMovieNo(currentMovie.getMovieNo())).build();
        this.sendClientMovieReq(req, 204, new IResultListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                CustomToastView.showToastView("暂停播放失败，" + errMsg);
                if (listener != null) {
                    listener.onError(code, errMsg);
                }
            }
        });
    }

    /**
     * Same pattern as suspendMovie, with command 205 and no callback when there is no current
     * movie.
     */
    public void continuePlay(IResultListener<ResponseInfo> listener) {

        if (currentMovie == null) {
            return;
        }
        ClientMovieReq req = ClientMovieReq.newBuilder()
                .setContinuePlayReq(MovieContinuePlayReq.newBuilder().setMovieNo(currentMovie.getMovieNo())).build();
        this.sendClientMovieReq(req, 205, new IResultListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                CustomToastView.showToastView("继续播放失败，" + errMsg);
                if (listener != null) {
                    listener.onError(code, errMsg);
                }
            }
        });
    }

    public void updateProgress(long progress) {
        if (currentMovie == null) {
            return;
        }
        // Sends the difference from the derived progress in whole seconds, truncated toward zero.
        // For example, 90500 against 60000 gives 30, and 57500 against 60000 gives -2.
        int deltaSeconds = (int) ((progress - getCurrentProgress()) / 1000);
        ClientMovieReq req = ClientMovieReq.newBuilder()
                .setUpdateProgressReq(MovieUpdateProgressReq.newBuilder()
                        .setMovieNo(currentMovie.getMovieNo())
                        .setDeltaSeconds(deltaSeconds)).build();
        this.sendClientMovieReq(req, 206, new IResultListener<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo data) {

            }

            @Override
            public void onError(int code, String errMsg) {
                CustomToastView.showToastView("调整进度失败，" + errMsg);
            }
        });
    }

    /**
     * Returns the live list, which later list actions may replace or refill.
     */
    public ArrayList<MovieInfo> getPlaylist() {
        return playlist;
    }

    public MovieScene getScene() {
        return scene;
    }

    public @Nullable MovieSceneChangeAction getSceneChangeAction() {
        return sceneChangeAction;
    }

    public MovieInfo getCurrentMovie() {
        return currentMovie;
    }

    private void notifySceneChange(MovieSceneChangeAction action) {
        if (listener != null) {
            listener.onSceneChanged(scene, action);
        }
    }

    private void notifyMovieListChanged() {
        if (this.listener != null) {
            this.listener.onMovieListChanged(playlist);
        }
    }

    /**
     * Reports end play with the pending count without clearing it, then the quit event, and only
     * then clears enterTime, which the quit event still needs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        reportEndPlay(currentMovie, pendingInsertCount);
        reportQuitEvent();
        enterTime = 0;
    }

    /**
     * costtime is seconds since enterTime and is meaningful only after an init-room action has set
     * it.
     */
    public void reportQuitEvent() {
        Properties properties = new Properties();
        properties.put("type", AnchorRoomManager.getInstance().isRoomOwner() ? "0" : "1");
        properties.put("costtime", (System.currentTimeMillis() - enterTime) / 1000);
        MovieInfo info = getCurrentMovie();
        if (info != null) {
            if (info.getSource() == 2) {
                properties.put("movieid", info.getVid());
            } else {
                properties.put("movieid", info.getMovieId());
            }
        }
        MtaReporter.trackCustomEvent("quitmovieroom", properties, true);
    }

    /**
     * Remaining time is clamped at 0, and progress is clamped at 0. For example, 600 s duration
     * with endTime 100000 ms ahead gives 500000; a passed endTime gives the full 600000.
     */
    public long getCurrentProgress() {
        if (currentMovie == null) {
            return 0;
        }
        long remain = Math.max(endTime - TimeUtils.getCurrentServerTime(), 0);
        long currentProg = Math.max(currentMovie.getDuration() * 1000L - remain, 0);
        return currentProg;
    }

    //状态消息控制
    private int movieMsgInsertStatus = 0;

    /**
     * The local scene comes from the action itself and shadows the field.
     */
    private void updateStatusMessage(MovieSceneChangeAction action) {
        if (action != null) {
            MovieScene scene = MovieScene.forNumber(action.getScene());
            if (scene != null) {
                String msg = "";
                switch (scene) {
                    case MOVIE_SCENE_IDLE:
                        //第一次空闲时，不需要发消息
                        if ((movieMsgInsertStatus & 0x01) != 0x01) {
                            movieMsgInsertStatus |= 0x01;
                        }
                        break;
                    case MOVIE_SCENE_NO_PLAY:
                        if ((movieMsgInsertStatus & 0x02) != 0x02) {
                            movieMsgInsertStatus |= 0x02;
                            msg = "房主正在选片中";
                        }
                        break;
                    case MOVIE_SCENE_PLAYING:
                    case MOVIE_SCENE_SUSPEND:
                        // Playing and suspended share bit 0x04, so moving between them posts no
                        // second message.
                        if ((movieMsgInsertStatus & 0x04) != 0x04) {
                            movieMsgInsertStatus |= 0x04;
                            MovieInfo currentPlayingMovie = getCurrentMovie();
                            // The movie name comes from the config looked up by movieId. With no
                            // current movie or no config, the fixed short-video text is used.
                            MovieConf conf = currentPlayingMovie == null ? null : MovieDataManager.Companion.getInstance().getMovieConf(currentPlayingMovie.getMovieId());
                            if (conf != null) {
                                msg = "房主正在放映 《" + conf.getMovieName() + "》";
                            } else {
                                msg = "房主正在放映 腾讯视频原创短视频";
                            }
                        }
                        break;
                }

                // msg stays empty when the scene's bit was already set, so nothing is posted.
                if (!TextUtils.isEmpty(msg)) {
                    Logger.i("MovieDataLogic", "movieMsgInsertStatus " + movieMsgInsertStatus);
                    AnchorRoomManager.getInstance().addNormalChatMessage(AnchorRoomManager.getInstance().buildSystemTextMsg(msg));
                }
            }
        }
    }

    public void incrementInsertCount() {
        ++pendingInsertCount;
    }

    /**
     * Does nothing for a null movie. type is "0" when the movie's uid matches the logged-in user
     * and "1" otherwise, and "time" carries the count passed in.
     */
    public void reportEndPlay(MovieInfo movie, int count) {
        if (movie == null) {
            return;
        }

        Properties properties = new Properties();
        if (movie.getSource() == 2) {
            properties.put("movieid", movie.getVid());
            properties.put("exposefrom", 1);
        } else {
            properties.put("movieid", movie.getMovieId());
            properties.put("exposefrom", 0);
        }

        properties.put("type", movie.getUid() == AccountManagerCore.getInstance().getUserId() ? "0" : "1");
        properties.put("time", count);

        MtaReporter.trackCustomEvent("movieroom_endplaymovie", properties);
    }

    /**
     * May be null; every notification checks it first.
     */
    private MovieDataListener listener;

    /**
     * Called after every scene-change notification; its body is empty.
     */
    private void onSetup() {
    }
}
