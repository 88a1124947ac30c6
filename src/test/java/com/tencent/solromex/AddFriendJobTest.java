/*
 * Drives the friends tab's add-friend page through the app's own views while a server object
 * supplies the users and records who follows whom. Each test signs A in, opens tab 2 and walks
 * from the add-friend image to the search text to the input field, waiting for each view to exist
 * before tapping it, then types B's uid and fires the search action. The tests then check, in
 * turn, that A follows B on the server, that a cleared result list stays empty when B later
 * follows A, and that searching an unknown id removes B's row. searchBarInset measures the search
 * bar's side margins in pixels converted from dp.
 */
package com.tencent.solromex;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.FriendArea;
import standin.server.StandInServer;

import java.util.concurrent.TimeUnit;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.shown;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Find and add friends: A opens the friends tab's add-friend page, searches B by id (102)
 * and follows B with the result row's follow button (301).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFriendJobTest {

    @Test
    public void searchByIdAndFollow() throws Exception {
        StandInServer server = JobHelper.server();
        // B gets a known nick before A signs in, so the result row can be found by the text
        // "Bella".
        StandInServer.User b = server.userFor("add-b");
        b.nick = "Bella";
        FriendArea friends = server.area(FriendArea.class);
        MainActivity main = JobHelper.startAndSignIn("add-a");
        // A's uid is needed for the follow check on the server below.
        StandInServer.User a = server.userFor("add-a");

        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        // The uid goes in as decimal text, and the search runs on the editor action, as the
        // keyboard's search key would start it.
        input.setText(String.valueOf(b.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both the nick and a UserRelationView must be present, so the click below has a follow
        // button to hit.
        JobHelper.waitUntil("B found", () -> shown("Bella") && Screen.viewOf(UserRelationView.class) != null);
        click(Screen.viewOf(UserRelationView.class));
        // Success is judged by the server's follow record, not by how the button looks.
        JobHelper.waitUntil("A follows B", () -> friends.follows(a.uid, b.uid));
        AppStartTest.screenshot(main, "add_friend_followed");
        searchBarInset(main);
        // The field must end above the list's top and the cancel must start at or right of the
        // field's end, with its cancel word shown.
        assertTrue("the field above B's row, its cancel with a word right of it", view(R.id.input).getBottom() <= view(R.id.friend_list).getTop()
                && view(R.id.cancel).getLeft() >= view(R.id.input).getRight() && shown(main.getString(R.string.cancel)));
    }

    /**
     * A clears the search that found B, then B follows A, which changes A's row for B in the
     * friend table: the cleared list stays empty.
     */
    @Test
    public void clearedSearchStaysEmpty() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("add-clear-b");
        b.nick = "Clara";
        FriendArea friends = server.area(FriendArea.class);
        MainActivity main = JobHelper.startAndSignIn("add-clear-a");
        StandInServer.User a = server.userFor("add-clear-a");

        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        input.setText(String.valueOf(b.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("B found", () -> shown("Clara"));
        click(view(R.id.clear));
        JobHelper.waitUntil("the list cleared", () -> !shown("Clara"));

        // B follows A on the server side only; the wait below confirms the change reached A's fans
        // table on the phone before the list is judged.
        friends.follow(b.uid, a.uid);
        JobHelper.waitUntil("B among A's fans on the phone", () -> DatabaseHelper.getFriendInfoDao(a.uid).queryAllFans().stream()
                .anyMatch(f -> f.uid == b.uid));
        // One more second of main-looper time lets any list refresh caused by the table change run
        // before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse("B's row back in the cleared search", shown("Clara"));
    }

    /**
     * After B is found, A searches an id no one has: the batch reply (103) holds no user, and B's
     * row leaves the list instead of standing as the answer to the new id.
     */
    @Test
    public void unknownIdClearsTheLastResult() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User b = server.userFor("add-unknown-b");
        b.nick = "Dora";
        MainActivity main = JobHelper.startAndSignIn("add-unknown-a");

        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        input.setText(String.valueOf(b.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("B found", () -> shown("Dora"));
        // 99999999 is taken as an id no user has; B's row must go even though this search finds
        // nobody.
        input.setText("99999999");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("B's row gone after searching an unknown id", () -> !shown("Dora"));
    }

    /**
     * The search field's words and its cancel keep at least 8 dp off the screen's edges, as the
     * found rows below them do.
     */
    private static void searchBarInset(MainActivity main) {
        float dp = main.getResources().getDisplayMetrics().density;
        int screen = main.getWindow().getDecorView().getWidth();
        EditText input = (EditText) view(R.id.input);
        // The start is where the field's text begins, its on-screen left plus its total left
        // padding, not the field's background edge.
        int start = KaiheiRoomJobTest.onScreen(input).left + input.getTotalPaddingLeft();
        int end = KaiheiRoomJobTest.onScreen(view(R.id.cancel)).right;
        // At density 3, 8 dp is 24 px: a text start of 30 px passes and 20 px fails; on a 1080 px
        // screen the cancel must end at 1056 px or less.
        boolean inset = start >= 8 * dp && end <= screen - 8 * dp;
        // The message carries both measured edges and the pixel limit, so a failure shows which
        // side is too close.
        String message = "the search field's words start at " + start + " px, its cancel ends at " + end + " px of " + screen
                + " px: less than 8 dp (" + 8 * dp + " px) off the screen's edge";
        assertTrue(message, inset);
    }
}
