/*
 * Tracks the download or update of one game's resources and reports it to a DownloadCallback,
 * leaving the drawing to subclasses. bindGame looks up the game's TclsEndpoint, moves
 * downloadListener onto that endpoint's GameTclsUpdater, and says whether an update is already
 * running. The listener records each UpdateState on the thread that calls it and posts progress
 * work to the UI thread, where updateProgress keeps progress from going down. Only onFinish arms
 * completeListener, so the next progress of 1 runs onDownloadFinished, which reports 100% and then
 * checks the installed files. The listener is added while the view is attached and removed when it
 * is detached.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.GameTclsUpdater.UpdateState;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil.TclsEndpoint;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.txlivevideo.common.file.FileExistUtils;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameConf;

public abstract class GameDownloadBaseView extends View {
    private static final String TAG = "GameDownloadBaseView";
    /**
     * Fraction from 0 to 1 that was last reported; updateProgress treats 1 as finished and ignores
     * any lower value.
     */
    protected float progress;
    private int gameId;
    private TclsEndpoint gameKey;
    private DownloadCallback callback;

    /**
     * Starts as NONE and is reset to NONE whenever a different game is bound.
     */
    private UpdateState updateType = UpdateState.NONE;

    public GameDownloadBaseView(Context context) {
        this(context, null);
    }

    public GameDownloadBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameDownloadBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * The callback is replaced on every call, but the rest runs only when the id changes, so
     * binding the same id again just swaps the callback. The listener is removed from the old
     * endpoint before the new one is looked up, so events from the previous game stop arriving.
     * Example: if an update for the new game is at 0.35, the callback gets onReady(true) and then
     * onProgress(0.35, ...).
     */
    public void bindGame(int gameId, DownloadCallback callback) {
        this.callback = callback;

        if (this.gameId != gameId) {
            this.gameId = gameId;
            setUpdateType(UpdateState.NONE);
            progress = 0;

            if (this.gameKey != null) {
                GameTclsUpdater.getInstance(this.gameKey).removeListener(downloadListener);
            }
            this.gameKey = TclsConfigUtil.getTclsEndpoint(this.gameId);
            if (this.gameKey == null) {
                this.callback.onReady(false);
            } else {
                GameTclsUpdater gameTclsUpdater = GameTclsUpdater.getInstance(this.gameKey);
                gameTclsUpdater.addListener(downloadListener);
                if (gameTclsUpdater.isUpdating()) {
                    this.callback.onReady(true);
                    progress = gameTclsUpdater.getCurrentPercent();
                    Logger.d(TAG, "setGameId: " + progress);
                    if (this.callback != null) {
                        this.callback.onProgress(progress, getUpdateType(), getButtonText(getUpdateType()));
                    }
                    onGameBound();
                } else {
                    this.callback.onReady(false);
                }
            }
        }
    }

    /**
     * Empty hook that runs after a bind finds an update in progress and after each accepted
     * progress change; subclasses override it to redraw.
     */
    public void onGameBound() {

    }

    private void setUpdateType(UpdateState updateType) {
        this.updateType = updateType;
    }

    private UpdateState getUpdateType() {
        return updateType;
    }

    /**
     * Runs from the constructor, before any subclass field initializers have run, so an override
     * must not depend on them.
     */
    protected abstract void setupView();

    /**
     * Receives availability, progress, status text and completion for the bound game; the button
     * text passed along comes from getButtonText.
     */
    public interface DownloadCallback {
        void onUnavailable();

        void onProgress(float progress, UpdateState updateState, String btnText);   // 进度回调

        void onStatusText(UpdateState updateState, String btnText);   // 状态回调

        void onReady(boolean available);

        void onFinished(UpdateState updateState, String btnText);    // 一定是下载完毕了
    }

    /**
     * Every event sets the current state, and every event except onFinish clears completeListener,
     * so a completion is only acted on when it follows onFinish.
     */
    private GameTclsUpdater.UpdateListener downloadListener = new GameTclsUpdater.UpdateListener() {
        @Override
        public void onUpdateState(String group, final UpdateState stepTypeDesc) {
            Logger.d(TAG, "onInitStatus");
            completeListener = null;
            setUpdateType(stepTypeDesc);
        }

        @Override
        public void onStart(String group, UpdateState stepTypeDesc) {
            Logger.d(TAG, "onStartDownload");
            completeListener = null;
            setUpdateType(stepTypeDesc);
            ThreadPool.postUI(() -> resetProgress());
        }

        // Progress is cleared first because updateProgress ignores values below the current one;
        // without this, updateProgress(0) after a run that reached 0.6 would be dropped.
        private void resetProgress() {
            progress = 0;
            updateProgress(0);
        }

        @Override
        public void onProgress(String group, final float percent, final String curDownFile, final String fileSpeed, UpdateState stepTypeDesc) {
            completeListener = null;
            setUpdateType(stepTypeDesc);
            ThreadPool.postUI(() -> updateProgressIfIncreasing(percent));
        }

        // Example: with progress at 0.5, a late 0.4 is dropped and 0.55 is applied.
        private void updateProgressIfIncreasing(float percent) {
            if (Float.compare(percent, progress) < 0) return;

            updateProgress(percent);
        }

        @Override
        public void onFinish(String group, String msg, UpdateState stepTypeDesc) {
            Logger.i(TAG, "onSuccess");
            completeListener = finishCallback;
            setUpdateType(stepTypeDesc);
            ThreadPool.postUI(() -> markComplete());
        }

        private void markComplete() {
            updateProgress(1f);
        }

        @Override
        public void onFail(String group, int code, String msg, UpdateState stepTypeDesc) {
            Logger.d(TAG, "onError");
            completeListener = null;
            setUpdateType(stepTypeDesc);
            ThreadPool.postUI(() -> notifyStatusText());
        }

        private void notifyStatusText() {
            if (callback != null) {
                callback.onStatusText(getUpdateType(), getButtonText(getUpdateType()));
            }
        }
    };


    /**
     * Fires once progress reaches 1 while completeListener is armed.
     */
    public interface AnimateCompleteListener {
        void onAnimateComplete();
    }

    /**
     * Non-null only from onFinish until the next listener event; it then holds finishCallback.
     */
    private AnimateCompleteListener completeListener;

    /**
     * UPDATE gets its own label and every other state gets the default label; a null state makes
     * the enum switch throw NullPointerException.
     */
    public static String getButtonText(UpdateState updateType) {
        String text = "加载";
        switch (updateType) {
            case UPDATE:
                text = "更新";
                break;
            default:
                text = "加载";
                break;
        }

        return text;
    }

    /**
     * Adds the listener back after a detach, using the endpoint chosen by the last bindGame.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gameKey != null) {
            GameTclsUpdater.getInstance(gameKey).addListener(downloadListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gameKey != null) {
            GameTclsUpdater.getInstance(gameKey).removeListener(downloadListener);
        }
    }

    /**
     * The unbound check comes before the double-click check, so an unbound view still reports
     * unavailable. Otherwise there are three outcomes: a toast while an update is running, a new
     * download when the resources are out of date, and for up-to-date resources a check that the
     * entry file exists.
     */
    public void checkDownload() {
        if (gameId <= 0) {
            Logger.e(TAG, "do checkDownload, but not init");
            notifyUnavailable();
            return;
        }

        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        if (this.gameKey == null) {
            notifyUnavailable();
            return;
        }
        GameTclsUpdater gameTclsUpdater = GameTclsUpdater.getInstance(this.gameKey);
        boolean tclsUpdate = GameDownloadUtil.checkTclsNeedUpdate(this.gameId);
        if (gameTclsUpdater.isUpdating()) {
            CustomToastView.showToastView("游戏正在更新中");
        } else if (tclsUpdate) {
            startGameDownload();
        } else {
            //版本最新
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
            if (gameListConf == null) {
                notifyUnavailable();
                return;
            }
            // The entry path is the updater's resource directory, then the configured root path
            // passed through ensureRootUrlEndfix, then the configured file name.
            String gameEntranceFile = gameTclsUpdater.getResourceDir() + WebGameHelper.ensureRootUrlEndfix(gameListConf.getUrlRootPath()) + gameListConf.getUrlFilename();
            // The file check is skipped when loading from the sdcard. A missing file only shows a
            // toast, while a file that is present (or an sdcard load) ends in onUnavailable.
            if (!GameDownloadUtil.isLoadFromSdcard() && !TextUtils.isEmpty(gameEntranceFile) && !FileExistUtils.isFileExist(gameEntranceFile)) {
                Logger.e(TAG, "gameId：" + gameId + "；gameName：" + gameListConf.getGameName() + "，but gameEntranceFile cannot found；curGameVersion：" + gameTclsUpdater.getCurGameVersion() + "；entrancePath：" + gameEntranceFile);
                CustomToastView.showToastView("游戏加载失败，资源异常");
            } else {
                notifyUnavailable();
            }
        }
    }

    private void notifyUnavailable() {
        if (callback != null) {
            callback.onUnavailable();
        }
    }

    /**
     * Progress is reset before checkUpdate so the new run's first percentages are not dropped by
     * the increasing-only guard.
     */
    private void startGameDownload() {
        progress = 0;
        GameTclsUpdater.getInstance(this.gameKey).checkUpdate(false, this.downloadListener);
        if (callback != null) {
            callback.onReady(true);
        }
    }

    // 判断已安装游戏的版本信息和入口文件是否有效
    protected void verifyInstalledGame() {
        if (gameId > 0 && gameKey != null && !GameDownloadUtil.isLoadFromSdcard()) {
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
            GameTclsUpdater gameTclsUpdater = GameTclsUpdater.getInstance(this.gameKey);

            if (gameListConf != null && ResourceUpdateManager.compareVersion(gameTclsUpdater.getCurGameVersion(), gameListConf.getMinWebVersion()) < 0) {
                Logger.e(TAG, "gameId：" + gameId + "；gameName：" + gameListConf.getGameName() + " update finish，but gameVersion is low！curGameVersion：" + gameTclsUpdater.getCurGameVersion() + "；minWebVersion：" + gameListConf.getMinWebVersion());
                CustomToastView.showToastView("游戏加载失败，版本信息异常");
            } else if (gameListConf != null) {
                String gameEntranceFile = gameTclsUpdater.getResourceDir() + WebGameHelper.ensureRootUrlEndfix(gameListConf.getUrlRootPath()) + gameListConf.getUrlFilename();
                if (!TextUtils.isEmpty(gameEntranceFile) && !FileExistUtils.isFileExist(gameEntranceFile)) {
                    Logger.e(TAG, "gameId：" + gameId + "；gameName：" + gameListConf.getGameName() + " update finish，but gameEntranceFile cannot found！curGameVersion：" + gameTclsUpdater.getCurGameVersion() + "；minWebVersion：" + gameListConf.getMinWebVersion());
                    CustomToastView.showToastView("游戏加载失败，资源异常");
                }
            }
        }
    }

    /**
     * Example: when progress is 0.9 and onFinish has armed the listener, updateProgress(1) stores
     * 1 and fires onDownloadFinished. onProgress is skipped for exactly 1, because
     * onDownloadFinished sends that itself.
     */
    private void updateProgress(float percent) {
        if (percent - this.progress < 0) {
            return;
        }
        this.progress = percent;
        if (this.progress >= 1 && completeListener != null) {
            completeListener.onAnimateComplete();
        }
        if (callback != null && this.progress != 1) {
            callback.onProgress(this.progress, getUpdateType(), getButtonText(getUpdateType()));
        }
        onGameBound();
    }

    /**
     * onProgress(1) is sent before onFinished, so the UI shows a full bar before it switches to
     * the finished state.
     */
    private void onDownloadFinished() {
        if (callback != null) {
            callback.onProgress(1, getUpdateType(), getButtonText(getUpdateType()));
            callback.onFinished(getUpdateType(), getButtonText(getUpdateType()));
        }
        verifyInstalledGame();
    }

    private AnimateCompleteListener finishCallback = () -> {
        onDownloadFinished();
    };
}
