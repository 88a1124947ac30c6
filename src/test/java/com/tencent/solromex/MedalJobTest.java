package com.tencent.solromex;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.medal.MedalListFragment;
import com.tencent.solromex.social.module.medal.MedalShowcaseFragment;
import com.tencent.solromex.social.module.personal.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;
import standin.server.TaskArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Medals: a check-in made on another device completes the "first check-in" medal; its
 * push makes the Mine tab show the medal to take; the medal wall shows got and not-got medals of
 * the config; taking it opens the medal's page, where it is worn, and the profile carries it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedalJobTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    static MineFragment mineTab(MainActivity main) throws Exception {
        MainFragment home = JobHelper.waitForHome(main);
        JobHelper.openTab(main, Tabbar.TabType.values().length - 1);
        JobHelper.waitUntil("the Mine tab", () -> {
            for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof MineFragment && f.isResumed()) {
                    return true;
                }
            }
            return false;
        });
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        return null;
    }

    @Test
    public void newMedalTakenWornAndShownOnTheProfile() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("medal-a");
        StandInServer.User user = JobHelper.server().userFor("medal-a");
        MineFragment mine = mineTab(main);

        // medal-a checks in on another device: the server's medal push reaches this one
        JobHelper.server().area(TaskArea.class).checkIn(user.uid);
        JobHelper.waitUntil("the medal to take on the Mine tab", () -> {
            TextView desc = (TextView) Screen.view(R.id.mine_medal_desc_text);
            return desc != null && "1个待领取".contentEquals(desc.getText());
        });
        AppStartTest.screenshot(main, "medal-new");
        entriesReadAsRows();
        // the medal's entry has its word, above its count; the settings entry has its word
        View entry = Screen.view(R.id.mine_medal_container);
        TextView medalWord = Screen.text("我的显摆");
        assertTrue("the medal entry shows its word", entry.getHeight() > 0 && medalWord != null && medalWord.getParent() == entry);
        assertTrue(entry.getBottom() <= Screen.view(R.id.mine_medal_desc_text).getTop());
        assertNotNull("the settings entry shows its word", Screen.text("设置"));

        Screen.click(Screen.view(R.id.mine_medal_container));
        TextView first = EconomyUi.waitText(main, MedalListFragment.class, "初次签到");
        View wall = EconomyUi.topView(main);
        JobHelper.waitUntil("the not-got medals", () -> EconomyUi.text(wall, "人气之星") != null);
        assertNotNull(EconomyUi.text(EconomyUi.row(EconomyUi.text(wall, "人气之星")), "未获得"));
        AppStartTest.screenshot(main, "medals");
        medalWallAndDetailPlaced(EconomyUi.row(first));
        // the medal to take has its button, labelled, below its name
        TextView take = EconomyUi.row(first).findViewById(R.id.get_medal);
        assertEquals("领取", take.getText().toString());
        assertTrue(take.getTop() >= first.getBottom());

        Screen.click(EconomyUi.row(first).findViewById(R.id.get_medal));
        TextView wear = EconomyUi.waitText(main, MedalDetailFragment.class, "设为外显");
        AppStartTest.screenshot(main, "medal-detail");
        medalWallAndDetailPlaced(EconomyUi.topView(main));
        // the medal's page is opaque over the wall; its share button has its word
        assertEquals(android.graphics.PixelFormat.OPAQUE, EconomyUi.topView(main).getBackground().getOpacity());
        assertEquals("分享", ((TextView) EconomyUi.topView(main).findViewById(R.id.share)).getText().toString());
        // its close image shows a picture
        assertNotNull(((android.widget.ImageView) EconomyUi.topView(main).findViewById(R.id.close)).getDrawable());
        Screen.click(wear);
        EconomyUi.waitText(main, MedalDetailFragment.class, "取消外显");
        assertEquals(2, user.extra.get("medal.main"));

        // back on the wall the worn medal carries its mark; the profile the server answers (102) carries it
        main.getSupportFragmentManager().popBackStackImmediate();
        JobHelper.waitUntil("the worn mark on the wall", () -> EconomyUi.top(main) instanceof MedalListFragment
                && EconomyUi.row(EconomyUi.text(EconomyUi.topView(main), "初次签到")).findViewById(R.id.main_medal).isShown());
        JobHelper.waitUntil("the profile's worn medal", () -> {
            com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel me =
                    com.tencent.solromex.social.module.user.UserInfoManager.getLocalUserInfo(user.uid);
            return me != null && me.mainMedalId == 2;
        });
        JobHelper.waitUntil("the wall's rows settled", () -> !EconomyUi.list(EconomyUi.topView(main)).isAnimating());
        AppStartTest.screenshot(main, "medal-worn");
        // the worn mark is told apart from the new mark
        android.widget.ImageView worn = EconomyUi.row(EconomyUi.text(EconomyUi.topView(main), "初次签到")).findViewById(R.id.main_medal);
        assertTrue("the worn mark looks as the new mark", !drawn(worn.getDrawable()).sameAs(drawn(main.getDrawable(R.drawable.xuanzhang_icon_new))));
    }

    @Test
    public void closedShowcaseLeavesTheUserTable() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("medal-b");
        JobHelper.waitForHome(main);
        MedalShowcaseFragment.open(main, JobHelper.server().userFor("medal-b").uid);
        JobHelper.waitUntil("the showcase observing its user", () -> EconomyUi.top(main) instanceof MedalShowcaseFragment && observed(EconomyUi.top(main)));
        com.tencent.solromex.social.module.base.BaseFragment showcase = EconomyUi.top(main);
        // its view made again, as a page that comes back: it loads and observes its user again
        showcase.getParentFragmentManager().beginTransaction().detach(showcase).commitNow();
        showcase.getParentFragmentManager().beginTransaction().attach(showcase).commitNow();
        JobHelper.waitUntil("the showcase made again observing its user", () -> observed(showcase));
        JobHelper.back(main, showcase, MainFragment.class);
        assertTrue("the closed showcase is still called back on its user's changes", !observed(showcase));
    }

    /** Whether the user table calls the screen's user-info observer back on a change. */
    private static boolean observed(Object screen) throws Exception {
        Object observer = MessageJobTest.field(screen, "userInfoObserver");
        synchronized (ReflectionHelpers.getStaticField(BaseDao.class, "mapLock")) {
            java.util.Map<String, java.util.List<?>> all = ReflectionHelpers.getStaticField(BaseDao.class, "observerMap");
            for (Object o : all.getOrDefault(DatabaseHelper.getAllUserInfoDao().getClass().getName(), new java.util.ArrayList<>())) {
                if (((java.lang.ref.WeakReference<?>) ReflectionHelpers.getField(o, "observerReference")).get() == observer) {
                    return true;
                }
            }
        }
        return false;
    }

    private static android.graphics.Bitmap drawn(android.graphics.drawable.Drawable shown) {
        android.graphics.drawable.Drawable d = shown.getConstantState().newDrawable();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new android.graphics.Canvas(b));
        return b;
    }

    /**
     * The Me tab's entries read as rows: the user's name above them; each entry's word in its own row, its value
     * under it in smaller grey type starting where the word starts, the entries apart from each other; the medal's
     * lit red dot in its entry's row, after the word.
     */
    private static void entriesReadAsRows() {
        int nameBottom = Screen.view(R.id.name_text).getBottom(), firstTop = Screen.view(R.id.mine_medal_container).getTop();
        assertTrue("the name (bottom " + nameBottom + ") above the entries (top " + firstTop + ")", nameBottom <= firstTop);
        int[][] entries = {{R.id.mine_medal_container, R.id.mine_medal_desc_text}, {R.id.myarticle_container, 0},
                {R.id.setting_container, R.id.setting_desc_text}, {R.id.store_container, R.id.store_desc_text},
                {R.id.task_container, R.id.task_desc_text}, {R.id.visitor_container, R.id.visitor_desc_text}};
        int previousBottom = -1;
        for (int[] entry : entries) {
            View row = Screen.view(entry[0]);
            TextView word = (TextView) ((android.view.ViewGroup) row).getChildAt(0);
            int rowTop = row.getTop();
            String gap = word.getText() + " starts at " + rowTop + ", the entry above ends at " + previousBottom;
            assertTrue(gap, previousBottom < 0 || rowTop > previousBottom);
            TextView value = entry[1] == 0 ? null : (TextView) Screen.view(entry[1]);
            previousBottom = value == null ? row.getBottom() : value.getBottom();
            if (value != null) {
                int wordX = row.getLeft() + word.getLeft() + word.getTotalPaddingLeft(), valueX = value.getLeft() + value.getTotalPaddingLeft();
                float wordSize = word.getTextSize(), valueSize = value.getTextSize();
                int wordColour = word.getCurrentTextColor(), valueColour = value.getCurrentTextColor();
                String what = word.getText() + ": word at x " + wordX + " size " + wordSize + " colour " + Integer.toHexString(wordColour)
                        + "; value '" + value.getText() + "' at x " + valueX + " size " + valueSize + " colour " + Integer.toHexString(valueColour);
                assertTrue(what, wordX == valueX && valueSize < wordSize && valueColour != wordColour);
            }
        }
        View dot = Screen.view(R.id.medal_reddot), medalRow = Screen.view(R.id.mine_medal_container);
        TextView medalWord = (TextView) ((android.view.ViewGroup) medalRow).getChildAt(0);
        String where = "the medal's red dot " + (dot == null ? "not shown" : dot.getWidth() + "x" + dot.getHeight() + " at " + dot.getLeft()
                + " in " + dot.getParent().getClass().getSimpleName()) + ", the word ends at " + medalWord.getRight();
        assertTrue(where, dot != null && dot.getParent() == medalRow && dot.getWidth() > 0 && dot.getHeight() > 0 && dot.getLeft() >= medalWord.getRight());
    }

    /**
     * A medal cell (a wall row) holds its picture (at least 48dp, centred) over its centred name,
     * with 领取 as a button inside the cell; the medal page shows its picture large and centred, its
     * name centred under it, and 设为外显 and 分享 as centred buttons under the text.
     */
    private static void medalWallAndDetailPlaced(View page) {
        float dp = page.getResources().getDisplayMetrics().density;
        View share = page.findViewById(R.id.share);
        View picture = page.findViewById(share == null ? R.id.iv_medal_icon : R.id.medal_icon_layout);
        TextView name = page.findViewById(R.id.medal_name);
        android.graphics.Rect box = KaiheiRoomJobTest.onScreen(page), pic = KaiheiRoomJobTest.onScreen(picture), at = KaiheiRoomJobTest.onScreen(name);
        float nameLeft = name.getLayout() == null ? 0 : name.getLayout().getLineLeft(0);
        boolean placed = pic.width() >= (share == null ? 48 : 100) * dp && Math.abs(pic.centerX() - box.centerX()) <= 2 * dp
                && box.contains(pic) && at.top >= pic.bottom && nameLeft > 0;
        String where = "picture " + pic + " name " + at + " (text at +" + nameLeft + ") in " + box;
        View[] buttons = share == null ? new View[] {page.findViewById(R.id.get_medal)} : new View[] {page.findViewById(R.id.set_main), share};
        for (View b : buttons) {
            android.graphics.Rect r = KaiheiRoomJobTest.onScreen(b);
            placed = placed && b.isShown() && b.getBackground() != null && box.contains(r) && r.top >= at.bottom
                    && r.width() < box.width() * 3 / 4 && Math.abs(r.centerX() - box.centerX()) <= 2 * dp;
            where = where + ", button " + ((TextView) b).getText() + " " + r + (b.getBackground() == null ? " bare" : "");
        }
        assertTrue("the medal's picture, name and buttons out of place: " + where, placed);
    }
}
