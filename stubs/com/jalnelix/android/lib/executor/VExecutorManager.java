package com.jalnelix.android.lib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement of the maker's executor library VExecutorManager (an outside library that can't be
 * had; a Kotlin object there, reached from Java as VExecutorManager.INSTANCE): the shared io pool.
 */
public final class VExecutorManager {
    public static final VExecutorManager INSTANCE = new VExecutorManager();

    private final ExecutorService mIo = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "vexecutor-io-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private VExecutorManager() {
    }

    public ExecutorService io() {
        return mIo;
    }
}
