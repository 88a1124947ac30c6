/*
 * Collects alarm tasks in memory and sends them in batches of at most five through a remote
 * reporting call, keeping failed ones for a retry. putInTask builds a ReportTask and, on a pool
 * thread, stores it by id. It then sends the task alone when it is high priority or comes from a
 * listed user, or else asks triggerAllTask to flush. triggerAllTask flushes only when the network
 * is up and either five unsent tasks are waiting or thirty minutes have passed since the last
 * batch. Network-up events and triggerTaskIfNecessary also call it. Ids in flight are marked in
 * mSendingMap until finishTask clears them, and finishTask drops tasks only on success.
 */
package com.tencent.solromex.social.core.report.alarm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 汇报汇管理工具，可将异常信息汇报自动生成报表
 */

public class AlarmReportManager {
    private static volatile AlarmReportManager sInstance = null;
    private static final String TAG = "ReportAlarmManager";

    /**
     * Every pending task, keyed by customId; an entry leaves only after a successful report or on
     * destroy.
     */
    private ConcurrentHashMap<String, ReportTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Ids of tasks whose report is in flight; a true value makes triggerAllTask skip that task
     * until finishTask removes the mark.
     */
    private ConcurrentHashMap<String, Boolean> mSendingMap = new ConcurrentHashMap<>();
    /**
     * Wall-clock time of the last batch flush. It is zero until the first flush, so the current
     * time minus zero exceeds thirty minutes and the first flush goes ahead with any number of
     * tasks.
     */
    private long mLastBatchReportTimeStamp;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private final static long TaskReportDuration = 30 * 60 * 1000;  // 30分钟
    private final static int TaskReportCount = 5;   // 任务上报的阈值(5条)

    /**
     * Registering here makes onEvent receive network changes for as long as the instance lives;
     * destroyInternal unregisters.
     */
    private AlarmReportManager() {
        Logger.i(TAG, "new " + "AlarmReportManager");
        EventBus.getDefault().register(this);
    }

    /**
     * 获取单例实例
     * @return
     */
    public static AlarmReportManager getInstance() {
        // Double-checked locking on the volatile field, so only the first callers take the class
        // lock.
        if(sInstance == null) {
            synchronized (AlarmReportManager.class) {
                if(sInstance == null) {
                    sInstance = new AlarmReportManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 销毁单例实例
     */
    public static void destroy() {
        synchronized (AlarmReportManager.class) {
            if (sInstance != null) {
                // The next getInstance call builds a fresh instance, which registers with the
                // EventBus again, with empty maps.
                sInstance.destroyInternal();
                sInstance = null;
            }
        }
    }

    /**
     * 添加一个待上报的任务
     * @param developerName 负责人
     * @param priorityLevel 优先级
     * @param taskName 任务名
     * @param content 任务上报内容
     */
    public void putInTask(final AlarmReportConstants.Developer developerName,
            final AlarmReportConstants.PriorityLevel priorityLevel,
            final AlarmReportConstants.TaskName taskName,
            final String content) {

        // The task is built on the caller's thread, so its id, timestamp and listed-user check
        // reflect the moment of the call; storing and sending run later on the pool.
        final ReportTask reportTask = new ReportTask(developerName, priorityLevel, taskName, content);

        Logger.i(TAG, "putInTask - " + reportTask.toString());

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Holding the manager's monitor serialises this with finishTask and the other
                // triggers, so the scan in triggerAllTask sees a consistent set of sending marks.
                synchronized (AlarmReportManager.this) {
                    mTaskMap.put(reportTask.customId, reportTask);
                    // Urgent tasks and tasks from listed users skip batching; if the network is
                    // down they stay in the map for a later flush.
                    if (reportTask.priorityLevel == AlarmReportConstants.PriorityLevel.High || reportTask.isSelfBoss) {
                        triggerSingleHighPriorityTask(reportTask);
                    } else {
                        triggerAllTask();
                    }
                }
            }
        });
    }

    /**
     * 判断任务触发条件触发任务
     */
    public void triggerTaskIfNecessary() {
        Logger.i(TAG, "triggerTaskIfNecessary");
        // A zero timestamp means no batch has been sent yet.
        if (mLastBatchReportTimeStamp <= 0 ||
                System.currentTimeMillis() - mLastBatchReportTimeStamp >= TaskReportDuration) {
            synchronized (this) {
                triggerAllTask();
            }
        }
    }

    private void destroyInternal() {
        Logger.i(TAG, "destroyInternal");
        EventBus.getDefault().unregister(this);
        mTaskMap.clear();
        mSendingMap.clear();
    }

    // 网络变化后，触发汇报
    public void onEvent(NetworkChangedEvent event) {
        Logger.i(TAG, "NetworkChangedEvent");
        // 网络可用
        if (event.mIsNetAvaliable) {
            // The flush runs as a posted task rather than on the thread that delivers the event.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (AlarmReportManager.this) {
                        triggerAllTask();
                    }
                }
            });
        }
    }

    //高优先级时直接触发执行这个任务
    private void triggerSingleHighPriorityTask(ReportTask reportTask) {
        Logger.i(TAG, "triggerSingleHighPriorityTask - " + NetworkUtil.isNetworkAvailable() + ", customId = " + reportTask.customId);

        // 网络可用
        if (NetworkUtil.isNetworkAvailable()) {
            // Wrapped in a one-item list because triggerTaskReal and finishTask work on lists.
            List<ReportTask> taskList = new ArrayList<>();
            taskList.add(reportTask);
            triggerTaskReal(taskList);
        }
    }


    // 触发执行所有待汇报的任务
    // 满足 未执行任务数量达到TaskReportCount，或者距离上次任务报告已经超过TaskReportDuration,并且网络连接正常情况，才允许触发启动所有任务
    private void triggerAllTask() {
        Logger.i(TAG, "triggerAllTask - " + NetworkUtil.isNetworkAvailable());

        // 网络可用
        if (NetworkUtil.isNetworkAvailable()) {
            // 汇报正在执行的则不执行
            List<ReportTask> toReportedTaskList = new ArrayList<>();
            for (Map.Entry<String, ReportTask> tempItem : mTaskMap.entrySet()) {

                Boolean isSending = mSendingMap.get(tempItem.getValue().customId);
                // 如果正在发送则不必重复发送
                if (isSending != null && isSending == true) {
                    continue;
                }
                toReportedTaskList.add(tempItem.getValue());
            }

            // 如果汇报的任务数量没有达到上限，同时也没有超过上次汇报时间30分钟，则暂不启动上报
            if (toReportedTaskList.size() < TaskReportCount &&
                    System.currentTimeMillis() - mLastBatchReportTimeStamp < TaskReportDuration) {

                Logger.i(TAG, "triggerAllTask but"
                        + ": mTaskMap.size= "
                        + mTaskMap.size()
                        + ", toReportedTaskList.size= "
                        + toReportedTaskList.size()
                        + ", mLastBatchReportTimeStamp= "
                        + mLastBatchReportTimeStamp);
                return;
            }

            // Splits the list into chunks of TaskReportCount. For example, twelve tasks go out as
            // 5, 5 and 2, with the last chunk sent when index reaches the list size.
            List<ReportTask> taskList = new ArrayList<>();
            int index = 0;
            for (ReportTask task : toReportedTaskList) {
                taskList.add(task);
                ++index;
                if(taskList.size() >= TaskReportCount || index == toReportedTaskList.size()) {
                    List<ReportTask> realTaskList = new ArrayList<>();
                    // A copy is passed because taskList is cleared and reused; each callback keeps
                    // its own list for finishTask.
                    realTaskList.addAll(taskList);
                    triggerTaskReal(realTaskList);
                    taskList.clear();
                }
            }

            // Set after all chunks are handed off, so the thirty-minute window restarts here; it
            // stays unchanged when the network is down, the threshold is unmet or a task is sent
            // alone.
            mLastBatchReportTimeStamp = System.currentTimeMillis();
        }
    }

    // 执行任务
    private void triggerTaskReal(final List<ReportTask> taskList) {
        Logger.i(TAG, "triggerTaskReal - " + taskList.size());
        for (ReportTask task : taskList) {
            // Marks are set before the call, so a flush that starts before the response sees these
            // tasks as in flight.
            mSendingMap.put(task.customId, true);
        }

        // 汇报任务
        WechatWorkRobot.reportWechatAlarm(taskList, new IResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.i(TAG, "triggerTaskReal - " + "reportWechatAlarm success " + response);
                // The same list that was marked is passed back, so exactly these ids are cleared.
                AlarmReportManager.this.finishTask(true, taskList);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                Logger.e(TAG, "triggerTaskReal - " + "reportWechatAlarm onError " + errorCode + ", errorMessage = " + errorMsg);
                // On error the tasks stay in mTaskMap with their marks removed, so the next flush
                // retries them.
                AlarmReportManager.this.finishTask(false, taskList);
            }

        });
    }

    // 任务完成后执行,如果成功则删除对应任务，如果失败则保留
    public void finishTask(boolean success, List<ReportTask> taskList) {
        // A null or empty list has no ids to clear.
        if (taskList == null || taskList.size() == 0) {
            return;
        }
        List<String> customIdList = new ArrayList<>();
        for (ReportTask task : taskList) {
            customIdList.add(task.customId);
        }
        synchronized (this) {
            for (int index = 0; index < customIdList.size(); ++index) {
                String customId = customIdList.get(index);
                mSendingMap.remove(customId);
                if (success) {
                    mTaskMap.remove(customId);
                }
            }
        }
    }

    /**
     * The current millisecond count, an underscore and a random value from 0 to 999. Two ids made
     * in the same millisecond are equal when the random parts match, and the later task then
     * replaces the earlier one in mTaskMap.
     */
    public static String generateCustomId() {
        Random random = new Random();
        int randomValue = random.nextInt(1000);
        return System.currentTimeMillis() + "_" + randomValue;
    }

    public static class ReportTask {

        /**
         * Assigned before the constructor body runs.
         */
        public String customId = generateCustomId();

        public AlarmReportConstants.PriorityLevel priorityLevel;
        public AlarmReportConstants.TaskName taskName;
        public AlarmReportConstants.Developer developerName;

        public String content;
        public long timeStamp;
        public boolean isSelfBoss;

        public ReportTask(final AlarmReportConstants.Developer developerName,
                final AlarmReportConstants.PriorityLevel priorityLevel,
                final AlarmReportConstants.TaskName taskName,
                String content) {

            this.taskName = taskName;
            this.priorityLevel = priorityLevel;
            this.developerName = developerName;
            this.timeStamp = TimeUtils.getCurrentServerTime();
            // Checked against the current account each time a task is made.
            this.isSelfBoss = AlarmReportConstants.BOSS_UID_LIST.contains(AccountManager.getInstance().getUserId2());

            // High-priority or listed-user content may keep up to 2000 bytes, others 400. The
            // limit counts bytes in the platform default charset, not characters.
            int maxDisplayLength = AlarmReportConstants.PriorityLevel.High == priorityLevel || isSelfBoss ? 2000 : 400;
            // Null or empty content skips trimming and is stored as given.
            if (!TextUtils.isEmpty(content)) {
                try {
                    // Drops two characters per pass until the byte count fits; for example, 450
                    // ASCII bytes with a 400 limit take 25 passes to reach 400.
                    while (content.getBytes().length > maxDisplayLength) {
                        content = content.substring(0, content.length() - 2);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "parse content error " + content);
                }
            }
            this.content = content;
        }

        @NonNull
        @Override
        public String toString() {
            // Also used for the log line in putInTask.
            return "ReportTask_" + customId + ": " + taskName + ", PriorityLevel." + priorityLevel + ", developerName= " + developerName + ", content= " + content;
        }
    }

}
