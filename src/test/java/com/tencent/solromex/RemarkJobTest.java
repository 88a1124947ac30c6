package com.tencent.solromex;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.RemarkNameEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.FriendArea;
import standin.server.StandInServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remark names: A and B are mutual friends and A named B "Bee" earlier. A signs in (the remark
 * list 311 brings "Bee"), opens B's profile, which shows "Bee"; more -> 设置备注 -> clears the field
 * -> 完成 (310 with "") -> the profile shows B's nick; again 设置备注 (the field starts from the nick)
 * -> "Bestie" -> 完成 (310) -> the profile shows "Bestie".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RemarkJobTest {

    @Test
    public void aRemarkIsClearedAndSetFromTheProfile() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("remark-a");
        StandInServer.User b = server.userFor("remark-b");
        b.nick = "Bella";
        FriendArea friends = server.area(FriendArea.class);
        friends.follow(a.uid, b.uid);
        friends.follow(b.uid, a.uid);
        friends.setRemark(a.uid, b.uid, "Bee");

        MainActivity main = JobHelper.startAndSignIn("remark-a");
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("setting") != null
                && ((com.drararen.node.ViewNode) Screen.node("setting")[1]).onClickListener != null);
        Screen.waitShown("Bee");

        EditText field = openRemark(main);
        assertEquals("Bee", field.getText().toString());
        Screen.click(Screen.view(R.id.edit_group_chat_name_del));
        Screen.tapComponent("完成");
        JobHelper.waitUntil("the remark cleared at the server", () -> friends.remarkOf(a.uid, b.uid).isEmpty());
        JobHelper.waitUntil("back on B's profile", () -> main.getTopFragment() instanceof PersonalFragment);
        Screen.waitShown("Bella");

        field = openRemark(main);
        assertEquals("Bella", field.getText().toString());
        field.setText("Bestie");
        Screen.tapComponent("完成");
        JobHelper.waitUntil("the remark set at the server", () -> friends.remarkOf(a.uid, b.uid).equals("Bestie"));
        JobHelper.waitUntil("back on B's profile", () -> main.getTopFragment() instanceof PersonalFragment);
        Screen.waitShown("Bestie");
        AppStartTest.screenshot(main, "remark");
    }

    /** More -> 设置备注 (there once the follow list says A follows B): the remark page's field. */
    private static EditText openRemark(MainActivity main) throws Exception {
        Screen.tap(Screen.node("setting"));
        Screen.waitShown("设置备注");
        sheetOpen("设置备注");
        AppStartTest.screenshot(main, "remark-sheet");
        cancelRowLikeAnItem("设置备注");
        Screen.click("设置备注");
        JobHelper.waitUntil("the remark page", () -> main.getTopFragment() instanceof RemarkNameEditFragment
                && Screen.view(R.id.edit_group_chat_name) != null);
        return (EditText) Screen.view(R.id.edit_group_chat_name);
    }

    /**
     * The action sheet (AbstractActionSheetDialog) slides up over 225 ms once shown, a step each frame: after
     * those frames a finger sees it whole, its row with the word on the screen and below the rows its cancel
     * row, worded, at the screen's bottom edge.
     */
    static void sheetOpen(String word) {
        frames(20);
        View row = Screen.text(word), root = row.getRootView(), cancel = root.findViewById(R.id.actionsheet_cancel);
        View cancelWord = ((android.view.ViewGroup) cancel).getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int rowTop = at[1], rowBottom = at[1] + row.getHeight();
        cancel.getLocationInWindow(at);
        int cancelTop = at[1], cancelBottom = at[1] + cancel.getHeight(), wordHeight = cancelWord.getHeight(), height = root.getHeight();
        boolean laidOut = !root.isLayoutRequested(); // else the places above are a frame old
        String seen = "the sheet with " + word + " whole on the screen: its row from " + rowTop + " to " + rowBottom + ", its cancel row from "
                + cancelTop + " to " + cancelBottom + " (its word " + wordHeight + " px high) of the window's " + height + ", laid out " + laidOut;
        assertTrue(seen, laidOut && rowTop >= 0 && rowBottom <= cancelTop && wordHeight > 0 && cancelBottom == height);
    }

    /** The sheet's cancel row reads 取消, stands as tall as an item row, and lies apart from the items, a gap below them. */
    private static void cancelRowLikeAnItem(String word) {
        View row = Screen.text(word), root = row.getRootView(), items = root.findViewById(R.id.actionsheet_content), cancel = root.findViewById(R.id.actionsheet_cancel);
        CharSequence cancelWord = ((android.widget.TextView) ((android.view.ViewGroup) cancel).getChildAt(0)).getText();
        int itemsBottom = KaiheiRoomJobTest.onScreen(items).bottom;
        int cancelTop = KaiheiRoomJobTest.onScreen(cancel).top, cancelHeight = cancel.getHeight(), rowHeight = row.getHeight();
        String seen = "the cancel row reads \"" + cancelWord + "\", " + cancelHeight + " px high beside an item row's " + rowHeight
                + ", its top at " + cancelTop + " below the items' bottom at " + itemsBottom;
        assertTrue(seen, "取消".contentEquals(cancelWord) && cancelHeight >= rowHeight && cancelTop > itemsBottom);
    }

    /** The app's frames over that many 16 ms steps (an animation moves a step each frame, not in one leap of the clock). */
    static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
