/*
 * Records wall-clock times in one list and their labels in a parallel list at the same indexes;
 * dumpToLog logs each gap between neighbouring splits and the total since the first split.
 */
package com.zennoren.lib.log;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;

/**
 * Collects named time splits from its creation (or reset) and writes them as one line to the log.
 */
public class TimeLog {
    private final String tag;
    private String label;
    private final ArrayList<Long> splits = new ArrayList<>();
    private final ArrayList<String> splitLabels = new ArrayList<>();

    public TimeLog(String tag, String label) {
        this.tag = tag;
        reset(label);
    }

    public void reset(String label) {
        this.label = label;
        splits.clear();
        splitLabels.clear();
        // The unlabelled start split keeps index 0 filled, so dumpToLog can always read
        // splits.get(0); its null label is never printed.
        addSplit(null);
    }

    public void addSplit(String splitLabel) {
        splits.add(System.currentTimeMillis());
        splitLabels.add(splitLabel);
    }

    public void dumpToLog() {
        StringBuilder sb = new StringBuilder(label).append(": begin");
        long first = splits.get(0);
        long now = first;
        // Splits at 100, 130 and 180 ms labelled load and draw give "x: begin, load 30 ms, draw 50
        // ms, end 80 ms"; with only the start split the total is 0.
        for (int i = 1; i < splits.size(); i++) {
            now = splits.get(i);
            sb.append(", ").append(splitLabels.get(i)).append(' ').append(now - splits.get(i - 1)).append(" ms");
        }
        sb.append(", end ").append(now - first).append(" ms");
        Logger.d(tag, sb.toString());
    }
}
