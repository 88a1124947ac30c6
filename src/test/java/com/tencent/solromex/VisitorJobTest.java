package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.self.VisitorListFragment;
import com.tencent.solromex.social.module.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.shown;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertTrue;

/**
 * Visitors: B opens A's page (its 102 is a visit), logs out; A signs in and finds B on the
 * Me tab's visitors page (106), and again on the list that the visitors link opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorJobTest {

    @Test
    public void aSeesBAmongVisitors() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("visit-a");
        a.nick = "Ariadne";
        MainActivity main = JobHelper.startAndSignIn("visit-b");
        server.userFor("visit-b").nick = "Bertram";

        RoomListJobTest.openLink(main, "solromex://landing?P=personalPage&userId=" + a.uid);
        Screen.waitShown("Ariadne");

        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "visit-a");
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the Me tab's visitors entry", () -> view(R.id.visitor_container) != null && shown("Ariadne"));
        // the entry lies below the screen's foot: A swipes the Me tab's list up until it is whole on screen
        View entry = view(R.id.visitor_container);
        android.graphics.Rect area = new android.graphics.Rect();
        while (!(entry.getGlobalVisibleRect(area) && area.height() == entry.getHeight() && area.bottom <= main.getWindow().getDecorView().getHeight())
                && EconomyUi.scrollDown((View) EconomyUi.row(entry).getParent())) {
            JobHelper.idle();
        }
        click(entry);
        Screen.waitShown("Bertram");
        AppStartTest.screenshot(main, "visitors");
        visitorRowOffTheEdges(Screen.text("Bertram"));
        // B's row: the name beside the avatar, the row's tap area as high as the avatar
        View name = Screen.text("Bertram");
        View row = (View) name.getParent();
        assertTrue(name.getLeft() >= row.findViewById(R.id.user_avatar).getRight() && row.findViewById(R.id.container).getHeight() > 0);
        // the visitors link opens the visitors list with B's row
        RoomListJobTest.openLink(main, "solromex://landing?P=VisitorsList");
        JobHelper.waitUntil("B in the linked visitors list", () -> EconomyUi.top(main) instanceof VisitorListFragment
                && LogoutJobTest.find(EconomyUi.top(main).getView(), "Bertram") != null);
        AppStartTest.screenshot(main, "visitors-link");
    }

    /**
     * B's row keeps its parts off the screen's edges: the day header's text and the avatar start in
     * from the left, the name and the sign start right of the avatar with a gap, the time ends in from
     * the right.
     */
    private static void visitorRowOffTheEdges(View name) {
        View row = (View) name.getParent();
        float dp = row.getResources().getDisplayMetrics().density;
        int width = row.getRootView().getWidth();
        android.graphics.Rect avatar = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.user_avatar));
        android.graphics.Rect nameAt = KaiheiRoomJobTest.onScreen(name);
        android.graphics.Rect sign = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.user_notes_text));
        android.graphics.Rect time = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.time_text));
        android.widget.TextView day = row.findViewById(R.id.date_text);
        int dayStart = KaiheiRoomJobTest.onScreen(day).left + day.getTotalPaddingLeft();
        boolean ok = avatar.left >= 8 * dp && dayStart >= 8 * dp && nameAt.left >= avatar.right + 4 * dp
                && sign.left >= avatar.right + 4 * dp && time.right <= width - 8 * dp;
        assertTrue("avatar " + avatar + ", day header's text from x " + dayStart + ", name " + nameAt + ", sign " + sign
                + ", time " + time + " on a screen " + width + " px wide, " + dp + " px a dp", ok);
    }
}
