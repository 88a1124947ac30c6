package com.tencent.solromex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter;
import com.tencent.solromex.social.module.chat.ChatListViewHolder;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.FriendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Messaging jobs from the start: private chat between two accounts of the server stand-in. A signs
 * in and writes to B (blank text is refused); the app logs out in the settings, B signs in on the
 * same device and finds A's message in the chat list with its unread count and in the chat, and
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest {

    @Test
    public void privateChatTextReachesTheOtherAccount() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("msg-chat-b");
        long aUid = server.userFor("msg-chat-a").uid;
        server.area(FriendArea.class).follow(b.uid, aUid);
        MainActivity main = JobHelper.startAndSignIn("msg-chat-a");

        ChatFragment chat = openChat(main, b.uid);
        // A's first chat with someone A doesn't follow offers its first-chat guide; A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        // blank text is refused on the spot: a hint, and nothing goes out
        send(main, chat, "   ");
        JobHelper.waitUntil("the blank-text hint", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "请输入内容") != null);
        assertTrue(shownMessages(chat).isEmpty());
        send(main, chat, "hello from A");
        JobHelper.waitUntil("A's message sent", () -> shownState(chat, "hello from A") == BaseChatModel.State.SUCCESS.ordinal());
        AppStartTest.screenshot(main, "chat-a-sent");
        toolsAndTitleButtonsWorded(chat, "chat-a-sent");

        logOut(main);
        JobHelper.signIn(main, "msg-chat-b");
        // B follows A (done before), so A's message is not folded among strangers: A's row shows
        // the text and the unread count
        View row = row(() -> chatList(main), aUid);
        ChatListViewHolder holder = holder(row);
        JobHelper.waitUntil("A's text and count", () -> "hello from A".equals(holder.contentText.getText().toString())
                && Integer.valueOf(1).equals(field(holder.unreadDot, "badgeCount")));
        // name, time and text beside the avatar, within the row
        JobHelper.waitUntil("the row laid out", () -> {
            for (View v : new View[]{holder.avatarHolder.nickName, holder.timeText, holder.contentText}) {
                if (v.getWidth() == 0 || v.getLeft() < holder.avatarHolder.avatar.getRight() || v.getBottom() > row.getHeight()) {
                    return false;
                }
            }
            return true;
        });
        headEntriesHoldIconAndWord(holder);
        AppStartTest.screenshot(main, "chat-list-b");
        Screen.click(row);
        JobHelper.waitUntil("the chat screen", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        ChatFragment chatB = (ChatFragment) EconomyUi.top(main);
        JobHelper.waitUntil("A's message shown to B", () -> shownState(chatB, "hello from A") >= 0);
        send(main, chatB, "hi A");
        JobHelper.waitUntil("B's answer sent", () -> shownState(chatB, "hi A") == BaseChatModel.State.SUCCESS.ordinal());
        AppStartTest.screenshot(main, "chat-b-answered");
    }

    /**
     * A's unsent text stays as the chat's draft when A leaves the chat, and an edited draft
     * replaces the one kept before: the chat opens again with the edited text in its input box.
     */
    @Test
    public void anEditedDraftIsKeptWhenTheChatIsLeft() throws Exception {
        StandInServer server = JobHelper.server();
        long bUid = server.userFor("msg-draft-b").uid;
        MainActivity main = JobHelper.startAndSignIn("msg-draft-a");

        ChatFragment chat = openChat(main, bUid);
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        // a first message gives the conversation its row in the chat list, which holds the draft
        send(main, chat, "hello B");
        JobHelper.waitUntil("A's message sent", () -> shownState(chat, "hello B") == BaseChatModel.State.SUCCESS.ordinal());
        leaveWithDraft(main, chat, bUid, "see you at eight");
        ChatFragment again = openChat(main, bUid);
        assertEquals("see you at eight", ((InputBox) again.getView().findViewById(R.id.input_box)).getText());
        leaveWithDraft(main, again, bUid, "see you at nine");
        ChatFragment third = openChat(main, bUid);
        assertEquals("see you at nine", ((InputBox) third.getView().findViewById(R.id.input_box)).getText());
    }

    /** Types the text into the chat's input box without sending it, leaves the chat and waits for the draft to be kept. */
    private static void leaveWithDraft(MainActivity main, ChatFragment chat, long peer, String text) throws Exception {
        findEditText(chat.getView().findViewById(R.id.input_box)).setText(text);
        JobHelper.back(main, chat, com.tencent.solromex.social.module.main.MainFragment.class);
        JobHelper.waitUntil("the draft '" + text + "' kept", () -> {
            ChatListModel row = DatabaseHelper.getChatListDao().queryBuilder().where().eq("group_id", peer).queryForFirst();
            return row != null && text.equals(row.draft);
        });
    }

    /**
     * The chat's input-bar tools (voice, emoji, game, picture, more) and its title bar's back and
     * end button show a word on their pictures, seen on the saved screen.
     */
    private static void toolsAndTitleButtonsWorded(ChatFragment chat, String shot) throws Exception {
        android.content.res.Resources res = chat.getResources();
        InputBox input = chat.getView().findViewById(R.id.input_box);
        android.graphics.Rect box = KaiheiRoomJobTest.onScreen(input);
        // the tools' rectangles (each icon, 18dp either side), in the order the bar draws them
        @SuppressWarnings("unchecked")
        List<RectF> tools = (List<RectF>) field(input, "buttonRects");
        int[] icons = {R.drawable.yuyin, R.drawable.xiaoxi_icon_biaoqing, R.drawable.xiaoxi_icon_youxi, R.drawable.xiaoxi_icon_tupian, R.drawable.xiaoxi_icon_gengduo};
        StringBuilder bad = new StringBuilder(tools.size() == icons.length ? "" : tools.size() + " tools; ");
        for (int i = 0; i < icons.length && i < tools.size(); i++) {
            RectF t = tools.get(i);
            android.graphics.Rect at = new android.graphics.Rect(box.left + (int) t.left, box.top + (int) t.top, box.left + (int) t.right, box.top + (int) t.bottom);
            bad.append(wordless(shot, at, res.getDrawable(icons[i], null), res.getResourceEntryName(icons[i])));
        }
        android.graphics.Rect title = KaiheiRoomJobTest.onScreen(chat.getTitleBar());
        bad.append(wordless(shot, new android.graphics.Rect(title.left, title.top, title.centerX(), title.bottom),
                res.getDrawable(R.drawable.icon_custom_fanhui, null), "the back"));
        bad.append(wordless(shot, new android.graphics.Rect(title.centerX(), title.top, title.right, title.bottom),
                res.getDrawable(R.drawable.xiaoxi_icon_gerenziliao, null), "the title's end button"));
        assertTrue("pictures with no word: " + bad, bad.length() == 0);
    }

    /**
     * "" when the picture, found in that part of a saved screen by its ground colour, carries a
     * word: pixels far from that colour in the middle of the box its ground fills; else what was
     * seen.
     */
    static String wordless(String shot, android.graphics.Rect area, android.graphics.drawable.Drawable picture, String name) {
        Bitmap screen = android.graphics.BitmapFactory.decodeFile("target/screens/" + shot + ".png");
        Bitmap drawn = Bitmap.createBitmap(Math.max(1, picture.getIntrinsicWidth()), Math.max(1, picture.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // its own copy at full alpha: a bar dims its off tools on the drawables it shares
        picture = picture.getConstantState().newDrawable().mutate();
        picture.setAlpha(255);
        picture.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        picture.draw(new Canvas(drawn));
        // the picture's ground: its most frequent opaque colour
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        int ground = 0;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                int c = drawn.getPixel(x, y);
                if (android.graphics.Color.alpha(c) == 255 && counts.merge(c, 1, Integer::sum) > counts.getOrDefault(ground, 0)) {
                    ground = c;
                }
            }
        }
        android.graphics.Rect seen = new android.graphics.Rect(area);
        if (!seen.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
            return name + ": " + area + " off the screen; ";
        }
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = -1, b = -1;
        // a tool that is off is drawn at alpha 76 over the area's ground (its corner)
        int corner = screen.getPixel(seen.left, seen.top), dimmed = android.graphics.Color.rgb(
                (android.graphics.Color.red(ground) * 76 + android.graphics.Color.red(corner) * 179) / 255,
                (android.graphics.Color.green(ground) * 76 + android.graphics.Color.green(corner) * 179) / 255,
                (android.graphics.Color.blue(ground) * 76 + android.graphics.Color.blue(corner) * 179) / 255);
        for (int shown : new int[]{ground, dimmed}) {
            for (int y = seen.top; y < seen.bottom; y++) {
                for (int x = seen.left; x < seen.right; x++) {
                    if (apart(screen.getPixel(x, y), shown) <= 24) {
                        l = Math.min(l, x);
                        t = Math.min(t, y);
                        r = Math.max(r, x);
                        b = Math.max(b, y);
                    }
                }
            }
            if (r >= 0) {
                ground = shown;
                break;
            }
        }
        if (r < 0) {
            return name + ": no " + Integer.toHexString(ground) + " in " + area + "; ";
        }
        int w = r - l + 1, h = b - t + 1, word = 0, all = 0;
        for (int y = t + h / 4; y <= b - h / 4; y++) {
            for (int x = l + w / 4; x <= r - w / 4; x++) {
                all++;
                if (apart(screen.getPixel(x, y), ground) > 60) {
                    word++;
                }
            }
        }
        return word * 20 >= all && word > 0 ? "" : name + " " + Integer.toHexString(ground) + " at " + new android.graphics.Rect(l, t, r + 1, b + 1)
                + ": " + word + " of its middle " + all + " px in another colour; ";
    }

    private static int apart(int a, int b) {
        return Math.abs(android.graphics.Color.red(a) - android.graphics.Color.red(b)) + Math.abs(android.graphics.Color.green(a) - android.graphics.Color.green(b))
                + Math.abs(android.graphics.Color.blue(a) - android.graphics.Color.blue(b));
    }

    /** The chat tab's head: its friend and sound-wave entries each hold their icon and word, tappable, indented like the rows. */
    private static void headEntriesHoldIconAndWord(ChatListViewHolder row) {
        int rowStart = KaiheiRoomJobTest.onScreen(row.avatarHolder.avatar).left;
        int[][] entries = {{R.id.friend_recommend_container, R.id.friend_recommend_num_text}, {R.id.voice_container, R.id.sound_wave_num_text}};
        for (int[] entry : entries) {
            View box = Screen.view(entry[0]);
            android.widget.TextView word = (android.widget.TextView) Screen.view(entry[1]);
            android.graphics.Rect boxAt = KaiheiRoomJobTest.onScreen(box), wordAt = KaiheiRoomJobTest.onScreen(word);
            boolean ok = box.isClickable() && word.length() > 0 && boxAt.contains(wordAt)
                    && word.getCompoundDrawablesRelative()[0] != null && wordAt.left >= rowStart;
            assertTrue("entry " + boxAt + " word '" + word.getText() + "' " + wordAt + " rows start at " + rowStart, ok);
        }
    }

    // ---- steps a user takes ----

    static ChatFragment openChat(MainActivity main, long uid) throws Exception {
        // the same call as the profile's "发起聊天" and the chat list's rows
        ChatFragment.startChat(main, ChatFragment.buildSingleChatArgs(uid, -1L));
        JobHelper.waitUntil("the chat screen", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        return (ChatFragment) EconomyUi.top(main);
    }

    /** The chat list tab's list. */
    static RecyclerView chatList(MainActivity main) throws Exception {
        JobHelper.openTab(main, 1);
        for (Fragment f : JobHelper.first(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.chat_recycler);
            }
        }
        return null;
    }

    /** Waits for the row of that conversation in the list. */
    static View row(Callable<RecyclerView> lists, long conversationId) throws Exception {
        View[] row = new View[1];
        JobHelper.waitUntil("the row of " + conversationId, () -> {
            RoomListJobTest.drawScreen(); // a frame lays the list's rows out
            RecyclerView list = lists.call();
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                ChatListRecyclerAdapter adapter = (ChatListRecyclerAdapter) list.getAdapter();
                ChatListModel model = adapter.getChatListModel(holder.getAdapterPosition() - adapter.getHeaderCount());
                if (model != null && model.groupId == conversationId) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    static ChatListViewHolder holder(View row) {
        return (ChatListViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row);
    }

    /** Types the text into the chat's input box and taps its send button. */
    static void send(MainActivity main, ChatFragment chat, String text) throws Exception {
        InputBox input = chat.getView().findViewById(R.id.input_box);
        EditText edit = findEditText(input);
        edit.setText(text);
        AppStartTest.screenshot(main, "chat-typing");
        // one frame of the input box: it places its send button when it draws
        input.draw(new Canvas(Bitmap.createBitmap(input.getWidth(), Math.max(1, input.getHeight()), Bitmap.Config.ARGB_8888)));
        RectF send = (RectF) field(input, "sendButtonRect");
        tap(input, send.centerX(), send.centerY());
        JobHelper.idle();
    }

    /** Logs out in the settings, as LogoutJobTest does, and waits for the login screen. */
    static void logOut(MainActivity main) throws Exception {
        DatabaseHelper account = DatabaseHelper.getUserDatabaseHelper();
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        // the app closes the account's database on a pool thread after the logout; the next account signs in after that
        JobHelper.waitUntil("the account's database closed", () -> !account.isOpen());
    }

    // ---- what the screen shows ----

    /** The state of the shown message with this text, -1 when none shows. */
    static int shownState(ChatFragment chat, String text) {
        for (ChatModel model : shownMessages(chat)) {
            if (text.equals(model.getText())) {
                return model.state;
            }
        }
        return -1;
    }

    static List<ChatModel> shownMessages(ChatFragment chat) {
        List<ChatModel> shown = new ArrayList<>();
        ListView list = chat.getView().findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatModel) {
                shown.add((ChatModel) adapter.getItem(i));
            }
        }
        return shown;
    }

    // ---- taps ----

    static void tap(View view, float x, float y) {
        Screen.assertTappableAt(view, x, y);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        JobHelper.idle();
    }

    static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) root).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
