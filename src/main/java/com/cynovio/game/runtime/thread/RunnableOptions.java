/*
 * Per-task settings that NormalThreadPoolExecutor reads when it times a task: whether to skip the
 * slow-task warning and stack capture, and the cost threshold in ms.
 */
package com.cynovio.game.runtime.thread;

/**
 * 线程池任务配置项
 */
public class RunnableOptions {
    /**
     * 是否忽略耗时警告
     */
    public boolean ignoreTimeCostWarning = false;

    /**
     * 耗时操作监控阈值（ms）
     */
    public int timeCostThreshold = 0;

    public boolean withHC = false;

    public RunnableOptions(boolean ignore) {
        this.ignoreTimeCostWarning = ignore;
    }

    /**
     * A warningDuration of 0 or less keeps the executor's 100 ms default.
     */
    public RunnableOptions(boolean ignore, int warningDuration) {
        this.ignoreTimeCostWarning = ignore;
        this.timeCostThreshold = warningDuration;
    }

    public RunnableOptions(boolean ignore, int warningDuration, boolean isWithHC) {
        this.ignoreTimeCostWarning = ignore;
        this.timeCostThreshold = warningDuration;
        this.withHC = isWithHC;
    }
}
