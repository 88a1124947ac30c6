package com.tencent.solromex;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.asset.GameTclsUpdater;
import com.tencent.solromex.social.module.home.widget.CirclePercentView;
import com.tencent.solromex.social.module.personal.MineFragment;
import com.tencent.solromex.social.module.self.VisitorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import solromex.DataReport;
import solromex.Message;
import solromex.Push;
import standin.server.FriendArea;
import standin.server.MessageArea;
import standin.server.ShellArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * The home shell: each tab of the tab bar opens its page; the 聊天 tab's unread count stays in its cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeTabsJobTest {

    @Test
    public void eachTabOpensItsPage() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        StandInServer server = JobHelper.server();
        long a = server.userFor("tabs-a").uid, b = server.userFor("tabs-b").uid;
        server.area(FriendArea.class).follow(a, b);
        MainActivity main = JobHelper.startAndSignIn("tabs-a");
        MainFragment home = JobHelper.waitForHome(main);
        Tabbar tabbar = main.findViewById(R.id.main_tabbar);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // the tab bar at the screen's bottom with its labels inside it, the pages above it
        android.widget.TextView label = tabbar.getChildAt(0).findViewById(R.id.name);
        assertTrue(tabbar.getBottom() == home.getView().getHeight() && pager.getHeight() >= tabbar.getTop()
                && label.getBottom() + label.getTranslationY() <= tabbar.getHeight());
        Class<?>[] pages = {null, ChatListFragment.class, FriendChildFragment.class, DiscoveryFragment.class, MineFragment.class};
        // each tab's label names the page it opens
        String[] labels = {null, "聊天", "好友", "广场", "我的"};
        for (int i = Tabbar.TabType.values().length - 1; i >= 0; i--) {
            final int tab = i;
            Screen.click(tabbar.getChildAt(tab));
            JobHelper.waitUntil("page " + tab, () -> pager.getCurrentItem() == tab);
            if (pages[tab] != null) {
                Fragment shown = null;
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    if (pages[tab].isInstance(f)) {
                        shown = f;
                    }
                }
                assertTrue(pages[tab].getSimpleName(), shown != null && shown.isResumed());
                CharSequence name = ((android.widget.TextView) tabbar.getChildAt(tab).findViewById(R.id.name)).getText();
                assertTrue("tab " + tab + " opens " + pages[tab].getSimpleName() + ", labelled " + name, labels[tab].contentEquals(name));
            }
            AppStartTest.screenshot(main, "home-tab-" + tab);
            if (tab == 4) avatarBelowTheTitleBand(home);
        }
        // each tap is reported under its tab's page: 我的, 广场, then 好友 and 聊天 with the messages
        java.util.List<Integer> tabPages = java.util.Arrays.asList(DataReport.PageType.kMyTab_VALUE, DataReport.PageType.kDiscoverTab_VALUE,
                DataReport.PageType.kMessageTab_VALUE, DataReport.PageType.kMessageTab_VALUE);
        JobHelper.waitUntil("the taps reported as the pages " + tabPages, () -> tabPages.equals(ShellArea.pageClicks(server.user(a)).stream()
                .filter(tabPages::contains).collect(java.util.stream.Collectors.toList())));
        // the chat list's unread count (the helper's greeting) stands on the tab that opens the chat list
        java.util.function.IntPredicate badge = t -> tabbar.getChildAt(t).findViewById(R.id.unread).isShown()
                && tabbar.getChildAt(t).findViewById(R.id.unread).getWidth() > 0;
        JobHelper.waitUntil("the chat list's unread count on its tab", () -> badge.test(1));
        assertTrue("an unread count on the friends' tab", !badge.test(2));
        // the team tab: its header's party and voice banners side by side in one line, each with a size;
        // the filter button shows its picture
        View party = Screen.view(R.id.kaihei_entrance_entertainment_img), voice = Screen.view(R.id.kaihei_entrance_soundwave_img);
        int[] at = new int[2], voiceAt = new int[2];
        party.getLocationOnScreen(at);
        voice.getLocationOnScreen(voiceAt);
        assertTrue(at[1] + "/" + voiceAt[1], party.getWidth() > 0 && party.getHeight() > 0 && voice.getWidth() > 0 && voice.getHeight() > 0
                && at[1] == voiceAt[1] && at[0] + party.getWidth() <= voiceAt[0]);
        ImageView filter = (ImageView) Screen.view(R.id.filter_button);
        assertTrue("filter button", filter != null && filter.getDrawable() != null && filter.getHeight() > 0);
        // B's three messages are counted on the 聊天 tab, and once the tab is selected its count stays in the tab's cell
        for (String text : new String[]{"one", "two", "three"}) {
            server.area(MessageArea.class).deliver(a, Message.MsgRecord.newBuilder().setSendUid(b)
                    .setMsgType(Message.MsgType.kMsgTypeText.getNumber()).setContent(Message.MsgContent.newBuilder()
                    .setTextMsg(Message.TextMsg.newBuilder().setText(text))), Push.PushCmd.kPushHasNewMessage);
        }
        Screen.click(tabbar.getChildAt(1));
        View count = tabbar.getChildAt(1).findViewById(R.id.unread);
        JobHelper.waitUntil("the greeting and B's messages counted on the selected 聊天 tab", () -> pager.getCurrentItem() == 1
                && badge.test(1) && Integer.valueOf(4).equals(MessageJobTest.field(count, "lastCount")));
        android.graphics.Rect cell = KaiheiRoomJobTest.onScreen(tabbar.getChildAt(1)), badgeAt = KaiheiRoomJobTest.onScreen(count);
        android.widget.TextView line = MessageJobTest.holder(MessageJobTest.row(() -> MessageJobTest.chatList(main), b)).contentText;
        JobHelper.waitUntil("B's last message in B's row", () -> "three".contentEquals(line.getText()));
        AppStartTest.screenshot(main, "home-tab-chat-count");
        assertTrue("the 聊天 tab's count at " + badgeAt + " px, its cell " + cell, cell.contains(badgeAt));
    }

    /**
     * On a 360x640 dp phone the me page is taller than the screen: a finger drags its list to the end, where its last
     * row, 谁看过我, lies whole above the tab bar, and a tap on it opens the visitors page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void lastRowOfTheMePageAboveTheTabBar() throws Exception {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        MainActivity main = JobHelper.startAndSignIn("tabs-c");
        JobHelper.waitForHome(main);
        JobHelper.openTab(main, 4);
        JobHelper.waitUntil("the me page's last row", () -> Screen.view(R.id.visitor_container) != null);
        View entry = Screen.view(R.id.visitor_container), root = main.getWindow().getDecorView();
        // a finger drags the list up until the row no longer moves: the list's end
        int[] at = new int[2];
        for (int was = Integer.MIN_VALUE; at[1] != was; entry.getLocationOnScreen(at)) {
            was = at[1];
            float x = root.getWidth() / 2f, from = root.getHeight() * 0.7f;
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 8; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, from - root.getHeight() * 0.05f * i, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, from - root.getHeight() * 0.4f, 0));
            int[] rest = {0, Integer.MIN_VALUE};
            JobHelper.waitUntil("the me page at rest", () -> {
                int last = rest[1];
                entry.getLocationOnScreen(rest);
                return rest[1] == last;
            });
        }
        AppStartTest.screenshot(main, "home-tab-me-end");
        android.graphics.Rect row = KaiheiRoomJobTest.onScreen(entry), bar = KaiheiRoomJobTest.onScreen(main.findViewById(R.id.main_tabbar));
        assertTrue("谁看过我 at " + row + " px, the tab bar at " + bar, row.bottom <= bar.top && row.top >= 0);
        Screen.click(entry);
        JobHelper.waitUntil("the visitors page", () -> EconomyUi.top(main) instanceof VisitorFragment);
    }

    /** The home page's download ring follows the game's download: at half way its arc reaches the ring's 3 o'clock side. */
    @Test
    public void downloadRingShowsItsProgress() throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        CirclePercentView ring = new CirclePercentView(main);
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 300, 300);
        GameTclsUpdater.UpdateListener updater = org.robolectric.util.ReflectionHelpers.getField(ring, "downloadListener");
        updater.onProgress("game", 0.5f, "", "", GameTclsUpdater.UpdateState.FIRST_DOWNLOAD);
        JobHelper.idle();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        ring.draw(new android.graphics.Canvas(drawn));
        int x = 300 - (int) com.melbelor.vitualdom.config.VitualDom.getPixel(5f);
        assertTrue("the ring at 3 o'clock " + Integer.toHexString(drawn.getPixel(x, 150)), drawn.getPixel(x, 150) >>> 24 > 0);
    }

    /**
     * The me page's avatar (its header's first view) lies on screen below the status bar and the band of the page's title
     * bar: MineFragment counts the avatar scrolled away under its title bar while it is above 25 dp, and shows that bar
     * over the top of the page only then.
     */
    private static void avatarBelowTheTitleBand(MainFragment home) {
        View page = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            page = f instanceof MineFragment ? f.getView() : page;
        }
        View avatar = page.findViewById(R.id.avatar_image);
        android.graphics.Rect at = KaiheiRoomJobTest.onScreen(avatar);
        int band = (int) (25 * avatar.getResources().getDisplayMetrics().density);
        String message = "the me page's avatar at " + at + " px, in the top " + band + " px the page counts as under its title bar";
        assertTrue(message, at.top >= band && at.height() > 0);
        // the page's title bar (the name in bold), where shown, stands at the page's top, not as a row below the last entry,
        // and with the avatar in full view it is not laid over it
        View bar = page.findViewById(R.id.titlebar_special);
        android.graphics.Rect barAt = KaiheiRoomJobTest.onScreen(bar), pageAt = KaiheiRoomJobTest.onScreen(page);
        android.graphics.Rect last = KaiheiRoomJobTest.onScreen(page.findViewById(R.id.visitor_container));
        assertTrue("the title bar at " + barAt + " px, the page at " + pageAt + ", its last row " + last + ", the avatar " + at,
                !bar.isShown() || barAt.top == pageAt.top && barAt.top < last.bottom && !android.graphics.Rect.intersects(barAt, at));
    }
}
