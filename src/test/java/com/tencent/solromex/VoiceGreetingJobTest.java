package com.tencent.solromex;

import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Common;
import solromex.Message;
import standin.server.FriendArea;
import standin.server.LoginArea;
import standin.server.MessageArea;
import standin.server.ProfileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Greeting from a voice card: A and B both have cards and tags (two of four in common);
 * A taps the button on B's card and the chat with B opens; A follows B from the chat's banner (301)
 * and the match card shows (125: 50%); A shares its own card from the card's shortcut. B's mailbox
 * holds the match card and A's card, and B's count of attracted users (126) is one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceGreetingJobTest {

    @Test
    public void aGreetsBFromBsVoiceCard() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("greet-a");
        StandInServer.User b = server.userFor("greet-b");
        b.nick = "Bettina";
        ProfileArea.setSoundWave(a, Message.SoundWaveMsg.newBuilder().setNewFileId("greet-a-1").setSeconds(3).build());
        ProfileArea.setSoundWave(b, Message.SoundWaveMsg.newBuilder().setNewFileId("greet-b-1").setSeconds(5).build());
        ProfileArea.setTags(a, Common.ProfileTagList.newBuilder().addTagIdList(1).addTagIdList(2).addTagIdList(3).build());
        ProfileArea.setTags(b, Common.ProfileTagList.newBuilder().addTagIdList(2).addTagIdList(3).addTagIdList(4).build());
        MainActivity main = JobHelper.startAndSignIn("greet-a");

        RoomListJobTest.openLink(main, "solromex://landing?P=soundWaveTab");
        JobHelper.waitUntil("the voice-card screen", () -> KaiheiRoomJobTest.find(main.getSupportFragmentManager(), SoundWaveFragment.class) != null);
        Screen.waitShown("Bettina");

        // A has a card of its own: the button on B's card opens the chat with B (a finger's press and release)
        android.view.View entrance = Screen.view(R.id.entrance);
        Screen.assertTappableAt(entrance, 5, 5);
        long t = android.os.SystemClock.uptimeMillis();
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        entrance.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        JobHelper.waitUntil("the chat with B", () -> EconomyUi.top(main) instanceof ChatFragment && EconomyUi.top(main).isResumed());
        // a chat with someone A does not follow first offers a guide to following; A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        // the chat's banner offers to follow B: A follows, and the banner gives way to the messages
        Screen.click(Screen.view(R.id.follow_area_relation_view));
        JobHelper.waitUntil("A follows B", () -> server.area(FriendArea.class).follows(a.uid, b.uid));
        // tags 2 and 3 of 1..4 in common
        Screen.waitShown("50%");
        Screen.waitShown("分享自己的声波");
        AppStartTest.screenshot(main, "voice_greeting");
        matchCardWordsInFromTheEdge();

        Screen.click("分享自己的声波");
        MessageArea messages = server.area(MessageArea.class);
        JobHelper.waitUntil("the match card and A's card in B's mailbox", () -> sent(messages, b, true) != null && sent(messages, b, false) != null);
        Message.MsgRecord card = sent(messages, b, true);
        Message.MsgRecord wave = sent(messages, b, false);
        assertEquals(50, card.getContent().getSoundWaveCard().getMatchDegreeInfo().getMatchDegreeNum());
        assertEquals("greet-a-1", wave.getContent().getSoundWaveMsg().getNewFileId());
        JobHelper.waitUntil("B's card attracted A", () -> LoginArea.allUserInfo(b).getOwnerUserInfo().getSoundWaveVisitNum() == 1);
    }

    /** The match card's degree and its two shortcuts start in from the screen's left edge, as the chat's other rows do. */
    private static void matchCardWordsInFromTheEdge() {
        StringBuilder at = new StringBuilder();
        boolean ok = true;
        for (String word : new String[] {"50%", "告诉TA喜欢TA的声音", "分享自己的声波"}) {
            android.widget.TextView text = Screen.text(word);
            float dp = text.getResources().getDisplayMetrics().density;
            int x = KaiheiRoomJobTest.onScreen(text).left + text.getTotalPaddingLeft();
            at.append(word).append(" at x ").append(x).append(" (").append(dp).append(" px a dp); ");
            ok &= x >= 8 * dp;
        }
        org.junit.Assert.assertTrue(at.toString(), ok);
    }

    /** The match card (or else the voice card) in the user's mailbox, or null. */
    private static Message.MsgRecord sent(MessageArea messages, StandInServer.User to, boolean matchCard) {
        for (Message.MsgRecord m : messages.mailbox(to.uid)) {
            if (matchCard ? m.getContent().hasSoundWaveCard() : m.getContent().hasSoundWaveMsg()) {
                return m;
            }
        }
        return null;
    }
}
