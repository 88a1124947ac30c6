package com.tencent.solromex;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.tencent.solromex.social.core.web.AnchorWebGameLogic;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorLaunchGameMessage;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorUbbMessage;
import com.tencent.solromex.social.module.main.MainActivity;
import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import solromex.Chat;
import standin.server.AnchorRoomArea;
import standin.server.FileArea;
import standin.server.ShopArea;
import standin.server.FmArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Party games in voice rooms: A hosts the programme on air in the station's voice room;
 * from the room's game button A opens the game chooser, picks 你画我猜 (the room game the chooser
 * offers) and its mode; the launch (607) makes it the room's game on the server, which every
 * member's poll (601) gets, and A's room says the game has been launched. The game is an H5 page
 * (on the stand-in's file store, where the shipped game list points it) that the room's game
 * player loads. No page script runs here, so the test plays the page: it calls the app through the
 * "_dsbridge" interface the player registers on its WebView. A and B (on a seat, as B "did" on the
 * server) ready, A starts the round (607: ready, start, then the room's game route), the page posts
 * the round's result to the room chat, shares it (the share card opens, A cancels it), gives B a gift paid from A's balance (1516; refused when it is short),
 * closes its page (closeH5; the game closes in the room, 607, and the room's game button opens the chooser
 * again, where A picks the game anew), and dismissing the game closes it (607) and the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartyGameJobTest {

    @Test
    public void hostLaunchesDrawAndGuess() throws Exception {
        StandInServer server = JobHelper.server();
        JobHelper.bindMainProcessService();
        // the draw-and-guess page on this machine's file store, where the shipped game list points the game
        String page = FileArea.BASE + "/games/draw/index.html";
        server.area(FileArea.class).files().put("/games/draw/index.html", "<html><body>你画我猜</body></html>".getBytes(StandardCharsets.UTF_8));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("party-a");
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("Party FM", server.userFor("party-a").uid, "Game night", now - 60, now + 3600);

        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("A's station room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("Party FM") && Screen.view(R.id.fm_game_image) != null && Screen.view(R.id.fm_game_image).isShown());
        // B comes into the room and takes a seat
        StandInServer.User b = server.userFor("party-b");
        server.area(AnchorRoomArea.class).enter(b.uid, room);
        server.area(AnchorRoomArea.class).command(b.uid, room, Chat.ChatCmdReq.newBuilder().setInSpeakingCmd(Chat.InSpeakingCmd.getDefaultInstance()).build(), 1);
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("互动云游戏");
        // the room games sit below the sheet's fold: A swipes the list up
        while (!Screen.shown("你画我猜") && EconomyUi.scrollDown(Screen.viewOf(GameChooseView.class))) {
            JobHelper.idle();
        }
        Screen.waitShown("你画我猜");
        // once the chooser's sheet has slid up
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppStartTest.screenshot(main, "party-game-chooser");
        chooserTitleRowsInsetWithoutBand();
        Screen.click("你画我猜");
        JobHelper.waitUntil("draw-and-guess launched in the room", () -> server.area(AnchorRoomArea.class).game(room) != null);
        JobHelper.waitUntil("the room's chat tells of the launch", () -> Screen.viewOf(AnchorLaunchGameMessage.class) != null
                && ((TextView) MessageJobTest.field(Screen.viewOf(AnchorLaunchGameMessage.class), "systemTextView")).getText().toString().startsWith("我 发起了 你画我猜 游戏"));
        AppStartTest.screenshot(main, "party-game-launched");
        assertEquals(1, server.area(AnchorRoomArea.class).game(room).getGameId());

        // the room's game player loads the game's page
        AnchorRoomFragment fragment = (AnchorRoomFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the game's page in the room's game player", () -> {
            IGamePlayer player = ((AnchorWebGameLogic) MessageJobTest.field(fragment, "webGameLogic")).getGamePlayer();
            WebView web = player == null ? null : ConsoleGameJobTest.webView(player.getPlayerView());
            return web != null && web.isShown() && page.equals(shadowOf(web).getLastLoadedUrl());
        });
        AppStartTest.screenshot(main, "draw-and-guess");
        // the game's panel lies right under the room's title bar, in place of the seats
        assertEquals(Screen.view(R.id.anchor_title_bar).getBottom(), Screen.view(R.id.webview_view_container).getTop());
        WebView web = ConsoleGameJobTest.webView(((AnchorWebGameLogic) MessageJobTest.field(fragment, "webGameLogic")).getGamePlayer().getPlayerView());
        long a = server.userFor("party-a").uid;
        String roomInfo = call(web, "getRoomInfo", "{}");
        assertTrue(roomInfo, roomInfo.contains("hostUid:" + a) && roomInfo.contains("uid:" + b.uid + ",positionId:1"));

        // A and B ready; A starts the round
        String ready = call(web, "userReady", "{\"uid\":" + a + ",\"status\":1}");
        assertTrue(ready, ready.contains("code:0"));
        // one player ready is too few: the server refuses the start with the app's code for it, and A is told why
        org.robolectric.shadows.ShadowToast.reset();
        String early = call(web, "startGame", "{}");
        assertTrue(early, early.contains("code:6000017"));
        JobHelper.waitUntil("the refusal's reason", () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), "准备人数不足") != null);
        server.area(AnchorRoomArea.class).command(b.uid, room, Chat.ChatCmdReq.newBuilder().setDoGameReadyCmd(Chat.DoGameReadyCmd.newBuilder().setReadyStatus(1)).build(), 2);
        assertEquals(2, server.area(AnchorRoomArea.class).ready(room).size());
        String start = call(web, "startGame", "{}");
        assertTrue(start, start.contains("code:0"));
        assertEquals(room, server.area(AnchorRoomArea.class).gameRoute(room).getGameRoomId());
        JobHelper.waitUntil("the room's chat tells the game has started", () -> Screen.viewOf(AnchorUbbMessage.class) != null
                && ((TextView) MessageJobTest.field(Screen.viewOf(AnchorUbbMessage.class), "messageTextView")).getText().toString().matches(".*你画我猜.*游戏开始.*"));
        String status = call(web, "getGameStatus", "{}");
        assertTrue(status, status.contains("gameStatus:3") && status.contains("gameRoomId:" + room));

        // the page posts the round's result to the room chat
        call(web, "postMessage", "{\"text\":\"party-b 猜中了：苹果\",\"sendUid\":" + b.uid + "}");
        JobHelper.waitUntil("the round's result in the room's chat", () -> Screen.shown("party-b 猜中了：苹果"));
        AppStartTest.screenshot(main, "party-round-result");
        // the launch line's own words (发起了, 游戏) stand light on the room's ground
        TextView launched = (TextView) MessageJobTest.field(Screen.viewOf(AnchorLaunchGameMessage.class), "systemTextView");
        android.graphics.Rect launchedAt = KaiheiRoomJobTest.onScreen(launched);
        int ground = android.graphics.BitmapFactory.decodeFile("target/screens/party-round-result.png").getPixel(launchedAt.left + 2, launchedAt.centerY());
        double launchedContrast = VoiceRoomCreateJobTest.contrast(launched.getCurrentTextColor(), ground);
        assertTrue(String.format("the launch line's words #%08X on the room's #%06X: contrast %.1f", launched.getCurrentTextColor(), ground & 0xFFFFFF, launchedContrast), launchedContrast >= 4.5);
        gameRowsAndOnlineCountInset(Screen.view(R.id.listview), Screen.view(R.id.online_num_text));
        gameStatusRowWithoutBareDivider(Screen.view(R.id.anchor_appgame_status_container));
        // the page shares the round; A cancels the share card
        BattleGameJobTest.shareAndCancel(web, 1, "party-b 猜中了：苹果", "party-share");
        // the share card's activity has finished: A is back on the room's activity, which the system resumes (Robolectric
        // resumes none by itself)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "performResume", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "shareClosed"));

        // the page gives B a flower (1 coin, new_gift_conf) from A's balance of 1 (1516); a second is refused
        server.area(ShopArea.class).add(a, 1);
        String gift = call(web, "sendGift", "{\"receiverId\":\"" + b.uid + "\",\"giftId\":1,\"num\":1}");
        assertTrue(gift, gift.startsWith("{code:0,data:{remainCoinAmmount:0,remainCoinAmount:0"));
        assertEquals(1, (int) server.area(ShopArea.class).gifts(b.uid).get(1));
        String shortOf = call(web, "sendGift", "{\"receiverId\":\"" + b.uid + "\",\"giftId\":1,\"num\":1}");
        assertTrue(shortOf, shortOf.startsWith("{code:1506001,msg:乐贝余额不足"));
        assertEquals(0, server.area(ShopArea.class).balance(a));

        // rewarded video ads: Robolectric loads no page, so the WebView's page start and finish are played
        // here; from the finish on, with the runtime's bridge in it, the page gets the app's events
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        // the page asks to show a rewarded video before it has one loaded (ad "1", never created): the show is
        // refused (code 4014: not ready; uuid 0: no such ad), no reward, and the page hears the ad error (status 0)
        // once it has finished
        assertEquals("{code:4014,data:{uuid:0,gameId:0}}", call(web, "rewardedVideoAd.showRewardedVideoAd", "{\"uuid\":\"1\"}"));
        assertEquals(null, heardAd(web));
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("{\"status\":0,\"uuid\":\"0\",\"errorParam\":{\"errorCode\":4014}}", heardAd(web));
        String valid = call(web, "rewardedVideoAd.isAdValid", "{\"uuid\":\"1\"}");
        assertTrue(valid, valid.startsWith("{code:0,data:{uuid:0,isValid:false"));
        // the page creates a rewarded video (the user's login info comes through the main process's service), loads
        // it, shows it, asks if it is valid and destroys it
        String created = call(web, "rewardedVideoAd.createRewardedVideoAd", "{\"placementId\":\"9001\",\"developerId\":\"1001\",\"developerGameId\":\"2002\"}");
        assertTrue(created, created.matches("\\{code:0,data:\\{uuid:\\d+,.*"));
        String ad = created.replaceAll(".*uuid:(\\d+).*", "$1");
        String loaded = call(web, "rewardedVideoAd.loadRewardedVideoAd", "{\"uuid\":\"" + ad + "\"}");
        assertTrue(loaded, loaded.startsWith("{code:0,data:{uuid:" + ad + ","));
        // the ad network answers the load: no ad (-1); the page hears it
        stepUntil("the page hears the load failed", () -> heardAd(web) != null);
        assertEquals("{\"status\":0,\"uuid\":\"" + ad + "\",\"errorParam\":{\"errorCode\":-1}}", heardAd(web));
        // showing it: not answered, the page hears 4014 (not ready), no reward
        assertEquals(null, call(web, "rewardedVideoAd.showRewardedVideoAd", "{\"uuid\":\"" + ad + "\"}", false));
        assertEquals("{\"status\":0,\"uuid\":\"" + ad + "\",\"errorParam\":{\"errorCode\":4014}}", heardAd(web));
        assertTrue(call(web, "rewardedVideoAd.isAdValid", "{\"uuid\":\"" + ad + "\"}").startsWith("{code:0,data:{uuid:" + ad + ",isValid:false"));
        assertTrue(call(web, "rewardedVideoAd.destoryRewardedVideoAd", "{\"uuid\":\"" + ad + "\"}").startsWith("{code:0,data:{uuid:" + ad + ","));

        // the page closes itself (closeH5): the page goes, the game closes in the room (607), and the room's
        // game button opens the game chooser again, where A picks draw-and-guess anew
        String closed = call(web, "closeH5", "{}");
        assertTrue(closed, closed.contains("code:0"));
        JobHelper.waitUntil("the game closed in the room", () -> server.area(AnchorRoomArea.class).game(room) == null);
        JobHelper.waitUntil("the game's page closed", () -> !web.isShown());
        JobHelper.waitUntil("the room's game button back", () -> Screen.view(R.id.fm_game_image) != null);
        // the button refuses a tap within 500 ms of an earlier one (NoDoubleClickUtils reads the wall clock)
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("互动云游戏");
        while (!Screen.shown("你画我猜") && EconomyUi.scrollDown(Screen.viewOf(GameChooseView.class))) {
            JobHelper.idle();
        }
        Screen.waitShown("你画我猜");
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof GameChooseDialog && chooser.isShowing());
        // the chooser's own window (AppStartTest.screenshot draws the activity's), once its sheet has slid up
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.View sheet = chooser.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(Math.max(1, sheet.getWidth()), Math.max(1, sheet.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        sheet.draw(new android.graphics.Canvas(shot));
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/party-closed-chooser.png")) {
            shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // and so does the game's tile after the button's
        JobHelper.waitTapGuard();
        Screen.click("你画我猜");
        JobHelper.waitUntil("draw-and-guess launched again", () -> server.area(AnchorRoomArea.class).game(room) != null);
        JobHelper.waitUntil("the game's page in the room's game player again", () -> {
            IGamePlayer player = ((AnchorWebGameLogic) MessageJobTest.field(fragment, "webGameLogic")).getGamePlayer();
            WebView again = player == null ? null : ConsoleGameJobTest.webView(player.getPlayerView());
            return again != null && again.isShown() && page.equals(shadowOf(again).getLastLoadedUrl());
        });
        WebView relaunched = ConsoleGameJobTest.webView(((AnchorWebGameLogic) MessageJobTest.field(fragment, "webGameLogic")).getGamePlayer().getPlayerView());

        // the game is dismissed: it closes in the room and the player goes
        call(relaunched, "dismissGame", "{}", false);
        JobHelper.waitUntil("the game closed in the room", () -> server.area(AnchorRoomArea.class).game(room) == null);
        JobHelper.waitUntil("the game's player gone", () -> ((AnchorWebGameLogic) MessageJobTest.field(fragment, "webGameLogic")).getGamePlayer() == null
                && Screen.view(R.id.webview_view_container) == null);
    }

    /**
     * The room's game status row, which AnchorRoomFragment shows over a room game and AppGameStatusViewWrapper fills
     * only for app and match games, shows its divider only with the counts on either side of it (no lone "/").
     */
    private static void gameStatusRowWithoutBareDivider(android.view.View row) {
        StringBuilder words = new StringBuilder();
        int[] ids = {R.id.anchor_appgame_status_content, R.id.anchor_appgame_status_ready_player_num,
                R.id.anchor_appgame_status_total_player_num_middle, R.id.anchor_appgame_status_total_player_num};
        for (int id : ids) {
            TextView text = row.findViewById(id);
            words.append(text.isShown() ? text.getText() : "").append('|');
        }
        TextView divider = row.findViewById(R.id.anchor_appgame_status_total_player_num_middle);
        boolean bare = divider.isShown() && divider.length() > 0
                && (((TextView) row.findViewById(R.id.anchor_appgame_status_ready_player_num)).length() == 0
                || ((TextView) row.findViewById(R.id.anchor_appgame_status_total_player_num)).length() == 0);
        android.graphics.Rect at = KaiheiRoomJobTest.onScreen(divider);
        assertTrue("the game status row shown " + row.isShown() + ", reading '" + words + "': its divider at " + at + " without the counts", !bare);
    }

    /**
     * The room chat's game rows (the launch line and the game's own lines) and the online count shown over the game
     * start their words at least 8 dp off the screen's left edge, as the room's other chat rows and its title do.
     */
    private static void gameRowsAndOnlineCountInset(android.view.View list, android.view.View online) {
        float dp = list.getResources().getDisplayMetrics().density;
        StringBuilder near = new StringBuilder();
        int launch = 0, game = 0;
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            android.view.View row = ((android.view.ViewGroup) list).getChildAt(i);
            AnchorLaunchGameMessage l = row instanceof AnchorLaunchGameMessage ? (AnchorLaunchGameMessage) row : null;
            AnchorUbbMessage u = row instanceof AnchorUbbMessage ? (AnchorUbbMessage) row : null;
            if (l == null && u == null) {
                continue;
            }
            launch += l != null ? 1 : 0;
            game += u != null ? 1 : 0;
            TextView words = row.findViewById(l != null ? R.id.system_text : R.id.message_text);
            int start = KaiheiRoomJobTest.onScreen(words).left + words.getTotalPaddingLeft();
            if (words.isShown() && words.length() > 0 && start < 8 * dp) {
                near.append(" '").append(words.getText()).append("' at ").append(start).append(" px;");
            }
        }
        TextView count = (TextView) online;
        int countStart = KaiheiRoomJobTest.onScreen(count).left + count.getTotalPaddingLeft();
        if (countStart < 8 * dp) {
            near.append(" the online count '").append(count.getText()).append("' at ").append(countStart).append(" px;");
        }
        boolean countShown = count.isShown() && count.length() > 0;
        assertTrue("launch rows " + launch + ", game rows " + game + ", online count shown " + countShown, launch > 0 && game > 0 && countShown);
        assertTrue("game rows' and online count's words less than 8 dp (" + 8 * dp + " px) off the screen's edge:" + near, near.length() == 0);
    }

    /** The rewarded video's status the page last heard (the event's data), or null when its last message is another. */
    private static String heardAd(WebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("window._handleMessageFromNative(")) {
            return null;
        }
        org.json.JSONObject event = new org.json.JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        return "onRewardedVideoAdStatusChange".equals(event.getString("method"))
                ? new org.json.JSONObject(new org.json.JSONArray(event.getString("data")).getString(0)).getJSONObject("data").toString() : null;
    }

    /** The page's call of an app method through the player's "_dsbridge" interface; the answer it gets back (without quotes). */
    private static String call(WebView web, String method, String data) throws Exception {
        return call(web, method, data, true);
    }

    static String call(WebView web, String method, String data, boolean answered) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String callback = "cb" + method.replace(".", "_") + System.nanoTime();
        call.invoke(bridge, method, "{\"data\":" + data + ",\"_dscbstub\":\"" + callback + "\"}");
        String[] answer = new String[1];
        java.util.concurrent.Callable<Boolean> got = () -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains(callback + "(")) {
                String json = js.substring(js.indexOf(callback + "(") + callback.length() + 1, js.indexOf(");"));
                answer[0] = String.valueOf(new org.json.JSONObject(json).opt("data")).replace("\"", "");
            }
            return !answered || answer[0] != null;
        };
        // an answer given at once is read before the page's next events can follow it
        if (!got.call()) {
            stepUntil("the app answers " + method, got);
        }
        return answer[0];
    }

    /**
     * Runs the main thread's tasks one at a time (the clock moving on when none is due) until the condition holds
     * after one of them: a page's message is read before a later task (a room event) can follow it.
     */
    private static void stepUntil(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The chooser's section title (互动云游戏, 免下载一起玩 beside it) reads title first, its row no higher than its words; the chooser's words and
     * pictures lie at least 8 dp in from the screen's sides;
     * the game row under it (你画我猜) holds no empty line that takes height.
     */
    private static void chooserTitleRowsInsetWithoutBand() {
        TextView title = Screen.text("互动云游戏"), sub = Screen.text("免下载一起玩");
        android.view.View row = (android.view.View) title.getParent();
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(row.getRootView(), (android.view.View) row.getParent(), looked);
        android.graphics.Rect titleAt = KaiheiRoomJobTest.onScreen(title), subAt = KaiheiRoomJobTest.onScreen(sub);
        android.view.View entrance = Screen.text("你画我猜");
        while (entrance.getId() != R.id.item_game_entrance_view) {
            entrance = (android.view.View) entrance.getParent();
        }
        android.view.ViewGroup game = (android.view.ViewGroup) entrance.getParent();
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < game.getChildCount(); i++) {
            android.view.View v = game.getChildAt(i);
            if (v instanceof TextView && v.isShown() && ((TextView) v).length() == 0 && v.getHeight() > 0) {
                blank.append(' ').append(v.getResources().getResourceEntryName(v.getId())).append(' ').append(v.getHeight()).append(" px;");
            }
        }
        assertTrue("the title row " + KaiheiRoomJobTest.onScreen(row) + ": title " + titleAt + ", sub-title " + subAt + "; words less than 8 dp off the screen's edges:" + near
                + "; empty lines in the game row:" + blank, near.isEmpty() && blank.length() == 0 && subAt.left >= titleAt.right
                && row.getHeight() <= Math.max(titleAt.height(), subAt.height()) + row.getPaddingTop() + row.getPaddingBottom());
    }
}
