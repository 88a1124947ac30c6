package com.tencent.solromex;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.personal.widget.SmobaGameBriefRoleInfoView;
import com.tencent.solromex.social.module.personal.widget.SmobaPersonalRoleInfoView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.record.CombatContainerFragment;
import com.tencent.solromex.social.module.record.view.card.GameCard101;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.GameRoleInfoOuterClass.GameRoleCapInfo;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Job 28: the records of the user's role. From the Me tab's role card to the profile's game card, its
 * record card, then the role's records screen: its overview shows the role's games and win rate as the
 * server keeps them (507).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRecordJobTest {

    @Test
    public void recordsScreenShowsTheRolesGames() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("record-a");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Aqua").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);
        a.extra.put("smobaCapInfos:3:1", Collections.singletonList(
                GameRoleCapInfo.newBuilder().setBigType(2).setChildType(1).setWinNum(7).setLoseNum(2).setMvp(3).build()));

        MainActivity main = JobHelper.startAndSignIn("record-a");
        BaseFragment records = openRecords(main);
        JobHelper.waitUntil("the role's games", () -> "9".equals(text(records, R.id.sum_combat_tv)));
        assertEquals("77.8%", text(records, R.id.win_rate_tv));
        AppStartTest.screenshot(main, "job28-records");
    }

    /** Me tab -> role card -> the profile's game card: the game's record screen with the role's record card. */
    static BaseFragment openGameRecord(MainActivity main) throws Exception {
        androidx.viewpager.widget.ViewPager pager = JobHelper.waitForHome(main).getView().findViewById(R.id.view_pager);
        ((Tabbar) main.findViewById(R.id.main_tabbar)).getChildAt(4).performClick();
        JobHelper.waitUntil("the Me tab", () -> pager.getCurrentItem() == 4);
        JobHelper.waitUntil("the role card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class) != null);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaGameBriefRoleInfoView.class).findViewById(R.id.combat_container));
        JobHelper.waitUntil("the profile's game card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class) != null);
        PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), GameCard101.class).findViewById(com.alterex.solromex.R.id.content_container).performClick();
        JobHelper.waitUntil("the role's record card", () -> PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaPersonalRoleInfoView.class) != null);
        return EconomyUi.top(main);
    }

    /** Me tab -> role card -> the profile's game card -> its record card -> the role's records screen. */
    static BaseFragment openRecords(MainActivity main) throws Exception {
        openGameRecord(main);
        Screen.click(PushSwitchJobTest.first((ViewGroup) main.getWindow().getDecorView(), SmobaPersonalRoleInfoView.class).findViewById(R.id.combat_container));
        JobHelper.waitUntil("the records screen", () -> EconomyUi.top(main) instanceof CombatContainerFragment);
        return EconomyUi.top(main);
    }

    static String text(BaseFragment fragment, int id) {
        TextView view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view == null ? null : String.valueOf(view.getText());
    }
}
