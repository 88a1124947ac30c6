package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;


import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.search.SearchUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Message;
import solromex.Push;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;

/**
 * Job 16, search: A follows B; A opens the search from the friends tab's search bar, types part of
 * B's nick and finds B's row under "my friends/follows", then a word of B's message under "chat
 * records" (local index only); text no row holds shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

    @Test
    public void typedTextFindsTheFollowedFriend() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("search-a");
        StandInServer.User b = server.userFor("search-b");
        b.nick = "Quokka";
        server.area(FriendArea.class).follow(a.uid, b.uid); // what A did before
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what B sent A
                .setSendUid(b.uid)
                .setClientTid(System.currentTimeMillis()) // as B's client numbers what it sends
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("meet at the lighthouse"))), Push.PushCmd.kPushHasNewMessage);

        MainActivity main = JobHelper.startAndSignIn("search-a");
        // the page searches only what is stored on the device: the follow list (303) and the
        // message (202) that sign-in fetched
        JobHelper.waitUntil("the follow list and the message stored", () -> {
            SearchUtil stored = new SearchUtil();
            List<?> friends = stored.searchFriends("uokk", 4), chats = stored.searchChat("lighthouse", 4);
            return friends != null && !friends.isEmpty() && chats != null && !chats.isEmpty();
        });
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        tabbar.getChildAt(2).performClick();
        JobHelper.waitUntil("the friends tab's search bar", () -> Screen.view(R.id.search_bar) != null);
        Screen.click(Screen.view(R.id.search_bar));
        JobHelper.waitUntil("the search page", () -> EconomyUi.top(main) instanceof SearchFragment
                && EconomyUi.top(main).isResumed());
        View page = EconomyUi.top(main).getView();
        EditText input = page.findViewById(R.id.input);

        type(input, "uokk");
        JobHelper.waitUntil("B's row", () -> Screen.text("我的好友/关注") != null && Screen.text("Quokka") != null);
        AppStartTest.screenshot(main, "search_found");

        type(input, "lighthouse");
        JobHelper.waitUntil("B's message", () -> Screen.text("聊天记录") != null && Screen.text("Quokka") != null
                && Screen.text("meet at the lighthouse") != null);
        assertFalse(Screen.shown("我的好友/关注"));
        AppStartTest.screenshot(main, "search_chat");

        type(input, "zebra");
        JobHelper.waitUntil("the rows gone", () -> Screen.text("Quokka") == null);
        assertFalse(Screen.shown("我的好友/关注"));
        assertFalse(Screen.shown("聊天记录"));
        AppStartTest.screenshot(main, "search_nothing");
    }

    /** Types once the page is done with the last text (a keystroke during a search is dropped). */
    static void type(EditText input, String text) throws Exception {
        SearchFragment page = (SearchFragment) EconomyUi.top((MainActivity) input.getContext());
        JobHelper.waitUntil("the last search done", () -> !((AtomicBoolean) MessageJobTest.field(page, "searching")).get());
        input.setText(text);
    }
}
