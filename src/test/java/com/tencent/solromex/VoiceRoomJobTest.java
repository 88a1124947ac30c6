package com.tencent.solromex;

import android.widget.EditText;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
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

/**
 * Job 32, a voice room from a guest's side: A's room is entered from the room list (608, the voice
 * engine stand-in joins its voice room) and shows its title and A as its host; A's line shows in the
 * room's chat list on screen (601) and B's line goes to the room's chat (602); B takes a mic seat (607).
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
        JobHelper.waitUntil("A's voice room, A as its host", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's night talk") && Screen.shown(a.nick));
        assertTrue(server.area(ChatRoomArea.class).room(room).members.contains(b));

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

        // B says hello in the room chat
        ((EditText) Screen.view(R.id.input_edit_text)).setText("hi A");
        Screen.click(Screen.view(R.id.send_text));
        JobHelper.waitUntil("B's line in the room's chat", () -> anchor.lines(room).contains("hi A"));

        // B takes a mic seat from the input box (607): the server seats B, B's mic control replaces the button
        android.view.View mic = Screen.view(R.id.mic_text);
        Screen.click(mic);
        JobHelper.waitUntil("B on a mic seat", () -> anchor.speakers(room).contains(b)
                && !mic.isShown() && Screen.view(R.id.mic_volume_area) != null);

        AppStartTest.screenshot(main, "job32-voice-room");
    }
}
