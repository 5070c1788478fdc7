/*
 * Logs each Huawei push token as it arrives, then passes it to the Alibaba push base receiver so
 * that its usual token handling still runs.
 */
package com.selrelin.jiading.utils.apush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.huawei.HuaweiPushReceiver;

public class HuaweiReceiver extends HuaweiPushReceiver {
    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        Log.i("MPS:HuaweiReceiver", "huawei token:" + s);
        super.onToken(context, s, bundle);
    }
}
