package com.tencent.solromex;

import android.widget.TextView;

import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvSongChooseDialog;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.KtvWidgetView;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.ChorusCountDownWidget;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.ChorusPrepareWidget;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.countdown.CountdownWidget;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget.settings.KtvSceneView;
import com.tencent.solromex.social.module.main.MainActivity;

import com.zennoren.lib.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Battle;
import solromex.BattleKtv;
import standin.server.AnchorRoomArea;
import standin.server.FileArea;
import standin.server.FmArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * KTV: in the voice room of the FM programme A hosts, A opens the game chooser and picks
 * KTV; the room turns into a KTV room (launch command 607, the KTV game started on the room's
 * battle route). A taps 点歌, picks 夜空 from the song table the app ships and sings it solo: the
 * song's files come from the KTV CDN (the file store), the song is added to the room's queue
 * (2203), pushed to the room and read with 2202: A's song button counts it (已点1), A is announced as
 * its singer and, when the announcement's time is up, sings it (the scene shows the song; the sound
 * goes to the TRTC stand-in). A turns the camera on (视频 in the singing view's settings, 2203 change
 * video mode): the room is in video mode, A's room chat says so and A's preview goes to the TRTC
 * stand-in (no camera). B entering the room reads the same queue, scene and video mode. A cuts the song
 * (切歌 in the singing view's settings): the queue is empty, the room idle again and the camera off. A picks 夜空 once
 * more to sing it with others (我要合唱): the song waits for partners; B applies, A takes B in the list of
 * applications and sings with B; the song plays (the TRTC stand-in, for its track's length) to its
 * end, which A's app reports: the room is idle again. A puts the song up for a chorus once more; B,
 * signed in on the device after A's logout, enters the room, takes a seat and applies; A's client
 * finds the application and takes B (from the server's side: one process), and B sees the song
 * sung by A with B.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KtvJobTest {

    @Test
    public void hostChoosesAndSingsASong() throws Exception {
        StandInServer server = JobHelper.server();
        System.setProperty("solromex.download.server", FileArea.BASE);
        for (String file : new String[]{"yekong_s480_sp.mp4", "yekong_yc.mp3", "yekong_bz.mp3"}) {
            server.area(FileArea.class).files().put("/ktv/" + file, new byte[160000]);
        }
        StandInServer.User a = server.userFor("ktv-a");
        int now = (int) (TimeUtils.getCurrentServerTime() / 1000);
        long room = server.area(FmArea.class).schedule("A's KTV night", a.uid, "Sing club", now - 60, now + 3600);
        AnchorRoomArea anchor = server.area(AnchorRoomArea.class);

        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = JobHelper.startAndSignIn("ktv-a");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("A's own room with the game button", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && Screen.shown("A's KTV night") && Screen.view(R.id.fm_game_image) != null);
        Screen.click(Screen.view(R.id.fm_game_image));
        Screen.waitShown("KTV");
        Screen.click("KTV");

        JobHelper.waitUntil("the KTV room with its song button", () -> AnchorRoomManager.getInstance().isKtvGame()
                && AnchorRoomManager.getInstance().getKtvGameController() != null && Screen.view(R.id.choose_song_text) != null);
        // the chooser slides away (a quarter of a second) and the room under it is seen: its KTV view
        // under the title bar and the song button (点歌) on the screen above the input box
        JobHelper.waitUntil("the game chooser closed", () -> Screen.view(R.id.rv_game_choose) == null);
        AppStartTest.screenshot(main, "ktv-room");
        sceneWordsInset(Screen.view(R.id.ktv_launch_scene));
        int[] looked = {0};
        String near = RankJobTest.nearSides(Screen.view(R.id.truth_words_image).getRootView(), Screen.view(R.id.truth_words_image), looked)
                + RankJobTest.nearSides(Screen.view(R.id.ktv_choose_button).getRootView(), Screen.view(R.id.ktv_choose_button), looked);
        assertTrue("the truth-or-dare picture and the song button (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] >= 2 && near.isEmpty());
        KaiheiRoomJobTest.systemRowsInsetAndSendBoxed((android.view.View) Screen.view(R.id.input_box).getParent());
        android.graphics.Rect title = new android.graphics.Rect(), ktv = new android.graphics.Rect(), song = new android.graphics.Rect(), input = new android.graphics.Rect();
        Screen.view(R.id.anchor_title_bar).getGlobalVisibleRect(title);
        assertTrue("the input box on the screen", Screen.view(R.id.input_box).getGlobalVisibleRect(input) && input.height() > 0);
        assertTrue("the KTV view on the screen under the title bar: " + Screen.view(R.id.ktv_view_container),
                Screen.view(R.id.ktv_view_container).getGlobalVisibleRect(ktv) && ktv.height() > 0 && ktv.top >= title.bottom && ktv.top < input.top);
        assertTrue("the song button on the screen above the input box: " + Screen.view(R.id.ktv_choose_button),
                Screen.view(R.id.choose_song_text).getGlobalVisibleRect(song) && song.height() > 0 && song.bottom <= input.top);
        // the song button a small one-line button: its icon, 点歌 and 已点0 side by side
        android.graphics.Rect choose = new android.graphics.Rect(), chosen = new android.graphics.Rect(), button = new android.graphics.Rect();
        boolean worded = Screen.view(R.id.ktv_choose_button).getGlobalVisibleRect(button)
                && Screen.view(R.id.chooseView).getGlobalVisibleRect(choose) && Screen.view(R.id.choosedView).getGlobalVisibleRect(chosen);
        assertTrue("点歌 " + choose + " and 已点0 " + chosen + " side by side in the song button " + button + ", not as wide as the room " + input,
                worded && chosen.left >= choose.right && chosen.top < choose.bottom && button.height() < 2 * choose.height() && button.width() < input.width() / 2);
        // the KTV view's seat row lies under its scene, on the screen
        int[] ktvView = span(Screen.view(R.id.ktv_view_container));
        int[] seats = span(Screen.view(R.id.speaking_user_recycler)), scene = span(Screen.view(R.id.ktv_content_container));
        assertTrue("the KTV seats (" + seats[0] + "-" + seats[1] + ") on screen under the KTV scene (" + scene[0] + "-" + scene[1] + ")",
                seats[1] > seats[0] && seats[0] >= scene[1] && seats[1] <= ktvView[1]);
        // the chat under the KTV view, not drawn through it, and no song-search bar over the room
        int[] chat = span(Screen.view(R.id.listview));
        assertTrue("the chat (" + chat[0] + "-" + chat[1] + ") under the KTV view (" + ktvView[0] + "-" + ktvView[1] + "), the music bar hidden",
                chat[0] >= ktvView[1] && Screen.view(R.id.music_chat_bar) == null);
        Screen.click(Screen.view(R.id.choose_song_text));
        Screen.waitShown("夜空");
        Screen.click("夜空");
        Screen.waitShown("我要独唱");
        clocksAgree();
        Screen.click("我要独唱");

        JobHelper.waitUntil("夜空 on the room's queue (已点1), A announced as its singer", () -> anchor.ktvScene(room).endsWith("[1/" + a.uid + "]")
                && Screen.shown("已点1") && Screen.viewOf(CountdownWidget.class) != null
                && "夜空".contentEquals(((TextView) Screen.viewOf(CountdownWidget.class).findViewById(R.id.song_name_text)).getText()));
        // A closes the song sheet (back), the room under it
        closeSongSheet();
        AppStartTest.screenshot(main, "ktv-chosen");
        sceneWordsInset(Screen.viewOf(CountdownWidget.class));
        JobHelper.waitUntil("A singing 夜空", () -> anchor.ktvScene(room).equals("KTV_SCENE_SINGING [1/" + a.uid + "]")
                && AnchorRoomManager.getInstance().getKtvGameController().isSingStarted()
                && AnchorRoomManager.getInstance().getKtvGameController().isSelfSinger()
                && Screen.viewOf(KtvSceneView.class) != null
                && "夜空".contentEquals(((TextView) Screen.viewOf(KtvSceneView.class).findViewById(R.id.song_name_text)).getText()));
        AppStartTest.screenshot(main, "ktv-singing");
        sceneWordsInset(Screen.viewOf(KtvSceneView.class));
        int[] chatSinging = span(Screen.view(R.id.listview));
        assertTrue("the chat keeps some height while a song is sung: " + chatSinging[0] + "-" + chatSinging[1], chatSinging[1] - chatSinging[0] > 0);
        // the singing scene alone in the KTV view, under its arrow (not drawn over the countdown
        // that came before it)
        assertEquals("no countdown left over the singing scene", null, Screen.viewOf(CountdownWidget.class));
        assertTrue("the singing scene under the KTV view's arrow", span(Screen.viewOf(KtvSceneView.class))[0] >= span(Screen.view(R.id.arrow))[1]);

        // a guest, C, enters (A's app fetches C's profile) and says four lines while A sings: the chat follows them to its
        // foot; with the chat dragged back to its first line, C's next line is counted on the notice (1条新消息) over the
        // chat's foot, and a tap on it scrolls the chat down to that line
        StandInServer.User c = server.userFor("ktv-c");
        anchor.enter(c.uid, room);
        JobHelper.waitUntil("C's profile at A's", () -> com.tencent.solromex.social.module.user.UserInfoManager.getLocalUserInfo(c.uid) != null);
        for (int i = 1; i <= 4; i++) {
            anchor.say(c.uid, room, 1, solromex.Message.MsgContent.newBuilder().setTextMsg(solromex.Message.TextMsg.newBuilder().setText("C's line " + i)).build());
        }
        JobHelper.waitUntil("C's lines drawn in the chat", () -> lineDrawn("C's line 4") && lineDrawn("C's line 3"));
        readBack((androidx.recyclerview.widget.RecyclerView) Screen.view(R.id.listview));
        anchor.say(c.uid, room, 1, solromex.Message.MsgContent.newBuilder().setTextMsg(solromex.Message.TextMsg.newBuilder().setText("C's line 5")).build());
        JobHelper.waitUntil("the new-message notice", () -> Screen.shown("1条新消息"));
        AppStartTest.screenshot(main, "ktv-new-message");
        android.graphics.Rect notice = new android.graphics.Rect(), chatAt = new android.graphics.Rect();
        Screen.text("1条新消息").getGlobalVisibleRect(notice);
        Screen.view(R.id.listview).getGlobalVisibleRect(chatAt);
        assertTrue("the notice " + notice + " over the chat's foot " + chatAt + ", not over its last line", chatAt.contains(notice) && !lineDrawn("C's line 5"));
        Screen.click(Screen.view(R.id.new_message_notice));
        JobHelper.waitUntil("C's fifth line drawn, the notice gone", () -> lineDrawn("C's line 5") && Screen.view(R.id.new_message_notice) == null);

        // A turns the camera on while singing (视频 in the singing view's settings; the camera
        // permission granted on this device): 2203 change video mode (113), the room's video mode
        // is on, A's screen says so and A's preview goes to the TRTC stand-in, which has no camera
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Screen.click(((android.view.ViewGroup) MessageJobTest.field(Screen.viewOf(KtvSceneView.class).findViewWithTag("setting_kit"), "menuContainer")).getChildAt(0));
        Screen.waitShown("视频");
        assertTrue(Screen.view(R.id.switch_video_mode).isEnabled());
        Screen.click("视频");
        JobHelper.waitUntil("the room in video mode, A told", () -> anchor.ktvVideoMode(room) == BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_ON_VALUE
                && AnchorRoomManager.getInstance().isKtvReady() && com.java.module_trtc.TRTCManager.isLocalPreview()
                && Screen.shown("我打开了摄像头，进入视频唱歌模式"));
        JobHelper.waitUntil("A's line read with no count of new lines", () -> Screen.view(R.id.new_message_notice) == null);
        AppStartTest.screenshot(main, "ktv-video-mode");

        // B entering the room reads the same queue, scene and video mode
        StandInServer.User b = server.userFor("ktv-b");
        anchor.enter(b.uid, room);
        Battle.GetBattleDataRsp first = anchor.ktvData(b.uid, anchor.route(room), 0);
        BattleKtv.KtvMusicInfo queued = first.getActionList(0).getKtvAction().getInitRoom().getMusicList(0);
        assertEquals(1, first.getActionList(0).getKtvAction().getInitRoom().getMusicListCount());
        assertEquals(1, queued.getSongId());
        assertEquals(a.uid, queued.getSingUid());
        assertEquals(BattleKtv.KtvScene.KTV_SCENE_SINGING_VALUE, first.getActionList(1).getKtvAction().getSceneChange().getScene());
        assertEquals(BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_ON_VALUE, first.getActionList(0).getKtvAction().getInitRoom().getVideoMode());

        // A cuts the song in the singing view's settings (切歌, 2203 next): the room's queue moves on
        // and, with no song left, A's KTV room is idle again with nothing chosen
        KtvSceneView singing = Screen.viewOf(KtvSceneView.class);
        Screen.click(((android.view.ViewGroup) MessageJobTest.field(singing.findViewWithTag("setting_kit"), "menuContainer")).getChildAt(0));
        Screen.waitShown("切歌");
        Screen.click("切歌");
        JobHelper.waitUntil("夜空 cut: the queue empty, A's KTV room idle (已点0), the camera off", () -> anchor.ktvScene(room).equals("KTV_SCENE_IDLE []")
                && anchor.ktvVideoMode(room) == BattleKtv.KtvVideoMode.KTV_VIDEO_MODE_OFF_VALUE && !AnchorRoomManager.getInstance().isKtvReady()
                && AnchorRoomManager.getInstance().getKtvMusicList().isEmpty() && Screen.shown("已点0")
                && Screen.view(R.id.ktv_launch_scene) != null && Screen.viewOf(KtvSceneView.class) == null);
        AppStartTest.screenshot(main, "ktv-cut");
        // a clap from the KTV view's settings column with the queue just emptied sends nothing
        Screen.viewOf(KtvWidgetView.class).sendAudienceOperation(BattleKtv.KtvAudienceOperationType.KTV_AUDIENCE_OPERATION_CLAP);

        // A picks 夜空 again to sing it with others (我要合唱): the song waits for partners to apply
        // (after a pause: the song list takes a tap within half a second of the last, by the wall clock, for a double tap)
        Screen.click(Screen.view(R.id.choose_song_text));
        Screen.waitShown("精选推荐");
        JobHelper.waitTapGuard();
        Screen.click("夜空");
        Screen.waitShown("我要合唱");
        Screen.click("我要合唱");
        JobHelper.waitUntil("夜空 as a chorus, A waiting for partners (合唱申请 0)", () -> anchor.ktvScene(room).equals("KTV_SCENE_SHOW_SINGER [1/" + a.uid + "]")
                && Screen.viewOf(ChorusPrepareWidget.class) != null && Screen.shown("合唱申请 0"));
        closeSongSheet();
        AppStartTest.screenshot(main, "ktv-chorus-waiting");
        sceneWordsInset(Screen.viewOf(ChorusPrepareWidget.class));
        // the chorus scene alone, its count and what follows it on one line, the applications under them
        assertEquals("no countdown left over the chorus scene", null, Screen.viewOf(CountdownWidget.class));
        android.graphics.Rect count = new android.graphics.Rect(), postfix = new android.graphics.Rect(), applications = new android.graphics.Rect();
        ChorusPrepareWidget prepare = Screen.viewOf(ChorusPrepareWidget.class);
        prepare.findViewById(R.id.chorus_count_down_text).getGlobalVisibleRect(count);
        prepare.findViewById(R.id.chorus_count_down_postfix_text).getGlobalVisibleRect(postfix);
        prepare.findViewById(R.id.open_apply_list_text).getGlobalVisibleRect(applications);
        assertTrue("the count " + count + " and 秒后播放 " + postfix + " on one line, 合唱申请 " + applications + " under them",
                postfix.left >= count.right && postfix.top < count.bottom && applications.top >= count.bottom);
        // A's way to sing alone worded, under 合唱申请
        android.graphics.Rect solo = new android.graphics.Rect();
        boolean soloShown = Screen.view(R.id.change_to_single_text) != null && Screen.view(R.id.change_to_single_text).getGlobalVisibleRect(solo);
        assertTrue("我要独唱 " + solo + " worded under 合唱申请 " + applications,
                soloShown && ((TextView) Screen.view(R.id.change_to_single_text)).length() > 0 && solo.top >= applications.bottom);

        // B, in the room, applies to sing along (111, from the server's side: one process): A's
        // list of applications opens with B; A takes B (112) and sings 夜空 with B
        anchor.ktvCommand(b.uid, room, BattleKtv.ClientKtvReq.newBuilder().setApplyChorusReq(BattleKtv.KtvApplyChorusReq.newBuilder()
                .setMusicNo(AnchorRoomManager.getInstance().getFirstKtvMusic().getMusicNo())).build());
        JobHelper.waitUntil("B in A's list of applications", () -> Screen.view(R.id.accept_text) != null);
        AppStartTest.screenshot(main, "ktv-chorus-applications");
        // the list of applications on its own sheet: B's name in B's row, the accept button worded
        android.graphics.Rect row = new android.graphics.Rect(), name = new android.graphics.Rect(), accept = new android.graphics.Rect();
        android.view.View accepting = Screen.view(R.id.accept_text), applicant = (android.view.View) accepting.getParent();
        assertNotNull("the applications' sheet drawn (a background)", ((android.view.View) applicant.getParent().getParent()).getBackground());
        applicant.getGlobalVisibleRect(row);
        assertTrue("B's name in B's row " + row, applicant.findViewById(R.id.avatar_text).getGlobalVisibleRect(name) && name.height() > 0 && row.contains(name));
        assertTrue("the accept button worded, in the row", ((TextView) accepting).length() > 0 && accepting.getGlobalVisibleRect(accept) && row.contains(accept) && !android.graphics.Rect.intersects(accept, name));
        clocksAgree();
        Screen.click(Screen.view(R.id.accept_text));
        JobHelper.waitUntil("夜空 sung by A with B", () -> anchor.ktvScene(room).equals("KTV_SCENE_SINGING [1/" + a.uid + "]")
                && AnchorRoomManager.getInstance().getFirstKtvMusic().getSingPartnerListList().contains(b.uid)
                && AnchorRoomManager.getInstance().isKtvChorus() && AnchorRoomManager.getInstance().getKtvGameController().isSelfSinger()
                && Screen.viewOf(KtvSceneView.class) != null);
        // the song plays to its end (its track's length, before the song table's): A's app reports
        // the end (109) and the room, its queue empty, is idle again
        JobHelper.waitUntil("夜空 over, A's KTV room idle", () -> anchor.ktvScene(room).equals("KTV_SCENE_IDLE []")
                && AnchorRoomManager.getInstance().getKtvMusicList().isEmpty() && Screen.shown("已点0") && Screen.view(R.id.ktv_launch_scene) != null);
        AppStartTest.screenshot(main, "ktv-song-over");

        // A puts 夜空 up for a chorus again (as above, from the server's side)
        anchor.ktvCommand(a.uid, room, BattleKtv.ClientKtvReq.newBuilder().setAddMusicReq(BattleKtv.KtvAddMusicReq.newBuilder()
                .setSongId(1).setSongFlag(2).setSingMode(1)).build());

        // B signs in on this device, enters A's room by the station's link and applies to sing along:
        // B takes a free seat when asked (上麦) and applies (2203 apply chorus)
        AnchorRoomFragment roomOfA = (AnchorRoomFragment) EconomyUi.top(main);
        MessageJobTest.logOut(main);
        JobHelper.waitUntil("A's room page gone", () -> {
            RoomListJobTest.drawScreen();
            return roomOfA.getView() == null;
        });
        JobHelper.signIn(main, "ktv-b");
        RoomListJobTest.openLink(main, "solromex://landing?P=yuleRoom&isFM=1");
        JobHelper.waitUntil("B in A's KTV room, 夜空 waiting for partners", () -> EconomyUi.top(main) instanceof AnchorRoomFragment
                && !AnchorRoomManager.getInstance().isRoomOwner() && Screen.viewOf(ChorusPrepareWidget.class) != null
                && Screen.view(R.id.apply_chorus_container) != null);
        // B's apply button worded (申请合唱): it has some height on the screen
        android.graphics.Rect apply = new android.graphics.Rect();
        JobHelper.waitUntil("B's apply button (申请合唱) on the screen", () -> Screen.view(R.id.apply_chorus_container).getGlobalVisibleRect(apply)
                && apply.height() > 0 && Screen.shown("申请合唱"));
        Screen.click(Screen.view(R.id.apply_chorus_container));
        android.app.Dialog seatAsked = ShadowDialog.getLatestDialog();
        LogoutJobTest.click(seatAsked, "确定");
        // the question closes (it zooms out) once answered
        JobHelper.waitUntil("B on a seat and shown as applied, the question closed", () -> Screen.view(R.id.applied_chorus_text) != null
                && Screen.view(R.id.apply_chorus_container) == null && anchor.speakers(room).contains(b.uid) && !seatAsked.isShowing());
        AppStartTest.screenshot(main, "ktv-chorus-applied");
        clearOfChat("the online count", R.id.online_num_text, false);
        android.graphics.Rect applied = new android.graphics.Rect();
        boolean appliedShown = Screen.view(R.id.applied_chorus_text).getGlobalVisibleRect(applied);
        assertTrue("B told it applied: " + applied, appliedShown && ((TextView) Screen.view(R.id.applied_chorus_text)).length() > 0);
        // A's client reading the room again finds B's application (A's 合唱申请 1)
        anchor.enter(a.uid, room);
        BattleKtv.InitRoom forA = anchor.ktvData(a.uid, anchor.route(room), 0).getActionList(0).getKtvAction().getInitRoom();
        assertEquals(1, forA.getApplyChorusListCount());
        assertEquals(b.uid, forA.getApplyChorusList(0).getUid());

        // A takes B as partner (from A's client): B sees the two singers' countdown, then sings along
        clocksAgree();
        anchor.ktvCommand(a.uid, room, BattleKtv.ClientKtvReq.newBuilder().setAcceptApplyChorusReq(BattleKtv.KtvAcceptApplyChorusReq.newBuilder()
                .setMusicNo(forA.getMusicList(0).getMusicNo()).setPartnerUid(b.uid)).build());
        // the countdown (three seconds by the server's clock, which B's reads follow) caught while it shows: A's and
        // B's pictures side by side, each name under its picture, the count and what follows it on one line under them
        JobHelper.waitUntil("the two singers' countdown shown", () -> Screen.viewOf(ChorusCountDownWidget.class) != null
                && Screen.viewOf(ChorusCountDownWidget.class).isLaidOut());
        AppStartTest.screenshot(main, "ktv-chorus-countdown");
        sceneWordsInset(Screen.viewOf(ChorusCountDownWidget.class));
        ChorusCountDownWidget countDown = Screen.viewOf(ChorusCountDownWidget.class);
        android.graphics.Rect singerA = new android.graphics.Rect(), singerB = new android.graphics.Rect(), nameA = new android.graphics.Rect(),
                nameB = new android.graphics.Rect(), seconds = new android.graphics.Rect(), playing = new android.graphics.Rect();
        boolean singers = countDown.findViewById(R.id.main_singer_avatar).getGlobalVisibleRect(singerA)
                && countDown.findViewById(R.id.partner_singer_avatar).getGlobalVisibleRect(singerB)
                && countDown.findViewById(R.id.main_singer_avatar_text).getGlobalVisibleRect(nameA)
                && countDown.findViewById(R.id.partner_singer_avatar_text).getGlobalVisibleRect(nameB);
        boolean counted = countDown.findViewById(R.id.chorus_count_down_text).getGlobalVisibleRect(seconds)
                && countDown.findViewById(R.id.chorus_count_down_postfix_text).getGlobalVisibleRect(playing)
                && ((TextView) countDown.findViewById(R.id.chorus_count_down_text)).length() > 0;
        assertTrue("A's picture " + singerA + " and name " + nameA + ", B's " + singerB + " and " + nameB + " side by side, the count "
                + seconds + " and 秒后播放 " + playing + " on one line under them",
                singers && counted && singerA.height() > 0 && singerB.left >= singerA.right && singerB.top < singerA.bottom
                && nameA.top >= singerA.bottom && nameB.top >= singerB.bottom && nameB.left >= nameA.right && nameB.top < nameA.bottom
                && seconds.top >= Math.max(nameA.bottom, nameB.bottom) && playing.left >= seconds.right && playing.top < seconds.bottom);
        JobHelper.waitUntil("夜空 sung by A with B", () -> anchor.ktvScene(room).equals("KTV_SCENE_SINGING [1/" + a.uid + "]")
                && AnchorRoomManager.getInstance().getFirstKtvMusic().getSingPartnerListList().contains(b.uid)
                && AnchorRoomManager.getInstance().isKtvChorus() && Screen.viewOf(KtvSceneView.class) != null
                && "夜空".contentEquals(((TextView) Screen.viewOf(KtvSceneView.class).findViewById(R.id.song_name_text)).getText()));
        // the two singers' countdown came between (its three seconds may pass between two looks at the screen)
        assertNotNull(MessageJobTest.field(Screen.viewOf(KtvWidgetView.class), "chorusCountDownWidget"));
        AppStartTest.screenshot(main, "ktv-chorus-singing");
        clearOfChat("the song button", R.id.ktv_choose_button, true);
        clearOfChat("the truth-or-dare picture", R.id.truth_words_image, true);
    }

    /**
     * The KTV scene's words and pictures (the idle scene's 退出; the next singer's name, song and count; the chorus's count,
     * 秒后播放, 合唱申请 and 我要独唱; the singing scene's 等待连接中..., singer and song; the two singers' countdown) at least
     * 8 dp off the screen's sides, as the room's title and chat rows are inset.
     */
    private static void sceneWordsInset(android.view.View scene) {
        int[] looked = {0};
        String near = RankJobTest.nearSides(scene.getRootView(), scene, looked);
        assertTrue("the KTV scene's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] >= 2 && near.isEmpty());
    }

    /**
     * The view (the room's online count 在线N; the song button 点歌 已点N and the truth-or-dare picture, which stand under the
     * KTV view's seats, above the chat), where shown, drawn over none of the chat's rows and none of the seats' names and
     * labels; shown too if it must be.
     */
    private static void clearOfChat(String what, int id, boolean mustShow) {
        android.view.View view = Screen.view(id);
        android.view.ViewGroup chat = (android.view.ViewGroup) Screen.view(R.id.listview);
        android.graphics.Rect at = new android.graphics.Rect(), row = new android.graphics.Rect();
        boolean shown = view != null && view.isShown() && view.getGlobalVisibleRect(at);
        StringBuilder over = new StringBuilder();
        for (int i = 0; shown && i < chat.getChildCount(); i++) {
            if (chat.getChildAt(i).getGlobalVisibleRect(row) && android.graphics.Rect.intersects(at, row)) {
                over.append(" row ").append(i).append(" at ").append(row).append(';');
            }
        }
        android.view.ViewGroup seats = (android.view.ViewGroup) Screen.view(R.id.speaking_user_recycler);
        for (int i = 0; shown && seats != null && i < seats.getChildCount(); i++) {
            android.view.ViewGroup seat = (android.view.ViewGroup) seats.getChildAt(i);
            for (int j = 0; j < seat.getChildCount(); j++) {
                android.view.View label = seat.getChildAt(j);
                if (label instanceof TextView && ((TextView) label).length() > 0 && label.isShown() && label.getGlobalVisibleRect(row)
                        && android.graphics.Rect.intersects(at, row)) {
                    over.append(" seat ").append(i).append(" '").append(((TextView) label).getText()).append("' at ").append(row).append(';');
                }
            }
        }
        String overs = over.toString();
        assertTrue(what + " shown " + shown + " at " + at + " drawn over the chat's rows or seats' words:" + overs, (shown || !mustShow) && overs.isEmpty());
    }

    /** A finger drags the list down, as a user reads back to its first rows. */
    static void readBack(androidx.recyclerview.widget.RecyclerView list) {
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.1f;
        for (int n = 0; n < 10 && list.canScrollVertically(-1); n++) {
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 8; i++) {
                list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + list.getHeight() * 0.1f * i, 0));
            }
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, from + list.getHeight() * 0.8f, 0));
            JobHelper.idle();
        }
    }

    /** A room-chat text line with these words drawn on the screen, with its height. */
    private static boolean lineDrawn(String words) {
        RoomListJobTest.drawScreen();
        android.view.ViewGroup chat = (android.view.ViewGroup) Screen.view(R.id.listview);
        for (int i = 0; chat != null && i < chat.getChildCount(); i++) {
            android.view.View line = chat.getChildAt(i);
            if (line instanceof com.tencent.solromex.social.module.chat.view.message.anchor.AnchorRoomTextMessage && line.getHeight() > 0
                    && words.contentEquals(((TextView) org.robolectric.util.ReflectionHelpers.getField(line, "messageTextView")).getText())
                    && line.getGlobalVisibleRect(new android.graphics.Rect())) {
                return true;
            }
        }
        return false;
    }

    /** The view's top and bottom on the screen. */
    private static int[] span(android.view.View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new int[]{at[1], at[1] + v.getHeight()};
    }

    /**
     * Before a song starts, the wall clock catches up with the app's. The app reads the server's time on its own clock
     * (the test's, which each look of a wait moves on by 50 ms: on a quick run faster than the wall clock), the server
     * stand-in keeps the scene on the wall clock; at a song's start the app skips into the track by the difference
     * (KtvGameLogic: by more than 5 s), and 10 s is the whole track here (its file's length): the song would end as
     * it starts. On a device the two clocks agree.
     */
    private static void clocksAgree() throws InterruptedException {
        long ahead = TimeUtils.getCurrentServerTime() - System.currentTimeMillis();
        if (ahead > 0) {
            Thread.sleep(ahead);
        }
    }

    /** The user's back press on the open song sheet, which slides away. */
    private static void closeSongSheet() throws Exception {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof KtvSongChooseDialog && dialog.isShowing()) {
                dialog.onBackPressed();
                JobHelper.waitUntil("the song sheet closed", () -> !dialog.isShowing());
            }
        }
    }
}
