/*
 * Runs repeating, id-keyed timers per fragment that tick only while that fragment counts as
 * visible, all driven by one delayed runnable on a shared handler thread. Callers get a
 * FragmentTasks through with(fragment), then schedul, reset or unSchedul tasks and report
 * visibility through visible(). These calls only queue work and post a message; the handler
 * callback on the worker thread applies it, moving pending tasks into the per-fragment queue and
 * re-sorting the queue of visible fragments. interval() posts FinalRunnable for the smallest
 * remaining interval, and each run subtracts the elapsed time from visible tasks, fires those
 * reaching zero and reschedules. curMillSec records when the current countdown began, so a change
 * mid-countdown first settles the time already spent.
 */
package com.tencent.cymini.social.core.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.cymini.env.Env;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.zennoren.lib.thread.HandlerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 只在fragment可见的时候才会触发的定时任务
 */

public class VisibleTimerTask {

    private static String TAG = "TimingTask";

    /**
     * Fragments registered through with() until their last task is gone or releaseAll runs. It is
     * a ConcurrentHashMap because with() runs on the caller's thread while the handler thread
     * reads and removes entries.
     */
    private Map<Fragment, FragmentTasks> taskMap;
    /**
     * FragmentTasks of fragments reported visible, ordered so the one whose head task has the
     * least remaining time comes first. A PriorityQueue does not reorder when intervals change in
     * place, so entries are removed and re-offered after each change.
     */
    private PriorityQueue<FragmentTasks> visibleFragmentTasks;

    private static final int DEFAULT_CAPACITY = 7;
    /**
     * Scratch list reused by FinalRunnable to re-offer fragments whose task order changed; it is
     * cleared after each use.
     */
    private List<FragmentTasks> reAdd = new ArrayList<>();

    private Handler intervalHandler;
    private FinalRunnable runnable;
    private static final String TOKEN = "12343223543123";
    /**
     * The two codes live in different fields: arg1 marks a message as a timer update and arg2
     * marks it as a visibility change, so equal values do not clash.
     */
    private static final int MESSAGE_UPDATE = 5;
    private static final int MESSAGE_ACTIVE_UPDATE = 5;

    /**
     * Creating the handler here gives every FragmentTasks made by with() a non-null handler to
     * post to.
     */
    private VisibleTimerTask() {
        intervalHandler = ensureHandler();
        runnable = new FinalRunnable(0);
    }

    /**
     * Lazy holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation guarantees it is constructed once.
     */
    private static final class Holder {
        public static final VisibleTimerTask INSTANCE = new VisibleTimerTask();
    }

    public static final VisibleTimerTask getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Uptime in milliseconds at which the current countdown was posted, or -1 when none is
     * running. interval() uses it to charge elapsed time before rescheduling.
     */
    private long curMillSec = -1;

    /**
     * The single timer runnable. Its time is how many milliseconds to subtract from the visible
     * tasks when it runs: either the head interval it was posted with, or the elapsed time
     * measured by interval().
     */
    private class FinalRunnable implements Runnable {
        FinalRunnable(long times) {
            time = times;
        }


        public void setTime(long times) {
            time = times;
        }

        private long time;

        @Override
        public void run() {

            // The initial time of 0 makes a run do nothing beyond rescheduling.
            if (visibleFragmentTasks != null && time > 0) {
                Iterator<FragmentTasks> tasks = visibleFragmentTasks.iterator();
                while (tasks.hasNext()) {
                    FragmentTasks fragmentTask = tasks.next();
                    // doJobOnce returns true when some task fired and was put back, so this
                    // fragment's position in the queue may be stale and it is pulled out for
                    // re-offering.
                    boolean shouldReAdd = fragmentTask.doJobOnce(time);
                    if (shouldReAdd) {
                        reAdd.add(fragmentTask);
                        tasks.remove();
                    }
                }

                // Re-offering after the loop rather than inside it keeps the iterator from meeting
                // an entry twice; fragments that became hidden meanwhile stay out.
                if (reAdd.size() > 0) {
                    for (FragmentTasks task : reAdd) {
                        if (task.active) {
                            visibleFragmentTasks.offer(task);
                        }
                    }
                    reAdd.clear();
                }
            }
            // Clearing the start mark makes the following interval() post a fresh countdown
            // instead of charging elapsed time again.
            curMillSec = -1;
            interval();
        }
    }

    private Handler ensureHandler() {
        if (intervalHandler == null) {
            // Timer bookkeeping and FinalRunnable runs happen on the handler_thread_normal looper;
            // schedule and visibility changes posted by FragmentTasks are applied in this
            // callback.
            intervalHandler = new Handler(HandlerFactory.getHandler("handler_thread_normal").getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null) {
                        // A fragment with no entry still triggers interval(), but the message is
                        // reported as unhandled.
                        if (msg.arg1 == MESSAGE_UPDATE && msg.obj instanceof Fragment) {
                            ensureTaskMap();
                            FragmentTasks tasks = taskMap.get(msg.obj);
                            if (tasks != null) {
                                if (msg.arg2 == MESSAGE_ACTIVE_UPDATE) {
                                    //可见性发生改变的处理
                                    ensureQueue();
                                    if (tasks.active) {
                                        //可见
                                        if (tasks.tasks != null && tasks.tasks.size() > 0) {
                                            // Take the fragment out, let interval() charge the
                                            // time already spent to the fragments still queued,
                                            // and only then add it back. This way time that passed
                                            // while it was hidden is not taken off its tasks.
                                            removeFromVisibleTask(tasks);
                                            interval();
                                            visibleFragmentTasks.offer(tasks);
                                        } else {
                                            // Becoming visible with no tasks leaves it out of the
                                            // queue and returns before interval() and
                                            // addTaskActually.
                                            return true;
                                        }
                                    } else {
                                        //不见
                                        boolean isRemove = visibleFragmentTasks.remove(tasks);
                                        // A fragment that was not queued needs no rescheduling.
                                        // Otherwise, an emptied queue drops the start mark so the
                                        // next countdown starts fresh.
                                        if (!isRemove) {
                                            return true;
                                        } else {
                                            if (visibleFragmentTasks.size() == 0) {
                                                curMillSec = -1;
                                            }
                                        }

                                    }
                                } else {
                                    ensureQueue();
                                    if (tasks.tasks != null) {
                                        // With a head task present, remove and re-offer to move
                                        // this fragment to the spot its current head interval
                                        // calls for, leaving it out while hidden.
                                        Task head = tasks.tasks.peek();
                                        if (head != null) {
                                            visibleFragmentTasks.remove(tasks);
                                            if (tasks.active)
                                                visibleFragmentTasks.offer(tasks);
                                        } else {
                                            // Nothing queued and nothing pending means the
                                            // fragment has no timers left, so its entry is dropped
                                            // and its state released; a later with() creates a new
                                            // FragmentTasks.
                                            if (tasks.needAddTasks == null || tasks.needAddTasks.size() == 0) {
                                                removeFromVisibleTask(tasks);
                                                taskMap.remove(msg.obj);
                                                tasks.releaseAll();
                                            }
                                        }
                                    } else {
                                        if (tasks.needAddTasks == null || tasks.needAddTasks.size() == 0) {
                                            removeFromVisibleTask(tasks);
                                            taskMap.remove(msg.obj);
                                            tasks.releaseAll();
                                        }
                                    }
                                }
                                // Reschedule the countdown, then move pending tasks in.
                                // addTaskActually posts another update when it added any, so the
                                // re-sorting above runs again with the new tasks in place.
                                interval();
                                tasks.addTaskActually();
                                return true;
                            } else {
                                interval();
                                return false;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        return intervalHandler;
    }


    /**
     * Whenever a fragment leaves the queue and the queue becomes empty, no countdown is
     * meaningful, so the start mark is cleared.
     */
    private void removeFromVisibleTask(FragmentTasks tasks) {
        visibleFragmentTasks.remove(tasks);
        if (visibleFragmentTasks.size() == 0) {
            curMillSec = -1;
        }
    }

    /**
     * Cancels any posted run, then restarts the countdown for the head fragment's head task. If a
     * countdown was already running, the elapsed time is charged at once by running FinalRunnable
     * inline, which ends by calling interval() again with the mark cleared. Example: a countdown
     * posted at uptime 10000 and a change at 10400 runs FinalRunnable with 400, cutting each
     * visible task's remaining interval by 400. It then posts a new delay equal to the smallest
     * remaining interval.
     */
    private void interval() {
        ensureHandler();
        ensureQueue();
        if (intervalHandler != null) {
            intervalHandler.removeCallbacks(runnable);
        }
        if (visibleFragmentTasks != null) {
            FragmentTasks minimalTask = visibleFragmentTasks.peek();
            if (minimalTask != null && minimalTask.tasks != null) {
                if (curMillSec > 0) {
                    long elapsed = SystemClock.uptimeMillis() - curMillSec;
                    // An elapsed time of 0 falls through and restarts the countdown without
                    // charging anything.
                    if (elapsed > 0) {
                        runnable.setTime(elapsed);
                        runnable.run();
                        return;
                    }
                }
                curMillSec = SystemClock.uptimeMillis();
                Task task = minimalTask.tasks.peek();
                if (task != null) {
                    long interval = task.interval;
                    runnable.setTime(interval);
                    if (intervalHandler != null) {
                        intervalHandler.postDelayed(runnable, interval);
                    }
                }
            }
        }
    }

    /**
     * Returns the existing FragmentTasks for this fragment, or creates and registers one; returns
     * null for a null fragment. The map keeps the fragment until its tasks are gone or releaseAll
     * runs.
     */
    public FragmentTasks with(Fragment fragment) {
        if (fragment == null) {
            return null;
        }

        FragmentTasks task;
        ensureTaskMap();
        task = taskMap.get(fragment);
        if (task == null) {
            task = FragmentTasks.obtain(fragment, intervalHandler);
            taskMap.put(fragment, task);
        }
        return task;
    }

    private void ensureTaskMap() {
        if (taskMap == null) {
            taskMap = new ConcurrentHashMap<>();
        }
    }

    /**
     * Drops all timers: it releases each FragmentTasks in the visible queue, clears the queue,
     * cancels the pending run and forgets all fragments. Registered fragments outside the visible
     * queue are removed from the map without their own releaseAll.
     */
    public void releaseAll() {
        curMillSec = -1;
        if (intervalHandler != null) {
            if (visibleFragmentTasks != null) {
                for (FragmentTasks tasks : visibleFragmentTasks) {
                    tasks.releaseAll();
                }
                visibleFragmentTasks.clear();
            }
            if (intervalHandler != null) {
                intervalHandler.removeCallbacks(runnable);
            }

            if (taskMap != null) {
                taskMap.clear();
            }
        }

    }

    private void ensureQueue() {
        if (visibleFragmentTasks == null) {
            // Fragments with no head task sort ahead; otherwise the fragment whose head task has
            // the smaller remaining interval comes first.
            visibleFragmentTasks = new PriorityQueue<>(DEFAULT_CAPACITY, new Comparator<FragmentTasks>() {

                @Override
                public int compare(FragmentTasks o1, FragmentTasks o2) {
                    Task task1 = null, task2 = null;

                    if (o1.tasks != null) {
                        task1 = o1.tasks.peek();
                    }

                    if (o2.tasks != null) {
                        task2 = o2.tasks.peek();
                    }

                    if (task1 == null) {
                        return -1;
                    } else if (task2 == null) {
                        return 1;
                    } else {
                        return task1.interval > task2.interval ? 1 : -1;
                    }
                }
            });
        }
    }

    public void onKaiheiPersonalDialogShow() {
        if (visibleFragmentTasks != null) {
            ArrayList<FragmentTasks> tasks = new ArrayList<>();
            if (taskMap != null) {
                tasks.addAll(taskMap.values());
            }
            for (FragmentTasks task : tasks) {
            }
        }
    }

    public void onKaiheiPersonalDialogHide() {
        if (taskMap != null) {
            Iterator<Map.Entry<Fragment, FragmentTasks>> iterator = taskMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Fragment fragment = iterator.next().getKey();
            }
        }
    }

    /**
     * Per-fragment timer state. tasks holds scheduled tasks sorted by remaining interval,
     * needAddTasks collects newly scheduled tasks until the handler thread moves them in, and
     * active is the visibility last reported through visible().
     */
    public static class FragmentTasks {

        private Fragment fragment;
        private Handler intervalHandler;
        private PriorityBlockingQueue<Task> tasks;
        private List<Task> reAdd = new ArrayList<>();
        /**
         * A Vector, and locked in addTaskActually, because schedul adds to it from caller threads
         * while the handler thread drains it.
         */
        private List<Task> needAddTasks = new Vector<>();
        private boolean active;
        private boolean activeCall = false;
        private long minTime = -1;

        public static FragmentTasks obtain(Fragment fragment, Handler intervalHandler) {
            return new FragmentTasks(fragment, intervalHandler);
        }

        private FragmentTasks(Fragment fragment, Handler intervalHandler) {
            this.fragment = fragment;
            this.intervalHandler = intervalHandler;
        }

        /**
         * Charges millSec to each task of a visible fragment, or of a BaseFragment that asks for
         * timers while hidden. It fires each task whose remaining interval reaches zero or below
         * and resets it to its source interval. Example: tasks at 1000 and 3000 charged 1000 leave
         * the first firing and restarting at 1000, while the second drops to 2000. Returns true
         * only when some fired task was put back.
         */
        private boolean doJobOnce(long millSec) {
            if (fragment != null && (fragment.getUserVisibleHint()
                    || (fragment instanceof BaseFragment && ((BaseFragment) fragment).needTimerWhenInVisible()))
                    && tasks != null) {
                Iterator<Task> iterator = tasks.iterator();

                while (iterator.hasNext()) {
                    Task task = iterator.next();
                    task.interval -= millSec;
                    if (task.interval <= 0) {
                        //执行任务
                        task.run();
                        boolean stillScheduled = tasks.contains(task);
                        // Removed then re-offered unless unscheduled while running, since a
                        // PriorityBlockingQueue does not reorder on in-place changes.
                        iterator.remove();
                        // Overshoot is not carried over: a task charged 1200 against a remaining
                        // 1000 restarts at its full source interval.
                        task.interval = task.sourceInterval;
                        if (stillScheduled) {
                            reAdd.add(task);
                        }
                    }
                    if (minTime > task.interval) {
                        minTime = task.interval;
                    }
                }

                if (reAdd.size() > 0) {
                    for (Task task : reAdd) {
                        tasks.offer(task);
                    }
                    reAdd.clear();
                    return true;
                }
                return false;
            }
            // A hidden fragment's tasks are not charged, so their remaining intervals stay frozen.
            return false;
        }

        /**
         * Only an actual change posts a message; the handler then adds the fragment to, or removes
         * it from, the visible queue.
         */
        public void visible(boolean visible) {
            if (active != visible) {
                active = visible;
                Message message = updateMessage(true);
                intervalHandler.sendMessage(message);
            }

        }

        /**
         * Shorthand for a task that fires on its first expiry.
         */
        public void schedul(String id, long interval, Runnable runnable) {
            if (runnable == null) {
                return;
            }
            schedul(id, interval, true, runnable);
        }

        /**
         * Queues a task that fires every interval milliseconds under this fragment's visibility
         * rule; it reaches the queue only once the handler thread processes the posted update.
         * Tasks are equal by id, so a scheduled or pending task with the same id is replaced and
         * its countdown restarts. With runOnFirstTime false, the first expiry is swallowed and the
         * runnable first runs after two intervals.
         */
        public void schedul(String id, long interval, boolean runOnFirstTime, Runnable runnable) {
            if (runnable == null) {
                return;
            }
            Task task = new Task(id, interval, runnable, fragment);
            task.runOnFirstTime = runOnFirstTime;
            ensurePriorityQueue();
            tasks.remove(task);
            needAddTasks.remove(task);
            needAddTasks.add(task);
            Message message = updateMessage(false);
            intervalHandler.sendMessage(message);
        }


        /**
         * Only the working interval is lengthened, so the first expiry comes after interval plus
         * delay and later ones every interval. For example, interval 1000 with delay 500 fires at
         * 1500, 2500, 3500.
         */
        public void schedulDelay(String id, long interval, long delay, Runnable runnable) {
            if (runnable == null) {
                return;
            }
            Task task = new Task(id, interval, runnable, fragment);
            task.interval = interval + delay;
            ensurePriorityQueue();
            tasks.remove(task);
            needAddTasks.remove(task);
            needAddTasks.add(task);
            Message message = updateMessage(false);
            intervalHandler.sendMessage(message);
        }


        public void reset(String id) {
            reset(id, -1);
        }

        /**
         * Restarts the countdown of the scheduled task with this id, optionally with a new
         * interval; a value of 0 or less keeps its source interval. Only tasks already moved into
         * the queue are searched, and the rescheduled task fires on its first expiry.
         */
        public void reset(String id, long interval) {
            ensurePriorityQueue();
            Task task = null;
            Iterator<Task> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                task = iterator.next();
                if (TextUtils.equals(task.id, id)) {
                    iterator.remove();
                    break;
                }
                // Cleared on each miss, so a loop that ends without a match leaves task null and
                // nothing is rescheduled.
                task = null;
            }

            if (task != null) {
                schedul(task.id, interval <= 0 ? task.sourceInterval : interval, task.runnable);
            }

        }


        /**
         * Runs on the handler thread after each update. It moves pending tasks into the queue,
         * replacing any with the same id, then posts one more update so the handler re-sorts this
         * fragment in the visible queue.
         */
        private void addTaskActually() {
            Task task;
            boolean informParent = false;
            if (needAddTasks != null && needAddTasks.size() > 0) {
                synchronized (needAddTasks) {
                    for (int i = 0; i < needAddTasks.size(); i++) {
                        task = needAddTasks.get(i);
                        tasks.remove(task);
                        tasks.offer(task);
                        informParent = true;
                    }

                    needAddTasks.clear();
                }
            }

            if (informParent) {
                Message message = updateMessage(false);
                intervalHandler.sendMessage(message);
            }
        }

        /**
         * Matching is by id alone; runnable is only checked for null. The posted update may drop
         * the fragment entirely if nothing else remains.
         */
        public void unSchedul(String id, Runnable runnable) {
            if (runnable == null) {
                return;
            }
            Task task = new Task(id, 0, runnable, fragment);
            ensurePriorityQueue();
            tasks.remove(task);
            needAddTasks.remove(task);
            Message message = updateMessage(false);
            intervalHandler.sendMessage(message);
        }

        /**
         * Removes every scheduled task but not pending ones; if none are pending, the update lets
         * the handler drop this fragment's entry.
         */
        public void unSchedul() {
            if (tasks != null) {
                tasks.clear();
            }
            if (intervalHandler != null) {
                Message message = updateMessage(false);
                intervalHandler.sendMessage(message);
            }
        }

        /**
         * removeCallbacksAndMessages with the fragment discards queued updates for it, because
         * updateMessage uses the fragment as obj.
         */
        private void releaseAll() {
            if (tasks != null) {
                tasks.clear();
            }

            if (intervalHandler != null) {
                intervalHandler.removeCallbacksAndMessages(fragment);
            }

            fragment = null;

            if (needAddTasks != null) {
                needAddTasks.clear();
            }

            if (reAdd != null) {
                reAdd.clear();
            }
        }

        private void ensurePriorityQueue() {
            if (tasks == null) {
                // Ascending remaining interval, so peek gives the next task due.
                tasks = new PriorityBlockingQueue<>(DEFAULT_CAPACITY, new Comparator<Task>() {
                    @Override
                    public int compare(Task o1, Task o2) {
                        return o1.interval > o2.interval ? 1 : -1;
                    }
                });
            }
        }

        /**
         * arg1 marks the message as a timer update and obj carries the fragment used as the map
         * key; arg2 is set only for visibility changes.
         */
        private Message updateMessage(boolean isAcitveUpdate) {
            Message message = Message.obtain(intervalHandler);
            message.arg1 = MESSAGE_UPDATE;
            message.obj = fragment;
            if (isAcitveUpdate) {
                message.arg2 = MESSAGE_ACTIVE_UPDATE;
            }
            return message;
        }

    }


    /**
     * One repeating job. interval is the remaining time counted down by doJobOnce, sourceInterval
     * is the period it is reset to, and logTime is when it last ran or was created.
     */
    private static class Task implements Runnable {

        private String id;

        public long interval;

        public long sourceInterval;

        public Runnable runnable;
        public Fragment fragment;

        private long logTime;

        private boolean runOnFirstTime = true;

        public Task(String taskId, long inter, Runnable runnable, Fragment fragment) {
            id = taskId;
            sourceInterval = interval = inter;
            this.runnable = runnable;
            this.fragment = fragment;
            logTime = SystemClock.uptimeMillis();
        }

        /**
         * Runs the wrapped runnable only while the fragment is visible or asks for timers while
         * hidden; with runOnFirstTime false, the first call only sets the flag.
         */
        @Override
        public void run() {
            if (fragment != null) {
                if (fragment.getUserVisibleHint()
                        || (fragment instanceof BaseFragment && ((BaseFragment) fragment).needTimerWhenInVisible())) {
                    if (runnable != null) {
                        if (!runOnFirstTime) {
                            runOnFirstTime = true;
                            return;
                        }

                        evilLog();
                        runnable.run();
                    }
                }

            }
        }

        /**
         * Debug-only guard against firing too early. If the time since the last run or creation is
         * more than 150 ms shorter than sourceInterval, it throws with a dump of all timers.
         * Example: sourceInterval 1000 and a run 800 ms later gives -200 and throws; 900 ms gives
         * -100 and passes.
         */
        private void evilLog() {
            long curTime = SystemClock.uptimeMillis();
            long elapsed = curTime - logTime;
            long dis = elapsed - sourceInterval;
            if (dis < -150) {
                if (Env.isRealDebugMode()) {
                    String msg = VisibleTimerTask.dumpAll();
                    String error = fragment.getClass().getSimpleName() + " taskId: " + id + " ," + "execute time " + elapsed + " origin interval:" + sourceInterval + "...this is a protection from executing a task frequently" + "\n" + msg;
                    throw new IllegalStateException(error);
                }
            }
            logTime = curTime;
        }

        /**
         * Identity is the id, which lets remove and contains on the queues match a fresh Task
         * built only from an id.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Task) {
                return TextUtils.equals(id, ((Task) obj).id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(id)) {
                return id.hashCode();
            }
            return super.hashCode();
        }
    }

    /**
     * Text snapshot of each registered fragment and of the visible queue, listing each task's id,
     * source interval and remaining interval; evilLog puts it in its exception.
     */
    public static String dumpAll() {
        StringBuilder stringBuilder = new StringBuilder();
        if (VisibleTimerTask.getInstance() != null && VisibleTimerTask.getInstance().taskMap != null) {
            stringBuilder.append("Map<Fragment, FragmentTasks> taskMap.size():" + VisibleTimerTask.getInstance().taskMap.size());
            if (VisibleTimerTask.getInstance().taskMap.size() > 0) {
                for (Map.Entry<Fragment, FragmentTasks> entry : VisibleTimerTask.getInstance().taskMap.entrySet()) {
                    if (entry.getKey() != null) {
                        stringBuilder.append("\n");
                        stringBuilder.append("--");
                        stringBuilder.append(entry.getKey().getClass().getSimpleName());
                        stringBuilder.append("\n");
                        if (entry.getValue() != null) {
                            stringBuilder.append("----");
                            stringBuilder.append(entry.getValue().active ? "fragment is visible" : "fragment is invisible");
                            stringBuilder.append("\n");
                            stringBuilder.append("----");
                            stringBuilder.append("has task :");

                            stringBuilder.append(entry.getValue().tasks == null ? "0" : entry.getValue().tasks.size());
                            if (entry.getValue().tasks != null && entry.getValue().tasks.size() > 0) {
                                for (Task task : entry.getValue().tasks) {
                                    stringBuilder.append("\n");
                                    stringBuilder.append("------");
                                    stringBuilder.append("taskId:");
                                    stringBuilder.append(task.id);
                                    stringBuilder.append(",");
                                    stringBuilder.append("taskSourceInterval:");
                                    stringBuilder.append(task.sourceInterval);
                                    stringBuilder.append(",");
                                    stringBuilder.append("taskCurrentInterval:");
                                    stringBuilder.append(task.interval);

                                }
                            }

                        }
                    }
                }
            }
            stringBuilder.append("\n");
            stringBuilder.append("\n");
            if (VisibleTimerTask.getInstance().visibleFragmentTasks != null) {
                stringBuilder.append("PriorityQueue<FragmentTasks> visibleFragmentTasks.size():" + VisibleTimerTask.getInstance().visibleFragmentTasks.size());
                for (FragmentTasks tasks : VisibleTimerTask.getInstance().visibleFragmentTasks) {
                    if (tasks != null && tasks.fragment != null) {
                        stringBuilder.append("\n");
                        stringBuilder.append("--");
                        stringBuilder.append(tasks.fragment.getClass().getSimpleName());
                        stringBuilder.append("\n");
                        if (tasks.tasks != null) {
                            stringBuilder.append("----");
                            stringBuilder.append("has task :");

                            stringBuilder.append(tasks.tasks == null ? "0" : tasks.tasks.size());
                            for (Task task : tasks.tasks) {
                                stringBuilder.append("\n");
                                stringBuilder.append("------");
                                stringBuilder.append("taskId:");
                                stringBuilder.append(task.id);
                                stringBuilder.append(",");
                                stringBuilder.append("taskSourceInterval:");
                                stringBuilder.append(task.sourceInterval);
                                stringBuilder.append(",");
                                stringBuilder.append("taskCurrentInterval:");
                                stringBuilder.append(task.interval);
                            }
                        }
                    }
                }
            }
        }

        return stringBuilder.toString();
    }
}
