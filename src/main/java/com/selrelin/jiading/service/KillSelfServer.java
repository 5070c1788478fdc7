/*
 * Relaunches a package after a delay. Each start command reads the delay and package name from its
 * intent extras, waits on a handler, starts that package's launch intent, then stops itself.
 */
package com.selrelin.jiading.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfServer extends Service {
    private static long delayMillis=50;//延迟时间，单位毫秒
    private String packageName;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, stops the service without relaunching anything.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A missing extra falls back to 50 ms.
        delayMillis = intent.getLongExtra("Delayed",50);
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launchintent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchintent);
                stopSelf();//停止当前服务
            }
        }, delayMillis);
        return super.onStartCommand(intent, flags, startId);
    }
}
