package com.tencent.solromex;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.setting.SettingFragment;
import com.tencent.solromex.social.module.personal.edit.widget.views.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.shown;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Own profile: the Me tab shows the server's nick (102); editing nick, sex, location and
 * signature saves them (104) and the personal page shows them again from a fresh 102; after A logs
 * out, B finds A by id and sees the new nick and signature.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest {

    @Test
    public void editOwnProfileAndSeeItAgain() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("profile-a");
        a.nick = "Amber";
        MainActivity main = JobHelper.startAndSignIn("profile-a");
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the Me tab with the nick", () -> shown("Amber"));

        click(view(R.id.avatar_image));
        click("编辑资料");
        JobHelper.waitUntil("the edit page with the nick", () -> view(R.id.edit_profile_nick_edittxt) != null
                && "Amber".contentEquals(((EditText) view(R.id.edit_profile_nick_edittxt)).getText()));
        ((EditText) view(R.id.edit_profile_nick_edittxt)).setText("Amberly");
        ((EditText) view(R.id.edit_profile_notes_edittxt)).setText("likes long games");

        click(view(R.id.edit_profile_sex));
        JobHelper.waitUntil("the sex wheel", () -> view(R.id.dialog_change_sex_wheelview) != null);
        ((WheelView) view(R.id.dialog_change_sex_wheelview)).setCurrentItem(1); // 女
        click(view(R.id.dialog_change_location_ok));
        JobHelper.waitUntil("sex picked", () -> shown("女"));

        click(view(R.id.edit_profile_location));
        JobHelper.waitUntil("the province wheel", () -> view(R.id.dialog_change_location_address_province) != null);
        ((WheelView) view(R.id.dialog_change_location_address_province)).setCurrentItem(2); // 广东, from city_list_cn.plist
        JobHelper.idle();
        ((WheelView) view(R.id.dialog_change_location_address_city)).setCurrentItem(1); // 深圳
        click(view(R.id.dialog_change_location_ok));
        JobHelper.waitUntil("the city picked", () -> ((android.widget.TextView) view(R.id.edit_profile_location_txt)).getText().toString().contains("深圳"));

        Screen.tapComponent("保存");
        JobHelper.waitUntil("the new nick on the Me tab", () -> view(R.id.edit_profile_nick_edittxt) == null && shown("Amberly"));
        assertEquals(2, a.sex);
        assertEquals("likes long games", a.signature);
        assertEquals(440300, a.area);

        click(view(R.id.name_area)); // the own personal page asks the server again (102)
        JobHelper.waitUntil("the signature on the personal page", () -> shown("likes long games"));
        AppStartTest.screenshot(main, "profile_own");
        headerAtTheTopAndTabsInTheirBar();
        sexMarkBesideTheNick();
        // the header (its nick, counts, tags, 显摆 and 录制 drawn in white over a translucent dark veil) on a dark ground
        // down to its bottom, not on the light page
        android.view.View header = view(R.id.personal_scrollview_container);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(header.getWidth(), header.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        header.draw(new android.graphics.Canvas(drawn));
        int ground = drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() - 1);
        assertTrue("the header's ground at its bottom " + Integer.toHexString(ground) + " (header " + header.getWidth() + "x" + header.getHeight() + ")",
                ground >>> 24 == 0xFF && (ground & 0xFF) < 0x80);
        // the page's tabs (战绩, 动态) named in a colour, not white on the light page
        android.view.ViewGroup tabs = (android.view.ViewGroup) view(R.id.content_viewpager_title_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            android.widget.TextView name = (android.widget.TextView) ((android.view.ViewGroup) tabs.getChildAt(i)).getChildAt(0);
            int[] at = new int[2];
            name.getLocationOnScreen(at);
            assertTrue(name.getText() + " in " + Integer.toHexString(name.getCurrentTextColor()) + " at " + at[0] + "," + at[1] + " " + name.getWidth() + "x" + name.getHeight(),
                    name.isShown() && name.getHeight() > 0 && name.length() > 0 && (name.getCurrentTextColor() & 0xFFFFFF) != 0xFFFFFF);
        }

        // B, on the same phone after A logs out, looks A up by id and sees the new profile (102/103)
        SettingFragment.startSettingFragment(0, 0, main);
        JobHelper.waitUntil("the settings screen", () -> Screen.view(R.id.system_setting_logout) != null);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "profile-b");
        JobHelper.openTab(main, 2);
        JobHelper.waitUntil("the friends tab", () -> view(R.id.add_friend_image) != null);
        click(view(R.id.add_friend_image));
        JobHelper.waitUntil("the add-friend page", () -> view(R.id.search_text) != null);
        click(view(R.id.search_text));
        JobHelper.waitUntil("the search field", () -> view(R.id.input) != null);
        EditText input = (EditText) view(R.id.input);
        input.setText(String.valueOf(a.uid));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHelper.waitUntil("A found under the new nick", () -> shown("Amberly"));
        Screen.clickRow("Amberly");
        Screen.waitShown("likes long games");
        android.view.View bar = (android.view.View) Screen.textNode("发起聊天")[0]; // at the page's bottom, below the header
        JobHelper.waitUntil("B's page laid out", () -> bar.getHeight() > 0);
        assertTrue("the chat bar below the header", bar.getTop() >= ((android.view.View) bar.getParent()).findViewById(R.id.personal_scrollview_container).getBottom());
        AppStartTest.screenshot(main, "profile_seen_by_b");
    }

    /**
     * The personal page's header starts at the page's top (the unused, wordless blue_button takes no band above it), and
     * its tab strip sits in content_viewpager_title_container, the bar PersonalFragment shows and colours and the app
     * bar's stretch moves.
     */
    private static void headerAtTheTopAndTabsInTheirBar() {
        android.view.View page = view(R.id.personal_coordinatorlayout), bar = page.findViewById(R.id.content_viewpager_title_container);
        android.view.View tabs = page.findViewById(R.id.content_viewpager_title_layout), holder = (android.view.View) tabs.getParent();
        int band = KaiheiRoomJobTest.onScreen(page).top - KaiheiRoomJobTest.onScreen((android.view.View) page.getParent()).top;
        String message = "the header " + band + " px below the page's top; the tabs in " + page.getResources().getResourceEntryName(holder.getId());
        assertTrue(message, band == 0 && holder == bar);
    }

    /**
     * The own head's sex mark (ResUtils.getSexDrawable, in the 20 dp slot the code gives it after the nick) is drawn
     * inside its slot, so it stands beside the nick, apart from it, and does not spill over it.
     */
    private static void sexMarkBesideTheNick() {
        com.drararen.layout.YogaLayout info = (com.drararen.layout.YogaLayout) Screen.viewOf(
                com.tencent.solromex.social.module.personal.widget.v2.PersonalProfileView.class).getUserInfoLayout();
        com.drararen.node.ViewNode nick = info.getRoot().findViewById("nick_node");
        com.drararen.node.ImageNode sex = info.getRoot().findViewById("sex_image_node");
        float d = com.melbelor.vitualdom.config.VitualDom.getDensity();
        assertTrue("the sex mark has its picture", sex.drawable != null);
        android.graphics.Rect drawn = sex.drawable.getBounds();
        float slotW = sex.getLayoutWidth() * d, slotH = sex.getLayoutHeight() * d;
        float nickRight = (nick.getLocationInRootNode().x + nick.getLayoutWidth()) * d;
        float markLeft = sex.getLocationInRootNode().x * d + (slotW - drawn.width()) / 2;
        String where = "the sex mark drawn " + drawn.width() + "x" + drawn.height() + " in its " + slotW + "x" + slotH + " slot, from x " + markLeft
                + "; the nick ends at x " + nickRight;
        assertTrue(where, drawn.width() <= slotW && drawn.height() <= slotH && markLeft > nickRight);
    }
}
