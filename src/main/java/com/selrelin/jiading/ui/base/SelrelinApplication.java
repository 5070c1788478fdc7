/*
 * Application class that Tinker instantiates, which hands the real startup to a delegate class
 * named by string. It also keeps a static registry of live activities and answers questions about
 * which process is running. The constructor publishes the instance through a static field and
 * records a start timestamp. Activities must call addActivity and removeActivity themselves, and
 * getTopActivity and exitApp read that shared list. The process checks ask ActivityManager for the
 * running processes and match on this process's pid.
 */
package com.selrelin.jiading.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.selrelin.jiading.utils.common.DateUtils;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.ArrayList;
import java.util.List;

public class SelrelinApplication extends TinkerApplication {

    private static SelrelinApplication app;
    private String processStartTime;

    public static SelrelinApplication getInstance() {
        return app;
    }

    public SelrelinApplication() {
        // The delegate and loader are given as class-name strings, so renaming or moving
        // SelrelinApplicationLike means updating this string.
        super(15, "com.selrelin.jiading.ui.base.SelrelinApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
        // Assigned in the constructor rather than onCreate, so getInstance already returns this
        // object when the framework attaches the base context and the delegate starts.
        app = this;
        processStartTime = DateUtils.getNowDateTime();
    }

    @Override
    public Resources getResources() {
       Resources res = super.getResources();
       if( res != null ) {

           Configuration configuration = res.getConfiguration();
           if( configuration != null ) {
               if (configuration.fontScale != 1) {//非默认值
                   configuration.fontScale = 1;
                   res.updateConfiguration(configuration, res.getDisplayMetrics());
               }
           }
       }
        return res;
    }

    /**
     * Static list in insertion order, so the last element is the most recently added activity. It
     * holds references until removeActivity or process exit.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Reads the class name of the front task's top activity and returns the first registered
     * activity of that class. If there are two instances, that is the earlier one. If none
     * matches, it falls back to the last registered activity, or null when the list is empty.
     */
    public static Activity getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return null;
        List<ActivityManager.RunningTaskInfo> localList = manager.getRunningTasks(1);
        if ((localList == null) || (localList.size() == 0))
            return null;
        ActivityManager.RunningTaskInfo localRunningTaskInfo = localList.get(0);
        if (localRunningTaskInfo == null)
            return null;
        String componentClz = localRunningTaskInfo.topActivity.getClassName();
        if (TextUtils.isEmpty(componentClz))
            return null;

        for (Activity activity :
                activities) {
            String localClz = activity.getClass().getName();
            if (componentClz.equals(localClz)) {
                return activity;
            }
        }
        if (activities.size() < 1) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * The main process is named after the package. An unresolved process name is null, and
     * equals(null) returns false.
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getCurrentProcessName(context);
        return context.getPackageName().equals(currentProcessName);
    }

    public static boolean isProcess(Context context, String process) {
        // An empty name returns false without querying ActivityManager.
        if (TextUtils.isEmpty(process))
            return false;
        String currentProcessName = getCurrentProcessName(context);
        return process.equals(currentProcessName);
    }

    /**
     * Returns null if the service or the process list is missing, or if no entry carries this pid.
     */
    private static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return null;
        List<ActivityManager.RunningAppProcessInfo> localList = manager.getRunningAppProcesses();
        if ((localList == null) || (localList.size() == 0))
            return null;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess :
                localList) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public void addActivity(Activity activity) {
        // Skips duplicates, so registering twice leaves one entry.
        if (!activities.contains(activity))
            activities.add(activity);
    }

    /**
     * Finishes the activity only if it was registered and is not already finishing; unregistered
     * activities are left alone.
     */
    public void removeActivity(final Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        // Activities are finished before the process is killed. The kill ends the process, so
        // System.exit only runs if killProcess returns.
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        onTerminate();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public String getProcessStartTime() {
        return processStartTime;
    }

}
