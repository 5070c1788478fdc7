/*
 * Meizu push receiver that changes no behaviour: registration status callbacks go straight to the
 * Alibaba push SDK's Meizu receiver.
 */
package com.selrelin.jiading.utils.apush;

import android.content.Context;

import com.alibaba.sdk.android.push.MeizuPushReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class NewMeizuPushReceiver extends MeizuPushReceiver {
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        super.onRegisterStatus(context, registerStatus);
    }
}
