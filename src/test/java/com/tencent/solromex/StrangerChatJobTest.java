package com.tencent.solromex;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatListFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Message;
import solromex.Profile;
import solromex.Push;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the start, strangers: B folds the chats of strangers in the message settings (143);
 * C, whom B does not follow, writes to B; B's chat list shows one folded row for strangers, which
 * opens the stranger list with C's chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrangerChatJobTest {

    @Test
    public void strangerChatsFoldIntoTheStrangerList() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User c = server.userFor("stranger-c");
        StandInServer.User b = server.userFor("stranger-b");
        MainActivity main = JobHelper.startAndSignIn("stranger-b");

        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_message_notify) != null);
        Screen.click(Screen.view(R.id.system_setting_message_notify));
        JobHelper.waitUntil("the message settings", () -> main.findViewById(R.id.packup_all_stranger_checkbox) != null
                && main.findViewById(R.id.packup_all_stranger_checkbox).getGlobalVisibleRect(new android.graphics.Rect()));
        // "不收起" first, then "收起所有陌生人": the option goes to the server whatever it was
        Screen.click(main.findViewById(R.id.packup_no_stranger_checkbox));
        // Lets the first choice's click be handled before the second one, so the two settings
        // changes do not overlap.
        JobHelper.idle();
        Screen.click(main.findViewById(R.id.packup_all_stranger_checkbox));
        // Compares the option's wire number, boxed as an Integer, with what the server stored
        // under "folding_stranger_option"; until that key is stored the lookup gives null and
        // equals stays false.
        JobHelper.waitUntil("the option on the server", () -> Integer.valueOf(Profile.FoldingStrangerMsgOption.kFoldingOptionAllStranger.getNumber())
                .equals(b.extra.get("folding_stranger_option")));
        // back to the home screen
        while (!(JobHelper.first(main) instanceof MainFragment) && main.getSupportFragmentManager().popBackStackImmediate()) {
            // Idles after each pop. The loop ends on MainFragment or when popBackStackImmediate
            // finds nothing left to pop.
            JobHelper.idle();
        }
        // Runs in both cases, so home is awaited even if the loop ended on an empty back stack.
        JobHelper.waitForHome(main);

        // C writes to B (C's send, as the server takes it)
        server.area(MessageArea.class).deliver(b.uid, Message.MsgRecord.newBuilder().setSendUid(c.uid)
                .setMsgType(Message.MsgType.kMsgTypeText.getNumber())
                .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText("hello from a stranger"))),
                Push.PushCmd.kPushHasNewMessage);
        // The list is looked up again through the supplier on each try, and the row is found by
        // C's uid even though it is the folded stranger row.
        View folded = MessageJobTest.row(() -> MessageJobTest.chatList(main), c.uid);
        assertEquals(5, model(folded).type);
        AppStartTest.screenshot(main, "chat-list-folded");
        Screen.click(folded);
        JobHelper.waitUntil("the stranger list", () -> EconomyUi.top(main) instanceof StrangerChatListFragment
                && EconomyUi.top(main).isResumed());
        // Taken once the fragment is resumed, so the lookups below all use the same fragment.
        Fragment strangers = EconomyUi.top(main);
        View row = MessageJobTest.row(() -> strangers.getView().findViewById(R.id.chat_recycler), c.uid);
        assertEquals(0, model(row).type);
        // A zero width or height would mean the list was never laid out.
        assertTrue("the stranger list fills the screen", strangers.getView().getWidth() > 0 && strangers.getView().getHeight() > 0);
        AppStartTest.screenshot(main, "chat-strangers");
        Screen.click(row);
        JobHelper.waitUntil("the chat with C", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed()
                && MessageJobTest.shownState((ChatFragment) EconomyUi.top(main), "hello from a stranger") >= 0);
    }

    /**
     * Adapter positions count the header rows, so the header count is subtracted to index the
     * models. With one header, a row at adapter position 3 gives model 2. The row's parent must be
     * a RecyclerView with a ChatListRecyclerAdapter, or the casts throw.
     */
    static com.tencent.solromex.social.core.database.chat.ChatListModel model(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        ChatListRecyclerAdapter adapter = (ChatListRecyclerAdapter) list.getAdapter();
        return adapter.getChatListModel(list.getChildViewHolder(row).getAdapterPosition() - adapter.getHeaderCount());
    }
}
