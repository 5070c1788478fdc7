/*
 * Builds notifications that broadcast a fixed action to the app's receiver when tapped, and
 * creates the two kinds of channel they are posted to on Android 8 and later. buildNotification
 * adds auto-cancel, public lock-screen visibility and a shared group to what
 * buildSimpleNotification sets; both attach the caller's channel id only where the platform has
 * channels. The channel methods need to run before notifications using that id are posted, and
 * each returns the NotificationManager, which may be null.
 */
package com.selrelin.jiading.utils.date;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrelin.jiading.R;
import com.selrelin.jiading.receiver.RunAppReceiver;

public class NotificationHelper {

    public static Notification buildNotification(Context context,String title,String message, String channelId){
        Intent intent=new Intent(context, RunAppReceiver.class);
        intent.setAction("com.selrelin.android.intent.RUN_APP");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 0 with the same intent means every notification here shares one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder=new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(message);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);

         // Each optional setting is guarded by the API level that introduced it, so older devices
         // skip it.
         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH) {
            // A common group key lets the system bundle these notifications together.
            builder.setGroup("com.selrelin.jiading.normal_group");
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Below Android 8 the channel id is not set, and notifications post without a channel.
            builder.setChannelId(channelId);
        }
        return builder.build();
    }
    public static Notification buildSimpleNotification(Context context,String title,String message, String channelId){
        Intent intent=new Intent(context, RunAppReceiver.class);
        intent.setAction("com.selrelin.android.intent.RUN_APP");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder=new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setContentText(message);

        // No auto-cancel here, so a tapped notification stays until dismissed.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        return builder.build();
    }

    /**
     * The annotation only tells lint to accept API 26 calls; callers must check the SDK level
     * before calling.
     */
    @TargetApi(26)
    public static NotificationManager createSilentChannel(Context context,String id,String name,int importance){
        NotificationChannel channel = new NotificationChannel(id,name,importance);
        NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        channel.enableVibration(false);
        channel.enableLights(false);
        //不绕过请勿打扰模式
        channel.setBypassDnd(false);
        //不显示桌面icon右上角的圆点
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //锁屏时隐藏通知内容
        // A null sound makes the channel play nothing.
        channel.setSound(null,null);
        // Without a manager the channel is not registered and null is returned.
        if(manager!=null)
        manager.createNotificationChannel(channel);
        return manager;
    }

    @TargetApi(26)
    public static NotificationManager createVibrateChannel(Context context,String id,String name,int importance){
        NotificationChannel channel = new NotificationChannel(id,name,importance);
        NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        channel.enableVibration(true);
        // Values are milliseconds alternating wait and vibrate: wait 500, vibrate 500, wait 500.
        long [] vibrationPattern={500,500,500};
        channel.setVibrationPattern(vibrationPattern);
        channel.enableLights(false);
        //设置可绕过  请勿打扰模式
        channel.setBypassDnd(true);
         //设置桌面icon右上角的圆点,长按 弹出TAG提示
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); //设置无锁屏也可见
        // Once a channel id exists, later calls with the same id cannot change its vibration or
        // importance, so settings need to be right on first creation.
        if(manager!=null)
        manager.createNotificationChannel(channel);
        return manager;
    }
}
