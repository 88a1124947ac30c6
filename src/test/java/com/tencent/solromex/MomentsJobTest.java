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

/**
 * Job 19 from the start: the square tab, "+" in its title bar, a text post for A's eyes only (the
 * privacy chooser's 仅自己可见, open_type 3) sent through the outbox, back on the square page.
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
        input.setText("first post from the stand-in");
        JobHelper.idle();
        AppStartTest.screenshot(main, "moments-publish");
        // 语音 in the input bar opens the voice recorder, and closes it again
        View audio = publish.getView().findViewById(R.id.btn_audio);
        Screen.click(audio);
        JobHelper.waitUntil("the recorder", () -> Screen.view(R.id.audio_panel_record_btn) != null && Screen.view(R.id.audio_panel_record_btn).isShown());
        AppStartTest.screenshot(main, "moments-publish-audio");
        Screen.click(audio);
        JobHelper.waitUntil("the recorder closed", () -> Screen.view(R.id.audio_panel_record_btn) == null || !Screen.view(R.id.audio_panel_record_btn).isShown());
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
