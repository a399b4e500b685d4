/*
 * Runs submitted Runnables on a single ExecutorService, taken from VExecutorManager.INSTANCE.io()
 * when the class is first loaded. execute hands each task straight to it and returns without
 * waiting.
 */
package com.jalnelix.android.wdb.business.tool;

import com.jalnelix.android.lib.executor.VExecutorManager;

import java.util.concurrent.ExecutorService;

/**
 * 线程执行工具类
 *
 */
public class ThreadExecutors {

    private static ExecutorService mThreadPool = VExecutorManager.INSTANCE.io();

    public static void execute(Runnable runnable){
        mThreadPool.execute(runnable);
    }

    private static int getDefaultThreadPoolSize() {
        return getDefaultThreadPoolSize(8);
    }

    private static int getDefaultThreadPoolSize(int max) {
        // Twice the processor count plus one, capped at max, so 4 cores give 9, which the default
        // overload caps to 8.
        int size = Runtime.getRuntime().availableProcessors() * 2 + 1;
        return size <= max ? size : max;
    }
}
