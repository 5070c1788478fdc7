/*
 * Keeps a recurring beat. Each beat_control broadcast holds a partial wake lock and makes sure
 * DataServer is started. When ReportGpsData asks for a report, it runs one on a worker thread. It
 * then re-arms one elapsed-realtime alarm that sends the next beat_control broadcast back here.
 * The wake lock is a field shared between onReceive and that worker thread.
 */
package com.selrelin.jiading.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.ReportGpsData;

public class BeatControlReceiver extends BroadcastReceiver {

    /**
     * This is replaced on every broadcast, and the worker thread reads this field rather than a
     * local copy when it releases the lock.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) SelrelinApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BeatControlReceiver.class.getName());
        if (wakeLock != null) {
            // The 5000 ms timeout frees the lock by itself when no path below releases it.
            wakeLock.acquire(5000);
        }
        if (!ToolUtils.isServiceRunning(context, DataServer.class.getName())) {
            final Intent server_intent = new Intent(context, DataServer.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later startService can throw, and the catch then retries the same
                // intent with startForegroundService.
                try {
                    context.startService(server_intent);
                } catch (Exception e) {
                    context.startForegroundService(server_intent);
                }
            } else {
                context.startService(server_intent);
            }
            // Blocks the broadcast thread for 500 ms after starting DataServer, before anything
            // reads DataServer.getInstance().
            SystemClock.sleep(500);
        }
        if ("beat_control".equals(intent.getAction())) {
            if (ReportGpsData.getInstance().needReport()) {
                RunFlagThread thread = new RunFlagThread(new Runnable() {
                    @Override
                    public void run() {
                        ToolUtils.logInfo("receive beat alarm");
                        DataServer server = DataServer.getInstance();
                        if (server != null) {
                            server.reportGpsIfNeeded();
                            // The release happens only after the report call returns; when the
                            // instance is null, the timeout frees the lock.
                            if (wakeLock != null && wakeLock.isHeld()) {
                                wakeLock.release();
                            }
                        }
                        ToolUtils.logInfo("deal finish beat alarm");
                    }
                });
                thread.start();
            } else {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            // Re-armed only on the beat_control action, without waiting for the report thread to
            // finish.
            scheduleBeatAlarm(context);
        } else {
            // Any other action gets only the service check, with no report and no re-armed alarm.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    static void scheduleBeatAlarm(Context context) {
        AlarmManager am = (AlarmManager) SelrelinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent alarm_intent = new Intent(SelrelinApplication.getInstance(), BeatControlReceiver.class);
        alarm_intent.setAction("beat_control");
        // Request code 0 with the same component and action yields a matching PendingIntent each
        // call, so cancel drops any earlier beat and at most one stays pending.
        PendingIntent i = PendingIntent.getBroadcast(SelrelinApplication.getInstance(), 0, alarm_intent, 0);
        am.cancel(i);
        // fire again in five minutes
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 300000L, i);
    }
}
