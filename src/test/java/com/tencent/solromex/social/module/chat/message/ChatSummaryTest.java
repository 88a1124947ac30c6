package com.tencent.solromex.social.module.chat.message;

import static org.junit.Assert.assertEquals;

import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solromex.Message;

/** The one-line preview under each conversation in the chat list (MessageUtil.getSummary), built from a received MsgRecord. */
@RunWith(RobolectricTestRunner.class)
public class ChatSummaryTest {

    private static final long ME = 880002L;
    private static final long PEER = 990002L;
    private static final String UNKNOWN = "[收到未知消息，请升级最新版查看]";

    @Before
    public void setUp() {
        try {
            ServiceCenter.getService(ILoginCoreService.class).initUserIdIfExist(ME, "qq");
        } catch (NumberFormatException placeholderGmeAppId) {
            // The first login in a process throws from GMEManager.init (GMEPTT parses the placeholder app id).
            // The user database has been switched by then, which is all these tests need.
        }
    }

    private static ChatListModel row(String draft) {
        ChatListModel m = new ChatListModel();
        m.type = 0;
        m.groupId = PEER;
        m.draft = draft;
        return m;
    }

    private static ChatModel received(int msgType, long sender, Message.MsgContent content) {
        Message.MsgRecord.Builder b = Message.MsgRecord.newBuilder().setMsgType(msgType).setSendUid(sender).setMsgId(1);
        if (content != null) {
            b.setContent(content);
        }
        return new ChatModel(b.build(), PEER, true, BaseChatModel.State.SUCCESS);
    }

    private static Message.MsgContent text(String s) {
        return Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText(s)).build();
    }

    // Breaks if the draft check at the top of getSummary, the text branch (msgType 1) or the image/voice tags change.
    @Test
    public void draftWinsThenTextIsShownAndMediaGetTags() {
        assertEquals("[草稿] see you", MessageUtil.getSummary(row("see you"), received(1, PEER, text("hello"))).toString());
        assertEquals("hello", MessageUtil.getSummary(row(null), received(1, PEER, text("hello"))).toString());
        assertEquals("[图片]", MessageUtil.getSummary(row(""), received(2, PEER, null)).toString());
        assertEquals("[语音]", MessageUtil.getSummary(row(null), received(3, PEER, null)).toString());
    }

    // A revoked message (type 25 is stored as REVOCATION) names who revoked it; breaks if ChatModel stops mapping 25 to
    // REVOCATION or getSummary stops comparing the sender with the current account.
    @Test
    public void revokedMessageSaysWhoRevokedIt() {
        assertEquals("你撤回了一条消息", MessageUtil.getSummary(row(null), received(25, ME, null)).toString());
        assertEquals("“" + PEER + "”撤回了一条消息", MessageUtil.getSummary(row(null), received(25, PEER, null)).toString());
    }

    // Types the private chat cannot show (not in ChatRecyclerAdapter's chat scene) and a missing message read as "upgrade", never crash.
    @Test
    public void messagesThisVersionCannotShowAskForAnUpgrade() {
        assertEquals(UNKNOWN, MessageUtil.getSummary(row(null), received(999, PEER, null)).toString());
        assertEquals(UNKNOWN, MessageUtil.getSummary(row(null), received(12, PEER, null)).toString());
        assertEquals(UNKNOWN, MessageUtil.getSummary(row(null), null).toString());
    }
}
