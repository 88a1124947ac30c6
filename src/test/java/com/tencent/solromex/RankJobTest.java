package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.rank.GroupRankFragment;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import solromex.Article;
import solromex.Recommend;
import standin.server.ArticleArea;
import standin.server.FriendArea;
import standin.server.RankArea;
import standin.server.RecommendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rankings: the rank page (landing link gameRank, the overall board) shows the game-activity
 * board counted from the games the users reported, with the signed-in user's own place; the feed
 * experts' tab, the board of this week's posts; a web game's board (link gameType 2) of its scores;
 * 王者荣耀's team-up board (link gameType 1) of the team-up games its server reported;
 * the room experts' tab (its boards from the config) of this week's games; A, a GM, switches the
 * board's game to last week's board (the games reported the week before);
 * A switches the board's game by 切换 between 游戏活跃榜 and 王者荣耀 and back, each showing its own rows and own place;
 * a group chat's plus, 群排行: the members' grade, hero, CALL (none stored: empty) and team-up games boards.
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
        // last week's games (the week before this one): c two, b one, a none
        long lastWeek = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).minusDays(3).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        ranks.report(c.uid, 1001, 8, lastWeek);
        ranks.report(c.uid, 1001, 9, lastWeek + 60);
        ranks.report(b.uid, 1001, 4, lastWeek);
        // A is a GM of level 2 (the game switcher offers GMs last week's board)
        a.gm = true;
        a.gmLevel = 2;
        // this week's posts: a two, c one (b none)
        for (StandInServer.User u : new StandInServer.User[]{a, a, c}) {
            server.area(ArticleArea.class).add(u.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("rank post").build());
        }

        // A's group: A and B have a game role (B the higher grade), both play hero 105 (B the higher fight score)
        for (StandInServer.User u : new StandInServer.User[]{a, b}) {
            solromex.GameRoleInfoOuterClass.GameRoleAbsInfo role = solromex.GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                    .setArea(1).setPartition(1).setGradeLevel(u == a ? 15 : 20).setRoleName(u.nick).build();
            u.extra.put("smobaRoles", new java.util.ArrayList<>(java.util.Collections.singletonList(role)));
            u.extra.put("smobaRole", role);
            u.extra.put("smobaHeroes:1:1", java.util.Collections.singletonList(solromex.GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder()
                    .setHeroId(105).setFightScore(u == a ? 3000 : 5000).build()));
        }
        for (StandInServer.User other : new StandInServer.User[]{b, c}) {
            server.area(FriendArea.class).follow(a.uid, other.uid);
            server.area(FriendArea.class).follow(other.uid, a.uid);
        }

        MainActivity first = JobHelper.startAndSignIn("rank-a");
        first.finish();
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("solromex://landing?P=gameRank&gameType=0&gameId=0");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MainActivity main = controller.get();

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
        ownAtBottom(page, self);
        // the white page's status bar shows dark icons
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // its counts side by side, not drawn over each other
        assertTrue(self.findViewById(R.id.score).getRight() <= self.findViewById(R.id.second_score).getLeft() && self.findViewById(R.id.second_score).getRight() <= self.findViewById(R.id.active_score).getLeft());
        // the week's activity score marked by its icon just before it (the code gives the icon no picture: the layout's)
        android.widget.ImageView activeIcon = self.findViewById(R.id.active_icon);
        assertTrue("the activity icon " + activeIcon.getWidth() + "x" + activeIcon.getHeight() + " at " + activeIcon.getLeft() + "-" + activeIcon.getRight() + ", score from " + self.findViewById(R.id.active_score).getLeft(),
                activeIcon.getDrawable() != null && activeIcon.isShown() && activeIcon.getWidth() > 0 && activeIcon.getHeight() > 0
                        && self.findViewById(R.id.second_score).getRight() <= activeIcon.getLeft() && activeIcon.getRight() <= self.findViewById(R.id.active_score).getLeft());
        // the header: the three boards' backgrounds (cross-faded) in one place behind the title bar, the board tabs below it, the boards below them
        View[] heads = {page.findViewById(R.id.rank_head_first), page.findViewById(R.id.rank_head_second), page.findViewById(R.id.rank_head_third)};
        View titleBar = page.findViewById(R.id.title_bar), indicator = page.findViewById(R.id.magic_indicator), boards = page.findViewById(R.id.view_pager);
        String header = "heads at " + top(heads[0], page) + ", " + top(heads[1], page) + ", " + top(heads[2], page) + "; title " + top(titleBar, page) + "-" + (top(titleBar, page) + titleBar.getHeight())
                + ", tabs " + top(indicator, page) + "-" + (top(indicator, page) + indicator.getHeight()) + ", boards from " + top(boards, page);
        assertTrue(header, top(heads[0], page) == top(titleBar, page) && top(heads[1], page) == top(titleBar, page) && top(heads[2], page) == top(titleBar, page)
                && top(indicator, page) >= top(titleBar, page) + titleBar.getHeight() && top(boards, page) >= top(indicator, page) + indicator.getHeight());
        // each board tab's name shown within the tab strip (not pushed below it by the tab's icon)
        for (String name : new String[]{"游戏活跃榜", "房间达人榜", "动态达人榜"}) {
            View tabName = EconomyUi.text(indicator, name);
            assertNotNull(name, tabName);
            assertTrue(name + " at " + top(tabName, indicator) + "-" + (top(tabName, indicator) + tabName.getHeight()) + " in tabs of " + indicator.getHeight(),
                    tabName.isShown() && tabName.getHeight() > 0 && top(tabName, indicator) >= 0 && top(tabName, indicator) + tabName.getHeight() <= indicator.getHeight());
        }
        countsAndSwitchNamed(page, EconomyUi.row(EconomyUi.text(list, "乙玩家")), self);
        AppStartTest.screenshot(main, "ranks");
        checkTitleReads(titleBar, "ranks");
        // c, third, further down the list
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView) list;
        JobHelper.waitUntil("c further down the list", () -> {
            if (EconomyUi.text(rows, "丙玩家") != null) {
                return true;
            }
            rows.scrollBy(0, rows.getHeight() / 2);
            return false;
        });

        // the feed experts' board (1209, counted from the posts): a first, c second, b not on it
        View tab = EconomyUi.text(page, "动态达人榜");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        Screen.click(tab);
        View feed = board(main, TotalRankFragment.class, "rank_type", 4, "甲玩家", "丙玩家", "乙玩家", "1");
        // another's row leads to that user's posts by its labelled button, after the name
        View cRow = EconomyUi.row(EconomyUi.text(EconomyUi.list(feed), "丙玩家"));
        assertTrue(EconomyUi.text(cRow, "查看动态") != null && cRow.findViewById(R.id.check_article_container).getLeft() >= cRow.findViewById(R.id.name).getRight());
        AppStartTest.screenshot(main, "ranks-feed");

        // the room experts' tab (1217, its first board: this week's games): b (3) above a (2), a's own place second
        Screen.click(EconomyUi.text(page, "房间达人榜"));
        View roomBoard = board(main, TotalRankFragment.class, "rank_type", 6, "乙玩家", "甲玩家", null, "2");
        // the activity icon goes with the activity counts, off this board's rows
        assertTrue("the activity icon on the room board", !roomBoard.findViewById(R.id.rank_self).findViewById(R.id.active_icon).isShown());
        assertNotNull(EconomyUi.text(page, "局数榜"));
        AppStartTest.screenshot(main, "ranks-room");

        // back on the game activity tab, its game switcher: 上周游戏活跃榜 (1212): last week's games, c (2) above b (1),
        // a (none) not on it; a GM's own row is hidden on this board
        Screen.click(EconomyUi.text(page, "游戏活跃榜"));
        JobHelper.waitUntil("the game switcher's icon", () -> {
            View icon = (View) MessageJobTest.field(EconomyUi.top(main), "gameIconView");
            return icon.isClickable() && icon.isShown();
        });
        Screen.click((View) MessageJobTest.field(EconomyUi.top(main), "gameIconView"));
        Screen.waitShown("上周游戏活跃榜");
        Screen.click("上周游戏活跃榜");
        board(main, TotalRankFragment.class, "rank_type", 0, "丙玩家", "乙玩家", "甲玩家", null);
        AppStartTest.screenshot(main, "ranks-last-week");

        // a web game's board (link gameType 2, 1214): the week's best scores of 2048, c first, a second
        ranks.report(c.uid, 10002, 4096);
        ranks.report(a.uid, 10002, 2048);
        EconomyUi.top(main).finishSelf();
        JobHelper.waitUntil("home again", () -> !(EconomyUi.top(main) instanceof TotalRankFragment));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=gameRank&gameType=2&gameId=10002"));
        board(main, TotalRankFragment.class, "rank_type", 2, "丙玩家", "甲玩家", "乙玩家", "2");
        AppStartTest.screenshot(main, "ranks-web-game");
        boardWordsInset(EconomyUi.topView(main));

        // 王者荣耀's team-up board (link gameType 1, 1213): the week's team-up games its server reported, b two, a one
        for (StandInServer.User[] team : new StandInServer.User[][]{{b, a}, {b}}) {
            Recommend.SmobaGameResult.Builder result = Recommend.SmobaGameResult.newBuilder();
            for (StandInServer.User u : team) {
                result.addPlayerResults(solromex.Room.PlayerResultInfo.newBuilder().setSolromexUid(u.uid));
            }
            server.area(RecommendArea.class).gameReported(Recommend.RecentGangUpGameInfo.newBuilder().setGameTime(System.currentTimeMillis() / 1000).setSmobaGameResult(result).build());
        }
        EconomyUi.top(main).finishSelf();
        JobHelper.waitUntil("home again", () -> !(EconomyUi.top(main) instanceof TotalRankFragment));
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=gameRank&gameType=1&gameId=101"));
        board(main, TotalRankFragment.class, "rank_type", 1, "乙玩家", "甲玩家", "丙玩家", "2");
        AppStartTest.screenshot(main, "ranks-team-up");
        // A plays two more games this week (a 5, b 3, c 2), then switches the board's game by 切换 and back:
        // 游戏活跃榜 (a, b, c; a's place 1), 王者荣耀 (b, a; c none; a's place 2), 游戏活跃榜, 王者荣耀, each with its own rows
        ranks.report(a.uid, 1001, 11);
        ranks.report(a.uid, 1001, 12);
        String[] walk = {"游戏活跃榜", "王者荣耀", "游戏活跃榜", "王者荣耀"};
        for (int step = 0; step < walk.length; step++) {
            String game = walk[step];
            Screen.click(EconomyUi.topView(main).findViewById(R.id.magic_indicator).findViewById(R.id.game_change));
            PopupWindow games = (PopupWindow) MessageJobTest.field(EconomyUi.top(main), "gameSelectDialog");
            TextView[] entry = new TextView[1];
            JobHelper.waitUntil(game + " offered", () -> games.isShowing() && (entry[0] = EconomyUi.texts(games.getContentView(), game).stream()
                    .filter(t -> game.contentEquals(t.getText())).findFirst().orElse(null)) != null);
            Screen.click(entry[0]);
            if (game.equals("游戏活跃榜")) {
                gameBoard(main, new String[]{"甲玩家", "乙玩家", "丙玩家"}, null, "1");
            } else {
                gameBoard(main, new String[]{"乙玩家", "甲玩家"}, "丙玩家", "2");
            }
            AppStartTest.screenshot(main, "ranks-switched-" + (step + 1));
        }

        // A makes a group with B and C (as GroupChatJobTest), then the chat's plus, 群排行: the grade board
        // (1204) of the members with a role, B above A; the hero board (1205) of A's best hero, B above A
        EconomyUi.top(main).finishSelf();
        JobHelper.waitUntil("the team tab", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class) != null);
        KaiheiRootFragment root = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), KaiheiRootFragment.class);
        Screen.click((View) MessageJobTest.field(root, "kaiheiPlusButton"));
        Screen.click(((PopupWindow) MessageJobTest.field(root, "createRoomDialog")).getContentView().findViewById(R.id.root_group_chat_icon));
        GroupChatJobTest.pick(main, "乙玩家");
        GroupChatJobTest.pick(main, "丙玩家");
        Screen.tapComponent("完成(2)");
        JobHelper.waitUntil("the group chat", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        // A's first group chat offers its first-chat guide (once per chat type); A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        InputBox input = EconomyUi.topView(main).findViewById(R.id.input_box);
        JobHelper.waitUntil("the input box laid out", () -> input.getWidth() > 0);
        // the plus button's listener (the input box draws its buttons); the box shows the panel of its state when it draws
        ((View.OnClickListener) MessageJobTest.field(input, "additionClickListener")).onClick(input);
        input.draw(new Canvas(Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888)));
        Screen.waitShown("群排行");
        Screen.click("群排行");
        View grade = board(main, GroupRankFragment.class, "rank_data_type", 9979, "乙玩家", "甲玩家", "丙玩家", "2");
        atRest(main, 9979);
        // A's own row in the list stands out from B's (rank_item_selected_bg, rank_item_bg)
        int ownGround = ground(EconomyUi.row(EconomyUi.text(EconomyUi.list(grade), "甲玩家"))), otherGround = ground(EconomyUi.row(EconomyUi.text(EconomyUi.list(grade), "乙玩家")));
        assertTrue(Integer.toHexString(ownGround) + " own, " + Integer.toHexString(otherGround) + " B's", ownGround != otherGround);
        // the page draws its own background down to its bottom, as the other rank pages (not the chat under it)
        View groupPage = EconomyUi.topView(main);
        Bitmap drawn = Bitmap.createBitmap(groupPage.getWidth(), groupPage.getHeight(), Bitmap.Config.ARGB_8888);
        groupPage.draw(new Canvas(drawn));
        assertEquals(0xFF, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() - 1) >>> 24);
        // the title bar (群排行 / 切换游戏) at the page's top, the game list below it, then the tabs, the pager filling the rest
        View title = groupPage.findViewById(R.id.title_bar), games = groupPage.findViewById(R.id.game_scroll_view),
                tabs = groupPage.findViewById(R.id.tab_view), pager = groupPage.findViewById(R.id.view_pager);
        String order = "title " + top(title, groupPage) + "-" + (top(title, groupPage) + title.getHeight()) + ", games " + top(games, groupPage)
                + ", tabs " + top(tabs, groupPage) + ", pager " + top(pager, groupPage) + "-" + (top(pager, groupPage) + pager.getHeight()) + " of " + groupPage.getHeight();
        assertTrue(order, top(title, groupPage) == 0 && title.getHeight() > 0 && top(games, groupPage) >= title.getHeight()
                && top(tabs, groupPage) >= top(games, groupPage) + games.getHeight() && top(pager, groupPage) >= top(tabs, groupPage) + tabs.getHeight()
                && top(pager, groupPage) + pager.getHeight() == groupPage.getHeight());
        AppStartTest.screenshot(main, "ranks-group");
        checkTitleReads(title, "ranks-group");
        Screen.click("英雄榜");
        View hero = board(main, GroupRankFragment.class, "rank_data_type", 401, "乙玩家", "甲玩家", "丙玩家", "2");
        // B's row: its label (战力) ends where its fight score begins, not drawn over it
        View heroRow = EconomyUi.row(EconomyUi.text(EconomyUi.list(hero), "乙玩家"));
        TextView label = heroRow.findViewById(R.id.info_desc), number = heroRow.findViewById(R.id.info_desc_score);
        assertTrue(label.getText() + " " + label.getLeft() + "-" + label.getRight() + ", " + number.getText() + " " + number.getLeft() + "-" + number.getRight(),
                "5000".contentEquals(number.getText()) && label.getRight() <= number.getLeft());
        atRest(main, 401);
        AppStartTest.screenshot(main, "ranks-group-hero");
        // 人气榜 (1206): no CALLs are stored, so the board is empty and A's own row has no place
        Screen.click("人气榜");
        JobHelper.waitUntil("the empty CALL board", () -> {
            View callBoard = EconomyUi.top(main).getChildFragmentManager().getFragments().stream()
                    .filter(f -> f.getArguments() != null && f.getArguments().getInt("rank_data_type") == 402 && f.getView() != null)
                    .map(androidx.fragment.app.Fragment::getView).findFirst().orElse(null);
            return callBoard != null && EconomyUi.text(callBoard, "暂时没有人上榜哦") != null
                    && EconomyUi.text(callBoard.findViewById(R.id.rank_self), "未上榜") != null && EconomyUi.list(callBoard) == null;
        });
        atRest(main, 402);
        AppStartTest.screenshot(main, "ranks-group-call");
        // 场次榜 (1218): the team-up games 王者荣耀's server reported, b (2) above a (1), c not on it; A's own place second
        Screen.click("场次榜");
        board(main, GroupRankFragment.class, "rank_data_type", 111, "乙玩家", "甲玩家", "丙玩家", "2");
        atRest(main, 111);
        AppStartTest.screenshot(main, "ranks-group-games");
    }

    /** Each game activity count (team-up games, web games, activity) named by a word just before it, the counts after the name;
     *  the game tab's switch (it opens the game selector) named by a word after the tab's name, within the tab strip. */
    private static void countsAndSwitchNamed(View page, View... rows) {
        View indicator = page.findViewById(R.id.magic_indicator);
        TextView change = indicator.findViewById(R.id.game_change);
        View tabName = ((View) change.getParent()).findViewById(R.id.game_name);
        int[] from = new int[2], strip = new int[2];
        change.getLocationInWindow(from);
        indicator.getLocationInWindow(strip);
        int right = from[0] - strip[0] + change.getWidth();
        boolean switchNamed = change.isShown() && change.getAlpha() > 0.5f && change.hasOnClickListeners() && change.getText().length() > 0 && change.getWidth() > 0
                && change.getLeft() >= tabName.getRight() && right <= indicator.getWidth();
        assertTrue("the game switch '" + change.getText() + "' " + change.getLeft() + "-" + change.getRight() + " (to " + right + " of the strip's " + indicator.getWidth() + "), the tab's name to "
                + tabName.getRight() + ", shown " + change.isShown() + ", clickable " + change.hasOnClickListeners(), switchNamed);
        // on a 360 dp screen too (the strip laid 360 dp wide), 切换 stays whole beside the name, within its tab
        int narrow = Math.round(page.getRootView().getWidth() * 360f / page.getResources().getConfiguration().screenWidthDp);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(narrow, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(indicator.getHeight(), View.MeasureSpec.EXACTLY));
        indicator.layout(0, indicator.getTop(), narrow, indicator.getBottom());
        assertTrue("切换 on 360 dp: " + change.getLeft() + "-" + change.getRight() + " of its tab's " + ((View) change.getParent()).getWidth() + ", name to " + tabName.getRight(),
                change.getLayout().getEllipsisCount(0) == 0 && change.getLeft() >= tabName.getRight() && change.getRight() <= ((View) change.getParent()).getWidth());
        indicator.requestLayout();
        JobHelper.idle();
        for (View row : rows) {
            android.view.ViewGroup counts = row.findViewById(R.id.rank_active_container);
            for (int id : new int[]{R.id.score, R.id.second_score, R.id.active_score}) {
                TextView count = counts.findViewById(id);
                int at = counts.indexOfChild(count);
                View before = at > 0 ? counts.getChildAt(at - 1) : null;
                String word = before instanceof TextView ? ((TextView) before).getText().toString() : "";
                boolean named = before != null && before.isShown() && !word.isEmpty() && !word.matches(".*[0-9].*")
                        && before.getRight() <= count.getLeft() && counts.getLeft() >= row.findViewById(R.id.name).getRight();
                assertTrue("count " + count.getText() + " in [" + EconomyUi.all(counts) + "] from " + counts.getLeft() + " (name to " + row.findViewById(R.id.name).getRight()
                        + "): before it " + (before == null ? "nothing" : before.getClass().getSimpleName() + " '" + word + "'"), named);
            }
        }
    }

    /** The boards' words and pictures shown (the rows' medals and names, the own place and its button, the update note)
     *  at least 8 dp inside the page's left and right sides, as the title bar's. */
    private static void boardWordsInset(View page) {
        java.util.ArrayDeque<View> walk = new java.util.ArrayDeque<>(java.util.Collections.singletonList(page));
        StringBuilder near = new StringBuilder();
        int[] looked = new int[1];
        while (!walk.isEmpty()) {
            View v = walk.pop();
            if (v instanceof com.tencent.solromex.social.module.rank.widget.RankPageView) {
                near.append(nearSides(page, v, looked));
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    walk.push(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        String message = "the boards' words and pictures (" + looked[0] + " looked at) less than 8 dp inside the page's sides (0-" + page.getWidth() + " px):" + near;
        assertTrue(message, looked[0] > 0 && near.length() == 0);
    }

    /** The shown words (texts) and pictures (images' drawables, or backgrounds when they have none) under scope that lie on frame (its width, in its own x)
     *  and are drawn less than 8 dp inside its left or right side, as " 'word' from-to px;" each; looked[0] counts those looked at. */
    static String nearSides(View frame, View scope, int[] looked) {
        float dp = frame.getResources().getDisplayMetrics().density;
        int[] origin = new int[2], at = new int[2];
        frame.getLocationInWindow(origin);
        StringBuilder near = new StringBuilder();
        java.util.ArrayDeque<View> walk = new java.util.ArrayDeque<>(java.util.Collections.singletonList(scope));
        while (!walk.isEmpty()) {
            View v = walk.pop();
            if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
                continue;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    walk.push(((android.view.ViewGroup) v).getChildAt(i));
                }
                continue;
            }
            v.getLocationInWindow(at);
            int x = at[0] - origin[0];
            float left, right;
            String what;
            if (v instanceof TextView && ((TextView) v).length() > 0 && ((TextView) v).getLayout() != null) {
                TextView t = (TextView) v;
                android.text.Layout layout = t.getLayout();
                left = Float.MAX_VALUE;
                right = -Float.MAX_VALUE;
                for (int line = 0; line < layout.getLineCount(); line++) {
                    left = Math.min(left, layout.getLineLeft(line));
                    right = Math.max(right, layout.getLineRight(line));
                }
                left += x + t.getTotalPaddingLeft() - t.getScrollX();
                right += x + t.getTotalPaddingLeft() - t.getScrollX();
                what = "'" + t.getText() + "'";
            } else if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
                android.widget.ImageView image = (android.widget.ImageView) v;
                android.graphics.RectF drawn = new android.graphics.RectF(image.getDrawable().getBounds());
                image.getImageMatrix().mapRect(drawn);
                left = Math.max(x, x + image.getPaddingLeft() + drawn.left);
                right = Math.min(x + v.getWidth(), x + image.getPaddingLeft() + drawn.right);
                what = "picture " + (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName());
            } else if (v instanceof android.widget.ImageView && v.getBackground() != null) {
                left = x;
                right = x + v.getWidth();
                what = "picture " + (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName());
            } else {
                continue;
            }
            if (right <= 0 || left >= frame.getWidth() || right <= left) {
                continue;
            }
            looked[0]++;
            if (left < 8 * dp || right > frame.getWidth() - 8 * dp) {
                near.append(" ").append(what).append(" ").append(Math.round(left)).append("-").append(Math.round(right)).append(" px;");
            }
        }
        return near.toString();
    }

    /** The colour a row's background draws at its top left corner. */
    private static int ground(View row) {
        Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.getBackground().setBounds(0, 0, row.getWidth(), row.getHeight());
        row.getBackground().draw(new Canvas(drawn));
        return drawn.getPixel(1, 1);
    }

    /** The view's top in the ancestor's frame. */
    private static int top(View view, View ancestor) {
        int[] at = new int[2], root = new int[2];
        view.getLocationInWindow(at);
        ancestor.getLocationInWindow(root);
        return at[1] - root[1];
    }

    /** The own place fixed at the bottom of the board (or page) below the list's rows, the button (开一局, 去炫耀), if shown, at its right in its line. */
    private static void ownAtBottom(View board, View self) {
        View list = ((View) self.getParent()).findViewById(R.id.rank_recycler), play = ((View) self.getParent()).findViewById(R.id.play_game);
        String where = "own " + top(self, board) + "-" + (top(self, board) + self.getHeight()) + " of " + board.getHeight() + ", list " + top(list, board) + "-" + (top(list, board) + list.getHeight())
                + " (" + ((android.view.ViewGroup) list).getChildCount() + " rows), button " + top(play, board) + "-" + (top(play, board) + play.getHeight()) + " right " + play.getRight() + " of " + self.getRight();
        assertTrue(where, self.getHeight() > 0 && top(self, board) + self.getHeight() == board.getHeight() && ((android.view.ViewGroup) list).getChildCount() > 0
                && top(list, board) + list.getHeight() <= top(self, board)
                && (!play.isShown() || top(play, board) >= top(self, board) && top(play, board) + play.getHeight() <= board.getHeight() && play.getRight() == self.getRight()));
    }

    /** Waits for the group rank page's board of the type at rest in its pager (the pager slides on in the frames drawn). */
    private static void atRest(MainActivity main, int type) throws Exception {
        JobHelper.waitUntil("the board " + type + " at rest", () -> {
            androidx.viewpager.widget.ViewPager pager = EconomyUi.topView(main).findViewById(R.id.view_pager);
            ChatImageJobTest.frame((View) pager.getParent());
            return EconomyUi.top(main).getChildFragmentManager().getFragments().stream()
                    .anyMatch(f -> f.getArguments() != null && f.getArguments().getInt("rank_data_type") == type
                            && f.getView() != null && f.getView() == GalleryImageJobTest.pageInView(pager));
        });
    }

    /** Waits for the rank page's game board (its first tab's page in view): the rows in that order, absent (if named) not on it, the own place. */
    private static void gameBoard(MainActivity main, String[] rows, String absent, String own) throws Exception {
        View[] board = new View[1];
        JobHelper.waitUntil("the game board " + String.join(", ", rows) + (absent == null ? "" : " without " + absent) + ", own place " + own, () -> {
            if (!(EconomyUi.top(main) instanceof TotalRankFragment)) {
                return false;
            }
            androidx.viewpager.widget.ViewPager tabs = EconomyUi.topView(main).findViewById(R.id.view_pager);
            View tab = ((TotalRankFragment.RankPagerAdapter) tabs.getAdapter()).getFragments().get(0).getView();
            androidx.viewpager.widget.ViewPager periods = tab == null ? null : tab.findViewById(R.id.view_pager);
            board[0] = periods == null ? null : GalleryImageJobTest.pageInView(periods);
            String shown = board[0] == null || EconomyUi.list(board[0]) == null ? "" : EconomyUi.all(EconomyUi.list(board[0]));
            int at = -1;
            for (String row : rows) {
                if (shown.indexOf(row) <= at) {
                    return false;
                }
                at = shown.indexOf(row);
            }
            TextView place = board[0].findViewById(R.id.rank_self).findViewById(R.id.rank_num);
            return (absent == null || !shown.contains(absent)) && own.contentEquals(place.getText());
        });
        ownAtBottom(board[0], board[0].findViewById(R.id.rank_self));
    }

    /** Waits for the rank page's board whose argument key is the value: first above second, absent (if named) not on it,
     *  the own place (null: no own row shown). */
    private static View board(MainActivity main, Class<?> screen, String key, int value, String first, String second, String absent, String own) throws Exception {
        View[] board = new View[1];
        JobHelper.waitUntil("the board of " + key + " " + value, () -> screen.isInstance(EconomyUi.top(main))
                && (board[0] = EconomyUi.top(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && f.getArguments().getInt(key) == value && f.getView() != null)
                .map(androidx.fragment.app.Fragment::getView).findFirst().orElse(null)) != null && EconomyUi.list(board[0]) != null
                && EconomyUi.all(EconomyUi.list(board[0])).contains(second) && (absent == null || !EconomyUi.all(EconomyUi.list(board[0])).contains(absent)));
        String shown = EconomyUi.all(EconomyUi.list(board[0]));
        assertTrue(shown, shown.indexOf(first) >= 0 && shown.indexOf(first) < shown.indexOf(second) && (absent == null || !shown.contains(absent)));
        if (own == null) {
            assertTrue(!board[0].findViewById(R.id.rank_self).isShown());
        } else {
            assertEquals(own, ((TextView) board[0].findViewById(R.id.rank_self).findViewById(R.id.rank_num)).getText().toString());
            ownAtBottom(board[0], board[0].findViewById(R.id.rank_self));
        }
        return board[0];
    }

    /** A rank page's title bar colour (its title, and its right text or help icon drawn in the same light colour) reads on what is drawn behind the bar: contrast at least 3. */
    private static void checkTitleReads(View titleBar, String screen) throws Exception {
        int color = (int) MessageJobTest.field(titleBar, "titleTextColor");
        int[] at = new int[2];
        titleBar.getLocationInWindow(at);
        int behind = android.graphics.BitmapFactory.decodeFile("target/screens/" + screen + ".png").getPixel(at[0] + titleBar.getWidth() * 3 / 10, at[1] + titleBar.getHeight() / 2);
        double ratio = VoiceRoomCreateJobTest.contrast(color, behind);
        String message = String.format("%s: the title bar colour #%08X over #%08X: contrast %.2f", screen, color, behind, ratio);
        assertTrue(message, ratio >= 3);
    }
}
