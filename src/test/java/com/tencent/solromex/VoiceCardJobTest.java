package com.tencent.solromex;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.soundwave.SoundWaveRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Message;
import standin.server.ProfileArea;
import standin.server.StandInServer;

/**
 * Job 13, voice cards: B has recorded a voice card (as B's 124 keeps it); A opens the voice-card
 * screen by its link and B's card is dealt (405); A, with no card of its own, taps the card's
 * button and the recorder opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceCardJobTest {

    @Test
    public void aBrowsesBsVoiceCard() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("wave-b");
        b.nick = "Brigitte";
        ProfileArea.setSoundWave(b, Message.SoundWaveMsg.newBuilder().setFileId("wave-b-1").setSeconds(5).setAudioText("hello").build());
        MainActivity main = JobHelper.startAndSignIn("wave-a");

        RoomListJobTest.openLink(main, "solromex://landing?P=soundWaveTab");
        JobHelper.waitUntil("the voice-card screen", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), SoundWaveFragment.class) != null);
        Screen.waitShown("Brigitte");
        AppStartTest.screenshot(main, "voice_cards");

        // A has no card of its own: the button on B's card opens the recorder (a finger's press and release)
        android.view.View entrance = Screen.view(R.id.entrance);
        long t = android.os.SystemClock.uptimeMillis();
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        JobHelper.waitUntil("the recorder", () -> EconomyUi.top(main) instanceof SoundWaveRecordFragment);
    }
}
