// Stands in for the Monet SDK's TPMonetHandler (the handler of the GL thread): post, and postSync,
// which runs the task on the handler's thread and waits for it (at once when already on it).
package com.tencent.monet.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class TPMonetHandler extends Handler {

    public TPMonetHandler(Looper looper) {
        super(looper);
    }

    public boolean postSync(final Runnable runnable) {
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
            return true;
        }
        final CountDownLatch done = new CountDownLatch(1);
        boolean posted = post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        if (!posted) {
            return false;
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return true;
    }
}
