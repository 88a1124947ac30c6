/*
 * Collects PSS memory, a thread summary and CPU usage, then writes them to one Logger line along
 * with how long each measurement took. The async variant only schedules the sync one on
 * ThreadPool.
 */
package com.tencent.solromex.social.core.tools.performance;

import android.os.Debug;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.MonitorWindow.CpuCalculator;
import com.tencent.solromex.social.core.tools.MonitorWindow.ThreadCounter;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

import java.text.NumberFormat;

/**
 * 性能监测
 */
public class PerformanceUtil {


    public static void printAllPerformanceLogAsync() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                printAllPerformanceLogSync();
            }
        }, new RunnableOptions(false, 300));
    }

    private static volatile CpuCalculator sCpuCalculator;
    /**
     * Double-checked locking on a volatile field creates one shared CpuCalculator, so CPU readings
     * keep the same calculator between calls.
     */
    private static CpuCalculator getCpuCalculator() {
        if (sCpuCalculator == null) {
            synchronized (PerformanceUtil.class) {
                if (sCpuCalculator == null) {
                    sCpuCalculator = new CpuCalculator();
                }
            }
        }
        return sCpuCalculator;
    }

    public static void printAllPerformanceLogSync() {
        long startTime = System.currentTimeMillis();

        /** PSS内衬集大小 (按度量单位) */
        long pss = Debug.getPss();
        // Debug.getPss reports kilobytes, and NumberFormat adds locale grouping; for example,
        // 123456 shows as 123,456 in an English locale.
        String cellPss = "PSS: " + NumberFormat.getNumberInstance().format(pss) + " KB";
        long costTime_Pss = System.currentTimeMillis() - startTime;

        /** Thread */
        String cellThread = new ThreadCounter().onGetContent().replaceAll("\n", "  ");
        // Newlines in the thread summary were turned into double spaces so it fits one log line.
        // Each cost is the elapsed time minus the earlier costs: if PSS finishes at 5 ms and the
        // thread count at 17 ms, costTime_Thread is 12.
        long costTime_Thread = System.currentTimeMillis() - startTime - costTime_Pss;

        String cellCpu = "CPU: " + getCpuCalculator().getCpuUsage();

        Logger.i("PerformanceUtil", "printAllPerformanceLog --- \n "
                + cellPss + "\n " + cellThread + "\n " + cellCpu
                + "\ncostTime_Pss = " + costTime_Pss
                + ", costTime_Thread = " + costTime_Thread
                + ", costTime_Cpu = " + (System.currentTimeMillis() - startTime - costTime_Pss - costTime_Thread)
                + ", TotalTime = " + (System.currentTimeMillis() - startTime));
    }
}
