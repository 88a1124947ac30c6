package com.tencent.solromex;

import static org.junit.Assert.assertNotNull;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.qrcode.MyQrCodeFragment;
import com.tencent.solromex.social.module.qrcode.QrScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ProfileArea;
import standin.server.StandInServer;


/**
 * Job 17, QR code: the room list's create window opens the scanner (no camera in the stand-in); it gets
 * A's QR code (133) and shows it as a button, which opens A's QR card with A's friend number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeJobTest {

    @Test
    public void theScannerOpensMyQrCard() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("qr-a");
        MainActivity main = JobHelper.startAndSignIn("qr-a");

        RoomListJobTest.openLink(main, "solromex://landing?P=entertainmentRoomList");
        JobHelper.waitUntil("the room list", () -> EconomyUi.top(main) instanceof KaiheiRoomFragment);
        Screen.tapTitleItem(DefaultIconItem.class);
        JobHelper.waitUntil("the create window", () -> Screen.view(R.id.root_scan_qrcode_icon) != null);
        Screen.click(Screen.view(R.id.root_scan_qrcode_icon));
        JobHelper.waitUntil("the scanner", () -> EconomyUi.top(main) instanceof QrScanFragment);
        QrScanFragment scan = (QrScanFragment) EconomyUi.top(main);

        // the scanner asks for A's code (133) and draws it as the "my QR code" button
        JobHelper.waitUntil("A's QR code", () -> ProfileArea.qrCode(a) != null);
        View scanView = (View) MessageJobTest.field(scan, "scanView");
        JobHelper.waitUntil("the my-code button", () -> MessageJobTest.field(scanView, "buttonRect") != null);
        RectF button = (RectF) MessageJobTest.field(scanView, "buttonRect");
        long t = SystemClock.uptimeMillis();
        scanView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY(), 0));
        scanView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, button.centerX(), button.centerY(), 0));

        JobHelper.waitUntil("A's QR card", () -> EconomyUi.top(main) instanceof MyQrCodeFragment);
        Screen.waitShown("好友号：" + a.uid);
        MyQrCodeFragment card = (MyQrCodeFragment) EconomyUi.top(main);
        JobHelper.waitUntil("the drawn QR code", () -> MessageJobTest.field(card, "qrCodeBitmap") != null);
        assertNotNull(((ImageView) Screen.view(R.id.qr_code)).getDrawable());
        AppStartTest.screenshot(main, "qr_card");
    }
}
