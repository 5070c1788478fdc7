// Stand-in for Alibaba push's vivo channel registration: no vivo push service here, nothing is
// registered (returns false).
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static boolean register(Context context) {
        return false;
    }
}
