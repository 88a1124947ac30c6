package com.tencent.solromex;

import com.tencent.solromex.social.module.browser.hybrid.news.NewsArticleHybridFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import solromex.Profile;
import standin.server.ArticleArea;
import standin.server.FavoriteArea;
import standin.server.FileArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the start, as far as a screen leads: A opens a news article and keeps it through
 * the share sheet's 收藏 (162). The favorites page itself is opened
 * by nothing in the built app (only the unused drawer view starts it), so its list and removal
 * are not reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteJobTest {

    @Test
    public void keepANewsArticle() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        MainActivity main = JobHelper.startAndSignIn("fav-a");
        StandInServer.User a = JobHelper.server().userFor("fav-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        FavoriteArea favorites = JobHelper.server().area(FavoriteArea.class);
        ArticleArea.News news = articles.publishNews(NewsCommentJobTest.TITLE, "营地小编");

        NewsArticleHybridFragment page = NewsCommentJobTest.openNews(main);
        JobHelper.waitUntil("the news' article", () -> articles.newsArticle(news.docId) != null);
        JobHelper.waitUntil("the page's more button", () -> MomentsJobTest.clickable(page.getTitleBar().getRoot(), new java.util.ArrayList<>()).size() > 1);
        MomentsJobTest.tapRight(page.getTitleBar());
        JobHelper.waitUntil("the share sheet", () -> LogoutJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏") != null);
        AppStartTest.screenshot(main, "favorite-sheet");
        sheetWordsInset(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // the sheet's cancel shows its word, below the share buttons
        android.view.View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.view.View cancel = sheet.findViewById(R.id.dialog_share_action_cancel);
        int buttonsBottom = sheet.findViewById(R.id.first_line_recycler).getBottom();
        assertTrue("the sheet's 取消 below its buttons", cancel instanceof android.widget.TextView && cancel.isShown()
                && "取消".contentEquals(((android.widget.TextView) cancel).getText()) && cancel.getTop() >= buttonsBottom);
        LogoutJobTest.click(ShadowDialog.getLatestDialog(), "收藏");
        JobHelper.waitUntil("the favorite on the server", () -> favorites.favorites(a.uid).size() == 1);
        Profile.NewFavoritesContent kept = favorites.favorites(a.uid).get(0);
        assertEquals(articles.newsArticle(news.docId).key(), kept.getCommonShareMsg().getSourceInfo().getArticleKey());

    }

    /** The share sheet keeps its buttons' words and pictures (and 取消) at least 8 dp off the screen's sides. */
    private static void sheetWordsInset(android.view.View sheet) {
        int[] looked = new int[1];
        String near = RankJobTest.nearSides(sheet, sheet.findViewById(R.id.container), looked);
        assertTrue("the share sheet's words and pictures (" + looked[0] + " looked at) less than 8 dp off the screen's edges:" + near,
                looked[0] > 0 && near.isEmpty());
    }

}
