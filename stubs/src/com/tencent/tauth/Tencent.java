// Stand-in for QQ open SDK's Tencent (share to QQ / Qzone). The QQ app is not on this machine: every
// share answers onError on the given listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void fail(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
    }
}
