package com.tencent.solromex;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.task.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import solromex.Article;
import standin.server.ArticleArea;
import standin.server.FriendArea;
import standin.server.StandInServer;
import standin.server.TaskArea;

/**
 * Red dots of the home tab bar: the task dot on the me tab shows until the task
 * page has been seen; a task that the server completes is pushed (kPushUserTaskNew), the app
 * fetches the list (1301) and the dot shows again. The square tab's dot shows from the start; A
 * follows B and B posts: the square, shown, asks for the count of new posts (1850), the square tab
 * shows it and the followed page, shown the first time, clears it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedDotJobTest {

    @Test
    public void taskDotClearsWhenSeenAndLightsOnANewTask() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("dots-a");
        StandInServer.User user = JobHelper.server().userFor("dots-a");
        Tabbar tabbar = main.findViewById(R.id.main_tabbar);
        // the square tab's dot at the start (news_red_point_flag, never stored, reads true)
        View squareDot = tabbar.getChildAt(Tabbar.TabType.FAXIAN.ordinal()).findViewById(R.id.unread);
        JobHelper.waitUntil("the square tab's dot at the start", () -> squareDot.getVisibility() == View.VISIBLE);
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

        // B, whom A follows, has posted: shown, the square asks for the count of new posts (1850)
        StandInServer.User b = JobHelper.server().userFor("dots-b");
        JobHelper.server().area(FriendArea.class).follow(user.uid, b.uid);
        JobHelper.server().area(ArticleArea.class).add(b.uid, Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("B's new post").build());
        DiscoveryFragment square = MomentsFeedJobTest.openSquare(main);
        JobHelper.waitUntil("B's post counted on the square tab", () -> squareDot.getVisibility() == View.VISIBLE
                && Integer.valueOf(1).equals(MessageJobTest.field(squareDot, "lastCount")));
        // the followed page, shown the first time, lists B's post and clears the count
        ((ViewPager) square.getView().findViewById(R.id.friend_viewpager)).setCurrentItem(0);
        MomentsFollowedFragment followed = MomentsJobTest.waitFor(main, MomentsFollowedFragment.class);
        JobHelper.waitUntil("B's post in the followed feed", () -> MomentsFeedJobTest.shownNode(followed.getView(), "B's new post") != null);
        AppStartTest.screenshot(main, "red-dot-square");
        JobHelper.waitUntil("the count cleared once the followed posts are seen", () -> squareDot.getVisibility() != View.VISIBLE);
    }
}
