package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.ChatListViewHolder;
import com.tencent.solromex.social.module.chat.ChatSettingFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Message;
import solromex.Push;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the start, do-not-disturb: A and B follow each other; A turns on do-not-disturb in
 * the chat's settings (308). B's next message shows in A's chat list with the do-not-disturb mark
 * and a plain dot in place of the count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatDisturbJobTest {

    @Test
    public void doNotDisturbIsKept() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("disturb-a");
        StandInServer.User b = server.userFor("disturb-b");
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(a.uid, b.uid);
        friends.follow(b.uid, a.uid);
        MainActivity main = JobHelper.startAndSignIn("disturb-a");
        // A's follows come after sign-in; a chat opened before they are in offers the first-chat guide to following B
        JobHelper.waitUntil("A's follows in", () -> DatabaseHelper.getFriendInfoDao(a.uid).query(b.uid) != null);

        ChatFragment chat = MessageJobTest.openChat(main, b.uid);
        MomentsJobTest.tapRight(chat.getTitleBar());
        JobHelper.waitUntil("the chat settings", () -> EconomyUi.top(main) instanceof ChatSettingFragment
                && EconomyUi.top(main).isResumed());
        View disturb = EconomyUi.top(main).getView().findViewById(R.id.disturb_switch);
        Screen.click(disturb);
        JobHelper.waitUntil("do-not-disturb on the server", () -> friends.disturbs(a.uid, b.uid));
        View avatar = EconomyUi.top(main).getView().findViewById(R.id.avatar), add = EconomyUi.top(main).getView().findViewById(R.id.add_friend_img);
        assertTrue("the add button beside B's avatar", add.getWidth() > 0 && add.getLeft() >= avatar.getRight());
        // each switch has its label beside it
        for (int id : new int[]{R.id.disturb_switch, R.id.top_switch}) {
            View label = LogoutJobTest.find(EconomyUi.top(main).getView(), id == R.id.disturb_switch ? "消息免打扰" : "置顶聊天");
            View control = EconomyUi.top(main).getView().findViewById(id);
            assertTrue(label.isShown() && label.getRight() <= control.getLeft() && label.getTop() == control.getTop());
        }
        AppStartTest.screenshot(main, "chat-settings-disturb");
        settingsRowsInset(EconomyUi.top(main).getView());
        // back to the home screen
        while (!(JobHelper.first(main) instanceof MainFragment) && main.getSupportFragmentManager().popBackStackImmediate()) {
            JobHelper.idle();
        }
        JobHelper.waitForHome(main);

        // B writes to A (B's send, as the server takes it)
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder().setSendUid(b.uid)
                .setMsgType(Message.MsgType.kMsgTypeText.getNumber())
                .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText("are you there"))),
                Push.PushCmd.kPushHasNewMessage);
        ChatListViewHolder row = MessageJobTest.holder(MessageJobTest.row(() -> MessageJobTest.chatList(main), b.uid));
        JobHelper.waitUntil("B's text in the row", () -> "are you there".equals(row.contentText.getText().toString()));
        assertEquals(View.VISIBLE, row.distubeLayout.getVisibility());
        assertEquals("a plain dot, no count", -1, MessageJobTest.field(row.unreadDot, "badgeCount"));
        AppStartTest.screenshot(main, "chat-list-disturb");
    }

    /**
     * A chat settings page keeps its rows off the screen's edges, as its title bar's back icon is:
     * every shown word starts, and every switch ends, at least 8 dp from the edge. Used by
     * GroupChatJobTest for the group's settings too.
     */
    static void settingsRowsInset(View page) {
        float dp = page.getResources().getDisplayMetrics().density;
        int screen = page.getRootView().getWidth();
        StringBuilder near = new StringBuilder();
        java.util.ArrayDeque<View> walk = new java.util.ArrayDeque<>();
        walk.push(page);
        while (!walk.isEmpty()) {
            View v = walk.pop();
            if (!v.isShown()) {
                continue;
            }
            android.graphics.Rect at = KaiheiRoomJobTest.onScreen(v);
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0
                    && at.left + ((android.widget.TextView) v).getTotalPaddingLeft() < 8 * dp) {
                near.append(" '").append(((android.widget.TextView) v).getText()).append("' starts at ").append(at.left).append(" px;");
            } else if (v instanceof com.kyleduo.switchbutton.SwitchButton && at.right > screen - 8 * dp) {
                near.append(" a switch ends at ").append(at.right).append(" px of ").append(screen).append(";");
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    walk.push(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        String message = "settings rows less than 8 dp (" + 8 * dp + " px) off the screen's edge:" + near;
        assertTrue(message, near.length() == 0);
    }
}
