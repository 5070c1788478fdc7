package com.selrelin.jiading.utils.common;

import android.content.Context;

import java.util.Date;

/**
 * Values shared by the screens while the app runs: the current project and role, click and
 * refresh throttling, network state and the server clock offset. proCode and roleCode are kept
 * by SystemConfig.saveAll/loadAll.
 */
public class AppConfig {

    public enum NetworkType {NONE, WIFI, MOBILE}

    // 当前项目
    public static int proCode = 0;
    public static String proCodes = "";
    public static String projectCodes = "";
    public static int projectType = 0;
    public static int projectMode = 0;
    public static int orgLevel = 0;
    public static String roleCode = "";
    public static boolean isProjectDept = false;
    public static boolean showProjectDept = false;
    public static int selectedDeptId = 0;
    public static int selectedIndex = 0;
    public static int lastSelectedId = 0;
    public static boolean saveSearchCondition = false;

    // 请求
    public static final int MAX_REQUEST_TIMEOUT = 60; // 秒
    public static String moduleBase = "jiading";
    public static String tagPrefix = "jiading";
    public static long serverTimeOffset = 0;

    // 定位
    public static final long defaultLocationInterval = 5000;
    public static final int defaultGpsInterval = 10000;
    public static int gpsInterval = defaultGpsInterval;
    public static int gpsReportInterval = defaultGpsInterval;
    public static int gpsRefreshInterval = defaultGpsInterval;
    public static boolean locationDisabled = false;
    public static boolean forceGpsProvider = false;

    // 版本与分享
    public static String apkFileName = "jiading.apk";
    public static String downloadUrl = "";
    public static String downloadFileName = "";
    public static int latestVersionNum = 0;
    public static int patchVersion = 0;
    public static String shareContent = "";
    public static String shareLink = "";

    // 识别服务账号（由服务端配置，这里不写）
    public static final String OCR_API_KEY = "";
    public static final String OCR_SECRET_KEY = "";
    public static String companyItem = "";
    public static String secretKey = "";

    // 运行状态
    public static boolean isBackground = false;
    public static boolean resumed = false;
    private static boolean networkAvailable = true;
    private static NetworkType networkType = NetworkType.WIFI;

    private static final long CLICK_INTERVAL = 500;
    private static final long REFRESH_INTERVAL = 1000;
    /** Checks this close to the one let through are the same tap reaching a second check (one onClick often checks twice). */
    private static final long SAME_TAP = 50;

    /** The last key that one kind of repeat check let through, and when. */
    private static final class Last {
        Object key;
        long time;
    }

    private static final Last lastClick = new Last();
    private static final Last lastRefresh = new Last();
    private static final Last lastStart = new Last();

    /** True when the same key came again within interval ms of the last one let through. */
    private static synchronized boolean isRepeat(Last last, Object key, long interval) {
        long now = System.currentTimeMillis();
        long delta = now - last.time;
        boolean repeat = key == last.key && SAME_TAP <= delta && delta < interval;
        if (!repeat) {
            last.key = key;
            last.time = now;
        }
        return repeat;
    }

    /** True when the same view was clicked again within 500 ms. */
    public static boolean isRapidClick(Object key) {
        return isRepeat(lastClick, key, CLICK_INTERVAL);
    }

    /** True when the same list was refreshed again within a second. */
    public static boolean isRefreshTooFrequent(Object key) {
        return isRepeat(lastRefresh, key, REFRESH_INTERVAL);
    }

    /** True when the same screen started another one less than 500 ms ago (a double tap). */
    public static boolean isStartBlocked(Context context) {
        return isRepeat(lastStart, context, CLICK_INTERVAL);
    }

    /** The server's clock: the local time plus the offset taken from the server. */
    public static Date getServerDate() {
        return new Date(System.currentTimeMillis() + serverTimeOffset);
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public static NetworkType getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(NetworkType type) {
        networkType = type;
    }

    /** Nothing reads a current context; BaseActivity only clears it. */
    public static void setCurrentContext(Context context) {
    }
}
