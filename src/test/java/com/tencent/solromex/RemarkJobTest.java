package com.tencent.solromex;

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

import static org.junit.Assert.assertEquals;

/**
 * Job 9, remark names: A and B are mutual friends and A named B "Bee" earlier. A signs in (the remark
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
        Screen.click("设置备注");
        JobHelper.waitUntil("the remark page", () -> main.getTopFragment() instanceof RemarkNameEditFragment
                && Screen.view(R.id.edit_group_chat_name) != null);
        return (EditText) Screen.view(R.id.edit_group_chat_name);
    }
}
