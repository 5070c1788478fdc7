package com.selrelin.jiading.utils.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread: doInBackground on a worker, then onSuccess or onFail on the main
 * thread. A task can be cancelled (onCancel) or repeated at a fixed rate.
 */
public class BackgroundTasks {

    public static abstract class Task2<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onFail(Throwable t);

        public void onCancel() {
        }

        public void onFinish() {
        }

        /** Stops this task (and its repeats). */
        public void cancel() {
            BackgroundTasks.cancel(this);
        }
    }

    public static abstract class Task extends Task2<Object> {
    }

    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<Task2<?>, Future<?>> running = new ConcurrentHashMap<>();

    private static <T> Runnable wrap(final Task2<T> task, final boolean repeat) {
        return () -> {
            final Future<?> self = running.get(task);
            try {
                final T result = task.doInBackground();
                mainHandler.post(() -> {
                    if (self == null || !self.isCancelled()) task.onSuccess(result);
                });
            } catch (final Throwable t) {
                mainHandler.post(() -> {
                    if (self == null || !self.isCancelled()) task.onFail(t);
                });
            } finally {
                if (!repeat) running.remove(task);
                mainHandler.post(task::onFinish);
            }
        };
    }

    public static <T> void execute(Task2<T> task) {
        if (task == null) return;
        FutureTask<Object> future = new FutureTask<>(wrap(task, false), null);
        running.put(task, future);
        executor.execute(future);
    }

    /** Runs the task after initialDelay and then every period (both in unit) until cancelled. */
    public static <T> void executeAtFixedRate(long initialDelay, Task2<T> task, long period, TimeUnit unit) {
        if (task == null) return;
        running.put(task, executor.scheduleAtFixedRate(wrap(task, true), initialDelay, period, unit));
    }

    public static void cancel(Task2<?> task) {
        if (task == null) return;
        Future<?> future = running.remove(task);
        if (future != null) future.cancel(true);
        mainHandler.post(task::onCancel);
    }
}
