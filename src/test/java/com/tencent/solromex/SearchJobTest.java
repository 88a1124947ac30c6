package com.tencent.solromex;

import android.view.View;
import android.widget.EditText;


import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentKeywordSearchFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentSearchFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.zennoren.lib.thread.ThreadPool;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Article;
import solromex.Message;
import solromex.Push;
import standin.server.ArticleArea;
import standin.server.FriendArea;
import standin.server.GroupArea;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search: A follows B and C; A opens the search from the friends tab's search bar, types part of
 * their nicks and finds B's and C's rows under "my friends/follows", a word of A's two groups' names under "group
 * chats" (each result one row: avatar, name, a group's count), then a word of B's and C's messages and of B's message in "Owl Watch" under "chat records" (local index only, one row each); text no row holds shows nothing. The row that searches the typed
 * text among posts lists three of B's four posts that hold it (2102) and its "more" all four (2101). Text pasted with
 * line breaks is searched without them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

    @Test
    public void typedTextFindsTheFollowedFriend() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("search-a");
        StandInServer.User b = server.userFor("search-b");
        StandInServer.User c = server.userFor("search-c");
        b.nick = "Quokka";
        c.nick = "Quokkabelle";
        server.area(FriendArea.class).follow(a.uid, b.uid); // what A did before
        server.area(FriendArea.class).follow(a.uid, c.uid);
        GroupArea.savedGroups(a).add(server.area(GroupArea.class).create(a.uid, "Night Owls", b.uid));
        long watch = server.area(GroupArea.class).create(a.uid, "Owl Watch", b.uid, c.uid);
        GroupArea.savedGroups(a).add(watch);
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what B sent A
                .setSendUid(b.uid)
                .setClientTid(System.currentTimeMillis()) // as B's client numbers what it sends
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("meet at the lighthouse"))), Push.PushCmd.kPushHasNewMessage);
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what C sent A
                .setSendUid(c.uid)
                .setClientTid(System.currentTimeMillis() + 1)
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("lighthouse at dawn"))), Push.PushCmd.kPushHasNewMessage);
        server.area(MessageArea.class).deliver(a.uid, Message.MsgRecord.newBuilder() // what B said in Owl Watch
                .setSendUid(b.uid)
                .setGroupId(watch)
                .setClientTid(System.currentTimeMillis() + 2)
                .setMsgType(Message.MsgType.kMsgTypeText_VALUE)
                .setContent(Message.MsgContent.newBuilder()
                        .setTextMsg(Message.TextMsg.newBuilder().setText("lighthouse keepers"))), Push.PushCmd.kPushHasNewGroupMessage);
        for (int i = 1; i <= 4; i++) { // what B posted on the square
            server.area(ArticleArea.class).add(b.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("lighthouse walk " + i).build());
        }

        MainActivity main = JobHelper.startAndSignIn("search-a");
        JobHelper.waitUntil("the groups that sign-in named stored", () -> !DatabaseHelper.getGroupChatListDao().queryAll().isEmpty());
        JobHelper.openTab(main, 2);
        // the page searches only what is stored on the device: the follow list (303), the group's
        // info (1009) and the messages (202) that sign-in fetched
        JobHelper.waitUntil("the follow list, the groups and the message stored", () -> {
            SearchUtil stored = new SearchUtil();
            List<?> friends = stored.searchFriends("uokk", 4), groups = stored.searchGroup("owl", 4), chats = stored.searchChat("lighthouse", 4);
            return friends != null && friends.size() == 2 && groups != null && groups.size() == 2 && chats != null && chats.size() == 3;
        });
        JobHelper.waitUntil("the friends tab's search bar", () -> Screen.view(R.id.search_bar) != null);
        Screen.click(Screen.view(R.id.search_bar));
        JobHelper.waitUntil("the search page", () -> EconomyUi.top(main) instanceof SearchFragment
                && EconomyUi.top(main).isResumed());
        View page = EconomyUi.top(main).getView();
        EditText input = page.findViewById(R.id.input);

        type(input, "uokk");
        JobHelper.waitUntil("B's and C's rows", () -> Screen.text("我的好友/关注") != null && Screen.text("Quokka") != null && Screen.text("Quokkabelle") != null);
        AppStartTest.screenshot(main, "search_found");
        searchHeadNamed(page);
        oneRowEach("Quokka", "Quokkabelle");

        type(input, "owl");
        JobHelper.waitUntil("A's groups", () -> Screen.text("群聊") != null && Screen.text("Night Owls") != null && Screen.text("Owl Watch") != null);
        AppStartTest.screenshot(main, "search_groups");
        oneRowEach("Night Owls", "Owl Watch");

        type(input, "lighthouse");
        JobHelper.waitUntil("B's message", () -> Screen.text("聊天记录") != null && Screen.text("Quokka") != null
                && Screen.text("meet at the lighthouse") != null && Screen.text("lighthouse at dawn") != null && Screen.text("lighthouse keepers") != null);
        assertFalse(Screen.shown("我的好友/关注"));
        AppStartTest.screenshot(main, "search_chat");
        oneRowEach("meet at the lighthouse", "lighthouse at dawn", "lighthouse keepers");
        resultWordsInset(page.findViewById(R.id.recycler_view));
        // the message beside B's avatar; the section title with no avatar of its own
        View message = Screen.text("meet at the lighthouse");
        assertTrue(message.getLeft() >= ((View) message.getParent()).findViewById(R.id.avatar).getRight());
        assertFalse(((View) Screen.text("聊天记录").getParent()).findViewById(R.id.avatar).isShown());

        // the posts on the square that hold the text: the first three (2102), then all of them (2101)
        Screen.click(Screen.view(R.id.keyword_text));
        MomentKeywordSearchFragment posts = MomentsJobTest.waitFor(main, MomentKeywordSearchFragment.class);
        RecyclerView list = posts.getView().findViewById(R.id.recycler_view);
        JobHelper.waitUntil("three of B's posts and more", () -> Screen.text("广场/关注") != null && Screen.text("lighthouse walk 4") != null
                && list.getAdapter().getItemCount() == 5);
        AppStartTest.screenshot(main, "search_posts");
        headerAndPostsWithoutBlankBand(list);
        searchHeadNamed(posts.getView());
        View post = Screen.text("lighthouse walk 4");
        assertTrue("the post beside B's avatar", post.getLeft() >= ((View) post.getParent()).findViewById(R.id.avatar).getRight());
        list.scrollToPosition(4); // the "more" row below them
        JobHelper.waitUntil("the more row", () -> list.findViewHolderForAdapterPosition(4) != null);
        moreRowWorded(list.findViewHolderForAdapterPosition(4).itemView);
        Screen.click(list.findViewHolderForAdapterPosition(4).itemView);
        JobHelper.waitUntil("all four posts", () -> EconomyUi.top(main).getClass() == MomentSearchFragment.class
                && ((RecyclerView) EconomyUi.topView(main).findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 5);
        AppStartTest.screenshot(main, "search_posts_all");
        Screen.click(EconomyUi.topView(main).findViewById(R.id.cancel));
        JobHelper.waitUntil("the first three again", () -> EconomyUi.top(main) == posts && posts.isResumed());
        Screen.click(posts.getView().findViewById(R.id.iv_back));
        JobHelper.waitUntil("the search page again", () -> EconomyUi.top(main) instanceof SearchFragment && EconomyUi.top(main).isResumed());

        type(input, "zebra");
        JobHelper.waitUntil("the rows gone", () -> Screen.text("Quokka") == null);
        assertFalse(Screen.shown("我的好友/关注"));
        assertFalse(Screen.shown("聊天记录"));
        assertFalse(Screen.shown("群聊"));
        AppStartTest.screenshot(main, "search_nothing");

        // text pasted with line breaks, the last at its end: the breaks dropped, B's and C's rows found
        type(input, "uo\nkk\n");
        JobHelper.waitUntil("B's and C's rows for the pasted text", () -> Screen.text("Quokka") != null && Screen.text("Quokkabelle") != null);
        assertTrue("the input '" + input.getText() + "'", input.getText().toString().equals("uokk"));
    }

    /** A keyword typed while the last one's search still runs is searched too: the list ends on its rows, not the older keyword's. */
    @Test
    public void keywordTypedDuringASearchIsSearchedToo() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("search-late-a");
        StandInServer.User b = server.userFor("search-late-b");
        StandInServer.User c = server.userFor("search-late-c");
        b.nick = "Wombat";
        c.nick = "Quokka";
        server.area(FriendArea.class).follow(a.uid, b.uid); // what A did before
        server.area(FriendArea.class).follow(a.uid, c.uid);

        MainActivity main = JobHelper.startAndSignIn("search-late-a");
        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the follow list stored", () -> {
            List<?> wombat = new SearchUtil().searchFriends("wom", 4), quokka = new SearchUtil().searchFriends("uokk", 4);
            return wombat != null && wombat.size() == 1 && quokka != null && quokka.size() == 1;
        });
        JobHelper.waitUntil("the friends tab's search bar", () -> Screen.view(R.id.search_bar) != null);
        Screen.click(Screen.view(R.id.search_bar));
        JobHelper.waitUntil("the search page", () -> EconomyUi.top(main) instanceof SearchFragment && EconomyUi.top(main).isResumed());
        SearchFragment page = (SearchFragment) EconomyUi.top(main);
        EditText input = page.getView().findViewById(R.id.input);
        JobHelper.waitUntil("the page's first search done", () -> !((AtomicBoolean) MessageJobTest.field(page, "searching")).get());

        // the app's five pool threads held, so the search of "wom" surely still runs (queued) when "uokk" is typed
        CountDownLatch held = new CountDownLatch(5), release = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            ThreadPool.post(() -> {
                held.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        try {
            JobHelper.waitUntil("the five pool threads held", () -> held.getCount() == 0);
            input.setText("wom");
            input.setText("uokk"); // at once, while "wom" is searched
        } finally {
            release.countDown();
        }
        JobHelper.waitUntil("Quokka's row for uokk, the keyword typed last", () -> Screen.text("Quokka") != null);
        assertFalse("Wombat's row of the older keyword still shown", Screen.shown("Wombat"));
    }

    /** Each named result is one row of the list: its avatar square, inside the row, its name beside it (a group's count, when
     *  the row has one, after the name on its line, one baseline); the avatars of one row and the next stand at least 4 dp apart. */
    private static void oneRowEach(String... names) {
        StringBuilder rows = new StringBuilder();
        boolean laid = true;
        android.graphics.Rect above = null;
        for (String wanted : names) {
            View name = Screen.text(wanted), row = name;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            View avatar = row.findViewById(R.id.avatar), count = row.findViewById(R.id.count_tv);
            android.graphics.Rect rowAt = KaiheiRoomJobTest.onScreen(row), avatarAt = KaiheiRoomJobTest.onScreen(avatar), nameAt = KaiheiRoomJobTest.onScreen(name);
            rows.append(" '").append(wanted).append("' row ").append(rowAt).append(" avatar ").append(avatarAt).append(" name ").append(nameAt);
            laid &= avatar.isShown() && avatarAt.width() > 0 && avatarAt.width() == avatarAt.height() && rowAt.contains(avatarAt) && nameAt.left >= avatarAt.right;
            if (count != null) {
                android.graphics.Rect countAt = KaiheiRoomJobTest.onScreen(count);
                rows.append(" count '").append(((android.widget.TextView) count).getText()).append("' ").append(countAt);
                laid &= ((android.widget.TextView) count).length() > 0 && countAt.left >= nameAt.right
                        && Math.abs(countAt.top + count.getBaseline() - nameAt.top - name.getBaseline()) <= 1;
            }
            laid &= above == null || Math.max(avatarAt.top - above.bottom, above.top - avatarAt.bottom) >= 4 * row.getResources().getDisplayMetrics().density;
            above = avatarAt;
            rows.append(";");
        }
        assertTrue("result rows not one row each, avatar beside the name and apart from the next:" + rows, laid);
    }

    /**
     * The result rows (the keyword row, section titles, result rows) keep their shown words at least 8 dp off both
     * sides of the screen, as the search box above them is inset.
     */
    private static void resultWordsInset(View list) {
        int[] looked = {0};
        String near = RankJobTest.nearSides(list.getRootView(), list, looked);
        assertTrue("result rows' words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] > 0 && near.isEmpty());
    }

    /** The posts' section header row (广场/关注) holds its title only, and the three post rows under it their author, words and time:
     *  no view in them that shows nothing takes height (a blank band); the posts' avatars stand at least 4 dp apart, not one grey column. */
    private static void headerAndPostsWithoutBlankBand(RecyclerView list) {
        StringBuilder blank = new StringBuilder(), avatars = new StringBuilder();
        int apart = Integer.MAX_VALUE;
        android.graphics.Rect above = null;
        for (int row = 0; row < 4; row++) {
            if (row > 0) { // a post row: its avatar against the one above it
                android.graphics.Rect at = KaiheiRoomJobTest.onScreen(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.avatar));
                apart = above == null ? apart : Math.min(apart, at.top - above.bottom);
                avatars.append(" ").append(at);
                above = at;
            }
            java.util.ArrayDeque<View> walk = new java.util.ArrayDeque<>(java.util.Collections.singletonList(list.findViewHolderForAdapterPosition(row).itemView));
            while (!walk.isEmpty()) {
                View v = walk.pop();
                if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildCount() > 0) {
                    for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                        walk.push(((android.view.ViewGroup) v).getChildAt(i));
                    }
                } else if (v.isShown() && v.getHeight() > 0 && (v instanceof android.widget.TextView ? ((android.widget.TextView) v).length() == 0
                        : !(v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) && v.getBackground() == null)) {
                    blank.append(" row ").append(row).append(" ").append(v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName())
                            .append(" ").append(v.getHeight()).append(" px;");
                }
            }
        }
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        String message = "the header row '" + EconomyUi.all(header) + "' " + header.getHeight() + " px high, the post rows "
                + list.findViewHolderForAdapterPosition(1).itemView.getHeight() + " px high, their avatars" + avatars + " " + apart + " px apart; views that show nothing but take height:" + blank;
        assertTrue(message, EconomyUi.all(header).contains("广场/关注") && blank.length() == 0 && apart >= 4 * list.getResources().getDisplayMetrics().density);
    }

    /** The posts' "more" row (it opens all the posts) says so in a word, at least 8 dp off the screen's edges. */
    private static void moreRowWorded(View more) {
        int[] looked = {0};
        String words = EconomyUi.all(more), near = RankJobTest.nearSides(more.getRootView(), more, looked);
        String message = "the more row " + more.getHeight() + " px high: its words '" + words + "' (" + looked[0] + " looked at), near the edges:" + near;
        assertTrue(message, words.replace("|", "").length() > 0 && looked[0] > 0 && near.isEmpty());
    }

    /** A search page's head (search_head_rl) stands at the page's top above its list: its 取消 worded right of the input, its clear
     *  and (if shown) back buttons drawn, its words and pictures at least 8 dp off the screen's edges. */
    private static void searchHeadNamed(View page) {
        View head = page.findViewById(R.id.search_head_rl), input = page.findViewById(R.id.input), clear = page.findViewById(R.id.clear), back = page.findViewById(R.id.iv_back);
        android.widget.TextView cancel = page.findViewById(R.id.cancel);
        java.util.function.Predicate<View> drawn = v -> v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() != null && v.getWidth() > 0
                : v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildCount() > 0 && ((android.view.ViewGroup) v).getChildAt(0) instanceof android.widget.ImageView
                && ((android.widget.ImageView) ((android.view.ViewGroup) v).getChildAt(0)).getDrawable() != null && v.getWidth() > 0;
        android.graphics.Rect headAt = KaiheiRoomJobTest.onScreen(head), pageAt = KaiheiRoomJobTest.onScreen(page), listAt = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.recycler_view));
        boolean clearDrawn = clear.isShown() && drawn.test(clear), backDrawn = !back.isShown() || drawn.test(back);
        int[] looked = {0};
        String near = RankJobTest.nearSides(page.getRootView(), head, looked);
        String message = "the search head " + headAt + " on the page " + pageAt + ", the list from " + listAt.top + "; cancel '" + cancel.getText() + "' " + cancel.getLeft() + "-" + cancel.getRight()
                + ", the input to " + input.getRight() + ", the clear mark to " + clear.getRight() + "; clear drawn " + clearDrawn + ", back shown " + back.isShown() + " drawn " + backDrawn + "; words and pictures (" + looked[0] + " looked at) near the edges:" + near;
        assertTrue(message, headAt.top == pageAt.top && headAt.height() > 0 && listAt.top >= headAt.bottom && cancel.isShown() && cancel.length() > 0
                && cancel.getLeft() >= input.getRight() && cancel.getLeft() - clear.getRight() >= 8 * page.getResources().getDisplayMetrics().density && clearDrawn && backDrawn && looked[0] > 0 && near.isEmpty());
    }

    /** Types once the page is done with the last text (a keystroke during a search is dropped). */
    static void type(EditText input, String text) throws Exception {
        SearchFragment page = (SearchFragment) EconomyUi.top((MainActivity) input.getContext());
        JobHelper.waitUntil("the last search done", () -> !((AtomicBoolean) MessageJobTest.field(page, "searching")).get());
        input.setText(text);
    }
}
