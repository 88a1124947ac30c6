/*
 * Holds per-task settings read by RunnableWrapper: skipping cost warnings and stack capture, a
 * custom cost threshold, and the withHC flag.
 */
package com.zennoren.lib.thread;

public class RunnableOptions {
    public boolean ignoreTimeCostWarning = false;
    /**
     * Zero or less keeps the 100 ms default.
     */
    public int timeCostThreshold = 0;
    public boolean withHC = false;

    public RunnableOptions(boolean ignoreTimeCostWarning) {
        this.ignoreTimeCostWarning = ignoreTimeCostWarning;
    }

    public RunnableOptions(boolean ignoreTimeCostWarning, int warningTimeCost) {
        this.ignoreTimeCostWarning = ignoreTimeCostWarning;
        this.timeCostThreshold = warningTimeCost;
    }

    public RunnableOptions(boolean ignoreTimeCostWarning, int warningTimeCost, boolean withHC){
        this.ignoreTimeCostWarning = ignoreTimeCostWarning;
        this.timeCostThreshold = warningTimeCost;
        this.withHC = withHC;
    }
}
