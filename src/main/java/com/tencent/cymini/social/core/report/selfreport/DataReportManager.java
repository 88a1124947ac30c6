/*
 * Keeps pending RealmSelfDataReport records in a concurrent map, along with a second map of
 * per-customId sending flags. A lazily created singleton registers with EventBus, where socket
 * connect and disconnect events toggle isNetValid. The constructor and each reconnect post
 * triggerAllReport to ThreadPool, and start runs it directly. That scan skips records flagged as
 * sending and groups the rest into batches for triggerCodeReport. finishReturnCodeReport stamps
 * dr_lasttime in the user preferences.
 */
package com.tencent.cymini.social.core.report.selfreport;

import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.event.network.SocketConnectEvent;
import com.tencent.cymini.social.core.event.network.SocketDisconnectEvent;
import com.tencent.cymini.social.core.report.realm.RealmSelfDataReport;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DataReportManager {
    private static final String TAG = "DataReportManager";

    private static final long REPORT_COUNT_DURATION = 3 * 60 * 1000; // 3分钟
    private static final int REPORT_COUNT_MAX = 100;

    private ConcurrentHashMap<String, RealmSelfDataReport> mDataReportMap;
    /**
     * Keyed by a record's customId. TRUE marks a record that is already being sent; an absent or
     * FALSE entry means the record may be batched.
     */
    private ConcurrentHashMap<String, Boolean> mSendingMap;

    /**
     * Declared volatile because EventBus handlers write it and ThreadPool threads read it. It
     * starts true so the trigger posted by the constructor is not skipped before any connect event
     * arrives.
     */
    private volatile boolean isNetValid;
    private static DataReportManager sInstance;

    private DataReportManager() {
        mDataReportMap = new ConcurrentHashMap<>();
        mSendingMap = new ConcurrentHashMap<>();
        isNetValid = true;
        EventBus.getDefault().register(this);

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                triggerAllReport();
            }
        });
    }

    /**
     * Creates the instance on the first call; that construction registers with EventBus and posts
     * the first trigger.
     */
    public static DataReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataReportManager();
        }
        return sInstance;
    }

    /**
     * Clears the record map and the singleton reference and unregisters from EventBus;
     * mSendingMap remains.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        this.mDataReportMap.clear();
        sInstance = null;
    }

    public void onEvent(SocketConnectEvent event) {
        Logger.e("Outbox", "SocketConnectEvent called");
        // The flag is set before posting so the posted triggerAllReport passes its network check.
        isNetValid = true;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                triggerAllReport();
            }
        });
    }

    public void onEvent(SocketDisconnectEvent event) {
        isNetValid = false;
    }


    public void start() {
        // Runs the scan on the calling thread, unlike the constructor and reconnect triggers,
        // which are posted to ThreadPool.
        triggerAllReport();
    }

    private void triggerAllReport() {
        if (!isNetValid) {
            return;
        }

        List<RealmSelfDataReport> tmpReport = new ArrayList<>();
        for (Map.Entry<String, RealmSelfDataReport> entry : mDataReportMap.entrySet()) {
            // Sending state is looked up by the record's customId, not by its key in
            // mDataReportMap.
            Boolean isSending = mSendingMap.get(entry.getValue().getCustomId());
            if (isSending == null || !isSending) {
                tmpReport.add(entry.getValue());

                // A batch is flushed at 100 items, or once it holds every map entry; any remainder
                // is sent after the loop. Example: 250 idle entries give batches of 100, 100 and 50.
                if (tmpReport.size() >= REPORT_COUNT_MAX || tmpReport.size() == mDataReportMap.size()) { // 批量上报 100个一次
                    List<RealmSelfDataReport> sendDataList = new ArrayList<>();
                    // The batch is copied because tmpReport is cleared and reused right after.
                    sendDataList.addAll(tmpReport);
                    triggerCodeReport(sendDataList);
                    tmpReport.clear();
                }
            }
        }
        if (!tmpReport.isEmpty()) {
            triggerCodeReport(new ArrayList<>(tmpReport));
        }
    }

    private void triggerCodeReport(List<RealmSelfDataReport> dataReports) {
        if (!isNetValid) {
            return;
        }
    }

    public void finishReturnCodeReport(List<RealmSelfDataReport> dataReports) {
        // Null or empty input returns early, so dr_lasttime is written only when at least one
        // record is passed in.
        if (dataReports == null || dataReports.size() == 0) {
            return;
        } else {
            SharePreferenceManager.getInstance().getUserSP().putLong("dr_lasttime", System.currentTimeMillis());
        }

        List<String> idsToRemove = new ArrayList<>();
        for (RealmSelfDataReport dataReport : dataReports) {
            idsToRemove.add(dataReport.getCustomId());
        }
    }

    public void putInDataReport(int srcPageId, int srcPageStayTime, int curPageId,
                                int controlId, int operationType) {
        final String customId = generateCustomId();
    }

    private static String generateCustomId() {
        // Builds the current milliseconds, an underscore and a random number from 0 to 999, so
        // 5000 ms with 42 gives "5000_42".
        Random random = new Random();
        int randomNum = random.nextInt(1000);
        return System.currentTimeMillis() + "_" + randomNum;
    }
}
