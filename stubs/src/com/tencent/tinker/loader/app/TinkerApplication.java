// Stand-in for Tencent Tinker's TinkerApplication (com.tencent.tinker:tinker-android-lib is not served here).
// No patch loading: it creates the delegate named in the constructor and hands it the application's lifecycle.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private long applicationStartElapsedTime;
    private long applicationStartMillisTime;
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    private DefaultApplicationLike createDelegate() {
        try {
            Class<?> cls = Class.forName(delegateClassName, false, getClassLoader());
            return (DefaultApplicationLike) cls.getConstructor(Application.class, int.class, boolean.class,
                    long.class, long.class, Intent.class).newInstance(this, tinkerFlags, tinkerLoadVerifyFlag,
                    applicationStartElapsedTime, applicationStartMillisTime, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create application delegate " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationStartElapsedTime = SystemClock.elapsedRealtime();
        applicationStartMillisTime = System.currentTimeMillis();
        applicationLike = createDelegate();
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (applicationLike == null) {
            // a host that skipped attachBaseContext
            applicationLike = createDelegate();
        }
        applicationLike.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (applicationLike != null) applicationLike.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (applicationLike != null) applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (applicationLike != null) applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (applicationLike != null) applicationLike.onTerminate();
    }
}
