package com.tencent.solromex;

import android.app.Dialog;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.LoginArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A kick from the server (push kKickOut): its dialog, then the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KickJobTest {

    @Test
    public void kickShowsItsDialogAndLogsOut() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("kicked");
        StandInServer server = JobHelper.server();
        assertTrue(server.area(LoginArea.class).kick(server.userFor("kicked").uid));
        // The kick arrives asynchronously, so the dialog is polled for being non-null and showing
        // before it is read.
        JobHelper.waitUntil("the kick dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(LogoutJobTest.find(dialog.getWindow().getDecorView(), "您的账号在其他设备上登录！"));
        LogoutJobTest.click(dialog, "确认");
        // The check follows the confirm tap, so it covers that tap leading to the login screen.
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
    }

}
