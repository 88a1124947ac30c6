/*
 * Counts the threads in one ThreadGroup by state by reading the group's internal thread list
 * through reflection. getAllThreads caches the group of its first caller and the reflected Field.
 * It tries a "threadRefs" list of weak references first and falls back to a "threads" array,
 * wrapping its entries in weak references. getThreadsAmount tallies states and timer threads into
 * a ThreadAmount, whose toString is the displayed text. Pause and resume do nothing.
 */
package com.tencent.solromex.social.core.tools.MonitorWindow;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ThreadCounter implements Monitorable {


    /**
     * Set from whichever thread first calls getAllThreads and reused for every later count.
     */
    private ThreadGroup threadGroup;
    private final Object threadGroupLock = new Object();
    boolean isRef = false;

    private Field threadField;
    private final Object fieldLock = new Object();

    @Override
    public String onGetContent() {
        return getThreadsAmount().toString();
    }

    private ArrayList<WeakReference<Thread>> getAllThreads() {
        if (threadGroup == null) {
            synchronized (threadGroupLock) {
                if (threadGroup == null) {
                    threadGroup = Thread.currentThread().getThreadGroup();
                }
            }
        }
        synchronized (fieldLock) {
            if (threadField == null) {
                try {
                    // isRef records which internal layout was found, and so how the field's value
                    // is cast later.
                    threadField = ThreadGroup.class.getDeclaredField("threadRefs");
                    threadField.setAccessible(true);
                    isRef = true;
                } catch (Exception e1) {
                    /** phone's java implementation error, if happens,could try to use "threads" to reflection **/
                    try {
                        threadField = ThreadGroup.class.getDeclaredField("threads");
                        threadField.setAccessible(true);
                        isRef = false;
                    } catch (Exception e) {
                        Log.e("ThreadCounter", "reflection failed \n" + Log.getStackTraceString(e1));
                    }
                    // This call returns null whenever the "threadRefs" lookup failed. A fallback
                    // field found here is used from the next call on, while a failed fallback
                    // leaves threadField null, so the lookup is retried next time.
                    return null;
                }
            }
        }

        ArrayList<WeakReference<Thread>> threadArrayList = new ArrayList<>();
        if (isRef) {
            @SuppressWarnings("unchecked")
            ArrayList<WeakReference<Thread>> refsArrayList = null;
            try {
                // The group's list already holds weak references; they are copied into a new list
                // rather than returned directly.
                refsArrayList = (ArrayList<WeakReference<Thread>>) threadField.get(threadGroup);
                threadArrayList.addAll(refsArrayList);
            } catch (Exception e) {
                // On failure the list stays empty, so every count reads zero.
                Log.e("ThreadCounter", "reference,reflection failed \n" + Log.getStackTraceString(e));
            }
        } else {
            Thread[] threads = null;
            try {
                // Each array slot is wrapped in a WeakReference; a null slot becomes a reference
                // whose get() is null, and the counting loop skips it.
                threads = (Thread[]) threadField.get(threadGroup);
                for (Thread thread : threads) {
                    WeakReference<Thread> threadWeakReference = new WeakReference<>(thread);
                    threadArrayList.add(threadWeakReference);
                }
            } catch (Exception e) {
                Log.e("ThreadCounter", "not reference,reflection failed \n" + Log.getStackTraceString(e));
            }
        }

        return threadArrayList;
    }

    private ThreadAmount getThreadsAmount() {
        ThreadAmount result = new ThreadAmount();
        ArrayList<WeakReference<Thread>> threadReferArrayList = getAllThreads();
        // A null list from a failed first lookup yields all-zero counts, shown as "totalThreads :
        // 0".
        if (threadReferArrayList == null) {
            return result;
        }
        for (WeakReference<Thread> threadReference : threadReferArrayList) {
            if (threadReference == null) {
                continue;
            }
            Thread thread = threadReference.get();
            if (thread != null) {
                switch (thread.getState()) {
                    case NEW:
                        result.newStateAmount++;
                        break;
                    case RUNNABLE:
                        result.runnableStateAmount++;
                        break;
                    case BLOCKED:
                        result.blockedStateAmount++;
                        break;
                    case WAITING:
                        result.waitingStateAmount++;
                        break;
                    case TIMED_WAITING:
                        result.timedWaitingStateAmount++;
                        break;
                    case TERMINATED:
                        result.terminatedStateAmount++;
                        break;
                    default:
                        break;
                }
                // Timer threads are recognised by their implementation class name and are counted
                // here on top of their state count.
                if (thread.getClass().getName().equals("java.util.Timer$TimerImpl")) {
                    result.timerThreadAmount++;
                }
            }
        }
        return result;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    private class ThreadAmount {
        int newStateAmount;
        int runnableStateAmount;
        int blockedStateAmount;
        int waitingStateAmount;
        int timedWaitingStateAmount;
        int terminatedStateAmount;
        int timerThreadAmount;

        /**
         * Only the six state counters are summed; timer threads are already included under their
         * state. For example, 3 runnable, 10 waiting and 2 timed-waiting threads give 15.
         */
        private int total() {
            return newStateAmount + runnableStateAmount + blockedStateAmount + waitingStateAmount + timedWaitingStateAmount
                    + terminatedStateAmount;
        }

        @Override
        public String toString() {
            // Three lines: the total, the runnable count and the timer count.
            return "totalThreads : " + total() + "\nrunnableThreads : " + runnableStateAmount + "\ntimerThreads : " + timerThreadAmount;
        }
    }
}
