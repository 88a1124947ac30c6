package com.tencent.solromex;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import solromex.Message;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the start, revoking: A sends B a text, holds a finger on it, picks 撤回 and confirms
 * with 确 定; A's chat shows it revoked and the revoke goes to B (201 with CancelMsg). B, signed in
 * afterwards on the same device, sees the message revoked in the chat with A, not its text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RevokeChatJobTest {

    @Test
    public void revokedOnBothSides() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("revoke-b");
        long aUid = server.userFor("revoke-a").uid;
        // friends both ways: a chat with someone not followed opens under a follow banner
        server.area(FriendArea.class).follow(aUid, b.uid);
        server.area(FriendArea.class).follow(b.uid, aUid);
        MainActivity main = JobHelper.startAndSignIn("revoke-a");
        // the chat reads whether A follows B when it opens, so it opens once A's follow list is in
        JobHelper.waitUntil("B among A's friends", () -> FriendInfoCache.getInstance().getFriendInfo(b.uid) != null);
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);
        MessageJobTest.send(main, chat, "take this back");
        JobHelper.waitUntil("the text sent", () -> MessageJobTest.shownState(chat, "take this back") == BaseChatModel.State.SUCCESS.ordinal());

        ListView list = chat.getView().findViewById(R.id.listview);
        View bubble = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof BaseChatModel && "take this back".equals(((BaseChatModel) item).getText())) {
                bubble = list.getChildAt(i);
            }
        }
        Screen.longPress(bubble);
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "撤回");
        // the sheet's choice and its cancel lie on the screen
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobHelper.waitUntil("the sheet's choice and cancel", () -> LogoutJobTest.find(sheet, "确 定").getGlobalVisibleRect(new Rect())
                && LogoutJobTest.find(sheet, "取消").getGlobalVisibleRect(new Rect()));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确 定");
        JobHelper.waitUntil("revoked on A's side", () -> MessageJobTest.shownState(chat, "take this back") == BaseChatModel.State.REVOCATION.ordinal());
        List<Message.MsgRecord> mailbox = server.area(MessageArea.class).mailbox(b.uid);
        assertEquals(mailbox.get(0).getMsgId(), mailbox.get(1).getContent().getCancelMsg().getMsgId());
        AppStartTest.screenshot(main, "chat-revoked-a");
        revokedLineInset(list);

        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "revoke-b");
        View row = MessageJobTest.row(() -> MessageJobTest.chatList(main), aUid);
        Screen.click(row);
        JobHelper.waitUntil("the chat with A", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chatB = (ChatFragment) EconomyUi.top(main);
        JobHelper.waitUntil("revoked on B's side", () -> MessageJobTest.shownState(chatB, "take this back") == BaseChatModel.State.REVOCATION.ordinal());
        AppStartTest.screenshot(main, "chat-revoked-b");
    }

    /**
     * The revoked message's line (你撤回了一条消息 重新编辑) is drawn at least 8 dp off the screen's
     * left edge, as the chat's bubbles and time line are.
     */
    private static void revokedLineInset(ListView list) {
        float dp = list.getResources().getDisplayMetrics().density;
        com.tencent.solromex.social.module.chat.view.message.system.RevocationMessage line =
                PushSwitchJobTest.first(list, com.tencent.solromex.social.module.chat.view.message.system.RevocationMessage.class);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(line.getWidth(), line.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        line.draw(new android.graphics.Canvas(drawn));
        int first = -1;
        for (int x = 0; x < drawn.getWidth() && first < 0; x++) {
            for (int y = 0; y < drawn.getHeight() && first < 0; y++) {
                if (android.graphics.Color.alpha(drawn.getPixel(x, y)) > 0) {
                    first = x;
                }
            }
        }
        int start = KaiheiRoomJobTest.onScreen(line).left + first;
        boolean inset = first >= 0 && start >= 8 * dp;
        String message = "the revoked line's first drawn pixel at " + start + " px (column " + first + " of its row): not 8 dp ("
                + 8 * dp + " px) off the screen's edge";
        assertTrue(message, inset);
    }
}
