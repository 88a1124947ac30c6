package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.tag.TagEditFragment;
import com.tencent.solromex.social.module.tag.TagUserListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Common;
import standin.server.ProfileArea;
import standin.server.StandInServer;

import static com.tencent.solromex.Screen.click;
import static com.tencent.solromex.Screen.shown;
import static com.tencent.solromex.Screen.view;
import static org.junit.Assert.assertTrue;

/**
 * Tags: A picks the tag 唱歌 on the tag editor reached from A's own page (去设置) and saves
 * it (122); on A's page the tag opens the list of users carrying it (121), where B, who carries
 * it too, is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagJobTest {

    @Test
    public void editTagsThenListUsersByTag() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("tag-a");
        a.nick = "Annika";
        StandInServer.User b = server.userFor("tag-b");
        b.nick = "Bianca";
        ProfileArea.setTags(b, Common.ProfileTagList.newBuilder().addTagIdList(1).build());
        MainActivity main = JobHelper.startAndSignIn("tag-a");
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the Me tab with the nick", () -> shown("Annika"));

        click(view(R.id.name_area));
        JobHelper.waitUntil("A's page offering to set tags", () -> Screen.textNode("去设置") != null);
        Screen.tap(Screen.textNode("去设置"));
        JobHelper.waitUntil("the tag editor", () -> EconomyUi.top(main) instanceof TagEditFragment);
        JobHelper.waitUntil("the chip 唱歌 tapped", () -> tapped("唱歌"));
        Screen.waitShown("1"); // one tag selected
        Screen.tapComponent("保存");
        JobHelper.waitUntil("A's tags kept", () -> ProfileArea.tags(a).getTagIdListList().contains(1));
        JobHelper.waitUntil("the editor closed", () -> !(EconomyUi.top(main) instanceof TagEditFragment));

        JobHelper.waitUntil("the tag on A's page tapped", () -> tapped("唱歌"));
        JobHelper.waitUntil("the users carrying 唱歌", () -> EconomyUi.top(main) instanceof TagUserListFragment);
        Screen.waitShown("Bianca");
        AppStartTest.screenshot(main, "tag_users");
        filterInItsBoxAndRowsInset(main);
        // B's row: the name beside the avatar
        View name = Screen.text("Bianca");
        assertTrue(name.getLeft() >= ((View) name.getParent()).findViewById(R.id.user_avatar).getRight());
    }

    /** The title bar's filter control shows its whole word and its arrow beside it, both inside the control's box; B's row keeps its avatar 8 dp or more off the screen's edge. */
    private static void filterInItsBoxAndRowsInset(MainActivity main) throws Exception {
        Object list = EconomyUi.top(main);
        View word = (View) MessageJobTest.field(list, "filterText"), arrow = (View) MessageJobTest.field(list, "filterIcon");
        View box = (View) word.getParent();
        android.graphics.Rect wordAt = new android.graphics.Rect(word.getLeft(), word.getTop(), word.getRight(), word.getBottom());
        android.graphics.Rect arrowAt = new android.graphics.Rect(arrow.getLeft(), arrow.getTop(), arrow.getRight(), arrow.getBottom());
        int boxWidth = box.getWidth(), boxHeight = box.getHeight();
        boolean inBox = wordAt.top >= 0 && wordAt.bottom <= boxHeight && arrowAt.top >= 0 && arrowAt.bottom <= boxHeight
                && arrowAt.right <= boxWidth && arrowAt.height() > 0 && wordAt.right <= arrowAt.left;
        assertTrue("the filter's word " + wordAt + " and arrow " + arrowAt + " in its " + boxWidth + "x" + boxHeight + " box", inBox);
        View avatar = ((View) Screen.text("Bianca").getParent()).findViewById(R.id.user_avatar);
        float avatarDp = KaiheiRoomJobTest.onScreen(avatar).left / avatar.getResources().getDisplayMetrics().density;
        assertTrue("B's avatar " + avatarDp + " dp from the screen's left edge", avatarDp >= 8);
    }

    /** Taps the chip with the text once it is there: a list row drawn by a FlashLayout, or a drawn node. */
    private static boolean tapped(String text) {
        try {
            Screen.clickDrawnRow(text);
            return true;
        } catch (AssertionError noRow) {
            if (Screen.textNode(text) == null) {
                return false;
            }
            Screen.tap(Screen.textNode(text));
            return true;
        }
    }
}
