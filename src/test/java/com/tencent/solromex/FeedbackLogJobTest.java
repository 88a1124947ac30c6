package com.tencent.solromex;

import com.drararen.node.ViewNode;
import com.tencent.solromex.social.core.log.GMGetLogFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.main.LoginFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipInputStream;

import solromex.Profile;
import standin.server.FileArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback and logs: Me -> settings -> feedback opens the feedback web page with the user's
 * details posted to it. A GM asks for B's logs from B's profile (127); B's client, at B's next
 * sign-in, reads the request from its profile (102), looks for the logs of that hour and tells the
 * server it has done (128): it zips that day's log files (the xlog stand-in's plain files) and
 * uploads them to cloud storage (the COS stand-in puts them into the file store), and 128 names
 * the uploaded file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FeedbackLogJobTest {

    @Test
    public void feedbackPageAndTheLogsAGmAsksFor() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        StandInServer.User gm = server.userFor("log-gm");
        gm.gm = true;
        gm.gmLevel = 2;
        StandInServer.User b = server.userFor("log-b");
        b.nick = "Bee";
        MainActivity main = JobHelper.startAndSignIn("log-gm");

        // Me -> 设置 -> 意见反馈, by finger
        openSettings(main);
        Screen.click(Screen.view(R.id.system_setting_feedback));
        JobHelper.waitUntil("the feedback page", () -> main.getTopFragment() instanceof BrowserUrlHelper && main.getTopFragment().isResumed());
        assertEquals("反馈", main.getTopFragment().getArguments().getString("title"));
        assertTrue(new String(main.getTopFragment().getArguments().getByteArray("post")).contains("openid=" + gm.uid));
        AppStartTest.screenshot(main, "feedback-page");
        main.onBackPressed();
        main.onBackPressed();

        // the GM asks for B's logs of the last hour
        PersonalFragment.launchByUid(b.uid, main);
        JobHelper.waitUntil("B's profile with the GM icon", () -> main.getTopFragment() instanceof PersonalFragment && Screen.node("gm") != null
                && ((ViewNode) Screen.node("gm")[1]).onClickListener != null);
        Screen.waitShown("Bee");
        Screen.tap(Screen.node("gm"));
        Screen.waitShown("捞取日志");
        Screen.click("捞取日志");
        JobHelper.waitUntil("the log page", () -> main.getTopFragment() instanceof GMGetLogFragment && main.getTopFragment().isResumed());
        Screen.click("最近1小时");
        JobHelper.waitUntil("the request sent", () -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && LogoutJobTest.find(t.getView(), "已通知用户上传日志") != null));
        Profile.GmGetLogInfo asked = ShellArea.withLogRequest(Profile.OwnerUserInfo.newBuilder(), b).getGmGetLogInfo();
        assertEquals(gm.uid, asked.getGmUid());
        assertEquals(3600, asked.getEndTime() - asked.getBeginTime());

        // the GM goes back home and signs out in Me -> 设置; B signs in and answers the request
        for (int i = 0; i < 5 && !(main.getTopFragment() instanceof com.tencent.solromex.social.module.main.MainFragment); i++) {
            Object before = main.getTopFragment();
            main.getTopFragment().finishSelf(); // the title bar's back
            JobHelper.waitUntil("a page closed", () -> main.getTopFragment() != before);
        }
        openSettings(main);
        JobHelper.waitTapGuard();
        Screen.click(Screen.view(R.id.system_setting_logout));
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "退出账号");
        JobHelper.waitUntil("the login screen", () -> JobHelper.first(main) instanceof LoginFragment);
        JobHelper.signIn(main, "log-b");
        JobHelper.waitUntil("B's answer at the server", () -> ShellArea.uploadedLogs(b).size() == 1);
        List<String> answers = ShellArea.uploadedLogs(b);
        assertTrue(answers.get(0), answers.get(0).startsWith("文件路径:\n" + FileArea.BASE + "/cos/solromex/android/log/"));
        byte[] zip = server.area(FileArea.class).files().get(answers.get(0).substring(("文件路径:\n" + FileArea.BASE).length()));
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        assertTrue(in.getNextEntry().getName().startsWith(b.uid + "_mars_"));
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("uploadLog by gm action"));
        assertTrue("the request is done", !ShellArea.withLogRequest(Profile.OwnerUserInfo.newBuilder(), b).hasGmGetLogInfo());
    }

    /** Me -> 设置, as a user reaches the settings. */
    private static void openSettings(MainActivity main) throws Exception {
        MedalJobTest.mineTab(main);
        JobHelper.waitUntil("the Me tab's 设置", () -> Screen.view(R.id.setting_container) != null);
        Screen.click(Screen.view(R.id.setting_container));
        JobHelper.waitUntil("the settings", () -> main.getTopFragment() instanceof SettingsFragment && main.getTopFragment().isResumed()
                && Screen.view(R.id.system_setting_feedback) != null && Screen.view(R.id.system_setting_logout) != null);
    }
}
