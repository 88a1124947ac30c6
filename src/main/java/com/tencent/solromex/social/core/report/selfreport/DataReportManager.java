/*
 * Keeps pending self-report records in a concurrent map and tracks the custom ids currently being
 * sent. It follows socket connect and disconnect events from EventBus to decide whether a sending
 * pass may run. The singleton registers with EventBus when created and posts a first pass to
 * ThreadPool. A connect event sets the network flag and posts another pass, while a disconnect
 * only clears the flag. triggerAllReport walks the pending records, skips those marked as sending,
 * and groups the rest into batches of at most REPORT_COUNT_MAX.
 */
package com.tencent.solromex.social.core.report.selfreport;

import com.tencent.solromex.social.core.event.network.SocketConnectEvent;
import com.tencent.solromex.social.core.event.network.SocketDisconnectEvent;
import com.tencent.solromex.social.core.report.realm.RealmSelfDataReport;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安全有序地进行数据上报
 */
public class DataReportManager {

    private static final int REPORT_COUNT_MAX = 100; //上报数据量最大值
    /**
     * 3 * 60 * 1000 is 180000 ms.
     */
    private static final long REPORT_COUNT_DURATION = 3 * 60 * 1000; //每两次上报的时间间隔

    private static final String TAG = "DataReportManager";
    private static DataReportManager sInstance;

    /**
     * The sending check looks up mSendingMap by each record's getCustomId, not by this map's key.
     */
    private ConcurrentHashMap<String, RealmSelfDataReport> mDataReportMap = new ConcurrentHashMap<>(); //存放待上报的数据列表
    private ConcurrentHashMap<String, Boolean> mSendingMap = new ConcurrentHashMap<>();  //正在上报的ID列表

    /**
     * Starts true, so the first pass runs before any socket event. It is volatile because event
     * delivery and ThreadPool tasks read and write it.
     */
    private volatile boolean isNetValid = true; //socket是否已经连接

    /**
     * Created on first call. After destroy, the next call builds a new instance, which registers
     * again and posts a new pass.
     */
    public static DataReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataReportManager();
        }
        return sInstance;
    }

    private DataReportManager() {
        // Registering is what lets the two onEvent methods receive socket events, and destroy
        // undoes it.
        EventBus.getDefault().register(this);
        //如果上次还没清完，则需要继续
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                triggerAllReport();
            }
        });
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        mDataReportMap.clear();
        sInstance = null;
    }

    public void onEvent(SocketConnectEvent event) {
        Logger.e("Outbox", "SocketConnectEvent called");
        isNetValid = true;
        // Posted to ThreadPool so the map walk runs off the thread that delivers the event.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                triggerAllReport();
            }
        });
    }

    public void onEvent(SocketDisconnectEvent event) {
        // Only clears the flag. Pending records stay in the map for the pass after the next
        // connect.
        isNetValid = false;
    }

    public void start() {
        // Runs on the caller's thread, unlike the passes posted by the constructor and the connect
        // handler.
        triggerAllReport();
    }

    /**
     * 待上报列表全部上报
     */
    private void triggerAllReport() {
        //如果网络不可用
        if (!isNetValid) {
            return;
        }

        List<RealmSelfDataReport> reportingList = new ArrayList<>();
        Iterator<Map.Entry<String, RealmSelfDataReport>> iterator = mDataReportMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RealmSelfDataReport> dataReportItem = iterator.next();
            Boolean isSending = mSendingMap.get(dataReportItem.getValue().getCustomId());
            if (isSending != null && isSending) {
                continue;
            }
            reportingList.add(dataReportItem.getValue());
            // A batch is flushed at 100 records, or when it holds as many records as the whole
            // map. With 250 pending and none sending, this gives 100, then 100, and the leftover
            // check below sends the last 50. With 30 pending, all 30 are flushed here.
            if (reportingList.size() >= REPORT_COUNT_MAX || reportingList.size() == mDataReportMap.size()) {
                List<RealmSelfDataReport> currentList = new ArrayList<>();
                // Copied because reportingList is cleared straight after.
                currentList.addAll(reportingList);
                triggerCodeReport(currentList);
                reportingList.clear();
            }
        }
        if (!reportingList.isEmpty()) {
            triggerCodeReport(new ArrayList<>(reportingList));
        }
    }

    /**
     * 触发上报
     */
    private void triggerCodeReport(List<RealmSelfDataReport> reportingList) {
        if (!isNetValid) {
            return;
        }
    }

    /**
     * 上报成功后回调
     */
    public void finishReturnCodeReport(List<RealmSelfDataReport> datas) {
        // Null or empty input returns without updating the stored time.
        if (datas == null || datas.size() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // The time of a successful report is stored in the user preferences under dr_lasttime.
        SharePreferenceManager.getInstance().getUserSP().putLong("dr_lasttime", now);
        List<String> customIdList = new ArrayList<>();
        for (RealmSelfDataReport data : datas) {
            customIdList.add(data.getCustomId());
        }
    }


    public void putInDataReport(int srcPageID, int srcPageStayTime, int curPage, int ctrId, int operationType) {
        generateCustomId();
    }

    /**
     * The id is the current milliseconds, an underscore, and a random number from 0 to 999, for
     * example "123456789_42".
     */
    private static String generateCustomId() {
        Random random = new Random();
        int randomId = random.nextInt(1000);
        long time = System.currentTimeMillis();
        return time + "_" + randomId;
    }
}
