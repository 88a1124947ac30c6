package com.tencent.solromex;

import android.view.View;
import android.widget.EditText;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.circle.CircleMemberFragment;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ArticleArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 20 from the start: the square's circle, joined from its page; a post made on the circle's
 * page shows in its feed ("最新"); its members; leaving it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class CircleJobTest {

    @Test
    public void joinAndPostInACircle() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("circle-a");
        StandInServer.User a = JobHelper.server().userFor("circle-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        // the account's own profile is stored (a join mirrors itself into it)
        JobHelper.waitUntil("the own profile", () -> UserInfoManager.getLocalUserInfo(a.uid) != null);
        DiscoveryFragment square = MomentsFeedJobTest.openSquare(main);

        JobHelper.waitUntil("the circle on the square", () -> MomentsJobTest.shownText(square.getView(), "王者开黑圈") != null);
        MomentsJobTest.shownText(square.getView(), "王者开黑圈").performClick();
        CircleDetailFragment circle = MomentsJobTest.waitFor(main, CircleDetailFragment.class);
        // a person taps join once the page shows the circle's info (1829, kept locally), not before its answer is kept
        JobHelper.waitUntil("join", () -> MomentsJobTest.shownText(circle.getView(), "加入") != null
                && DatabaseHelper.getCircleInfoDao().query(1) != null);
        MomentsFeedJobTest.tap(circle.getView().findViewById(R.id.join_circle_view));
        JobHelper.waitUntil("joined", () -> articles.members(1).contains(a.uid));

        circle.getView().findViewById(R.id.publish_image).performClick();
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText("posted in the circle");
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        JobHelper.waitUntil("the post on the server", () -> articles.postsOf(a.uid).size() == 1);
        assertEquals(1, articles.postsOf(a.uid).get(0).req.getCircleId());
        MomentsJobTest.shownText(circle.getView(), "最新").performClick();
        JobHelper.waitUntil("the post in the circle's feed", () -> circle.isResumed()
                && MomentsFeedJobTest.shownNode(circle.getView(), "posted in the circle") != null);
        JobHelper.waitUntil("one member", () -> MomentsJobTest.shownText(circle.getView(), "圈友1") != null);
        AppStartTest.screenshot(main, "circle");
        // the title bar lies at the page's top above the header, the feed below the tabs
        View page = circle.getView();
        assertEquals(0, page.findViewById(R.id.title_bar).getTop());
        assertTrue(page.findViewById(R.id.app_bar).getTop() >= page.findViewById(R.id.title_bar).getBottom());
        assertTrue(page.findViewById(R.id.view_pager).getTop() >= page.findViewById(R.id.tab_view).getBottom());
        // the join button's word lies on its background
        View join = page.findViewById(R.id.join_circle_view);
        assertTrue(join.findViewById(R.id.join_text).getBottom() <= join.findViewById(R.id.background).getBottom());

        MomentsJobTest.shownText(circle.getView(), "圈友1").performClick();
        CircleMemberFragment members = MomentsJobTest.waitFor(main, CircleMemberFragment.class);
        JobHelper.waitUntil("A in the members", () -> MomentsJobTest.shownText(members.getView(), a.nick) != null);
        AppStartTest.screenshot(main, "circle-members");

        // back on the circle's page A leaves it (132)
        MomentsFeedJobTest.tapLeft(members.getTitleBar());
        JobHelper.waitUntil("the circle's page again", () -> circle.isResumed());
        JobHelper.waitUntil("joined shown", () -> MomentsJobTest.shownText(circle.getView(), "已加入") != null);
        MomentsFeedJobTest.tap(circle.getView().findViewById(R.id.join_circle_view));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("left", () -> !articles.members(1).contains(a.uid)
                && MomentsJobTest.shownText(circle.getView(), "已加入") == null && MomentsJobTest.shownText(circle.getView(), "加入") != null);
        AppStartTest.screenshot(main, "circle-left");
    }
}
