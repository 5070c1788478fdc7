package com.selrelin.jiading.widget.view.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for picture processing, recreated after shutdown.
 */
public class BackgroundExecutor {

    private static ExecutorService executor;

    public static synchronized void execute(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    /** Finishes queued tasks, then stops the thread. */
    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /** Stops the thread, dropping queued tasks. */
    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
