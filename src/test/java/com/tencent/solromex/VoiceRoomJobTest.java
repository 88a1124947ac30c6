package com.tencent.solromex;

import android.widget.EditText;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.online.AnchorOnlineMemberFragment;
import com.tencent.solromex.social.module.chat.view.message.fm.FMKaiheiInviteMessage;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Chat;
import standin.server.AnchorRoomArea;
import standin.server.ChatRoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

/**
 * A voice room from a guest's side: A's room is entered from the room list (608, the voice
 * engine stand-in joins its voice room) and shows its title and A as its host; A's line shows in the
 * room's chat list on screen (601) and B's line goes to the room's chat (602); A's invitation to a seat
 * reaches B (push) and B refuses it (607); B takes a mic seat (607); the seats' member-count entry lists
 * A and B online (606); B taps B's seat and leaves it (下麦, 607). A sends B out (607): B's room closes
 * with the notice, and B, tapping the room again, is kept out for a day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRoomJobTest {

    @Test
    public void guestEntersFromTheListAndChats() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("voice-a");
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);
        // what A did from A's client: opened a room and is in it
        long room = server.area(ChatRoomArea.class).create(a.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("A's night talk").build()).roomId;
        anchor.enter(a.uid, room);

        // the user allowed the microphone on this device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("voice-b");
        long b = server.userFor("voice-b").uid;
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        RoomListJobTest.tapTab("聊天室");
        JobHelper.waitUntil("A's room in the list", () -> RoomListJobTest.drawn("A's night talk"));
        Screen.click(EconomyUi.row(RoomListJobTest.drawnIn("A's night talk")));
        JobHelper.waitUntil("A's voice room, A as its host", () -> {
            // the host's row is a seat of the seats' list, laid out on the next frame
            RoomListJobTest.drawScreen();
            return EconomyUi.top(main) instanceof AnchorRoomFragment && Screen.shown("A's night talk") && Screen.shown(a.nick);
        });
        assertTrue(server.area(ChatRoomArea.class).room(room).members.contains(b));
        // the chat opens with one line, the room's welcome (client text 10010; a guest is shown no other at entry)
        androidx.recyclerview.widget.RecyclerView lines = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.listview);
        StringBuilder first = new StringBuilder();
        JobHelper.waitUntil("the chat's first line", () -> {
            RoomListJobTest.drawScreen();
            first.setLength(0);
            for (int i = 0; i < lines.getChildCount(); i++) {
                android.view.View line = lines.getChildAt(i);
                first.append(line instanceof com.tencent.solromex.social.module.chat.view.message.system.SystemMessage
                        ? ((android.widget.TextView) line.findViewById(R.id.system_text)).getText() : line.getClass().getSimpleName()).append(" | ");
            }
            return lines.getChildCount() > 0;
        });
        assertEquals("欢迎来到语音房，请文明发言，友好交流 | ", first.toString());
        // the title bar's invite, more and close buttons show their pictures, on screen at its right; the room's title
        // lies on their line, the bar two lines high (title, then music or online count)
        android.view.View bar = Screen.view(R.id.anchor_title_bar), title = bar.findViewById(R.id.title);
        int[] titleAt = new int[2], buttonAt = new int[2];
        title.getLocationOnScreen(titleAt);
        for (int id : new int[]{R.id.invite, R.id.more, R.id.close}) {
            android.widget.ImageView button = bar.findViewById(id);
            button.getLocationOnScreen(buttonAt);
            assertTrue("the title bar's button " + button.getContentDescription() + " has no picture or is off the screen",
                    button.getDrawable() != null && button.getWidth() > 0 && button.getGlobalVisibleRect(new android.graphics.Rect()));
            assertTrue("the title at y " + titleAt[1] + " below the line of the bar's button " + button.getContentDescription() + " (" + buttonAt[1]
                    + " to " + (buttonAt[1] + button.getHeight()) + ")", titleAt[1] < buttonAt[1] + button.getHeight() && buttonAt[0] >= titleAt[0] + title.getWidth());
        }

        // A greets B: A's line shows in B's room chat, on screen
        anchor.say(a.uid, room, 1, solromex.Message.MsgContent.newBuilder().setTextMsg(solromex.Message.TextMsg.newBuilder().setText("welcome B")).build());
        androidx.recyclerview.widget.RecyclerView chat = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.listview);
        JobHelper.waitUntil("A's line drawn in the room chat, on screen", () -> {
            RoomListJobTest.drawScreen();
            for (int i = 0; i < chat.getChildCount(); i++) {
                android.view.View line = chat.getChildAt(i);
                if (line instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomTextMessage
                        && "welcome B".contentEquals(((android.widget.TextView) org.robolectric.util.ReflectionHelpers.getField(line, "messageTextView")).getText())
                        && line.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return true;
                }
            }
            return false;
        });
        // each line's click proxy lies over its avatar and draws no word of its own
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i) instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomTextMessage) {
                android.widget.TextView proxy = org.robolectric.util.ReflectionHelpers.getField(chat.getChildAt(i), "proxyClickText");
                assertTrue("proxyClickText seen", android.graphics.Color.alpha(proxy.getCurrentTextColor()) == 0);
            }
        }

        // B, a guest on no seat, taps 表情 before anything else in the input bar: the emoji pages open; a second tap
        // closes them for the keyboard, and B writes
        Screen.click(Screen.view(R.id.emoji_image));
        JobHelper.waitUntil("the emoji pages", () -> Screen.view(R.id.emoji_view_pager) != null);
        Screen.click(Screen.view(R.id.emoji_image));
        JobHelper.waitUntil("the emoji pages closed", () -> Screen.view(R.id.emoji_view_pager) == null);

        // B says hello in the room chat
        ((EditText) Screen.view(R.id.input_edit_text)).setText("hi A");
        Screen.click(Screen.view(R.id.send_text));
        JobHelper.waitUntil("B's line in the room's chat", () -> anchor.lines(room).contains("hi A"));

        // A asks B onto a seat (607 from A's client, pushed to B): B's invitation shows; B refuses (607, pushed to A)
        anchor.command(a.uid, room, Chat.ChatCmdReq.newBuilder().setInviteSpeakingCmd(Chat.InviteSpeakingCmd.newBuilder().setInviteUid(b)).build(), 1);
        JobHelper.waitUntil("A's invitation on B's screen", () -> Screen.shown("邀请你上麦") && Screen.view(R.id.disagree) != null
                && Screen.view(R.id.invite_card).getTranslationY() == 0);
        AppStartTest.screenshot(main, "voice-room-invited");
        inviteCardPanelAndUpMicBesideIcon();
        // the invitation's message above its buttons, refuse and accept side by side
        android.view.View card = Screen.view(R.id.invite_card);
        int[] msgAt = new int[2], refuseAt = new int[2], acceptAt = new int[2];
        card.findViewById(R.id.invite).getLocationOnScreen(msgAt);
        card.findViewById(R.id.disagree).getLocationOnScreen(refuseAt);
        card.findViewById(R.id.agree).getLocationOnScreen(acceptAt);
        assertTrue("the invitation's buttons", refuseAt[1] == acceptAt[1] && acceptAt[0] > refuseAt[0] && refuseAt[1] >= msgAt[1] + card.findViewById(R.id.invite).getHeight());
        Screen.click(Screen.view(R.id.disagree));
        JobHelper.waitUntil("B's refusal on the server", () -> !anchor.invited(room).contains(b));
        assertTrue(!anchor.speakers(room).contains(b));

        // B takes a mic seat from the input box (607): the server seats B, B's mic control replaces the button
        android.view.View mic = Screen.view(R.id.mic_text);
        // the box's mic and send buttons have their words
        assertTrue("the mic button's word", "上麦".contentEquals(((android.widget.TextView) mic).getText()));
        assertTrue("the send button's word", "发送".contentEquals(((android.widget.TextView) Screen.view(R.id.send_text)).getText()));
        Screen.click(mic);
        JobHelper.waitUntil("B on a mic seat", () -> anchor.speakers(room).contains(b)
                && !mic.isShown() && Screen.view(R.id.mic_volume_area) != null);

        // the app is in front: no floating ball (nor its panel) over the room
        assertTrue("the floating ball over the room", Screen.viewOf(com.tencent.solromex.social.module.xuanfuqiu.view.MiniBallView.class) == null
                && Screen.viewOf(com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuView.class) == null);
        AppStartTest.screenshot(main, "voice-room");
        // the input bar's mic, emoji and more show a word on their pictures
        StringBuilder unworded = new StringBuilder();
        for (int id : new int[]{R.id.voice_image, R.id.emoji_image, R.id.addition_image}) {
            android.widget.ImageView tool = (android.widget.ImageView) Screen.view(id);
            unworded.append(MessageJobTest.wordless("voice-room", KaiheiRoomJobTest.onScreen(tool), tool.getDrawable(), tool.getResources().getResourceEntryName(id)));
        }
        assertTrue("the room's input bar: pictures with no word: " + unworded, unworded.length() == 0);
        KaiheiRoomJobTest.systemRowsInsetAndSendBoxed((android.view.View) Screen.view(R.id.input_box).getParent());
        chatRowsTitleAndInputBarInset(chat);

        // the seats' member-count entry (position 7) opens the room's online list (606): A and B in it
        String bNick = server.userFor("voice-b").nick;
        androidx.recyclerview.widget.RecyclerView seats = (androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.speaking_recycler);
        JobHelper.waitUntil("the seats laid out, B's among them", () -> {
            RoomListJobTest.drawScreen();
            return seat(seats, bNick) != null;
        });
        // the chat lies below the seats
        int[] chatAt = new int[2], seatsAt = new int[2];
        chat.getLocationOnScreen(chatAt);
        seats.getLocationOnScreen(seatsAt);
        assertTrue("the chat over the seats", chatAt[1] >= seatsAt[1] + seats.getHeight());
        // the input box lies at the bottom of the room's page, the chat above it
        android.view.View box = Screen.view(R.id.input_box), page = (android.view.View) box.getParent();
        int[] boxAt = new int[2], pageAt = new int[2];
        box.getLocationOnScreen(boxAt);
        page.getLocationOnScreen(pageAt);
        assertTrue("the input box off the bottom", boxAt[1] + box.getHeight() == pageAt[1] + page.getHeight());
        assertTrue("the chat under the input box", chatAt[1] + chat.getHeight() <= boxAt[1]);
        // the input bar's row: the edit field and the send button on one line at the box's top
        int[] editAt = new int[2], sendAt = new int[2];
        box.findViewById(R.id.input_edit_text).getLocationOnScreen(editAt);
        box.findViewById(R.id.send_text).getLocationOnScreen(sendAt);
        assertTrue("the edit field and send not on one line at the box's top: " + editAt[1] + ", " + sendAt[1] + ", " + boxAt[1],
                Math.abs(editAt[1] - sendAt[1]) <= 4 && Math.abs(editAt[1] - boxAt[1]) <= 4);
        // B's seat (the second) shows B's name under the avatar, inside the row
        android.view.View seatName = seat(seats, bNick).findViewById(R.id.name_text);
        assertTrue("B's seat name unseen", seatName.isShown() && seatName.getHeight() > 0 && seatName.getBottom() <= seat(seats, bNick).getHeight());
        // the member-count entry lies in the seats' second row: B swipes the seats up to it
        seats.scrollBy(0, seats.getHeight());
        JobHelper.waitUntil("the member-count entry", () -> {
            RoomListJobTest.drawScreen();
            return seat(seats, null) != null;
        });
        Screen.click(seat(seats, null));
        JobHelper.waitUntil("A and B in the online list", () -> EconomyUi.top(main) instanceof AnchorOnlineMemberFragment && Screen.shown(a.nick) && Screen.shown(bNick));
        AppStartTest.screenshot(main, "voice-room-online-list");
        main.onBackPressed();
        seats.scrollBy(0, -seats.getHeight()); // and back to B's row
        // B taps B's own seat: 下麦 (607), the server takes B off the seat, the mic button is back
        JobHelper.waitUntil("B's seat", () -> {
            RoomListJobTest.drawScreen();
            return EconomyUi.top(main) instanceof AnchorRoomFragment && seat(seats, bNick) != null;
        });
        Screen.click(seat(seats, bNick));
        JobHelper.waitUntil("下麦 offered", () -> Screen.shown("下麦"));
        Screen.click(Screen.view(R.id.speak_pos_status_change_container));
        JobHelper.waitUntil("B off the seat", () -> !anchor.speakers(room).contains(b) && mic.isShown());

        // A sends B out of the room (607 from A's client): B's poll (601) reads it, B's room closes with the notice
        org.robolectric.shadows.ShadowToast.reset();
        anchor.command(a.uid, room, Chat.ChatCmdReq.newBuilder().setRemoveUserCmd(Chat.RemoveUserCmd.newBuilder().setRemoveUid(b)).build(), 2);
        JobHelper.waitUntil("B sent out of A's room", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment && Screen.toast("你已被房主踢出房间"));
        // B taps A's room in the list again: sent out, B stays out for a day
        JobHelper.waitUntil("A's room in the list", () -> RoomListJobTest.drawn("A's night talk"));
        Screen.click(EconomyUi.row(RoomListJobTest.drawnIn("A's night talk")));
        JobHelper.waitUntil("B refused for a day", () -> Screen.toast("你被主持人踢出房间，1天内无法再次进入"));
        assertTrue(EconomyUi.top(main) instanceof KaiheiRoomFragment && !server.area(ChatRoomArea.class).room(room).members.contains(b));
    }

    /** A kaihei invitation row of the room's chat goes on the screen. */
    @Test
    public void kaiheiInviteRowOnTheScreen() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FMKaiheiInviteMessage row = new FMKaiheiInviteMessage(activity);
        activity.setContentView(row);
        assertTrue(row.isAttachedToWindow());
    }

    /**
     * The room's text chat rows, its name and its input bar: each row shows its avatar off the page's edge, the sender's
     * name beside it and the message under the name, right of the avatar; the room's name stands off the page's corner;
     * the mic icon keeps its size inside its cell, the edit field draws its box, and 发送 lies on one line in the middle
     * of its box, with room at both sides, on the screen.
     */
    private static void chatRowsTitleAndInputBarInset(androidx.recyclerview.widget.RecyclerView chat) {
        float dp = chat.getResources().getDisplayMetrics().density;
        int rows = 0;
        for (int i = 0; i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i) instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomTextMessage) {
                android.view.View row = org.robolectric.util.ReflectionHelpers.getField(chat.getChildAt(i), "contentView");
                // the row is drawn through the chat line, unattached: its parts' places within it
                java.util.function.IntFunction<android.graphics.Rect> within = id -> {
                    android.view.View v = row.findViewById(id);
                    return new android.graphics.Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                };
                android.graphics.Rect avatar = within.apply(R.id.avatar), name = within.apply(R.id.name), text = within.apply(R.id.message_text);
                boolean read = avatar.left >= 8 * dp && avatar.height() > 0 && name.left >= avatar.right && text.left >= avatar.right
                        && name.top < avatar.bottom && text.top >= name.bottom;
                assertTrue("a chat row's avatar " + avatar + ", name " + name + ", message " + text, read);
                rows++;
            }
        }
        assertTrue("no text row in the chat", rows > 0);
        android.graphics.Rect title = KaiheiRoomJobTest.onScreen(Screen.view(R.id.anchor_title_bar).findViewById(R.id.title));
        assertTrue("the room's name at " + title + ", in the page's corner", title.left >= 10 * dp && title.top >= 5 * dp);
        ExpertRoomJobTest.inputBarIconFieldAndSendInset(Screen.view(R.id.input_box));
    }

    /**
     * The invitation reads as a card over the room: an opaque panel with its close, refuse and accept buttons each drawing
     * its own box, apart from each other; and the input bar's 上麦 takes the mic icon's place, the edit field right of it.
     */
    private static void inviteCardPanelAndUpMicBesideIcon() {
        android.view.View card = Screen.view(R.id.invite_card);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(drawn));
        int pixel = drawn.getPixel(card.getPaddingLeft() / 2, card.getHeight() / 2);
        assertTrue("the invitation card's edge drawn " + Integer.toHexString(pixel) + ", no panel", android.graphics.Color.alpha(pixel) == 255);
        android.view.View close = card.findViewById(R.id.close), refuse = card.findViewById(R.id.disagree), accept = card.findViewById(R.id.agree);
        android.graphics.Rect closeAt = KaiheiRoomJobTest.onScreen(close), refuseAt = KaiheiRoomJobTest.onScreen(refuse), acceptAt = KaiheiRoomJobTest.onScreen(accept);
        boolean boxes = close.getBackground() != null && refuse.getBackground() != null && accept.getBackground() != null;
        assertTrue("the invitation's buttons at " + closeAt + ", " + refuseAt + ", " + acceptAt + (boxes ? "" : ", some without a box"),
                boxes && closeAt.right < refuseAt.left && refuseAt.right < acceptAt.left);
        android.view.View up = Screen.view(R.id.mic_text), edit = Screen.view(R.id.input_edit_text);
        android.graphics.Rect upAt = KaiheiRoomJobTest.onScreen(up), editAt = KaiheiRoomJobTest.onScreen(edit);
        assertTrue("上麦 at " + upAt + (up.isShown() ? "" : " (hidden)") + ", the mic icon shown " + (Screen.view(R.id.voice_image) != null) + ", the edit field at " + editAt,
                up.isShown() && Screen.view(R.id.voice_image) == null && editAt.left >= upAt.right);
    }

    /** The seat showing the name, or with none the member-count entry (position 7). */
    static android.view.View seat(androidx.recyclerview.widget.RecyclerView seats, String name) {
        for (int i = 0; i < seats.getChildCount(); i++) {
            android.view.View s = seats.getChildAt(i);
            if (name == null ? Integer.valueOf(7).equals(s.getTag(R.id.position_tag)) : LogoutJobTest.find(s, name) != null) {
                return s;
            }
        }
        return null;
    }
}
