/*
 * Shows a game's resource-update progress as a rounded background, a Lottie animation and a
 * one-line status text, and sends a click either to starting an update or to opening the game.
 * bind looks up the game's updater endpoint and attaches the single downloadCallback listener. The
 * listener is first removed from every updater, so the view follows one game at a time; attaching
 * and detaching the view register it again along with the EventBus subscription. Updater events
 * drive startDownload, setProgress and onDownloadFailed. These change the status and progress
 * fields and call refreshView, which builds the child views on first use and redraws them. A
 * finished update hides the view, reports success to the DownloadCallback and then checks that the
 * installed version and entrance file can be used.
 */
package com.tencent.solromex.social.module.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.TclsConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.home.widget.GameDownloadBaseView;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

/**
 * 游戏资源下载进度view
 */
public class GameDownloadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Owner hooks; onDownloadStart can fire many times per download, because every updater state
     * event and every refreshView with a non-zero status calls it.
     */
    public interface DownloadCallback {
        void onDownloadStart();
        void onDownloadFinish(boolean success);
        void onGameClick();
    }

    public interface ProgressDownloadCallback extends DownloadCallback {
        void onProgress(float speed, String speedText, String sizeText);
    }

    /**
     * Wall-clock milliseconds when progress began; startDownload always overwrites it, setProgress
     * sets it only while it is still <= 0.
     */
    private long startTime;
    private GameTclsUpdater.UpdateListener downloadListener;
    private int prevProgress;
    /**
     * Percent from 0 to 100; within one download it only grows, because updateProgress keeps the
     * larger of old and new.
     */
    private int progress;
    /**
     * Display state drawn by refreshView: 0 after resetState, 1 before any download, 2 from
     * startDownload, 3 on each progress update and 6 on failure.
     */
    private int status;
    /**
     * Set by setProgress and cleared by resetState and onDownloadFailed; while true, startDownload
     * returns at once, so a late onStart cannot reset the shown percent.
     */
    private boolean isDownloading;
    private int retryCount;
    /**
     * Last updater state; refreshView turns it into the text prefix through
     * GameDownloadBaseView.getButtonText.
     */
    private GameTclsUpdater.UpdateState updateType = GameTclsUpdater.UpdateState.NONE;

    /**
     * 0 until bind runs; onClick treats any value <= 0 as not bound and passes the click straight
     * to onGameClick.
     */
    private int gameId;
    private GameConf.GameListConf gameConf;
    /**
     * Updater endpoint for gameId, or null when the game has none; in that case bind hides the
     * view and clicks go straight to onGameClick.
     */
    private TclsConfigUtil.TclsEndpoint gameInfo;
    private DownloadCallback callback;

    protected boolean inited = false;

    /**
     * This and the layout fields below only take effect when createViews first builds the
     * children, so they must be set before the first refresh.
     */
    private float animScale = 0.5f;
    private boolean textVisible = true;
    /**
     * A non-zero value places the animation by top margin, centered horizontally, instead of
     * centering it in the parent.
     */
    private int topMargin = 0;
    private int textTopMargin = 0;

    private RoundedImageView bgImage;
    private SafeLottieAnimationView animView;
    private TextView statusText;
    private float cornerRadius;
    /**
     * -1 means unset; if either per-corner radius is >= 0, createViews uses them instead of
     * cornerRadius.
     */
    private float cornerRadiusX = -1;
    private float cornerRadiusY = -1;
    private float textSize;


    /**
     * Package-visible so GameEntranceIconView.markSkipDoubleClick can let every click past
     * NoDoubleClickUtils.
     */
    boolean skipDoubleClickCheck = false;


    /**
     * A single instance per view, so removeListenerFromAll(downloadCallback) can detach it from
     * whatever updater it was added to before.
     */
    private GameTclsUpdater.UpdateListener downloadCallback = new GameTclsUpdater.UpdateListener() {
        @Override
        public void onUpdateState(String key, GameTclsUpdater.UpdateState state) {
            // Any updater event shows a hidden view, because bind hides it whenever no update is
            // running.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            setUpdateType(state); // 更新类型
            if (callback != null) {
                callback.onDownloadStart();
            }
        }

        @Override
        public void onStart(String key, GameTclsUpdater.UpdateState state) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            setUpdateType(state); // 更新类型
            // startDownload does nothing once setProgress has run, so an onStart that arrives
            // mid-download keeps the current percent.
            startDownload();

            if (callback != null) {
                callback.onDownloadStart();
            }
        }

        @Override
        public void onProgress(String key, float curProgress, String totalSize, String speed, GameTclsUpdater.UpdateState state) {
            // Only the first progress event on a hidden view reports onDownloadStart here;
            // refreshView reports it again on every update anyway.
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onDownloadStart();
                }
            }
            // Only a ProgressDownloadCallback gets raw values, in this argument order: the
            // uncapped fraction, then the updater's total-size string, then its speed string.
            if (callback != null && callback instanceof ProgressDownloadCallback) {
                ((ProgressDownloadCallback) callback).onProgress(curProgress, totalSize, speed);
            }
            setUpdateType(state); // 更新类型
            // Capped so the view never shows 100 before onFinish: 0.5 gives 50, and any fraction
            // above 0.96 shows at most 96.
            int progress = (int) (Math.min(curProgress, 0.96f) * 100);
            setProgress(progress);
        }

        @Override
        public void onFinish(String key, String filePath, GameTclsUpdater.UpdateState state) {
            setUpdateType(state); // 更新类型
            // Only onFinish pushes 100; updateProgress then sets status 3, and refreshView sees
            // progress >= 100 and calls onDownloadFinish.
            setProgress(100);
        }

        @Override
        public void onFail(String key, int resultCode, String reason, GameTclsUpdater.UpdateState state) {
            setUpdateType(state); // 更新类型
            onDownloadFailed();
            // The failure handler reports onDownloadFinish(false) to the callback.
            if (callback != null) {
                callback.onDownloadFinish(false);
            }

        }
    };

    public GameDownloadView(Context context) {
        super(context);
        init(context, null);
    }

    public GameDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Adds the listener back after a detach; removing it from all updaters first keeps it from
     * being added twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        if (gameInfo != null) {
            GameTclsUpdater.removeListenerFromAll(downloadCallback);
            GameTclsUpdater.getInstance(gameInfo).addListener(downloadCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        GameTclsUpdater.removeListenerFromAll(downloadCallback);
    }

    /**
     * Only reads settings; no child view exists until the first refreshView calls createViews.
     */
    private void init(Context context, AttributeSet attrs) {
        prevProgress = 0;
        progress = 0;
        status = 1;
        setOnClickListener(this);
        this.cornerRadius = VitualDom.getPixel(5f);
        this.textSize = VitualDom.getPixel(11f);
        if (attrs != null) {
            // Attributes are read by styleable index; a missing attribute keeps the default
            // computed above, and the per-corner radii default to the unset -1.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GameDownloadView);
            cornerRadius = a.getDimension(0, cornerRadius);
            cornerRadiusX = a.getDimension(2, -1);
            cornerRadiusY = a.getDimension(1, -1);

            textVisible = a.getBoolean(6, textVisible);

            animScale = a.getFloat(5, animScale);
            textSize = a.getDimension(4, textSize);
            a.recycle();
        }

    }

    /**
     * Rebuilds all three children if any one is missing, removing any existing children first, so
     * calling it on every refresh costs nothing after the first build.
     */
    private void createViews() {
        if (bgImage == null || animView == null || statusText == null) {
            removeAllViews();
            bgImage = new RoundedImageView(getContext());
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImage.setImageResource(R.drawable.game_download_view_bg);
            if (cornerRadiusX >= 0 || cornerRadiusY >= 0) {
                // The unset side becomes 0, so a radius X of 8 alone gives 8 to the first two
                // corner arguments and 0 to the last two.
                cornerRadiusX = Math.max(cornerRadiusX, 0);
                cornerRadiusY = Math.max(cornerRadiusY, 0);
                bgImage.setCornerRadius(cornerRadiusX, cornerRadiusX, cornerRadiusY, cornerRadiusY);
            } else {
                bgImage.setCornerRadius(cornerRadius);
            }
            addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            animView = new SafeLottieAnimationView(getContext());
            animView.setImageAssetsFolder("lottie/game_downloading/images");
            animView.setAnimation("lottie/game_downloading/EffectsAnima_Gameloading_play.json");
            // Frame 0.1 is the idle position, the same one refreshView uses for status 1.
            animView.setProgress(0.1f);
            animView.setScale(animScale);
            // Fixed id so that statusText can be laid out BELOW the animation.
            animView.setId(R.id.game_download_view_animation);
            LayoutParams animParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (topMargin != 0) {
                animParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                animParams.topMargin = topMargin;
            } else {
                animParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }

            addView(animView, animParams);

            statusText = new TextView(getContext());
            statusText.setTextColor(ResUtils.sAppTxtColor_9);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
            statusText.setMaxLines(1);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // A non-zero textTopMargin measures from the top of this view; otherwise the text sits
            // just below the animation with a small gap.
            if (textTopMargin != 0) {
                textParams.topMargin = textTopMargin;
            } else {
                textParams.addRule(RelativeLayout.BELOW, animView.getId());
                textParams.topMargin = (int) VitualDom.getPixel(3f);
            }
            addView(statusText, textParams);
            statusText.setVisibility(textVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Maps status and progress to an animation frame and a text made of the prefix, "中" and, for
     * statuses 2 to 4, a percent.
     */
    private void refreshView() {
        createViews();
        String prefixText = GameDownloadBaseView.getButtonText(updateType);
        switch (status) {
            case 1:
                animView.setProgress(0.1f);
                statusText.setText(prefixText + "中");
                break;
            case 2:
                // 刚开始下载，动画保持在前10%
            {
                // Shown progress is clamped to 1..100, so 0 shows 1%; the animation frame stays at
                // or below 0.1 while the download is just starting.
                float progress = Math.min(100f, Math.max(1, this.progress));
                animView.setProgress(Math.min(0.1f, progress / 100f));
                statusText.setText(prefixText + "中" + (int) progress + "%");
            }
            break;

            case 3:
                // For example, progress 45 sets frame 0.45 and shows the prefix, "中" and "45%".
                float progress = Math.min(100f, Math.max(1, this.progress));// 至少显示1%
                animView.setProgress(progress / 100f);
                statusText.setText(prefixText + "中" + (int) progress + "%");
                break;

            case 4: {
                animView.setProgress(0.99f);
                // The percent comes from a float literal, so the text ends in "99.0%".
                statusText.setText(prefixText + "中" + 99f + "%");
            }

            break;
            case 5:
                statusText.setText("暂停");
                break;
            case 6:
                statusText.setText(prefixText + "失败");
            default:
                break;

        }
        // Every non-zero status reports onDownloadStart again, so owners get it on each progress
        // tick.
        if (status != 0) {
            if (callback != null) {
                callback.onDownloadStart();
            }

            // Completion is detected here: only setProgress(100) from onFinish reaches it, and
            // onDownloadFinish resets status to 0 before its own refreshView, so the call does not
            // recurse.
            if (status == 3 && progress >= 100) {
                onDownloadFinish();
            }

        } else {
            Logger.i("GameDownloadView", "refreshView STATUS_DEFAULT");
        }
    }

    private void setUpdateType(GameTclsUpdater.UpdateState updateType) {
        this.updateType = updateType;
    }

    /**
     * Begins the display at 1% with the starting animation state; a second call during a running
     * download does nothing.
     */
    public void startDownload() {
        if (isDownloading) {
            return;
        }
        resetState();
        status = 2;
        progress = 1;
        startTime = System.currentTimeMillis();
        refreshView();
    }

    /**
     * Marks the download as running even if startDownload never ran, and keeps the startTime from
     * the first call.
     */
    public void setProgress(int progress) {
        isDownloading = true;
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        updateProgress(progress);
    }

    private void updateProgress(int progress) {
        this.prevProgress = this.progress;
        // Never goes backwards: a current 40 followed by 30 stays 40, and any value above 100 is
        // stored as 100.
        this.progress = Math.min(100, Math.max(progress, this.progress));
        this.status = 3;
        refreshView();
    }

    /**
     * Hides and resets the view and reports success first, then checks the installed result; a
     * version below the config's minimum or a missing entrance file only adds an error toast.
     */
    public void onDownloadFinish() {
        setVisibility(GONE);
        resetState();
        refreshView();
        if (this.callback != null) {
            this.callback.onDownloadFinish(true);
        }
        //自检，如果文件不存在，就直接显示加载异常 start
        if (gameId > 0 && gameInfo != null) {
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
            GameTclsUpdater updater = GameTclsUpdater.getInstance(gameInfo);
            if (gameConf != null && ResourceUpdateManager.compareVersion(updater.getCurGameVersion(), gameConf.getMinWebVersion()) < 0) {
                Logger.e("GameDownloadView", gameId + gameConf.getGameName() + " update finish, but gameVersion is low! curGameVersion:" + updater.getCurGameVersion() + ", minWebVersion:" + gameConf.getMinWebVersion());
                CustomToastView.showToastView("游戏加载失败，版本信息异常");
            } else if (gameConf != null) {
                // Built the same way as in onClick, so the finish check and the click check look
                // at the same entrance file.
                String entranceFilePath = updater.getResourceDir() + WebGameHelper.ensureRootUrlEndfix(gameConf.getUrlRootPath()) + gameConf.getUrlFilename();
                if (!FileUtils.isFileExist(entranceFilePath)) {
                    Logger.e("GameDownloadView", gameId + gameConf.getGameName() + " update finish, but gameEntranceFile cannot found! curGameVersion:" + updater.getCurGameVersion() + ", entranceFilePath:" + entranceFilePath);
                    CustomToastView.showToastView("游戏加载失败，资源异常");
                }
            }
        }
        //自检，如果文件不存在，就直接显示加载异常 end
    }

    // 下载失败
    public void onDownloadFailed() {
        // isDownloading is cleared only after the failure text is drawn, so a later onStart can
        // restart the display through startDownload.
        status = 6;
        refreshView();
        isDownloading = false;
    }

    /**
     * Returns every download field to idle; status 0 makes refreshView skip the callback and only
     * log.
     */
    private void resetState() {
        status = 0;
        progress = 0;
        prevProgress = 0;
        isDownloading = false;
        retryCount = 0;
    }


    /**
     * Without a bound game or endpoint, the click goes straight to onGameClick. Otherwise it shows
     * a toast while an update is running, starts an update when one is needed, or opens the game
     * only if its entrance file exists or loading is from sdcard.
     */
    @Override
    public void onClick(View v) {
        if (gameId > 0) {
            if (skipDoubleClickCheck || !NoDoubleClickUtils.isDoubleClick()) {
                if (gameInfo == null) {
                    if (callback != null) {
                        callback.onGameClick();
                    }
                } else {
                    GameTclsUpdater updater = GameTclsUpdater.getInstance(gameInfo);
                    if (updater.isUpdating()) {
                        CustomToastView.showToastView("游戏正在更新中");
                    } else if (GameDownloadUtil.checkTclsNeedUpdate(gameId)) {
                        startUpdate();
                    } else {
                        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
                        // An empty path when no config is cached skips the file check below and
                        // lets the click through to the callback.
                        String entranceFilePath = gameConf != null ? updater.getResourceDir() + WebGameHelper.ensureRootUrlEndfix(gameConf.getUrlRootPath()) + gameConf.getUrlFilename() : "";
                        // 非sdcard加载，并且entranceFilePath有内容并且不存在
                        if (!GameDownloadUtil.isLoadFromSdcard() && !TextUtils.isEmpty(entranceFilePath) && !FileUtils.isFileExist(entranceFilePath)) {
                            Logger.e("GameDownloadView", gameId + gameConf.getGameName() + " clickGame, but gameEntranceFile cannot found! curGameVersion:" + updater.getCurGameVersion() + ", entranceFilePath:" + entranceFilePath);
                            CustomToastView.showToastView("游戏资源异常，无法加载");
                        } else if (callback != null) {
                            callback.onGameClick();
                        }
                    }
                }
            }
        } else {
            Logger.e("GameDownloadView", "onClick but not inited!");
            if (callback != null) {
                callback.onGameClick();
            }
        }
    }

    /**
     * Receives NetworkChangedEvent through the EventBus registration made while the view is
     * attached.
     */
    public void onEvent(NetworkChangedEvent event) {
        int type = NetworkUtil.getNetworkType(true);
        switch (type) {
            case 1:
                if (status == 3 && downloadListener != null) {
                    // 网络变化时暂不处理
                }
                break;
            case 2:
                if (status == 3) {
                    // 网络变化时暂不处理
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback is replaced on every call, but the config lookup and listener moves happen only
     * when the game id changes; binding the same id again keeps the current visibility.
     */
    public void bind(int gameId, DownloadCallback callback) {
        this.callback = callback;
        if (this.gameId != gameId) {
            this.gameId = gameId;
            this.gameConf = ConfigUtil.getGameConfCached(gameId);
            this.gameInfo = TclsConfigUtil.getTclsEndpoint(gameId);
            GameTclsUpdater.removeListenerFromAll(downloadCallback);
            if (gameInfo == null) {
                setVisibility(GONE);
            } else {
                GameTclsUpdater.getInstance(gameInfo).addListener(downloadCallback);
                // Visible only while an update is already running; an idle updater leaves the view
                // hidden until a listener event or startUpdate shows it.
                if (!GameTclsUpdater.getInstance(gameInfo).isUpdating()) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the view before the check so later progress events have a visible target; the listener
     * passed here is the same one bind registered.
     */
    private void startUpdate() {
        setVisibility(VISIBLE);
        GameTclsUpdater.getInstance(gameInfo).checkUpdate(false, downloadCallback);
    }
}
