/*
 * Keeps a persisted queue of outgoing requests and hands each one to OutboxHandler, but only while
 * the network is marked valid. putIn stores a model in the database and in the task map on the
 * outbox thread, then schedules trigger, which marks the cached task as sending before the
 * hand-off. finish posts the result on EventBus and then drops the row and the map entry. start
 * loads stored rows into the map on its first call and otherwise re-triggers idle tasks, while a
 * socket disconnect stops new dispatches until doWhenLoginSuccess turns them back on. Separately,
 * it holds per-message and per-article upload progress maps that callers set and read directly.
 */
package com.tencent.solromex.social.core.outbox;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.outbox.OutboxInfoModel;
import com.tencent.solromex.social.core.event.network.SocketDisconnectEvent;
import com.tencent.solromex.social.core.event.user.UserLogoutEvent;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.zennoren.lib.thread.HandlerFactory;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 通用的发件箱
 */
public class Outbox {

    public static final String TAG = "OutBox";
    private static final int defaultMaxAttemptTimes = 0;
    /**
     * Volatile so the double-checked read in getInstance sees a fully built object; destroy sets
     * it back to null, so the next getInstance builds a new outbox.
     */
    private static volatile Outbox instance = null;
    /**
     * Tasks keyed by taskId: trigger dispatches a task only if its entry exists and is idle, and
     * finish removes the entry.
     */
    private final ConcurrentHashMap<Long, OutboxTask> activeTasksMap;
    /**
     * Guards the one-time load of stored rows in start; it belongs to the instance, so a new
     * instance loads again.
     */
    private boolean hasInited = false;

    // 网络是否可用，断开时停止触发发送，登录成功后重新可用并重新触发发送
    private boolean isNetValid = true;

    // 发送数据包的时候，附加数据发送的进度
    // 聊天图片：msgImgUploadProgressMap 以 msgId 为 key 存上传进度，msgImgUploadingMap 以 msgId 为 key 存是否在上传中
    // 文章相关的进度以 articleId 为 key
    private ConcurrentHashMap<Long, Integer> msgImgUploadProgressMap;
    private ConcurrentHashMap<Long, Integer> msgImgUploadingMap;
    private ConcurrentHashMap<Long, Integer> articleImgFakeUploadProgressMap;
    private ConcurrentHashMap<Long, Boolean> articleImgRealUploadProgressMap;
    /**
     * Video progress per articleId, where finishUploadingArticleMedias writes 1f as complete,
     * unlike the 0 to 100 image values.
     */
    private ConcurrentHashMap<Long, Float> videoUploadProgressMap;

    private OutboxInfoModel.OutboxDaoWrapper mDaoWarapper;

    private Outbox() {
        activeTasksMap = new ConcurrentHashMap<>();
        msgImgUploadProgressMap = new ConcurrentHashMap<>();
        msgImgUploadingMap = new ConcurrentHashMap<>();
        articleImgFakeUploadProgressMap = new ConcurrentHashMap<>();
        videoUploadProgressMap = new ConcurrentHashMap<>();
        articleImgRealUploadProgressMap = new ConcurrentHashMap<>();
        // Registration lets the onEvent methods receive logout and socket disconnect events;
        // destroy unregisters.
        EventBus.getDefault().register(this);
        mDaoWarapper = new OutboxInfoModel.OutboxDaoWrapper();
    }

    private static class OutboxTask {
        /**
         * Set true on the outbox thread right before the hand-off to OutboxHandler; in this class
         * it goes back to false only when putIn replaces the entry with a new task.
         */
        public boolean isSending;
        public OutboxInfoModel taskModel;

        public OutboxTask(boolean isSending, OutboxInfoModel taskModel) {
            this.isSending = isSending;
            this.taskModel = taskModel;
        }
    }

    public static Outbox getInstance() {
        if (instance == null) {
            synchronized (Outbox.class) {
                if (instance == null) {
                    instance = new Outbox();
                }
            }
        }
        return instance;
    }

    /**
     * The first call loads every stored row into the map as idle on the outbox thread and then
     * triggers them; later calls trigger idle tasks at once on the calling thread.
     */
    public void start() {
        if (!hasInited) {

            hasInited = true;

            // 放到 outbox 线程执行，不阻塞主线程
            HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
                @Override
                public void run() {

                    List<OutboxInfoModel> list = mDaoWarapper.queryAll();
                    for (OutboxInfoModel model : list) {
                        activeTasksMap.put(model.taskId, new OutboxTask(false, model));
                    }

                    triggerAll();
                }
            });

        } else {
            triggerAll();
        }
    }

    /**
     * 【普通消息】放入发件箱
     *
     * @param task 任务
     */
    public void putIn(RequestTask task) {
        putIn(task, OutboxConstants.OutboxType.REQUEST_NORMAL);
    }

    /**
     * 【特殊消息】放入发件箱，并带有额外的类型
     *
     * @param task 任务
     */
    public void putIn(RequestTask task, int type) {
        // Always enqueued with no delay; callers that need a delay use the model overload.
        OutboxInfoModel taskModel = new OutboxInfoModel(task, null, type);
        putIn(taskModel, 0);
    }

    /**
     * 放入发件箱，交给 outbox 线程处理
     *
     * @param taskModel 任务
     */
    public void putIn(final OutboxInfoModel taskModel, final long delayTime) {

        Logger.i(TAG, "putIn - " + taskModel + " delayTime = " + delayTime);

        // Models without data are dropped after the log line above, with no row and no map entry.
        if (taskModel == null || taskModel.data == null) {
            return;
        }

        // 放到 outbox 线程执行，不阻塞主线程
        HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
            @Override
            public void run() {
                // A negative taskId marks a model not yet stored, and it gets an id that no
                // database row has; a model put in again keeps its id, so insertOrUpdate
                // overwrites its row.
                if (taskModel.taskId < 0) {
                    taskModel.taskId = generateId();
                }

                // Counts every pass through putIn, repeats included, and the count is saved with
                // the row.
                taskModel.attemptTime += 1;

                mDaoWarapper.insertOrUpdate(taskModel);
                // Replacing the entry with an idle task is what lets a model that was already sent
                // be dispatched again.
                activeTasksMap.put(taskModel.taskId, new OutboxTask(false, taskModel));

                trigger(taskModel, delayTime);
            }
        });

    }

    /**
     * 1.删除DB中的相关数据
     * 2.移除MAP中的相关数据
     *
     * @param isSuccess 是否成功
     */
    public void finish(final OutboxInfoModel taskModel, boolean isSuccess) {

        Logger.i(TAG, "finish - " + taskModel + " isSuccess = " + isSuccess);

        // The result events go out first, on the caller's thread; the row and map entry are
        // removed later on the outbox thread.
        if (isSuccess) {
            EventBus.getDefault().post(new OutboxRequestSuccessEvent(taskModel));
        } else {
            EventBus.getDefault().post(new OutboxRequestErrorEvent(taskModel));
        }

        // 放到 outbox 线程执行，不阻塞主线程
        HandlerFactory.getHandler("handler_thread_outbox").post(new Runnable() {
            @Override
            public void run() {
                mDaoWarapper.deleteById(taskModel.taskId);
                activeTasksMap.remove(taskModel.taskId);
            }
        });

    }

    /**
     * 触发所有缓存中的任务
     */
    private void triggerAll() {
        // While the network is marked invalid nothing is scheduled, and stored tasks wait for the
        // next start.
        if (!isNetValid) {
            return;
        }

        // Only idle tasks are scheduled; the runnable checks the flag again because putIn may
        // already have queued the same task.
        for (Map.Entry<Long, OutboxTask> taskEntry : activeTasksMap.entrySet()) {
            if (!taskEntry.getValue().isSending) {
                trigger(taskEntry.getValue().taskModel, 0);
            }
        }
    }

    /**
     * 触发单个Outbox
     *
     * @param delayTime 启动的延迟时间
     */
    private void trigger(final OutboxInfoModel taskModel, final long delayTime) {
        // Checked here to skip posting, and again inside the runnable because a disconnect can
        // arrive while it waits, above all with a delay.
        if (!isNetValid) {
            Logger.i(TAG, "Outbox, trigger --- " + isNetValid);
            return;
        }
        Runnable triggerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isNetValid) {
                    Logger.i(TAG, "Outbox, triggerRunnable --- " + isNetValid);
                    return;
                }

                if (taskModel != null) {

                    // Looking the task up by id skips tasks that finish has removed or that are
                    // already sending, so a task queued twice is handed off once.
                    final OutboxTask cachedTask = activeTasksMap.get(taskModel.taskId);
                    if (cachedTask != null && !cachedTask.isSending) {
                        cachedTask.isSending = true;
                        OutboxHandler.handle(taskModel);
                    } else {
                        Logger.e(TAG, "Outbox, triggerRunnable but cachedTask invalid -" + ((cachedTask != null) ? cachedTask.isSending : "null"));
                    }

                } else {
                    Logger.e(TAG, "Outbox, trigger --- taskModel is not valid!!!");
                }
            }
        };

        if (delayTime > 0) {
            HandlerFactory.getHandler("handler_thread_outbox").postDelayed(triggerRunnable, delayTime);
        } else {
            HandlerFactory.getHandler("handler_thread_outbox").post(triggerRunnable);
        }
    }

    /**
     * 生成不重复的id
     */
    private long generateId() {
        // Example: the clock reads 1000 and rows 1000 and 1001 exist, so the loop returns 1002;
        // only the database is checked, one query per step.
        long timestamp = System.currentTimeMillis();
        while (query(timestamp) != null) {
            timestamp += 1;
        }

        return timestamp;
    }

    /**
     * 根据 taskId 查询任务
     */
    private OutboxInfoModel query(long taskId) {
        return (OutboxInfoModel) mDaoWarapper.query(taskId);
    }

    /*************************  有关于进度收集的方法  ****************************/

    /**
     * 对于一条存在于长连接中的消息，将其图片的上传进度
     *
     * @param msgId    消息的 ID
     * @param progress 进度, 有效值为 0-100
     */
    public void setChatImgProgress(long msgId, int progress) {
        // Overwrites without the max guard used for article progress, so chat progress can go
        // down.
        msgImgUploadProgressMap.put(msgId, progress);
    }

    /**
     * 获取消息的 ID 对应的项的上传进度, 有效值为 0-100
     *
     * @param msgId 消息的 ID
     */
    public int getChatImgUploadProgress(long msgId) {
        // An absent id reads as 0, while the article and video getters return -1 for an absent id.
        int ret = 0;
        if (msgImgUploadProgressMap.containsKey(msgId)) {
            ret = msgImgUploadProgressMap.get(msgId);
        }

        return ret;
    }

    /**
     * 设置消息为上传状态，如果上传完毕也需要删除
     */
    public void setChatImgUploading(long msgId, int state) {
        // The flag is kept in its own map keyed by msgId;
        // getChatImgUploading reads any state above 0 as uploading.
        msgImgUploadingMap.put(msgId, state);
    }

    public boolean getChatImgUploading(long msgId) {
        if (msgImgUploadingMap.containsKey(msgId)) {
            return msgImgUploadingMap.get(msgId) > 0;
        }

        return false;
    }

    /**
     * 完成聊天图片上传
     */
    public void finishUploading(long msgId) {
        // Clears only the uploading flag; the progress value stays until cleanUploadingProgress.
        msgImgUploadingMap.remove(msgId);
    }

    /**
     * 清除聊天图片的上传进度
     */
    public void cleanUploadingProgress(long msgId) {
        msgImgUploadProgressMap.remove(msgId);
    }

    /**
     * 完成文章的图片与视频上传
     */
    public void finishUploadingArticleMedias(long articleId) {
        // Marks completion on both scales: 100 for fake image progress and 1f for video.
        articleImgFakeUploadProgressMap.put(articleId, 100);
        videoUploadProgressMap.put(articleId, 1f);
    }

    public void setVideoProgress(long articleId, float progress) {
        // Keeps the larger value, so progress never moves back; with no entry the old value is -1,
        // so the first call stores the given value unless it is below -1.
        float progressOld = getVideoUploadProgress(articleId);
        videoUploadProgressMap.put(articleId, Math.max(progress, progressOld));
    }

    public float getVideoUploadProgress(long articleId) {
        float progress = -1f;
        if (videoUploadProgressMap.containsKey(articleId)) {
            progress = videoUploadProgressMap.get(articleId);
        }

        return progress;
    }

    /**
     * 设置文章的【假】上传进度，进度只增不减
     */
    public void setArticleImgFakeProgress(long articleId, int progress) {
        // Example: a stored 40 and a new 30 leave 40; a new 70 stores 70.
        int progressOld = getArticleImgFakeUploadProgress(articleId);
        articleImgFakeUploadProgressMap.put(articleId, Math.max(progress, progressOld));
    }

    /**
     * 获取文章的图片上传进度的【假】进度，用于判断是否已经进入真正的上传阶段了
     */
    public int getArticleImgFakeUploadProgress(long articleId) {
        // -1 means no entry yet, which tells an article that never started apart from one at 0.
        int progress = -1;
        if (articleImgFakeUploadProgressMap.containsKey(articleId)) {
            progress = articleImgFakeUploadProgressMap.get(articleId);
        }

        return progress;
    }

    /**
     * 设置文章是否进入【真】正的上传阶段
     */
    public void setArticleImgRealUploading(long articleId, boolean isUploading) {
        articleImgRealUploadProgressMap.put(articleId, isUploading);
    }

    /**
     * 获取文章的图片上传【真】上传进度，当不是上传阶段的时候就返回 false
     */
    public boolean getArticleImgRealUploading(long articleId) {
        if (articleImgRealUploadProgressMap.containsKey(articleId)) {
            return articleImgRealUploadProgressMap.get(articleId);
        } else {
            return false;
        }
    }

    /**
     * 在用户登陆总线上成功之后，才开始执行剩下的逻辑
     */
    public void doWhenLoginSuccess() {
        Logger.e("Outbox", "UserLoginEvent called");
        // Turned on before start, so the triggerAll it runs is not stopped by the network check.
        isNetValid = true;
        start();
    }

    /**
     * 在用户注销的时候，要断开自身的连接
     */
    public void onEvent(UserLogoutEvent event) {
        // Logout tears the instance down, which also unregisters it from EventBus.
        destroy();
    }

    public void onEvent(SocketDisconnectEvent event) {
        // Only blocks new dispatches; tasks already handed to OutboxHandler are not touched and
        // stay marked as sending.
        isNetValid = false;
    }

    /**
     * Clears only the task map and the chat image maps; stored DB rows remain and are loaded again
     * by the next instance's start().
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        activeTasksMap.clear();
        msgImgUploadProgressMap.clear();
        msgImgUploadingMap.clear();
        instance = null;
    }
}
