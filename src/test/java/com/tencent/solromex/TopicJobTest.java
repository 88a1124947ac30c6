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
 * Job 20 (topics) from the start: the square's topic "#今日上分" (article_tag_conf) opens the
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
        MomentsJobTest.shownText(square.getView(), "#今日上分").performClick();
        MomentTagGroupFragment topic = MomentsJobTest.waitFor(main, MomentTagGroupFragment.class);

        topic.getView().findViewById(R.id.publish_image).performClick();
        MomentsPublishFragment publish = MomentsJobTest.waitFor(main, MomentsPublishFragment.class);
        ((EditText) publish.getView().findViewById(R.id.input_text)).setText("上分成功");
        JobHelper.idle();
        MomentsJobTest.tapRight(publish.getTitleBar());
        JobHelper.waitUntil("the post on the server", () -> articles.postsOf(a.uid).size() == 1);
        assertEquals(1, articles.postsOf(a.uid).get(0).req.getTagId());

        JobHelper.waitUntil("the topic's page again", () -> topic.isResumed());
        MomentsJobTest.shownText(topic.getView(), "最新").performClick();
        JobHelper.waitUntil("the post on the topic's page", () -> MomentsFeedJobTest.shownNode(topic.getView(), "上分成功") != null);
        AppStartTest.screenshot(main, "topic");
        // the topic's name lies below the title bar, the tabs below the name
        View name = topic.getView().findViewById(R.id.tag_name_txt);
        assertTrue(name.getTop() >= topic.getView().findViewById(R.id.title_bar).getBottom());
        assertTrue(topic.getView().findViewById(R.id.tab_view).getTop() >= name.getBottom());
    }
}
