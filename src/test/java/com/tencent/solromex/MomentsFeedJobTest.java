package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drararen.layout.YogaLayout;
import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.detail.LikedUserListFragment;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Article;
import standin.server.ArticleArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


/**
 * From the start: A posts on the square; B signs in, finds the post in the square's
 * recommended feed, opens it, likes, unlikes and likes it, comments, replies and deletes the
 * comment; A signs in again, finds the post in the followed feed, sees who liked it and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class MomentsFeedJobTest {

    static final String TEXT = "hello square, this is A";

    @Test
    public void anotherAccountsPostShowsInTheSquareFeed() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("feed-a");
        StandInServer.User a = JobHelper.server().userFor("feed-a");
        DiscoveryFragment discovery = openSquare(main);
        MomentsJobTest.tapRight(discovery.getTitleBar());
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        EditText input = publish.getView().findViewById(R.id.input_text);
        input.setText(TEXT);
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        JobHelper.waitUntil("A's post on the server", () -> !articles.postsOf(a.uid).isEmpty());
        // a later text post of C's goes above A's (text posts' empty image rows take no height)
        articles.add(JobHelper.server().userFor("feed-c").uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("C's text post").build());

        logout(main);
        JobHelper.signIn(main, "feed-b");
        StandInServer.User b = JobHelper.server().userFor("feed-b");
        DiscoveryFragment discoveryB = openSquare(main);
        JobHelper.waitUntil("C's and A's posts on B's screen", () -> shownNode(discoveryB.getView(), "C's text post") != null
                && shownNode(discoveryB.getView(), TEXT) != null && shownNode(discoveryB.getView(), TEXT).getYogaLayout().getGlobalVisibleRect(new android.graphics.Rect()));
        // the feed starts at the top of its page (no empty view above it), its pull header slid back out of sight
        View feed = discoveryB.getView().findViewById(R.id.moment_recommend_recycler);
        JobHelper.waitUntil("the pull header out of sight", () -> feed.getScrollY() == 0);
        assertEquals(0, feed.getTop());
        AppStartTest.screenshot(main, "moments-feed");

        // B opens the post, likes it and comments on it
        TextNode text = shownNode(discoveryB.getView(), TEXT);
        text.onClickListener.onClick(text, null);
        MomentDetailFragment detail = MomentsJobTest.waitFor(main, MomentDetailFragment.class);
        JobHelper.waitUntil("the post on its page", () -> shownNode(detail.getView(), TEXT) != null);
        ArticleArea.Post post = articles.postsOf(a.uid).get(0);
        CommentInputBox box = detail.getView().findViewById(R.id.comment_input_box);
        Screen.click(box.getChildAt(2));
        JobHelper.waitUntil("B's like on the server", () -> post.likes.contains(b.uid));
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("nice one");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        JobHelper.waitUntil("B's comment on the server", () -> post.comments.size() == 1);
        JobHelper.waitUntil("the comment on the post's page", () -> MomentsJobTest.shownText(detail.getView(), "nice one") != null);
        JobHelper.waitUntil("one like and one comment counted", () -> MomentsJobTest.shownText(detail.getView(), "比心1") != null
                && MomentsJobTest.shownText(detail.getView(), "评论1") != null);
        AppStartTest.screenshot(main, "moments-detail");

        // unlike and like again
        Screen.click(box.getChildAt(2));
        JobHelper.waitUntil("the like taken back", () -> post.likes.isEmpty() && MomentsJobTest.shownText(detail.getView(), "比心1") == null);
        Screen.click(box.getChildAt(2));
        JobHelper.waitUntil("liked again", () -> post.likes.contains(b.uid) && MomentsJobTest.shownText(detail.getView(), "比心1") != null);

        // a reply to the comment, then the comment deleted through its menu
        Screen.click(MomentsJobTest.shownText(detail.getView(), "nice one"));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "回 复");
        JobHelper.waitUntil("the reply input", () -> ((EditText) box.getChildAt(0)).hasFocus());
        ((EditText) box.getChildAt(0)).setText("and a reply");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        JobHelper.waitUntil("the reply on the server", () -> post.comments.get(0).subs.size() == 1);
        JobHelper.waitUntil("the reply on the page", () -> MomentsJobTest.shownText(detail.getView(), "and a reply") != null);
        Screen.click(MomentsJobTest.shownText(detail.getView(), "nice one"));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "删 除");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定删除");
        JobHelper.waitUntil("the comment gone", () -> post.comments.isEmpty() && MomentsJobTest.shownText(detail.getView(), "nice one") == null
                && MomentsJobTest.shownText(detail.getView(), "评论1") == null);
        AppStartTest.screenshot(main, "moments-detail-after");

        // A finds the post in the followed feed, sees who liked it and deletes it
        logout(main);
        JobHelper.signIn(main, "feed-a");
        DiscoveryFragment discoveryA = openSquare(main);
        // a swipe to the followed page
        ((androidx.viewpager.widget.ViewPager) discoveryA.getView().findViewById(R.id.friend_viewpager)).setCurrentItem(0);
        MomentsFollowedFragment followed = MomentsJobTest.waitFor(main, MomentsFollowedFragment.class);
        JobHelper.waitUntil("A's post in the followed feed", () -> shownNode(followed.getView(), TEXT) != null);
        TextNode own = shownNode(followed.getView(), TEXT);
        own.onClickListener.onClick(own, null);
        MomentDetailFragment detailA = MomentsJobTest.waitFor(main, MomentDetailFragment.class);
        // the count laid out on the page: a stored update re-renders the header, and a count not yet laid out is replaced
        JobHelper.waitUntil("one like", () -> MomentsJobTest.shownText(detailA.getView(), "比心1") != null
                && MomentsJobTest.shownText(detailA.getView(), "比心1").getGlobalVisibleRect(new android.graphics.Rect()));
        tap(MomentsJobTest.shownText(detailA.getView(), "比心1"));
        LikedUserListFragment likers = MomentsJobTest.waitFor(main, LikedUserListFragment.class);
        // B's row (B has no signature)
        JobHelper.waitUntil("B in the likers' list", () -> MomentsJobTest.shownText(likers.getView(), "此人很懒") != null);
        // B's row: the avatar at the start, name and signature beside it, the relation mark at the row's end
        View notes = MomentsJobTest.shownText(likers.getView(), "此人很懒"), liker = (View) notes.getParent();
        assertTrue(liker.findViewById(R.id.name_text).getLeft() >= liker.findViewById(R.id.avatar).getRight() && notes.getLeft() >= liker.findViewById(R.id.avatar).getRight()
                && notes.getTop() < liker.findViewById(R.id.avatar).getBottom() && liker.findViewById(R.id.relation_view).getLeft() >= notes.getRight());
        AppStartTest.screenshot(main, "moments-likers");

        // A deletes the post from its page
        tapLeft(likers.getTitleBar());
        JobHelper.waitUntil("the post's page again", () -> !likers.isAdded() && detailA.isResumed());
        MomentsJobTest.tapRight(detailA.getTitleBar());
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "删除动态");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定删除");
        JobHelper.waitUntil("the post deleted", () -> articles.postsOf(a.uid).isEmpty());
        JobHelper.waitUntil("its page closed", () -> !detailA.isResumed());
        JobHelper.waitUntil("the post gone from the followed feed", () -> shownNode(followed.getView(), TEXT) == null);
    }

    /** A tap lands on the view that holds the text or the nearest parent that takes clicks. */
    static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screen.assertTappable(view, target);
        target.performClick();
        JobHelper.idle();
    }

    /** Taps the left-most clickable part of a title bar (back). */
    static void tapLeft(FlashLayout bar) {
        ViewComponent best = null;
        for (ViewComponent c : clickable(bar.getRoot(), new java.util.ArrayList<>())) {
            if (best == null || c.bounds.left < best.bounds.left) {
                best = c;
            }
        }
        best.prop.onClickListener.onClick(best, best.prop.data);
        JobHelper.idle();
    }

    private static java.util.List<ViewComponent> clickable(ViewComponent c, java.util.List<ViewComponent> out) {
        if (c.prop != null && c.prop.visible && c.prop.onClickListener != null) {
            out.add(c);
        }
        if (c.children != null) {
            for (ViewComponent k : c.children) {
                clickable(k, out);
            }
        }
        return out;
    }

    static DiscoveryFragment openSquare(MainActivity main) throws Exception {
        JobHelper.openTab(main, 3);
        return MomentsJobTest.waitFor(main, DiscoveryFragment.class);
    }

    static void logout(MainActivity main) throws Exception {
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
    }

    /** A shown text node (of a YogaLayout under the view) whose text holds the given text. */
    static TextNode shownNode(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof YogaLayout) {
            return node(((YogaLayout) v).getRoot(), text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextNode t = shownNode(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static TextNode node(ViewNode n, String text) {
        if (n == null || !n.visible) {
            return null;
        }
        if (n instanceof TextNode) {
            CharSequence s = ((TextNode) n).textSpannable != null ? ((TextNode) n).textSpannable : ((TextNode) n).text;
            if (s != null && s.toString().contains(text)) {
                return (TextNode) n;
            }
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            TextNode t = node((ViewNode) n.getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
