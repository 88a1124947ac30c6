/*
 * Computes overall CPU usage as a percentage by reading the first line of /proc/stat and comparing
 * its tick counters with those kept from the previous call. The stat file is opened lazily and
 * rewound before each read, so every call sees a fresh snapshot. The first successful call only
 * records a baseline and returns "--". Pause and resume do nothing.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuCalculator implements Monitorable {
    /**
     * Idle and total ticks from the previous sample; zero in either means no baseline has been
     * recorded yet.
     */
    private double lastIdleTime = 0;
    private double lastTotalTime = 0;
    private RandomAccessFile randomAccessFile;

    public CpuCalculator() {

    }

    @Override
    public String onGetContent() {
        return "cpu : " + getCpuUsage();
    }

    private synchronized void initStatFileWhenNecessary() {
        if (randomAccessFile == null) {
            try {
                randomAccessFile = new RandomAccessFile("/proc/stat", "r");
            } catch (FileNotFoundException e) {

            }
        }
    }

    public String getCpuUsage() {
        String info = null;
        initStatFileWhenNecessary();
        if (randomAccessFile != null) {
            try {
                randomAccessFile.seek(0L);
                info = randomAccessFile.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A null line means the file could not be opened or read, so the failure text is returned
        // and the baseline stays unchanged.
        if (info == null) {
            return "获取失败";
        }

        String result = "--";
        try {
            // Splitting on runs of spaces turns the double space after "cpu" into one separator,
            // so toks[0] is the label and toks[1] onward are the counters.
            String[] toks = info.split(" +");
            double idle1 = Double.parseDouble(toks[4]);
            double user1 = Double.parseDouble(toks[1]);
            double nice1 = Double.parseDouble(toks[2]);
            double sys1 = Double.parseDouble(toks[3]);
            double iowait1 = Double.parseDouble(toks[5]);
            double irq1 = Double.parseDouble(toks[6]);
            double softirq1 = Double.parseDouble(toks[7]);
            double stealstolen1 = Double.parseDouble(toks[8]);
            double guest1 = Double.parseDouble(toks[9]);
            double guestnice1 = Double.parseDouble(toks[10]);
            double total1 = user1 + nice1 + sys1 + idle1 + iowait1 + irq1 + softirq1 + stealstolen1 + guest1 + guestnice1;
            if(lastIdleTime != 0 && lastTotalTime != 0) {
                // Busy share is (Δtotal − Δidle) / Δtotal × 100. For example, previous total 1000
                // and idle 800, now total 1100 and idle 870, gives (100 − 70) / 100 × 100 =
                // "30.00%".
                double res = (total1-lastTotalTime-(idle1-lastIdleTime))/(total1-lastTotalTime)*100;
                String resString = String.format("%.2f", res);
                result = resString + "%";
            }
            lastIdleTime = idle1;
            lastTotalTime = total1;
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "获取失败";
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
