/*
 * Broadcast receiver whose onReceive reads the incoming intent's action and does nothing further
 * with it.
 */
package com.selrelin.jiading.utils.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduReceiver extends BroadcastReceiver {

    private static final String TAG = "BaiduReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }

}
