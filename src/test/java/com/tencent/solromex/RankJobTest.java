package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

import standin.server.RankArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 47, rankings: the rank page (landing link gameRank, the overall board) shows the game-activity
 * board counted from the games the users reported, with the signed-in user's own place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RankJobTest {

    @Test
    public void gameActivityBoardWithOwnPlace() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("rank-a");
        StandInServer.User b = server.userFor("rank-b");
        StandInServer.User c = server.userFor("rank-c");
        a.nick = "甲玩家";
        b.nick = "乙玩家";
        c.nick = "丙玩家";
        // what the users' games reported this week: b three games, a two, c one
        RankArea ranks = server.area(RankArea.class);
        for (int i = 0; i < 3; i++) {
            ranks.report(b.uid, 1001, 10 + i);
        }
        ranks.report(a.uid, 1001, 5);
        ranks.report(a.uid, 1001, 6);
        ranks.report(c.uid, 1001, 7);

        MainActivity first = JobHelper.startAndSignIn("rank-a");
        first.finish();
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("solromex://landing?P=gameRank&gameType=0&gameId=0");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        EconomyUi.waitText(main, TotalRankFragment.class, "游戏活跃榜");
        JobHelper.waitUntil("the board", () -> {
            View page = EconomyUi.topView(main);
            return page != null && EconomyUi.text(page, "乙玩家") != null;
        });
        View page = EconomyUi.topView(main);
        // the list in the server's order: b (3 games) first, a (2) second, c (1) third
        View list = (View) EconomyUi.row(EconomyUi.text(page, "乙玩家")).getParent();
        String shown = EconomyUi.all(list);
        assertTrue(shown, shown.indexOf("乙玩家") >= 0 && shown.indexOf("乙玩家") < shown.indexOf("甲玩家"));
        // the own place: second
        View self = ((View) list.getParent()).findViewById(R.id.rank_self);
        assertNotNull(EconomyUi.text(self, "甲玩家"));
        assertEquals("2", ((TextView) self.findViewById(R.id.rank_num)).getText().toString());
        AppStartTest.screenshot(main, "ranks");
        // c, third, further down the list
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
        JobHelper.waitUntil("c further down the list", () -> {
            if (EconomyUi.text(rows, "丙玩家") != null) {
                return true;
            }
            rows.scrollBy(0, rows.getHeight() / 2);
            return false;
        });
    }
}
