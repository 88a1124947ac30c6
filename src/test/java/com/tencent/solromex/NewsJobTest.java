package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.news.NewsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.FileArea;

import static org.junit.Assert.assertEquals;

/**
 * Job 22 from the start: the news service (the server stand-in, which the setting
 * solromex.news.server points the app's news requests at) has put out an article; the news
 * page (landing link newsPage) lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobTest {

    @Test
    public void newsPageListsTheNews() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        MainActivity main = JobHelper.startAndSignIn("news-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        articles.publishNews("新赛季版本前瞻", "营地小编");

        RoomListJobTest.openLink(main, "solromex://landing?P=newsPage");
        NewsFragment page = MomentsJobTest.waitFor(main, NewsFragment.class);
        JobHelper.waitUntil("the news in the list", () -> MomentsJobTest.shownText(page.getView(), "营地小编") != null);
        // the title is drawn by a CellTextView in the same row
        View row = (View) MomentsJobTest.shownText(page.getView(), "营地小编").getParent();
        assertEquals("新赛季版本前瞻", ((CellTextView) row.findViewById(R.id.title)).getTextLayout().getText());
        AppStartTest.screenshot(main, "news");

        // the channel tab that the discover-tab config adds (资讯, channel 4403) lists the stored news
        articles.publishNews("周末赛事预告", "赛事小编");
        View channelTab = page.getView().findViewById(R.id.tab_layout).findViewWithTag("1t");
        assertEquals("资讯", ((android.widget.TextView) channelTab).getText().toString());
        MomentsFeedJobTest.tap(channelTab);
        NewsListFragment channel = MomentsJobTest.waitFor(main, NewsListFragment.class);
        JobHelper.waitUntil("the channel's news", () -> MomentsJobTest.shownText(channel.getView(), "赛事小编") != null
                && MomentsJobTest.shownText(channel.getView(), "营地小编") != null);
        for (String[] item : new String[][]{{"赛事小编", "周末赛事预告"}, {"营地小编", "新赛季版本前瞻"}}) {
            View itemRow = (View) MomentsJobTest.shownText(channel.getView(), item[0]).getParent();
            assertEquals(item[1], ((CellTextView) itemRow.findViewById(R.id.title)).getTextLayout().getText());
        }
        // the page fades in over 300 ms of frames, as the display draws them
        long shown = android.os.SystemClock.uptimeMillis();
        JobHelper.waitUntil("the page faded in", () -> {
            RoomListJobTest.drawScreen();
            return android.os.SystemClock.uptimeMillis() - shown > 500;
        });
        AppStartTest.screenshot(main, "news-channel");
    }
}
