// Stand-in for Baidu mobile statistics (mobstat): an analytics service. Nothing is sent anywhere; the
// calls only keep the switches.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static boolean debugOn;
    private static int onFlags;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void autoTrace(Context context, boolean trackWebView, boolean trackFragments) {
    }

    public static void setOn(Context context, int flags) {
        onFlags = flags;
    }

    public static void recordException(Context context, Throwable throwable) {
    }
}
