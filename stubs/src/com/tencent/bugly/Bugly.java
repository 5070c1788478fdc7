// Stand-in for Tencent Bugly (crash report / upgrade service). Reports nothing to any server; it only
// records that it was started, and Beta (stand-in) then answers no patch and no upgrade.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context applicationContext;

    public static void init(Context context, String appId, boolean isDebug) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }
}
