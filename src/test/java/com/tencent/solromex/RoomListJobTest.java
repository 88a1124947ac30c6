package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import solromex.Chat;
import standin.server.ChatRoomArea;
import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The entertainment room list (landing link entertainmentRoomList) on its chat-room tab
 * lists the voice rooms that other accounts opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomListJobTest {

    /** A landing link tapped outside the app while it runs: the launcher hands it to MainActivity. */
    static void openLink(MainActivity main, String link) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // MainActivity (paused under the launcher) is in front again before the launcher stops, else the app takes that stop for its own going to the background
        ReflectionHelpers.callInstanceMethod(main, "performPause");
        ReflectionHelpers.callInstanceMethod(main, "performResume", ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "openLink"));
        if (splash.get().isFinishing()) {
            // the system destroys the launcher once it has finished (the app's activity stack forgets it then)
            splash.pause().stop().destroy();
        }
        ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
        JobHelper.idle();
    }

    /** A frame of the screen as the display shows it: the title bar lays out its drawn items then. */
    static void drawScreen() {
        for (View root : Screen.roots()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
                root.layout(0, 0, root.getWidth(), root.getHeight());
                root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** A finger's tap on the title bar's tab (a native tab row drawn in the title bar) with the text. */
    static void tapTab(String text) throws Exception {
        Screen.waitTapGuard();
        JobHelper.waitUntil("the tab " + text + " on screen", () -> {
            drawScreen();
            for (View root : Screen.roots()) {
                if (tapTab(root, text)) {
                    return true;
                }
            }
            return false;
        });
        JobHelper.idle();
    }

    private static boolean tapTab(View v, String text) {
        if (v instanceof FlashLayout && v.isShown() && ((FlashLayout) v).getRoot() != null && tapTab(v, ((FlashLayout) v).getRoot(), text, 0, 0)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapTab(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean tapTab(View host, ViewComponent c, String text, float left, float top) {
        if (c.prop == null || !c.prop.visible || c.bounds == null) {
            return false;
        }
        if (c.prop instanceof RawProp && ((RawProp) c.prop).view instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) ((RawProp) c.prop).view;
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (holds(tabs.getChildAt(i), text) && tabs.getWidth() > 0) {
                    Rect r = new Rect();
                    tabs.getChildAt(i).getHitRect(r);
                    float x = left + c.bounds.left + r.centerX();
                    float y = top + c.bounds.top + r.centerY();
                    Screen.assertTappableAt(host, x, y);
                    long t = SystemClock.uptimeMillis();
                    host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    host.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return true;
                }
            }
        }
        if (c.children != null) {
            for (int i = c.children.size() - 1; i >= 0; i--) {
                if (tapTab(host, c.children.get(i), text, left + c.bounds.left, top + c.bounds.top)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a drawn component (room cards, title bars, room chat) shows the text. */
    public static boolean drawn(String text) {
        return drawnIn(text) != null;
    }

    /** The view that draws the text, or null. */
    static View drawnIn(String text) {
        return Screen.drawnText(shown -> shown.contains(text));
    }

    static View drawnIn(View v, String text) {
        return Screen.drawnText(v, shown -> shown.contains(text));
    }

    /** The tab row is drawn, not attached: its views are never "shown". */
    private static boolean holds(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void chatRoomTabListsRoomsOthersOpened() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("list-b");
        server.area(ChatRoomArea.class).create(b.uid, Chat.CreateEntertainmentRoomReq.newBuilder().setTheme(1).setIntroduce("B sings tonight").build());

        MainActivity main = JobHelper.startAndSignIn("list-a");
        openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        tapTab("聊天室");
        JobHelper.waitUntil("B's room on the chat-room tab", () -> drawn("B sings tonight"));
        checkTabsWholeAndCardPlain(main, "B sings tonight");
        checkCardBodyReadable("B sings tonight");
        AppStartTest.screenshot(main, "entertainment-room-list");
    }

    /**
     * The title bar's tabs read whole (no label ellipsized), and the room card's shadow
     * (heihei_kaihei_fangjiankapian_touying) is a faint shade beside the card.
     */
    private static void checkTabsWholeAndCardPlain(MainActivity main, String cardText) throws Exception {
        drawScreen();
        ViewGroup tabs = (ViewGroup) MessageJobTest.field(EconomyUi.top(main), "tabView");
        StringBuilder cut = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            int ellipsized = title.getLayout() == null ? -1 : title.getLayout().getEllipsisCount(0);
            if (ellipsized != 0) {
                cut.append(' ').append(title.getText()).append(" (").append(ellipsized).append(" letters cut, tab ").append(tabs.getChildAt(i).getWidth()).append("px)");
            }
        }
        String cutTabs = cut.toString();
        org.junit.Assert.assertEquals("tabs cut:" + cutTabs, "", cutTabs);
        View card = drawnIn(cardText);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(b));
        float d = com.melbelor.vitualdom.config.VitualDom.getDensity();
        // the shadow strip 10..15 dp left of the card, beside its middle (the card itself starts at 15 dp)
        int shadow = b.getPixel((int) (12 * d), (int) (45 * d));
        int alpha = android.graphics.Color.alpha(shadow);
        org.junit.Assert.assertTrue("the card's shadow is drawn " + Integer.toHexString(shadow) + " (alpha " + alpha + "), a frame round the card", alpha < 0x40);
    }

    /** The room card's body is white, so its grey secondary lines (online count, chat time) read on it. */
    private static void checkCardBodyReadable(String cardText) {
        View card = drawnIn(cardText);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(card.getWidth(), card.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        card.draw(new android.graphics.Canvas(b));
        float d = com.melbelor.vitualdom.config.VitualDom.getDensity();
        // the card's body right of its texts, 25 dp in from its right edge, at its middle
        int body = b.getPixel(card.getWidth() - (int) (40 * d), (int) (45 * d));
        double ratio = VoiceRoomCreateJobTest.contrast(body, com.tencent.solromex.social.module.team.room.RoomVHHelper.colorSecondaryText);
        String message = "the card's body " + Integer.toHexString(body) + " against its secondary text " + Integer.toHexString(com.tencent.solromex.social.module.team.room.RoomVHHelper.colorSecondaryText) + ": contrast " + String.format("%.2f", ratio);
        org.junit.Assert.assertTrue(message, body == android.graphics.Color.WHITE && ratio >= 4.5);
    }
}
