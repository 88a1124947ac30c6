package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.server.FriendArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 9, friends: B follows A; A opens the friends tab, then its fans page, and finds B there
 * by B's nick (fans 304, then B's profile through 103).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendJobTest {

    @Test
    public void aFollowerShowsAmongTheFans() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("friend-a");
        StandInServer.User b = server.userFor("friend-b");
        b.nick = "Bobby";
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(b.uid, a.uid); // what B did before A signs in

        MainActivity main = JobHelper.startAndSignIn("friend-a");
        ViewGroup tabbar = main.findViewById(R.id.main_tabbar);
        tabbar.getChildAt(2).performClick();
        JobHelper.waitUntil("the friends tab", () -> text(main, "粉丝") != null);
        click(text(main, "粉丝"));
        JobHelper.waitUntil("B among the fans", () -> text(main, "Bobby") != null);
        AppStartTest.screenshot(main, "friend_fans");
    }

    /** The shown TextView whose text is exactly the given one, in any window of the app. */
    static TextView text(MainActivity main, String wanted) {
        for (View root : roots(main)) {
            TextView found = find(root, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<View> roots(MainActivity main) {
        List<View> roots = new ArrayList<>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View v = windows.getRootView(name);
            if (v != null) {
                roots.add(v);
            }
        }
        if (roots.isEmpty()) {
            roots.add(main.getWindow().getDecorView());
        }
        return roots;
    }

    private static TextView find(View v, String wanted) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && wanted.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                TextView t = find(g.getChildAt(i), wanted);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger would: the nearest clickable view around it. */
    static void click(View v) {
        assertNotNull(v);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue(target.performClick());
        JobHelper.idle();
    }
}
