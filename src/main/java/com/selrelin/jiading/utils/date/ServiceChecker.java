package com.selrelin.jiading.utils.date;

import android.os.Handler;
import android.os.Looper;

import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;

/**
 * Watches the link to the location service: once a minute it sends the heartbeat and binds the
 * service again when the link is gone.
 */
public class ServiceChecker {
    private static final long INTERVAL = 60 * 1000;
    private static ServiceChecker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkTask = this::runCheck;
    private boolean started = false;

    public static synchronized ServiceChecker getInstance() {
        if (instance == null) instance = new ServiceChecker();
        return instance;
    }

    public void init() {
        handler.removeCallbacks(checkTask);
        started = false;
    }

    /** Starts the checks (the first one runs a minute from now). */
    public void check() {
        if (started) return;
        started = true;
        handler.postDelayed(checkTask, INTERVAL);
    }

    private void runCheck() {
        GpsServiceManager manager = GpsServiceManager.getInstance();
        if (manager != null && !GpsServiceManager.sendHeartbeat()) {
            manager.reconnect();
        }
        if (started) handler.postDelayed(checkTask, INTERVAL);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(checkTask);
    }
}
