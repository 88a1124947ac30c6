package com.tencent.solromex;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.news.NewsListFragment;
import com.tencent.solromex.social.module.news.NewsTabFragment;
import com.tencent.solromex.social.module.news.statistic.NewsStatistic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: the news service (the server stand-in, which the setting
 * solromex.news.server points the app's news requests at) has put out an article; the news
 * page (landing link newsPage) lists it; A likes it on its row, which has the server make the item's
 * article (1837) and like it; the 资讯 channel lists the stored news with the like and comment counts
 * of their articles (1836), and a row opens its article page. A is a GM of level 3: a row's GM
 * button takes its item down (2001), the row leaves the list and the channel no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobTest {

    @Test
    public void newsPageListsTheNews() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        // A is a GM of level 3 (the news rows offer such GMs their take-down button)
        StandInServer.User gm = JobHelper.server().userFor("news-a");
        gm.gm = true;
        gm.gmLevel = 3;
        MainActivity main = JobHelper.startAndSignIn("news-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        ArticleArea.News season = articles.publishNews("新赛季版本前瞻", "营地小编");
        articles.publishNews("旧版活动下线通知", "活动小编");

        RoomListJobTest.openLink(main, "solromex://landing?P=newsPage");
        NewsFragment page = MomentsJobTest.waitFor(main, NewsFragment.class);
        JobHelper.waitUntil("the news in the list", () -> MomentsJobTest.shownText(page.getView(), "营地小编") != null);
        // the title is drawn by a CellTextView in the same row
        View row = (View) MomentsJobTest.shownText(page.getView(), "营地小编").getParent();
        assertEquals("新赛季版本前瞻", ((CellTextView) row.findViewById(R.id.title)).getTextLayout().getText());
        // the title heads the row, the author and the time share the line below it
        View author = row.findViewById(R.id.author);
        assertTrue(row.findViewById(R.id.title).getBottom() <= author.getTop() && row.findViewById(R.id.time_tv).getLeft() >= author.getRight());
        newsRowPaddedWithSourceAndTimeApartOnItsLastLine(row);
        newsListRightUnderTheTabsWithItsRefreshHeaderOutOfSight(page, row);
        AppStartTest.screenshot(main, "news");

        // A likes the item on its row: no article carries it yet, so the app has the server make one
        // (1837) and then likes that (1805); another account comments on it
        NewsTabFragment tab = MomentsJobTest.waitFor(main, NewsTabFragment.class);
        View[] seasonRow = new View[1];
        JobHelper.waitUntil("the settled list", () -> {
            RecyclerView rows = (RecyclerView) MessageJobTest.field(tab, "recyclerView");
            return !(boolean) MessageJobTest.field(tab, "refreshing") && (seasonRow[0] = MomentsJobTest.shownText(rows, "营地小编")) != null
                    && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested();
        });
        Screen.click(((View) seasonRow[0].getParent()).findViewById(R.id.like_image));
        long aUid = JobHelper.server().userFor("news-a").uid;
        JobHelper.waitUntil("the item's article on the server with A's like", () -> articles.newsArticle(season.docId) != null
                && articles.newsArticle(season.docId).likes.contains(aUid));
        articles.comment(articles.newsArticle(season.docId), JobHelper.server().userFor("news-b").uid, "期待新英雄");

        // A takes 旧版活动下线通知 down from its row: GM button, 下架 (GM操作), 确定下架 (2001)
        View[] oldRow = new View[1];
        JobHelper.waitUntil("the settled list with the old item", () -> {
            RecyclerView rows = (RecyclerView) MessageJobTest.field(tab, "recyclerView");
            return !(boolean) MessageJobTest.field(tab, "refreshing") && (oldRow[0] = MomentsJobTest.shownText(rows, "活动小编")) != null
                    && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested();
        });
        View gmButton = ((View) oldRow[0].getParent()).findViewById(R.id.gm_enter);
        assertEquals(View.VISIBLE, gmButton.getVisibility());
        ShadowToast.reset();
        Screen.click(gmButton);
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "下架 (GM操作)");
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "确定下架");
        JobHelper.waitUntil("the take-down's toast", () -> ShadowToast.getLatestToast() != null
                && LogoutJobTest.find(ShadowToast.getLatestToast().getView(), "下架成功") != null);
        // the row leaves the list and the rows below move up, as the display draws the frames
        JobHelper.waitUntil("the row gone", () -> {
            RoomListJobTest.drawScreen();
            RecyclerView rows = (RecyclerView) MessageJobTest.field(tab, "recyclerView");
            return MomentsJobTest.shownText(rows, "活动小编") == null && !rows.isAnimating() && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested();
        });
        assertEquals("新赛季版本前瞻", ((CellTextView) ((View) MomentsJobTest.shownText(page.getView(), "营地小编").getParent())
                .findViewById(R.id.title)).getTextLayout().getText());
        AppStartTest.screenshot(main, "news-gm-takedown");

        // the channel tab that the discover-tab config adds (资讯, channel 4403) lists the stored news
        ArticleArea.News weekend = articles.publishNews("周末赛事预告", "赛事小编");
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
        // the server no longer lists the item that A took down
        assertNull(MomentsJobTest.shownText(channel.getView(), "活动小编"));
        // the counts of the items' articles (1836): one like and one comment on 新赛季版本前瞻, none on the other
        JobHelper.waitUntil("the item's like and comment counts", () -> {
            View itemRow = (View) MomentsJobTest.shownText(channel.getView(), "营地小编").getParent();
            return "1".contentEquals(((TextView) itemRow.findViewById(R.id.like_num)).getText())
                    && "1".contentEquals(((TextView) itemRow.findViewById(R.id.comment_num)).getText());
        });
        View weekendRow = (View) MomentsJobTest.shownText(channel.getView(), "赛事小编").getParent();
        assertEquals("", ((TextView) weekendRow.findViewById(R.id.like_num)).getText().toString());
        assertEquals("", ((TextView) weekendRow.findViewById(R.id.comment_num)).getText().toString());
        // the page fades in over 300 ms of frames, as the display draws them
        long shown = android.os.SystemClock.uptimeMillis();
        JobHelper.waitUntil("the page faded in", () -> {
            RoomListJobTest.drawScreen();
            return android.os.SystemClock.uptimeMillis() - shown > 500;
        });
        AppStartTest.screenshot(main, "news-channel");

        // a tap on the row of 周末赛事预告 opens its article page: the news service's detail page of that
        // item (its content id, the row's iId) with the comments of the item's article (1840) below it
        MomentsFeedJobTest.tap(MomentsJobTest.shownText(channel.getView(), "赛事小编"));
        NewsArticleHybridFragment article = MomentsJobTest.waitFor(main, NewsArticleHybridFragment.class);
        WebView web = ((com.tencent.smtt.sdk.WebView) article.getView().findViewById(R.id.webview)).getView();
        JobHelper.waitUntil("the item's detail page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("?id=" + weekend.docId + "&"));
        assertEquals("资讯正文", MessageJobTest.field(article.getTitleBar(), "titleText"));
        // the page has the item's article from the server (1840, then its detail) once its more button shows
        JobHelper.waitUntil("the item's article", () -> articles.newsArticle(weekend.docId) != null
                && articles.newsArticle(weekend.docId).key().equals(MessageJobTest.field(article, "articleKey"))
                && MomentsJobTest.clickable(article.getTitleBar().getRoot(), new java.util.ArrayList<>()).size() > 1);
        com.tencent.solromex.social.core.database.moments.ArticleDetailModel detail =
                (com.tencent.solromex.social.core.database.moments.ArticleDetailModel) MessageJobTest.field(article, "articleDetail");
        assertEquals("周末赛事预告", detail.getArticleContent().getNormalArticle().getNewsContent().getTitle());
        assertEquals("赛事小编", detail.getArticleContent().getNormalArticle().getNewsContent().getNormalDetail().getAuthor());
        AppStartTest.screenshot(main, "news-channel-article");
    }

    /** The detail of the last clicked news item (reportDetail with the click's key) goes out as a detail line (CrecExitInfo). */
    @Test
    public void aNewsDetailIsReportedAsADetail() throws Exception {
        java.util.List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        Object queue = ReflectionHelpers.getField(VollyRequestQueue.getInstance(), "queue");
        ReflectionHelpers.setField(VollyRequestQueue.getInstance(), "queue", new RequestQueue(null, null, null) {
            @Override
            public <T> Request<T> add(Request<T> request) {
                sent.add(request.getUrl());
                return request;
            }
        });
        try {
            NewsRecomModel item = new NewsRecomModel();
            item.iDocID = "doc-1";
            String key = NewsStatistic.getInstance().reportClick(0, "1", "10001", "0", "wifi", item);
            JobHelper.waitUntil("the click sent", () -> key.equals(ReflectionHelpers.getField(NewsStatistic.getInstance(), "lastClickKey")));
            NewsStatistic.getInstance().reportDetail(key, "0", "1", "61", "60", "1");
            JobHelper.waitUntil("the detail sent", () -> sent.size() == 2);
            assertTrue(sent.get(1), sent.get(1).contains("table_type=CrecExitInfo"));
        } finally {
            ReflectionHelpers.setField(VollyRequestQueue.getInstance(), "queue", queue);
        }
    }

    /**
     * A news row: its title starts some dp inside the screen's left edge, the source and the time
     * stand apart on the line under the title with the like icon on that line, and the row ends
     * shortly below that line.
     */
    private static void newsRowPaddedWithSourceAndTimeApartOnItsLastLine(View row) {
        float dp = row.getResources().getDisplayMetrics().density;
        android.graphics.Rect title = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.title)), author = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.author)),
                time = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.time_tv)), like = KaiheiRoomJobTest.onScreen(row.findViewById(R.id.like_image)),
                whole = KaiheiRoomJobTest.onScreen(row);
        int inset = Math.round(title.left / dp), gap = Math.round((time.left - author.right) / dp), below = Math.round((whole.bottom - author.bottom) / dp);
        boolean oneLine = Math.abs(time.centerY() - author.centerY()) <= 2 * dp && like.top < author.bottom && like.bottom > author.top;
        String message = "title " + inset + " dp inside the screen's left edge (want >= 10), source " + author + " and time " + time
                + " " + gap + " dp apart (want >= 6), like icon " + like + " on their line: " + oneLine + ", row ends " + below + " dp under them (want <= 20)";
        assertTrue(message, inset >= 10 && gap >= 6 && oneLine && below <= 20 && title.bottom <= author.top);
    }

    /**
     * The news list: once its first refresh has ended and the header has had its 200 ms to slide
     * back, the first row starts right under the tabs (within 1 dp), a channel page's list starts at
     * the page's top, and nothing of the pull-to-refresh header (the pull view's first child) is shown.
     */
    private static void newsListRightUnderTheTabsWithItsRefreshHeaderOutOfSight(NewsFragment page, View row) throws Exception {
        View list = row;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        com.handmark.pulltorefresh.library.PullToRefreshBase<?> refresh = (com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list.getParent();
        JobHelper.waitUntil("the first refresh ended", () -> !refresh.isRefreshing());
        RemarkJobTest.frames(15);
        float dp = row.getResources().getDisplayMetrics().density;
        int tabsBottom = KaiheiRoomJobTest.onScreen(page.getView().findViewById(R.id.tab_layout)).bottom;
        int firstTop = KaiheiRoomJobTest.onScreen(((RecyclerView) list).getLayoutManager().findViewByPosition(0)).top;
        android.graphics.Rect header = new android.graphics.Rect();
        boolean headerShown = refresh.getChildAt(0).getGlobalVisibleRect(header);
        // the channel pages inflate the same list layout and leave its GM data bar as inflated: their list starts at the page's top
        View pager = page.getView().findViewById(R.id.view_pager_news);
        View channelPage = android.view.LayoutInflater.from(pager.getContext()).inflate(R.layout.fragment_new_list, null, false);
        channelPage.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        channelPage.layout(0, 0, pager.getWidth(), pager.getHeight());
        int channelListTop = channelPage.findViewById(R.id.recycler_view).getTop();
        String message = "first row's top at " + firstTop + " px, the tabs' bottom at " + tabsBottom + " px (want the row right under them), a channel page's list "
                + channelListTop + " px under the page's top (want 0), refresh header shown: " + headerShown + (headerShown ? " " + header : "");
        assertTrue(message, firstTop >= tabsBottom && firstTop - tabsBottom <= dp && channelListTop == 0 && !headerShown);
    }
}
