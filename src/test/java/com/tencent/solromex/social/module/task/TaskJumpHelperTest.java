package com.tencent.solromex.social.module.task;

import android.app.Application;

import com.tencent.solromex.social.module.task.event.GlobalSchemeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Task and check-in jumps: what a task's link becomes, when MainActivity may run it at once, which outside schemes may open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskJumpHelperTest {

    private final List<String> posted = new ArrayList<>();

    public void onEvent(GlobalSchemeEvent event) {
        posted.add(event.scheme);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // TaskJumpHelper.postSchemeEvent: a task's bare page name ("shopPage", "?P=taskPage") goes out as a landing link;
    // web and full links pass unchanged; an empty link posts nothing
    @Test
    public void taskLinkIsPostedInLandingForm() {
        TaskJumpHelper.jump("shopPage");
        TaskJumpHelper.jump("?P=taskPage");
        TaskJumpHelper.jump("https://act.example/a?b=1");
        TaskJumpHelper.jump("solromex://landing?P=newcheckin");
        TaskJumpHelper.jump("");
        TaskJumpHelper.jump(null);
        List<String> expected = new ArrayList<>();
        expected.add("solromex://landing?P=shopPage");
        expected.add("solromex://landing?P=taskPage");
        expected.add("https://act.example/a?b=1");
        expected.add("solromex://landing?P=newcheckin");
        assertEquals(expected, posted);
    }

    // shouldJumpImmediately (MainActivity.onEventMainThread(GlobalSchemeEvent) while its state is saved):
    // links that open a page or a web address must wait; report-only links run at once
    @Test
    public void pageOpeningLinksWaitForTheForeground() {
        assertFalse(TaskJumpHelper.shouldJumpImmediately("taskPage"));
        assertFalse(TaskJumpHelper.shouldJumpImmediately("solromex://landing?P=shopPage"));
        assertFalse(TaskJumpHelper.shouldJumpImmediately("https://act.example/a"));
        assertTrue(TaskJumpHelper.shouldJumpImmediately("solromex://landing?pushId=7"));
        assertTrue(TaskJumpHelper.shouldJumpImmediately(""));
    }

    // isSupportedThirdScheme (browser links): only the listed app schemes may open another app; web and unknown schemes may not
    @Test
    public void onlyWhitelistedSchemesMayLeaveTheApp() {
        assertTrue(TaskJumpHelper.isSupportedThirdScheme("weixin://dl/business", false));
        assertTrue(TaskJumpHelper.isSupportedThirdScheme("solromex://landing?P=taskPage", false));
        assertFalse(TaskJumpHelper.isSupportedThirdScheme("evilpay://charge?amount=1", false));
        assertFalse(TaskJumpHelper.isSupportedThirdScheme("intent://x#Intent;scheme=evil;end", false));
        assertFalse(TaskJumpHelper.isSupportedThirdScheme("https://act.example/a", false));
        assertFalse(TaskJumpHelper.isSupportedThirdScheme("", false));
    }
}
