/*
 * Tests deep-link handling when the app restarts with a stored login. A first sign-in as A is
 * finished, the server gets a follow from A to B and a post by B, and a landing link is fed to
 * SplashActivity. The intent that SplashActivity starts is used to build MainActivity, and the
 * test then waits for the home screen and the linked square tab and page. The same
 * ActivityController then delivers further links to the running activity. These links must move
 * the home pager to set tabs or put set fragments on top, even after a link that opens nothing. A
 * helper walks the followed page's view tree to measure and explain any gap under its tabs.
 */
package com.tencent.solromex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.task.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import solromex.Article;
import standin.server.ArticleArea;
import standin.server.FriendArea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links and the start with a stored login: after a first sign-in, the app is
 * started again from a landing link; SplashActivity hands the link to MainActivity, the stored
 * login signs in by itself, and the home screen opens on the linked tab. Links tapped while it runs
 * move to the other tabs and open the own page, check-in, shop and task pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DeepLinkJobTest {

    @Test
    public void landingLinkOpensItsTab() throws Exception {
        // Sets Robolectric's choreographer to a 16 ms delay between frames for the pager and list
        // animations the waits depend on.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        MainActivity first = JobHelper.startAndSignIn("link-a");
        // Finishing the first activity leaves the stored login behind, so the next MainActivity
        // must sign in from it on its own.
        first.finish();
        long b = JobHelper.server().userFor("link-b").uid;
        JobHelper.server().area(FriendArea.class).follow(JobHelper.server().userFor("link-a").uid, b);
        // A follows B and B publishes a post, so the followed page has a row to wait for.
        JobHelper.server().area(ArticleArea.class).add(b,
                Article.PublishArticleReq.newBuilder().setType(1).setOpenType(1).setText("B, followed").build());

        // a push or share landing on the square's followed page (DiscoveryFragment's page 0, 关注)
        Application app = RuntimeEnvironment.getApplication();
        Uri link = Uri.parse("solromex://landing?P=discoveryFollowTab");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, SplashActivity.class)).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        // SplashActivity hands on the whole link string in the "params" extra of the intent it
        // starts.
        assertEquals(link.toString(), next.getStringExtra("params"));
        // The controller is kept so later links reach this same activity through newIntent instead
        // of new instances.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();

        MainFragment home = JobHelper.waitForHome(main);
        // The home screen's user id equals A's uid, which shows the stored login signed in as
        // link-a.
        assertEquals(JobHelper.server().userFor("link-a").uid, home.getUserId());
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        JobHelper.waitUntil("the square tab", () -> pager.getCurrentItem() == 3);
        DiscoveryFragment square = MomentsJobTest.waitFor(main, DiscoveryFragment.class);
        ViewPager squarePager = square.getView().findViewById(R.id.friend_viewpager);
        JobHelper.waitUntil("B's post on the followed page", () -> squarePager.getCurrentItem() == 0
                && MomentsFeedJobTest.shownNode(square.getView(), "B, followed") != null);
        AppStartTest.screenshot(main, "deeplink-square");
        firstPostRightUnderTheTabs(main);

        // links tapped while the app runs: the other tabs and square pages, then the pages MainActivity opens over home
        String[] tabs = {"messageList", "discoveryRecommendTab", "friendList", "discoveryTab", "kaiheiTab"};
        for (int i = 0; i < tabs.length; i++) {
            // Parallel to tabs: messageList→1, discoveryRecommendTab→3, friendList→2,
            // discoveryTab→3, kaiheiTab→0.
            int tab = new int[]{1, 3, 2, 3, 0}[i];
            controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=" + tabs[i]));
            JobHelper.waitUntil(tabs[i], () -> pager.getCurrentItem() == tab);
            if (i == 0) {
                // Only a visible fragment whose view is a direct child of the home pager counts as
                // the message tab's page. If none is a ChatListFragment, get() throws and the test
                // fails there.
                assertEquals(ChatListFragment.class, home.getChildFragmentManager().getFragments().stream()
                        .filter(f -> f.isVisible() && f.getView() != null && f.getView().getParent() != null
                                && pager.indexOfChild(f.getView()) >= 0 && f instanceof ChatListFragment).findFirst().get().getClass());
                AppStartTest.screenshot(main, "deeplink-message-tab");
            } else if (i == 1) {
                // The recommend link also moves the square's inner pager from page 0 to page 1.
                JobHelper.waitUntil("the square's 广场 page", () -> squarePager.getCurrentItem() == 1);
            }
        }
        // a rank link that names no board opens nothing, and the links after it still land
        controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=gameRank"));
        // Idling lets the empty rank link be handled fully before the next links, so a hang or
        // crash on it would show up in the loop below.
        JobHelper.idle();
        // Each pair is a link name and the fragment that must end up on top and resumed. Both
        // dailycheckin and taskPage open TaskFragment.
        Object[][] pages = {{"meTab", PersonalFragment.class}, {"dailycheckin", TaskFragment.class},
                {"shopPage", ShopFragment.class}, {"taskPage", TaskFragment.class}};
        for (Object[] page : pages) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW).setClass(app, MainActivity.class).putExtra("params", "solromex://landing?P=" + page[0]));
            JobHelper.waitUntil((String) page[0], () -> ((Class<?>) page[1]).isInstance(EconomyUi.top(main)) && EconomyUi.top(main).isResumed());
        }
        // The own page opened by meTab carries the signed-in user's id as its "uid" argument.
        assertEquals(home.getUserId(), main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment).findFirst().get().getArguments().getLong("uid"));
    }

    /**
     * The followed page's first post sits right under the page's tabs (好友, 圈子): no band of more than 8 dp
     * between the tabs' foot and the list's first row.
     */
    private static void firstPostRightUnderTheTabs(MainActivity main) {
        android.view.View page = KaiheiRoomJobTest.find(main.getSupportFragmentManager(),
                com.tencent.solromex.social.module.friend.momentrecommend.MomentsFollowedFragment.class).getView();
        android.view.View tabs = KaiheiRoomJobTest.find(main.getSupportFragmentManager(),
                com.tencent.solromex.social.module.friend.subscribe.SubscribeFragment.class).getView().findViewById(R.id.tab_view);
        androidx.recyclerview.widget.RecyclerView list = PushSwitchJobTest.first((android.view.ViewGroup) page.findViewById(R.id.recycler_view),
                androidx.recyclerview.widget.RecyclerView.class);
        // At the xxhdpi density of 3, the 8 dp limit is 24 px.
        float dp = page.getResources().getDisplayMetrics().density;
        // The tab bar's on-screen bottom and the first list row's top bound the band being
        // measured.
        int tabsFoot = KaiheiRoomJobTest.onScreen(tabs).bottom, firstTop = KaiheiRoomJobTest.onScreen(list.getChildAt(0)).top;
        StringBuilder between = new StringBuilder();
        // Depth-first walk over the followed page's whole view tree, using the deque as a stack.
        java.util.ArrayDeque<android.view.View> walk = new java.util.ArrayDeque<>(java.util.Collections.singletonList(page));
        while (!walk.isEmpty()) {
            android.view.View v = walk.pop();
            android.graphics.Rect r = KaiheiRoomJobTest.onScreen(v);
            // Collects shown views with height whose bottom falls inside the band, naming what
            // fills the gap in the failure message.
            if (v.isShown() && r.height() > 0 && r.top < firstTop && r.bottom > tabsFoot && r.bottom <= firstTop) {
                between.append(' ').append(v.getClass().getSimpleName()).append(v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "")
                        .append(' ').append(r.top).append('-').append(r.bottom).append(" px;");
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                walk.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        String message = "a band of " + (firstTop - tabsFoot) + " px between the tabs' foot (" + tabsFoot + " px) and the first post (" + firstTop + " px):" + between;
        // For example, a tab foot at 600 px and a first post at 630 px give a 30 px band, which is
        // over 24 px and fails.
        org.junit.Assert.assertTrue(message, firstTop - tabsFoot <= 8 * dp);
    }
}
