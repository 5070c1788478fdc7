// Stand-in for Alibaba push's OPPO channel registration: no OPPO push service here, nothing is
// registered (returns false).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static boolean register(Context context, String appKey, String appSecret) {
        return false;
    }
}
