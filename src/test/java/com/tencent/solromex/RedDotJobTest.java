package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.task.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;
import standin.server.TaskArea;

/**
 * Red dots of the home tab bar (jobs 3 and 5): the task dot on the me tab shows until the task
 * page has been seen; a task that the server completes is pushed (kPushUserTaskNew), the app
 * fetches the list (1301) and the dot shows again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedDotJobTest {

    @Test
    public void taskDotClearsWhenSeenAndLightsOnANewTask() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("dots-a");
        StandInServer.User user = JobHelper.server().userFor("dots-a");
        Tabbar tabbar = main.findViewById(R.id.main_tabbar);
        View taskDot = tabbar.getChildAt(Tabbar.TabType.ZHANJI.ordinal()).findViewById(R.id.unread);
        JobHelper.waitUntil("the task dot before the tasks were seen", () -> taskDot.getVisibility() == View.VISIBLE);

        TaskJobTest.openCheckInPage(main);
        TaskJobTest.taskButton(main, "每日签到", "去完成");
        main.getSupportFragmentManager().popBackStackImmediate();
        JobHelper.waitUntil("the task dot cleared once seen", () -> !(EconomyUi.top(main) instanceof TaskFragment)
                && taskDot.getVisibility() != View.VISIBLE);

        // checked in on another device: the server completes the task and pushes it
        JobHelper.server().area(TaskArea.class).checkIn(user.uid);
        JobHelper.waitUntil("the task dot for the new task", () -> taskDot.getVisibility() == View.VISIBLE);
        AppStartTest.screenshot(main, "red-dot-task");
    }
}
