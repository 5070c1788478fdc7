/*
 * Starts Xiaomi offline push through the Alibaba push SDK, but only in the app's main process and
 * only when a new enough Xiaomi push service is installed. register first calls checkDevice. It
 * then adds a notification-click listener that pulls message text out of Xiaomi intents. Last, it
 * asks MiPushClient to register on a background thread.
 */
package com.selrelin.jiading.utils.apush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class MiPushRegistrar {
    static AmsLogger logger = AmsLogger.getLogger("MPS:MiPushRegistar");
    private static final String xiaomiBrand = "Xiaomi".toLowerCase();
    private static final String redmiBrand = "Redmi".toLowerCase();
    private static String brand = Build.BRAND;

    // The Xiaomi push service package must be installed at version 105 or later
    public static boolean checkDevice(Context context) {
        boolean result = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 4);
            // A null info or an older versionCode leaves result false.
            if (info != null && info.versionCode >= 105) {
                result = true;
            }
        } catch (Throwable e) {
        }
        logger.d("checkDevice result:" + result);
        return result;
    }

    public static void register(final Context context, final String appKey, final String appSecret) {
        try {
            // Registering from a secondary process would start a second push registration, so
            // those processes return early.
            if (!AppInfoUtil.isMainProcess(context)) {
                logger.e("register not in main process, return");
                return;
            }
            if (checkDevice(context)) {
                logger.i("register xiaomi offline push begin");
                // The listener is added before registration starts, so notification clicks can be
                // parsed even if registration has not finished yet.
                BaseNotifyClickActivity.addNotifyListener(new MiNotifyListener());
                Runnable loginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MiPushClient.registerPush(context, appKey, appSecret);
                    }
                };
                // registerPush runs on a new thread, away from the caller. Anything it throws
                // there is not caught by the surrounding try block.
                Thread thread = new Thread(loginRunnable);
                thread.start();
            }
        } catch (Throwable e) {
            logger.e("register", e);
        }
    }

    private static class MiNotifyListener implements BaseNotifyClickActivity.INotifyListener {

        @Override
        public String parseMsgFromIntent(Intent intent) {
            String msg = null;
            try {
                // If the "key_message" extra is missing or is not a MiPushMessage, the cast or
                // getContent fails. The exception is swallowed and null is returned.
                MiPushMessage obj = (MiPushMessage) intent.getSerializableExtra("key_message");
                msg = obj.getContent();
            } catch (Exception e) {
            }
            ToolUtils.logInfo("parseMsgFromIntent msg:" + msg);
            return msg;
        }

        @Override
        public String toString() {
            return "INotifyListener: " + getMsgSource();
        }

        @Override
        public String getMsgSource() {
            return "xiaomi";
        }
    }
}
