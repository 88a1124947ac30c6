package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.game.GameMatchActivity;
import com.tencent.solromex.social.module.game.ShareDialogActivity;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteView2;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.personal.share.view.DrawTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import solromex.Battle;
import solromex.Cmatch;
import solromex.Common;
import solromex.Message;
import solromex.LockstepGame;
import standin.server.BattleMatchArea;
import standin.server.FileArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Battle H5 games, the 1v1 invitation: the shipped game config offers 四子棋 (game 10006), a match
 * game with one 1v1 mode. B invites A (2303, as B "did" on the server): A, signing in, gets the
 * invitation in the chat with B and its card on screen, and turns it down (2305): B is told in the
 * chat. A invites B from the chat with B: the input box's game tool, 四子棋, whose one 1v1 mode makes the
 * tap an invitation (2303): the server holds it for B and tells B in the chat. B asks again; A accepts (2306): the server pairs them into a battle and pushes the match
 * result (kPushMatchResult), which takes A into the battle: the app starts the game activity with the
 * battle page, the battle's init info and B as the opponent; B is told of the acceptance.
 * The battle page (BattleGameFragment) loads the game's page, which the game list points at on
 * the stand-in's file store; no page script runs here, so the test makes the page's bridge calls
 * (its requests to the main process go through MainProcessService, whose binder the test hands to
 * Robolectric): the battle info names B; A's emoji reaches the server (2204), B's reaches A's page
 * (kPushBattleUserMsg); the page reads a file it fetched from its CDN through the app's loopback file
 * server and opens the app's lockstep WebSocket; A's page reports the result (2401) and, B's game having reported too,
 * A's result comes back to the page (kPushBattleResult); the page shares A's win (showShareDialog), the share
 * card opens and A cancels it; A leaves the game (2402) and goes back to
 * the app (2205). Then the match queue: B waits for 四子棋 (as B did on the server); A opens the
 * game's landing link, whose matching screen asks for a player (2301): the server pairs A with B
 * and its match result takes A into a new battle with B.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleGameJobTest {

    private static final int GAME = 10006;

    /** The chat's unread notice (1条新消息) shows its words only inside its tappable frame, not over the follow banner. */
    private static void unreadNoticeInItsFrame(ChatFragment chat) {
        android.graphics.Rect frame = new android.graphics.Rect(), words = new android.graphics.Rect();
        android.view.View notice = chat.getView().findViewById(R.id.old_message_notice), text = chat.getView().findViewById(R.id.old_message_notice_text);
        assertTrue("the notice's words " + ((android.widget.TextView) text).getText() + " shown " + text.isShown() + " outside its frame (shown " + notice.isShown() + ", " + notice.getWidth() + " px wide)",
                !text.isShown() || notice.getGlobalVisibleRect(frame) && text.getGlobalVisibleRect(words) && frame.contains(words));
    }

    /** The game tool: each game cell's name centred under its picture, the names of a row at one height; the emoji tool's new badge a badge, not a second icon over it. */
    private static void gameToolCellsAndBadge(ChatFragment chat) throws Exception {
        InputBox input = chat.getView().findViewById(R.id.input_box);
        java.util.Map<String, android.graphics.drawable.Drawable> icons = (java.util.Map<String, android.graphics.drawable.Drawable>) MessageJobTest.field(input, "iconDrawables");
        android.graphics.Rect emoji = icons.get("biaoqing").getBounds(), badge = icons.get("sticker_new").getBounds();
        boolean small = badge.width() * 2 <= emoji.width() && badge.height() * 2 <= emoji.height();
        assertTrue("the emoji tool's new badge " + badge.width() + "x" + badge.height() + " px over its icon of " + emoji.width() + "x" + emoji.height(), small);
        android.view.ViewGroup grid = (android.view.ViewGroup) MessageJobTest.field(input, "gameChooseView");
        java.util.Map<Integer, Integer> rowNames = new java.util.HashMap<>();
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.View cell = grid.getChildAt(i);
            android.widget.ImageView picture = cell.findViewById(R.id.widget_game_entrance_icon);
            android.widget.TextView name = cell.findViewById(R.id.widget_game_entrance_name);
            if (picture == null || name == null || !name.isShown() || name.getLayout() == null || picture.getDrawable() == null) {
                continue;
            }
            android.graphics.Rect pictureAt = KaiheiRoomJobTest.onScreen(picture), nameAt = KaiheiRoomJobTest.onScreen(name);
            android.graphics.RectF drawn = new android.graphics.RectF(picture.getDrawable().getBounds());
            picture.getImageMatrix().mapRect(drawn);
            float pictureMid = pictureAt.left + picture.getPaddingLeft() + drawn.centerX();
            float nameMid = nameAt.left + name.getTotalPaddingLeft() + (name.getLayout().getLineLeft(0) + name.getLayout().getLineRight(0)) / 2;
            assertTrue(name.getText() + ": its name's middle at x " + nameMid + ", its picture's at " + pictureMid, Math.abs(nameMid - pictureMid) <= 2);
            Integer first = rowNames.putIfAbsent(cell.getTop(), nameAt.top);
            assertTrue(name.getText() + "'s name at y " + nameAt.top + ", its row's first at " + first, first == null || first == nameAt.top);
            cells++;
        }
        assertTrue("game cells on screen: " + cells, cells >= 4);
    }

    @Test
    public void invitedPlayerAcceptsAndEntersTheBattle() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        JobHelper.bindMainProcessService();
        server.area(FileArea.class).files().put("/games/10006/index.html", "<html><body>四子棋</body></html>".getBytes(StandardCharsets.UTF_8));
        // B invites A to a game of 四子棋 (from B's chat with A); A, signing in, turns it down
        StandInServer.User b = server.userFor("battle-b");
        long a = server.userFor("battle-a").uid;
        BattleMatchArea match = server.area(BattleMatchArea.class);
        Cmatch.InviteOnePlayerReq invite = Cmatch.InviteOnePlayerReq.newBuilder().setGameId(GAME).setModeId(1).setInvitedUid(a).build();
        match.invite(b.uid, invite);

        MainActivity main = JobHelper.startAndSignIn("battle-a");
        JobHelper.waitUntil("B's invitation on A's screen", () -> Screen.viewOf(KaiheiInviteView2.class) != null && Screen.shown("四子棋")
                && Screen.view(R.id.invite_card).getTranslationY() == 0);
        AppStartTest.screenshot(main, "battle-invite");
        // the card's buttons and box say what they do; the refusal's reasons stay hidden
        assertTrue(Screen.shown("接受") && Screen.shown("屏蔽邀请") && !Screen.shown("在忙"));
        Screen.click("拒绝");
        JobHelper.waitUntil("the invitation refused", () -> match.invitesFor(a).isEmpty());
        JobHelper.waitUntil("B told of the refusal", () -> told(server, b.uid, 3) != null);
        JobHelper.waitUntil("the invitation gone from A's screen", () -> Screen.viewOf(KaiheiInviteView2.class) == null);

        // A invites B from the chat with B: the input box's game tool, then 四子棋, whose one mode is
        // a 1v1 (two camps of one), so the tap is an invitation (2303): the server holds it for B
        // and B finds it in the chat with A
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);
        // A's first chat with someone A doesn't follow offers its first-chat guide; A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        ChatImageJobTest.tool(chat, InputBox.ToolType.KAIHEI);
        Screen.waitShown("四子棋");
        gameToolCellsAndBadge(chat);
        AppStartTest.screenshot(main, "battle-game-tool");
        unreadNoticeInItsFrame(chat);
        Screen.click("四子棋");
        JobHelper.waitUntil("A's invitation held for B", () -> !match.invitesFor(b.uid).isEmpty());
        Cmatch.InviteOnePlayerReq mine = match.invitesFor(b.uid).get(0);
        assertEquals(GAME, mine.getGameId());
        assertEquals(1, mine.getModeId());
        assertEquals(Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNormalInvite_VALUE, mine.getSceneType());
        JobHelper.waitUntil("B told of A's invitation", () -> told(server, b.uid, 1) != null);
        assertEquals(a, told(server, b.uid, 1).getSendUid());
        assertEquals(mine.getInviteId(), told(server, b.uid, 1).getContent().getInviteOnePlayerMsg().getInviteId());
        // A's chat stays open on the game panel; no card of A's own invitation is filed (nothing calls ChatMessageSender.sendInviteOnePlayerMsg)
        assertTrue(EconomyUi.top(main) == chat && Screen.shown("四子棋"));
        AppStartTest.screenshot(main, "battle-invited");
        unreadNoticeInItsFrame(chat);
        // back to the home screen
        while (!(JobHelper.first(main) instanceof MainFragment) && main.getSupportFragmentManager().popBackStackImmediate()) {
            JobHelper.idle();
        }
        JobHelper.waitForHome(main);

        // B asks again once the app's 10 s between invitation banners (by the wall clock) are over; A accepts this time
        JobHelper.waitUntil("10 s since the first banner", () -> System.currentTimeMillis()
                - com.zennoren.lib.sharepreference.SharePreferenceManager.getInstance().getUserSP().getLong("kaihei_invite_last_shown_timestamp", 0) > 10000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        match.invite(b.uid, invite);
        JobHelper.waitUntil("B's second invitation on A's screen", () -> Screen.viewOf(KaiheiInviteView2.class) != null && Screen.shown("四子棋"));
        Screen.click("接受");

        // the server pairs them and pushes the match result: it takes A into the battle, the app
        // starting the game activity with the battle page
        Intent launch = started(SolromexGameActivity.class.getName(), 1);
        Common.CBattleInitInfo battle = match.battle(a);
        assertEquals(b.uid, SingleBattleMatchFragment.getOtherUid(battle));
        assertTrue(match.invitesFor(a).isEmpty());
        assertEquals(GAME, launch.getIntExtra("game_id", 0));
        assertEquals(battle, Common.CBattleInitInfo.parseFrom(launch.getByteArrayExtra("game_init_info")));
        assertTrue(launch.getStringExtra("game_return_info"), launch.getStringExtra("game_return_info").contains(String.valueOf(b.uid)));
        // B hears of the acceptance in the chat with A
        assertEquals(a, told(server, b.uid, 4).getSendUid());

        // the game activity shows the battle page; its player loads the game's page
        SolromexGameActivity game = Robolectric.buildActivity(SolromexGameActivity.class, launch).setup().get();
        JobHelper.waitUntil("the battle page", () -> ((BaseFragmentActivity) game).getTopFragment() instanceof BattleGameFragment);
        JobHelper.idle();
        WebView player = ConsoleGameJobTest.webView(((BaseFragmentActivity) game).getTopFragment().getView());
        String url = FileArea.BASE + "/games/10006/index.html";
        JobHelper.waitUntil("the player loads the game's page", () -> url.equals(shadowOf(player).getLastLoadedUrl()));
        // the engine loads it (what the app sends the page waits for this)
        shadowOf(player).getWebViewClient().onPageStarted(player, url, null);
        shadowOf(player).getWebViewClient().onPageFinished(player, url);
        AppStartTest.screenshot(game, "battle-game");
        long id = battle.getBattleInfo().getBattleId();
        String info = ConsoleGameJobTest.call(player, "getBattleInfo", "{}");
        assertTrue(info, info.contains(String.valueOf(id)) && info.contains(String.valueOf(b.uid)));
        // the page's start set A's voice switch in the battle (2206)
        JobHelper.waitUntil("A's voice switch on the server", () -> match.voiceSwitchInfo(id).getUserListList().stream().anyMatch(u -> u.getUid() == a));

        // the page fetches its board picture from the game's CDN into its cache, asks the app's
        // loopback file server for its address (which starts it) and reads the picture from it
        server.area(FileArea.class).files().put("/games/10006/board.png", "棋盘".getBytes(StandardCharsets.UTF_8));
        String saved = PartyGameJobTest.call(player, "fileSystem.downloadFile", "{\"filePath\":\"" + FileArea.BASE + "/games/10006/board.png\",\"savePath\":\"board.png\"}", true);
        assertTrue(saved, saved.contains("filePath:board.png"));
        String host = PartyGameJobTest.call(player, "fileSystem.getDeviceHost", "{}", true);
        javax.net.ssl.HttpsURLConnection get = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://127.0.0.1:" + host.replaceAll(".*port:(\\d+).*", "$1")
                + "/getFile?filePath=board.png&token=" + host.replaceAll(".*token:(\\w+).*", "$1")).openConnection();
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, new javax.net.ssl.TrustManager[] {new javax.net.ssl.X509TrustManager() {
            public void checkClientTrusted(java.security.cert.X509Certificate[] c, String t) { }
            public void checkServerTrusted(java.security.cert.X509Certificate[] c, String t) { }
            public java.security.cert.X509Certificate[] getAcceptedIssuers() { return new java.security.cert.X509Certificate[0]; }
        }}, null);
        get.setSSLSocketFactory(tls.getSocketFactory());
        get.setHostnameVerifier((h, s) -> true);
        assertEquals("棋盘", new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // the page starts a web worker from the game's CDN and ends it: the worker's thread quits
        server.area(FileArea.class).files().put("/games/10006/worker.js", "onmessage = function(e) {};".getBytes(StandardCharsets.UTF_8));
        String worker = ConsoleGameJobTest.call(player, "worker.createWorker", "{\"scriptPath\":\"" + FileArea.BASE + "/games/10006/worker.js\"}").replaceAll("[\\\\\"]", "");
        assertTrue(worker, worker.matches("(?s).*workerId:\\d+.*"));
        String workerId = worker.replaceAll("(?s).*workerId:(\\d+).*", "$1");
        String ended = ConsoleGameJobTest.call(player, "worker.terminate", "{\"workerId\":" + workerId + "}");
        assertTrue(ended, ended.contains("terminate success"));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (workerId.equals(String.valueOf(t.getId()))) {
                t.join(5000);
                assertFalse(t.getName(), t.isAlive());
            }
        }
        // the page starts its frame sync: the app opens its loopback WebSocket for the frames
        String ws = PartyGameJobTest.call(player, "lockstep.initLockstep", "{}", true);
        assertTrue(ws, ws.matches(".*port:\\d+,url:ws://.*"));

        // A sends an emoji; B's comes back to A's page
        String sent = ConsoleGameJobTest.call(player, "sendBattleUserMessage", "{\"gameId\":" + GAME + ",\"battleId\":" + id + ",\"msgType\":1,\"msgId\":3}");
        assertTrue(sent, sent.contains("\"code\":0"));
        match.message(b.uid, Battle.SendBattleMsgReq.newBuilder().setBattleId(id).setGameId(GAME).setMsgType(1).setMsgId(5).build());
        JobHelper.waitUntil("B's emoji on A's page", () -> String.valueOf(shadowOf(player).getLastEvaluatedJavascript()).contains("onReceivedBattleUserMessage")
                && shadowOf(player).getLastEvaluatedJavascript().contains(String.valueOf(b.uid)));

        // A's page reports the game's end, A winning; B's game reports the same: the battle is
        // settled and A's result comes back to A's page
        String route = "{\"gameId\":" + GAME + ",\"gameRoomId\":" + id + ",\"gameSvrId\":0}";
        String reported = ConsoleGameJobTest.call(player, "commitLSGameResult", "{\"gameId\":" + GAME + ",\"battleResultFlag\":1,\"gameRoute\":" + route
                + ",\"gameResult\":{\"playerResultList\":[{\"uid\":\"" + a + "\",\"campId\":2,\"rank\":1,\"result\":1,\"score\":30},"
                + "{\"uid\":\"" + b.uid + "\",\"campId\":1,\"rank\":2,\"result\":2,\"score\":10}]}}");
        assertTrue(reported, reported.contains("\"code\":0"));
        LockstepGame.LSGameResult result = match.reports(id).get(a);
        assertEquals(2, result.getPlayerResultListCount());
        assertEquals(30, result.getPlayerResultList(0).getScore());
        match.report(b.uid, LockstepGame.LSReportGameResultReq.newBuilder().setGameRouteInfo(battle.getBattleInfo().getBattleAccessInfo().getGameRouteInfo())
                .setBattleResultFlag(1).setGameResult(result).build());
        JobHelper.waitUntil("A's result on A's page", () -> String.valueOf(shadowOf(player).getLastEvaluatedJavascript()).contains("onReceivedBattleResultInfo")
                && shadowOf(player).getLastEvaluatedJavascript().replace("\\", "").contains("\"score\":30"));

        // the page shares A's win; A cancels the share card
        shareAndCancel(player, GAME, "四子棋 胜利 +30", "battle-share");

        // A leaves the game
        String left = ConsoleGameJobTest.call(player, "exitLSGame", "{\"gameId\":" + GAME + ",\"gameRoute\":" + route + ",\"exitFlag\":0}");
        assertTrue(left, left.contains("exit lsGame success"));
        assertNull(match.battle(a));
        // and goes back to the app (2205): the game closes (its answer to the page is not waited for)
        PartyGameJobTest.call(player, "exitGameRoom", "{\"returnInfo\":" + launch.getStringExtra("game_return_info") + "}", false);
        JobHelper.waitUntil("the game closed", () -> game.isFinishing() && SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.None);

        // B waits in the queue of 四子棋 (as B did on the server); A opens the game's landing link:
        // the matching screen asks for a player (2301) and the server pairs A with B, whose match
        // result takes A into a new battle with B
        match.enqueue(b.uid, GAME, 1);
        RoomListJobTest.openLink(main, "solromex://landing?P=matchGame&gameId=" + GAME);
        GameMatchActivity matching = Robolectric.buildActivity(GameMatchActivity.class, started(GameMatchActivity.class.getName(), 0)).setup().get();
        JobHelper.waitUntil("A paired with B", () -> match.battle(a) != null && match.waiting(GAME, 1) == null);
        JobHelper.waitUntil("the match shown", () -> Screen.shown("匹配成功"));
        // B's avatar grows in (the test plays the display's frames of its animation); at its end A enters the game
        JobHelper.waitUntil("A entering the game", () -> {
            android.view.animation.Animation grow = matching.findViewById(R.id.singlebattle_match_other_avatar_container).getAnimation();
            if (grow != null) {
                grow.getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), new android.view.animation.Transformation());
            }
            return SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.Gaming;
        });
        AppStartTest.screenshot(matching, "battle-matched");
        matchWordsCentred(matching);
        // the status 匹配成功 stands above its sub-line 游戏即将开始
        assertTrue(matching.findViewById(R.id.singlebattle_match_status_txt).getBottom() <= matching.findViewById(R.id.singlebattle_match_status_subtxt).getTop());
        Intent relaunch = started(SolromexGameActivity.class.getName(), 1);
        Common.CBattleInitInfo matched = match.battle(a);
        assertEquals(b.uid, SingleBattleMatchFragment.getOtherUid(matched));
        assertEquals(matched, Common.CBattleInitInfo.parseFrom(relaunch.getByteArrayExtra("game_init_info")));
    }

    /**
     * The matched players stand side by side (A's avatar left of B's, on one line), each name centred under its own
     * avatar (within 2 dp), and the status lines centred on the screen; all 8 dp or more off the screen's edges.
     */
    private static void matchWordsCentred(GameMatchActivity matching) {
        float dp = matching.getResources().getDisplayMetrics().density;
        android.graphics.Rect self = KaiheiRoomJobTest.onScreen(matching.findViewById(R.id.singlebattle_match_self_avatar));
        android.graphics.Rect other = KaiheiRoomJobTest.onScreen(matching.findViewById(R.id.singlebattle_match_other_avatar));
        int width = matching.getWindow().getDecorView().getWidth();
        assertTrue("the two players side by side: A's avatar " + self + ", B's " + other, self.top == other.top && self.right <= other.left);
        StringBuilder off = new StringBuilder();
        int words = 0;
        int[] ids = {R.id.singlebattle_match_other_nick, R.id.singlebattle_match_self_nick, R.id.singlebattle_match_status_txt, R.id.singlebattle_match_status_subtxt};
        float[] centres = {other.centerX(), self.centerX(), width / 2f, width / 2f};
        for (int i = 0; i < ids.length; i++) {
            android.widget.TextView t = matching.findViewById(ids[i]);
            if (!t.isShown() || t.length() == 0 || t.getLayout() == null) {
                continue;
            }
            words++;
            float left = KaiheiRoomJobTest.onScreen(t).left + t.getTotalPaddingLeft() + t.getLayout().getLineLeft(0);
            float right = KaiheiRoomJobTest.onScreen(t).left + t.getTotalPaddingLeft() + t.getLayout().getLineRight(0);
            if (Math.abs((left + right) / 2 - centres[i]) > 2 * dp || left < 8 * dp || right > width - 8 * dp) {
                off.append(" '").append(t.getText()).append("' drawn ").append(left).append("-").append(right).append(" px, centre wanted at ").append(centres[i]).append(";");
            }
        }
        assertTrue("the match's words shown: " + words, words == 4);
        assertTrue("match words not centred under their avatars or on the screen (" + width + " px wide):" + off, off.length() == 0);
    }

    /**
     * The game page shares a card (showShareDialog with one card of the given text): the app opens its
     * share activity with the share card, whose cancel closes it. A tap within 500 ms (wall clock) of the last
     * guarded one is dropped (NoDoubleClickUtils), so the test waits that out before the call and the tap.
     */
    static void shareAndCancel(WebView page, int gameId, String text, String screen) throws Exception {
        JobHelper.waitTapGuard();
        String style = "{\"text\":\"" + text + "\",\"startX\":0.1,\"startY\":0.4,\"endX\":0.9,\"fontSize\":24,\"fontColor\":\"#333333\"}";
        String shared = PartyGameJobTest.call(page, "showShareDialog", "{\"gameId\":" + gameId + ",\"cardList\":[{\"textListBig\":[" + style
                + "],\"textListSmall\":[" + style + "]}]}", true);
        assertTrue(shared, shared.contains("show share dialog success"));
        Robolectric.buildActivity(ShareDialogActivity.class, started(ShareDialogActivity.class.getName(), 0)).setup();
        JobHelper.waitUntil("the share card", () -> ShadowDialog.getLatestDialog() instanceof HistoryShareDialog && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        DrawTextView drawn = PushSwitchJobTest.first((android.view.ViewGroup) card.getWindow().getDecorView(), DrawTextView.class);
        assertEquals(text, ((java.util.List<DrawTextView.TextItem>) MessageJobTest.field(drawn, "textItems")).get(0).text);
        assertTrue(LogoutJobTest.find(card.getWindow().getDecorView(), "取消").isShown());
        // the share targets show their words, on one line above 取消, 8 dp or more off the screen's edges (RankJobTest.nearSides)
        int[] cancel = new int[2], qq = new int[2], weChat = new int[2];
        LogoutJobTest.find(card.getWindow().getDecorView(), "取消").getLocationOnScreen(cancel);
        LogoutJobTest.find(card.getWindow().getDecorView(), "QQ").getLocationOnScreen(qq);
        LogoutJobTest.find(card.getWindow().getDecorView(), "微信").getLocationOnScreen(weChat);
        String near = RankJobTest.nearSides(card.getWindow().getDecorView(), card.findViewById(R.id.dialog_share_action_container), new int[1]);
        assertTrue("the share targets' words less than 8 dp off the screen's edges:" + near, LogoutJobTest.find(card.getWindow().getDecorView(), "微信").isShown()
                && qq[1] == weChat[1] && qq[0] != weChat[0] && weChat[1] < cancel[1] && near.isEmpty());
        // the card's own window (AppStartTest.screenshot draws an activity's window; the share activity's is empty)
        android.view.View root = card.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + screen + ".png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        JobHelper.waitTapGuard();
        LogoutJobTest.click(card, "取消");
        JobHelper.waitUntil("the share card closed", () -> !card.isShowing());
    }

    /** The 1v1 invite chat message of that step (3 refused, 4 accepted) in the user's mailbox. */
    private static Message.MsgRecord told(StandInServer server, long uid, int subType) {
        for (Message.MsgRecord record : server.area(MessageArea.class).mailbox(uid)) {
            if (record.getMsgType() == Message.MsgType.kMsgTypeInviteOnePlayer.getNumber() && record.getContent().getInviteOnePlayerMsg().getSubType() == subType) {
                return record;
            }
        }
        return null;
    }

    /** The next started activity of that class (and game type, for the game activity); others started meanwhile are passed over. */
    private static Intent started(String name, int gameType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        JobHelper.waitUntil(name + " started", () -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && name.equals(next.getComponent().getClassName())
                        && (gameType == 0 || next.getIntExtra("game_type", 0) == gameType)) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
