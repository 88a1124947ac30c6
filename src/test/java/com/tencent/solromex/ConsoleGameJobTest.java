package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;

import standin.server.RankArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 40, console H5 games: a landing link to a single-player game opens the game activity, whose
 * console game page shows the game player of the H5 runtime (started by GamePlayerRuntimeIniter).
 * The game list names the game's page (CDN root and file); a resource update points 2048 at a page
 * on this machine's file store, which the player loads. No page script runs here, so the test plays
 * the page through the player's "_dsbridge" interface: the page shows the game's rank list, the
 * week's 2048 board (1211) counted from the results on the server, with A's own place. The page's
 * score report goes through the main process's service, whose binder the test hands to Robolectric
 * as the system would: A's new score reaches the server (1210), A's place (asked through the same
 * service) and the board show it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ConsoleGameJobTest {

    @Test
    public void landingLinkOpensTheConsoleGame() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        Application app = RuntimeEnvironment.getApplication();
        JobHelper.bindMainProcessService();
        String page = JobHelper.offer2048Page("<html><body>2048</body></html>");
        // this week's 2048 results on the server: B's, and A's from an earlier game
        StandInServer.User a = server.userFor("console-a");
        StandInServer.User b = server.userFor("console-b");
        a.nick = "甲玩家";
        b.nick = "乙玩家";
        server.area(RankArea.class).report(b.uid, 10002, 2048);
        server.area(RankArea.class).report(a.uid, 10002, 1024);
        MainActivity first = JobHelper.startAndSignIn("console-a");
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
        assertEquals(10002, gameIntent[0].getIntExtra("game_id", 0));
        SolromexGameActivity game = Robolectric.buildActivity(SolromexGameActivity.class, gameIntent[0]).setup().get();
        JobHelper.waitUntil("the console game page", () -> ((BaseFragmentActivity) game).getTopFragment() instanceof ConsoleWebGameFragment);
        JobHelper.idle();
        android.webkit.WebView player = webView(((BaseFragmentActivity) game).getTopFragment().getView());
        assertNotNull("the game player of the H5 runtime", player);
        assertTrue(player.isShown());
        JobHelper.waitUntil("the player loads the game's page", () -> page.equals(shadowOf(player).getLastLoadedUrl()));
        AppStartTest.screenshot(game, "console-game");

        // A's game ends at 4096: the page reports the score (1210) and asks A's place this week (1211)
        String commit = call(player, "commitGameScore", "{\"gameId\":10002,\"score\":4096,\"gameDuration\":95}");
        assertTrue(commit, commit.contains("report success"));
        String place = call(player, "getConsoleGameLoginRankInfo", "{\"gameId\":10002}").replaceAll("[\\\\\"]", "");
        assertTrue(place, place.contains("score:4096") && place.contains("rank:1"));

        // the page shows the game's rank list: the week's board of 2048 (1211), A first with 4096, B second
        String shown = call(player, "showConsoleGameRankList", "{\"gameId\":10002}");
        assertTrue(shown, shown.contains("showRankList success"));
        JobHelper.waitUntil("the game's board", () -> ((BaseFragmentActivity) game).getTopFragment() instanceof TotalRankFragment
                && EconomyUi.topView(game) != null && EconomyUi.text(EconomyUi.topView(game), "乙玩家") != null);
        View board = EconomyUi.topView(game);
        View rows = (View) EconomyUi.row(EconomyUi.text(board, "乙玩家")).getParent();
        assertTrue(EconomyUi.all(rows), EconomyUi.all(rows).contains("2048") && EconomyUi.all(rows).contains("4096"));
        View self = ((View) rows.getParent()).findViewById(R.id.rank_self);
        assertNotNull(EconomyUi.text(self, "甲玩家"));
        assertEquals("1", ((TextView) self.findViewById(R.id.rank_num)).getText().toString());
        AppStartTest.screenshot(game, "console-game-rank");
    }

    /** The page's call of an app method through the player's "_dsbridge" interface; the answer the page gets. */
    static String call(WebView web, String method, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String callback = "cb" + method + System.nanoTime();
        call.invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
        String[] answer = new String[1];
        JobHelper.waitUntil("the app answers " + method, () -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains(callback + "(")) {
                answer[0] = js.substring(js.indexOf(callback + "(") + callback.length() + 1);
            }
            return answer[0] != null;
        });
        return answer[0];
    }

    static android.webkit.WebView webView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
