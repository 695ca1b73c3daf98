/*
 * Bundles three executors so work can be split by kind: disk work, network calls, and tasks that
 * must run on the Android main thread. The getters just hand them out, and the no-argument
 * constructor builds a default set.
 */
package com.bramerel.services.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskExecutor;

    private final Executor networkExecutor;

    private final Executor mainThreadExecutor;

    public AppExecutors(Executor diskExecutor, Executor networkExecutor,
                        Executor mainThreadExecutor) {
        this.diskExecutor = diskExecutor;
        this.networkExecutor = networkExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    public AppExecutors() {
        // The default set has one disk thread, a fixed pool of three network threads, and a
        // Handler-backed main-thread executor.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new MainThreadExecutor());
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor getNetworkExecutor() {
        return networkExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting through the main Looper's Handler queues the task instead of running it
            // inline, even when called from the main thread.
            handler.post(command);
        }
    }
}
