/*
 * Inflates three layouts on background handlers at startup and hands each finished view to one
 * caller. preload posts each inflation as a timed task; the task stores the view in a volatile
 * static field and then counts down that layout's latch. The getters wait on the latch, take the
 * view and clear the field. A getter called before its inflation finishes blocks until that task
 * counts down, and the latches are created once and never reset.
 */
package com.tencent.solromex.social.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.TickProfiler;
import com.tencent.solromex.init.TimeCostUtilKt;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.smooth.AppLayoutFactory;
import com.zennoren.lib.thread.HandlerFactory;

import java.util.concurrent.CountDownLatch;

public class MainViewCache {

    /**
     * Each field holds an inflated view until a getter takes it; they are volatile because a
     * handler thread writes them and the caller's thread reads them.
     */
    private static volatile View mainActivityView;
    private static volatile View mainFragmentView;
    private static volatile View kaiheiView;

    /**
     * Each latch starts at count 1 and opens after its layout's first inflation attempt ends,
     * whether or not it succeeded.
     */
    private static volatile CountDownLatch mainActivityLatch = new CountDownLatch(1);
    private static volatile CountDownLatch mainFragmentLatch = new CountDownLatch(1);
    private static volatile CountDownLatch kaiheiLatch = new CountDownLatch(1);


    /**
     * Returns at once: the activity layout goes to one named handler and the other two to a second
     * one, and each posted lambda keeps the context for later use on that handler's thread.
     */
    public static void preload(Context context) {
        HandlerFactory.getHandler("handler_thread_async_ui")
                .post(() -> postMainActivityInflate(context));
        HandlerFactory.getHandler("handler_thread_ui_data")
                .post(() -> postMainFragmentInflate(context));
        HandlerFactory.getHandler("handler_thread_ui_data")
                .post(() -> postKaiheiInflate(context));
    }

    private static void postMainActivityInflate(Context context) {
        // The label passed to executeCountCost names the timed step, and each of the three post
        // methods uses its own label.
        TimeCostUtilKt.executeCountCost("init-main-activity", () -> inflateMainActivity(context));
    }

    private static void inflateMainActivity(Context context) {
        inflateMainActivityView(context);
    }

    private static void postMainFragmentInflate(Context context) {
        TimeCostUtilKt.executeCountCost("init-main-fragment", () -> {
            inflateMainFragment(context);
        });
    }

    private static void inflateMainFragment(Context context) {
        inflateMainFragmentView(context);
    }

    private static void postKaiheiInflate(Context context) {
        TimeCostUtilKt.executeCountCost("init-kaihei", () -> inflateKaihei(context));
    }

    private static void inflateKaihei(Context context) {
        inflateKaiheiView(context);
    }


    /**
     * countDown sits in finally so a waiting getter is released even if inflation throws; in that
     * case the field stays null, the getter returns null and the time log below is skipped.
     */
    private static void inflateMainActivityView(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            // A null root with attachToRoot false returns the layout's own root view without a
            // parent, so the caller can add it to any container.
            mainActivityView = new AppViewInflater(context).inflate(R.layout.activity_main, null, false);
        } finally {
            mainActivityLatch.countDown();
        }
        long cost = System.currentTimeMillis() - startTime;
        Logger.i("async-inflate", "initMainActivity time:" + cost);
    }

    private static void inflateMainFragmentView(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            mainFragmentView = new AppViewInflater(context).inflate(R.layout.fragment_main, null, false);
        } finally {
            mainFragmentLatch.countDown();
        }
        long cost = System.currentTimeMillis() - startTime;
        Logger.i("async-inflate", "initMainFragment time:" + cost);
    }

    private static void inflateKaiheiView(Context context) {
        long startTime = System.currentTimeMillis();
        try {
            kaiheiView = new AppViewInflater(context).inflate(R.layout.fragment_home_game, null, false);
        } finally {
            kaiheiLatch.countDown();
        }
        long cost = System.currentTimeMillis() - startTime;
        Logger.i("async-inflate", "initKaihei time:" + cost);
    }

    /**
     * Always waits for the activity inflation, then clears the field, so only the first call gets
     * the view and later calls return null. If the wait is interrupted, it prints the trace and
     * returns whatever the field holds, possibly null. The profiler tick records either the view's
     * hashCode or "null".
     */
    public static View getMainActivityView() {
        try {
            mainActivityLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        View result = mainActivityView;
        mainActivityView = null;
        TickProfiler.tick("launchapp", "MainViewCache getMainActivityView "+(result == null ? "null" : result.hashCode()));
        return result;
    }

    /**
     * Skips the wait when the view is already stored, and catches any Throwable from the wait.
     * Like the activity getter, it hands the view out once and then returns null.
     */
    public static View getMainFragmentView() {
        if (mainFragmentView == null) {
            try {
                mainFragmentLatch.await();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        View result = mainFragmentView;
        mainFragmentView = null;
        TickProfiler.tick("launchapp", "MainViewCache getMainFragmentView "+(result == null ? "null" : result.hashCode()));
        return result;
    }


    /**
     * 项目级的view inflater，用于处理项目中特殊的view
     */
    private static class AppViewInflater extends LayoutInflater {
        /**
         * Tried in order for tag names without a package: "TextView" resolves under
         * android.widget. on the first try, while "WebView" fails there and resolves under
         * android.webkit.
         */
        private static final String[] widgetPrefixes = {"android.widget.", "android.webkit.", "android.app."};

        AppViewInflater(Context context) {
            super(context);
            // LayoutInflater asks the Factory2 first for every tag and falls back to onCreateView
            // only when the factory returns null.
            setFactory2(new AppLayoutFactory());
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Cloned inflaters are built as AppViewInflater again, so they keep the same factory
            // and prefix lookup.
            return new AppViewInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // A ClassNotFoundException only moves on to the next prefix; if every prefix fails,
            // the base implementation tries the android.view. prefix.
            for (String prefix : widgetPrefixes) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }

            return super.onCreateView(name, attrs);
        }

    }

}
