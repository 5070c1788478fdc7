// Stand-in for Alibaba push's Huawei channel registration: no Huawei push service here, nothing is
// registered (returns false).
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static boolean register(Application application) {
        return false;
    }
}
