package com.tencent.solromex;

import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Message;
import solromex.Push;
import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

/**
 * Job 51 from the start: A shares a news article into the chat with B (the share sheet of the
 * article page, 好友和群, B's conversation, 确 定); it reaches B as a share card of the news item's article (message type 38).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    @Test
    public void shareANewsArticleIntoAChat() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("share-a");
        StandInServer.User b = server.userFor("share-b");
        b.nick = "Bream";
        server.area(FriendArea.class).follow(a.uid, b.uid); // what A did before
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what B sent A
                .setSendUid(b.uid)
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("any news?"))), Push.PushCmd.kPushHasNewMessage);
        ArticleArea.News news = server.area(ArticleArea.class).publishNews(NewsCommentJobTest.TITLE, "营地小编");

        MainActivity main = JobHelper.startAndSignIn("share-a");
        NewsArticleHybridFragment page = NewsCommentJobTest.openNews(main);
        JobHelper.waitUntil("the page's more button", () -> MomentsJobTest.clickable(page.getTitleBar().getRoot(), new java.util.ArrayList<>()).size() > 1);
        MomentsJobTest.tapRight(page.getTitleBar());
        JobHelper.waitUntil("the share sheet", () -> LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好友和群") != null);
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "好友和群");
        ChatForwardFragment forward = MomentsJobTest.waitFor(main, ChatForwardFragment.class);
        JobHelper.waitUntil("B's conversation", () -> MomentsJobTest.shownText(forward.getView(), "Bream") != null);
        Screen.clickRow("Bream");
        JobHelper.waitUntil("the confirmation", () -> LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确 定") != null);
        AppStartTest.screenshot(main, "share-confirm");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("the news card in B's mailbox", () -> {
            for (Message.MsgRecord r : server.area(MessageArea.class).mailbox(b.uid)) {
                if (r.getSendUid() == a.uid && r.getContent().getCommonShareMsg().getSourceInfo().getArticleKey()
                        .equals(server.area(ArticleArea.class).newsArticle(news.docId).key())) {
                    return true;
                }
            }
            return false;
        });
    }
}
