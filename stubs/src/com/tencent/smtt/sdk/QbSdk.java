// Stand-in for Tencent X5's QbSdk. The stand-in web core is the system's android.webkit, which needs no
// download: preInit reports the core and the view as ready (on the main thread).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean success);
    }

    private static TbsListener tbsListener;
    private static boolean downloadWithoutWifi;

    public static void preInit(Context context, PreInitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        });
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }
}
