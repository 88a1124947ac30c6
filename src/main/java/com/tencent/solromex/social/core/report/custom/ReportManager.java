/*
 * Tracks timed report tasks by a key built from event name and custom id, and reports either their
 * result or a timeout. startTask stores the item in mTaskMap and schedules a one-shot TimerTask
 * that fires after mLimitTime milliseconds. endTask sends the elapsed time and return code to the
 * speed, return-code and MTA reporters, flags the key in mReportedMap and removes the item, while
 * cancelTask only flags and removes it. When the timer fires, it reports the timeout code unless
 * the item has left the map and its key is flagged. The instance lock guards both maps for the
 * three task methods and the timer thread.
 */
package com.tencent.solromex.social.core.report.custom;

import com.tencent.solromex.social.core.report.isdhabo.IsdReturnCodeReporter;
import com.tencent.solromex.social.core.report.isdhabo.IsdSpeedReporter;
import com.tencent.solromex.social.core.report.mta.MtaReporter;

import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class ReportManager {
    /**
     * Created lazily by getInstance; every later call shares this one instance, its maps and its
     * timer.
     */
    private static ReportManager sInstance;

    /**
     * Holds one running task per key; a second startTask with the same key replaces the earlier
     * item, so a later endTask measures from the newer start time.
     */
    private HashMap<String, ReportTaskItem> mTaskMap;
    /**
     * Set to true when a key is ended or cancelled; the timer check pairs this flag with the task
     * map to judge one specific item.
     */
    private HashMap<String, Boolean> mReportedMap;
    /**
     * A single Timer thread runs every scheduled timeout in turn.
     */
    private Timer mTimer;

    private ReportManager() {
        mTaskMap = new HashMap<>();
        mReportedMap = new HashMap<>();
        mTimer = new Timer();
    }

    public static ReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    /**
     * Cancels the timer and drops queued timeouts; after this, startTask would throw
     * IllegalStateException because a cancelled Timer rejects schedule.
     */
    public void destroy() {
        mTimer.cancel();
        mTimer.purge();
    }

    public synchronized void startTask(ReportTaskItem reportTaskItem) {
        mTaskMap.put(reportTaskItem.getKey(), reportTaskItem);
        // endTask does not cancel this task, so it still runs when the limit passes and must
        // decide for itself whether a timeout report is owed.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An item still current in the task map has not been ended or cancelled; otherwise
                // the reported flag for the key is checked.
                boolean hasReported;
                synchronized (ReportManager.this) {
                    Boolean reported = mReportedMap.get(reportTaskItem.getKey());
                    // Compares against this exact item by identity: if a newer item with the same
                    // key replaced it, the map holds another object and only the flag decides.
                    // Example: started and then ended leaves no map entry and a true flag, so no
                    // timeout is reported.
                    hasReported = mTaskMap.get(reportTaskItem.getKey()) != reportTaskItem && reported != null && reported;
                }
                if (!hasReported) {
                    // A timeout uses the limit time as its cost and is also routed through
                    // handleErrorCode with the item's developer.
                    IsdReturnCodeReporter.report(reportTaskItem.mEventName, ReportUtil.RETURN_CODE_TIMEOUT, reportTaskItem.mLimitTime, 1);
                    ReportUtil.handleErrorCode(reportTaskItem.mEventName, ReportUtil.RETURN_CODE_TIMEOUT, false, reportTaskItem.mDeveloper);
                }
            }
        }, reportTaskItem.mLimitTime);
    }

    public synchronized void endTask(ReportTaskItem item) {
        // The passed item carries only name, custom id and return code; start time and developer
        // come from the stored started item.
        ReportTaskItem startedItem = mTaskMap.get(item.getKey());
        if (startedItem != null) {
            mReportedMap.put(item.getKey(), true);
            // Example: a task started at 1000 ms and ended at 3500 ms gives costTime 2500.
            long costTime = System.currentTimeMillis() - startedItem.mStartTime;
            int returnCode = item.mReturnCode;
            int speedPointId = IsdSpeedReporter.getSpeedPointId(item.mEventName);

            // A speed point is sent only when the event name maps to a positive id.
            if (speedPointId > 0) {
                IsdSpeedReporter.reportCustom("1", String.valueOf(speedPointId), costTime);
            }
            
            IsdReturnCodeReporter.report(item.mEventName, returnCode, costTime, 1);

            // Anonymous Properties subclass filled in an instance initializer; the values go in as
            // boxed Integer and Long.
            MtaReporter.trackCustomEvent(item.mEventName, new Properties() {
                {
                    put("code", returnCode);
                    put("costtime", costTime);
                }
            });

            ReportUtil.handleErrorCode(item.mEventName, returnCode, false, startedItem.mDeveloper);
            // Removing the entry while the flag is set makes the pending timeout skip its report.
            mTaskMap.remove(item.getKey());
        }
    }

    /**
     * Flags and removes the task without sending any report, which also silences the pending
     * timeout; unknown keys are ignored.
     */
    public synchronized void cancelTask(ReportTaskItem item) {
        ReportTaskItem startedItem = mTaskMap.get(item.getKey());
        if (startedItem != null) {
            mReportedMap.put(item.getKey(), true);
            mTaskMap.remove(item.getKey());
        }
    }

}
