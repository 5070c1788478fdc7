package com.selrelin.jiading.utils.gps;

import android.app.Activity;

import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;

/**
 * Starts and stops the location service (DataServer, reached through GpsServiceManager) for the
 * main screens, and hands the messages the service sends to the screen that registered last.
 */
public class ServiceManager {

    public interface OnEventListener {
        void onReceiveJson(int messageType, String value);
    }

    private static ServiceManager instance;

    private GpsServiceManager gpsServiceManager;
    private Activity activity;
    private OnEventListener eventListener;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) instance = new ServiceManager();
        return instance;
    }

    public boolean isInit() {
        return gpsServiceManager != null;
    }

    public boolean isSameActivity(Activity activity) {
        return this.activity == activity;
    }

    /** Binds the location service; its messages go to the listener set by setOnEventListener. */
    public void init(Activity activity) {
        this.activity = activity;
        gpsServiceManager = new GpsServiceManager();
        GpsServiceManager.setInstance(gpsServiceManager);
        gpsServiceManager.setOnRecvJsonListener(new GpsServiceManager.JsonReceiveListener() {
            @Override
            public void onReceiveJson(int type, String json) {
                final OnEventListener listener = eventListener;
                final Activity host = ServiceManager.this.activity;
                if (listener == null) return;
                // The binder thread delivers the message; the screen handles it on its UI thread.
                if (host != null) {
                    host.runOnUiThread(() -> listener.onReceiveJson(type, json));
                } else {
                    listener.onReceiveJson(type, json);
                }
            }

            @Override
            public void onServiceStop() {
                if (gpsServiceManager != null) gpsServiceManager.reconnect();
            }
        });
        gpsServiceManager.connect();
    }

    public void setOnEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    /** Tells the service that the user logged out (it unbinds the push account). */
    public void logout() {
        if (gpsServiceManager != null) gpsServiceManager.sendLogout();
    }

    /** Stops the location service and forgets the screen. */
    public void unInit() {
        if (gpsServiceManager != null) {
            gpsServiceManager.exit();
            GpsServiceManager.setInstance(null);
        }
        gpsServiceManager = null;
        activity = null;
        eventListener = null;
    }
}
