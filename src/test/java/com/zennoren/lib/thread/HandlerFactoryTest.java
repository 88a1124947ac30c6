package com.zennoren.lib.thread;

import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HandlerFactoryTest {

    // a named thread that has died is replaced: work posted to it afterwards runs (the start's
    // threadInit waits on handler_thread_normal)
    @Test
    public void aDeadThreadIsReplaced() throws Exception {
        Handler first = HandlerFactory.getHandler(HandlerFactory.THREAD_NORMAL);
        first.getLooper().quit();
        first.getLooper().getThread().join(5000);

        CountDownLatch ran = new CountDownLatch(1);
        HandlerFactory.getHandler(HandlerFactory.THREAD_NORMAL).post(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
