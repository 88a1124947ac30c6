/*
 * Signs in one account, logs out through the Me tab's settings and a confirm sheet, then signs in
 * a second account and checks that home shows the new uid. The helpers are shared with other
 * tests: find searches a view tree for a TextView with exact text, and click taps that text's
 * nearest clickable ancestor.
 */
package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Leaving an account: log out in the settings, back to the login screen, then a second account
 * signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutJobTest {

    @Test
    public void logoutInSettingsThenAnotherAccountSignsIn() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("logout-a");
        // Me -> 设置, by finger
        MedalJobTest.mineTab(main);
        JobHelper.waitUntil("the Me tab's 设置", () -> Screen.view(R.id.setting_container) != null);
        Screen.click(Screen.view(R.id.setting_container));
        JobHelper.waitUntil("the settings screen", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        // The logout button opens a sheet, taken as the most recent dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, "退出账号");
        JobHelper.waitUntil("the login screen", () -> { // the sheet slides out as the display draws it
            RoomListJobTest.drawScreen();
            return JobHelper.first(main) instanceof LoginFragment && !sheet.isShowing();
        });
        AppStartTest.screenshot(main, "logout-login");

        MainFragment home = JobHelper.signIn(main, "logout-b");
        StandInServer server = JobHelper.server();
        assertEquals(server.userFor("logout-b").uid, home.getUserId());
        // Comparing against logout-a's uid shows that home belongs to the new account, not the one
        // that logged out.
        assertTrue(server.userFor("logout-a").uid != home.getUserId());
    }

    static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        Screen.waitTapGuard();
        // the tap lands on the row that holds the text
        View target = view;
        // Climbs from the matched text to the first ancestor with a click listener. If no view on
        // the way has one, the loop stops at the root, whose parent is not a View.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screen.assertTappable(view, target);
        target.performClick();
        JobHelper.idle();
    }

    static View find(View view, String text) {
        // contentEquals compares characters, so styled text also matches. The match is exact, not
        // a substring.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so with repeated texts the earliest one in
            // the tree wins. It returns null when nothing matches.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
