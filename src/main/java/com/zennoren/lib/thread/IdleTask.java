/*
 * Runs a Runnable once, either when the calling thread's message queue next goes idle or after
 * timeoutValue ms on the UI thread, whichever comes first. start registers an IdleHandler on the
 * caller's queue and posts the UI timeout. The idle path cancels the timeout, and returning false
 * unregisters the handler. The timeout path removes the handler from the saved queue and then runs
 * the idle path directly. cancel uses the current thread's queue, so it must run on the thread
 * that called start.
 */
package com.zennoren.lib.thread;

import android.os.Looper;
import android.os.MessageQueue;

public class IdleTask {
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {

        @Override
        public boolean queueIdle() {
            ThreadPool.removeUICallback(mTimeOutRunnable);
            mRunnable.run();
            return false;
        }
    };

    private final int mTimeoutValue;

    private final Runnable mRunnable;

    private volatile MessageQueue mQueue;

    public IdleTask(Runnable r, int timeoutValue) {
        mRunnable = r;
        mTimeoutValue = timeoutValue;
    }

    private Runnable mTimeOutRunnable = new Runnable() {

        @Override
        public void run() {
            mQueue.removeIdleHandler(idleHandler);
            idleHandler.queueIdle();
        }
    };

    public void start() {
        mQueue = Looper.myQueue();
        mQueue.addIdleHandler(idleHandler);
        ThreadPool.postUIDelayed(mTimeOutRunnable, mTimeoutValue);
    }

    public void cancel() {
        Looper.myQueue().removeIdleHandler(idleHandler);
        ThreadPool.removeUICallback(mTimeOutRunnable);
    }
}
