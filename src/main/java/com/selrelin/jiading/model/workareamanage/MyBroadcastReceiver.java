/*
 * Handles broadcasts whose action is exactly "my.MyBroadcastReceiver.custom.action2" by reading
 * the "workAreaCode" and "tag" string extras and passing both to a ValueConsumer set through
 * setWorkAreaDataCallBack. Other actions are ignored.
 */
package com.selrelin.jiading.model.workareamanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelin.jiading.callback.ValueConsumer;
import com.selrelin.jiading.utils.common.ToolUtils;

public class MyBroadcastReceiver extends BroadcastReceiver {
    public ValueConsumer workAreaDataCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("my.MyBroadcastReceiver.custom.action2".equals(intent.getAction())) {
            String workAreaCode = intent.getStringExtra("workAreaCode");
            String tag = intent.getStringExtra("tag");
            ToolUtils.doNothing("======================getCallBackAAAAAA===");
            // A broadcast that arrives before a callback is registered is dropped. A missing extra
            // reaches the consumer as null, because getStringExtra returns null for an absent key.
            if (workAreaDataCallBack != null) {
                workAreaDataCallBack.accept(workAreaCode, tag);
            }
        }
    }

    public void setWorkAreaDataCallBack(ValueConsumer workAreaDataCallBack) {
        this.workAreaDataCallBack = workAreaDataCallBack;
    }
}
