/*
 * Signs in, opens the Me tab and the settings, and long-presses the about row. It then checks that
 * a start of the system-info page was recorded. Robolectric records activity starts without
 * launching them, so the test builds that activity itself from the recorded intent. It waits for
 * the version string built from GlobalConstants, then checks how far its rows sit from the
 * screen's edge.
 */
package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingsFragment;
import com.tencent.solromex.social.module.setting.SystemInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system-info page of the developer tools: a long press on "about" in the settings
 * opens it, listing the app's version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SystemInfoJobTest {

    @Test
    public void longPressOnAboutShowsTheSystemInfo() throws Exception {
        // Frames on the shadow Choreographer come 16 ms apart, so frame-driven work moves on as
        // the clock advances.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        MainActivity main = JobHelper.startAndSignIn("sysinfo-a");
        MedalJobTest.mineTab(main);
        JobHelper.waitUntil("the Me tab's 设置", () -> Screen.view(R.id.setting_container) != null);
        Screen.click(Screen.view(R.id.setting_container));
        JobHelper.waitUntil("the settings", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.system_setting_about) != null);
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes one recorded start; draining them here makes the next call return the
        // start caused by the long press.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts are not this test's
        }
        View about = Screen.view(R.id.system_setting_about);
        Screen.assertTappable(about, about);
        about.performLongClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("a page started", started);
        assertEquals(SystemInfoActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist before the
        // page is searched.
        SystemInfoActivity info = Robolectric.buildActivity(SystemInfoActivity.class, started).setup().get();
        JobHelper.idle();
        // Built the same way as the text the page is expected to list: the version with its code,
        // then the build info in parentheses.
        String version = GlobalConstants.getClientVersionWithVersionCode() + "(" + GlobalConstants.getRdmBuildInfo() + ")";
        View root = info.getWindow().getDecorView();
        JobHelper.waitUntil("the app's version listed", () -> LogoutJobTest.find(root, "App") != null
                && LogoutJobTest.find(root, version) != null);
        AppStartTest.screenshot(info, "system-info");
        rowsInset(root, version);
    }

    /** Each row's name and value stand at least 8 dp off the screen's left edge, as the title bar's back icon does. */
    private static void rowsInset(View root, String version) {
        // With the xxhdpi qualifier the density is 3, so 8 dp is 24 px.
        float dp = root.getResources().getDisplayMetrics().density;
        StringBuilder near = new StringBuilder();
        for (String words : new String[] {"App", version}) {
            android.widget.TextView text = (android.widget.TextView) LogoutJobTest.find(root, words);
            // Where the text itself begins on screen: the view's left edge plus its total left
            // padding.
            int start = KaiheiRoomJobTest.onScreen(text).left + text.getTotalPaddingLeft();
            if (start < 8 * dp) {
                // Offenders are collected rather than asserted one by one, so a single failure
                // reports every row that is too close.
                near.append(" '").append(words).append("' at ").append(start).append(" px;");
            }
        }
        String message = "rows' words less than 8 dp (" + 8 * dp + " px) off the screen's edge:" + near;
        assertTrue(message, near.length() == 0);
    }
}
