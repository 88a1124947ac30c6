package com.tencent.solromex;

import android.widget.TextView;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.CountdownWidget;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSceneView;
import com.tencent.solromex.social.module.main.MainActivity;

import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Battle;
import solromex.BattleKtv;
import standin.server.AnchorRoomArea;
import standin.server.FileArea;
import standin.server.FmArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 35, KTV: in the voice room of the FM programme A hosts, A opens the game chooser and picks
 * KTV; the room turns into a KTV room (launch command 607, the KTV game started on the room's
 * battle route). A taps 点歌, picks 夜空 from the song table the app ships and sings it solo: the
 * song's files come from the KTV CDN (the file store), the song is added to the room's queue
 * (2203), pushed to the room and read with 2202: A's song button counts it (已点1), A is announced as
 * its singer and, when the announcement's time is up, sings it (the scene shows the song; the sound
 * goes to the TRTC stand-in). B entering the room reads the same queue and scene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KtvJobTest {

    @Test
    public void hostChoosesAndSingsASong() throws Exception {
        StandInServer server = JobHelper.server();
        System.setProperty("solromex.download.server", FileArea.BASE);
        for (String file : new String[]{"yekong_s480_sp.mp4", "yekong_yc.mp3", "yekong_bz.mp3"}) {
            server.area(FileArea.class).files().put("/ktv/" + file, new byte[20000]);
        }
        StandInServer.User a = server.userFor("ktv-a");
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("A's KTV night", a.uid, "Sing club", now - 60, now + 3600);
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("ktv-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        // the link's launcher screen has closed: the main screen is the top one again, as on a device
        com.tencent.solromex.social.module.base.BaseFragmentActivity.sTopActivity = main;
        JobHelper.waitUntil("A's own room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's KTV night") && Screen.view(R.id.fm_game_image) != null);
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("KTV");
        Screen.click("KTV");

        JobHelper.waitUntil("the KTV room with its song button", () -> AnchorRoomManager.getInstance().isKtvGame()
                && AnchorRoomManager.getInstance().getKtvGameController() != null && Screen.view(R.id.choose_song_text) != null);
        AppStartTest.screenshot(main, "job35-ktv-room");
        Screen.click(Screen.view(R.id.choose_song_text));
        Screen.waitShown("夜空");
        Screen.click("夜空");
        Screen.waitShown("我要独唱");
        Screen.click("我要独唱");

        JobHelper.waitUntil("夜空 on the room's queue (已点1), A announced as its singer", () -> anchor.ktvScene(room).endsWith("[1/" + a.uid + "]")
                && Screen.shown("已点1") && Screen.viewOf(CountdownWidget.class) != null
                && "夜空".contentEquals(((TextView) Screen.viewOf(CountdownWidget.class).findViewById(R.id.song_name_text)).getText()));
        AppStartTest.screenshot(main, "job35-ktv-chosen");
        JobHelper.waitUntil("A singing 夜空", () -> anchor.ktvScene(room).equals("KTV_SCENE_SINGING [1/" + a.uid + "]")
                && AnchorRoomManager.getInstance().getKtvGameController().isSingStarted()
                && AnchorRoomManager.getInstance().getKtvGameController().isSelfSinger()
                && Screen.viewOf(KtvSceneView.class) != null
                && "夜空".contentEquals(((TextView) Screen.viewOf(KtvSceneView.class).findViewById(R.id.song_name_text)).getText()));
        AppStartTest.screenshot(main, "job35-ktv-singing");

        // B entering the room reads the same queue and scene
        StandInServer.User b = server.userFor("ktv-b");
        anchor.enter(b.uid, room);
        Battle.GetBattleDataRsp first = anchor.ktvData(b.uid, anchor.route(room), 0);
        BattleKtv.KtvMusicInfo queued = first.getActionList(0).getKtvAction().getInitRoom().getMusicList(0);
        assertEquals(1, first.getActionList(0).getKtvAction().getInitRoom().getMusicListCount());
        assertEquals(1, queued.getSongId());
        assertEquals(a.uid, queued.getSingUid());
        assertEquals(BattleKtv.KtvScene.KTV_SCENE_SINGING_VALUE, first.getActionList(1).getKtvAction().getSceneChange().getScene());
    }
}
