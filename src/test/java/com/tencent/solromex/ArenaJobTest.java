package com.tencent.solromex;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.arena.ArenaRoomTextMessage;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.arena.ArenaHelper;
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.ArenaEndRankDialog;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.view.ArenaStateView;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import solromex.Common;
import solromex.LockstepGame;
import solromex.Team;
import standin.server.ArenaArea;
import standin.server.FileArea;
import standin.server.ShopArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The treasure arena: the landing link opens the arena page with the server's ticket,
 * prizes and game; the arena's game has no TCLS resources to download, so it counts as ready and
 * the join button is offered. A with no coins is refused the ticket (the short-balance dialog);
 * with coins A joins, is taken into the team room and says something there. A logs out (staying in
 * the team); B joins the same team, sees A and A's message, and gives up (the quit dialog), which
 * takes B out of the team without the ticket back. A comes back to the team (a member: no second
 * ticket); three more join it on the server, which fills it: the round starts (action 6) and A's
 * app starts the round's battle game (2048) with the team's battle; the battle page loads the
 * game's page (the shipped game list points 2048 at the file store), which is told the battle. A's page
 * reports A's score (2401), the other members' games theirs (on the server); the last report ends
 * the team (action 8): A sees the end ranking, best score first, and gets the second place's prize.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArenaJobTest {

    @Test
    public void joinsTheArenaTeamAndTalksInItsRoom() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        JobHelper.bindMainProcessService();
        // the round's game (2048): its page on the file store, where the shipped game list points it
        JobHelper.offer2048Page("<html><body>2048</body></html>");
        // the user allowed the microphone on this device (the team room asks for it otherwise, over the room)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("arena-a");
        StandInServer.User a = server.userFor("arena-a");
        ShopArea wallet = server.area(ShopArea.class);

        joinButton(main);
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "100乐贝"));
        assertNotNull(EconomyUi.text(EconomyUi.topView(main), "2048"));
        Screen.click(joinButton(main));
        Dialog refused = EconomyUi.waitDialog("乐贝余额不足");
        LogoutJobTest.click(refused, "取消");
        assertEquals(0, server.area(ArenaArea.class).teamOf(a.uid));

        wallet.add(a.uid, 30);
        Screen.click(joinButton(main));
        TreasureGameRoomFragment room = roomOf(main, a.nick);
        assertEquals(20, wallet.balance(a.uid));
        say(room, "一起夺宝");
        JobHelper.waitUntil("A's message in the team room", () -> says("一起夺宝"));
        AppStartTest.screenshot(main, "arena-room");
        // the input bar: 上麦 (the mic icon gone with its control) beside the chat bar, the text field inside the bar, tappable
        View up = room.getView().findViewById(R.id.mic_text), bar = room.getView().findViewById(R.id.chat_text), field = room.getView().findViewById(R.id.input_edit_text);
        android.graphics.Rect upAt = KaiheiRoomJobTest.onScreen(up), barAt = KaiheiRoomJobTest.onScreen(bar), fieldAt = KaiheiRoomJobTest.onScreen(field);
        assertTrue("上麦 at " + upAt + ", the chat bar at " + barAt + ", the text field at " + fieldAt + ", the mic icon shown " + room.getView().findViewById(R.id.voice_image).isShown(),
                up.isShown() && !room.getView().findViewById(R.id.voice_image).isShown() && upAt.right <= barAt.left && barAt.contains(fieldAt));
        Screen.assertTappable(field, field);
        // the title bar's title (夺宝竞技场) reads on the room's background picture drawn behind it (4.5:1 or better)
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(room.getView().getWidth(), room.getView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        room.getView().draw(new android.graphics.Canvas(drawn));
        View titleBar = room.getView().findViewById(R.id.arena_title_bar);
        int behind = drawn.getPixel(drawn.getWidth() / 4, titleBar.getTop() + titleBar.getHeight() / 2);
        int titleColour = (Integer) MessageJobTest.field(titleBar, "titleTextColor");
        float lb = android.graphics.Color.luminance(behind), lt = android.graphics.Color.luminance(titleColour);
        assertTrue("behind the title " + Integer.toHexString(titleColour) + " drawn " + Integer.toHexString(behind), android.graphics.Color.alpha(behind) == 255
                && (Math.max(lb, lt) + 0.05f) / (Math.min(lb, lt) + 0.05f) >= 4.5f);
        memberWordsUnderAvatars(room.getView().findViewById(R.id.member_recycler_view));
        gamesInARowAndInputAtBottom(room.getView());
        // the game's countdown stands gone until a round starts: the title bar heads the room, the chat lies below the mic
        int titleTop = room.getView().findViewById(R.id.arena_title_bar).getTop();
        int chatTop = room.getView().findViewById(R.id.chat_list_view).getTop(), micBottom = room.getView().findViewById(R.id.mic_img).getBottom();
        assertTrue("the title bar at the room's top (" + titleTop + "), the chat below the mic (" + chatTop + " < " + micBottom + ")", titleTop == 0 && chatTop >= micBottom);

        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "arena-b");
        StandInServer.User b = server.userFor("arena-b");
        wallet.add(b.uid, 20);
        Screen.click(joinButton(main));
        TreasureGameRoomFragment roomB = roomOf(main, b.nick);
        JobHelper.waitUntil("A in B's team room", () -> EconomyUi.text(roomB.getView(), a.nick) != null);
        JobHelper.waitUntil("A's message in B's team room", () -> says("一起夺宝"));
        int teamA = server.area(ArenaArea.class).teamOf(a.uid);
        assertTrue(teamA > 0);
        assertEquals(teamA, server.area(ArenaArea.class).teamOf(b.uid));

        main.onBackPressed();
        JobHelper.idle();
        LogoutJobTest.click(EconomyUi.waitDialog("退出比赛不退还门票(10乐贝)哦，确认退出吗？"), "认输退出");
        JobHelper.waitUntil("the arena page again", () -> EconomyUi.top(main) instanceof TreasureArenaGameFragment);
        assertEquals(0, server.area(ArenaArea.class).teamOf(b.uid));
        assertEquals(teamA, server.area(ArenaArea.class).teamOf(a.uid));
        assertEquals(10, wallet.balance(b.uid));
        // the page has read B's coins again before B logs out
        JobHelper.waitUntil("B's coins on the arena page", () -> Integer.valueOf(10).equals(MessageJobTest.field(EconomyUi.top(main), "gameCoinNum")));

        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "arena-a");
        Screen.click(joinButton(main));
        roomOf(main, a.nick);
        assertEquals(20, wallet.balance(a.uid));
        ArenaArea arena = server.area(ArenaArea.class);
        long[] uids = {a.uid, 0, 0, 0};
        for (int i = 1; i < uids.length; i++) {
            uids[i] = server.userFor("arena-" + i).uid;
            wallet.add(uids[i], 10);
            arena.join(uids[i], Team.JoinArenaTeamReq.getDefaultInstance());
        }
        Intent[] launch = new Intent[1];
        JobHelper.waitUntil("the round's game started", () -> (launch[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && launch[0].getComponent() != null && SolromexGameActivity.class.getName().equals(launch[0].getComponent().getClassName()));
        assertEquals(10002, launch[0].getIntExtra("game_id", 0));
        Common.CBattleInitInfo battle = Common.CBattleInitInfo.parseFrom(launch[0].getByteArrayExtra("game_init_info"));
        assertEquals(4, battle.getBattleInfo().getUserAccessInfoListCount());
        assertEquals(teamA, ArenaHelper.INSTANCE.getArenaRouteInfo(battle).getArenaTeamId());
        // the game activity shows the battle page; its player loads 2048's page, which is told the battle
        SolromexGameActivity game = Robolectric.buildActivity(SolromexGameActivity.class, launch[0]).setup().get();
        JobHelper.waitUntil("the battle page", () -> ((BaseFragmentActivity) game).getTopFragment() instanceof BattleGameFragment);
        JobHelper.idle();
        WebView player = ConsoleGameJobTest.webView(((BaseFragmentActivity) game).getTopFragment().getView());
        String url = FileArea.BASE + "/games/2048/index.html";
        JobHelper.waitUntil("the player loads the game's page", () -> url.equals(shadowOf(player).getLastLoadedUrl()));
        shadowOf(player).getWebViewClient().onPageStarted(player, url, null);
        shadowOf(player).getWebViewClient().onPageFinished(player, url);
        AppStartTest.screenshot(game, "arena-battle");
        String info = ConsoleGameJobTest.call(player, "getBattleInfo", "{}");
        assertTrue(info, info.contains(String.valueOf(battle.getBattleInfo().getBattleId())) && info.contains(String.valueOf(uids[3])));

        // A's page reports A's score (2401), the other three games theirs (on the server)
        String route = "{\"gameId\":10002,\"gameRoomId\":" + battle.getBattleInfo().getBattleId() + ",\"gameSvrId\":0}";
        String reported = ConsoleGameJobTest.call(player, "commitLSGameResult", "{\"gameId\":10002,\"battleResultFlag\":1,\"gameRoute\":" + route
                + ",\"gameResult\":{\"playerResultList\":[{\"uid\":\"" + a.uid + "\",\"rank\":2,\"result\":1,\"score\":30}]}}");
        assertTrue(reported, reported.contains("\"code\":0"));
        int[] scores = {30, 10, 40, 20};
        for (int i = 1; i < uids.length; i++) {
            arena.report(uids[i], LockstepGame.LSReportGameResultReq.newBuilder().setGameRouteInfo(battle.getBattleInfo().getBattleAccessInfo().getGameRouteInfo())
                    .setGameResult(LockstepGame.LSGameResult.newBuilder().addPlayerResultList(LockstepGame.LSPlayerResult.newBuilder().setUid(uids[i]).setScore(scores[i]))).build());
        }
        JobHelper.waitUntil("the end ranking", () -> ShadowDialog.getLatestDialog() instanceof ArenaEndRankDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_View)).getChildCount() == 4);
        RecyclerView rank = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_View);
        for (int i = 0; i < 4; i++) {
            assertNotNull(EconomyUi.text(rank.getChildAt(i), "积分：" + new int[] {40, 30, 20, 10}[i]));
        }
        assertEquals(View.VISIBLE, rank.getChildAt(1).findViewById(R.id.me_icon).getVisibility());
        assertNotNull(EconomyUi.text(rank.getChildAt(1), "50乐贝"));
        assertEquals(70, wallet.balance(a.uid));
        // A closes the ranking with its 确定 at the foot
        android.app.Dialog ranking = ShadowDialog.getLatestDialog();
        KaiheiRoomJobTest.windowShot(ranking.getWindow().getDecorView(), "arena-end-rank");
        Screen.click(ranking.findViewById(R.id.confirm_txt));
        JobHelper.waitUntil("the ranking closed", () -> !ranking.isShowing());
    }

    /** The room's badge counts down to the round's start one second a second: 3 s to wait shows 2s at once, 1s a second later, 0s at two. */
    @Test
    public void theStartCountdownGoesDownOneSecondEachSecond() {
        ArenaStateView badge = new ArenaStateView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        TextView state = badge.findViewById(R.id.game_state_txt);
        long start = android.os.SystemClock.uptimeMillis();
        badge.startWaitGameStart(3, 3);
        StringBuilder shown = new StringBuilder(state.getText().toString().split("\n")[0]);
        // task by task (the ring's frames among them), half a second past each tick
        for (long at = start + 1500; at <= start + 2500; at += 1000) {
            while (android.os.SystemClock.uptimeMillis() < at && shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0) {
                shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
            shown.append(',').append(state.getText().toString().split("\n")[0]);
        }
        assertEquals("2s,1s,0s", shown.toString());
    }

    /** Each seat's words (name, score) stand centred under its avatar, within 2 dp. */
    private static void memberWordsUnderAvatars(View members) {
        float dp = members.getResources().getDisplayMetrics().density;
        StringBuilder off = new StringBuilder();
        int words = 0;
        for (int i = 0; i < ((android.view.ViewGroup) members).getChildCount(); i++) {
            View seat = ((android.view.ViewGroup) members).getChildAt(i);
            int avatarCentre = KaiheiRoomJobTest.onScreen(seat.findViewById(R.id.member_head_img)).centerX();
            for (int id : new int[] {R.id.member_name_txt, R.id.member_score_txt}) {
                TextView t = seat.findViewById(id);
                if (!t.isShown() || t.length() == 0 || t.getLayout() == null) {
                    continue;
                }
                words++;
                float centre = KaiheiRoomJobTest.onScreen(t).left + t.getTotalPaddingLeft()
                        + (t.getLayout().getLineLeft(0) + t.getLayout().getLineRight(0)) / 2;
                if (Math.abs(centre - avatarCentre) > 2 * dp) {
                    off.append(" '").append(t.getText()).append("' centred at ").append(centre).append(" px, its avatar at ").append(avatarCentre).append(" px;");
                }
            }
        }
        assertTrue("the seats' words shown: " + words, words >= 4);
        assertTrue("seats' words not under their avatars:" + off, off.length() == 0);
    }

    /** The round's games stand side by side in one row under the mic, each shown name centred under its icon (within 2 dp, 8 dp off the edges); the input box lies at the room's bottom. */
    private static void gamesInARowAndInputAtBottom(View room) {
        float dp = room.getResources().getDisplayMetrics().density;
        int[] icons = {R.id.game_one_icon, R.id.game_two_icon, R.id.game_three_icon}, names = {R.id.game_one_name, R.id.game_two_name, R.id.game_three_name};
        android.graphics.Rect page = KaiheiRoomJobTest.onScreen(room), mic = KaiheiRoomJobTest.onScreen(room.findViewById(R.id.mic_img)), before = null;
        StringBuilder off = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < icons.length; i++) {
            android.graphics.Rect icon = KaiheiRoomJobTest.onScreen(room.findViewById(icons[i]));
            if (icon.width() > 60 * dp || icon.top < mic.bottom || (before != null && (icon.left < before.right || icon.top >= before.bottom || icon.bottom <= before.top))) {
                off.append(" game ").append(i + 1).append("'s icon at ").append(icon.toShortString()).append(" (mic bottom ").append(mic.bottom).append(", icon before ").append(before == null ? "-" : before.toShortString()).append(");");
            }
            before = icon;
            TextView name = room.findViewById(names[i]);
            if (!name.isShown() || name.length() == 0 || name.getLayout() == null) {
                continue;
            }
            shown++;
            float left = KaiheiRoomJobTest.onScreen(name).left + name.getTotalPaddingLeft() + name.getLayout().getLineLeft(0);
            float right = KaiheiRoomJobTest.onScreen(name).left + name.getTotalPaddingLeft() + name.getLayout().getLineRight(0);
            if (Math.abs((left + right) / 2 - icon.centerX()) > 2 * dp || KaiheiRoomJobTest.onScreen(name).top < icon.bottom || left < 8 * dp || right > page.right - 8 * dp) {
                off.append(" '").append(name.getText()).append("' drawn ").append(left).append("-").append(right).append(" px from ").append(KaiheiRoomJobTest.onScreen(name).top).append(", its icon ").append(icon.toShortString()).append(';');
            }
        }
        int inputBottom = KaiheiRoomJobTest.onScreen(room.findViewById(R.id.input_box)).bottom;
        assertTrue("game names shown: " + shown, shown >= 1);
        assertTrue("games not in a row with their names under them:" + off + " input box bottom " + inputBottom + " of the room's " + page.bottom,
                off.length() == 0 && inputBottom == page.bottom);
    }

    /** Opens the arena by its link and waits for the join button (ticket 10 shown as "参赛 ( #10 )"). */
    private static TextView joinButton(MainActivity main) throws Exception {
        if (!(EconomyUi.top(main) instanceof TreasureArenaGameFragment)) {
            RoomListJobTest.openLink(main, "solromex://landing?P=Arena");
        }
        return EconomyUi.waitText(main, TreasureArenaGameFragment.class, "参赛 ( #10 )");
    }

    private static TreasureGameRoomFragment roomOf(MainActivity main, String nick) throws Exception {
        EconomyUi.waitText(main, TreasureGameRoomFragment.class, nick);
        return (TreasureGameRoomFragment) EconomyUi.top(main);
    }

    /** Types the text in the room's input box and taps send. */
    private static void say(TreasureGameRoomFragment room, String text) {
        AnchorRoomInputBox input = room.getView().findViewById(R.id.input_box);
        MessageJobTest.findEditText(input).setText(text);
        Screen.click(input.findViewById(R.id.send_text));
        JobHelper.idle();
    }

    /** Whether the room's chat shows a message with the text. */
    private static boolean says(String text) throws Exception {
        ArenaRoomTextMessage row = Screen.viewOf(ArenaRoomTextMessage.class);
        return row != null && text.contentEquals(((TextView) MessageJobTest.field(row, "messageTextView")).getText());
    }
}
