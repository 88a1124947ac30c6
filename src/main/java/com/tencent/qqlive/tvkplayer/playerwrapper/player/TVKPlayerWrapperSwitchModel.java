/*
 * Tracks pending switch requests of four kinds (definition, self-adaptive definition, audio track
 * and subtitle track) as Task records in one shared SparseArray keyed by task id, each kind driven
 * by its own IModelInternal. A caller first adds a request with driveAddOneNewTask and keeps the
 * returned task id, then reports the video-info outcome and the player outcome for that id through
 * the driveTaskWhen methods. Those calls move a task from state_video_info through state_switching
 * to state_complete. Each step checks by timestamp whether the task is still the newest of its
 * kind: stale tasks are only marked complete, while finishing the newest one removes every task of
 * that kind.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatcher that routes each drive call by type to the model registered in mModels. It also owns
 * the shared mTasks table and the helpers the inner models use to search and prune it. The models
 * are non-static inner classes, so they read and write this instance's mTasks, the static id
 * counter and the static tag directly, without any table of their own.
 */
class TVKPlayerWrapperSwitchModel implements ITVKPlayerLogged, ITVKPlayerRecycled {

    public static final long PRESET_AUDIO_TRACK_OPAQUE = 9999L;
    public static final long PRESET_SUBTITLE_TRACK_OPAQUE = 9998L;

    /**
     * Codes placed in Ret.retCode. ok means the call acted on the task. duplicate means an equal
     * pending request was reused instead of adding a new task. non-existent means the id is not in
     * mTasks, for example because its type was already cleared. not-latest means a newer task of
     * the same type exists, so this one was only marked complete and the caller gets its request
     * back without it taking effect here.
     */
    static final int ret_code_ok = 0;
    static final int ret_code_duplicate_task = 1;
    static final int ret_code_non_existent_task = 2;
    static final int ret_code_not_latest_task = 3;

    /**
     * Task lifecycle values. state_video_info is set right after adding, while the task waits for
     * the video-info result; subtitle tasks skip it. state_switching is set once video info
     * succeeded for the newest task. state_complete is set after any final outcome, or when a task
     * loses to a newer one of its type. Completed tasks stay in mTasks until their type is
     * cleared.
     */
    private static final int state_video_info = 1;
    private static final int state_switching = 2;
    private static final int state_complete = 3;

    /**
     * Returned as Ret.taskId when no task applies. Stored ids come from task_id_base and start at
     * 10001, so the int form of -1 never matches a key in mTasks.
     */
    private static final long task_id_non_exist = -1L;

    /**
     * Switch kinds. Each value is both the key into mModels and the Task.type tag that groups
     * tasks, both when deciding which task is latest and when clear removes a whole kind.
     */
    static final int type_switch_definition = 0;
    static final int type_switch_audio_track = 1;
    static final int type_switch_subtitle_track = 2;
    static final int type_switch_definition_self_adaption = 3;

    /**
     * Static, so ids are unique across every instance in the process, not just within one switch
     * model. incrementAndGet makes the first id 10001, the next 10002, and so on. Ids are held as
     * long in Task and Ret but used as int keys in mTasks.
     */
    private static AtomicInteger task_id_base = new AtomicInteger(10000);

    /**
     * Static tag shared by all instances. logContext overwrites it, so the most recent context set
     * on any instance decides the prefix of every instance's log lines.
     */
    private static String mTag = "TVKPlayer[TVKPlayerWrapper]";
    /**
     * One model per switch type. It is filled once in the constructor, and no code here adds or
     * removes entries afterwards.
     */
    private SparseArray<IModelInternal> mModels;
    /**
     * All live tasks of every type, keyed by the int form of taskId. SparseArray keeps its keys in
     * ascending order, so the index loops below visit tasks from the oldest id to the newest.
     */
    private SparseArray<Task> mTasks;

    /**
     * Registers the four models under their type constants. Passing any other type value to a
     * dispatch method gets null from mModels.get and fails on the forwarded call.
     */
    TVKPlayerWrapperSwitchModel() {
        mModels = new SparseArray<>();
        mModels.put(type_switch_definition, new DefinitionModel());
        mModels.put(type_switch_definition_self_adaption, new SelfAdaptioinDefinitionModel());
        mModels.put(type_switch_audio_track, new AudioTrackMode());
        mModels.put(type_switch_subtitle_track, new SubtitleTrackModel());

        // The initial capacity of five is only a starting size; the SparseArray grows as tasks are
        // put.
        mTasks = new SparseArray<>(5);
    }

    @Override
    public void logContext(TVKPlayerLogContext context) {
        // Replaces the shared static tag with the one derived from the given context, which
        // affects the log output of the inner models as well.
        mTag = TVKPlayerLogContext.commonPlayerTag(context);
    }

    @Override
    public void recycle() {
        clear(type_switch_definition);
        clear(type_switch_audio_track);
        clear(type_switch_subtitle_track);
        clear(type_switch_definition_self_adaption);
        TVKLogUtil.i(mTag, "wrapper models recycle : wrapper switch model recycled");
    }

    /**
     * Forwards to the model for type, which either reuses an equal pending task or stores a new
     * one. The model's Ret carries the task id, the code and the request, but leaves retType at
     * its default 0.
     */
    Ret driveAddOneNewTask(int type, TVKPlayerWrapperInfo.RequestInfo requestInfo) {
        return mModels.get(type).driveAddOneNewTask(requestInfo);
    }


    /**
     * Reports that fetching video info for taskId succeeded. The model promotes the task to
     * state_switching if it is the newest of its type, otherwise marks it complete with
     * ret_code_not_latest_task.
     */
    Ret driveTaskWhenVideoInfoSuccess(int type, long taskId) {
        return mModels.get(type).driveTaskWhenVideoInfoSuccess(taskId);
    }

    /**
     * Reports that fetching video info failed. For the newest task, the model completes it and
     * clears its whole type; a stale task is only marked complete.
     */
    Ret driveTaskWhenVideoInfoFailed(int type, long taskId) {
        return mModels.get(type).driveTaskWhenVideoInfoFailed(taskId);
    }

    /**
     * Reports that the player switch succeeded. For the newest task, the model completes it and
     * clears every task of that type, including older stale ones.
     */
    Ret driveTaskWhenPlayerSuccess(int type, long taskId) {
        return mModels.get(type).driveTaskWhenPlayerSuccess(taskId);
    }

    /**
     * Reports that the player switch failed. It is handled like success, so the newest task
     * completes and its type is cleared, and the caller gets a copy of the request back.
     */
    Ret driveTaskWhenPlayerFailed(int type, long taskId) {
        return mModels.get(type).driveTaskWhenPlayerFailed(taskId);
    }

    /**
     * Looks up a task by id without changing its state or time. Unlike the drive methods, the
     * result also names the task's type in retType.
     */
    Ret retrieveTask(long taskId) {
        return retrieveTaskByTaskId(taskId);
    }


    /**
     * Varargs entry: clears each listed type through its model, which ends in the private
     * clear(int). A call with exactly one int argument resolves to clear(int) instead, because
     * Java only considers varargs overloads when no fixed-arity method fits.
     */
    void clear(int... types) {
        for (int type : types) {
            mModels.get(type).clear();
        }
    }

    /**
     * Removes every task of the given type. The keys are collected first and removed afterwards,
     * because removing inside the index loop would shift later entries down one slot and skip the
     * entry after each removal. The method is synchronized on the outer instance, which is a
     * different monitor from the synchronized model methods that call it.
     */
    private synchronized void clear(int type) {
        List<Integer> removeKeys = new ArrayList<Integer>();
        for (int index = 0; index < mTasks.size(); ++index) {
            if (mTasks.valueAt(index).type == type) {
                removeKeys.add(mTasks.keyAt(index));
            }
        }
        for (int taskId : removeKeys) {
            mTasks.remove(taskId);
        }
    }


    /**
     * A task is latest when no other task of its type has a strictly later time. Example:
     * definition tasks 10001 at time 1000 and 10002 at time 1200 give false for 10001 and true for
     * 10002. If two tasks share the same millisecond, both count as latest. Tasks of other types
     * never affect the result.
     */
    private boolean isLatestTask(Task task) {
        for (int index = 0; index < mTasks.size(); ++index) {
            // Skips the task itself by reference, so it is not compared with its own time.
            if (task == mTasks.valueAt(index)) {
                continue;
            }
            if (task.type == mTasks.valueAt(index).type) {
                if (task.time < mTasks.valueAt(index).time) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same test as isLatestTask, but it returns false at once when the task is not in the given
     * state. driveAddOneNewTask uses it to reuse a waiting duplicate only while that duplicate is
     * still the newest of its type.
     */
    private boolean isLatestTaskWithState(Task task, int state) {
        if (task.state != state) {
            return false;
        }
        for (int index = 0; index < mTasks.size(); ++index) {
            if (task == mTasks.valueAt(index)) {
                continue;
            }
            if (task.type == mTasks.valueAt(index).type) {
                if (task.time < mTasks.valueAt(index).time) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Direct key lookup on the int form of the id. It returns null when the id was never added or
     * when its type has since been cleared.
     */
    private Task findTaskByTaskId(long taskId) {
        return mTasks.get((int) taskId);
    }

    /**
     * Returns the first task of the type whose request the type's model considers equal to info.
     * Because of the ascending key order, the oldest matching id wins when several tasks match. It
     * returns null when nothing matches, including when mTasks is empty.
     */
    private Task findTaskByRequestInfo(int type, TVKPlayerWrapperInfo.RequestInfo info) {
        for (int index = 0; index < mTasks.size(); ++index) {
            Task task = mTasks.valueAt(index);
            // The type is compared first, so each model's isDuplicateTask only ever sees tasks of
            // its own type.
            if (task.type == type && mModels.get(type).isDuplicateTask(task, info)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Builds a Ret for any stored task, whatever its state. A missing id yields retType -1, taskId
     * task_id_non_exist and ret_code_non_existent_task, with no request info.
     */
    private synchronized Ret retrieveTaskByTaskId(long taskId) {
        Task task = mTasks.get((int) taskId);
        if (task == null) {
            Ret ret = new Ret();
            ret.retType = -1;
            ret.taskId = task_id_non_exist;
            ret.retCode = ret_code_non_existent_task;
            ret.retInfo = null;
            return ret;
        }
        Ret ret = new Ret();
        ret.retType = task.type;
        ret.taskId = task.taskId;
        ret.retCode = ret_code_ok;
        // retInfo is the stored request reference held by the task, not the result of copy().
        ret.retInfo = task.info;
        return ret;
    }


    /**
     * Result of every call. retType is set only by retrieveTaskByTaskId. taskId is the task acted
     * on, or task_id_non_exist. retCode is one of the ret_code constants. retInfo is the request
     * stored with the task, or task.info.copy() when the newest task completes.
     */
    static class Ret {
        int retType;
        long taskId;
        int retCode;
        TVKPlayerWrapperInfo.RequestInfo retInfo;
    }

    /**
     * One switch request. type is one of the type_switch constants. time starts as
     * System.currentTimeMillis at creation and is refreshed whenever a duplicate request reuses
     * the task, and it alone decides which task is latest. info holds info.copy() of the request
     * that created the task.
     */
    private static class Task {
        int type;
        long taskId;
        int state;
        long time;
        TVKPlayerWrapperInfo.RequestInfo info;
    }

    /**
     * Per-type behaviour: one add step, four outcome steps keyed by task id, an equality test that
     * findTaskByRequestInfo uses to detect duplicates, and clear for the model's own type. The
     * outcome steps check only whether the task exists and whether it is latest, not its current
     * state.
     */
    private interface IModelInternal {
        Ret driveAddOneNewTask(TVKPlayerWrapperInfo.RequestInfo requestInfo);

        Ret driveTaskWhenVideoInfoSuccess(long taskId);

        Ret driveTaskWhenVideoInfoFailed(long taskId);

        Ret driveTaskWhenPlayerSuccess(long taskId);

        Ret driveTaskWhenPlayerFailed(long taskId);

        /**
         * Receives a task that is already filtered to this model's type, together with the
         * incoming request. Returning true means the pending task can stand in for that request.
         */
        boolean isDuplicateTask(Task model, TVKPlayerWrapperInfo.RequestInfo info);

        void clear();
    }

    /**
     * Audio track switches, where two requests are equal when their audioTrack values match. It
     * follows the same video-info-then-player lifecycle as DefinitionModel, but here only
     * isDuplicateTask and clear are synchronized, each on this model object.
     */
    private class AudioTrackMode implements IModelInternal {

        private AudioTrackMode() {
        }

        @Override
        public Ret driveAddOneNewTask(TVKPlayerWrapperInfo.RequestInfo info) {
            // find duplicate task
            Task duplicateTask = findTaskByRequestInfo(type_switch_audio_track, info);

            // A matching task that is already switching is reused. Its time is refreshed, which
            // makes it the newest audio task, and its id is returned with ret_code_duplicate_task
            // instead of adding a second task.
            if (duplicateTask != null && duplicateTask.state == state_switching) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                // Refreshing the time means any other audio task added in between now fails
                // isLatestTask, so its later outcomes come back as not latest.
                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task track name : " + duplicateTask.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task state : switching");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");

                return ret;
            }

            // A matching task that is still waiting for video info is reused only while it is the
            // newest audio task. Example: track A is added as 10001 at time 1000 and track B as
            // 10002 at time 1200. A new request for A finds 10001, but 1000 < 1200 makes it stale,
            // so a fresh task 10003 is added instead.
            if (duplicateTask != null && isLatestTaskWithState(duplicateTask, state_video_info)) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task track name : " + duplicateTask.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");

                return ret;
            }

            // Reached when a match exists but is either complete, or waiting and stale. The match
            // stays in mTasks, and a new task is added anyway.
            if (duplicateTask != null) {

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task track name : " + duplicateTask.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch audio track model : duplicate task action : add new one");

            } else {

                TVKLogUtil.i(mTag, "switch audio track model : *************************************");
                TVKLogUtil.i(mTag, "switch audio track model : add new task , no duplicate task");

            }

            // New audio tasks start in state_video_info with a fresh id and the current time,
            // which makes them the newest audio task at once.
            Task task = new Task();
            task.type = type_switch_audio_track;
            task.taskId = task_id_base.incrementAndGet();
            task.state = state_video_info;
            // The task stores info.copy() rather than the caller's object, and the Ret below hands
            // back that stored object.
            task.info = info.copy();
            task.time = System.currentTimeMillis();
            // The put uses the int form of the id. Keys do not collide, because task_id_base is
            // shared and atomic.
            mTasks.put((int) task.taskId, task);

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;

            TVKLogUtil.i(mTag, "switch audio track model : new task track name : " + task.info.audioTrack());
            TVKLogUtil.i(mTag, "switch audio track model : new task id : " + task.taskId);
            TVKLogUtil.i(mTag, "switch audio track model : *************************************");

            return ret;
        }

        @Override
        public Ret driveTaskWhenVideoInfoSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch audio track model : **************************************");
                TVKLogUtil.w(mTag, "switch audio track model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : video info success : task not exist");
                TVKLogUtil.w(mTag, "switch audio track model : **************************************");
                return ret;
            }

            // Example: with 10001 at time 1000 and 10002 at time 1200, video info for 10001 marks
            // it complete with code 3, while 10002 keeps waiting for its own result.
            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : video info success : task track name :" + task.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : video info success : task not latest");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");

                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;
            task.state = state_switching;

            TVKLogUtil.i(mTag, "switch audio track model : *************************************");
            TVKLogUtil.i(mTag, "switch audio track model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(mTag, "switch audio track model : video info success : task track name :" + task.info.audioTrack());
            TVKLogUtil.i(mTag, "switch audio track model : video info success : mark to switching");
            TVKLogUtil.i(mTag, "switch audio track model : *************************************");

            return ret;
        }

        @Override
        public Ret driveTaskWhenVideoInfoFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : video info failed : task not exist");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : video info failed : task track name :" + task.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : video info failed : task not latest");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");

                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            // On this path retInfo is task.info.copy(), unlike the stale and promotion paths,
            // which return the stored object.
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch audio track model : *************************************");
            TVKLogUtil.w(mTag, "switch audio track model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(mTag, "switch audio track model : video info failed : task track name :" + task.info.audioTrack());
            TVKLogUtil.w(mTag, "switch audio track model : video info failed : task complete");
            TVKLogUtil.w(mTag, "switch audio track model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch audio track model : *************************************");

            // This is the model's own clear, which removes all audio tasks, including stale ones
            // already marked complete. Any later call with one of those ids gets
            // ret_code_non_existent_task.
            clear();
            return ret;
        }

        @Override
        public Ret driveTaskWhenPlayerSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch audio track model : **************************************");
                TVKLogUtil.w(mTag, "switch audio track model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : player switch success : task not exist");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                return ret;
            }

            // Example: if 10002 is the newest and 10001 reports player success first, 10001 is
            // marked complete with code 3, and 10002 can still finish normally later.
            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : player switch success : task track name :" + task.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : player switch success : task not latest");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.i(mTag, "switch audio track model : *************************************");
            TVKLogUtil.i(mTag, "switch audio track model : player switch success : task id :" + taskId);
            TVKLogUtil.i(mTag, "switch audio track model : player switch success : task track name :" + task.info.audioTrack());
            TVKLogUtil.i(mTag, "switch audio track model : player switch success : task is latest");
            TVKLogUtil.i(mTag, "switch audio track model : player switch success : task complete");
            TVKLogUtil.i(mTag, "switch audio track model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(mTag, "switch audio track model : *************************************");

            // Clearing after success means a newer audio request, if any had been added, would
            // also be dropped. That cannot happen here, because this task passed isLatestTask just
            // above.
            clear();
            return ret;
        }

        @Override
        public Ret driveTaskWhenPlayerFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task not exist");
                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                // On this stale path the returned taskId is task_id_non_exist, while the stale
                // paths of the other outcome methods return the task's own id.
                ret.taskId = task_id_non_exist;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch audio track model : *************************************");
                TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task track name :" + task.info.audioTrack());
                TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task not latest");
                TVKLogUtil.w(mTag, "switch audio track model : **************************************");

                return ret;
            }

            Ret ret = new Ret();
            // Uses the incoming taskId, which equals task.taskId because the lookup matched on it.
            ret.taskId = taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch audio track model : *************************************");
            TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task id :" + taskId);
            TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task track name :" + task.info.audioTrack());
            TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task is latest");
            TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task complete");
            TVKLogUtil.w(mTag, "switch audio track model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch audio track model : *************************************");

            clear();
            return ret;
        }

        @Override
        public synchronized boolean isDuplicateTask(Task task, TVKPlayerWrapperInfo.RequestInfo info) {
            boolean audioTrackTemp = task.info.audioTrack() == null && info.audioTrack() == null;
            audioTrackTemp = audioTrackTemp || (task.info.audioTrack() != null && task.info.audioTrack().equals(info.audioTrack()));

            boolean temp = audioTrackTemp;

            return temp && task.type == type_switch_audio_track;
        }

        @Override
        public synchronized void clear() {
            TVKPlayerWrapperSwitchModel.this.clear(type_switch_audio_track);
        }
    }

    /**
     * Definition switches; every method except isDuplicateTask is synchronized on this model
     * object. Lifecycle: add (state_video_info), then video info success makes the newest task
     * switching, then player success or failure completes it and clears all definition tasks. A
     * video-info failure completes and clears right away.
     */
    private class DefinitionModel implements IModelInternal {

        private DefinitionModel() {
        }

        @Override
        public synchronized Ret driveAddOneNewTask(TVKPlayerWrapperInfo.RequestInfo info) {
            // find duplicate task
            Task duplicateTask = findTaskByRequestInfo(type_switch_definition, info);

            // A matching definition task that is already switching is reused. Its time is
            // refreshed and its id is returned with ret_code_duplicate_task, so repeated taps on
            // the same definition do not start another switch.
            if (duplicateTask != null && duplicateTask.state == state_switching) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : switching");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");

                return ret;
            }

            // A matching task that is waiting for video info is reused only while it is still the
            // newest definition task. A waiting match that has been overtaken by a different
            // request falls through, and a new task is created.
            if (duplicateTask != null && isLatestTaskWithState(duplicateTask, state_video_info)) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");

                return ret;
            }

            // Reached when the match is complete, or waiting and stale. The old task keeps its
            // entry until the type is cleared, and a new task is added below.
            if (duplicateTask != null) {

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : add new one");

            } else {

                TVKLogUtil.i(mTag, "switch definition model : **************************************");
                TVKLogUtil.i(mTag, "switch definition model : add new task , no duplicate task");

            }

            // A new definition task waits for video info and takes the current time, so any older
            // definition task becomes stale from now on.
            Task task = new Task();
            task.type = type_switch_definition;
            task.taskId = task_id_base.incrementAndGet();
            task.state = state_video_info;
            task.info = info.copy();
            task.time = System.currentTimeMillis();
            mTasks.put((int) task.taskId, task);

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;

            TVKLogUtil.i(mTag, "switch definition model : new task def : " + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : new task id : " + task.taskId);
            TVKLogUtil.i(mTag, "switch definition model : **************************************");

            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenVideoInfoSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info success : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            // The state is not checked here, so a result for a task already in state_switching or
            // state_complete is judged only on whether it is the newest task.
            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info success : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : video info success : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;
            // Only the newest task reaches state_switching, and a later equal request then reuses
            // it through the first branch of driveAddOneNewTask.
            task.state = state_switching;

            TVKLogUtil.i(mTag, "switch definition model : **************************************");
            TVKLogUtil.i(mTag, "switch definition model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(mTag, "switch definition model : video info success : task def :" + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : video info success : mark to switching");
            TVKLogUtil.i(mTag, "switch definition model : **************************************");

            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenVideoInfoFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retInfo = null;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            // Example: with 10001 at time 1000 and a newer 10002 at time 1500, a failure for 10001
            // returns code 3 and leaves 10002 untouched.
            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch definition model : **************************************");
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task def :" + task.info.definition());
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task complete");
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch definition model : **************************************");

            // Removes all definition tasks, including the one just completed, so a repeat report
            // for this id returns ret_code_non_existent_task.
            clear();
            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenPlayerSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : ***************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.i(mTag, "switch definition model : **************************************");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task id :" + taskId);
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task def :" + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task is latest");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task complete");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(mTag, "switch definition model : ***************************************");

            // Clears only the plain definition type. Self-adaptive definition tasks live under
            // their own type and are untouched.
            clear();
            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenPlayerFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                // The stale path returns task_id_non_exist as the id, while still carrying the
                // stale task's request in retInfo.
                ret.taskId = task_id_non_exist;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch definition model : **************************************");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task def :" + task.info.definition());
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task is latest");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task complete");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch definition model : **************************************");

            clear();
            return ret;
        }

        @Override
        public boolean isDuplicateTask(Task task, TVKPlayerWrapperInfo.RequestInfo info) {
            boolean temp = task.type == type_switch_definition;
            temp = temp && task.info.definition().equals(info.definition());
            temp = temp && task.info.formatId() == info.formatId();
            temp = temp && task.info.h265Enable() == info.h265Enable();
            temp = temp && task.info.dolbyEnable() == info.dolbyEnable();
            temp = temp && task.info.drmEnable() == info.drmEnable();
            temp = temp && task.info.hdr10Enable() == info.hdr10Enable();
            return temp;
        }

        @Override
        public synchronized void clear() {
            TVKPlayerWrapperSwitchModel.this.clear(type_switch_definition);
        }
    }

    /**
     * Same logic as DefinitionModel, but under type_switch_definition_self_adaption. Its tasks are
     * therefore judged for latest-ness and cleared separately from plain definition tasks, and
     * they never match those as duplicates. Its log lines reuse the definition model prefix.
     */
    private class SelfAdaptioinDefinitionModel implements IModelInternal {

        private SelfAdaptioinDefinitionModel() {
        }

        @Override
        public synchronized Ret driveAddOneNewTask(TVKPlayerWrapperInfo.RequestInfo info) {
            // find duplicate task
            Task duplicateTask = findTaskByRequestInfo(type_switch_definition_self_adaption, info);

            // A matching self-adaptive task that is already switching is reused, with its time
            // refreshed and ret_code_duplicate_task returned.
            if (duplicateTask != null && duplicateTask.state == state_switching) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : switching");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");

                return ret;
            }

            // A waiting match is reused only while no newer self-adaptive task exists. Plain
            // definition tasks do not count against it.
            if (duplicateTask != null && isLatestTaskWithState(duplicateTask, state_video_info)) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");

                return ret;
            }

            // A stale or complete match is left in place, and a new self-adaptive task is added
            // after it.
            if (duplicateTask != null) {

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task def : " + duplicateTask.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : duplicate task state : video info");
                TVKLogUtil.w(mTag, "switch definition model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch definition model : duplicate task action : add new one");

            } else {

                TVKLogUtil.i(mTag, "switch definition model : **************************************");
                TVKLogUtil.i(mTag, "switch definition model : add new task , no duplicate task");

            }

            // New self-adaptive tasks start waiting for video info, under their own type tag.
            Task task = new Task();
            task.type = type_switch_definition_self_adaption;
            task.taskId = task_id_base.incrementAndGet();
            task.state = state_video_info;
            task.info = info.copy();
            task.time = System.currentTimeMillis();
            mTasks.put((int) task.taskId, task);

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;

            TVKLogUtil.i(mTag, "switch definition model : new task def : " + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : new task id : " + task.taskId);
            TVKLogUtil.i(mTag, "switch definition model : **************************************");

            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenVideoInfoSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info success : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info success : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : video info success : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = ret_code_ok;
            // Once switching, an equal request arriving later is answered with this task's id
            // rather than a new one.
            task.state = state_switching;

            TVKLogUtil.i(mTag, "switch definition model : **************************************");
            TVKLogUtil.i(mTag, "switch definition model : video info success : task id :" + task.taskId);
            TVKLogUtil.i(mTag, "switch definition model : video info success : task def :" + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : video info success : mark to switching");
            TVKLogUtil.i(mTag, "switch definition model : **************************************");

            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenVideoInfoFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retInfo = null;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : video info failed : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch definition model : **************************************");
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task id :" + task.taskId);
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task def :" + task.info.definition());
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task complete");
            TVKLogUtil.w(mTag, "switch definition model : video info failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch definition model : **************************************");

            // Clears only self-adaptive tasks, so a pending plain definition switch is kept.
            clear();
            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenPlayerSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : player switch success : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : ***************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.i(mTag, "switch definition model : **************************************");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task id :" + taskId);
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task def :" + task.info.definition());
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task is latest");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task complete");
            TVKLogUtil.i(mTag, "switch definition model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(mTag, "switch definition model : ***************************************");

            // After this clear, further reports for any self-adaptive id get
            // ret_code_non_existent_task.
            clear();
            return ret;
        }

        @Override
        public synchronized Ret driveTaskWhenPlayerFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = task_id_non_exist;
                ret.retCode = ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task not exist");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                // As in the other models, the stale failure path returns task_id_non_exist as the
                // id.
                ret.taskId = task_id_non_exist;
                ret.retInfo = task.info;
                ret.retCode = ret_code_not_latest_task;
                task.state = state_complete;

                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task def :" + task.info.definition());
                TVKLogUtil.w(mTag, "switch definition model : player switch failed : task not latest");
                TVKLogUtil.w(mTag, "switch definition model : **************************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = ret_code_ok;
            task.state = state_complete;

            TVKLogUtil.w(mTag, "switch definition model : **************************************");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task id :" + taskId);
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task def :" + task.info.definition());
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task is latest");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task complete");
            TVKLogUtil.w(mTag, "switch definition model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch definition model : **************************************");

            clear();
            return ret;
        }

        @Override
        public boolean isDuplicateTask(Task task, TVKPlayerWrapperInfo.RequestInfo info) {
            boolean temp = task.type == type_switch_definition_self_adaption;
            temp = temp && task.info.definition().equals(info.definition());
            temp = temp && task.info.formatId() == info.formatId();
            temp = temp && task.info.h265Enable() == info.h265Enable();
            temp = temp && task.info.dolbyEnable() == info.dolbyEnable();
            temp = temp && task.info.drmEnable() == info.drmEnable();
            temp = temp && task.info.hdr10Enable() == info.hdr10Enable();
            return temp;
        }

        @Override
        public synchronized void clear() {
            TVKPlayerWrapperSwitchModel.this.clear(type_switch_definition_self_adaption);
        }
    }

    /**
     * Subtitle track switches, where the subtitle is carried in the request's extraString. Tasks
     * skip video info and are created in state_switching, so only the player outcomes move them
     * on. No method here is synchronized.
     */
    private class SubtitleTrackModel implements IModelInternal {

        private SubtitleTrackModel() {
        }

        @Override
        public Ret driveAddOneNewTask(TVKPlayerWrapperInfo.RequestInfo info) {
            // find duplicate task
            Task duplicateTask = findTaskByRequestInfo(type_switch_subtitle_track, info);

            // Any matching subtitle task, in any state including complete, is reused: its time is
            // refreshed and ret_code_duplicate_task is returned. No second task is added while a
            // match stays in mTasks.
            if (duplicateTask != null) {

                Ret ret = new Ret();
                ret.taskId = duplicateTask.taskId;
                ret.retInfo = duplicateTask.info;
                ret.retCode = ret_code_duplicate_task;

                duplicateTask.time = System.currentTimeMillis();

                TVKLogUtil.w(mTag, "switch subtitle track model : **************************************************************");
                TVKLogUtil.w(mTag, "switch subtitle track model : add new task , duplicate task ");
                TVKLogUtil.w(mTag, "switch subtitle track model : duplicate task subtitle name : " + duplicateTask.info.extraString());
                TVKLogUtil.w(mTag, "switch subtitle track model : duplicate task id : " + duplicateTask.taskId);
                TVKLogUtil.w(mTag, "switch subtitle track model : duplicate task action : don't add new");
                TVKLogUtil.w(mTag, "switch subtitle track model : **************************************************************");

                return ret;
            }

            Task task = new Task();
            task.type = TVKPlayerWrapperSwitchModel.type_switch_subtitle_track;
            task.taskId = TVKPlayerWrapperSwitchModel.task_id_base.incrementAndGet();
            task.state = TVKPlayerWrapperSwitchModel.state_switching; // 无需获取video info直接切换
            task.info = info.copy();
            task.time = System.currentTimeMillis();
            // The new task is the newest subtitle task immediately, so any earlier subtitle
            // request still pending becomes stale.
            mTasks.put((int) task.taskId, task);

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_ok;

            TVKLogUtil.i(mTag, "switch subtitle track model : **********************************");
            TVKLogUtil.i(mTag, "switch subtitle track model : add new task , no duplicate task");
            TVKLogUtil.i(mTag, "switch subtitle track model : new task track name : " + task.info.extraString());
            TVKLogUtil.i(mTag, "switch subtitle track model : new task id : " + task.taskId);
            TVKLogUtil.i(mTag, "switch subtitle track model : **********************************");

            return ret;
        }

        @Override
        public Ret driveTaskWhenVideoInfoSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_ok;
            return ret;
        }

        @Override
        public Ret driveTaskWhenVideoInfoFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info;
            ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_ok;
            return ret;
        }

        @Override
        public Ret driveTaskWhenPlayerSuccess(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = TVKPlayerWrapperSwitchModel.task_id_non_exist;
                ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch success : task not exist");
                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                return ret;
            }

            // Example: subtitle 10005 at time 2000 and 10006 at time 2100; success for 10005
            // returns code 3, and only success or failure for 10006 clears the subtitle type.
            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                ret.taskId = task.taskId;
                ret.retInfo = task.info;
                ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_not_latest_task;
                task.state = TVKPlayerWrapperSwitchModel.state_complete;

                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch success : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch success : task subtitle name :" + task.info.extraString());
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch success : task not latest");
                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                return ret;
            }

            Ret ret = new Ret();
            ret.taskId = task.taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_ok;
            task.state = TVKPlayerWrapperSwitchModel.state_complete;

            TVKLogUtil.i(mTag, "switch subtitle track model : **********************************");
            TVKLogUtil.i(mTag, "switch subtitle track model : player switch success : task id :" + taskId);
            TVKLogUtil.i(mTag, "switch subtitle track model : player switch success : task subtitle name :" + task.info.extraString());
            TVKLogUtil.i(mTag, "switch subtitle track model : player switch success : task is latest");
            TVKLogUtil.i(mTag, "switch subtitle track model : player switch success : task complete");
            TVKLogUtil.i(mTag, "switch subtitle track model : player switch success : task complete , clear tasks");
            TVKLogUtil.i(mTag, "switch subtitle track model : **********************************");

            // Removing all subtitle tasks also drops stale complete ones, which otherwise would
            // keep answering equal requests as duplicates.
            clear();
            return ret;
        }

        @Override
        public Ret driveTaskWhenPlayerFailed(long taskId) {
            Task task = findTaskByTaskId(taskId);
            if (task == null) {
                Ret ret = new Ret();
                ret.taskId = TVKPlayerWrapperSwitchModel.task_id_non_exist;
                ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_non_existent_task;

                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task not exist");
                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                return ret;
            }

            if (!isLatestTask(task)) {
                Ret ret = new Ret();
                // The stale path returns task_id_non_exist as the id, as in the other models'
                // failure handlers.
                ret.taskId = task_id_non_exist;
                ret.retInfo = task.info;
                ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_not_latest_task;
                task.state = TVKPlayerWrapperSwitchModel.state_complete;

                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task id :" + taskId);
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task subtitle name :" + task.info.extraString());
                TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task not latest");
                TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
                return ret;
            }

            Ret ret = new Ret();
            // Uses the incoming taskId, which equals task.taskId because the lookup matched on it.
            ret.taskId = taskId;
            ret.retInfo = task.info.copy();
            ret.retCode = TVKPlayerWrapperSwitchModel.ret_code_ok;
            task.state = TVKPlayerWrapperSwitchModel.state_complete;

            TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");
            TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task id :" + taskId);
            TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task subtitle name :" + task.info.extraString());
            TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task is latest");
            TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task complete");
            TVKLogUtil.w(mTag, "switch subtitle track model : player switch failed : task complete , clear tasks");
            TVKLogUtil.w(mTag, "switch subtitle track model : **********************************");

            clear();
            return ret;
        }

        /**
         * Two empty subtitles (null or "", per TextUtils.isEmpty) count as equal. Otherwise the
         * stored string must be non-empty and equal the new one, so a non-empty stored subtitle
         * never matches an empty request. The type is not checked because findTaskByRequestInfo
         * already filtered by type.
         */
        @Override
        public boolean isDuplicateTask(Task task, TVKPlayerWrapperInfo.RequestInfo info) {
            //字幕信息存储在 info 的 extraString 中
            boolean subtitleTemp = (TextUtils.isEmpty(task.info.extraString()) && TextUtils.isEmpty(info.extraString()));
            subtitleTemp = subtitleTemp || (!TextUtils.isEmpty(task.info.extraString()) && task.info.extraString().equals(info.extraString()));

            boolean temp = subtitleTemp;
            return temp;
        }

        @Override
        public void clear() {
            TVKPlayerWrapperSwitchModel.this.clear(type_switch_subtitle_track);
        }
    }
}
