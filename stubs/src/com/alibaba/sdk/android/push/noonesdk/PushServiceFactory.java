// Stand-in for Alibaba Cloud push's PushServiceFactory. There is no push service on this machine: the
// service registers nothing, has no device id, and answers every register/bind/unbind with onFailed
// (posted on the main thread).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    public static final String ERROR_NO_SERVICE = "-1";
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) service = new NoService();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) service = new NoService();
        return service;
    }

    private static class NoService implements CloudPushService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private void fail(CommonCallback callback) {
            if (callback != null) {
                handler.post(() -> callback.onFailed(ERROR_NO_SERVICE, "no push service on this machine"));
            }
        }

        @Override public void setDebug(boolean debug) { }
        @Override public void setLogLevel(int level) { }
        @Override public void register(Context context, CommonCallback callback) { fail(callback); }
        @Override public String getDeviceId() { return null; }
        @Override public void bindAccount(String account, CommonCallback callback) { fail(callback); }
        @Override public void unbindAccount(CommonCallback callback) { fail(callback); }
        @Override public void bindPhoneNumber(String phoneNumber, CommonCallback callback) { fail(callback); }
        @Override public void unbindPhoneNumber(CommonCallback callback) { fail(callback); }
    }
}
