// Stand-in for Bugly's Beta (upgrade and hot-patch service). There is no upgrade server here: every
// check answers "no patch / no upgrade", so the patch listener hears nothing and nothing is installed.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;
    public static BetaPatchListener betaPatchListener;
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean showInterruptedStrategy;
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<>();
    public static boolean autoDownloadOnWifi;
    public static boolean autoDownloadOn4g;
    public static boolean autoInstallApk;
    public static boolean enableNotification;
    public static boolean canShowApkInfo;

    private static DefaultApplicationLike applicationLike;

    public static void installTinker(DefaultApplicationLike like) {
        applicationLike = like;
    }

    /** No patch server: there is never a patch to check for. */
    public static void checkHotFix() {
    }

    /** Nothing was downloaded, so there is nothing to apply. */
    public static void applyDownloadedPatch() {
    }
}
