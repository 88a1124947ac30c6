package com.tencent.solromex;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.soundwave.MySoundWaveFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveRecordFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Message;
import standin.server.ProfileArea;
import standin.server.StandInServer;

/**
 * Voice cards: B has recorded a voice card (as B's 124 keeps it); A opens the voice-card
 * screen by its link and B's card is dealt (405); A, with no card of its own, taps the card's
 * button and the recorder opens. A records 3 s or more (a silent microphone), stops and sends it: the
 * file is uploaded and A's card kept (124); 我的声波 shows it, and B, signed in, is dealt A's card (405).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceCardJobTest {

    @Test
    public void aBrowsesBsVoiceCard() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("wave-b");
        b.nick = "Brigitte";
        ProfileArea.setSoundWave(b, Message.SoundWaveMsg.newBuilder().setFileId("wave-b-1").setSeconds(9).setAudioText("hello").build());
        StandInServer.User a = server.userFor("wave-a");
        a.nick = "Alma";
        MainActivity main = JobHelper.startAndSignIn("wave-a");

        RoomListJobTest.openLink(main, "solromex://landing?P=soundWaveTab");
        JobHelper.waitUntil("the voice-card screen", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), SoundWaveFragment.class) != null);
        Screen.waitShown("Brigitte");
        AppStartTest.screenshot(main, "voice_cards");
        switchesWordedAndInFromTheEdge();
        // the top card is opaque: the cards dealt behind it do not show through its texts
        org.junit.Assert.assertEquals(android.graphics.PixelFormat.OPAQUE, ((android.view.View) Screen.view(R.id.entrance).getParent()).getBackground().getOpacity());

        // A has no card of its own: the button on B's card opens the recorder (a finger's press and release)
        android.view.View entrance = Screen.view(R.id.entrance);
        Screen.assertTappableAt(entrance, 5, 5);
        long t = android.os.SystemClock.uptimeMillis();
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        JobHelper.waitUntil("the recorder", () -> EconomyUi.top(main) instanceof SoundWaveRecordFragment);

        // A taps record, speaks until the counter reaches 3s (the least it keeps, on the wall clock), taps
        // stop, then sends it: the file is uploaded and A's card kept (124) with the seconds shown
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Screen.click(Screen.view(R.id.audio_panel_record_btn));
        android.widget.TextView time = (android.widget.TextView) Screen.view(R.id.audio_panel_record_hint_time);
        JobHelper.waitUntil("3s recorded", () -> time.isShown() && Integer.parseInt(time.getText().toString().replace("s", "")) >= 3);
        Screen.click(Screen.view(R.id.audio_panel_record_btn));
        JobHelper.waitUntil("the recording done", () -> Screen.view(R.id.audio_panel_record_confirm) != null);
        AppStartTest.screenshot(main, "voice_card_recorded");
        wordsInFromTheEdges(EconomyUi.topView(main), R.id.audio_panel_record_hint_time, R.id.audio_panel_record_hint_txt);
        // the recording's confirm and cancel buttons show their pictures on the screen
        for (int id : new int[]{R.id.audio_panel_record_confirm, R.id.audio_panel_record_cancel}) {
            android.view.View button = Screen.view(id);
            org.junit.Assert.assertTrue("a recorder button with its picture on the screen", button.isShown() && button.getHeight() > 0
                    && button.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        String seconds = time.getText().toString();
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.audio_panel_record_confirm));
        JobHelper.waitUntil("A's card kept", () -> ProfileArea.soundWave(a) != null);
        org.junit.Assert.assertEquals(seconds, ProfileArea.soundWave(a).getSeconds() + "s");
        org.junit.Assert.assertFalse(ProfileArea.soundWave(a).getNewFileId().isEmpty());

        // once the app holds A's card, 我的声波 shows it
        JobHelper.waitUntil("A's card at hand", () -> UserInfoManager.getLocalUserInfo(a.uid).getSoundWaveMsg() != null);
        Screen.tapComponent("我的声波");
        android.widget.TextView mine = EconomyUi.waitText(main, MySoundWaveFragment.class, seconds);
        JobHelper.waitUntil("A's card laid out", () -> mine.getWidth() > 0);
        AppStartTest.screenshot(main, "voice_card_mine");
        wordsInFromTheEdges(EconomyUi.topView(main), R.id.my_wave_current_time, R.id.my_wave_re_record_btn);
        org.junit.Assert.assertEquals("the re-record button has its word", "重新录制", ((android.widget.TextView) EconomyUi.topView(main).findViewById(R.id.my_wave_re_record_btn)).getText().toString());

        // B signs in and is dealt A's card (405)
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "wave-b");
        RoomListJobTest.openLink(main, "solromex://landing?P=soundWaveTab");
        Screen.waitShown("Alma");
        AppStartTest.screenshot(main, "voice_card_b_sees_a");
    }

    /** The page's given lines (the seconds and the play / re-record words under the card) show their words at least 8 dp in from both screen edges (RankJobTest.nearSides). */
    private static void wordsInFromTheEdges(android.view.View page, int... ids) {
        StringBuilder near = new StringBuilder();
        int[] looked = new int[1];
        for (int id : ids) {
            near.append(RankJobTest.nearSides(page.getRootView(), page.findViewById(id), looked));
        }
        String message = "lines (" + looked[0] + " of " + ids.length + " shown with words) less than 8 dp off the screen's edges:" + near;
        org.junit.Assert.assertTrue(message, looked[0] == ids.length && near.length() == 0);
    }

    /** The auto-play switch (auto_play) shows its word, and it and the filter's word start in from the screen's left edge. */
    private static void switchesWordedAndInFromTheEdge() {
        android.widget.TextView auto = (android.widget.TextView) Screen.view(R.id.auto_play), filter = (android.widget.TextView) Screen.view(R.id.filter_text);
        float dp = auto.getResources().getDisplayMetrics().density;
        int autoAt = KaiheiRoomJobTest.onScreen(auto).left + auto.getPaddingLeft(), filterAt = KaiheiRoomJobTest.onScreen(filter).left + filter.getPaddingLeft();
        String word = String.valueOf(auto.getText());
        boolean ok = !word.isEmpty() && auto.isShown() && autoAt >= 8 * dp && filterAt >= 8 * dp;
        org.junit.Assert.assertTrue("auto-play '" + word + "' at x " + autoAt + ", filter '" + filter.getText() + "' at x " + filterAt + ", " + dp + " px a dp", ok);
    }
}
