/*
 * Keeps one shared DWebView alive across game pages so it can be reused instead of rebuilt. get
 * creates or resumes the view and marks it in use. setCanReuse turns on reuse one second later,
 * but only if the view is still in use then. hide then either pauses the view and schedules its
 * destruction after 60 seconds, or destroys it at once. getReuseWebView returns the kept view and
 * cancels that pending destruction, while destory tears everything down immediately. All timing
 * goes through ThreadPool's UI callbacks, which each path cancels before it reposts.
 */
package com.tencent.solromex.social.core.web.draw;

import android.content.Context;

import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import dsbridge.DWebView;

import facebook.device.yearclass.YearClass;

public class GameWebViewManager {

    private static final String TAG = "GameWebViewManager";

    /**
     * 页面是否正在使用webview
     */
    private boolean isPlaying = false;

    /**
     * 最后手动调用成可以重用
     */
    private boolean canReuse = false;

    private DWebView dWebView;

    /**
     * Checks isPlaying when it runs rather than when it was posted, so a get or getReuseWebView
     * within the 60-second window keeps the view alive.
     */
    private Runnable destoryRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                Logger.i(TAG, "destoryRunnable run but is playing");
            } else {
                Logger.i(TAG, "destoryRunnable run");
                clearAll();
            }
        }
    };

    /**
     * Sets canReuse only if the view is still in use and exists once the delay ends. A hide within
     * that second therefore leaves reuse off, and hide destroys the view.
     */
    private Runnable delayCanUseRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "delayCanUseRunnable");
            if (isPlaying && dWebView != null) {
                Logger.i(TAG, "delayCanUseRunnable  do can use");
                canReuse = true;
            }
        }
    };

    /**
     * Holder idiom: the single instance is created when getInstance first loads this nested class.
     */
    public static class Holder {
        public static final GameWebViewManager INSTANCE = new GameWebViewManager();
    }

    public static GameWebViewManager getInstance() {
        return Holder.INSTANCE;
    }

    private GameWebViewManager() {

    }

    public void hide() {
        Logger.i(TAG, "hide call");
        isPlaying = false;
        if (dWebView != null) {
            Logger.i(TAG, "hide canReuse " + canReuse);
            // Keeps the view paused for reuse only when YearClass rates the device at 2014 or
            // higher and reuse was enabled. Every other device, or a view never marked reusable,
            // is destroyed at once.
            if (YearClass.get(BaseAppLike.getGlobalContext()) >= 2014 && canReuse) {
                Logger.i(TAG, "hide CLASS_2014");
                // 2014以上
                dWebView.onPause();
                dWebView.pauseTimers();
                // Removing before posting leaves at most one pending destroy, and each hide
                // restarts the 60000 ms window.
                ThreadPool.removeUICallback(destoryRunnable);
                ThreadPool.postUIDelayed(destoryRunnable, 60000);
            } else {
                Logger.i(TAG, "hide clearAll");
                clearAll();
            }
        }
    }

    /**
     * 设置可以重用，否则隐藏时会销毁webview，
     * 调用这个方法后，会在1秒钟后才会真正生效。
     */
    public void setCanReuse() {
        Logger.i(TAG, "setCanReuse called delay 1 second to set it");
        ThreadPool.removeUICallback(delayCanUseRunnable);
        ThreadPool.postUIDelayed(delayCanUseRunnable, 1000);
    }

    /**
     * 获取webview
     */
    public DWebView get(Context context) {
        Logger.i(TAG, "get call");
        isPlaying = true;
        // Cancelling delayCanUseRunnable drops a setCanReuse made in the last second. canReuse
        // itself is not reset here, so a value set earlier is kept.
        ThreadPool.removeUICallback(delayCanUseRunnable);
        ThreadPool.removeUICallback(destoryRunnable);
        // The context is used only when the view is created. Later calls resume the existing view
        // and ignore the context passed in.
        if (dWebView == null) {
            dWebView = new DWebView(context);
            dWebView.onResume();
            dWebView.resumeTimers();
        } else {
            dWebView.onResume();
            dWebView.resumeTimers();
        }
        return dWebView;
    }

    public DWebView getReuseWebView() {
        Logger.i(TAG, "getReuseWebView call webView is " + (dWebView == null ? "null" : "not null"));
        isPlaying = true;
        // Unlike get, this does not resume a view that hide paused, and it returns null when no
        // view is kept.
        ThreadPool.removeUICallback(destoryRunnable);
        return dWebView;
    }

    public void destory() {
        isPlaying = false;
        canReuse = false;
        Logger.i(TAG, "destory call");
        ThreadPool.removeUICallback(destoryRunnable);
        ThreadPool.removeUICallback(delayCanUseRunnable);
        clearAll();
    }

    private void clearAll() {
        Logger.i(TAG,"clearAll run");
        isPlaying = false;
        canReuse = false;
        if (dWebView != null) {
            // Resumes the view and its timers before destroying it, undoing the pause that hide
            // may have applied.
            dWebView.onResume();
            dWebView.resumeTimers();
            dWebView.removeAllViews();
            dWebView.clearCache(true);
            // Removes every cookie held by the SDK CookieManager, not only those of this view, and
            // flushes the change to storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            ThreadPool.removeUICallback(delayCanUseRunnable);
            ThreadPool.removeUICallback(delayCanUseRunnable);
            dWebView.destroy();
            dWebView = null;
        }
    }

}
