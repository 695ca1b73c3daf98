/*
 * Runs RemoteTasks one at a time on a dedicated worker thread, while enqueue decides which request
 * survives; after each enqueue the queue holds at most one task. A global-locate request clears
 * the queue and cancels the running task, unless a global one is already running. A single-floor
 * request replaces pending work only when neither the running task nor the pending task is global.
 * Tasks of any other site type are dropped. start must run before enqueue because enqueue reads
 * the worker. stop cancels the running task, interrupts the worker and clears the queue, and a
 * later start builds a fresh queue and worker.
 */
package com.bramerel.positioning.executor.remote;

import com.bramerel.positioning.positioning.statemanager.sitedetector.SiteDetectionType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe Asynchronous Task Queue Executor
 */
public class RemoteQueueExecutor {

    private static final Logger logger = LoggerFactory.getLogger(RemoteQueueExecutor.class);
    private BlockingQueue<RemoteTask> taskQueue;
    private Worker           worker;
    private Lock             lock = new ReentrantLock();

    private class Worker extends Thread {
        private AtomicBoolean          running = new AtomicBoolean(true);
        /**
         * True while blocked in take() and false while a taken task runs; enqueue relies on it to
         * know whether current is really executing.
         */
        private AtomicBoolean          waiting = new AtomicBoolean(true);
        /**
         * Keeps the last task taken even after it finishes, so it means something only together
         * with waiting.
         */
        private AtomicReference<RemoteTask> current = new AtomicReference<>();

        public void cancelCurrent() {
            if (current.get() != null) {
                current.get().cancel();
            }
        }

        public RemoteTask getCurrent() {
            return current.get();
        }

        public boolean isWaiting() {
            return waiting.get();
        }

        public void shutdown() {
            // Running is cleared before the interrupt so that the interrupted take() leaves the
            // loop instead of waiting again.
            running.compareAndSet(true, false);
            waiting.compareAndSet(false, true);
            if (current.get() != null) {
                current.get().cancel();
            }

            interrupt();
        }

        @Override
        public void run() {
            while (running.get()) {
                try {
                    waiting.set(true);
                    current.set(taskQueue.take());
                    waiting.set(false);
                    current.get().run();
                } catch (InterruptedException e) {
                    // An interrupt while running is still true is ignored, and the loop goes back
                    // to waiting for a task.
                    if (running.get())
                        continue;
                    else
                        break;
                }
            }
        }
    }

    public RemoteQueueExecutor() {
        taskQueue = new LinkedBlockingDeque();
    }

    public void stop() {
        logger.debug("RemoteQueueExecutor stop");
        if (worker != null) {
            worker.shutdown();
        }
        // Clearing after the shutdown discards any task that was still pending when the worker
        // stopped.
        taskQueue.clear();
    }

    public void enqueue(RemoteTask remoteTask) {
        lock.lock();
        try {
            if (remoteTask.getSiteType().equals(SiteDetectionType.GLOBAL_LOCATE)) {
                // Example: a global task is executing (waiting false, current global), so a second
                // global request returns here and the running one continues.
                if (!worker.isWaiting() && worker.getCurrent() != null
                    && worker.getCurrent().getSiteType().equals(SiteDetectionType.GLOBAL_LOCATE)) {
                    logger.debug("Ignore GLOBAL_LOCATE when executing OriginalLocateTask");
                    return;
                }

                taskQueue.clear();
                worker.cancelCurrent();
                taskQueue.add(remoteTask);
            } else if (remoteTask.getSiteType().equals(SiteDetectionType.SINGLE_FLOOR_LOCATE)) {
                RemoteTask nextTask = taskQueue.peek();
                // Example: with the worker idle and the queue empty, the single-floor task becomes
                // the only pending task; if a global task is running or pending, the request is
                // dropped.
                if ((worker.isWaiting() || !worker.getCurrent().getSiteType().equals(SiteDetectionType.GLOBAL_LOCATE))
                    && (nextTask == null || !nextTask.getSiteType()
                    .equals(SiteDetectionType.GLOBAL_LOCATE))) {

                    taskQueue.clear();
                    taskQueue.add(remoteTask);
                } else
                    logger.debug("Ignore SINGLE_FLOOR_LOCATE when executing OriginalLocateTask");
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so enqueue never throws, and finally still
            // releases the lock.
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void start() {
        logger.debug("RemoteQueueExecutor start");
        // A fresh queue per start means tasks from before a stop cannot reach the new worker.
        taskQueue = new LinkedBlockingDeque();
        worker = new Worker();
        worker.start();
    }

}
