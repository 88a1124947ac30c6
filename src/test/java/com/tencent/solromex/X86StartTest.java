/*
 * Checks how the splash screen refuses a device whose only supported ABI is x86. Launched from the
 * launcher on such a device, it shows a dialog with the refusal text and starts no other activity.
 * Clicking the dialog's confirm button ends the process.
 */
package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SplashActivity's refusal on an x86 device (its dialog, no MainActivity, the process ends), in a
 * process of its own as each start of the app has (see AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class X86StartTest {

    @Test
    public void x86DeviceIsRefused() throws Exception {
        // With x86 as the only ABI listed, the splash finds no other ABI it could run on.
        ShadowBuild.setSupportedAbis(new String[]{"x86"});
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the splash through create, start and resume, so the dialog is showing by
        // the next line.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && LogoutJobTest.find(dialog.getWindow().getDecorView(), "十分抱歉，目前暂不支持您的x86设备！\n开发GG正在努力中，敬请期待~") != null);
        // Null means the splash queued no start of MainActivity or of any other activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        LogoutJobTest.click(dialog, "确定");
        // Idling the main looper runs whatever the click queued there before the kill is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
