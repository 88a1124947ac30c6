package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 40, console H5 games, up to the game's files: a landing link to a single-player game opens
 * the game activity, whose console game page shows the game player of the H5 runtime (started by
 * GamePlayerRuntimeIniter). The tree ships no game files, so the player has nothing to load.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ConsoleGameJobTest {

    @Test
    public void landingLinkOpensTheConsoleGame() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        MainActivity first = JobHelper.startAndSignIn("console-a");
        first.finish();

        Application app = RuntimeEnvironment.getApplication();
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
        AppStartTest.screenshot(game, "console-game");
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
