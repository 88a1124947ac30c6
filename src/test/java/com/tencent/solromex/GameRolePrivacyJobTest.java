package com.tencent.solromex;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kyleduo.switchbutton.SwitchButton;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.record.MatchRecordFragment;
import com.tencent.solromex.social.module.record.view.GameRoleMatchPrivacyView;
import com.tencent.solromex.widget.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import solromex.GameRoleInfoOuterClass.GameRoleAbsInfo;
import solromex.Profile;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/**
 * Role privacy: on the game's record screen (the profile's game card) the user opens the
 * title bar's more menu and hides the game's record card (140); the app says so and the server keeps
 * the game hidden. Then, from the same menu's match display settings, the user turns the role's
 * matches off (523) and the server keeps the role's matches hidden.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRolePrivacyJobTest {

    @Test
    public void theRecordCardAndTheRolesMatchesAreHidden() throws Exception {
        StandInServer.User a = JobHelper.server().userFor("privacy-a");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Hidey").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);

        MainActivity main = JobHelper.startAndSignIn("privacy-a");
        BaseFragment records = GameRecordJobTest.openGameRecord(main);
        openMoreMenu(((BaseTitleBarFragment) records).getTitleBar(), "隐藏该游戏战绩卡片");
        AppStartTest.screenshot(main, "role-privacy");
        Screen.click("隐藏该游戏战绩卡片");
        // the hidden toast, and the menu gone (else its fading items pass for the menu opened again below)
        JobHelper.waitUntil("the hidden toast, the menu gone", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "战绩卡片已隐藏") != null && !Screen.shown("对局显示设置"));
        assertEquals(1, ((Profile.UserGamePrivacy) a.extra.get("gamePrivacy")).getSmobaPrivacy());

        // the match display settings: the role's switch turned off hides its matches
        openMoreMenu(((BaseTitleBarFragment) records).getTitleBar(), "对局显示设置");
        Screen.click("对局显示设置");
        JobHelper.waitUntil("the role's match switch", () -> EconomyUi.top(main) instanceof MatchRecordFragment
                && Screen.viewOf(GameRoleMatchPrivacyView.class) != null && Screen.shown("Hidey"));
        SwitchButton visible = Screen.viewOf(GameRoleMatchPrivacyView.class).findViewById(com.alterex.solromex.R.id.mVisibleSwitch);
        Screen.click(visible);
        JobHelper.waitUntil("the role's matches hidden", () -> a.extra.get("matchPrivacy") instanceof Profile.UserRoleMatchPrivacy
                && ((Profile.UserRoleMatchPrivacy) a.extra.get("matchPrivacy")).getSmobaMatchHiddenRoleListCount() == 1);
        Profile.MatchHiddenRole hidden = ((Profile.UserRoleMatchPrivacy) a.extra.get("matchPrivacy")).getSmobaMatchHiddenRoleList(0);
        assertEquals(3, hidden.getArea());
        assertEquals(1, hidden.getPartition());
        // the switch unlocks on the answer, before the local copy is written and the row bound again from it
        JobHelper.waitUntil("the switch enabled again, off", () -> visible.isEnabled() && !visible.isChecked());
    }

    /** The server refuses the hide (140): the user is told, as the record screen's menu promises. */
    @Test
    public void aRefusedHideIsToldToTheUser() throws Exception {
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("privacy-refused");
        GameRoleAbsInfo role = GameRoleAbsInfo.newBuilder().setArea(3).setPartition(1).setPvplevel(30).setGradeLevel(10).setRoleName("Refused").build();
        a.extra.put("smobaRoles", new ArrayList<>(Collections.singletonList(role)));
        a.extra.put("smobaRole", role);

        MainActivity main = JobHelper.startAndSignIn("privacy-refused");
        BaseFragment records = GameRecordJobTest.openGameRecord(main);
        server.on(140, (session, req) -> {
            throw new StandInServer.Failure(140002, "busy");
        });
        try {
            openMoreMenu(((BaseTitleBarFragment) records).getTitleBar(), "隐藏该游戏战绩卡片");
            Screen.click("隐藏该游戏战绩卡片");
            JobHelper.waitUntil("the failure toast", () -> ShadowToast.getLatestToast() != null
                    && (LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "游戏隐藏设置失败") != null
                    || LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "游戏隐藏设置失败140002") != null));
        } finally {
            server.area(standin.server.GameRoleArea.class).register(server);
        }
    }

    /**
     * Taps the title bar's more icon until its menu shows the item: the screen drops a tap that comes
     * within half a second of the tap before (a double tap), so the user taps again.
     */
    private static void openMoreMenu(TitleBar bar, String item) throws Exception {
        long[] tapped = {Long.MIN_VALUE / 2};
        JobHelper.waitUntil("the more menu", () -> {
            if (!Screen.shown(item) && SystemClock.uptimeMillis() - tapped[0] > 600) {
                tapMore(bar);
                tapped[0] = SystemClock.uptimeMillis();
            }
            return Screen.shown(item);
        });
    }

    /** The more icon: the right one of the two 30dp slots of the title bar's right component. */
    private static void tapMore(TitleBar bar) throws Exception {
        JobHelper.waitUntil("the title bar's icons placed", () -> bar.isShown() && MessageJobTest.field(bar, "rightComponent") != null
                && ((ViewComponent) MessageJobTest.field(bar, "rightComponent")).bounds != null);
        // a frame drawn: the drawn items take a touch where they were drawn
        RoomListJobTest.drawScreen();
        RectF icons = ((ViewComponent) MessageJobTest.field(bar, "rightComponent")).bounds;
        float x = icons.right - 15 * VitualDom.getDensity();
        float y = icons.centerY();
        Screen.assertTappableAt(bar, x, y);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        JobHelper.idle();
    }
}
