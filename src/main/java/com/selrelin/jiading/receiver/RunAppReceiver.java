/*
 * Handles two broadcasts: a RUN_APP action opens LoginActivity as a launcher-style task, and the
 * boot-completed action starts DataServer. Both actions are compared case-insensitively, and each
 * check runs independently, so any other action does nothing.
 */
package com.selrelin.jiading.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.utils.common.ToolUtils;

public class RunAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.selrelin.android.intent.RUN_APP".equalsIgnoreCase(intent.getAction())) {
            Intent launchIntent = new Intent(context, LoginActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // A receiver's context is not an activity, so the launch needs FLAG_ACTIVITY_NEW_TASK
            // to start LoginActivity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ToolUtils.logInfo("AppServer Notice Run Login");
            context.startActivity(launchIntent);
        }
        if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
            final Intent server_intent = new Intent(context, DataServer.class);
            // This uses the same pattern as BeatControlReceiver: on O and later, a startService
            // call that throws is retried as startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(server_intent);
                } catch (Exception e) {
                    context.startForegroundService(server_intent);
                }
            } else {
                context.startService(server_intent);
            }
        }

    }
}
