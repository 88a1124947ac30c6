package com.tencent.solromex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.j256.ormlite.table.TableUtils;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleProtocolUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.widget.ChangeDefaultAccountView;
import com.tencent.solromex.social.module.personal.widget.ChangeGameInfoAccountView;
import com.tencent.solromex.social.module.personal.widget.SmobaGameBriefRoleInfoView;
import com.tencent.solromex.social.module.record.SmobaOverviewFragment;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.GameRoleInfoOuterClass.GameRoleHeroInfo;
import solromex.GameRoleInfoOuterClass.GameRoleId;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The user's game account has two roles; on the Me tab the role card shows the first. In the
 * change-role dialog the user picks the second to show (the card shows its name, from 502), then makes
 * it the account's default role (107), which the server keeps and the local profile follows.
 * That role has played no match, so the game's record screen says none was found.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRoleJobTest {

    @Test
    public void secondRoleBecomesTheDefaultAndShowsOnTheProfile() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("role-a");
        GameRoleAbsInfo first = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        GameRoleAbsInfo second = GameRoleAbsInfo.newBuilder().setArea(4).setPartition(2).setPvplevel(12).setGradeLevel(5).setRoleName("Blaze").build();
        a.extra.put("smobaRoles", new ArrayList<>(Arrays.asList(first, second)));
        a.extra.put("smobaRole", first);

        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        MainActivity main = JobHelper.startAndSignIn("role-a");
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("own profile stored", () -> UserInfoManager.getLocalUserInfo(a.uid) != null);
        JobHelper.waitUntil("the first role on the Me tab", () -> "Aqua".equals(roleName(main)));
        // each of the card's numbers has its word before it
        TextView games = card(main).findViewById(R.id.total_num), gamesLabel = card(main).findViewById(R.id.total_num_label);
        assertEquals("总场次", String.valueOf(gamesLabel.getText()));
        assertEquals(true, gamesLabel.getVisibility() == View.VISIBLE && games.getLeft() >= gamesLabel.getRight() && games.getTop() < gamesLabel.getBottom());
        AppStartTest.screenshot(main, "me-first-role");
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(card(main).getRootView(), card(main), looked);
        assertTrue("the role card's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near, looked[0] > 0 && near.isEmpty());

        // the second role is shown on the card (its details come from the server, 502)
        Screen.click(card(main).findViewById(R.id.role_name_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ChangeGameInfoAccountView shown = dialog.findViewById(R.id.change_game_role);
        // the role list lies in the panel the dialog slides, on the screen; under it the link to the default page
        // has its word, and the close icon its picture at its size
        View rolePanel = dialog.findViewById(R.id.choose_game_info_container), slide = (View) rolePanel.getParent();
        JobHelper.waitUntil("the dialog's rise over", () -> slide.isShown() && slide.getTranslationY() == 0);
        assertEquals("the role list in its panel", true, inside(shown, rolePanel));
        TextView link = dialog.findViewById(R.id.go_change_default);
        String linkText = String.valueOf(link.getText());
        assertEquals("the link to the default page: " + linkText, true, link.isShown() && !linkText.isEmpty() && inside(link, rolePanel));
        android.widget.ImageView close = dialog.findViewById(R.id.icon_close);
        int closeWidth = close.getWidth(), screenWidth = close.getRootView().getWidth();
        assertEquals("the close icon: its picture, " + closeWidth + " of " + screenWidth + " px", true, close.getDrawable() != null && closeWidth > 0 && closeWidth < screenWidth / 4);
        // each role's row holds its name, grade beside it, area under it, the check mark at its end; rows one under another
        String roleRows = rowFault(shown.contentLayout);
        assertEquals("the role rows: " + roleRows, "", roleRows);
        AppStartTest.screenshot(main, "change-role");
        Screen.click(withTag(shown, second));
        JobHelper.waitUntil("the second role on the Me tab", () -> "Blaze".equals(roleName(main)));
        // the dialog slides down and closes after the card changed: the screenshot waits for it to be gone
        JobHelper.waitUntil("the change-role dialog closed", () -> !dialog.isShowing());
        AppStartTest.screenshot(main, "me-second-role");
        assertEquals(first, a.extra.get("smobaRole"));

        // and made the default role of the account (107): the server keeps it for every later profile
        Screen.click(card(main).findViewById(R.id.role_name_text));
        Dialog again = ShadowDialog.getLatestDialog();
        Screen.click(again.findViewById(R.id.go_change_default));
        JobHelper.idle();
        ChangeDefaultAccountView defaults = again.findViewById(R.id.change_default_account);
        // the default-account list came in with its panel, over the role list's
        View defaultPanel = again.findViewById(R.id.choose_default_container), rolesPanel = again.findViewById(R.id.choose_game_info_container);
        JobHelper.waitUntil("the slide to the default page over", () -> !(Boolean) MessageJobTest.field(again, "animating")
                && defaultPanel.isShown() && !rolesPanel.isShown() && ((View) defaultPanel.getParent()).getTranslationY() == 0);
        boolean defaultsShown = defaultPanel.getTranslationX() == 0 && inside(defaults, defaultPanel);
        assertEquals("the default-account list in its panel, slid in", true, defaultsShown);
        String defaultRows = rowFault(defaults.contentLayout);
        assertEquals("the default-account rows: " + defaultRows, "", defaultRows);
        AppStartTest.screenshot(main, "change-default-role");
        Screen.click(withTag(defaults, second));
        JobHelper.waitUntil("the second role the default on the server", () -> second.equals(a.extra.get("smobaRole")));
        JobHelper.waitUntil("the second role the default here", () -> UserInfoManager.getLocalUserInfo(a.uid).gamePlatform == 4);
        assertEquals(2, UserInfoManager.getLocalUserInfo(a.uid).gamePartition);
        // the user closes the dialog before going on
        JobHelper.waitUntil("the dialog's slide over", () -> !(Boolean) MessageJobTest.field(again, "animating"));
        Screen.click(again.findViewById(R.id.icon_close));

        // the records of that role, which has played no match: its recent-combat list says none was found
        BaseFragment game = GameRecordJobTest.openGameRecord(main);
        RecyclerView list = PushSwitchJobTest.first((ViewGroup) KaiheiRoomJobTest.find(game.getChildFragmentManager(), SmobaOverviewFragment.class).getView(), RecyclerView.class);
        JobHelper.waitUntil("no match found", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return MomentsJobTest.shownText(list, "暂时没有检测到对局") != null;
        });
        boolean dialogOpen = dialog.isShowing() || again.isShowing();
        assertFalse("the records screen, no dialog over it", dialogOpen);
        AppStartTest.screenshot(main, "role-no-matches");
    }

    @Test
    public void cachedHeroesAreTheAskedRolesOnly() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("role-heroes");
        GameRoleAbsInfo first = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setRoleName("Aqua").build();
        GameRoleAbsInfo second = GameRoleAbsInfo.newBuilder().setArea(4).setPartition(2).setRoleName("Blaze").build();
        a.extra.put("smobaRoles", new ArrayList<>(Arrays.asList(first, second)));
        a.extra.put("smobaRole", first);
        a.extra.put("smobaHeroes:3:1", Arrays.asList(GameRoleHeroInfo.newBuilder().setHeroId(111).build()));
        a.extra.put("smobaHeroes:4:2", Arrays.asList(GameRoleHeroInfo.newBuilder().setHeroId(222).build()));
        JobHelper.startAndSignIn("role-heroes");

        GameRoleId firstId = GameRoleId.newBuilder().setUid(a.uid).setArea(3).setPartition(1).build();
        assertEquals(Arrays.asList(111), heroes(firstId));
        assertEquals(Arrays.asList(222), heroes(GameRoleId.newBuilder().setUid(a.uid).setArea(4).setPartition(2).build()));
        // the server's version has not changed: the first role's heroes come from the database
        assertEquals(Arrays.asList(111), heroes(firstId));
    }

    @Test
    public void heroesWhoseWriteFailedAreFetchedAgain() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("role-heroes-again");
        GameRoleAbsInfo first = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Arrays.asList(first)));
        a.extra.put("smobaRole", first);
        a.extra.put("smobaHeroes:3:1", Arrays.asList(GameRoleHeroInfo.newBuilder().setHeroId(111).build()));
        JobHelper.startAndSignIn("role-heroes-again");
        GameRoleId id = GameRoleId.newBuilder().setUid(a.uid).setArea(3).setPartition(1).build();

        // the database refuses the write
        GameRoleHeroInfoModel.GameRoleHeroInfoDao dao = DatabaseHelper.getGameRoleHeroInfoDao();
        dao.executeRaw("DROP TABLE " + GameRoleHeroInfoModel.TABLE_NAME);
        assertEquals(Arrays.asList(111), heroes(id));
        TableUtils.createTable(dao.getConnectionSource(), GameRoleHeroInfoModel.class);
        // the next call asks for the list again and stores it
        assertEquals(Arrays.asList(111), heroes(id));
        assertEquals(Arrays.asList(111), heroes(id));
    }

    private static List<Integer> heroes(GameRoleId id) throws Exception {
        List<Integer> got = new ArrayList<>();
        boolean[] answered = new boolean[1];
        GameRoleProtocolUtil.getRoleHeroListReq(id, new IResultListener<ArrayList<GameRoleHeroInfoModel>>() {
            @Override
            public void onSuccess(ArrayList<GameRoleHeroInfoModel> result) {
                for (GameRoleHeroInfoModel hero : result) {
                    got.add(hero.heroId);
                }
                answered[0] = true;
            }

            @Override
            public void onError(int errorCode, String message) {
                answered[0] = true;
            }
        });
        JobHelper.waitUntil("the role's heroes", () -> answered[0]);
        return got;
    }

    private static SmobaGameBriefRoleInfoView card(MainActivity main) {
        return PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class);
    }

    private static String roleName(MainActivity main) {
        SmobaGameBriefRoleInfoView card = card(main);
        return card == null ? null : String.valueOf(((TextView) card.findViewById(R.id.role_name_text)).getText());
    }

    /** The view has a size and lies on the screen within the panel (which holds it). */
    private static boolean inside(View view, View panel) {
        android.graphics.Rect at = new android.graphics.Rect(), in = new android.graphics.Rect();
        boolean seen = view.getGlobalVisibleRect(at) && panel.getGlobalVisibleRect(in);
        for (android.view.ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == panel) {
                return seen && at.height() > 0 && in.contains(at);
            }
        }
        return false;
    }

    /** Empty if each row holds its name with grade and level beside it, its area under it, its shown check mark at
     * its end with the default word before it, and lies under the row before; else what is wrong. */
    private static String rowFault(ViewGroup list) {
        int below = Integer.MIN_VALUE;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View name = row.findViewById(R.id.name_textview), grade = row.findViewById(R.id.level_name_text), level = row.findViewById(R.id.level_text);
            View area = row.findViewById(R.id.user_area_info_text), check = row.findViewById(R.id.checkbox_checked_icon);
            TextView word = row.findViewById(R.id.default_account_text);
            if (!inside(name, row) || !inside(grade, row) || !inside(level, row) || !inside(area, row)) {
                return "row " + i + ": its name, grade, level or area not seen in it";
            }
            android.graphics.Rect n = KaiheiRoomJobTest.onScreen(name), g = KaiheiRoomJobTest.onScreen(grade), l = KaiheiRoomJobTest.onScreen(level);
            android.graphics.Rect a = KaiheiRoomJobTest.onScreen(area), r = KaiheiRoomJobTest.onScreen(row);
            android.graphics.Rect c = KaiheiRoomJobTest.onScreen(check), w = KaiheiRoomJobTest.onScreen(word);
            if (g.left < n.right || l.left < g.right || g.top >= n.bottom || l.top >= n.bottom || a.top < n.bottom) {
                return "row " + i + ": name " + n + ", grade " + g + ", level " + l + ", area " + a;
            }
            if (check.getVisibility() == View.VISIBLE && (!inside(check, row) || c.left < l.right)) {
                return "row " + i + ": check mark " + c + " not at its end " + r;
            }
            if (word.getVisibility() == View.VISIBLE && (!inside(word, row) || word.getText().length() == 0 || w.left < l.right
                    || check.getVisibility() == View.VISIBLE && w.right > c.left)) {
                return "row " + i + ": default word '" + word.getText() + "' at " + w;
            }
            if (r.top < below) {
                return "row " + i + " at " + r + " not under the row before";
            }
            below = r.bottom;
        }
        return list.getChildCount() > 0 ? "" : "no rows";
    }

    /** The tappable part of the row that carries the role as its tag. */
    private static View withTag(View view, Object tag) {
        if (tag.equals(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
