/*
 * Runs submitted Runnables one at a time on a single pool thread, keeping pending ones in an
 * unbounded deque so they can be looked up or withdrawn before they start. submit rebuilds the
 * pool after a shutdown, so shutting down is not final for this object. removeTask and hasTask see
 * only tasks still queued, never the one running. The query and submit methods are synchronized on
 * the instance; the two shutdown methods are not.
 */
package com.bramerel.positioning.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @describe A single-threaded executor
 */
public class SingleThreadExecutor {
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    /**
     * A zero keep-alive does not retire the single core thread, which stays alive until shutdown.
     */
    private static final long KEEP_ALIVE_TIME = 0;
    private ThreadPoolExecutor executor;

    public SingleThreadExecutor() {
        this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>());
    }

    public synchronized boolean removeTask(Runnable task) {
        // Returns false only once the pool has fully terminated; while it is still terminating,
        // the queue is still searched.
        if (executor == null || (executor.isShutdown() && !this.executor.isTerminating())) {
            return false;
        }

        BlockingQueue<Runnable> queue = executor.getQueue();
        return queue.remove(task);
    }

    public synchronized boolean hasTask(Runnable task) {
        if (executor == null || (executor.isShutdown() && !this.executor.isTerminating())) {
            return false;
        }

        BlockingQueue<Runnable> queue = executor.getQueue();
        return queue.contains(task);
    }

    public synchronized void submit(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // A null or shut-down pool is replaced, so a submit after shutdown starts a fresh thread
        // instead of being rejected.
        if (this.executor == null || this.executor.isShutdown()) {
            this.executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>());
        }

        this.executor.execute(runnable);
    }

    public void shutdown() {
        if (executor == null || (executor.isShutdown() && !this.executor.isTerminating())) {
            return;
        }

        this.executor.shutdown();
    }

    public void shutdownNow() {
        if (executor == null || (executor.isShutdown() && !this.executor.isTerminating())) {
            return;
        }

        this.executor.shutdownNow();
    }

}
