/*
 * Runs submitted tasks on a shared pool of up to 20 threads without queuing them, and shows a
 * toast instead when every thread is busy.
 */
package com.selrelin.jiading.utils.http;

import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {

    private static volatile RequestExecutor instance = null;
    private ThreadPoolExecutor executor;

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (RequestExecutor.class) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }
        return instance;
    }

    public RequestExecutor() {
        // A SynchronousQueue holds nothing, so each task goes to an idle thread or a new one; with
        // 20 busy, execute throws RejectedExecutionException, which is caught below. One core
        // thread is kept, and extra threads end after 60 idle seconds.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        executor = new ThreadPoolExecutor(1, 20, 60, TimeUnit.SECONDS, queue);
        executor.allowCoreThreadTimeOut(false);
    }

    public void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Exception e) {
            ToastHelper.showToast("网络请求过多，请稍后再试");
        }
    }
}
