/*
 * Full-screen dialog that keeps the user on a looping loading animation until a game's resources
 * are current, then dismisses itself and notifies a listener. Builder.create2 inflates and binds
 * the layout and calls start, which registers on EventBus and runs checkGameUpdate. That check
 * either finishes at once, or starts or waits for a global resource update or a per-endpoint
 * updater, recording what it waits for in forceUpdatingGameId and forceUpdatingGameTclsUniqueKey.
 * The two onEventMainThread handlers match finish events against those fields and re-run the check
 * or offer a retry. dismiss unregisters and sets dismissed, which showDialog and the copy task
 * read.
 */
package com.tencent.solromex.social.module.game.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.asset.StringBooleanEvent;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.io.File;

public class GameUpdateDialog extends FullScreenDialog {

    /**
     * Called only from the finishing path of checkGameUpdate, after dismiss. Games with isShown 0,
     * and games that have no endpoint and are not of type RES_GAME_RESOURCE_TYPE_TCLS, close
     * without calling it.
     */
    public interface OnUpdateSuccessListener{
        void onGameUpdateSuccess();
    }

    /**
     * The name MainActivity passes its listener under.
     */
    public interface UpdateCallback extends OnUpdateSuccessListener {
    }

    /**
     * Set by ButterKnife.bind in create2 and inflated at most once, by the first
     * setLoadingVisible(true). After that the inflated views are reached through loadingContainer
     * and loadingAnimation.
     */
    @Bind(R.id.game_resource_loading_stub)
    ViewStub gameLoadingViewStub;

    /**
     * Both stay null until the stub is inflated, which is why the hide branch null-checks them.
     */
    ViewGroup loadingContainer;
    SafeLottieAnimationView loadingAnimation;

    /**
     * Game whose global resource update is being awaited; -1 means none. The SwitchStateEvent
     * handler acts only while it is above 0, and resets it to -1 before handling.
     */
    private volatile int forceUpdatingGameId = -1;
    /**
     * Endpoint key of the per-endpoint update being awaited; null or empty means none.
     */
    private volatile String forceUpdatingGameTclsUniqueKey = null;
    private OnUpdateSuccessListener updateListener;
    private int gameId;
    /**
     * Becomes true in dismiss. showDialog reads it to skip show when the first check already
     * closed the dialog, and the copy task reads it before re-checking.
     */
    public boolean dismissed = false;

    public GameUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * create2 runs the first check synchronously, so the dialog may already be dismissed when it
     * returns (game off-shelf, or nothing to update).
     */
    public static void showDialog(BaseFragmentActivity activity, int gameId,
                                  OnUpdateSuccessListener updateListener){
        GameUpdateDialog dialog = new Builder(activity).create2(gameId,updateListener);
        if (!dialog.dismissed) {
            dialog.show();
        }
    }

    /**
     * Registration comes before checkGameUpdate so finish events from any update that check starts
     * reach the handlers; dismiss undoes it.
     */
    public void start(int gameId,OnUpdateSuccessListener updateListener){
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        this.gameId = gameId;
        this.updateListener = updateListener;
        checkGameUpdate(gameId);
    }

    /**
     * Decides from the cached game config whether the game is ready. handleSuccess stays true only
     * when no branch has shown loading and left a pending id, key or background copy. Those
     * pending paths later call back into this method through an event handler or the copy task.
     */
    private void checkGameUpdate(int gameId){
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        Logger.i("GameUpdateDialog", "checkUpdateGameIfNecessary - " + gameId + " " + ResourceUpdateManager.isUpdating() + " " + (gameListConf != null ? ConfigUtil.getGameWebVersion(gameId) : "null"));
        // With no cached config, the method waits for a running global update or asks updateGame
        // to start one; the SwitchStateEvent handler then re-runs this check.
        if (gameListConf == null) {//无法获取游戏信息
            if (ResourceUpdateManager.isUpdating()) {//正在更新
                forceUpdatingGameId = gameId;
                setLoadingVisible(true);
            } else {
                updateGame(gameId);
            }
        } else {
            // A game with isShown 0 closes with a toast and no listener call.
            if (gameListConf.getIsShown() == 0) {
                setLoadingVisible(false);
                CustomToastView.showToastView("游戏已下架");
                dismiss();
                return;
            }
            boolean handleSuccess = true;
            // With an endpoint, readiness is judged by that endpoint's GameTclsUpdater. Both the
            // id and the key are recorded, so either finish event can re-run the check.
            TclsConfigUtil.TclsEndpoint saveGameTclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);

            if (saveGameTclsEndpoint != null) {
                GameTclsUpdater updater = GameTclsUpdater.getInstance(saveGameTclsEndpoint);
                // An update already in progress is only awaited, not restarted.
                if (updater.isUpdating()) {
                    forceUpdatingGameId = gameId;
                    forceUpdatingGameTclsUniqueKey = saveGameTclsEndpoint.getEndpointKey();
                    setLoadingVisible(true);
                    Logger.i("GameUpdateDialog", "GameTcls isUpdatingResource = true,waiting for finishEvent,gameId:" + gameId + " - " + forceUpdatingGameTclsUniqueKey);
                    handleSuccess = false;
                } else if (GameDownloadUtil.checkTclsNeedUpdate(gameId)) {
                    setLoadingVisible(true);
                    forceUpdatingGameId = gameId;
                    forceUpdatingGameTclsUniqueKey = saveGameTclsEndpoint.getEndpointKey();
                    Logger.i("GameUpdateDialog", "GameTcls needUpdate ,gameId:" + gameId + " - " + forceUpdatingGameTclsUniqueKey);
                    // Its StringBooleanEvent carrying the same key re-runs the check.
                    updater.checkUpdate(false, null);
                    handleSuccess = false;
                }

            } else {
                // Without an endpoint, only RES_GAME_RESOURCE_TYPE_TCLS games go on to the
                // copied-directory check; other types close without calling the listener.
                if (gameListConf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_TCLS) {
                    if (ResourceUpdateManager.isUpdating()) {
                        setLoadingVisible(true);
                        forceUpdatingGameId = gameId;
                        handleSuccess = false;
                    } else {
                        String versionKey = "last_loaded_anchor_web_game_version_" + gameId;
                        String timeKey = "last_anchor_web_game_directory_modified_time_" + gameId;
                        String tclsVersion = ConfigUtil.getGameWebVersion(gameId);
                        // A copy is needed when the version stored after the last copy differs
                        // from the current web version. Example: stored "3" and current "4"
                        // trigger a copy that stores "4". The re-run then finds "4" equal to "4",
                        // sets no wait, and reaches handleSuccess.
                        if(!SharePreferenceManager.getInstance().getGlobalEnvSP().getString(versionKey, "").equals(tclsVersion)){
                            setLoadingVisible(true);
                            // Copying runs on ThreadPool; every UI change is posted back with
                            // postUI.
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    long startTime = System.currentTimeMillis();
                                    File resDir = new File(GameResourcePaths.getResPath(gameId));
                                    // Without the source directory there is nothing to copy, so
                                    // the method falls back to a global update through updateGame.
                                    if(!resDir.exists()){
                                        Logger.e("GameUpdateDialog","resource file not exists:"+resDir.getAbsolutePath());
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                setLoadingVisible(false);
                                                updateGame(gameId);
                                            }
                                        });
                                        return;
                                    }else{
                                        Logger.d("GameUpdateDialog","start copy consoleGameResourceFiles,current tcls timestamp:"+ResourceUpdateManager.getCachedTclsTimestamp());
                                        File copyDir = new File(GameResourcePaths.getCopyPath(gameId));
                                        FileUtils.copyFiles(resDir, copyDir);
                                        // The timestamp is stored first, and the version only
                                        // after copyFiles returns. A run that stops earlier leaves
                                        // the old version, so the next check copies again.
                                        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(timeKey, copyDir.lastModified());
                                        Logger.d("GameUpdateDialog","copy consoleGameResourceFiles success,cost :" + (System.currentTimeMillis() - startTime) + "ms");
                                        SharePreferenceManager.getInstance().getGlobalEnvSP().putString(versionKey, tclsVersion);
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Skipped once dismissed, so a dialog closed during
                                                // the copy does not go on to notify the listener.
                                                if (!dismissed) {
                                                    checkGameUpdate(gameId);
                                                }
                                            }
                                        });
                                    }
                                }
                            },new RunnableOptions(false,1000));
                            handleSuccess = false;
                        }
                    }
                } else {
                    setLoadingVisible(false);
                    dismiss();
                    return;
                }
            }
            // Loading is hidden and dismiss unregisters from EventBus before the listener runs.
            if (handleSuccess) {
                setLoadingVisible(false);
                dismiss();
                Logger.i("GameUpdateDialog", "checkUpdateGameIfNecessary - " + gameId + " FINISH callback " );
                if(updateListener != null){
                    updateListener.onGameUpdateSuccess();
                }
            }
        }

    }

    /**
     * Shows or hides the loading overlay, inflating the stub on first show. Repeated calls with
     * true keep a running animation going instead of restarting it.
     */
    private void setLoadingVisible(boolean visible){
        if(visible){
            if (loadingAnimation == null) {
                // A ViewStub can be inflated only once, since inflating replaces it in its parent;
                // the loadingAnimation null check guards this.
                loadingContainer = (ViewGroup) gameLoadingViewStub.inflate();
                loadingAnimation = (SafeLottieAnimationView) loadingContainer.findViewById(R.id.game_resource_loading_animation);

            }
            if (loadingContainer.getVisibility() != View.VISIBLE) {
                loadingContainer.setVisibility(View.VISIBLE);
            }

            if (!loadingAnimation.isAnimating()) {
                loadingAnimation.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimation.setRepeatMode(ValueAnimator.RESTART);
                loadingAnimation.setImageAssetsFolder("lottie/loading_pro/images");
                loadingAnimation.setAnimation("lottie/loading_pro/EffectsAnima_loading_loop.json");
                loadingAnimation.playAnimation();
            }

        } else {
            // The null checks cover a hide before the stub was ever inflated, for example when the
            // game is off-shelf on the first check.
            if(loadingAnimation != null){
                loadingAnimation.pauseAnimation();
            }
            if(loadingContainer != null){
                loadingContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a global update only for ids above 0 that are not already awaited. Example: with the
     * field at -1, gameId 7 records 7 and starts; a second call with 7 does nothing. The handler
     * resets the field to -1, so a retry passes again.
     */
    private void updateGame(int gameId) {
        //强制更新tcls资源文件
        if (gameId > 0 && forceUpdatingGameId != gameId) {
            forceUpdatingGameId = gameId;
            setLoadingVisible(true);
            Logger.i("GameUpdateDialog", "updateGame - " + gameId + " " + ResourceUpdateManager.isUpdating());
            // If another update is already running, its finish event is awaited instead of a
            // second update being started.
            if (!ResourceUpdateManager.isUpdating()) {
                forceUpdatingGameId = gameId;
                ResourceUpdateManager.checkUpdateWhenLaunch(false);
            } else {
                Logger.i("GameUpdateDialog", "confirm to update resource,but now is already updating,waiting for finishEvent");
            }

        }
    }

    /**
     * Handles the finish of a global resource update, where event.enabled means success. It
     * re-runs the check for the recorded id, or on failure offers cancel or retry. Clearing the id
     * first makes a repeated event fall to the else branch and lets a retry pass the guard in
     * updateGame.
     */
    public void onEventMainThread(SwitchStateEvent event) {
        Logger.i("GameUpdateDialog", "received ResUpdateFinishEvent,success:" + event.enabled + ",forceUpdatingGameId:" + forceUpdatingGameId);
        if (forceUpdatingGameId > 0) {
            final int gameId = forceUpdatingGameId;
            forceUpdatingGameId = -1;
            if (event.enabled) {
                CustomToastView.showToastView("更新成功");
                checkGameUpdate(gameId);
            } else {
                new ApolloDialog.Builder(getContext())
                        .setTitle("版本更新失败")
                        .setMessage("是否重新更新")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes this dialog, not only the prompt, and the listener
                                // is never called.
                                GameUpdateDialog.this.dismiss();
                            }
                        })
                        .setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setLoadingVisible(true);
                                updateGame(gameId);
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            // When no update is awaited, the event still rechecks the cached config for the gameId
            // field set in start, and closes the dialog if the game is off-shelf.
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
            if (gameListConf != null) {
                if (gameListConf.getIsShown() == 0) {//游戏已下架
                    CustomToastView.showToastView("游戏已下架");
                    dismiss();
                }
            }
        }
    }

    /**
     * Handles the finish of a per-endpoint update, matched to the pending key.
     */
    public void onEventMainThread(StringBooleanEvent event) {
        Logger.d("GameUpdateDialog", "received GameTclsResUpdateFinishEvent,success:" + event.enabled + ", uniqueKey " + event.key + ",forceUpdatingGameTclsUniqueKey:" + forceUpdatingGameTclsUniqueKey);
        // Responds only while a key is pending and event.key matches it. The pending
        // key is cleared to "" before handling.
        if (!TextUtils.isEmpty(forceUpdatingGameTclsUniqueKey) && TextUtils.equals(forceUpdatingGameTclsUniqueKey, event.key)) {
            // Kept in a final local so the retry button can compare and restore it after the field
            // is cleared.
            final String uniqueKey = forceUpdatingGameTclsUniqueKey;
            forceUpdatingGameTclsUniqueKey = "";
            if (event.enabled) {
                CustomToastView.showToastView("更新成功");
                checkGameUpdate(gameId);
            } else {
                new ApolloDialog.Builder(getContext())
                        .setTitle("版本更新失败")
                        .setMessage("是否重新更新")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GameUpdateDialog.this.dismiss();
                            }
                        })
                        .setPositiveButton("重新更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                setLoadingVisible(true);
                                // Retry re-reads the endpoint. If the endpoint is gone or its key
                                // has changed, the saved key no longer applies and the dialog
                                // closes with a toast.
                                TclsConfigUtil.TclsEndpoint tclsEndpoint = TclsConfigUtil.getTclsEndpoint(gameId);
                                if (tclsEndpoint != null && uniqueKey.equals(tclsEndpoint.getEndpointKey())) {
                                    GameTclsUpdater updater = GameTclsUpdater.getInstance(tclsEndpoint);
                                    // Set the key again before restarting or waiting, so the coming
                                    // finish event is recognised.
                                    forceUpdatingGameTclsUniqueKey = uniqueKey;
                                    if (!updater.isUpdating()) {
                                        updater.checkUpdate(false, null);
                                    } else {
                                        Logger.d("GameUpdateDialog", "gameTcls confirm restart update resource,but now is already updating,waiting for finishEvent");
                                    }
                                } else {
                                    CustomToastView.showToastView("数据异常，请重新进入");
                                    dismiss();
                                }
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * After this, no event handler acts on the dialog, and showDialog and the copy task see
     * dismissed as true.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.dismissed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();

    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Returns null without starting anything when context is null. Binding must come before
         * start, because start can call setLoadingVisible(true), which inflates the
         * gameLoadingViewStub that bind sets.
         */
        public GameUpdateDialog create2(int gameId, OnUpdateSuccessListener updateListener) {

            GameUpdateDialog dialog = null;
            if (context != null) {
                dialog = new GameUpdateDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.view_game_update_dialog, null);
                dialog.setContentView(layout);
                ButterKnife.bind(dialog, layout);

                dialog.start(gameId,updateListener);
            }
            return dialog;
        }
    }

}
