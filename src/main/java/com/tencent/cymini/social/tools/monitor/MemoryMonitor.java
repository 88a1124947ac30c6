/*
 * Exposes memory-monitoring entry points tagged by MemoryMonitorCase: start returns a monitor id,
 * always -1 here, and complete takes the case and that id with an empty body. Struct groups a
 * start time, a start PSS value and an expected PSS increase.
 */
package com.tencent.cymini.social.tools.monitor;

import android.util.SparseArray;

import java.text.NumberFormat;
import java.util.HashMap;

public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";
    /**
     * 5 * 1024 = 5120; the trailing note calls this 5 MB, so the unit is KB.
     */
    private static final long DEFAULT_MAX_MEMORY_RAISE = 5 * 1024;//5MB预计使用pss内存
    public static final boolean enable = false;
    private static final HashMap<MemoryMonitorCase, SparseArray<Struct>> records = new HashMap<>();
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();
    public static int start(MemoryMonitorCase monitorCase) {
        return start(monitorCase, 0);
    }

    public static int start(MemoryMonitorCase monitorCase, int forType) {
        return -1;
    }

    public synchronized static void complete(MemoryMonitorCase monitorCase, int monitorId) {

    }

    public static class Struct {
        long startTimestamp;
        long startPss;
        long expectedMemoryRaise;//预计使用的内存增量

        public Struct(long startTimestamp, long startPss, long expectedMemoryRaise) {
            this.startTimestamp = startTimestamp;
            this.startPss = startPss;
            this.expectedMemoryRaise = expectedMemoryRaise;
        }
    }
}
