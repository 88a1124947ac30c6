package com.tencent.solromex;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.news.NewsTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.FileArea;
import standin.server.StandInServer;

/**
 * From the start: A opens a news article from the news page (its page's WebView loads
 * the article's page from the news server, which serves the stored news item), likes it and comments
 * on it through the page's comment box; the like and the comment reach the article that carries
 * the news item's comments (1840, then 1805/1803), and the page's comment list below the article
 * shows the comment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsCommentJobTest {

    static final String TITLE = "新赛季版本前瞻";

    @Test
    public void commentOnANewsArticle() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        MainActivity main = JobHelper.startAndSignIn("news-c-a");
        StandInServer.User a = JobHelper.server().userFor("news-c-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        ArticleArea.News news = articles.publishNews(TITLE, "营地小编");

        NewsArticleHybridFragment page = openNews(main);
        // the page's WebView loads the article from the news server that the setting names; the
        // WebView here draws no page, so the test reads the page as the WebView gets it
        android.webkit.WebView web = ConsoleGameJobTest.webView(page.getView());
        JobHelper.waitUntil("the article page's address", () -> org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl() != null);
        String address = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        org.junit.Assert.assertTrue(address, address.startsWith(FileArea.BASE + "/business/news/detail/index_v2.html?id=" + news.docId + "&"));
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            org.junit.Assert.assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<h1>" + TITLE + "</h1>"));
        }
        CommentInputBox box = page.getView().findViewById(R.id.comment_input_box);
        // the like and the comment go to the server's article once the page has loaded it
        JobHelper.waitUntil("the article loaded", () -> MessageJobTest.field(page, "articleDetail") != null);
        Screen.click(box.getChildAt(2));
        JobHelper.waitUntil("A's like on the server", () -> articles.newsArticle(news.docId) != null
                && articles.newsArticle(news.docId).likes.contains(a.uid));
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("期待新英雄");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        JobHelper.waitUntil("A's comment on the server", () -> articles.newsArticle(news.docId).comments.size() == 1);
        // the comments are below the article: the user scrolls down to them
        androidx.recyclerview.widget.RecyclerView comments = (androidx.recyclerview.widget.RecyclerView) MessageJobTest.field(page, "commentRecyclerView");
        JobHelper.waitUntil("A's comment on the page", () -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return MomentsJobTest.shownText(comments, "期待新英雄") != null;
        });
        // the comment box at the page's foot, under the article and its comments
        android.graphics.Rect boxAt = new android.graphics.Rect(), pageAt = new android.graphics.Rect(), scrollAt = new android.graphics.Rect();
        box.getGlobalVisibleRect(boxAt);
        page.getView().getGlobalVisibleRect(pageAt);
        page.getView().findViewById(R.id.hybrid_scroll).getGlobalVisibleRect(scrollAt);
        org.junit.Assert.assertEquals("the comment box at the page's foot", pageAt.bottom, boxAt.bottom);
        org.junit.Assert.assertTrue("the article above the comment box", scrollAt.bottom <= boxAt.top && scrollAt.height() > boxAt.height());
        AppStartTest.screenshot(main, "news-comment");
    }

    static NewsArticleHybridFragment openNews(MainActivity main) throws Exception {
        RoomListJobTest.openLink(main, "solromex://landing?P=newsPage");
        NewsTabFragment list = MomentsJobTest.waitFor(main, NewsTabFragment.class);
        // the list is rebuilt by each of the news service's two answers (the recommended list and
        // the channel's, /cmc/cross), and a row's tap before its rebuild is laid out is dropped
        // (BaseViewHolder): the user taps the row once the list has settled
        View[] row = new View[1];
        JobHelper.waitUntil("the news in the settled list", () -> {
            RecyclerView rows = (RecyclerView) MessageJobTest.field(list, "recyclerView");
            return !(boolean) MessageJobTest.field(list, "refreshing") && (long) MessageJobTest.field(list, "lastChannelLoadTime") != 0
                    && (row[0] = MomentsJobTest.shownText(rows, "营地小编")) != null
                    && !rows.hasPendingAdapterUpdates() && !rows.isLayoutRequested()
                    && rows.findContainingViewHolder(row[0]).getAdapterPosition() >= 0;
        });
        MomentsFeedJobTest.tap(row[0]);
        return MomentsJobTest.waitFor(main, NewsArticleHybridFragment.class);
    }
}
