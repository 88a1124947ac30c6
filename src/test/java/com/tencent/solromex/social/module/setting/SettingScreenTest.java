/*
 * Opens the settings screen on top of a fully started main activity and checks that a settings
 * fragment ends up resumed.
 */
package com.tencent.solromex.social.module.setting;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    // the settings screen opens over the main screen; it fails if the screen registers with the EventBus a second time
    @Test
    public void settingsOpenFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingFragment.startSettingFragment(0, 0, main);
        // Runs the queued main-looper work so the fragment transaction commits and the fragment is
        // resumed before the scan.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof SettingFragment && f.isResumed();
        }
        // The message lists every fragment present, showing what was on screen when none was a
        // resumed settings fragment.
        assertTrue(String.valueOf(main.getSupportFragmentManager().getFragments()), shown);
    }
}
