// Stand-in for Baidu map SDK's SDKInitializer: keeps the application context (used to load marker
// icons) and takes the coordinate type. No licence check against any server.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setCoordType(CoordType type) {
    }
}
