/*
 * Loads the native_anr library when the class is first used and exposes one lazily created shared
 * instance whose register call hands a Context to native code.
 */
package com.selrelin.jiading.lib.carsh;

import android.content.Context;

public class NativeCarshHandler {
    static {//加载本地库
        System.loadLibrary("native_anr");
    }

    private static volatile NativeCarshHandler instance;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * without taking the lock.
     */
    public static NativeCarshHandler getInstance() {
        if (instance == null) {
            synchronized (NativeCarshHandler.class) {
                if (instance == null) {
                    instance = new NativeCarshHandler();
                }
            }
        }
        return instance;
    }

    public void registerNativeCacheHandler(Context context) {
        // The int returned by the native call is discarded.
        nativeRegisterHandler(context);
    }


    /**
     * 当native层发生crash时调用
     */
    public void onNativeCrashed() {
        // Prints the stack trace and then throws the same exception, so the calling thread unwinds
        // unless a caller catches it.
        RuntimeException runtimeException = new RuntimeException("error");
        runtimeException.printStackTrace();
        throw runtimeException;
    }



    private native int nativeRegisterHandler(Context context);//native层初始化收集anr操作
}
