package com.tencent.solromex;

import android.view.View;

import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.news.NewsFragment;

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
    }
}
