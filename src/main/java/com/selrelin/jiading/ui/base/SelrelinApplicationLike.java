/*
 * Runs the startup that Tinker delegates to, branching on which process is running. In the main
 * process it loads config and starts push, the map SDK, login reset, asset copying, the crash
 * handler, the HTTP cache, Bugly upgrade and hotfix handling, and statistics. In a ":location"
 * process, under any of four package prefixes, it does lighter work: config, HTTP cache, push, and
 * a one-shot wake-up alarm when a token exists. Every other process returns right after
 * super.onCreate. MultiDex and Tinker's patch loader are installed earlier, in
 * onBaseContextAttached.
 */
package com.selrelin.jiading.ui.base;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;

import androidx.multidex.MultiDex;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.selrelin.jiading.R;
import com.selrelin.jiading.receiver.BeatControlReceiver;
import com.selrelin.jiading.ui.activity.enter.main.CompanyActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.selrelin.jiading.utils.apush.MiPushRegistrar;
import com.selrelin.jiading.utils.common.AssetCopyThread;
import com.selrelin.jiading.utils.common.CrashHandler;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.RequestExecutor;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * Real application startup. Tinker builds this from SelrelinApplication, so patched code can replace
 * it.
 */
public class SelrelinApplicationLike extends DefaultApplicationLike {
    /**
     * Passes every argument unchanged to Tinker's delegate base class.
     */
    public SelrelinApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                  long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!SelrelinApplication.isMainProcess(getApplication())) {
            if (SelrelinApplication.isProcess(getApplication(), "com.selrelin.jiading:location")
                    || SelrelinApplication.isProcess(getApplication(), "dev.com.selrelin.jiading:location")
                    || SelrelinApplication.isProcess(getApplication(), "uat.com.selrelin.jiading:location")
                    || SelrelinApplication.isProcess(getApplication(), "ceshi.com.selrelin.jiading:location")) {

                // Config is loaded first because the token check below reads SystemConfig.token.
                SystemConfig.loadAll();
                // Runs on the executor, so the cache directory may not yet be set when onCreate
                // returns.
                RequestExecutor.getInstance().execute(() -> HttpUtils.setCacheDir(getApplication(), getApplication().getFilesDir().getAbsolutePath()));
                initCloudChannel(getApplication());
                // With an empty token only a log line is written; the alarm is scheduled only when
                // a token is present.
                if ("".equals(SystemConfig.token)) {
                    ToolUtils.logInfo("password = ");
                } else {
                    setWarkupAlarmOnce();
                }
            }
            // Returning here keeps the main-process initialisation below out of secondary
            // processes.
            return;
        }
        SystemConfig.loadAll();

        initCloudChannel(getApplication());
        // The map SDK is initialised before its coordinate type is set to BD09LL.
        SDKInitializer.initialize(getApplication());
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LoginManager.getInstance().resetState();
        AssetCopyThread assetThread = new AssetCopyThread();
        assetThread.setName("Global->th_assets_update0");
        assetThread.start();
        // Exceptions thrown before this line still go to the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        RequestExecutor.getInstance().execute(() ->
                HttpUtils.setCacheDir(getApplication(),
                        getApplication().getFilesDir().getAbsolutePath()));
        // initAppUpdate only sets Beta fields, and Bugly.init runs at the end of initHotUpdate, so
        // all upgrade settings are in place when the SDK starts.
        initAppUpdate();
        initHotUpdate();
        StatService.setDebugOn(false);
        StatService.autoTrace(getApplication(),true,false);
        StatService.setOn(getApplication(), 16);

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed first so that classes in secondary dex files can load when
        // installTinker runs.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onLowMemory() {
        ToastHelper.showToast("内存过低，请清理内存");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Patches are downloaded and applied automatically. The listener applies a patch as soon as it
     * downloads and restarts the app once it is applied, instead of prompting the user.
     */
    private void initHotUpdate() {
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        Beta.canNotifyUserRestart = false;
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {
                ToolUtils.doNothing("hot update onPatchReceived:" + s);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The long product is divided before the int cast; for example, 512 of 2048 bytes
                // gives 25. A zero total reports 0 instead of dividing by zero.
                ToolUtils.doNothing("hot update onDownloadReceived: progress = " + (totalLength != 0 ? (int) (savedLength * 100 / totalLength) : 0));
            }

            @Override
            public void onDownloadSuccess(String s) {
                ToolUtils.doNothing("hot update onDownloadSuccess:" + s);
                Beta.applyDownloadedPatch();
            }

            @Override
            public void onDownloadFailure(String s) {
                ToolUtils.doNothing("hot update onDownloadFailure:" + s);
            }

            @Override
            public void onApplySuccess(String s) {
                ToolUtils.doNothing("hot update onApplySuccess:" + s);
                // A restart is needed because the applied patch only takes effect in a new
                // process.
                ToolUtils.restartApp();
            }

            @Override
            public void onApplyFailure(String s) {
                ToolUtils.doNothing("hot update onApplyFailure:" + s);
            }

            @Override
            public void onPatchRollback() {
                ToolUtils.doNothing("hot update onPatchRollback");
            }
        };
        // The listener is assigned before Bugly.init so that patch callbacks are hooked from the
        // start.
        Bugly.setIsDevelopmentDevice(getApplication(), true);
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }


    /**
     * Upgrades are checked at startup after a 5000 ms delay and then every 900000 ms (15 minutes).
     * APKs download on Wi-Fi only, not on mobile data, are saved to the public Downloads directory
     * and are never installed automatically. The upgrade dialog may appear only over MainActivity
     * or CompanyActivity.
     */
    private void initAppUpdate() {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        Beta.upgradeCheckPeriod = 15 * 60 * 1000;
        Beta.initDelay = 5 * 1000;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(CompanyActivity.class);
        Beta.autoDownloadOnWifi = true;
        Beta.autoDownloadOn4g = false;
        Beta.autoInstallApk = false;
        Beta.enableNotification = true;
        Beta.canShowApkInfo = true;
        Beta.enableHotfix = true;
    }

    /**
     * An identical intent with request code 0 yields a matching PendingIntent, so cancelling first
     * means repeated calls replace the alarm instead of stacking. The alarm fires once, 30000 ms
     * of elapsed realtime later, and wakes the device.
     */
    private void setWarkupAlarmOnce() {
        AlarmManager alarm = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplication(), BeatControlReceiver.class);
        intent.setAction("beat_control");
        PendingIntent pending = PendingIntent.getBroadcast(getApplication(), 0, intent, 0);
        alarm.cancel(pending);
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, pending);
    }

    /**
     * Calls the push SDK's init up to four times, stopping at the first call that does not throw.
     * If every attempt fails, it returns without registering. A successful registration triggers
     * the vendor channel registration.
     */
    private void initCloudChannel(final Context applicationContext) {
        int i = 0;
        ToolUtils.logInfo("APush initCloudChannel");
        boolean suc;
        // retry the push SDK initialisation a few times before giving up
        do {
            suc = true;
            i++;
            try {
                PushServiceFactory.init(applicationContext);
            } catch (Exception e) {
                suc = false;
            }
        } while (!suc && i <= 3);
        if (!suc) {
            return;
        }
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setDebug(false);
        pushService.setLogLevel(0);
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                ToolUtils.logInfo("APush init cloud channel success");
                registerThirdPush();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Only this error code triggers clearData, which wipes the cache and restarts the
                // app; every failure is logged.
                if ("20107".equals(errorCode)) {
                    clearData();
                }
                ToolUtils.logError("APush init cloud channel failed errorCode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void registerThirdPush() {
        // In a secondary process such as the location one, only the base push channel is
        // registered.
        if(!SelrelinApplication.isMainProcess(getApplication())){
            return;
        }
        HuaWeiRegister.register(getApplication());
        MiPushRegistrar.register(getApplication(), "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        VivoRegister.register(getApplication());
        OppoRegister.register(getApplication(), "YOUR_OPPO_PUSH_APP_KEY", "YOUR_OPPO_PUSH_APP_SECRET");
        MeizuRegister.register(getApplication(), "YOUR_MEIZU_PUSH_APP_ID", "YOUR_MEIZU_PUSH_APP_KEY");
    }

    /**
     * Clears the app cache first and then restarts, so the restarted process starts with empty
     * cached data.
     */
    public void clearData() {
        FileManager.clearAppCache(getApplication());
        ToolUtils.restartApp();
    }
}
