/*
 * Runs a list of tasks while capping how many are in flight at once. Each task goes to the
 * listener, which does the work and reports back through notifySuccess or notifyFail with the
 * task's index. Each report frees a slot and dispatches the next task until the list runs out.
 * Once a result is stored for every index, onComplete hands the listener the results ordered by
 * index. The counters and result map are shared under one lock, and setListener must be called
 * before start, since dispatch calls the listener directly.
 */
package com.tencent.solromex.social.core.task;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 异步批量任务执行
 * @param <T>  在任务队列里的任务的类型
 * @param <P>  单个任务结果的类型
 */
public class BatchTaskProcessor<T, P> {
    private static final int DEFAULT_PARALLEL_COUNT = 5;

    private ArrayList<T> tasks;  //执行的任务

    private int parallelCount = DEFAULT_PARALLEL_COUNT;  //最大并行数目
    private int currentParallelCount = 0;  //当前的并行操作数
    private int currentTaskIndex = 0;  //下一个待执行的任务索引
    /**
     * Guards the in-flight count, the next index and the result map, because reports may arrive
     * from any thread.
     */
    private final Object lock = new Object();

    /**
     * Keyed by task index, so results come back in task order whatever order the tasks finish in.
     */
    private HashMap<Integer, OperationResult<P>> resultHashMap = new HashMap<>();  //任务返回结果队列
    private BatchProcessorListener<T, P> listener;  //执行监听器

    public BatchTaskProcessor(ArrayList<T> tasks) {
        this.tasks = tasks;
    }

    /**
     * 设置最大并发执行任务数目
     */
    public void setMaxParallel(int parallel) {
        // Zero or negative values are ignored, so the default of 5 stays in force.
        if (parallel > 0) {
            this.parallelCount = parallel;
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(BatchProcessorListener<T, P> listener) {
        this.listener = listener;
    }

    /**
     * 开始执行任务
     */
    public void start() {
        next();
    }

    /**
     * 执行下一个
     */
    private void next() {
        synchronized (lock) {
            //当前并发数已满不走
            if (currentParallelCount >= parallelCount) {
                return;
            }
            if (currentTaskIndex >= tasks.size()) {
                return;
            }
            if (currentTaskIndex < tasks.size()) {
                int index = currentTaskIndex++;
                currentParallelCount++;
                listener.onEachBegin(index, tasks.get(index));
            }
        }
        // Recurses until the cap or the end of the list stops it. For example, with a cap of 5 and
        // 12 tasks, start dispatches indexes 0 to 4, and each later report dispatches one more.
        next();
    }

    /**
     * 通知某个子任务成功
     * @param index 子任务索引
     * @param resultData 子任务的返回值
     */
    public void notifySuccess(int index, P resultData) {
        boolean done;
        synchronized (lock) {
            resultHashMap.put(index, new OperationResult<>(resultData));

            //执行下一次
            currentParallelCount--;
            // Completion counts distinct stored indexes, so a second report for the same index
            // overwrites its result instead of adding one.
            done = resultHashMap.size() == tasks.size();
        }
        // While tasks remain, the freed slot is refilled; only once none remain can a report
        // trigger completion.
        if (hasNext()) {
            next();
        } else {
            if (done) {
                //结束回调
                onComplete();
            }
        }
    }

    /**
     * 通知子任务失败
     * @param index 子任务索引
     * @param errorCode 错误码
     * @param errorString 报错信息
     */
    public void notifyFail(int index, int errorCode, String errorString) {
        boolean done;
        synchronized (lock) {
            resultHashMap.put(index, new OperationResult<P>(errorCode, errorString));

            //执行下一次
            currentParallelCount--;
            done = resultHashMap.size() == tasks.size();
        }
        if (hasNext()) {
            next();
        } else {
            if (done) {
                //结束回调
                onComplete();
            }
        }
    }

    private void onComplete() {
        ArrayList<OperationResult<P>> result = new ArrayList<>();
        // Reads keys 0 to size-1, relying on every index from 0 having been reported so the map
        // holds exactly those keys.
        for (int i = 0; i < resultHashMap.size(); i++) {
            result.add(resultHashMap.get(i));
        }

        listener.onComplete(result);
    }

    private boolean hasNext() {
        boolean hasNext = false;
        synchronized (lock) {
            hasNext = currentTaskIndex < tasks.size();
        }
        return hasNext;
    }

    /**
     * 任务执行过程的监听器
     * @param <T>  每个子任务的类型
     * @param <P>  每个子任务执行的结果类型
     */
    public interface BatchProcessorListener<T, P> {
        /**
         * 每个任务的执行过程，需要自己实现任务的执行操作
         */
        void onEachBegin(int taskIndex, T task);

        /**
         * 任务队列执行完毕回调方法
         * @param resultList 每个任务的执行结果
         */
        void onComplete(ArrayList<OperationResult<P>> resultList);
    }


    /**
     * Result of a batch operation.
     */
    public static class OperationResult<P> {
        public int errorCode;
        public String errorString;
        public P resultData;

        public OperationResult(P resultData) {
            this.resultData = resultData;
            // Success is marked by error code 0; the failure constructor leaves resultData null.
            this.errorCode = 0;
            this.errorString = "success";
        }

        public OperationResult(int errorCode, String errorString) {
            this.errorCode = errorCode;
            this.errorString = errorString;
        }
    }
}
