package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import solromex.Article;
import solromex.Room;
import standin.server.ArticleArea;
import standin.server.LoginArea;
import standin.server.MedalArea;
import standin.server.RoomArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

/**
 * GM tools: an account the server marks GM (is_gm, gm_level 2 in the login answer) gets
 * the GM sheet on a long press of a team-up room in the team tab, and replacing the room's slogan
 * (909) reaches the server. On B's post (the square -> its page -> the more menu) the GM features it
 * (1817), takes that back (1818) and leaves it out of the square (1824). From B's profile the GM
 * gives B a medal (1306), deletes B's signature (115), bars B from posting for a day (114 type 2),
 * deletes all of B's comments (1825) and bans B (114): B's next sign-in is refused. Signed in
 * again, the GM finds both bans on B's sheet and lifts them (114), and B signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GmJobTest {

    /** The team tab's row (card) of the room, once the tab lists it. */
    static View roomRow(MainActivity main, long roomId) throws Exception {
        View[] found = new View[1];
        JobHelper.waitUntil("the room's card in the team tab", () -> {
            for (View root : Screen.roots()) {
                RecyclerView list = teamList(root);
                if (list != null) {
                    TeamListAdapterV2 adapter = (TeamListAdapterV2) list.getAdapter();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        int pos = list.getChildAdapterPosition(list.getChildAt(i));
                        TeamRoomHolder holder = pos < 0 ? null : adapter.getTeamItem(pos);
                        if (holder != null && holder.roomType == 0 && holder.roomInfo.getRouteInfo().getRoomId() == roomId) {
                            found[0] = list.getChildAt(i);
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    private static RecyclerView teamList(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof TeamListAdapterV2) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = teamList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void gmReplacesARoomSlogan() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User gm = server.userFor("gm-a");
        gm.gm = true;
        gm.gmLevel = 2;
        StandInServer.User b = server.userFor("gm-b");
        // what B did from its own client
        RoomArea.GameRoom room = server.area(RoomArea.class).create(b.uid, Room.CreateRoomReq.newBuilder().setGameMode(1).setRoomSologan("B wants a jungler").build());
        b.signature = "B signs here";
        ArticleArea articles = server.area(ArticleArea.class);
        articles.add(b.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("B's other post").build());
        ArticleArea.Post post = articles.add(b.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("B's post for the GM").build());
        articles.comment(post, b.uid, "B comments here");

        MainActivity main = JobHelper.startAndSignIn("gm-a");
        View row = roomRow(main, room.roomId);
        row.performLongClick();
        JobHelper.waitUntil("the GM sheet", () -> Screen.text("替换开黑房间口号") != null);
        AppStartTest.screenshot(main, "gm-sheet");
        // the sheet lies on its own opaque ground, not its words straight over the tab bar
        android.graphics.drawable.Drawable ground = Screen.text("替换开黑房间口号").getRootView().findViewById(com.zennoren.lib.R.id.content_container).getBackground();
        org.junit.Assert.assertTrue("the sheet's ground " + ground, ground != null && ground.getOpacity() == android.graphics.PixelFormat.OPAQUE);
        Screen.click("替换开黑房间口号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定替换开黑房间口号吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("the slogan replaced at the server", () -> "嗨，一起开黑吧！".equals(room.slogan));

        // B's post from the square -> its page -> more: 加精 (1817), 取消加精 (1818), 从广场列表中屏蔽 (1824)
        DiscoveryFragment square = MomentsFeedJobTest.openSquare(main);
        JobHelper.waitUntil("B's post in the square", () -> MomentsFeedJobTest.shownNode(square.getView(), "B's post for the GM") != null);
        TextNode text = MomentsFeedJobTest.shownNode(square.getView(), "B's post for the GM");
        text.onClickListener.onClick(text, null);
        MomentDetailFragment detail = MomentsJobTest.waitFor(main, MomentDetailFragment.class);
        JobHelper.waitUntil("the post on its page", () -> MomentsFeedJobTest.shownNode(detail.getView(), "B's post for the GM") != null);
        MomentsJobTest.tapRight(detail.getTitleBar());
        JobHelper.waitUntil("the GM items", () -> Screen.text("加精(GM)") != null && Screen.text("从广场列表中屏蔽(GM)") != null);
        AppStartTest.screenshot(main, "gm-post-menu");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "加精(GM)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定加精（GM请谨慎操作）");
        JobHelper.waitUntil("the post featured", () -> post.hot && Screen.toast("加精成功"));
        MomentsJobTest.tapRight(detail.getTitleBar());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "取消加精(GM)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定取消加精（GM请谨慎操作）");
        JobHelper.waitUntil("the post no longer featured", () -> !post.hot && Screen.toast("取消加精成功"));
        MomentsJobTest.tapRight(detail.getTitleBar());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "从广场列表中屏蔽(GM)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "该操作无法恢复，请谨慎，是否确定？");
        JobHelper.waitUntil("the post left out of the square", () -> post.hidden && Screen.toast("屏蔽成功"));
        MomentsFeedJobTest.tapLeft(detail.getTitleBar());
        JobHelper.waitUntil("the square again", () -> !detail.isAdded() && square.isResumed());
        // pulls to refresh (the square drops a pull within seconds of the last one) until B's post is gone
        PullToRefreshBase<?> pull = square.getView().findViewById(R.id.moment_recommend_recycler);
        JobHelper.waitUntil("B's post gone from the square, the other one listed", () -> {
            if (!pull.isRefreshing()) {
                pull.setRefreshing();
            }
            return MomentsFeedJobTest.shownNode(square.getView(), "B's post for the GM") == null
                    && MomentsFeedJobTest.shownNode(square.getView(), "B's other post") != null;
        });

        // B's profile -> the GM icon: a medal for B; then 封号 -> 确定 (114): the server bans B, and
        // B's next sign-in meets the ban
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        Screen.tap(Screen.node("gm"));
        // the 元老 medal (1306) given to B, to take
        Screen.waitShown("发放“元老”显摆称号");
        Screen.click("发放“元老”显摆称号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确认是否发放元老称号?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B's medal at the server", () -> MedalArea.medals(b).containsKey(1) && MedalArea.medals(b).get(1).getStatus() == 2);
        // 删除签名 (115): the signature others read of B (the profile command) is the app's "-"
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("删除签名");
        Screen.click("删除签名");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定删除该用户的签名吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B's signature gone", () -> "-".equals(LoginArea.allUserInfo(b).getBaseUserInfo().getUserNotes()));
        // 禁言1天 (114 type 2): a day's posting ban kept for B
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("禁言1天");
        Screen.click("禁言1天");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("是否对该用户禁言1天?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B barred from posting at the server", () -> server.area(ShellArea.class).activeBans(b).stream()
                .anyMatch(ban -> ban.getBanType() == 2 && ban.getBanReason().equals("你的账号已被禁止发言")));
        // 删除所有评论 (1825), confirmed twice: B's comment gone from the post
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("删除所有评论");
        Screen.click("删除所有评论");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定删除该用户的所有吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("the second confirmation", () -> Screen.text("(二次确认)真的确定删除该用户的所有吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B's comments deleted", () -> post.comments.isEmpty() && Screen.toast("评论删除成功"));
        Screen.tap(Screen.node("gm"));
        // the sheet spaces out two-letter items
        Screen.waitShown("封 号");
        Screen.click("封 号");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定对该账号进行永久封号操作吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B banned at the server", () -> server.area(ShellArea.class).activeBans(b).stream().anyMatch(ban -> ban.getBanType() == 1));
        MessageJobTest.logOut(main);
        System.setProperty("standin.openid", "gm-b");
        Screen.click(main.findViewById(R.id.login_qq));
        Screen.click(LogoutJobTest.find(LoginChecksJobTest.waitForDialog("你的账号已被限制登录").getWindow().getDecorView(), "确定"));
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment && JobHelper.first(main).isResumed());
        // the GM again: B's profile (102) carries both bans, so the sheet offers 解封 and 取消禁言 (114 oper 1); then B signs in
        JobHelper.signIn(main, "gm-a");
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("解 封");
        org.junit.Assert.assertTrue(Screen.shown("取消禁言") && !Screen.shown("禁言1天"));
        Screen.click("解 封");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定对该账号进行解封操作吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B's ban lifted", () -> server.area(ShellArea.class).activeBans(b).stream().noneMatch(ban -> ban.getBanType() == 1));
        // B signs in, still barred from posting: B's post is refused (1801 answers 11) and the app says why
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "gm-b");
        post(main, "B's post while barred");
        LoginChecksJobTest.waitForDialog("该账号因违规被禁言");
        org.junit.Assert.assertTrue("B's post kept while B is barred", articles.postsOf(b.uid).stream().noneMatch(p -> p.req.getText().equals("B's post while barred")));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "知道了");
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "gm-a");
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("取消禁言");
        Screen.click("取消禁言");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("是否对该用户取消禁言?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("B may post again", () -> server.area(ShellArea.class).activeBans(b).isEmpty());
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "gm-b");
        post(main, "B's post after the ban");
        JobHelper.waitUntil("B's post on the server", () -> articles.postsOf(b.uid).stream().anyMatch(p -> p.req.getText().equals("B's post after the ban")));
    }

    /**
     * On a 360x640 dp phone the GM sheet of a profile (14 rows) is taller than the screen: a finger
     * scrolls its rows to the last, 取消游戏封禁, which lifts D's game ban (114 type 3 oper 1), and
     * reaches 取消 under them, which closes the sheet.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gmReachesTheLastRowsOfTheProfileSheet() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User gm = server.userFor("gm-c");
        gm.gm = true;
        gm.gmLevel = 2;
        StandInServer.User d = server.userFor("gm-d");
        server.area(ShellArea.class).ban(d.uid, 3, 86400, "游戏封禁");

        MainActivity main = JobHelper.startAndSignIn("gm-c");
        PersonalFragment.launchByUid(d.uid, main);
        JobHelper.waitUntil("D's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        AppStartTest.screenshot(main, "gm-profile");
        Screen.tap(Screen.node("gm"));
        scrollSheetTo("取消游戏封禁");
        AppStartTest.screenshot(main, "gm-profile-sheet-end");
        Screen.click("取消游戏封禁");
        JobHelper.waitUntil("the confirmation", () -> Screen.text("确定取消该用户的游戏封禁吗?") != null);
        Screen.click("确定");
        JobHelper.waitUntil("D's game ban lifted", () -> server.area(ShellArea.class).activeBans(d).isEmpty() && Screen.toast("解封成功"));
        Screen.tap(Screen.node("gm"));
        scrollSheetTo("取消");
        Screen.click("取消");
        JobHelper.waitUntil("the sheet closed", () -> Screen.text("取消游戏封禁") == null);
    }

    /**
     * Once the GM sheet has slid in (its first row at rest), a finger drags its rows up until the text lies whole on
     * the screen, or the rows no longer move.
     */
    private static void scrollSheetTo(String text) throws Exception {
        Screen.waitShown("取消“元老”显摆称号");
        atRest(Screen.text("取消“元老”显摆称号"));
        android.widget.TextView row = Screen.text(text);
        View root = row.getRootView();
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        for (int was = Integer.MIN_VALUE; !whole(row) && at[1] != was; row.getLocationOnScreen(at)) {
            was = at[1];
            float x = root.getWidth() / 2f, from = root.getHeight() * 0.7f;
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 8; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, from - root.getHeight() * 0.05f * i, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, from - root.getHeight() * 0.4f, 0));
            atRest(row);
        }
    }

    /** Waits until the view stays where it is on the screen from one frame to the next (a slide or fling ended). */
    private static void atRest(View v) throws Exception {
        int[] at = {0, Integer.MIN_VALUE};
        JobHelper.waitUntil("the sheet at rest", () -> {
            int was = at[1];
            v.getLocationOnScreen(at);
            return at[1] == was;
        });
    }

    private static boolean whole(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        return v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth();
    }

    /** The square's "+", the text, "发布". */
    private static void post(MainActivity main, String text) throws Exception {
        JobHelper.openTab(main, 3);
        DiscoveryFragment discovery = MomentsJobTest.waitFor(main, DiscoveryFragment.class);
        MomentsJobTest.tapRight(discovery.getTitleBar());
        com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment publish = MomentsJobTest.waitFor(main, com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment.class);
        ((android.widget.EditText) publish.getView().findViewById(R.id.input_text)).setText(text);
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
    }
}
