/*
 * Drives A's app under Robolectric through a post's detail page, while B exists only as a server
 * user whose like and comment are written straight onto the server's post object. The post is
 * published through the UI and opened from the followed feed. The test then checks that the page
 * shows B's comment and the counts, the layout geometry and the time's readability. Comments are
 * then sent by the send button and by the keyboard's send action, each confirmed by polling the
 * same post object. timeOnceAndReadable relies on shownNodes and nodes to collect every visible
 * matching text node, then samples a screenshot pixel behind the node.
 */
package com.tencent.solromex;

import android.widget.EditText;

import com.drararen.node.TextNode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.StandInServer;

/**
 * On a moments post from the start: A posts; B likes and comments on it (set up as B's
 * 1805/1803 on the server); A opens the post's page from the followed feed and sees B's comment and
 * the like; A comments from the page (1803) and sees the comment listed; once the post is deleted,
 * a refresh of its page closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class MomentDetailJobTest {

    /**
     * Typed into the publish input, then matched by substring to find the post in the followed
     * feed and on its page.
     */
    static final String TEXT = "a post for comments";

    @Test
    public void commentsOfAnotherAccountShowOnThePostsPage() throws Exception {
        // Only A signs in; B is looked up on the server so its like and comment can be seeded
        // without a second session.
        MainActivity main = JobHelper.startAndSignIn("detail-a");
        StandInServer.User a = JobHelper.server().userFor("detail-a");
        StandInServer.User b = JobHelper.server().userFor("detail-b");
        DiscoveryFragment square = MomentsFeedJobTest.openSquare(main);
        MomentsJobTest.tapRight(square.getTitleBar());
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText(TEXT);
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        // Publishing is asynchronous, and get(0) below would throw on an empty list, so the test
        // polls until the server holds A's post.
        JobHelper.waitUntil("A's post on the server", () -> !articles.postsOf(a.uid).isEmpty());
        ArticleArea.Post post = articles.postsOf(a.uid).get(0);
        // Mutates the post the server keeps before the page is opened, so the page's first load
        // already carries one like and one comment.
        post.likes.add(b.uid);
        articles.comment(post, b.uid, "B was here");

        // a swipe to the followed page
        ((androidx.viewpager.widget.ViewPager) square.getView().findViewById(R.id.friend_viewpager)).setCurrentItem(0);
        MomentsFollowedFragment followed = MomentsJobTest.waitFor(main, MomentsFollowedFragment.class);
        JobHelper.waitUntil("the post in the followed feed", () -> MomentsFeedJobTest.shownNode(followed.getView(), TEXT) != null);
        TextNode text = MomentsFeedJobTest.shownNode(followed.getView(), TEXT);
        // Text nodes are not Android views, so the post is opened by calling the node's click
        // listener directly with null data.
        text.onClickListener.onClick(text, null);
        MomentDetailFragment detail = MomentsJobTest.waitFor(main, MomentDetailFragment.class);
        // All three must show together: B's comment text plus the like and comment count labels,
        // each ending in 1.
        JobHelper.waitUntil("B's comment and like on the page", () -> MomentsJobTest.shownText(detail.getView(), "B was here") != null
                && MomentsJobTest.shownText(detail.getView(), "比心1") != null
                && MomentsJobTest.shownText(detail.getView(), "评论1") != null);
        android.widget.TextView comment = MomentsJobTest.shownText(detail.getView(), "B was here");
        // Both edges are in the same parent's coordinates, so the comment text must start at or
        // right of the avatar's right edge.
        org.junit.Assert.assertTrue("B's comment beside its avatar", comment.getLeft() >= ((android.view.View) comment.getParent()).findViewById(R.id.avatar).getRight());
        // the post's time, once (under the text), in type that reads on the page; none of the header layout's sample texts
        JobHelper.waitUntil("the post's time", () -> MomentsFeedJobTest.shownNode(detail.getView(), "刚刚") != null
                || MomentsFeedJobTest.shownNode(detail.getView(), "分钟前") != null);
        // Only one of the two time texts is expected, depending on how much time has passed; the
        // check runs on whichever is shown.
        timeOnceAndReadable(main, detail.getView(), MomentsFeedJobTest.shownNode(detail.getView(), "刚刚") != null ? "刚刚" : "分钟前");
        // Each string is a sample text from the header layout; finding any of them means a
        // placeholder stayed visible.
        for (String sample : new String[]{"15分钟前", "深圳市很长", "仅自己可见", "推荐", "审核", "28阅读", "发布中", "点击重新发布"}) {
            org.junit.Assert.assertNull(sample, MomentsFeedJobTest.shownNode(detail.getView(), sample));
        }

        CommentInputBox box = detail.getView().findViewById(R.id.comment_input_box);
        // Child 0 is used as the text field and child 1 as the send button, here and below.
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("thanks B");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        // Two comments means B's seeded one plus A's.
        JobHelper.waitUntil("A's comment on the server", () -> post.comments.size() == 2);
        JobHelper.waitUntil("both comments on the page", () -> MomentsJobTest.shownText(detail.getView(), "thanks B") != null
                && MomentsJobTest.shownText(detail.getView(), "B was here") != null
                && MomentsJobTest.shownText(detail.getView(), "评论2") != null);
        // the comment box at the page's foot, under the post and its comments
        android.graphics.Rect boxAt = new android.graphics.Rect(), pageAt = new android.graphics.Rect(), listAt = new android.graphics.Rect();
        box.getGlobalVisibleRect(boxAt);
        detail.getView().getGlobalVisibleRect(pageAt);
        detail.getView().findViewById(R.id.listview).getGlobalVisibleRect(listAt);
        // Equal bottoms means the box sits flush with the foot of the page.
        org.junit.Assert.assertEquals("the comment box at the page's foot", pageAt.bottom, boxAt.bottom);
        org.junit.Assert.assertTrue("the post above the comment box", listAt.bottom <= boxAt.top);
        // one title bar row: the page's own (动态详情), the post right under it
        android.graphics.Rect barAt = new android.graphics.Rect();
        detail.getTitleBar().getGlobalVisibleRect(barAt);
        int barBottom = barAt.bottom, listTop = listAt.top;
        // Exact equality leaves no room for a second bar row between the title bar and the list.
        org.junit.Assert.assertEquals("the post right under the page's title bar, no second bar row", barBottom, listTop);
        countRowsInsetLikeTheComments(detail);
        AppStartTest.screenshot(main, "moment-detail-comments");
        // a third comment sent with the keyboard's send key instead of the send button
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("sent with the send key");
        JobHelper.idle();
        ((EditText) box.getChildAt(0)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // A count of three shows the editor action posts a comment just as the send button does.
        JobHelper.waitUntil("the send key's comment on the server", () -> post.comments.size() == 3);

        // the post deleted meanwhile (1816 answers 1809002): a pull to refresh closes its page
        post.deleted = true;
        ((PullToRefreshBase) detail.getView().findViewById(R.id.listview)).setRefreshing();
        // The server-side post is flagged deleted before the refresh, and the page leaving the
        // resumed state counts as closed.
        JobHelper.waitUntil("the page closed", () -> !detail.isResumed());
    }

    /** The like and comment count rows start their words no nearer the screen's left edge than the comment rows' avatars. */
    private static void countRowsInsetLikeTheComments(MomentDetailFragment detail) {
        android.widget.TextView comment = MomentsJobTest.shownText(detail.getView(), "B was here");
        int avatarLeft = KaiheiRoomJobTest.onScreen(((android.view.View) comment.getParent()).findViewById(R.id.avatar)).left;
        for (String count : new String[]{"比心1", "评论2"}) {
            android.widget.TextView row = MomentsJobTest.shownText(detail.getView(), count);
            // Adding the total left padding moves past any padding or icon to where the words
            // start. For example, a row at x 16 with padding 24 gives 40, which must be at least
            // the avatar's left.
            int wordLeft = KaiheiRoomJobTest.onScreen(row).left + row.getTotalPaddingLeft();
            boolean inset = wordLeft >= avatarLeft;
            org.junit.Assert.assertTrue(count + " starts at x " + wordLeft + ", the comment avatars at x " + avatarLeft, inset);
        }
    }

    /** The time shows in one shown text node, drawn in a colour (its own alpha and its parents') that reads on what is behind it: contrast at least 3. */
    private static void timeOnceAndReadable(MainActivity main, android.view.View page, String time) throws Exception {
        java.util.List<TextNode> found = new java.util.ArrayList<>();
        shownNodes(page, time, found);
        // Exactly one node must match, so the time appears once and is not duplicated elsewhere on
        // the page.
        org.junit.Assert.assertEquals("text nodes showing the time '" + time + "'", 1, found.size());
        TextNode t = found.get(0);
        AppStartTest.screenshot(main, "moment-detail");
        // Reads back the screenshot just taken, by its file path, to sample real drawn pixels.
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile("target/screens/moment-detail.png");
        int[] host = new int[2];
        t.getYogaLayout().getLocationInWindow(host);
        float density = page.getResources().getDisplayMetrics().density;
        // The node's root-relative position is in dp, so it is scaled by density and added to the
        // host layout's window position. The +1 samples just inside the node's corner. For
        // example, density 2, node at (10,5) and host at (0,100) give pixel (21,111).
        int behind = shot.getPixel(host[0] + (int) (t.getLocationInRootNode().x * density) + 1, host[1] + (int) (t.getLocationInRootNode().y * density) + 1);
        float a = android.graphics.Color.alpha(t.textColor) / 255f;
        // The effective alpha starts from the text colour's alpha and is multiplied by every
        // node's alpha from t up to the root. For example, 255 on the text and 128 on a parent
        // gives about 0.5.
        for (com.drararen.node.ViewNode n = t; n != null; n = n.getParentNode()) {
            a *= n.alpha / 255f;
        }
        // Shifting by 16 and 8 selects the red and green channels; blend masks each value down to
        // its low byte.
        int drawn = android.graphics.Color.rgb(blend(t.textColor >> 16, behind >> 16, a), blend(t.textColor >> 8, behind >> 8, a), blend(t.textColor, behind, a));
        double contrast = VoiceRoomCreateJobTest.contrast(drawn, behind);
        org.junit.Assert.assertTrue(String.format("the time drawn #%06X over #%06X: contrast %.2f", drawn & 0xFFFFFF, behind & 0xFFFFFF, contrast), contrast >= 3);
    }

    private static int blend(int over, int under, float alpha) {
        // Source-over compositing per channel: over 0, under 255 and alpha 0.5 give round(127.5),
        // which is 128.
        return Math.round((over & 0xFF) * alpha + (under & 0xFF) * (1 - alpha));
    }

    private static void shownNodes(android.view.View v, String text, java.util.List<TextNode> found) {
        // A view that is not shown hides its whole subtree, so nothing under it is collected.
        if (!v.isShown()) {
            return;
        }
        // A YogaLayout's content is a ViewNode tree rather than child views, so the search
        // switches to nodes.
        if (v instanceof com.drararen.layout.YogaLayout) {
            nodes(((com.drararen.layout.YogaLayout) v).getRoot(), text, found);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                shownNodes(((android.view.ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    private static void nodes(com.drararen.node.ViewNode n, String text, java.util.List<TextNode> found) {
        if (n == null || !n.visible) {
            return;
        }
        // Only the plain text field is matched, not a spannable, and every match is collected
        // rather than just the first.
        if (n instanceof TextNode && ((TextNode) n).text != null && ((TextNode) n).text.contains(text)) {
            found.add((TextNode) n);
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            nodes((com.drararen.node.ViewNode) n.getChildAt(i), text, found);
        }
    }
}
