package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 bridge's common API (CommonWebApi) from a page on this machine: the shipped
 * game list points the 2048 console game at a page on the stand-in's file store; a landing link
 * opens the game, whose player loads that page. The WebView here runs no page script, so the
 * test plays the engine: it reads the page and makes the page's dsbridge calls through the
 * player's "_dsbridge" interface. The device info answers with the app's version; the toast
 * shows. The signed-in user's info and the follow of B go through the main-process service, whose
 * binder the test hands to Robolectric as the system would: the info answers with A's uid and
 * nick, the follow reaches the server (301) and is stored on this device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WebApiJobTest {

    @Test
    public void aPageCallsTheCommonApi() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        JobHelper.bindMainProcessService();
        StandInServer.User b = server.userFor("webapi-b");

        // the game's page on this machine's file store, where the shipped game list points the game
        String page = "<html><body><script>\n"
                + "_dsbridge.call('getDeviceInfo', '{\"data\":{},\"_dscbstub\":\"cbDevice\"}');\n"
                + "_dsbridge.call('toast', '{\"data\":{\"text\":\"页面已就绪\"},\"_dscbstub\":\"cbToast\"}');\n"
                + "_dsbridge.call('getLoginUserInfo', '{\"data\":{},\"_dscbstub\":\"cbUser\"}');\n"
                + "_dsbridge.call('userFollow', '{\"data\":{\"uid\":" + b.uid + "},\"_dscbstub\":\"cbFollow\"}');\n"
                + "</script></body></html>";
        JobHelper.offer2048Page(page);

        SolromexGameActivity game = openConsoleGame("webapi-a");
        WebView web = ConsoleGameJobTest.webView(((BaseFragmentActivity) game).getTopFragment().getView());
        ShadowWebView shadow = shadowOf(web);
        String url = FileArea.BASE + "/games/2048/index.html";
        JobHelper.waitUntil("the player loads the page", () -> url.equals(shadow.getLastLoadedUrl()));
        AppStartTest.screenshot(game, "web-api");

        Object bridge = shadow.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String html = new String(server.area(FileArea.class).file(Uri.parse(url).getPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("_dsbridge.call\\('([^']+)', '([^']+)'\\)").matcher(html);
        java.util.List<String> answers = new java.util.ArrayList<>();
        while (m.find()) {
            assertEquals(m.group(1), "{\"code\":0,\"data\":null}", call.invoke(bridge, m.group(1), m.group(2)));
            String stub = m.group(2).replaceAll(".*\"_dscbstub\":\"(\\w+)\".*", "$1");
            JobHelper.waitUntil("the answer to " + m.group(1), () -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains(stub));
            answers.add(String.valueOf(shadow.getLastEvaluatedJavascript()));
        }
        assertEquals(4, answers.size());
        // the device info carries the app's version; the toast shows
        String version = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName;
        assertTrue(answers.get(0), answers.get(0).contains("cbDevice") && answers.get(0).contains(version));
        assertTrue(answers.get(1), answers.get(1).contains("cbToast"));
        StandInServer.User a = server.userFor("webapi-a");
        assertTrue(answers.get(2), answers.get(2).contains(String.valueOf(a.uid)) && answers.get(2).contains(a.nick));
        assertTrue(answers.get(3), answers.get(3).contains(String.valueOf(b.uid)) && answers.get(3).contains("relation"));
        assertTrue(server.area(FriendArea.class).follows(a.uid, b.uid));
        assertTrue(DatabaseHelper.getFriendInfoDao(a.uid).query(b.uid).follow);
        JobHelper.waitUntil("the toast", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "页面已就绪") != null);
    }

    /**
     * A page that calls launchProfilePage or setFullScreen without data is answered with an
     * illegal-param reply, and the app keeps running.
     */
    @Test
    public void aPageCallsWithoutData() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        JobHelper.offer2048Page("<html><body></body></html>");
        SolromexGameActivity game = openConsoleGame("webapi-c");
        ShadowWebView shadow = shadowOf(ConsoleGameJobTest.webView(((BaseFragmentActivity) game).getTopFragment().getView()));
        Object bridge = shadow.getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        for (String method : new String[]{"launchProfilePage", "setFullScreen"}) {
            assertEquals(method, "{\"code\":0,\"data\":null}", call.invoke(bridge, method, "{\"_dscbstub\":\"cb" + method + "\"}"));
            JobHelper.idle();
            JobHelper.waitUntil("the answer to " + method, () -> String.valueOf(shadow.getLastEvaluatedJavascript()).contains("cb" + method));
            assertTrue(String.valueOf(shadow.getLastEvaluatedJavascript()), String.valueOf(shadow.getLastEvaluatedJavascript()).contains("illegal param"));
        }
        assertTrue(!game.isFinishing());
    }

    /** Signs the user in, then opens the console game from its landing link, as a tap on a shared link does. */
    private static SolromexGameActivity openConsoleGame(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity first = JobHelper.startAndSignIn(user);
        first.finish();
        Uri link = Uri.parse("solromex://landing?P=consoleGame&gameId=10002");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        JobHelper.waitForHome(main);
        Intent[] gameIntent = new Intent[1];
        JobHelper.waitUntil("the game activity started", () -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && SolromexGameActivity.class.getName().equals(started.getComponent().getClassName())) {
                    gameIntent[0] = started;
                }
            }
            return gameIntent[0] != null;
        });
        SolromexGameActivity game = Robolectric.buildActivity(SolromexGameActivity.class, gameIntent[0]).setup().get();
        JobHelper.waitUntil("the console game page", () -> ((BaseFragmentActivity) game).getTopFragment() instanceof ConsoleWebGameFragment);
        JobHelper.idle();
        return game;
    }
}
