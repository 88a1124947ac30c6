/*
 * Runs named repeating callbacks for fragments, counting each task's interval down only while its
 * fragment is marked visible. Callers get a per-fragment FragmentTasks from the singleton through
 * with(), then schedule, reset or unschedule tasks and report visibility through visible(). Each
 * of these posts an update message to one Handler, whose callback moves pending tasks into the
 * fragment's queue and re-sorts the queue of visible fragments. interval() then posts one shared
 * FinalRunnable, delayed by the earliest remaining interval at the head of that queue. When it
 * runs, it subtracts the elapsed time from every visible task, runs the expired ones, resets them
 * to their source interval and arms the next countdown.
 */
package com.tencent.solromex.social.core.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.tencent.solromex.social.module.team.BaseTeamABFragment;
import com.tencent.solromex.social.module.team.TeamFragment;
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

public class VisibleTimerTask {
    private static String TAG = "TimingTask";

    /**
     * Scratch list for FinalRunnable: entries whose head task changed are collected here and
     * re-offered after the iteration, because a PriorityQueue does not re-sort an element whose
     * key changes in place.
     */
    private List<FragmentTasks> reAdd = new ArrayList<>();
    private Map<Fragment, FragmentTasks> taskMap;
    private PriorityQueue<FragmentTasks> visibleFragmentTasks;
    /**
     * Uptime at which the current countdown was armed, or -1 when none is running; interval() uses
     * it to charge time already elapsed before re-arming.
     */
    private long curMillSec = -1;

    private Handler intervalHandler;

    /**
     * Both constants are 5. arg1 == MESSAGE_UPDATE marks a message built by updateMessage, and
     * arg2 == MESSAGE_ACTIVE_UPDATE marks a visibility change; other updates leave arg2 at the 0
     * that Message.obtain gives.
     */
    private static final int MESSAGE_UPDATE = 5;
    private static final int MESSAGE_ACTIVE_UPDATE = 5;

    private static final String TOKEN = "12343223543123";
    private static final int DEFAULT_CAPACITY = 7;
    /**
     * One runnable is shared by every delayed post and every direct run, so its time is set before
     * each use and removeCallbacks cancels any pending countdown.
     */
    private FinalRunnable runnable;

    private VisibleTimerTask() {
        intervalHandler = ensureHandler();
        runnable = new FinalRunnable(0L);
    }

    public static final VisibleTimerTask getInstance() {
        return Holder.INSTANCE;
    }

    private Handler ensureHandler() {
        if (intervalHandler == null) {
            // All update messages and the countdown run on this looper, so the visible queue and
            // curMillSec are changed from that one thread.
            intervalHandler = new Handler(HandlerFactory.getHandler("thread_normal").getLooper(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            boolean result = false;
                            // Messages not built by updateMessage fall through and return false.
                            if (msg != null && msg.arg1 == MESSAGE_UPDATE && msg.obj instanceof Fragment) {
                                ensureTaskMap();
                                FragmentTasks fragmentTasks = taskMap.get(msg.obj);
                                // The entry was already released, so the countdown is only
                                // re-armed for the remaining fragments.
                                if (fragmentTasks == null) {
                                    interval();
                                    return result;
                                }

                                if (msg.arg2 == MESSAGE_ACTIVE_UPDATE) {
                                    ensureQueue();
                                    if (fragmentTasks.active) {
                                        // An entry turning visible with no queued tasks stays out
                                        // of the queue and returns before addTaskActually, so its
                                        // pending tasks wait for the next update.
                                        if (fragmentTasks.tasks != null && fragmentTasks.tasks.size() > 0) {
                                            // Taking the entry out before calling interval()
                                            // charges the elapsed time only to the fragments that
                                            // were visible, so time spent hidden is not deducted
                                            // from this entry; it is then offered back in sorted
                                            // place.
                                            removeFromVisibleTask(fragmentTasks);
                                            interval();
                                            visibleFragmentTasks.offer(fragmentTasks);
                                        } else {
                                            //空任务
                                            return true;
                                        }
                                    } else {
                                        // If the entry was not in the queue, nothing changed and
                                        // the countdown is left as it is.
                                        if (visibleFragmentTasks.remove(fragmentTasks)) {
                                            if (visibleFragmentTasks.size() == 0) {
                                                curMillSec = -1;
                                            }
                                        } else {
                                            //没有这个Fragment
                                            return true;
                                        }

                                    }
                                } else {
                                    ensureQueue();
                                    if (fragmentTasks.tasks != null) {
                                        if (fragmentTasks.tasks.peek() != null) {
                                            // Removing and re-offering re-sorts the entry, whose
                                            // head task may have changed; a hidden entry is only
                                            // removed.
                                            visibleFragmentTasks.remove(fragmentTasks);
                                            if (fragmentTasks.active) {
                                                visibleFragmentTasks.offer(fragmentTasks);
                                            }
                                        } else if (fragmentTasks.needAddTasks != null && fragmentTasks.needAddTasks.size() != 0) {

                                        } else {
                                            // With nothing queued or pending, the entry is dropped
                                            // from the map and released, so a later with() creates
                                            // a fresh one.
                                            removeFromVisibleTask(fragmentTasks);
                                            taskMap.remove(msg.obj);
                                            fragmentTasks.releaseAll();
                                        }
                                    } else if (fragmentTasks.needAddTasks != null && fragmentTasks.needAddTasks.size() != 0) {

                                    } else {
                                        removeFromVisibleTask(fragmentTasks);
                                        taskMap.remove(msg.obj);
                                        fragmentTasks.releaseAll();
                                    }
                                }
                                // addTaskActually posts another update when it moved any task, and
                                // that second pass places the entry by its new head.
                                interval();
                                fragmentTasks.addTaskActually();
                                result = true;
                            }
                            return result;
                        }
                    });
        }
        return intervalHandler;
    }

    /**
     * An empty queue clears the countdown start, so the next interval() starts fresh instead of
     * charging stale time.
     */
    private void removeFromVisibleTask(FragmentTasks fragmentTasks) {
        visibleFragmentTasks.remove(fragmentTasks);
        if (visibleFragmentTasks.size() == 0) {
            curMillSec = -1;
        }
    }

    /**
     * If a countdown is running and time has passed, the elapsed time is charged at once by
     * running FinalRunnable directly, which resets curMillSec and calls back here. Otherwise it
     * records now and posts the runnable after the head entry's earliest remaining interval.
     * Example: a 1000 ms task armed at uptime 0 and an update at 300 run doJobOnce(300), which
     * leaves 700, and then the runnable is posted again with 700 ms.
     */
    private void interval() {
        ensureHandler();
        ensureQueue();
        if (intervalHandler != null) {
            intervalHandler.removeCallbacks(runnable);
        }
        if (visibleFragmentTasks != null) {
            FragmentTasks fragmentTasks = visibleFragmentTasks.peek();
            // Only the head entry's earliest task sets the delay; an entry with no head task sorts
            // first, and then nothing is posted.
            if (fragmentTasks != null && fragmentTasks.tasks != null) {
                if (curMillSec > 0) {
                    long intervalTime = SystemClock.uptimeMillis() - curMillSec;
                    // Zero elapsed time falls through and restarts the countdown from now without
                    // charging anything.
                    if (intervalTime > 0) {
                        runnable.setTime(intervalTime);
                        runnable.run();
                        return;
                    }
                }
                curMillSec = SystemClock.uptimeMillis();
                Task task = fragmentTasks.tasks.peek();
                if (task != null) {
                    long millisec = task.interval;
                    runnable.setTime(millisec);
                    if (intervalHandler != null) {
                        intervalHandler.postDelayed(runnable, millisec);
                    }
                }

            }
        }


    }

    /**
     * Returns the existing entry or registers a new one; a null fragment gives null. A new entry
     * joins the visible queue only after visible(true).
     */
    public FragmentTasks with(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        ensureTaskMap();
        FragmentTasks fragmentTasks = taskMap.get(fragment);
        if (fragmentTasks == null) {
            fragmentTasks = FragmentTasks.obtain(fragment, intervalHandler);
            taskMap.put(fragment, fragmentTasks);
        }
        return fragmentTasks;
    }

    private void ensureTaskMap() {
        if (taskMap == null) {
            taskMap = new ConcurrentHashMap<>();
        }
    }


    /**
     * Entries in the visible queue are released; the other entries are dropped from the map
     * without their own releaseAll.
     */
    public void releaseAll() {
        curMillSec = -1;
        if (intervalHandler != null) {
            if (visibleFragmentTasks != null) {
                for (FragmentTasks fragmentTasks : visibleFragmentTasks) {
                    fragmentTasks.releaseAll();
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
            // Orders entries by the remaining interval of their head task, and an entry without
            // one sorts first. It never returns 0, but remove() matches entries by identity, so
            // ties only affect the order.
            visibleFragmentTasks = new PriorityQueue<>(DEFAULT_CAPACITY, new Comparator<FragmentTasks>() {
                @Override
                public int compare(FragmentTasks lhs, FragmentTasks rhs) {
                    Task leftTask = lhs.tasks != null ? lhs.tasks.peek() : null;
                    Task rightTask = rhs.tasks != null ? rhs.tasks.peek() : null;

                    if (leftTask != null) {
                        if (rightTask == null) {
                            return 1;
                        }
                        return leftTask.interval > rightTask.interval ? 1 : -1;
                    }
                    return -1;
                }
            });
        }
    }

    /**
     * Per-fragment state: the visibility flag, the sorted queue of running tasks, and a pending
     * list that the handler thread drains.
     */
    public static class FragmentTasks {
        /**
         * Created on the first schedule call and ordered by remaining interval, so the head is
         * always the next task to expire.
         */
        private PriorityBlockingQueue<Task> tasks;
        private List<Task> reAdd = new ArrayList<>();
        /**
         * Filled by the schedule methods on the caller's thread and drained on the handler thread
         * by addTaskActually.
         */
        private List<Task> needAddTasks = new Vector<>();
        private Fragment fragment;
        private boolean active;
        private Handler intervalHandler;
        private boolean activeCall = false;
        private long minTime = -1;

        private FragmentTasks(Fragment fragment, Handler handler) {
            this.fragment = fragment;
            this.intervalHandler = handler;
        }

        public static FragmentTasks obtain(Fragment fragment, Handler handler) {
            return new FragmentTasks(fragment, handler);
        }

        /**
         * Subtracts the elapsed time from every task and runs those that reach 0 or below,
         * resetting them to sourceInterval. Time past 0 is dropped: a 1000 ms task charged 1200
         * restarts at 1000. Equal subtraction keeps the other tasks in order, so only fired tasks
         * are taken out and re-offered. Example: with 1000 and 2500 charged 1000, the first runs
         * and returns at 1000, and the second drops to 1500. Returns true when any task was
         * re-offered.
         */
        private boolean doJobOnce(long intervalTime) {
            boolean result = false;
            // For a hidden fragment nothing counts down or runs.
            if (fragment != null && fragment.getUserVisibleHint()) {
                if (tasks != null) {

                    Iterator<Task> iterable = tasks.iterator();
                    while (iterable.hasNext()) {
                        Task task = iterable.next();
                        task.interval -= intervalTime;
                        if (task.interval <= 0) {
                            task.run();
                            // The callback may unschedule its own task, and checking after run
                            // keeps such a task from being re-added.
                            boolean stillScheduled = tasks.contains(task);
                            // The task is removed before its interval is reset, because changing a
                            // key inside the queue would break the heap order.
                            iterable.remove();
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
                        result = true;
                        for (Task i : reAdd) {
                            tasks.offer(i);
                        }
                        reAdd.clear();
                    }
                }
            }
            return result;
        }

        /**
         * Only a change posts a message; the handler then adds the entry to the visible queue or
         * removes it from it.
         */
        public void visible(boolean isVisible) {
            if (active != isVisible) {
                active = isVisible;
                intervalHandler.sendMessage(updateMessage(true));
            }
        }

        public void schedul(String taskName, long interval, Runnable runnable) {
            if (runnable != null) {
                schedul(taskName, interval, true, runnable);
            }
        }

        /**
         * A task is identified by its name, so a new one replaces the earlier task of that name,
         * whether queued or pending. It is staged in needAddTasks for the handler. Even with
         * runImdiatly true, the first callback waits one full interval; with false, Task.run skips
         * the first expiry, so the first callback comes after two intervals.
         */
        public void schedul(String taskName, long interval, boolean runImdiatly, Runnable runnable) {
            if (runnable != null) {
                Task task = new Task(taskName, interval, runnable, fragment);
                task.runOnFirstTime = runImdiatly;
                ensurePriorityQueue();
                tasks.remove(task);
                needAddTasks.remove(task);
                needAddTasks.add(task);
                intervalHandler.sendMessage(updateMessage(false));
            }
        }

        /**
         * sourceInterval is delayTime, and only the first countdown adds interval. Example:
         * delayTime 500 and interval 2000 give a first callback at 2500, then one every 500.
         */
        public void schedulDelay(String taskName, long delayTime, long interval, Runnable runnable) {
            if (runnable != null) {
                Task task = new Task(taskName, delayTime, runnable, fragment);
                task.interval += interval;
                ensurePriorityQueue();
                tasks.remove(task);
                needAddTasks.remove(task);
                needAddTasks.add(task);
                intervalHandler.sendMessage(updateMessage(false));
            }
        }

        public void reset(String taskName) {
            reset(taskName, -1);
        }

        /**
         * Only queued tasks are searched, not pending ones. A match is rescheduled with the given
         * interval, or its source interval when that is not positive, so its countdown starts
         * over. An unknown name does nothing.
         */
        public void reset(String taskName, long interval) {
            ensurePriorityQueue();
            Task target = null;
            Iterator<Task> it = tasks.iterator();
            while (it.hasNext()) {
                Task i = it.next();
                if (TextUtils.equals(i.id, taskName)) {
                    target = i;
                    it.remove();
                    break;
                }
            }

            if (target != null) {
                schedul(target.id, interval > 0 ? interval : target.sourceInterval, target.runnable);
            }
        }

        /**
         * Runs on the handler thread after each update. Holding the Vector's lock keeps schedule
         * calls from adding tasks between the loop and clear().
         */
        private void addTaskActually() {
            boolean needUpdate = false;
            if (needAddTasks != null && needAddTasks.size() > 0) {
                synchronized (needAddTasks) {
                    for (int i = 0; i < needAddTasks.size(); i++) {
                        Task task = needAddTasks.get(i);
                        tasks.remove(task);
                        tasks.offer(task);
                        needUpdate = true;
                    }
                    needAddTasks.clear();
                }
            }
            // The second update re-sorts this entry in the visible queue by its new head task.
            if (needUpdate) {
                intervalHandler.sendMessage(updateMessage(false));
            }
        }

        /**
         * Matching is by name only; the runnable just has to be non-null.
         */
        public void unSchedul(String taskName, Runnable runnable) {
            if (runnable != null) {
                Task task = new Task(taskName, 0, runnable, fragment);
                ensurePriorityQueue();
                tasks.remove(task);
                needAddTasks.remove(task);
                intervalHandler.sendMessage(updateMessage(false));
            }
        }

        /**
         * Pending tasks are kept; if none are pending, the handler then releases the whole entry.
         */
        public void unSchedul() {
            if (tasks != null) {
                tasks.clear();
            }
            if (intervalHandler != null) {
                intervalHandler.sendMessage(updateMessage(false));
            }
        }

        private void releaseAll() {
            if (tasks != null) {
                tasks.clear();
            }
            if (intervalHandler != null) {
                // Removes queued messages whose obj is this fragment, that is, its pending update
                // messages.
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
                // Never returns 0; remove() matches tasks through Task.equals, that is, by name.
                tasks = new PriorityBlockingQueue<>(DEFAULT_CAPACITY, new Comparator<Task>() {
                    @Override
                    public int compare(Task lhs, Task rhs) {
                        return lhs.interval > rhs.interval ? 1 : -1;
                    }
                });
            }
        }

        private Message updateMessage(boolean active) {
            Message msg = Message.obtain(intervalHandler);
            msg.arg1 = MESSAGE_UPDATE;
            // obj lets the handler find the entry and lets releaseAll cancel the entry's messages
            // by that token.
            msg.obj = fragment;
            if (active) {
                msg.arg2 = MESSAGE_ACTIVE_UPDATE;
            }
            return msg;
        }

    }

    private static class Task implements Runnable {
        private String id;
        /**
         * sourceInterval is the period restored after each firing, and interval is the time still
         * remaining.
         */
        public long sourceInterval;
        public long interval;
        public Runnable runnable;
        public Fragment fragment;
        /**
         * When false, the first due call only sets it to true, so that firing is skipped.
         */
        private boolean runOnFirstTime = true;
        private long logTime;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Task) {
                // Equality is by name alone, and TextUtils.equals also counts two null names as
                // equal.
                return TextUtils.equals(id, ((Task) obj).id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(id)) {
                return id.hashCode();
            }
            // An empty name falls back to the identity hash.
            return super.hashCode();
        }

        public Task(String id, long sourceInterval, Runnable runnable, Fragment fragment) {
            this.id = id;
            this.sourceInterval = sourceInterval;
            this.interval = sourceInterval;
            this.runnable = runnable;
            this.fragment = fragment;
            this.logTime = SystemClock.uptimeMillis();
        }

        @Override
        public void run() {
            // A hidden fragment or a missing runnable leaves both the callback and the flag
            // untouched.
            if (fragment != null && fragment.getUserVisibleHint() && runnable != null) {
                if (!runOnFirstTime) {
                    runOnFirstTime = true;
                } else {
                    long now = SystemClock.uptimeMillis();
                    long dValue = now - logTime - sourceInterval;
                    if (dValue < -150) {
                    }
                    // logTime keeps the time of the last real run.
                    logTime = now;
                    runnable.run();
                }
            }
        }
    }

    private static final class Holder {
        /**
         * Created on the first getInstance(), since JVM class initialisation runs once.
         */
        public static final VisibleTimerTask INSTANCE = new VisibleTimerTask();
    }


    private class FinalRunnable implements Runnable {
        /**
         * Milliseconds to charge to every visible task on the next run.
         */
        private long time;

        public FinalRunnable(long time) {
            this.time = time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            // With time 0 or no queue nothing is charged, but the countdown is still re-armed.
            if (visibleFragmentTasks != null && time > 0) {
                Iterator<FragmentTasks> it = visibleFragmentTasks.iterator();
                while (it.hasNext()) {
                    FragmentTasks next = it.next();
                    // Entries whose head changed are removed through the iterator and re-offered
                    // after the loop; inactive ones stay out.
                    if (next.doJobOnce(time)) {
                        reAdd.add(next);
                        it.remove();
                    }
                }
                if (reAdd.size() > 0) {
                    for (FragmentTasks next : reAdd) {
                        if (next.active) {
                            visibleFragmentTasks.offer(next);
                        }
                    }
                    reAdd.clear();
                }
            }
            // The countdown has ended, so interval() starts a new one from the current head.
            curMillSec = -1;
            interval();
        }
    }

    /**
     * Marks hidden each BaseTeamABFragment entry that has queued tasks, and only once the visible
     * queue exists.
     */
    public void onKaiheiPersonalDialogShow() {
        if (visibleFragmentTasks != null) {
            ArrayList<FragmentTasks> needHide = new ArrayList<>();
            // The copy comes from the concurrent taskMap, because the visible queue is changed on
            // the handler thread; fragments with tasks are the ones that can be in that queue.
            if (taskMap != null) {
                needHide.addAll(taskMap.values());
            }
            for (FragmentTasks tasks : needHide) {
                if (tasks != null && tasks.fragment instanceof BaseTeamABFragment && tasks.tasks != null && tasks.tasks.size() > 0) {
                    tasks.visible(false);
                }
            }
        }
    }

    /**
     * Marks visible every TeamFragment entry, whether or not it has tasks; visible() posts only
     * when the flag changes.
     */
    public void onKaiheiPersonalDialogHide() {
        if (taskMap != null) {
            for (Map.Entry<Fragment, FragmentTasks> entry : taskMap.entrySet()) {
                if (entry.getKey() instanceof TeamFragment) {
                    FragmentTasks fragmentTasks = entry.getValue();
                    if (fragmentTasks != null && fragmentTasks.fragment instanceof TeamFragment) {
                        fragmentTasks.visible(true);
                    }
                }
            }
        }
    }

    /**
     * Builds a text dump from the calling thread: each registered fragment with its flag and its
     * tasks' names, source and remaining intervals, then the visible queue in iterator order,
     * which is not sorted order.
     */
    public static String dumpAll() {
        StringBuilder builder = new StringBuilder();
        if (getInstance() != null && getInstance().taskMap != null) {
            builder.append("Map<Fragment, FragmentTasks> taskMap.size():" + getInstance().taskMap.size());
            if (getInstance().taskMap.size() > 0) {
                for (Map.Entry<Fragment, FragmentTasks> entry : getInstance().taskMap.entrySet()) {
                    if (entry.getKey() != null) {
                        builder.append("\n");
                        builder.append("--");
                        builder.append(entry.getKey().getClass().getSimpleName());
                        builder.append("\n");
                        if (entry.getValue() != null) {
                            builder.append("----");
                            builder.append(entry.getValue().active ? "fragment is visible" : "fragment is invisible");
                            builder.append("\n");
                            builder.append("----");
                            builder.append("has task :");
                            builder.append(entry.getValue().tasks == null ? "0" : entry.getValue().tasks.size());
                            if (entry.getValue().tasks != null && entry.getValue().tasks.size() > 0) {

                                for (Task task : entry.getValue().tasks) {
                                    builder.append("\n");
                                    builder.append("------");
                                    builder.append("taskId:");
                                    builder.append(task.id);
                                    builder.append(",");
                                    builder.append("taskSourceInterval:");
                                    builder.append(task.sourceInterval);
                                    builder.append(",");
                                    builder.append("taskCurrentInterval:");
                                    builder.append(task.interval);
                                }
                            }
                        }
                    }
                }
            }
            builder.append("\n");
            builder.append("\n");

            if (getInstance().visibleFragmentTasks != null) {
                builder.append("PriorityQueue<FragmentTasks> visibleFragmentTasks.size():" + getInstance().visibleFragmentTasks.size());
                for (FragmentTasks tasks : getInstance().visibleFragmentTasks) {
                    if (tasks != null && tasks.fragment!= null) {
                        builder.append("\n");
                        builder.append("--");
                        builder.append(tasks.fragment.getClass().getSimpleName());
                        builder.append("\n");
                        if (tasks.tasks != null) {
                            builder.append("----");
                            builder.append("has task :");
                            builder.append(tasks.tasks == null ? "0" : tasks.tasks.size());
                            for (Task task : tasks.tasks) {
                                builder.append("\n");
                                builder.append("------");
                                builder.append("taskId:");
                                builder.append(task.id);
                                builder.append(",");
                                builder.append("taskSourceInterval:");
                                builder.append(task.sourceInterval);
                                builder.append(",");
                                builder.append("taskCurrentInterval:");
                                builder.append(task.interval);
                            }
                        }
                    }
                }
            }
        }
        return builder.toString();
    }
}
