package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast;
import com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcastReceiver;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.youshengshu.YouShengShuPageFragment;
import com.tencent.solromex.widget.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import standin.server.FileArea;
import standin.server.RankArea;
import standin.server.ShopArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Console H5 games: a landing link to a single-player game opens the game activity, whose
 * console game page shows the game player of the H5 runtime (started by GamePlayerRuntimeIniter).
 * The shipped game list names the game's page (CDN root and file) on this machine's file store,
 * where the test puts 2048's page, which the player loads. No page script runs here, so the test plays
 * the page through the player's "_dsbridge" interface: the page shows the game's rank list, the
 * week's 2048 board (1211) counted from the results on the server, with A's own place. The page's
 * score report goes through the main process's service, whose binder the test hands to Robolectric
 * as the system would: A's new score reaches the server (1210), A's place (asked through the same
 * service) and the board show it.
 * Then the lock state of paid games (数独 and 扫雷 in the shipped game list): the create-room window's
 * audiobook entry opens its page (shipped client conf), which carries the launch bridge; a locked game is unlocked with A's coins (the server's
 * balance goes down, the prop is in A's bag, the game is open), and a dearer one is refused for the
 * short balance, which stays.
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
        String book = offerAudiobook();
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

        // the page starts a web worker from its script and ends it: the runtime's worker API answers
        java.io.File script = new java.io.File(com.zennoren.lib.utils.EnvironmentUtil.getSDParentPath(), "web-mobile/worker-2048.js");
        script.getParentFile().mkdirs();
        java.nio.file.Files.write(script.toPath(), "// 2048 worker\nonmessage = function(e) {};\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
        String worker = call(player, "worker.createWorker", "{\"scriptPath\":\"web-mobile/worker-2048.js\"}").replaceAll("[\\\\\"]", "");
        assertTrue(worker, worker.matches("(?s).*workerId:\\d+.*"));
        // the worker's crash handler is its own: the process's stays
        assertEquals(crashes, Thread.getDefaultUncaughtExceptionHandler());
        String ended = call(player, "worker.terminate", "{\"workerId\":" + worker.replaceAll("(?s).*workerId:(\\d+).*", "$1") + "}");
        assertTrue(ended, ended.contains("terminate success"));
        // the ended worker's thread quits
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (worker.replaceAll("(?s).*workerId:(\\d+).*", "$1").equals(String.valueOf(t.getId()))) {
                t.join(5000);
                assertFalse(t.getName(), t.isAlive());
            }
        }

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
        // the row is one line: rank, avatar, name and score side by side
        View rankNum = self.findViewById(R.id.rank_num), head = self.findViewById(R.id.avatar), who = self.findViewById(R.id.name), score = EconomyUi.text(self, "4096");
        assertTrue(rankNum.getRight() <= head.getLeft() && head.getRight() <= who.getLeft() && who.getRight() <= score.getLeft() && score.getTop() < who.getBottom() && who.getTop() < score.getBottom());

        // lock and unlock: the create-room window's audiobook entry opens the
        // audiobook page, whose launch bridge asks the paid games' lock state (the bag on the server, 1501)
        // and unlocks one with the goods of its prop (1506, paid from A's coins on the server)
        ShopArea shop = server.area(ShopArea.class);
        shop.add(a.uid, 40);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the launches before this one
        }
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the entertainment room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment && EconomyUi.top(main).isResumed());
        TitleBar bar = ((KaiheiRoomFragment) EconomyUi.top(main)).getTitleBar();
        JobHelper.waitUntil("the create button", () -> MessageJobTest.field(bar, "rightComponent") != null);
        Screen.waitTapGuard();
        ViewComponent create = (ViewComponent) MessageJobTest.field(bar, "rightComponent");
        create.getProp().onClickListener.onClick(create, null);
        JobHelper.waitUntil("the create-room window's audiobook entry", () -> Screen.view(R.id.tianmei_youshengshu_icon) != null
                && Screen.view(R.id.tianmei_youshengshu_icon).isShown());
        AppStartTest.screenshot(main, "console-game-create-window");
        // the window has a ground, and its entries show their words (its close button a picture) on the screen
        View window = (View) Screen.view(R.id.scroll).getParent();
        assertTrue("ground", window.getBackground() != null && window.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        for (int id : new int[] {R.id.root_add_friend_icon, R.id.root_group_chat_icon, R.id.root_scan_qrcode_icon, R.id.root_user_report_icon, R.id.tianmei_youshengshu_txt}) {
            View entry = Screen.view(id);
            assertTrue(String.valueOf(entry), entry instanceof TextView && ((TextView) entry).getText().length() > 0 && entry.getHeight() > 0
                    && entry.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        View close = Screen.view(R.id.root_create_close_img), bookIcon = Screen.view(R.id.tianmei_youshengshu_icon);
        assertTrue(close instanceof android.widget.ImageView && ((android.widget.ImageView) close).getDrawable() != null && close.getHeight() > 0
                && bookIcon.getHeight() > 0 && bookIcon.getGlobalVisibleRect(new android.graphics.Rect()));
        Screen.click(Screen.view(R.id.tianmei_youshengshu_icon));
        Intent[] bookIntent = new Intent[1];
        JobHelper.waitUntil("the audiobook page started", () -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && SolromexGameActivity.class.getName().equals(started.getComponent().getClassName())) {
                    bookIntent[0] = started;
                }
            }
            return bookIntent[0] != null;
        });
        assertEquals(4, bookIntent[0].getIntExtra("game_type", 0));
        SolromexGameActivity audiobook = Robolectric.buildActivity(SolromexGameActivity.class, bookIntent[0]).setup().get();
        JobHelper.waitUntil("the audiobook page", () -> ((BaseFragmentActivity) audiobook).getTopFragment() instanceof YouShengShuPageFragment);
        JobHelper.idle();
        WebView bookPlayer = webView(((BaseFragmentActivity) audiobook).getTopFragment().getView());
        assertNotNull("the audiobook page's player", bookPlayer);
        JobHelper.waitUntil("the player loads the audiobook's page", () -> String.valueOf(shadowOf(bookPlayer).getLastLoadedUrl()).startsWith(book));
        AppStartTest.screenshot(audiobook, "console-game-lock");

        // 数独 (10003) is locked: not in A's bag on the server; its unlock costs 30 (goods 3 of the shop config)
        String locked = call(bookPlayer, "launch.queryGameLockState", "{\"bizGameId\":10003}").replaceAll("[\\\\\"]", "");
        assertTrue(locked, locked.contains("code:0") && locked.contains("isOpen:false") && locked.contains("price:30"));
        String unlocked = PartyGameJobTest.call(bookPlayer, "launch.doUnLockGameState", "{\"bizGameId\":10003}", true);
        assertTrue(unlocked, unlocked.contains("isSuccess:true"));
        assertEquals(10, shop.balance(a.uid));
        assertEquals(Integer.valueOf(1), shop.bag(a.uid).get(9001));
        String open = call(bookPlayer, "launch.queryGameLockState", "{\"bizGameId\":10003}").replaceAll("[\\\\\"]", "");
        assertTrue(open, open.contains("code:0") && open.contains("isOpen:true"));

        // 扫雷 (10004) costs 50: with 10 coins left the server refuses it, and the balance stays
        String dear = call(bookPlayer, "launch.queryGameLockState", "{\"bizGameId\":10004}").replaceAll("[\\\\\"]", "");
        assertTrue(dear, dear.contains("isOpen:false") && dear.contains("price:50"));
        String refused = call(bookPlayer, "launch.doUnLockGameState", "{\"bizGameId\":10004}").replaceAll("[\\\\\"]", "");
        assertTrue(refused, refused.contains("code:1506001") && refused.contains("乐贝余额不足"));
        assertEquals(10, shop.balance(a.uid));
        assertEquals(null, shop.bag(a.uid).get(9002));
    }

    /**
     * Below Android 13 the game runtime's inter-process channel hears only senders holding the app's own signature
     * permission, and still hears the app's own events.
     */
    @Test
    public void interProcessChannelBelowAndroid13HearsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object[] heard = new Object[1];
        TNHInterProcessBroadcastReceiver receiver = new TNHInterProcessBroadcastReceiver() {
            @Override
            public void onReceive(Object data, int processId, String processName) {
                heard[0] = data;
            }
        };
        int sdk = android.os.Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", android.os.Build.VERSION_CODES.S_V2);
        try {
            TNHInterProcessBroadcast.init(app, receiver);
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        String required = "not registered";
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == receiver) {
                required = wrapper.broadcastPermission;
            }
        }
        assertEquals(Manifest.permission.BROADCAST, required);
        TNHInterProcessBroadcast.post("4096");
        JobHelper.idle();
        assertEquals("4096", heard[0]);
    }

    /** The audiobook's page on the file store, where the shipped client conf points it; returns the page's address. */
    private static String offerAudiobook() throws Exception {
        JobHelper.server().area(FileArea.class).files().put("/books/30101/index.html", "<html><body>有声书</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return FileArea.BASE + "/books/30101/index.html";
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
