// Stand-in for Alibaba Cloud push's CloudPushService (a remote push service).
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void setDebug(boolean debug);

    void setLogLevel(int level);

    void register(Context context, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void bindPhoneNumber(String phoneNumber, CommonCallback callback);

    void unbindPhoneNumber(CommonCallback callback);
}
