/*
 * Counts down whole ticks on the Handler of the thread that creates it and reports each remaining
 * count to one TickListener. start reports the first count at once, then tickRunnable reposts
 * itself every tickInterval milliseconds until 0 is reported, and stop cancels the pending post.
 */
package com.tencent.solromex.social.module.game.arena;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时
 */

public class ArenaCountdown {

    public static interface TickListener {
        void onTick(int remainSeconds);
    }

    /**
     * Delay between ticks in milliseconds, read each time a tick is posted.
     */
    public int tickInterval = 1000;  //单位ms

    private TickListener listener;

    private int remainingTicks = 0;

    private Handler handler = new Handler(Looper.myLooper());

    public ArenaCountdown() {
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Removing callbacks first keeps a restart from leaving two tick chains. The count drops
     * before the first report: start(3) reports 2 at once, then 1 and 0 one interval apart, while
     * start(1) reports only 0.
     */
    public void start(int maxTicks) {
        handler.removeCallbacks(tickRunnable);

        this.remainingTicks = maxTicks;
        this.remainingTicks--;
        if (listener != null) {
            listener.onTick(remainingTicks);
        }
        if (remainingTicks > 0) {
            handler.postDelayed(tickRunnable, tickInterval);
        }
    }

    public void stop() {
        // Resets the count and removes the pending tick, so no further tick is reported.
        remainingTicks = 0;
        handler.removeCallbacks(tickRunnable);
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingTicks--;
            if (listener != null) {
                listener.onTick(remainingTicks);
            }

            // Decrements before reporting; once 0 has been reported no further tick is posted.
            if (remainingTicks > 0) {
                handler.postDelayed(this, tickInterval);
            }
        }
    };
}
