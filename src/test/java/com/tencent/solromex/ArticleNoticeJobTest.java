package com.tencent.solromex;

import android.view.View;
import android.widget.EditText;

import com.drararen.node.TextNode;
import com.tencent.solromex.social.module.chat.ArticleMsgListFragment;
import com.tencent.solromex.social.module.chat.ChatListViewHolder;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * From the start: A posts on the square; B signs in, likes the post and comments on it; A
 * signs in again and finds the article-notice row in the chat list with two unread, and in the
 * article message list B's like and B's comment; the assistant's welcome shows once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleNoticeJobTest {

    static final String TEXT = "a post of A for notices";
    /** client text 10037 */
    static final String WELCOME = "你好，我是小助手，有问题随时问我";
    /**
     * The placeholder the chat list shows for a message type it cannot render; the notice row must
     * not read it, either before any notice or after.
     */
    static final String UNKNOWN = "[收到未知消息，请升级最新版查看]";

    @Test
    public void aLikeAndACommentShowInTheAuthorsArticleMessages() throws Exception {
        // This one activity is reused for every user; later users are switched by logging out and
        // signing in on it.
        MainActivity main = JobHelper.startAndSignIn("notice-a");
        StandInServer.User a = JobHelper.server().userFor("notice-a");
        // the notice row, without notices yet, reads no unknown-message line
        ChatListViewHolder empty = MessageJobTest.holder(MessageJobTest.row(() -> MessageJobTest.chatList(main), -2));
        // The row's actual text is the assertion message, so a failure shows what was read.
        assertTrue(empty.contentText.getText().toString(), !UNKNOWN.contentEquals(empty.contentText.getText()));
        DiscoveryFragment discovery = MomentsFeedJobTest.openSquare(main);
        // The right-hand title-bar button on the square opens the publish page.
        MomentsJobTest.tapRight(discovery.getTitleBar());
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText(TEXT);
        // Idling lets the text change settle before the publish tap reads the input.
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        // Waiting on the server rather than the screen makes sure B's later feed load includes the
        // post.
        JobHelper.waitUntil("A's post on the server", () -> !articles.postsOf(a.uid).isEmpty());

        // B likes and comments
        MomentsFeedJobTest.logout(main);
        JobHelper.signIn(main, "notice-b");
        StandInServer.User b = JobHelper.server().userFor("notice-b");
        DiscoveryFragment discoveryB = MomentsFeedJobTest.openSquare(main);
        // shownNode stays null until the feed has drawn the post's text, so the lookup on the next
        // line comes after this wait.
        JobHelper.waitUntil("A's post in B's square feed", () -> MomentsFeedJobTest.shownNode(discoveryB.getView(), TEXT) != null);
        TextNode text = MomentsFeedJobTest.shownNode(discoveryB.getView(), TEXT);
        // The node's listener is called directly, with a null second argument, in place of a tap;
        // it opens the post's detail page.
        text.onClickListener.onClick(text, null);
        MomentDetailFragment detail = MomentsJobTest.waitFor(main, MomentDetailFragment.class);
        JobHelper.waitUntil("the post on its page", () -> MomentsFeedJobTest.shownNode(detail.getView(), TEXT) != null);
        // The post is A's only one, and the waits below read its likes and comments from this
        // object as they change.
        ArticleArea.Post post = articles.postsOf(a.uid).get(0);
        CommentInputBox box = detail.getView().findViewById(R.id.comment_input_box);
        // The input box's children are used by position: child 2 likes, child 0 is the text field,
        // child 1 sends.
        Screen.click(box.getChildAt(2));
        JobHelper.waitUntil("B's like on the server", () -> post.likes.contains(b.uid));
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("nice post");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        // The count must be exactly 1, so a doubled send keeps this wait from passing.
        JobHelper.waitUntil("B's comment on the server", () -> post.comments.size() == 1);

        // A sees the notices
        MomentsFeedJobTest.logout(main);
        JobHelper.signIn(main, "notice-a");
        // The row keyed -2 is the same notice row checked while it was empty at the start.
        View row = MessageJobTest.row(() -> MessageJobTest.chatList(main), -2);
        ChatListViewHolder holder = MessageJobTest.holder(row);
        // badgeCount is read by reflection from the unread dot; the two are B's like and B's
        // comment.
        JobHelper.waitUntil("two unread notices", () -> Integer.valueOf(2).equals(MessageJobTest.field(holder.unreadDot, "badgeCount")));
        assertTrue(holder.contentText.getText().toString(), !UNKNOWN.contentEquals(holder.contentText.getText()));
        // the assistant's welcome came once over A's two sign-ins
        View assistant = MessageJobTest.row(() -> MessageJobTest.chatList(main), 10000);
        ChatListViewHolder assistantHolder = MessageJobTest.holder(assistant);
        // A badge of 1 after A's two sign-ins shows the welcome was not delivered a second time.
        JobHelper.waitUntil("the welcome, once", () -> WELCOME.equals(assistantHolder.contentText.getText().toString())
                && Integer.valueOf(1).equals(MessageJobTest.field(assistantHolder.unreadDot, "badgeCount")));
        Screen.click(row);
        ArticleMsgListFragment list = MomentsJobTest.waitFor(main, ArticleMsgListFragment.class);
        // A width above 0 means the list has been laid out, so the positions read afterwards are
        // real.
        JobHelper.waitUntil("B's like and comment in the list", () -> list.getView().getWidth() > 0
                && LogoutJobTest.find(list.getView(), "比心了你的动态") != null
                && LogoutJobTest.find(list.getView(), "评论: nice post") != null);
        AppStartTest.screenshot(main, "article-notices");
        noticeRowsInset(list.getView());
        // the comment's row: the text beside B's avatar, within its height
        View comment = LogoutJobTest.find(list.getView(), "评论: nice post");
        View avatar = ((View) comment.getParent()).findViewById(R.id.avatar);
        // The comment's text starts at or right of the avatar's right edge and its top lies above
        // the avatar's bottom, so it sits beside the avatar in the same row.
        assertTrue(comment.getLeft() >= avatar.getRight() && comment.getTop() < avatar.getBottom());
    }

    /**
     * A notice row keeps its avatar and the post's words at least 8 dp off the screen's edges, as
     * the title bar's icons are; the two rows' avatars stand apart, not joined into one column.
     */
    private static void noticeRowsInset(View page) {
        // Density turns dp into px; at density 2, for example, 8 dp is 16 px.
        float dp = page.getResources().getDisplayMetrics().density;
        int screen = page.getRootView().getWidth();
        View row = (View) LogoutJobTest.find(page, "评论: nice post").getParent();
        int left = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.avatar)).left;
        int right = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.article_text)).right;
        android.graphics.Rect comment = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.avatar));
        android.graphics.Rect like = KaiheiRoomJobTest.onScreen(((View) LogoutJobTest.find(page, "比心了你的动态").getParent()).findViewById(R.id.avatar));
        // The gap between the two avatars, whichever is higher; it is negative when they overlap.
        // Like at 100–140 and comment at 150–190 gives max(100−190, 150−140) = 10 px.
        int apart = Math.max(like.top - comment.bottom, comment.top - like.bottom);
        boolean inset = left >= 8 * dp && right <= screen - 8 * dp && apart >= 4 * dp;
        // Every measure goes into the message, so a failure shows which condition broke.
        String message = "the notice row's avatar starts at " + left + " px, the post's words end at " + right + " px of " + screen
                + " px: less than 8 dp (" + 8 * dp + " px) off the screen's edge; or the rows' avatars " + comment + " " + like + " " + apart + " px apart";
        assertTrue(message, inset);
    }
}
