package com.tencent.solromex;

import android.widget.TextView;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorLaunchGameMessage;
import com.tencent.solromex.social.module.main.MainActivity;
import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.AnchorRoomArea;
import standin.server.FmArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 37, party games in voice rooms: A hosts the programme on air in the station's voice room;
 * from the room's game button A opens the game chooser, picks 你画我猜 (the room game the chooser
 * offers) and its mode; the launch (607) makes it the room's game on the server, which every
 * member's poll (601) gets, and A's room says the game has been launched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartyGameJobTest {

    @Test
    public void hostLaunchesDrawAndGuess() throws Exception {
        StandInServer server = JobHelper.server();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("party-a");
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("Party FM", server.userFor("party-a").uid, "Game night", now - 60, now + 3600);

        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        com.tencent.solromex.social.module.base.BaseFragmentActivity.sTopActivity = main;
        JobHelper.waitUntil("A's station room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("Party FM") && Screen.view(R.id.fm_game_image) != null && Screen.view(R.id.fm_game_image).isShown());
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("互动云游戏");
        // the room games sit below the sheet's fold: A swipes the list up
        while (!Screen.shown("你画我猜") && EconomyUi.scrollDown(Screen.viewOf(GameChooseView.class))) {
            JobHelper.idle();
        }
        Screen.waitShown("你画我猜");
        AppStartTest.screenshot(main, "job37-game-chooser");
        Screen.click("你画我猜");
        JobHelper.waitUntil("draw-and-guess launched in the room", () -> server.area(AnchorRoomArea.class).game(room) != null);
        JobHelper.waitUntil("the room's chat tells of the launch", () -> Screen.viewOf(AnchorLaunchGameMessage.class) != null
                && ((TextView) MessageJobTest.field(Screen.viewOf(AnchorLaunchGameMessage.class), "systemTextView")).getText().toString().startsWith("我 发起了 你画我猜 游戏"));
        AppStartTest.screenshot(main, "job37-game-launched");
        assertEquals(1, server.area(AnchorRoomArea.class).game(room).getGameId());
    }
}
