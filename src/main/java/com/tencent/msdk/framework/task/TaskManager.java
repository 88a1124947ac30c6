/*
 * Drives a repeating native callback: native code calls registerTimer with a period in seconds.
 * That stores the period in the lazily created singleton as milliseconds and starts a
 * java.util.Timer whose task calls runNativeTask. The period, started flag and timer are shared
 * state, so calling stopTimer and then startTimer reuses the last registered period.
 */
package com.tencent.msdk.framework.task;

import com.tencent.msdk.framework.mlog.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务管理
 */
public class TaskManager {

    private int period = 0;
    private boolean started = false;
    private java.util.Timer timer = null;

    public native static void runNativeTask();

    private static volatile TaskManager instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * 在native层注册定时任务时调用，设置间隔并启动定时器，定时调用runNativeTask
     *
     * @param periodSecond 定时任务间隔时间
     */
    public static void registerTimer(int periodSecond) {
        MLog.i("Register TaskManager, period is " + periodSecond + "second");
        // Seconds become milliseconds, so 5 gives 5000.
        getInstance().period = periodSecond * 1000;
        getInstance().startTimer();
    }

    /**
     * 定时任务开始执行
     */
    public void startTimer() {
        // Zero means registerTimer has not run yet.
        if (period == 0) {
            MLog.i("TaskManager has not be register.");
            return;
        }

        if (!started) {
            MLog.i("start TaskManager");
            try {
                timer = new Timer();
                // Delay 0 runs the native task at once, then again period milliseconds after each
                // run; a negative period makes schedule throw, which is logged and leaves started
                // false.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TaskManager.runNativeTask();
                    }
                }, 0, period);
                started = true;
            } catch (Exception e) {
                MLog.e(e);
                return;
            }
        }
    }

    /**
     * 定时任务结束执行
     */
    public void stopTimer() {
        if (timer == null || !started) {
            return;
        }

        MLog.i("stop TaskManager");
        timer.cancel();
        timer = null;
        started = false;
    }
}
