package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import com.tencent.zennoren.apollo.ApolloManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test does first: the server stand-in on its loopback port (one per run), the
 * app's start from the launcher, and the sign-in on the login screen up to the home screen.
 */
public final class JobHelper {

    private static StandInServer server;
    private static ActivityController<MainActivity> current;

    private JobHelper() {
    }

    /** The server stand-in, started on the dir port of the app's dir_conf asset. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.startFromAssets();
        }
        return server;
    }

    /** Launcher to MainActivity, as the app starts. */
    public static MainActivity start() {
        resumeEventBusPoster();
        leavePrevious();
        // frames follow the clock (a looping animation would otherwise keep the looper busy)
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        current = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = current.get();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return main;
    }

    /**
     * Robolectric empties the main looper between tests, but EventBus is the app's static: when the
     * test before ends with a main-thread delivery queued, its message is lost while the poster
     * stays marked active, so every later event posted from a background thread (the sign-in's
     * ApolloAccountLoginEvent among them) waits behind it for good. The lost message is sent again.
     */
    private static void resumeEventBusPoster() {
        try {
            Handler poster = (Handler) MessageJobTest.field(EventBus.getDefault(), "mainThreadPoster");
            synchronized (poster) {
                if (Boolean.TRUE.equals(MessageJobTest.field(poster, "handlerActive")) && !poster.hasMessages(0)) {
                    poster.sendMessage(poster.obtainMessage());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A test class's tests share one process, as a user's starts would not: the screen of the test
     * before is closed and its account logged out, so this start begins at the login screen.
     */
    private static void leavePrevious() {
        if (current == null) {
            return;
        }
        try {
            current.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already closed by the test
        }
        current = null;
        if (ApolloManager.getInstance().hasApolloLogined()) {
            SocialUtil.doLogout(LogoutReason.Manual_Logout);
            idle();
        }
    }

    /** Starts the app and signs in on the login screen with QQ as the given account. */
    public static MainActivity startAndSignIn(String openId) throws Exception {
        server();
        MainActivity main = start();
        assertTrue(String.valueOf(first(main)), first(main) instanceof LoginFragment);
        signIn(main, openId);
        return main;
    }

    /** Taps QQ on the login screen as the given account and waits for the home screen. */
    public static MainFragment signIn(MainActivity main, String openId) throws Exception {
        System.setProperty("standin.openid", openId);
        View qq = main.findViewById(R.id.login_qq);
        assertTrue("login button shown", qq != null && qq.isShown());
        Screen.click(qq);
        return waitForHome(main);
    }

    public static MainFragment waitForHome(MainActivity main) throws Exception {
        waitUntil("the home screen", () -> first(main) instanceof MainFragment && first(main).isResumed());
        return (MainFragment) first(main);
    }

    public static Fragment first(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_native);
    }

    /** Taps a home tab and waits for its page: the tab bar goes no further than the pages the pager holds, not all there right after sign-in. */
    public static void openTab(MainActivity main, int index) throws Exception {
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        ViewPager pager = ((View) tabbar.getParent()).findViewById(R.id.view_pager);
        waitUntil("the home's five pages", () -> pager.getChildCount() == 5);
        Screen.click(tabbar.getChildAt(index));
        waitUntil("home tab " + index, () -> pager.getCurrentItem() == index);
    }

    /**
     * Presses back on the page once it is on top and settled (unless it has closed by itself): while its opening animation
     * runs (as the screen draws), the activity takes no back press; then waits until the page is gone and the one under it
     * is on top.
     */
    public static void back(MainActivity main, BaseFragment page, Class<? extends BaseFragment> under) throws Exception {
        waitUntil(page.getClass().getSimpleName() + " on top", () -> {
            boolean onTop = EconomyUi.top(main) == page && page.isResumed();
            if (onTop && (boolean) org.robolectric.util.ReflectionHelpers.getField(main, "mNeedInterupt")) {
                RoomListJobTest.drawScreen();
                return false;
            }
            return onTop || page.getActivity() == null;
        });
        if (page.getActivity() != null) {
            main.onBackPressed();
        }
        waitUntil(under.getSimpleName() + " back on top", () -> page.getActivity() == null && under.isInstance(EconomyUi.top(main)) && EconomyUi.top(main).isResumed());
    }

    /**
     * Runs the main looper (and its clock) until the condition holds. It gives up once 30 s have
     * passed both in real time and on the app's clock (on a slow machine a frame can take seconds,
     * so 30 s of real time may be only a few seconds for the app's own delays), 3 minutes at most.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long start = System.currentTimeMillis();
        long clockStart = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() - start < 30000
                || SystemClock.uptimeMillis() - clockStart < 30000 && System.currentTimeMillis() - start < 180000) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until a guarded tap is taken again: the app's two NoDoubleClickUtils drop one within half a second (wall clock) of their last. */
    public static void waitTapGuard() throws Exception {
        waitUntil("half a second after the last tap", () -> System.currentTimeMillis() - Math.max(
                (long) MessageJobTest.field(new com.tencent.solromex.ui.utils.NoDoubleClickUtils(), "lastClickTime"),
                (long) MessageJobTest.field(new com.tencent.solromex.social.core.tools.NoDoubleClickUtils(), "lastClickTime")) > 500);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone has a game installed (the game itself is not part of this tree): an app whose activity takes the action, category and (if any) scheme. */
    public static void installs(String packageName, String action, String category, String scheme) {
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = packageName;
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(game);
        android.content.ComponentName activity = new android.content.ComponentName(game.packageName, game.packageName + ".GameActivity");
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /** Robolectric binds no real service: hands MainProcessService's binder, as the system would to the game process. */
    public static void bindMainProcessService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MainProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), Robolectric.setupService(MainProcessService.class).onBind(bind));
    }

    /** The 2048 (10002) page on the file store, where the shipped game list points it; returns the page's address. */
    public static String offer2048Page(String html) throws Exception {
        server().area(standin.server.FileArea.class).files().put("/games/2048/index.html", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return standin.server.FileArea.BASE + "/games/2048/index.html";
    }
}
