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
 * From the start: the square's circle, joined from its page; a post made on the circle's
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

        // The square fills in asynchronously and the lookup returns null until the circle's name
        // is shown, so the wait comes before the click.
        JobHelper.waitUntil("the circle on the square", () -> MomentsJobTest.shownText(square.getView(), "王者开黑圈") != null);
        Screen.click(MomentsJobTest.shownText(square.getView(), "王者开黑圈"));
        CircleDetailFragment circle = MomentsJobTest.waitFor(main, CircleDetailFragment.class);
        // a person taps join once the page shows the circle's info (1829, kept locally), not before its answer is kept
        JobHelper.waitUntil("join", () -> MomentsJobTest.shownText(circle.getView(), "加入") != null
                && DatabaseHelper.getCircleInfoDao().query(1) != null);
        MomentsFeedJobTest.tap(circle.getView().findViewById(R.id.join_circle_view));
        JobHelper.waitUntil("joined", () -> articles.members(1).contains(a.uid));

        Screen.click(circle.getView().findViewById(R.id.publish_image));
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText("posted in the circle");
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        // Exactly one post is expected; a second send would make the size 2 and this wait would
        // not pass.
        JobHelper.waitUntil("the post on the server", () -> articles.postsOf(a.uid).size() == 1);
        assertEquals(1, articles.postsOf(a.uid).get(0).req.getCircleId());
        // The wait below also needs the circle page resumed, since it was under the publish page
        // until that page closed.
        Screen.click(MomentsJobTest.shownText(circle.getView(), "最新"));
        JobHelper.waitUntil("the post in the circle's feed", () -> circle.isResumed()
                && MomentsFeedJobTest.shownNode(circle.getView(), "posted in the circle") != null);
        // The member entry reading 圈友1 matches the single member A; it is clicked further down to
        // open the member list.
        JobHelper.waitUntil("one member", () -> MomentsJobTest.shownText(circle.getView(), "圈友1") != null);
        AppStartTest.screenshot(main, "circle");
        headAndPublishButtonLaidOut(circle.getView());
        // the title bar lies at the page's top above the header, the feed below the tabs
        View page = circle.getView();
        // The title bar's top of 0 is in its parent's coordinates, and the header and pager are
        // checked against the bottoms of the views above them.
        assertEquals(0, page.findViewById(R.id.title_bar).getTop());
        assertTrue(page.findViewById(R.id.app_bar).getTop() >= page.findViewById(R.id.title_bar).getBottom());
        assertTrue(page.findViewById(R.id.view_pager).getTop() >= page.findViewById(R.id.tab_view).getBottom());
        // the join button's word lies on its background
        View join = page.findViewById(R.id.join_circle_view);
        assertTrue(join.findViewById(R.id.join_text).getBottom() <= join.findViewById(R.id.background).getBottom());

        Screen.click(MomentsJobTest.shownText(circle.getView(), "圈友1"));
        CircleMemberFragment members = MomentsJobTest.waitFor(main, CircleMemberFragment.class);
        JobHelper.waitUntil("A in the members", () -> MomentsJobTest.shownText(members.getView(), a.nick) != null);
        AppStartTest.screenshot(main, "circle-members");

        // back on the circle's page A leaves it (132)
        MomentsFeedJobTest.tapLeft(members.getTitleBar());
        // The left title bar button backs out of the member page; the circle page must be resumed
        // again before its join button is read or tapped.
        JobHelper.waitUntil("the circle's page again", () -> circle.isResumed());
        JobHelper.waitUntil("joined shown", () -> MomentsJobTest.shownText(circle.getView(), "已加入") != null);
        MomentsFeedJobTest.tap(circle.getView().findViewById(R.id.join_circle_view));
        // Tapping the joined button asks for confirmation; the newest dialog's button labelled 确 定
        // confirms leaving.
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        // Leaving is checked three ways: A gone from the server's members, the joined label gone,
        // and the join label shown again.
        JobHelper.waitUntil("left", () -> !articles.members(1).contains(a.uid)
                && MomentsJobTest.shownText(circle.getView(), "已加入") == null && MomentsJobTest.shownText(circle.getView(), "加入") != null);
        AppStartTest.screenshot(main, "circle-left");
    }

    /** The circle's head: its cover picture behind it, the name large beside the icon with the member count
     *  under it, the intro below, and the join state a button at the right of the name's row; the publish
     *  button a picture at the page's bottom right. */
    private static void headAndPublishButtonLaidOut(View page) {
        View head = page.findViewById(R.id.top_area);
        View cover = page.findViewById(R.id.circle_bg_image);
        android.widget.TextView name = page.findViewById(R.id.circle_name_text);
        android.widget.TextView count = page.findViewById(R.id.circle_member_count_text);
        android.widget.TextView intro = page.findViewById(R.id.circle_desc_text);
        View join = page.findViewById(R.id.join_circle_view);
        android.widget.TextView joinText = join.findViewById(R.id.join_text);
        // Each array receives [x, y] in window coordinates for one view: h head, c cover, n name,
        // m count, i intro, j join, t join's text.
        int[] h = new int[2], c = new int[2], n = new int[2], m = new int[2], i = new int[2], j = new int[2], t = new int[2];
        head.getLocationInWindow(h); cover.getLocationInWindow(c); name.getLocationInWindow(n); count.getLocationInWindow(m);
        intro.getLocationInWindow(i); join.getLocationInWindow(j); joinText.getLocationInWindow(t);
        // The cover counts as behind the head only when it is the head's direct child with the
        // head's top, width and height.
        boolean coverBehind = cover.getParent() == head && c[1] == h[1] && cover.getWidth() == head.getWidth()
                && cover.getHeight() == head.getHeight();
        // The name's top and the bottoms of the intro and join button must all fall within the
        // head's vertical span.
        boolean inHead = n[1] >= h[1] && i[1] + intro.getHeight() <= h[1] + head.getHeight()
                && j[1] + join.getHeight() <= h[1] + head.getHeight();
        // With a 14 px count and intro, the name needs at least 18.2 px; a 20 px name passes and
        // an 18 px one fails.
        boolean nameLarge = name.getTextSize() >= 1.3f * count.getTextSize() && name.getTextSize() >= 1.3f * intro.getTextSize();
        boolean countUnderName = m[1] >= n[1] + name.getHeight() && m[1] < i[1];
        boolean introUnder = i[1] >= m[1] + count.getHeight();
        // On a page 1080 px wide, the button's right edge must pass 810 and its width stay under
        // 270, with its top above the name's bottom.
        boolean joinAtRight = j[0] >= n[0] + name.getWidth() && j[0] + join.getWidth() > page.getWidth() * 3 / 4
                && j[1] < n[1] + name.getHeight() && join.getWidth() < page.getWidth() / 4;
        // The layout's line edges are relative to the text view's content, so its left padding and
        // window x are added to place the word on screen.
        int wordLeft = t[0] + (int) joinText.getLayout().getLineLeft(0) + joinText.getPaddingLeft();
        int wordRight = t[0] + (int) joinText.getLayout().getLineRight(0) + joinText.getPaddingLeft();
        // Example: a button at x 800, 200 wide, with the word from 850 to 950 leaves 50 on each
        // side, a difference of 0, within the 2 px allowed.
        boolean wordCentred = Math.abs((wordLeft - j[0]) - (j[0] + join.getWidth() - wordRight)) <= 2;
        // All measurements go into one message, so whichever assertion fails reports the whole
        // head layout.
        String msg = "head " + h[1] + "+" + head.getHeight() + " cover in head " + coverBehind + " (" + c[1] + "+" + cover.getHeight()
                + "); name " + n[0] + "," + n[1] + " w" + name.getWidth() + " size " + name.getTextSize() + "; count " + m[0] + "," + m[1]
                + " size " + count.getTextSize() + "; intro " + i[0] + "," + i[1] + " size " + intro.getTextSize() + "; join " + j[0] + ","
                + j[1] + " w" + join.getWidth() + ", its word " + wordLeft + ".." + wordRight;
        assertTrue("the cover behind the head: " + msg, coverBehind);
        assertTrue("name, intro, join inside the head: " + msg, inHead);
        assertTrue("the name large: " + msg, nameLarge);
        assertTrue("the member count under the name: " + msg, countUnderName);
        assertTrue("the intro under the count: " + msg, introUnder);
        assertTrue("join a button at the right of the name's row: " + msg, joinAtRight);
        assertTrue("join's word centred on it: " + msg, wordCentred);
        android.widget.ImageView publish = page.findViewById(R.id.publish_image);
        // The publish button must show a drawable and lie in the page's last quarter both across
        // and down, without going past its bottom.
        boolean publishShown = publish.getDrawable() != null && publish.getWidth() > 0 && publish.getHeight() > 0
                && publish.getRight() > page.getWidth() * 3 / 4 && publish.getBottom() <= page.getHeight()
                && publish.getTop() > page.getHeight() * 3 / 4;
        String publishAt = "publish " + publish.getLeft() + "," + publish.getTop() + " " + publish.getWidth() + "x" + publish.getHeight()
                + " picture " + publish.getDrawable() + " on a page " + page.getWidth() + "x" + page.getHeight();
        assertTrue("the publish button a picture at the page's bottom right: " + publishAt, publishShown);
    }
}
