package standin.server;

import solromex.Message;
import solromex.Push;

/**
 * Stand-in server area: the article notices a post's author gets. A like or a comment on someone
 * else's post puts an article notice (msg_type kMsgTypeArticleNotify) from the liker or commenter
 * into the author's mailbox of the message area (push kPushHasNewMessage); the article area tells it.
 */
public class NoticeArea implements StandInServer.Area {

    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
    }

    /** Tells the author of a post of a like or comment by someone else. */
    void articleNotice(long author, long from, Message.ArticleNotifyMsg.Builder notice) {
        if (author == from) {
            return;
        }
        server.area(MessageArea.class).deliver(author, Message.MsgRecord.newBuilder()
                .setSendUid(from)
                .setMsgType(Message.MsgType.kMsgTypeArticleNotify.getNumber())
                .setContent(Message.MsgContent.newBuilder().setArticleNotifyMsg(notice)), Push.PushCmd.kPushHasNewMessage);
    }
}
