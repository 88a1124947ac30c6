/*
 * Measures wall-clock phases of a named operation: startTick registers a timer under a tag, tick
 * records the time since the previous tick or since the start, and endTick logs the breakdown,
 * reports it under the event launchapp_tick_result and removes the tag so that it can be started
 * again. The static entry points all act on one lazily created singleton whose methods are
 * synchronized on that instance. Calls must run start, then ticks, then end; ticks and ends for a
 * tag that is not running are ignored.
 */
package com.tencent.solromex;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class TickProfiler {
    private volatile HashMap<String, ProfileItem> profilers = new HashMap<>();

    private TickProfiler() {}

    private static class TickItem{
        public String tag;
        public long useTime;
        public TickItem(String tag, long useTime) {
            this.tag = tag;
            this.useTime = useTime;
        }
    }
    private static class ProfileItem {
        public String tag;
        public volatile long startTime;
        public AtomicLong lastTime = new AtomicLong();
        public Queue<TickItem> tickList = new ConcurrentLinkedQueue<>();
        public ProfileItem(String tag) {
            this.tag = tag;
            this.startTime = getNowTime();
            this.lastTime.set(this.startTime);
        }

        public void addTick(String tickTag) {
            try {
                long now = getNowTime();
                // getAndSet makes each split the time since the previous tick: started at 1000,
                // tick a at 1030 records 30, and tick b at 1100 records 70.
                long useTime = now - lastTime.getAndSet(now);
                tickList.add(new TickItem(tickTag, useTime));
            } catch (Exception e) {
                Logger.i("TickProfiler_" + tag, "add tick error " + tickTag);
                e.printStackTrace();
            }


        }

        public void endTick() {
            // The total runs from the start, so the time after the last tick is not listed as a
            // split; ending at 1150 gives 150 total while the splits sum to 100.
            long useTime = getNowTime() - startTime;
            StringBuilder bld = new StringBuilder();
            bld.append("endTick ================== \n");
            bld.append("Tag:" + tag + "  UseTime:" + useTime + "\n");
            for (TickItem tickItem: tickList) {
                bld.append("\t"+tickItem.tag + " UseTime:" + tickItem.useTime + "\n");
            }
            bld.append(" ================== \n");
            Logger.i("TickProfiler_" + tag, bld.toString());
            reportTickResult(tag, useTime, tickList);
        }

        private long getNowTime() {
            return System.currentTimeMillis();
        }

    }
    private static final class HOLDER {
        private static final TickProfiler instance = new TickProfiler();
    }

    public static TickProfiler getInstance() {
        return TickProfiler.HOLDER.instance;
    }

    public static void startTick(String tag) {
        TickProfiler.getInstance().start(tag);
        Logger.i("TickProfiler_" + tag, "startTick ===");
    }
    public static void tick(String tag, String tickTag) {
        TickProfiler.getInstance().split(tag, tickTag);
    }
    public static void endTick(String tag) {
        TickProfiler.getInstance().end(tag);
    }

    private synchronized void start(String tag) {

        // Starting a tag that is already running keeps the existing timer and only raises the
        // debug crash, so the first start time stands.
        if (profilers.containsKey(tag)) {
            String errorMessage = "could start a started TickProfiler with tag : " + tag;
            IllegalStateException exception = new IllegalStateException(errorMessage);
            Logger.crashIfDebug(exception, errorMessage);
            return;
        }

        ProfileItem item = new ProfileItem(tag);
        profilers.put(item.tag, item);
    }

    private static void reportTickResult(String tag, long totalTime, Collection<TickItem> tickItemCollection) {
        MtaReporter.MtaBuilder builder = MtaReporter.track("launchapp_tick_result");
        // The total goes in under the profiler's own tag, and each split goes in under its tick
        // tag.
        builder.prop(tag, totalTime);
        for (TickItem tickItem: tickItemCollection) {
            builder.prop(tickItem.tag, tickItem.useTime);
        }
        builder.appendExtraInfo(false);
        builder.report();
    }

    private synchronized void end(String tag) {

        ProfileItem item = profilers.get(tag);
        if (item != null) {
            item.endTick();
            // Removal comes after endTick, so the same tag can be started again afterwards.
            profilers.remove(tag);
        }
    }

    /**
     * Silently ignores tags that are not running.
     */
    private synchronized void split(String tag, String tickTag) {
        ProfileItem item = profilers.get(tag);
        if (item != null) {
            item.addTick(tickTag);
        }
    }
}
