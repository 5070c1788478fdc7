package com.selrelin.jiading.widget.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens to connectivity changes and tells its listener the network type (-1 when none) and
 * whether the network is usable.
 */
public class NetworkUtility extends BroadcastReceiver {

    private final NetworkStateListener listener;

    public NetworkUtility(Context context, NetworkStateListener listener) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterReceiver(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (listener != null) {
            listener.onNetworkChanged(info == null ? -1 : info.getType(), connected);
        }
    }

    public interface NetworkStateListener {
        void onNetworkChanged(int which, boolean isNetworkable);
    }
}
