package com.tencent.solromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.record.CombatRecordFragment3;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.HeroFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.SkinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import solromex.GameRoleInfoOuterClass.BaseInfo;
import solromex.GameRoleInfoOuterClass.GameMatchSummary;
import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.GameRoleInfoOuterClass.GameRoleHeroInfo;
import solromex.GameRoleInfoOuterClass.GameRoleSkinInfo;
import solromex.GameRoleInfoOuterClass.OwnerInfo;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Heroes and skins: from the Me tab's role card to the role's records screen, its heroes tab lists the
 * heroes the role's game account has (503), with their scores, before the heroes it lacks; its skins tab shows per
 * hero how many of its skins the role owns (504). Back on the game's record screen, its 排位 choice lists
 * the role's ladder games (505).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeroSkinJobTest {

    @Test
    public void heroesAndSkinsOfTheRoleAreListed() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("heroes-a");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        a.extra.put("smobaHeroes:3:1", Arrays.asList(
                GameRoleHeroInfo.newBuilder().setHeroId(111).setWinNum(12).setFailNum(4).setFightScore(1500).build(),
                GameRoleHeroInfo.newBuilder().setHeroId(112).setWinNum(3).setFailNum(5).setFightScore(800).build()));
        a.extra.put("smobaSkins:3:1", Arrays.asList(
                GameRoleSkinInfo.newBuilder().setSkinId(11102).build(), GameRoleSkinInfo.newBuilder().setSkinId(11201).build()));
        a.extra.put("smobaMatches:3:1", Arrays.asList(match(4, 11), match(1, 17)));

        MainActivity main = JobHelper.startAndSignIn("heroes-a");
        BaseFragment records = GameRecordJobTest.openRecords(main);

        JobHelper.waitUntil("the records screen's tabs", () -> LogoutJobTest.find(records.getView(), "英雄") != null);
        Screen.click(LogoutJobTest.find(records.getView(), "英雄"));
        HeroFragment heroes = KaiheiRoomJobTest.find(records.getChildFragmentManager(), HeroFragment.class);
        JobHelper.waitUntil("the role's two heroes", () -> "2".equals(GameRecordJobTest.text(heroes, R.id.own_hero_num))
                && "1500".equals(rowText(heroes, "Aster", R.id.user_fight_score_text)));
        assertEquals("16", rowText(heroes, "Aster", R.id.user_total_num_text));
        assertEquals("800", rowText(heroes, "Bram", R.id.user_fight_score_text));
        assertEquals("--", rowText(heroes, "Cyra", R.id.user_fight_score_text));
        assertEquals("战力", GameRecordJobTest.text(heroes, R.id.sort_by_core)); // the sort labels over the columns
        assertTrue(rowView(heroes, "Aster", R.id.user_fight_score_text).getLeft() >= rowView(heroes, "Aster", R.id.user_name_text).getRight());
        pageShown(records, heroes, 1);
        AppStartTest.screenshot(main, "heroes");

        Screen.click(LogoutJobTest.find(records.getView(), "皮肤"));
        SkinFragment skins = KaiheiRoomJobTest.find(records.getChildFragmentManager(), SkinFragment.class);
        JobHelper.waitUntil("Aster's owned skins", () -> "(1/2)".equals(rowText(skins, "Aster", R.id.game_role_title)));
        assertEquals("(1/1)", rowText(skins, "Bram", R.id.game_role_title));
        assertEquals("(0/1)", rowText(skins, "Cyra", R.id.game_role_title));
        assertTrue(rowView(skins, "Aster", R.id.game_role_title).getLeft() >= rowView(skins, "Aster", R.id.user_name_text).getRight());
        pageShown(records, skins, 2);
        AppStartTest.screenshot(main, "skins");
        skinFilterShown(skins);
        heroAndSkinWordsInset(heroes, skins);

        // back on the game's record screen, its 排位 choice lists the role's ladder games (505), not its other games
        main.onBackPressed();
        JobHelper.waitUntil("the game's record screen", () -> EconomyUi.top(main) instanceof CombatRecordFragment3);
        BaseFragment game = EconomyUi.top(main);
        Screen.click(game.getView().findViewById(R.id.combat_ladder_text));
        RecyclerView list = PushSwitchJobTest.first((ViewGroup) game.getView(), RecyclerView.class);
        JobHelper.waitUntil("the ladder game", () -> {
            list.scrollToPosition(1); // a finger scrolls the list below the role card
            return "11".equals(GameRecordJobTest.text(game, R.id.kill_count_text));
        });
        assertNull(LogoutJobTest.find(game.getView(), "17"));
    }

    /** A tab's tap swipes the pager to its page (ViewPager settles within 600 ms): then that page, whole, fills the pager on the screen. */
    private static void pageShown(BaseFragment records, BaseFragment page, int index) {
        ViewPager pager = records.getView().findViewById(R.id.view_pager);
        // a phone draws a frame each 16 ms; the pager's swipe moves on as it is drawn (computeScroll), settling within 600 ms
        for (int frame = 0; frame < 45; frame++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            pager.computeScroll();
        }
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        int pagerLeft = at[0];
        page.getView().getLocationInWindow(at);
        int current = pager.getCurrentItem(), left = at[0], width = page.getView().getWidth(), pagerWidth = pager.getWidth();
        String seen = "page " + index + " whole in the pager: current page " + current + ", the page's left " + left + " (the pager's "
                + pagerLeft + "), width " + width + " of " + pagerWidth;
        assertTrue(seen, current == index && left == pagerLeft && width == pagerWidth);
    }

    /** The skins' filter (all_skin_container, whose tap opens the hero type choice) shows on the page: its word (all_tips, the type
     *  chosen) and its arrow (sort_icon) inside it, on the screen. */
    private static void skinFilterShown(BaseFragment skins) {
        View filter = skins.getView().findViewById(R.id.all_skin_container);
        TextView word = skins.getView().findViewById(R.id.all_tips);
        android.widget.ImageView arrow = skins.getView().findViewById(R.id.sort_icon);
        android.graphics.Rect at = KaiheiRoomJobTest.onScreen(filter);
        boolean inside = word.getParent() == filter && arrow.getParent() == filter;
        boolean shown = filter.isShown() && filter.hasOnClickListeners() && filter.getHeight() > 0 && new android.graphics.Rect(0, 0, filter.getRootView().getWidth(), filter.getRootView().getHeight()).contains(at)
                && word.isShown() && word.length() > 0 && word.getHeight() > 0 && arrow.isShown() && arrow.getDrawable() != null && arrow.getHeight() > 0;
        String message = "the skins' filter at " + at + ": its word '" + word.getText() + "' " + word.getWidth() + "x" + word.getHeight()
                + " px and arrow " + arrow.getWidth() + "x" + arrow.getHeight() + " px inside it: " + inside;
        assertTrue(message, inside && shown);
    }

    /** The heroes' and skins' pages keep their words and pictures (the owned counts, the rows' names, pictures and
     *  skins) at least 8 dp inside the page's left and right sides, as the title bar's. */
    private static void heroAndSkinWordsInset(BaseFragment heroes, BaseFragment skins) {
        int[] looked = new int[1];
        String near = "heroes:" + RankJobTest.nearSides(heroes.getView(), heroes.getView(), looked) + " skins:" + RankJobTest.nearSides(skins.getView(), skins.getView(), looked);
        String message = "words and pictures (" + looked[0] + " looked at) less than 8 dp inside the page's sides (0-" + skins.getView().getWidth() + " px): " + near;
        assertTrue(message, looked[0] > 0 && "heroes: skins:".equals(near));
    }

    private static GameMatchSummary match(int gameType, int kills) {
        return GameMatchSummary.newBuilder().setBaseInfo(BaseInfo.newBuilder().setGameType(gameType).setGameStartTime(1700000000 + kills))
                .setOwnerInfo(OwnerInfo.newBuilder().setKill(kills).setIsWin(1)).build();
    }

    /** The text of the view with this id in the list row that shows the hero's name, or null. */
    static String rowText(BaseFragment page, String hero, int id) {
        TextView text = rowView(page, hero, id);
        return text == null ? null : String.valueOf(text.getText());
    }

    /** The view with this id in the list row that shows the hero's name, or null. */
    static TextView rowView(BaseFragment page, String hero, int id) {
        View row = page.getView() == null ? null : LogoutJobTest.find(page.getView(), hero);
        while (row != null && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row == null ? null : row.findViewById(id);
    }
}
