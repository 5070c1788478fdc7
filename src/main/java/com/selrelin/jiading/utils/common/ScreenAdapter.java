package com.selrelin.jiading.utils.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen scaling: each screen is laid out for a 360 dp wide design, so adaptScreen sets the
 * density from the real screen width and toScaledPx converts design dp to pixels.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH_DP = 360f;
    private static float scaledDensity = 0;

    private static float density() {
        if (scaledDensity > 0) return scaledDensity;
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static void adaptScreen(Activity activity, Application application) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        if (density <= 0) return;
        scaledDensity = density;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density;
        metrics.densityDpi = (int) (160 * density);
    }

    public static float toScaledPx(float dp) {
        return dp * density();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
