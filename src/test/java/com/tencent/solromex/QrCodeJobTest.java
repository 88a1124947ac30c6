package com.tencent.solromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.browser.BrowserActivity;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.qrcode.MyQrCodeFragment;
import com.tencent.solromex.social.module.qrcode.QrScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import com.zennoren.lib.image.ImageViewerGlobalPath;

import standin.server.ProfileArea;
import standin.server.StandInServer;


/**
 * QR code: the room list's create window opens the scanner (no camera in the stand-in); it gets
 * A's QR code (133) and shows it as a button, which opens A's QR card with A's friend number. A saves
 * the card as a picture; B's scanner reads that picture from the album and opens A's share page
 * (with A's code) in the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobTest {

    @Test
    public void theScannerOpensMyQrCard() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("qr-a");
        MainActivity main = JobHelper.startAndSignIn("qr-a");

        QrScanFragment scan = scanner(main);

        // the scanner asks for A's code (133) and draws it as the "my QR code" button
        JobHelper.waitUntil("A's QR code", () -> ProfileArea.qrCode(a) != null);
        View scanView = (View) MessageJobTest.field(scan, "scanView");
        JobHelper.waitUntil("the my-code button", () -> MessageJobTest.field(scanView, "buttonRect") != null);
        RectF button = (RectF) MessageJobTest.field(scanView, "buttonRect");
        Screen.assertTappableAt(scanView, button.centerX(), button.centerY());
        long t = SystemClock.uptimeMillis();
        scanView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        scanView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));

        JobHelper.waitUntil("A's QR card", () -> EconomyUi.top(main) instanceof MyQrCodeFragment);
        Screen.waitShown("好友号：" + a.uid);
        JobHelper.waitUntil("the drawn QR code", () -> ((ImageView) Screen.view(R.id.qr_code)).getDrawable() != null);
        titleReadsOnWhatIsBehindIt(main);
        AppStartTest.screenshot(main, "qr_card");
        actionsInOneRowAndNameOffTheEdge(main);
        // its buttons have their words
        for (String word : new String[] {"保存图片", "扫一扫", "分享"}) {
            TextView b = Screen.text(word);
            assertTrue(word, b != null && b.isClickable() && b.getHeight() > 0);
        }

        // A saves the card as a picture
        Screen.click(Screen.view(R.id.save_btn));
        File[] saved = new File(ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY).listFiles((d, n) -> n.startsWith("qrcode_"));
        assertTrue(saved != null && saved.length == 1);

        // B's scanner reads that picture from the album and opens A's share page in the browser
        MessageJobTest.logOut(main);
        JobHelper.signIn(main, "qr-b");
        scanner(main);
        shadowOf(main).clearNextStartedActivities();
        JobHelper.waitTapGuard();
        Screen.tapComponent("相册");
        Intent gallery = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, ChatImageJobTest.pick(saved[0]));
        JobHelper.waitUntil("the browser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        JobHelper.waitUntil("the share page", () -> EconomyUi.topView(browser) != null && EconomyUi.topView(browser).findViewById(R.id.webview) != null);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) EconomyUi.topView(browser).findViewById(R.id.webview);
        JobHelper.waitUntil("A's code in the page's address", () -> String.valueOf(shadowOf(x5.getView()).getLastLoadedUrl())
                .endsWith("&qr_code=" + ProfileArea.qrCode(a)));
        AppStartTest.screenshot(browser, "qr_scanned");
    }

    /**
     * The card's three actions stand side by side in one row on screen, each with a background and its word, and
     * the name, friend number and hint are drawn off the screen's left edge.
     */
    private static void actionsInOneRowAndNameOffTheEdge(MainActivity main) {
        int width = main.getWindow().getDecorView().getWidth(), height = main.getWindow().getDecorView().getHeight();
        float dp = main.getResources().getDisplayMetrics().density;
        int[] ids = {R.id.save_btn, R.id.scan_btn, R.id.share_btn};
        String[] words = {"保存图片", "扫一扫", "分享"};
        int lastRight = -1;
        android.graphics.Rect first = KaiheiRoomJobTest.onScreen(Screen.view(ids[0]));
        for (int i = 0; i < ids.length; i++) {
            TextView b = (TextView) Screen.view(ids[i]);
            android.graphics.Rect r = KaiheiRoomJobTest.onScreen(b);
            boolean ok = b.getBackground() != null && words[i].contentEquals(b.getText()) && r.top == first.top
                    && r.left >= lastRight && r.right <= width && r.bottom <= height && r.height() > 0;
            String message = words[i] + " at " + r + " (row top " + first.top + ", previous right " + lastRight
                    + ", background " + b.getBackground() + ", text " + b.getText() + ")";
            assertTrue(message, ok);
            lastRight = r.right;
        }
        for (int id : new int[] {R.id.user_name_text, R.id.user_id_text, R.id.hint_text}) {
            TextView t = (TextView) Screen.view(id);
            int left = KaiheiRoomJobTest.onScreen(t).left + t.getTotalPaddingLeft() + (int) t.getLayout().getLineLeft(0);
            boolean off = left >= 8 * dp;
            String message = "\"" + t.getText() + "\" drawn from x=" + left + " (wants at least " + (int) (8 * dp) + ")";
            assertTrue(message, off);
        }
    }

    /** Opens the scanner from the room list's create window. */
    private static QrScanFragment scanner(MainActivity main) throws Exception {
        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        Screen.tapTitleItem(DefaultIconItem.class);
        JobHelper.waitUntil("the create window", () -> Screen.view(R.id.root_scan_qrcode_icon) != null);
        Screen.click(Screen.view(R.id.root_scan_qrcode_icon));
        JobHelper.waitUntil("the scanner", () -> EconomyUi.top(main) instanceof QrScanFragment);
        return (QrScanFragment) EconomyUi.top(main);
    }

    /**
     * A title-bar page's title: its colour reads (contrast at least 3:1, large text) against what the page draws
     * behind the title, at the bar's middle below the status bar.
     */
    static void titleReadsOnWhatIsBehindIt(MainActivity main) throws Exception {
        RemarkJobTest.frames(2);
        com.tencent.solromex.widget.titlebar.TitleBar bar = ((com.tencent.solromex.social.module.base.BaseTitleBarFragment) EconomyUi.top(main)).getTitleBar();
        int title = (int) MessageJobTest.field(bar, "titleTextColor");
        View root = main.getWindow().getDecorView();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        bar.setVisibility(View.INVISIBLE);
        root.draw(new android.graphics.Canvas(drawn));
        bar.setVisibility(View.VISIBLE);
        android.graphics.Rect at = KaiheiRoomJobTest.onScreen(bar);
        int behind = drawn.getPixel(at.centerX(), at.top + bar.getHeight() * 2 / 3);
        double contrast = VoiceRoomCreateJobTest.contrast(title, behind);
        String message = String.format("the title (#%08X) on what is drawn behind it (#%08X): contrast %.2f", title, behind, contrast);
        assertTrue(message, contrast >= 3);
    }
}
