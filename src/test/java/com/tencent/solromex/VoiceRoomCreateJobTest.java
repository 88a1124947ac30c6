package com.tencent.solromex;

import android.widget.EditText;

import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ChatRoomArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 32, the owner's side: A opens a voice room from the room list's create button with a theme
 * and an introduction, is in it as its host, and closing it takes the room off the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceRoomCreateJobTest {

    @Test
    public void ownerCreatesAndClosesARoom() throws Exception {
        // the user allowed the microphone on this device
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("create-a");
        StandInServer server = JobHelper.server();
        long a = server.userFor("create-a").uid;
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        Screen.tapTitleItem(DefaultIconItem.class);
        JobHelper.waitUntil("the create window", () -> Screen.text("聊天室") != null);
        Screen.click(Screen.text("聊天室"));
        JobHelper.waitUntil("the create page", () -> EconomyUi.top(main) instanceof AnchorRoomCreateFragment);
        ((EditText) Screen.view(R.id.et_room_intro)).setText("A plays guitar");
        AppStartTest.screenshot(main, "job32-create");
        Screen.click(Screen.view(R.id.create_room));
        JobHelper.waitUntil("A's room", () -> EconomyUi.top(main) instanceof AnchorRoomFragment && Screen.shown("A plays guitar"));
        AppStartTest.screenshot(main, "job32-own-room");

        ChatRoomArea.ChatRoom room = server.area(ChatRoomArea.class).listed().get(0);
        assertEquals(a, room.createUid);
        assertEquals("A plays guitar", room.introduce);
        assertTrue(room.theme >= 1 && room.theme <= 3);
        assertTrue(room.members.contains(a));

        Screen.click(Screen.view(R.id.close));
        JobHelper.waitUntil("the close menu", () -> Screen.view(R.id.more_action_exit) != null);
        Screen.click(Screen.view(R.id.more_action_exit));
        JobHelper.waitUntil("the room closed", () -> server.area(ChatRoomArea.class).room(room.roomId) == null);
        assertNull(server.area(ChatRoomArea.class).room(room.roomId));
    }
}
