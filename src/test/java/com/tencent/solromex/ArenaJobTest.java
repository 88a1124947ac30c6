package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.arena.ArenaRoomTextMessage;
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ArenaArea;
import standin.server.ShopArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 42, the treasure arena: the landing link opens the arena page with the server's ticket,
 * prizes and game; the arena's game has no TCLS resources to download, so it counts as ready and
 * the join button is offered. A with no coins is refused the ticket (the short-balance dialog);
 * with coins A joins, is taken into the team room and says something there. A logs out (staying in
 * the team); B joins the same team, sees A and A's message, and gives up (the quit dialog), which
 * takes B out of the team without the ticket back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArenaJobTest {

    @Test
    public void joinsTheArenaTeamAndTalksInItsRoom() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("arena-a");
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("arena-a");
        ShopArea wallet = server.area(ShopArea.class);

        joinButton(main);
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "100乐贝"));
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "2048"));
        Screen.click(joinButton(main));
        Dialog refused = waitDialog("乐贝余额不足");
        LogoutJobTest.click(refused, "取消");
        assertEquals(0, server.area(ArenaArea.class).teamOf(a.uid));

        wallet.add(a.uid, 30);
        Screen.click(joinButton(main));
        TreasureGameRoomFragment room = roomOf(main, a.nick);
        assertEquals(20, wallet.balance(a.uid));
        say(room, "一起夺宝");
        JobHelper.waitUntil("A's message in the team room", () -> says("一起夺宝"));
        AppStartTest.screenshot(main, "arena-room");

        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "arena-b");
        StandInServer.User b = server.userFor("arena-b");
        wallet.add(b.uid, 10);
        Screen.click(joinButton(main));
        TreasureGameRoomFragment roomB = roomOf(main, b.nick);
        JobHelper.waitUntil("A in B's team room", () -> EconomyUi.text(roomB.getView(), a.nick) != null);
        JobHelper.waitUntil("A's message in B's team room", () -> says("一起夺宝"));
        int teamA = server.area(ArenaArea.class).teamOf(a.uid);
        assertTrue(teamA > 0);
        assertEquals(teamA, server.area(ArenaArea.class).teamOf(b.uid));

        main.onBackPressed();
        JobHelper.idle();
        LogoutJobTest.click(waitDialog("退出比赛不退还门票(10乐贝)哦，确认退出吗？"), "认输退出");
        JobHelper.waitUntil("the arena page again", () -> EconomyUi.top(main) instanceof TreasureArenaGameFragment);
        assertEquals(0, server.area(ArenaArea.class).teamOf(b.uid));
        assertEquals(teamA, server.area(ArenaArea.class).teamOf(a.uid));
        assertEquals(0, wallet.balance(b.uid));
    }

    /** Opens the arena by its link and waits for the join button (ticket 10 shown as "参赛 ( #10 )"). */
    private static TextView joinButton(MainActivity main) throws Exception {
        if (!(EconomyUi.top(main) instanceof TreasureArenaGameFragment)) {
            RoomListJobTest.openLink(main, "solromex://landing?P=Arena");
            // the link's launcher screen has closed: the main screen is the top one again, as on a device
            BaseFragmentActivity.sTopActivity = main;
        }
        return EconomyUi.waitText(main, TreasureArenaGameFragment.class, "参赛 ( #10 )");
    }

    private static TreasureGameRoomFragment roomOf(MainActivity main, String nick) throws Exception {
        EconomyUi.waitText(main, TreasureGameRoomFragment.class, nick);
        return (TreasureGameRoomFragment) EconomyUi.top(main);
    }

    private static Dialog waitDialog(String text) throws Exception {
        JobHelper.waitUntil("a dialog showing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && EconomyUi.text(d.getWindow().getDecorView(), text) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text in the room's input box and taps send. */
    private static void say(TreasureGameRoomFragment room, String text) {
        AnchorRoomInputBox input = room.getView().findViewById(R.id.input_box);
        MessageJobTest.findEditText(input).setText(text);
        input.findViewById(R.id.send_text).performClick();
        JobHelper.idle();
    }

    /** Whether the room's chat shows a message with the text. */
    private static boolean says(String text) throws Exception {
        ArenaRoomTextMessage row = Screen.viewOf(ArenaRoomTextMessage.class);
        return row != null && text.contentEquals(((TextView) MessageJobTest.field(row, "messageTextView")).getText());
    }
}
