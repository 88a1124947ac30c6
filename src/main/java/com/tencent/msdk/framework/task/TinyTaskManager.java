/*
 * Uses the same timer scheme as TaskManager but for runNativeTinyTask, with a second gate:
 * registerTimer only records the period, and startTimer does nothing unless needTimer is set.
 * startTask and stopTask pair that flag with starting and stopping the timer. The timer runs only
 * while a period is registered and the task is requested.
 */
package com.tencent.msdk.framework.task;

import com.tencent.msdk.framework.mlog.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轻量定时任务管理，定时调用runNativeTinyTask
 */
public class TinyTaskManager {

    private int period = 0;
    private boolean started = false;
    private java.util.Timer timer = null;
    private boolean needTimer = false;

    /**
     * Native方法
     */
    public native static void runNativeTinyTask();

    private static volatile TinyTaskManager instance;

    public static TinyTaskManager getInstance() {
        if (instance == null) {
            synchronized (TinyTaskManager.class) {
                if (instance == null) {
                    instance = new TinyTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在native层注册定时任务时调用，只设置间隔，不启动定时器
     *
     * @param periodSecond 间隔时间
     */
    public static void registerTimer(int periodSecond) {
        MLog.i("Register TinyTaskManager, period is " + periodSecond + "second");
        // Stores milliseconds only and schedules nothing, so 3 seconds becomes 3000 and waits for
        // startTimer.
        getInstance().period = periodSecond * 1000;
    }

    /**
     * 定时任务开始执行
     */
    public void startTimer() {
        // needTimer is checked first, so without startTask a registered period still starts
        // nothing.
        if (!needTimer) {
            return;
        }

        if (period == 0) {
            MLog.i("TinyTaskManager has not be register.");
            return;
        }

        if (!started) {
            MLog.i("start TinyTaskManager");
            try {
                timer = new Timer();

                // The initial delay equals the period, so with 3000 the first native call comes
                // after three seconds, not at once.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TinyTaskManager.runNativeTinyTask();
                    }
                }, period, period);
                started = true;
            } catch (Exception e) {
                MLog.e(e);
                return;
            }
        }
    }

    /**
     * 任务停止执行
     */
    public void stopTimer() {
        if (timer == null || !started) {
            return;
        }

        MLog.i("stop TinyTaskManager");
        timer.cancel();
        timer = null;
        started = false;
    }

    /**
     * 通过如下开始定时任务
     */
    private void startTask() {
        needTimer = true;
        startTimer();
    }

    /**
     * 通过如下停止定时任务
     */
    private void stopTask() {
        // Clearing the flag before stopping keeps a later startTimer call from restarting the
        // timer.
        needTimer = false;
        stopTimer();
    }
}
