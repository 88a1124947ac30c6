package com.tencent.solromex;

import android.view.View;
import android.widget.EditText;

import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ArticleArea;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Topics from the start: the square's topic "#今日上分" (article_tag_conf) opens the
 * topic's page; a post made from there carries the topic and the page lists it (1819).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicJobTest {

    @Test
    public void topicPageListsItsPosts() throws Exception {
        MainActivity main = JobHelper.startAndSignIn("topic-a");
        StandInServer.User a = JobHelper.server().userFor("topic-a");
        ArticleArea articles = JobHelper.server().area(ArticleArea.class);
        DiscoveryFragment square = MomentsFeedJobTest.openSquare(main);
        JobHelper.waitUntil("the topic on the square", () -> MomentsJobTest.shownText(square.getView(), "#今日上分") != null);
        // the square's topics and circles are one row: 王者开黑圈 beside #今日上分
        JobHelper.waitUntil("the circle on the square", () -> MomentsJobTest.shownText(square.getView(), "王者开黑圈") != null);
        android.graphics.Rect topicAt = KaiheiRoomJobTest.onScreen(MomentsJobTest.shownText(square.getView(), "#今日上分"));
        android.graphics.Rect circleAt = KaiheiRoomJobTest.onScreen(MomentsJobTest.shownText(square.getView(), "王者开黑圈"));
        assertTrue("王者开黑圈 " + circleAt + " beside #今日上分 " + topicAt, circleAt.top == topicAt.top && circleAt.left >= topicAt.right);
        Screen.click(MomentsJobTest.shownText(square.getView(), "#今日上分"));
        MomentTagGroupFragment topic = MomentsJobTest.waitFor(main, MomentTagGroupFragment.class);

        Screen.click(topic.getView().findViewById(R.id.publish_image));
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText("上分成功");
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        JobHelper.waitUntil("the post on the server", () -> articles.postsOf(a.uid).size() == 1);
        assertEquals(1, articles.postsOf(a.uid).get(0).req.getTagId());

        JobHelper.waitUntil("the topic's page again", () -> topic.isResumed());
        Screen.click(MomentsJobTest.shownText(topic.getView(), "最新"));
        JobHelper.waitUntil("the post on the topic's page", () -> MomentsFeedJobTest.shownNode(topic.getView(), "上分成功") != null);
        AppStartTest.screenshot(main, "topic");
        headReadsInOrderInFromTheEdges(topic.getView());
        // the topic's picture spans the page under the title bar; 发布 floats over the feed, at the page's foot
        android.graphics.Rect picture = KaiheiRoomJobTest.onScreen(topic.getView().findViewById(R.id.tag_bg_image));
        android.graphics.Rect fab = KaiheiRoomJobTest.onScreen(topic.getView().findViewById(R.id.publish_image));
        assertTrue("the picture " + picture + " under the title bar, as wide as the page",
                picture.top >= KaiheiRoomJobTest.onScreen(topic.getView().findViewById(R.id.title_bar)).bottom && picture.width() == topic.getView().getWidth());
        assertTrue("发布 " + fab + " over the feed, inside the page", fab.top >= KaiheiRoomJobTest.onScreen(topic.getView().findViewById(R.id.tab_view)).bottom
                && fab.bottom <= KaiheiRoomJobTest.onScreen(topic.getView()).bottom);
    }

    /**
     * The topic's head reads from its picture down: the name, the circle and intro (when shown), the post count, then
     * the tabs; each of its words at least 8 dp in from both screen edges, as the tabs and the title bar's back are.
     */
    private static void headReadsInOrderInFromTheEdges(View page) {
        StringBuilder wrong = new StringBuilder();
        int[] looked = new int[1];
        View above = page.findViewById(R.id.tag_bg_image);
        for (int id : new int[] {R.id.tag_name_txt, R.id.tag_circle_txt, R.id.tag_desc_txt, R.id.tag_article_num_txt, R.id.tab_view}) {
            View v = page.findViewById(id);
            if (!v.isShown()) {
                continue;
            }
            if (KaiheiRoomJobTest.onScreen(v).top < KaiheiRoomJobTest.onScreen(above).bottom) {
                wrong.append(" ").append(v.getResources().getResourceEntryName(id)).append(" above ").append(above.getResources().getResourceEntryName(above.getId())).append(";");
            }
            above = v;
            if (v instanceof android.widget.TextView) {
                wrong.append(RankJobTest.nearSides(page.getRootView(), v, looked));
            }
        }
        String message = "the topic's head (less than 8 dp off the screen's edges, or out of order):" + wrong;
        assertTrue(message, wrong.length() == 0);
    }
}
