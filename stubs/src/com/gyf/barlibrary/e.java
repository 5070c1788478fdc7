// Stand-in for ImmersionBar under the shrunk name some callers use (com.gyf.barlibrary.e): a(activity)
// is ImmersionBar.with(activity).
package com.gyf.barlibrary;

import android.app.Activity;

public class e extends ImmersionBar {

    private e(Activity activity) {
        super(activity);
    }

    public static ImmersionBar a(Activity activity) {
        return ImmersionBar.with(activity);
    }
}
