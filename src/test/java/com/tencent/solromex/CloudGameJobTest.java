/*
 * Checks, in a Robolectric run, how the app shows another user's game records to a signed-in user.
 * The test first writes B's web-game season record and six timed games between A and B to the
 * server. It then drives the UI as A: search B by uid, open B's profile, the records tab, the
 * web-games card, the game's combat page, its recent-games page, and finally the PK list through a
 * landing link. Each page is awaited with `JobHelper.waitUntil` before asserting, because the
 * pages fill from asynchronous server answers. Two helpers then check layout offsets measured in
 * on-screen pixels against dp thresholds.
 */
package com.tencent.solromex;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.pk.RecentPkFragment;
import com.tencent.solromex.social.module.record.cloudgame.CloudGameCombatFragment;
import com.tencent.solromex.social.module.record.cloudgame.CloudGameRecentRecordContainerFragment;
import com.tencent.solromex.social.module.record.view.card.WebGameRecordSidebarItemView;
import com.tencent.solromex.social.module.record.view.card.WebGameSummaryView;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import solromex.Profile;
import standin.server.CloudGameArea;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.view;
import static com.tencent.solromex.Screen.viewOf;
import static org.junit.Assert.assertEquals;

/**
 * The records of 1v1 games: B played six games of draw-and-guess against A (the server keeps
 * them). A opens B's profile, its combat tab, the web games' card and there the game: B's combat page
 * shows B's last five games (156: three won, two lost, the game's mode) and B's season grade; its
 * recent games page shows all six (157); the PK list link shows A's opponent B (153).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CloudGameJobTest {

    @Test
    public void aSeesBsGameRecords() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("cloud-b");
        b.nick = "Bella";
        b.extra.put("webGameRecords", Collections.singletonList(Profile.WebGameRecord.newBuilder()
                .setGameId(1).setPlayTimes(6).setGradeScore(130).setIsCurrentSeason(1).setSeasonId(1).build()));
        StandInServer.User a = server.userFor("cloud-a");
        CloudGameArea games = server.area(CloudGameArea.class);
        long start = System.currentTimeMillis() / 1000 - 7200;
        long[] winners = {b.uid, b.uid, a.uid, b.uid, b.uid, a.uid};
        for (int i = 0; i < winners.length; i++) {
            // The games start 7200 s ago and are spaced 600 s apart, so game i is at start + i*600
            // and the last one (i = 5) lies 4200 s in the past. The winners array gives B four
            // wins and A two.
            games.played(1, 1, a.uid, b.uid, winners[i], start + i * 600);
        }
        MainActivity main = JobHelper.startAndSignIn("cloud-a");

        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        // Searching submits B's numeric uid through the editor action; setting the text alone does
        // not start the search.
        input.setText(String.valueOf(b.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("B found", () -> Screen.shown("Bella"));
        Screen.clickRow("Bella");
        JobHelper.waitUntil("B's page", () -> Screen.text("战绩") != null);
        click("战绩");
        JobHelper.waitUntil("the web games' card", () -> viewOf(WebGameSummaryView.class) != null);
        // The tap goes to the card's inner content container, found by id, rather than to the card
        // view itself.
        click(viewOf(WebGameSummaryView.class).findViewById(com.alterex.solromex.R.id.content_container));
        JobHelper.waitUntil("B's web games", () -> EconomyUi.top(main) instanceof WebGameRecordDetailFragment
                && EconomyUi.text(EconomyUi.top(main).getView(), "你画我猜") != null);
        View record = EconomyUi.row(EconomyUi.text(EconomyUi.top(main).getView(), "你画我猜"));
        // A sidebar item reacts through its inner container. For any other row, the row itself
        // takes the click.
        click(record instanceof WebGameRecordSidebarItemView ? record.findViewById(R.id.container) : record);

        JobHelper.waitUntil("B's combat page", () -> EconomyUi.top(main) instanceof CloudGameCombatFragment);
        View combat = EconomyUi.top(main).getView();
        // The five most recent games are indices 1 to 5 (B, A, B, B, A as winners), so B's view
        // shows 3 wins and 2 losses; waiting for a total of 5 lets the list finish loading.
        JobHelper.waitUntil("B's last five games", () -> EconomyUi.texts(combat, "胜利").size() + EconomyUi.texts(combat, "失败").size() == 5);
        assertEquals(3, EconomyUi.texts(combat, "胜利").size());
        // Each of the five rows names the game's mode, so the mode's text appears exactly five
        // times.
        assertEquals(5, EconomyUi.texts(combat, "你画我猜").size());
        JobHelper.waitUntil("B's season grade", () -> EconomyUi.text(combat, "S1赛季") != null && EconomyUi.text(combat, "白银") != null);
        AppStartTest.screenshot(main, "cloud-game-combat");
        QrCodeJobTest.titleReadsOnWhatIsBehindIt(main);
        recentGamesInFromTheEdge(combat);
        // the recent games' header has its word, above the first game
        android.widget.TextView header = combat.findViewById(R.id.title);
        int[] head = new int[2], first = new int[2];
        header.getLocationOnScreen(head);
        EconomyUi.texts(combat, "你画我猜").get(0).getLocationOnScreen(first);
        assertEquals("最近对局", String.valueOf(header.getText()));
        // The header's on-screen bottom (top plus height) must not reach below the first game's
        // top.
        org.junit.Assert.assertTrue("the header " + head[1] + " shown above the first game " + first[1], header.isShown() && header.getHeight() > 0 && head[1] + header.getHeight() <= first[1]);

        // Tapping the recent-games header opens the full list.
        click(combat.findViewById(R.id.title));
        JobHelper.waitUntil("B's recent games", () -> EconomyUi.top(main) instanceof CloudGameRecentRecordContainerFragment);
        View recent = EconomyUi.top(main).getView();
        // All six games from B's side: 4 wins and 2 losses.
        JobHelper.waitUntil("all six games", () -> EconomyUi.texts(recent, "胜利").size() == 4 && EconomyUi.texts(recent, "失败").size() == 2);
        AppStartTest.screenshot(main, "cloud-game-recent");
        QrCodeJobTest.titleReadsOnWhatIsBehindIt(main);
        org.junit.Assert.assertNotNull("the recent games' note names its date", EconomyUi.text(recent, "仅记录2020年3月20日后的游戏数据"));

        // The PK list is reached through a landing link instead of by navigation.
        RoomListJobTest.openLink(main, "solromex://landing?P=pkList");
        JobHelper.waitUntil("the PK list", () -> EconomyUi.top(main) instanceof RecentPkFragment);
        BaseFragment pk = EconomyUi.top(main);
        JobHelper.waitUntil("A's opponent B", () -> EconomyUi.text(pk.getView(), "Bella") != null);
        AppStartTest.screenshot(main, "cloud-game-pk");
        pkRowOffTheEdges(EconomyUi.text(pk.getView(), "Bella"));
    }

    /** The recent games' header and each game's words start in from the screen's left edge, as the season rows below them do. */
    private static void recentGamesInFromTheEdge(View combat) {
        // px per dp; with the xxhdpi qualifier this is 3, so the 8 dp limit below is 24 px.
        float dp = combat.getResources().getDisplayMetrics().density;
        java.util.List<android.widget.TextView> words = new java.util.ArrayList<>(EconomyUi.texts(combat, "你画我猜"));
        words.add(combat.findViewById(R.id.title));
        StringBuilder at = new StringBuilder();
        boolean ok = true;
        for (android.widget.TextView word : words) {
            // The on-screen left edge plus the total left padding gives where the text itself
            // starts.
            int x = KaiheiRoomJobTest.onScreen(word).left + word.getTotalPaddingLeft();
            at.append(word.getText()).append(" at x ").append(x).append("; ");
            // The flag accumulates instead of returning early, so the failure message lists every
            // word's position.
            ok &= x >= 8 * dp;
        }
        org.junit.Assert.assertTrue(at + "" + dp + " px a dp", ok);
    }

    /** B's row in the PK list keeps the avatar in from the screen's left and the name right of it with a gap. */
    private static void pkRowOffTheEdges(View name) {
        // The name's direct parent is taken as the row, and the avatar is looked up inside it by
        // id.
        View row = (View) name.getParent();
        float dp = row.getResources().getDisplayMetrics().density;
        android.graphics.Rect avatar = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.avatar));
        android.graphics.Rect nameAt = KaiheiRoomJobTest.onScreen(name);
        // At density 3, the avatar needs left ≥ 24 px and the name needs left ≥ avatar.right + 12
        // px.
        boolean ok = avatar.left >= 8 * dp && nameAt.left >= avatar.right + 4 * dp;
        org.junit.Assert.assertTrue("avatar " + avatar + ", name " + nameAt + ", " + dp + " px a dp", ok);
    }
}
