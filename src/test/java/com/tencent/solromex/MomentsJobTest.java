package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the start: the square tab, "+" in its title bar, a text post for A's eyes only (the
 * privacy chooser's 仅自己可见, open_type 3) sent through the outbox, back on the square page. On the
 * way A puts an emoji in and takes it out (表情, 删除), and records a voice clip, keeps it, and deletes its tile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsJobTest {

    @Test
    public void textPostReachesTheServer() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("moments-a");
        StandInServer.User a = JobHelper.server().userFor("moments-a");
        JobHelper.openTab(main, 3);
        DiscoveryFragment discovery = waitFor(main, DiscoveryFragment.class);

        tapRight(discovery.getTitleBar());
        MomentsPublishFragment publish = waitFor(main, MomentsPublishFragment.class);
        EditText input = publish.getView().findViewById(R.id.input_text);
        // the page opens with the cursor in the text
        JobHelper.waitUntil("the cursor in the text", input::hasFocus);
        // a pasted 1100 Chinese characters: the first 1000 (the page's limit) are kept
        input.setText(new String(new char[1100]).replace('\0', '字'));
        assertEquals("Chinese characters kept of 1100 pasted", 1000, input.length());
        input.setText("first post from the stand-in");
        input.setSelection(input.length());
        JobHelper.idle();
        AppStartTest.screenshot(main, "moments-publish");
        emojiAndDelete(main, publish, input);
        // 语音 in the input bar opens the voice recorder; A records a clip, keeps it, and deletes its tile again
        View audio = publish.getView().findViewById(R.id.btn_audio);
        Screen.click(audio);
        JobHelper.waitUntil("the recorder", () -> Screen.view(R.id.audio_panel_record_btn) != null && Screen.view(R.id.audio_panel_record_btn).isShown());
        AppStartTest.screenshot(main, "moments-publish-audio");
        recordClip(main, publish);
        // who may see it: A alone
        Screen.click(publish.getView().findViewById(R.id.moments_publish_privacy));
        Screen.waitShown("仅自己可见");
        currentPrivacyMarked();
        Screen.click("仅自己可见");
        JobHelper.waitUntil("the choice on the publish page", () -> publish.isResumed() && shownText(publish.getView(), "仅自己可见") != null);
        tapRight(publish.getTitleBar());

        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        JobHelper.waitUntil("the post on the server", () -> !articles.postsOf(a.uid).isEmpty());
        assertEquals("first post from the stand-in", articles.postsOf(a.uid).get(0).req.getText());
        assertEquals(3, articles.postsOf(a.uid).get(0).req.getOpenType());
        JobHelper.waitUntil("the square page again", () -> JobHelper.first(main) instanceof com.tencent.solromex.social.module.main.MainFragment
                && discovery.getView().isShown());
        AppStartTest.screenshot(main, "moments-published");
    }

    /** 表情 opens the emoji pages, whole on screen: the first emoji goes into the text, 删除 (the page's last cell) takes it out. */
    static void emojiAndDelete(MainActivity main, MomentsPublishFragment publish, EditText input) throws Exception {
        Screen.click(publish.getView().findViewById(R.id.btn_emoji));
        androidx.viewpager.widget.ViewPager pages = publish.getView().findViewById(R.id.emoji_view_pager);
        JobHelper.waitUntil("the emoji pages", () -> pages.isShown() && pages.getHeight() > 0);
        AppStartTest.screenshot(main, "moments-publish-emoji");
        View page = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                page = pages.getChildAt(i);
            }
        }
        float dp = page.getResources().getDisplayMetrics().density;
        // four rows of 40 dp between 25 dp margins, the page's foot inside the window
        assertTrue("the emoji page " + KaiheiRoomJobTest.onScreen(page) + " whole in the window (" + page.getRootView().getHeight() + " px), four rows high",
                page.getHeight() >= 210 * dp && KaiheiRoomJobTest.onScreen(page).bottom <= page.getRootView().getHeight());
        tapAt(page, 35 * dp, 45 * dp);
        String emoji = com.tencent.solromex.social.module.chat.message2.EmojiData.emojis.get(0);
        JobHelper.waitUntil("the first emoji in the text", () -> input.getText().toString().equals("first post from the stand-in" + emoji));
        tapAt(page, page.getWidth() - 35 * dp, page.getHeight() - 45 * dp);
        JobHelper.waitUntil("the emoji taken out by 删除", () -> input.getText().toString().equals("first post from the stand-in"));
        Screen.click(publish.getView().findViewById(R.id.btn_emoji));
    }

    /** A finger's tap at this point of a drawn view. */
    static void tapAt(View v, float x, float y) {
        Screen.assertTappableAt(v, x, y);
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        JobHelper.idle();
    }

    /** A records 3 s or more; the seconds and 点击播放录音 show whole; kept, the clip is one tile with its length and a delete mark, which takes it off. */
    static void recordClip(MainActivity main, MomentsPublishFragment publish) throws Exception {
        // A has let the app use the microphone
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Screen.click(Screen.view(R.id.audio_panel_record_btn));
        TextView time = publish.getView().findViewById(R.id.audio_panel_record_hint_time);
        JobHelper.waitUntil("3s recorded", () -> time.isShown() && Integer.parseInt(time.getText().toString().replace("s", "")) >= 3);
        Screen.click(Screen.view(R.id.audio_panel_record_btn));
        JobHelper.waitUntil("the clip recorded", () -> Screen.shown("点击播放录音"));
        AppStartTest.screenshot(main, "moments-publish-recorded");
        View hint = Screen.text("点击播放录音");
        assertTrue("点击播放录音 " + KaiheiRoomJobTest.onScreen(hint) + " inside the window", KaiheiRoomJobTest.onScreen(hint).bottom <= hint.getRootView().getHeight());
        String seconds = time.getText().toString().replace("s", "");
        Screen.click(Screen.view(R.id.audio_panel_record_confirm));
        JobHelper.waitUntil("the clip's tile", () -> Screen.shown(seconds + "'S"));
        AppStartTest.screenshot(main, "moments-publish-clip");
        View tile = (View) Screen.text(seconds + "'S").getParent().getParent();
        View delete = tile.findViewById(R.id.item_moments_publish_photo_delete);
        android.graphics.Rect tileArea = KaiheiRoomJobTest.onScreen(tile.findViewById(R.id.item_moments_publish_photo));
        assertTrue("the length and the delete mark on the clip's tile " + tileArea, tileArea.contains(KaiheiRoomJobTest.onScreen(Screen.text(seconds + "'S")))
                && tileArea.contains(KaiheiRoomJobTest.onScreen(delete)));
        Screen.click(delete);
        JobHelper.waitUntil("the clip's tile gone", () -> !Screen.shown(seconds + "'S"));
    }

    /** The chooser marks the post's current choice (公开) with a picture a user sees, and only it; each row's title comes before its description. */
    static void currentPrivacyMarked() {
        java.util.List<String> marked = new java.util.ArrayList<>();
        for (String title : new String[]{"公开", "仅关注者可见", "仅自己可见"}) {
            View row = (View) Screen.text(title).getParent();
            android.widget.ImageView mark = row.findViewById(R.id.item_poi_selected);
            android.graphics.Rect seen = new android.graphics.Rect();
            if (mark.isShown() && mark.getDrawable() != null && mark.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0) {
                marked.add(title);
            }
            View desc = row.findViewById(R.id.item_poi_desc);
            if (desc.isShown() && row.findViewById(R.id.item_poi_name).getBottom() > desc.getTop()) {
                marked.add(title + "'s description above its title");
            }
        }
        assertEquals("the rows showing the mark (and any description above its title)", java.util.Collections.singletonList("公开"), marked);
    }

    /** Taps the right-most clickable part of a title bar ("+", "发布"). */
    static void tapRight(FlashLayout bar) {
        ViewComponent best = null;
        for (ViewComponent c : clickable(bar.getRoot(), new java.util.ArrayList<>())) {
            if (best == null || c.bounds.right > best.bounds.right) {
                best = c;
            }
        }
        assertNotNull("a clickable part in the title bar", best);
        best.prop.onClickListener.onClick(best, best.prop.data);
        JobHelper.idle();
    }

    static java.util.List<ViewComponent> clickable(ViewComponent c, java.util.List<ViewComponent> out) {
        if (c.prop != null && c.prop.visible && c.prop.onClickListener != null) {
            out.add(c);
        }
        if (c.children != null) {
            for (ViewComponent k : c.children) {
                clickable(k, out);
            }
        }
        return out;
    }

    static TextView shownText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitFor(MainActivity main, Class<T> type) throws Exception {
        Fragment[] found = new Fragment[1];
        JobHelper.waitUntil(type.getSimpleName(), () -> (found[0] = KaiheiRoomJobTest.find(main.getSupportFragmentManager(), type)) != null && found[0].isResumed() && found[0].getView() != null);
        return (T) found[0];
    }
}
