/*
 * Queues ISD speed and return-code records in memory and uploads them over HTTP only while the
 * network is Wi-Fi. Each put method creates a record with a generated custom id on the thread
 * pool, stores it and then triggers a pass over all pending records. A pass skips records marked
 * in mSendingMap, marks the ones it sends and hands them to IsdReporter.request. On success a
 * record leaves both maps; on failure only its mark is cleared, so a later pass retries it. Passes
 * also run after construction and whenever a NetworkChangedEvent finds Wi-Fi.
 */
package com.tencent.solromex.social.core.report.isdhabo;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.realm.RealmIsdCodeReport;
import com.tencent.solromex.social.core.report.realm.RealmIsdSpeedReport;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class IsdReportManager {

    private static final String TAG = "IsdReportManager";

    /**
     * 单例，带同步锁
     */
    private static volatile IsdReportManager sInstance;

    // 一次全量发送最大上限
    private static final int SPEED_BATCH_COUNT = 50;
    // 返回码一次性上传8条
    private static final int RETURN_CODE_BATCH_COUNT = 8;

    // 待上报的测速与返回码记录
    private ConcurrentHashMap<String, RealmIsdSpeedReport> mSpeedMap;
    /**
     * Both maps are keyed by custom id, so a record's key equals its getCustomId value, which the
     * finish methods rely on when removing.
     */
    private ConcurrentHashMap<String, RealmIsdCodeReport> mReturnCodeMap;

    // 标记是否有上报线程正在读写（成功或者失败）
    private ConcurrentHashMap<String, Boolean> mSendingMap;

    // 记录当前是否是WIFI状态
    private boolean mIsWifi;

    private IsdReportManager() {
        mSpeedMap = new ConcurrentHashMap();
        mReturnCodeMap = new ConcurrentHashMap();
        mSendingMap = new ConcurrentHashMap();

        // Registering with EventBus routes network changes to onEvent; destroy unregisters.
        EventBus.getDefault().register(this);

        // 判断上报wifi环境
        if (NetworkUtil.getNetworkType() == 3) {
            mIsWifi = true;
        } else {
            mIsWifi = false;
        }

        // 全量发送一下
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Passes hold the instance lock, which serialises them with the put tasks posted
                // to the same pool.
                synchronized (IsdReportManager.this) {
                    triggerAllSpeedReport();
                    triggerAllCodeReport();
                }
            }
        });
    }

    /**
     * Double-checked locking; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static IsdReportManager getInstance() {
        if (sInstance == null) {
            synchronized (IsdReportManager.class) {
                if (sInstance == null) {
                    sInstance = new IsdReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops pending records, unregisters from EventBus and nulls the singleton, so the next
     * getInstance builds a new manager that registers again.
     */
    public void destroy() {
        mSpeedMap.clear();
        mReturnCodeMap.clear();
        EventBus.getDefault().unregister(this);

        sInstance = null;
    }

    public void saveCacheToDB() {
        try {
            long preTime = System.currentTimeMillis();

            long afterTime = System.currentTimeMillis();
            Logger.i(TAG, "saveCacheToDB cost time is " + (afterTime - preTime));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "saveCacheToDB crash happens " + e.getMessage());
        }
    }

    /*
    * 网络变换时，callback
    */
    public void onEvent(NetworkChangedEvent networkChangedEvent) {
        // Network type 3 counts as Wi-Fi, the same test the constructor uses; any other type stops
        // further passes until Wi-Fi returns.
        if (NetworkUtil.getNetworkType() == 3) {
            mIsWifi = true;
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (IsdReportManager.this) {
                        // 触发依次返回码上传
                        triggerAllCodeReport();

                        // 触发全量速度上报
                        triggerAllSpeedReport();
                    }
                }
            });
        } else {
            mIsWifi = false;
        }
    }

    /**
     * 触发全量速度上报
     */
    private void triggerAllSpeedReport() {
        // 流量网络不触发
        if (!mIsWifi) {
            return;
        }

        // count grows only for records actually sent, so in-flight records skipped by the loop
        // don't use up the cap; with 70 idle records, 50 are sent and the loop logs the map size
        // and stops.
        int count = 0;
        final int tmpCount = mSpeedMap.size();
        for (Map.Entry<String, RealmIsdSpeedReport> entry : mSpeedMap.entrySet()) {
            if (count >= SPEED_BATCH_COUNT) {
                Logger.e(TAG, "dev_triggerAllSpeedReport - speed is too much!!! SpeedMapCount is " + tmpCount);
                break;
            }

            Boolean isSending = mSendingMap.get(entry.getValue().getCustomId());
            if (isSending != null && isSending) {
                continue;
            }

            count++;

            // 上报
            triggerSpeedReport(entry.getValue());
        }
    }

    /**
     * 触发单条测速日志上报
     *
     * @param isdSpeedReport 测速上报记录
     */
    private void triggerSpeedReport(RealmIsdSpeedReport isdSpeedReport) {
        // 判断是否为WIFI环境
        if (!mIsWifi) {
            return;
        }

        // Each speed record is sent as its own request to its stored URL; the captured custom id
        // ties the callback back to the record.
        final String customId = isdSpeedReport.getCustomId();

        //1. 标记为发送中
        mSendingMap.put(customId, true);

        //2. 调用上报网络请求
        IsdReporter.request(isdSpeedReport.getReportUrl(), new IResultListener<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                synchronized (IsdReportManager.class) {
                    finishSpeedReport(customId);
                }
            }

            // After a failure the record stays in mSpeedMap and can be picked up by the next pass.
            @Override
            public void onError(int errorCode, String errorMsg) {
                //1. 恢复标志位
                mSendingMap.remove(customId);
            }
        });
    }

    /**
     * 完成速度日志上报，清理本地数据
     *
     * @param customId customId
     */
    public void finishSpeedReport(String customId) {
        // 清理全局数据
        mSpeedMap.remove(customId);
        mSendingMap.remove(customId);
    }

    /**
     * 触发全量返回码上传
     */
    private void triggerAllCodeReport() {
        // 流量网络不触发
        if (!mIsWifi) {
            return;
        }

        // Records are grouped into batches of eight, and a batch is sent only once it is full, so
        // a remainder stays queued. Example: 19 idle records give two requests of 8, and 3 records
        // wait for a later pass.
        List<RealmIsdCodeReport> isdCodeReportList = new ArrayList<>();

        for (Map.Entry<String, RealmIsdCodeReport> entry : mReturnCodeMap.entrySet()) {
            Boolean isSending = mSendingMap.get(entry.getValue().getCustomId());
            if (isSending != null && isSending) {
                continue;
            }

            isdCodeReportList.add(entry.getValue());

            if (isdCodeReportList.size() >= RETURN_CODE_BATCH_COUNT) {
                // The batch is copied because the working list is cleared right after, while the
                // callback still needs its own records.
                List<RealmIsdCodeReport> tmpReportList = new ArrayList<>();
                tmpReportList.addAll(isdCodeReportList);
                // 上报
                triggerCodeReport(tmpReportList);
                isdCodeReportList.clear();
            }
        }
    }

    /**
     * 触发返回码日志上报
     *
     * @param isdCodeReportList 上报日志
     */
    private void triggerCodeReport(List<RealmIsdCodeReport> isdCodeReportList) {
        // Every record in the batch is marked before the single request, so any later pass skips
        // them while it is in flight.
        for (RealmIsdCodeReport isdCodeReport : isdCodeReportList) {
            String customId = isdCodeReport.getCustomId();

            //1. 标记为发送中
            mSendingMap.put(customId, true);
        }

        //2. 调用上报网络请求
        IsdReporter.request(IsdReturnCodeReporter.getReturnCodeReportURL(isdCodeReportList), new IResultListener<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                synchronized (IsdReportManager.class) {
                    finishReturnCodeReport(isdCodeReportList);
                }
            }

            // A failure unmarks every record in the batch; they stay in mReturnCodeMap for a
            // retry.
            @Override
            public void onError(int errorCode, String errorMsg) {
                synchronized (IsdReportManager.class) {
                    //1. 标记发送结束，恢复标志位
                    for (RealmIsdCodeReport codeReport : isdCodeReportList) {
                        String customId = codeReport.getCustomId();
                        mSendingMap.remove(customId);
                    }
                }
            }
        });
    }

    /**
     * 完成返回码上报，清理内存数据
     *
     * @param isdCodeReportList 已上报的日志
     */
    public void finishReturnCodeReport(List<RealmIsdCodeReport> isdCodeReportList) {
        // Null and empty lists are ignored.
        if (isdCodeReportList == null) {
            return;
        }

        // 防越界
        if (isdCodeReportList.size() == 0) {
            return;
        }

        List<String> customIdList = new ArrayList();
        //1. 收集customId
        for (RealmIsdCodeReport tmpIsdCodeReport : isdCodeReportList) {
            customIdList.add(tmpIsdCodeReport.getCustomId());
        }

        //2. 清理内存
        for (int i = 0; i < customIdList.size(); i++) {
            // Removal by custom id relies on the map key matching the record's id.
            String customId = customIdList.get(i);
            mSendingMap.remove(customId);
            mReturnCodeMap.remove(customId);
        }
    }

    /**
     * 放入测速上报任务队列
     *
     * @param reportUrl 上报的URL
     */
    public void putInSpeedReport(final String reportUrl) {
        // The "speed_" prefix keeps these ids apart from return-code ids in the shared
        // mSendingMap; the id is made on the caller's thread, before the record is built on the
        // pool.
        final String customId = "speed_" + generateCustomId();

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                synchronized (IsdReportManager.this) {
                    //1. 新建并update内存数据
                    RealmIsdSpeedReport isdSpeedReport = new RealmIsdSpeedReport();
                    isdSpeedReport.setCustomId(customId);
                    isdSpeedReport.setReportUrl(reportUrl);
                    mSpeedMap.put(customId, isdSpeedReport);

                    //2. 全量触发一下网络更新
                    triggerAllSpeedReport();
                }
            }
        });
    }

    /**
     * 放入返回码上报任务队列
     *
     * @param eventName 事件名
     * @param code      返回码
     * @param time      耗时
     * @param rate      采样率
     */
    public void putInReturnCodeReport(final String eventName, final int code, final long time, final int rate) {
        // The "code_" prefix keeps these ids apart from speed ids in the shared mSendingMap.
        final String customId = "code_" + generateCustomId();

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                synchronized (IsdReportManager.this) {
                    //1. 新建并update内存数据
                    RealmIsdCodeReport isdCodeReport = new RealmIsdCodeReport();
                    isdCodeReport.setCustomId(customId);
                    isdCodeReport.setEventName(eventName);
                    isdCodeReport.setCode(code);
                    isdCodeReport.setCostTime(time);
                    isdCodeReport.setRate(rate);
                    mReturnCodeMap.put(customId, isdCodeReport);

                    //2. 全量触发一下网络更新
                    triggerAllCodeReport();
                }
            }
        });
    }

    /**
     * Joins the current milliseconds with a random value from 0 to 999, giving an id like
     * "<millis>_417".
     */
    public static String generateCustomId() {
        Random random = new Random();
        int randomId = random.nextInt(1000);
        return System.currentTimeMillis() + "_" + randomId;
    }
}
