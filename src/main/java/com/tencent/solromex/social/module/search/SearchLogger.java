package com.tencent.solromex.social.module.search;

import com.tencent.solromex.log.Logger;

/**
 * Times the steps of one search. Each step is stamped with the milliseconds since the previous
 * step and since the search began. logStep writes a step at once; log collects steps until flush
 * writes them as one entry. log(tag, name) begins a new search under a new name.
 */
public class SearchLogger {
    private String tag;
    private String name;
    private long startTime;
    private long lastTime;
    private final StringBuilder steps = new StringBuilder();

    public SearchLogger(String tag, String name) {
        this.tag = tag;
        begin(name);
    }

    private void begin(String name) {
        this.name = name;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        steps.setLength(0);
    }

    private String stamp(String step) {
        long now = System.currentTimeMillis();
        String line = step + " +" + (now - lastTime) + "ms (" + (now - startTime) + "ms)";
        lastTime = now;
        return line;
    }

    public void log(String tag, String name) {
        this.tag = tag;
        begin(name);
    }

    public void log(String step) {
        steps.append('\n').append(stamp(step));
    }

    public void logStep(String step) {
        Logger.i(tag, name + " " + stamp(step));
    }

    public void flush() {
        if (steps.length() > 0) {
            Logger.i(tag, name + steps);
            steps.setLength(0);
        }
    }
}
