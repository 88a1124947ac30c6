package com.tencent.solromex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.friend.articlelist.SquareFeedFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;

import solromex.Article;
import solromex.Message;
import standin.server.ArticleArea;
import standin.server.FileArea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start: B has put out two video moments; A, signed in (not on Wi-Fi), opens the
 * square's 视频 tab (1847), each cover with its play mark at its middle, and taps the newer one's cover: the
 * player and its dark bar sit on it and move with it as the list is dragged; once it has left the screen no
 * film lies over the other rows; A taps the older one's: they sit on it; on Wi-Fi, the list back at its
 * top, the first one plays by itself; back from the circle's page (王者开黑圈 in the square's head), a tap
 * on the newer one's cover plays it again.
 * The news service has put out two game videos; the news page lists them, A
 * taps the newer one's cover, then, the list at rest, the older one's: the player and its dark bar
 * move onto it; A taps the newer one and its video page (title, player, comments) opens; A comments on it (1840, then 1803).
 * A newsDetail link of type 1 (a video) opens the same video by its content id through the news
 * service's video details (search.php), with A's comment under it; A taps the video and the page's
 * player takes it (the player stand-in stands in for the TVK player).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobTest {

    static final String TITLE = "新英雄实战演示";

    @Test
    public void watchAndCommentOnAGameVideo() throws Exception {
        System.setProperty("solromex.news.server", FileArea.BASE);
        MainActivity main = JobHelper.startAndSignIn("video-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        // A's phone on mobile data; B's two video moments; A taps the square's 视频 tab, then the newer one's cover
        network(main, ConnectivityManager.TYPE_MOBILE, "MOBILE");
        long b = JobHelper.server().userFor("video-b").uid;
        String older = videoMoment(b, "B's older clip", "clip-older", Color.rgb(200, 90, 40));
        String newer = videoMoment(b, "B's newer clip", "clip-newer", Color.rgb(40, 150, 90));
        DiscoveryFragment discovery = MomentsFeedJobTest.openSquare(main);
        JobHelper.waitUntil("the square's 视频 tab", () -> Screen.text("视频") != null);
        touch(Screen.text("视频"));
        SquareFeedFragment square = MomentsJobTest.waitFor(main, SquareFeedFragment.class);
        // the page fades in (the host's animation clock), then the pager slides to it as the display draws its frames
        JobHelper.waitUntil("B's newer video moment in the 视频 tab", () -> MomentsFeedJobTest.shownNode(square.getView(), "B's newer clip") != null);
        JobHelper.waitUntil("the 视频 page at rest", () -> {
            RoomListJobTest.drawScreen();
            return onScreen(square.getView()).width() == square.getView().getWidth();
        });
        View newerCover = cover(square, "B's newer clip");
        playMark(newerCover);
        Screen.click(newerCover);
        playingOn(newerCover, newer);
        AppStartTest.screenshot(main, "video-square");
        // A drags the list up a little, slowly: the player and its bar move with the cover
        RecyclerView moments = list(newerCover);
        Rect was = at(newerCover);
        drag(moments, -was.height() / 3f);
        View film = Screen.view(R.id.video_simple_id), filmBar = (View) Screen.view(R.id.left_time).getParent();
        assertTrue("dragged, the player " + at(film) + " and its bar " + at(filmBar) + " on the cover " + at(newerCover) + " (before the drag " + was + ")",
                at(newerCover).top < was.top && at(film).equals(at(newerCover)) && at(filmBar).bottom == at(newerCover).bottom);
        AppStartTest.screenshot(main, "video-square-dragged");
        // dragged on until the cover has left the screen, no film lies over the other rows
        while (newerCover.isShown() && !onScreen(newerCover).isEmpty()) {
            drag(moments, -was.height() / 2f);
        }
        for (int i = 0; i < moments.getChildCount(); i++) {
            assertTrue("the player " + onScreen(film) + " over the row " + onScreen(moments.getChildAt(i)),
                    !film.isShown() || !Rect.intersects(onScreen(film), onScreen(moments.getChildAt(i))));
        }
        AppStartTest.screenshot(main, "video-square-off");
        // A drags the list up to the older one and lets it come to rest, then taps its cover: the player and its bar move there
        drag(moments, -moments.getHeight() * 0.8f);
        JobHelper.waitUntil("B's older video moment in the 视频 tab", () -> MomentsFeedJobTest.shownNode(square.getView(), "B's older clip") != null);
        View olderCover = cover(square, "B's older clip");
        drag(moments, at(moments).bottom - at(olderCover).bottom - 24);
        JobHelper.waitUntil("the list at rest", () -> moments.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        playMark(olderCover);
        Screen.click(olderCover);
        playingOn(olderCover, older);
        AppStartTest.screenshot(main, "video-square-other");
        // on Wi-Fi (the app's network receiver only records the first broadcast it hears; the broadcasts reach it
        // a moment later), A drags the list back to its top; at rest, the first video moment plays by itself
        network(main, ConnectivityManager.TYPE_WIFI, "WIFI");
        for (int i = 0; i < 2; i++) {
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        JobHelper.waitUntil("the app on Wi-Fi", () -> NetworkUtil.getNetworkType(true) == NetworkUtil.NETWORK_WIFI);
        while (moments.canScrollVertically(-1)) {
            drag(moments, moments.getHeight());
        }
        playingOn(cover(square, "B's newer clip"), newer);
        AppStartTest.screenshot(main, "video-square-wifi");
        // A taps 王者开黑圈 in the square's head: the circle's page (its own player container) opens; back from it,
        // A taps the newer one's cover again: it plays over it
        JobHelper.waitUntil("王者开黑圈 in the square's head", () -> MomentsJobTest.shownText(discovery.getView(), "王者开黑圈") != null);
        Screen.click(MomentsJobTest.shownText(discovery.getView(), "王者开黑圈"));
        JobHelper.back(main, MomentsJobTest.waitFor(main, CircleDetailFragment.class), MainFragment.class);
        Screen.click(cover(square, "B's newer clip"));
        playingOn(cover(square, "B's newer clip"), newer);
        AppStartTest.screenshot(main, "video-square-back");
        // A's phone back on mobile data
        network(main, ConnectivityManager.TYPE_MOBILE, "MOBILE");
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobHelper.waitUntil("the app on mobile data", () -> NetworkUtil.getNetworkType(true) == NetworkUtil.NETWORK_MOBILE);

        articles.publishVideoNews("五杀集锦", "高手剪辑", "v0022fghij");
        ArticleArea.News video = articles.publishVideoNews(TITLE, "赛事官方", "v0013abcde");

        RoomListJobTest.openLink(main, "solromex://landing?P=newsPage");
        NewsFragment list = MomentsJobTest.waitFor(main, NewsFragment.class);
        JobHelper.waitUntil("the video in the news list", () -> MomentsJobTest.shownText(list.getView(), "赛事官方") != null);
        // its row: the title, the cover below it, the author and the time on one line below the cover
        View row = (View) MomentsJobTest.shownText(list.getView(), "赛事官方").getParent();
        View image = row.findViewById(R.id.image_container), author = row.findViewById(R.id.author);
        assertTrue(row.findViewById(R.id.title).getBottom() <= image.getTop() && image.getBottom() <= author.getTop() && row.findViewById(R.id.time_tv).getLeft() >= author.getRight());
        AppStartTest.screenshot(main, "video-news-row");
        // A, on Wi-Fi (a device's network has a type name, the test environment's has none), taps the row's cover:
        // the video plays in the row, its bar at the cover's foot: the time left, the seek bar, the mute button
        network(main, ConnectivityManager.TYPE_WIFI, "WIFI");
        View rowCover = row.findViewById(R.id.image_one);
        Screen.click(rowCover);
        JobHelper.waitUntil("the video on the row's cover, the time on its bar", () -> Screen.view(R.id.video_simple_id) != null
                && at(Screen.view(R.id.video_simple_id)).equals(at(rowCover)) && ((TextView) Screen.view(R.id.left_time)).length() > 0);
        View time = Screen.view(R.id.left_time), seek = Screen.view(R.id.sb_progress), mute = Screen.view(R.id.mute_play), bar = (View) time.getParent();
        Rect coverAt = at(rowCover), barIn = at(bar), timeAt = at(time), seekAt = at(seek), muteAt = at(mute);
        assertTrue("the bar " + barIn + " on the cover " + coverAt + ": time " + timeAt + ", seek bar " + seekAt + ", mute " + muteAt,
                bar.getBackground() != null && barIn.bottom == coverAt.bottom && coverAt.contains(barIn) && barIn.contains(timeAt) && barIn.contains(seekAt) && barIn.contains(muteAt)
                        && timeAt.right <= seekAt.left && seekAt.right <= muteAt.left && mute.isShown() && ((ImageView) mute).getDrawable() != null);
        AppStartTest.screenshot(main, "video-news-row-playing");
        // A drags the list up to the older video below and lets it come to rest, then taps that video's cover:
        // the player and its dark bar move onto it
        View otherCover = ((View) MomentsJobTest.shownText(list.getView(), "高手剪辑").getParent()).findViewById(R.id.image_one);
        View rows = otherCover;
        while (!(rows instanceof RecyclerView)) {
            rows = (View) rows.getParent();
        }
        RecyclerView newsRows = (RecyclerView) rows;
        drag(newsRows, at(newsRows).bottom - at(otherCover).bottom - 24);
        JobHelper.waitUntil("the list at rest", () -> newsRows.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        Screen.click(otherCover);
        JobHelper.waitUntil("the other video playing", () -> "v0022fghij".equals(MessageJobTest.field(VideoViewManager.getInstance(), "playerVid"))
                && Screen.view(R.id.video_simple_id) != null);
        JobHelper.waitUntil("the player and its bar on the other video's cover", () -> Rect.intersects(onScreen(Screen.view(R.id.video_simple_id)), onScreen(otherCover))
                && Rect.intersects(onScreen(bar), onScreen(otherCover)) && !Rect.intersects(onScreen(Screen.view(R.id.video_simple_id)), onScreen(rowCover)));
        AppStartTest.screenshot(main, "video-news-other-playing");
        MomentsFeedJobTest.tap(MomentsJobTest.shownText(list.getView(), "赛事官方"));
        NewsVideoCommentFragment page = MomentsJobTest.waitFor(main, NewsVideoCommentFragment.class);
        JobHelper.waitUntil("the video's title on its page", () -> MomentsJobTest.shownText(page.getView(), TITLE) != null);

        CommentInputBox box = page.getView().findViewById(R.id.comment_input_box);
        Screen.click(box.getChildAt(0));
        ((EditText) box.getChildAt(0)).setText("操作太秀了");
        JobHelper.idle();
        Screen.click(box.getChildAt(1));
        JobHelper.waitUntil("A's comment on the server", () -> articles.newsArticle(video.docId) != null
                && articles.newsArticle(video.docId).comments.size() == 1);

        // a shared link to the video (newsDetail, type 1: a video) opens it by its content id
        RoomListJobTest.openLink(main, "solromex://landing?P=newsDetail&newsType=1&authorId=0&articleId=0&contentId=" + video.docId
                + "&newsId=" + video.docId + "&videoWidth=1280&videoHeight=720");
        NewsVideoCommentFragment[] top = new NewsVideoCommentFragment[1];
        JobHelper.waitUntil("the linked video's page", () -> EconomyUi.top(main) instanceof NewsVideoCommentFragment && EconomyUi.top(main) != page
                && (top[0] = (NewsVideoCommentFragment) EconomyUi.top(main)).isResumed() && top[0].getView() != null);
        NewsVideoCommentFragment linked = top[0];
        RecyclerView comments = (RecyclerView) MessageJobTest.field(linked, "recyclerView");
        JobHelper.waitUntil("the linked video's title", () -> MomentsJobTest.shownText(linked.getView(), TITLE) != null);
        // A's comment is below the video: the user scrolls down to it
        JobHelper.waitUntil("A's comment under the linked video", () -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return MomentsJobTest.shownText(comments, "操作太秀了") != null;
        });
        comments.scrollToPosition(0);
        JobHelper.idle();

        // A taps the video's cover: the page's player takes the video (the player stand-in plays it)
        View cover = linked.getView().findViewById(R.id.moment_video_container);
        Screen.click(cover);
        ViewGroup player = linked.getView().findViewById(R.id.video_content);
        JobHelper.waitUntil("the player on the video page, on its cover", () -> player.isShown() && player.getChildCount() > 0
                && "v0013abcde".equals(MessageJobTest.field(VideoViewManager.getInstance(), "playerVid")) && Screen.view(R.id.video_simple_id) != null && at(Screen.view(R.id.video_simple_id)).top == at(cover).top);
        // the page's own title bar heads it, the comment box is at its foot
        android.graphics.Rect pageAt = new android.graphics.Rect(), barAt = new android.graphics.Rect(), boxAt = new android.graphics.Rect();
        linked.getView().getGlobalVisibleRect(pageAt);
        linked.getView().findViewById(R.id.title_bar).getGlobalVisibleRect(barAt);
        linked.getView().findViewById(R.id.comment_input_box).getGlobalVisibleRect(boxAt);
        boolean barShown = linked.getView().findViewById(R.id.title_bar).isShown() && barAt.height() > 0;
        org.junit.Assert.assertTrue("the page's title bar shown", barShown);
        org.junit.Assert.assertEquals("the title bar at the page's top", pageAt.top, barAt.top);
        org.junit.Assert.assertEquals("the comment box at the page's foot", pageAt.bottom, boxAt.bottom);
        AppStartTest.screenshot(main, "video");
    }

    /** B's video moment (type 4): a landscape video and its cover (a solid colour) in the file store; its video's address. */
    static String videoMoment(long author, String text, String name, int colour) throws Exception {
        Bitmap cover = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        cover.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.PNG, 100, png);
        FileArea files = JobHelper.server().area(FileArea.class);
        files.files().put("/article/" + name + ".png", png.toByteArray());
        files.files().put("/article/" + name + ".mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        Message.VideoMsg video = Message.VideoMsg.newBuilder().setCoverUrl(FileArea.BASE + "/article/" + name + ".png")
                .setVideoUrl(FileArea.BASE + "/article/" + name + ".mp4").setVideoWidth(1280).setVideoHeight(720).build();
        JobHelper.server().area(ArticleArea.class).add(author, Article.PublishArticleReq.newBuilder().setType(4).setOpenType(1).setText(text)
                .setContent(Article.ArticleContent.newBuilder().setNormalArticle(Article.NormalArticle.newBuilder().setVideoMsg(video))).build());
        return video.getVideoUrl();
    }

    /** The cover of the video moment with the text, in the feed: in the video row below the text's row. */
    static View cover(SquareFeedFragment feed, String text) {
        View row = MomentsFeedJobTest.shownNode(feed.getView(), text).getYogaLayout();
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        for (int i = rows.indexOfChild(row); i < rows.getChildCount(); i++) {
            View video = rows.getChildAt(i).findViewById(R.id.moment_video_container);
            if (video != null) {
                return video.findViewById(R.id.image_one);
            }
        }
        return null;
    }

    /** The list that holds the view. */
    static RecyclerView list(View v) {
        while (!(v instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return (RecyclerView) v;
    }

    /** The video plays on the cover: the player over it, its dark bar (the time left on it) at the cover's foot. */
    static void playingOn(View cover, String url) throws Exception {
        JobHelper.waitUntil("the video playing on its cover", () -> url.equals(MessageJobTest.field(VideoViewManager.getInstance(), "playerVid"))
                && Screen.view(R.id.video_simple_id) != null && Screen.view(R.id.left_time) != null
                && ((TextView) Screen.view(R.id.left_time)).length() > 0 && Rect.intersects(onScreen(Screen.view(R.id.video_simple_id)), onScreen(cover)));
        View player = Screen.view(R.id.video_simple_id), time = Screen.view(R.id.left_time), bar = (View) time.getParent();
        Rect coverAt = onScreen(cover), playerAt = onScreen(player), barAt = onScreen(bar);
        assertTrue("the player " + playerAt + " and its bar " + barAt + " over the cover " + coverAt, !coverAt.isEmpty() && playerAt.equals(coverAt)
                && bar.getBackground() != null && barAt.bottom == coverAt.bottom && coverAt.contains(barAt) && barAt.height() > 0);
    }

    /** The cover shows its play mark at the middle of its picture. */
    static void playMark(View cover) {
        ImageView mark = ((View) cover.getParent()).findViewById(R.id.play_icon);
        Rect coverAt = at(cover), markAt = at(mark);
        assertTrue("the play mark " + markAt + " at the middle of the cover " + coverAt, mark.isShown() && mark.getDrawable() != null && !markAt.isEmpty()
                && Math.abs(markAt.centerX() - coverAt.centerX()) <= 1 && Math.abs(markAt.centerY() - coverAt.centerY()) <= 1);
    }

    /** A finger's tap (down, up) in the middle of a view that takes touches itself (a tab of a tab strip). */
    static void touch(View v) throws Exception {
        JobHelper.waitTapGuard();
        Screen.assertTappableAt(v, v.getWidth() / 2f, v.getHeight() / 2f);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        JobHelper.idle();
    }

    /** The device's network: Wi-Fi or mobile data (a device's network has a type name, the test environment's has none). */
    static void network(MainActivity main, int type, String name) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", name);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    /** The part of the view's place that lies on the screen (empty when it is out of sight). */
    static Rect onScreen(View v) {
        Rect r = new Rect();
        return v != null && v.getGlobalVisibleRect(r) ? r : new Rect();
    }

    /** A finger drags the list up by -dy slowly, holds still, and lifts: no fling. */
    static void drag(View list, float dy) {
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, from + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, android.view.MotionEvent.ACTION_MOVE, x, from + dy, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, from + dy, 0));
        JobHelper.idle();
    }

    static Rect at(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }
}
