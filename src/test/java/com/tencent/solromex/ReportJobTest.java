package com.tencent.solromex;

import android.widget.ListView;

import com.drararen.node.ViewNode;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.personal.ReportUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import solromex.Profile;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reporting a user: B's profile -> more -> report -> report the profile, pick a reason,
 * submit (118); the server keeps the report against B and the app thanks the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReportJobTest {

    @Test
    public void reportAUsersProfileWithAReason() throws Exception {
        // Frames come every 16 ms, so the sheet's 225 ms slide moves a step per frame while
        // RemarkJobTest.frames idles the main looper in 16 ms steps; sheetOpen and the
        // leftover-sheet count depend on this pacing.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User a = server.userFor("report-a");
        StandInServer.User b = server.userFor("report-b");
        b.nick = "Rex";
        MainActivity main = JobHelper.startAndSignIn("report-a");

        PersonalFragment.launchByUid(b.uid, main);
        // Waits until the ViewNode at index 1 of the "setting" node has a click listener, so the
        // tap below has something to fire.
        JobHelper.waitUntil("B's profile", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("setting") != null
                && ((ViewNode) Screen.node("setting")[1]).onClickListener != null);
        Screen.tap(Screen.node("setting"));
        // the sheet spaces out two-letter items
        Screen.waitShown("举 报");
        // Idles 20 frames (320 ms, past the 225 ms slide) and asserts that the 举 报 row and the
        // cancel row lie laid out on the screen before the click.
        RemarkJobTest.sheetOpen("举 报");
        AppStartTest.screenshot(main, "report-sheet");
        Screen.click("举 报");
        JobHelper.waitUntil("the report page", () -> main.getTopFragment() instanceof ReportUserFragment && main.getTopFragment().isResumed());
        Screen.click(main.getTopFragment().getView().findViewById(R.id.report_userinfo_text));
        JobHelper.waitUntil("the reasons", () -> main.getTopFragment() instanceof ReportFragment && main.getTopFragment().isResumed());
        Screen.waitShown("谩骂暴力");
        ListView reasons = main.getTopFragment().getView().findViewById(R.id.listview);
        Screen.clickRow("谩骂暴力");
        // the check mark shows right of the picked reason, in its row
        JobHelper.waitUntil("the check mark beside 谩骂暴力", () -> {
            // The check mark is looked up in the reason text's own parent row, so it has to belong
            // to the picked reason and not to another row.
            android.view.View text = Screen.text("谩骂暴力"), check = ((android.view.View) text.getParent()).findViewById(R.id.check_image);
            // The mark must have width, start at or right of the text's right edge, and overlap
            // the text vertically.
            return check.getWidth() > 0 && check.getLeft() >= text.getRight() && check.getTop() < text.getBottom() && text.getTop() < check.getBottom();
        });
        // the sheet slides down over 225 ms before its window (dimming what lies behind) goes
        RemarkJobTest.frames(20);
        // After another 20 frames the 225 ms slide-down is over, so any shown window that still
        // holds an action sheet cancel row counts as a leftover sheet.
        long sheets = Screen.roots().stream().filter(w -> w.isShown() && w.findViewById(R.id.actionsheet_cancel) != null).count();
        assertEquals("action sheet windows left over the reasons", 0, sheets);
        AppStartTest.screenshot(main, "report-reason");
        reasonRowsInset(main.getTopFragment().getView());
        Screen.tapComponent("提交");

        // Waits for exactly one report against B; A's count of zero at the end shows it went to B
        // only.
        JobHelper.waitUntil("the report at the server", () -> ShellArea.reports(b).size() == 1);
        List<Profile.ReportUserReq> reports = ShellArea.reports(b);
        assertEquals(b.uid, reports.get(0).getTargetUid());
        // The app sends the enum's numeric value, so the abuse value matches the 谩骂暴力 row picked
        // above.
        assertEquals(Profile.ReportReason.kReportReasonAbuse_VALUE, reports.get(0).getReportReason());
        // Only toasts with a view are searched for the thanks text; toasts without a view are
        // skipped.
        JobHelper.waitUntil("the thanks", () -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && LogoutJobTest.find(t.getView(), "举报已经提交审核，感谢你的反馈") != null));
        assertEquals(0, ShellArea.reports(a).size());
    }

    /**
     * The reasons' words stand at least 8 dp off the screen's left edge, and the picked reason's
     * check mark at least 8 dp off its right edge, as the title bar's back icon and 提交 do.
     */
    private static void reasonRowsInset(android.view.View page) {
        float dp = page.getResources().getDisplayMetrics().density;
        int screen = page.getRootView().getWidth();
        android.widget.TextView reason = Screen.text("谩骂暴力");
        // Adds the total left padding to the view's on-screen left, so the check uses where the
        // words begin, not the view's edge.
        int start = KaiheiRoomJobTest.onScreen(reason).left + reason.getTotalPaddingLeft();
        int end = KaiheiRoomJobTest.onScreen(((android.view.View) reason.getParent()).findViewById(R.id.check_image)).right;
        // With density 3 (xxhdpi), 8 dp is 24 px; on a root 1233 px wide, start must be at least
        // 24 and end at most 1209.
        boolean inset = start >= 8 * dp && end <= screen - 8 * dp;
        String message = "the reason's words start at " + start + " px, its check mark ends at " + end + " px of " + screen
                + " px: less than 8 dp (" + 8 * dp + " px) off the screen's edge";
        assertTrue(message, inset);
    }
}
