/*
 * Entry points for memory monitoring of tagged cases; as the code stands, both start overloads
 * return -1 and complete returns at once, so no state is recorded.
 */
package com.tencent.solromex.social.tools.monitor;

import android.util.SparseArray;

import java.text.NumberFormat;
import java.util.HashMap;

/**
 * 应用内存监控类
 */
public class MemoryMonitor {

    /**
     * Being a static final boolean constant, its value is inlined wherever it is read.
     */
    public static final boolean enable = false;

    private static final String TAG = MemoryMonitor.class.getSimpleName();

    /**
     * 默认的进程内存增长上限
     */
    private static final long DEFAULT_MAX_MEMORY_RAISE = 1024 * 5;

    /**
     * Two-level lookup: a case maps to a SparseArray whose int keys select a Struct.
     */
    private static final HashMap<MemoryMonitorCase, SparseArray<Struct>> records = new HashMap<MemoryMonitorCase, SparseArray<Struct>>();

    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public static class Struct {
        public Struct(long startTimestamp, long startPss, long expectedMemoryRaise) {
            this.startTimestamp = startTimestamp;
            this.startPss = startPss;
            this.expectedMemoryRaise = expectedMemoryRaise;
        }

        long startTimestamp;
        long startPss;
        long expectedMemoryRaise;
    }

    public static int start(MemoryMonitorCase msg) {
        // Passes caseTag 0 to the two-argument form, so it also returns -1.
        return start(msg, 0);
    }

    // 监控已关闭，始终返回 -1
    public static int start(MemoryMonitorCase monitorCase, int caseTag) {
        return -1;
    }


    /**
     * A static synchronized method locks on the MemoryMonitor class object; the empty body accepts
     * any input, null included.
     */
    public synchronized static void complete(MemoryMonitorCase monitorCase, int caseTag) {
    }

}
