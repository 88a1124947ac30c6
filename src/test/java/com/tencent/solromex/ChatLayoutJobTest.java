package com.tencent.solromex;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.qzone.textview.TextCell;
import com.tencent.solromex.social.core.widget.qzone.textview.TextCellParser;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.VoiceRecordButton;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

import solromex.Message;
import standin.server.MessageArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen's shape: A writes to C, whom A does not follow. Above the messages the
 * follow banner offers its follow button at its own height; A's sent text shows in the message
 * list below it. Then a voice note: the voice tool opens the record panel, its button held 2 s
 * records (a silent microphone), and the note is sent, shown with its seconds and played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatLayoutJobTest {

    @Test
    @SuppressWarnings("unchecked")
    public void followBannerAboveTheMessages() throws Exception {
        StandInServer server = JobHelper.server();
        long cUid = server.userFor("layout-chat-c").uid;
        MainActivity main = JobHelper.startAndSignIn("layout-chat-a");

        ChatFragment chat = MessageJobTest.openChat(main, cUid);
        // a chat with someone A does not follow first offers a guide to following; A closes it
        Screen.waitShown("以后再说");
        Screen.click("以后再说");
        View banner = chat.getView().findViewById(R.id.follow_area);
        View follow = chat.getView().findViewById(R.id.follow_area_relation_view);
        JobHelper.waitUntil("the follow banner", () -> banner.isShown() && follow.isShown() && follow.hasOnClickListeners());
        MessageJobTest.send(main, chat, "hi C, shall we play");
        JobHelper.waitUntil("A's message sent", () -> MessageJobTest.shownState(chat, "hi C, shall we play") == BaseChatModel.State.SUCCESS.ordinal());
        View list = chat.getView().findViewById(R.id.listview);
        JobHelper.waitUntil("A's text in the list", () -> Screen.drawnBubble(list, "hi C, shall we play") != null);
        AppStartTest.screenshot(main, "chat-follow-banner");

        Rect screen = new Rect(), bannerRect = new Rect(), listRect = new Rect(), textRect = new Rect();
        chat.getView().getGlobalVisibleRect(screen);
        assertTrue("banner shown", banner.getGlobalVisibleRect(bannerRect) && follow.getHeight() > 0);
        assertTrue("the banner's close", chat.getView().findViewById(R.id.follow_area_close_image).getWidth() > 0);
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(banner.getRootView(), banner, looked);
        assertTrue("the banner's pictures (" + looked[0] + " looked at: its close and follow button) less than 8 dp off the screen's edges:" + near, looked[0] >= 2 && near.isEmpty());
        assertTrue("banner " + bannerRect + " is a strip of " + screen, bannerRect.height() < screen.height() / 4);
        assertTrue("list shown", list.getGlobalVisibleRect(listRect) && listRect.top >= bannerRect.bottom);
        View text = Screen.drawnBubble(list, "hi C, shall we play");
        assertTrue("A's text " + textRect + " inside the list " + listRect, text.isShown() && text.getGlobalVisibleRect(textRect)
                && listRect.contains(textRect));
        View music = chat.getView().findViewById(R.id.music_chat_bar);
        Rect musicRect = new Rect();
        assertTrue("the music bar " + musicRect + " covers the text", !music.getGlobalVisibleRect(musicRect) || !Rect.intersects(musicRect, textRect));

        // a voice note: the voice tool opens the record panel; the microphone is allowed (and silent);
        // the button held 2 s records, and C's mailbox gets the 2 s note with its file's id
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        InputBox input = chat.getView().findViewById(R.id.input_box);
        frame(input);
        List<?> tools = (List<?>) MessageJobTest.field(input, "toolButtons");
        RectF voice = ((List<RectF>) MessageJobTest.field(input, "buttonRects")).get(tools.indexOf(InputBox.ToolType.VOICE));
        MessageJobTest.tap(input, voice.centerX(), voice.centerY());
        VoiceRecordButton panel = PushSwitchJobTest.first(input, VoiceRecordButton.class);
        JobHelper.waitUntil("the record panel", () -> frame(input) && panel.isShown() && panel.getHeight() > 0);
        AppStartTest.screenshot(main, "chat-voice-panel");
        recordPanelWordsInChinese(panel);
        Screen.assertTappableAt(panel, panel.getWidth() / 2f, panel.getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        assertTrue("the hold button takes the press", panel.dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, panel.getWidth() / 2f, panel.getHeight() / 2f, 0)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, panel.getWidth() / 2f, panel.getHeight() / 2f, 0));
        List<Message.MsgRecord> mailbox = server.area(MessageArea.class).mailbox(cUid);
        JobHelper.waitUntil("C's voice message", () -> mailbox.stream().anyMatch(r -> r.getMsgType() == 3));
        Message.AudioMsg sent = mailbox.stream().filter(r -> r.getMsgType() == 3).findFirst().get().getContent().getAudioMsg();
        assertEquals("its seconds", 2, sent.getSeconds());
        assertTrue("its file", !sent.getNewFileId().isEmpty());
        // A's chat shows it with its seconds; tapped, it plays the silent file to its end
        JobHelper.waitUntil("A's voice note sent", () -> MessageJobTest.shownMessages(chat).stream().anyMatch(m -> m.getAudioDownloadPath() != null
                && m.getState() == BaseChatModel.State.SUCCESS.ordinal()));
        AppStartTest.screenshot(main, "chat-voice-sent");
        Screen.tapComponent("2\"");
        JobHelper.waitUntil("the voice note playing", () -> GMEManager.getGmeBuss().currentPlayStageId != null);
        JobHelper.waitUntil("the voice note played", () -> GMEManager.getGmeBuss().currentPlayStageId == null);
    }

    /** A text's link stays a link cell when the same text was first parsed for its plain words. */
    @Test
    public void linkStaysALinkAfterThePlainText() {
        String text = "see https://example.com/a";
        assertEquals(text, TextCellParser.toPlainText(text));
        assertEquals(TextCell.TYPE_URL, TextCellParser.parseContent(null, text, TextCellParser.DEFAULT_EMOJI_HEIGHT, true).get(1).type);
    }

    /**
     * The record panel's words (hold to record, move up to cancel, release to cancel) are in the
     * app's own Chinese: none of them is made of Latin letters only.
     */
    private static void recordPanelWordsInChinese(VoiceRecordButton panel) throws Exception {
        for (String name : new String[] {"holdText", "moveToCancelText", "releaseToCancelText"}) {
            String word = (String) MessageJobTest.field(panel, name);
            boolean latinOnly = word.matches("[^\\p{IsHan}]*") && word.matches(".*[A-Za-z].*");
            assertTrue("the record panel's " + name + " reads \"" + word + "\", Latin letters where the app speaks Chinese", !latinOnly);
        }
    }

    /** One frame of the input box: it places its tool buttons and shows its panel when it draws. */
    private static boolean frame(InputBox input) {
        input.draw(new Canvas(Bitmap.createBitmap(input.getWidth(), Math.max(1, input.getHeight()), Bitmap.Config.ARGB_8888)));
        return true;
    }
}
