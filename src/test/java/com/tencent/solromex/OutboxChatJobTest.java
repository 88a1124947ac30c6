package com.tencent.solromex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import solromex.Message;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, offline: the device loses its network while A is in the chat with B; the
 * text A sends waits in the outbox (shown as sending, nothing reaches the server) and goes out
 * when the network is back and the app has signed in again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutboxChatJobTest {

    @Test
    public void textWaitsInTheOutboxWhileOffline() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("outbox-b");
        MainActivity main = JobHelper.startAndSignIn("outbox-a");
        ChatFragment chat = MessageJobTest.openChat(main, b.uid);
        List<Message.MsgRecord> mailbox = server.area(MessageArea.class).mailbox(b.uid);

        network(main, true); // the app's receiver only records the first broadcast it gets
        network(main, false);
        MessageJobTest.send(main, chat, "sent while offline");
        JobHelper.waitUntil("the text waiting", () -> MessageJobTest.shownState(chat, "sent while offline") == BaseChatModel.State.SENDING.ordinal());
        for (int i = 0; i < 20; i++) {
            JobHelper.idle();
        }
        assertEquals(BaseChatModel.State.SENDING.ordinal(), MessageJobTest.shownState(chat, "sent while offline"));
        assertTrue(mailbox.isEmpty());
        AppStartTest.screenshot(main, "chat-outbox-offline");

        network(main, true);
        JobHelper.waitUntil("the text sent", () -> MessageJobTest.shownState(chat, "sent while offline") == BaseChatModel.State.SUCCESS.ordinal());
        assertEquals("sent while offline", mailbox.get(0).getContent().getTextMsg().getText());
        AppStartTest.screenshot(main, "chat-outbox-sent");
    }

    /** The device's network on (wifi) or off, and the system's broadcast of the change. */
    static void network(MainActivity main, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobHelper.idle();
    }
}
