// Stand-in for Alibaba push's Meizu channel registration: no Meizu push service here, nothing is
// registered (returns false).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MeizuRegister {
    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
