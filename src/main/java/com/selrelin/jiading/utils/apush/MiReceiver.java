/*
 * Handles Xiaomi push callbacks for the Alibaba push SDK. When registration succeeds, it reports
 * the Xiaomi registration id as a third-party token and broadcasts it to the app. When a
 * pass-through message arrives, it passes the message text into the Agoo message pipeline, tagged
 * as coming from Xiaomi.
 */
package com.selrelin.jiading.utils.apush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MiPushBroadcastReceiver;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

public class MiReceiver extends MiPushBroadcastReceiver {
    private AgooFactory agooFactory;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage vo) {
        String command = vo.getCommand();

        List<String> arguments = vo.getCommandArguments();
        // The registration id is the first command argument. An empty or null argument list gives
        // null.
        String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        // The id is kept only for a "register" command with result code 0. Any other command or
        // any failure code sets it to null, so nothing is reported.
        if ("register".equals(command)) {
            if (vo.getResultCode() != 0L) {
                regId = null;
            }
        } else {
            regId = null;
        }

        ToolUtils.logInfo("1onReceiveRegisterResult regId:" + regId);

        if (!TextUtils.isEmpty(regId)) {
            NotifManager notifManager = new NotifManager();
            notifManager.init(context.getApplicationContext());
            // The token is reported with type "MI_TOKEN" and also broadcast under the action
            // below, with the id in the "token" extra.
            notifManager.reportThirdPushToken(regId, "MI_TOKEN");
            Intent intent = new Intent("com.taobao.android.mipush.token");
            intent.putExtra("token", regId);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage vo) {

        try {
            String msg = vo.getContent();
            ToolUtils.logInfo("onReceivePassThroughMessage msg:" + msg);
            // The AgooFactory is created and initialised lazily, on the first message, and then
            // reused for every later message this receiver instance handles.
            if (agooFactory == null) {
                agooFactory = new AgooFactory();
                agooFactory.init(context, null, null);
            }
            // The content is encoded as UTF-8 bytes. If the content is null, getBytes throws, and
            // the catch below logs the error.
            agooFactory.msgRecevie(msg.getBytes(StandardCharsets.UTF_8), "xiaomi", null);
        } catch (Throwable e) {
            ToolUtils.logError("onReceivePassThroughMessage" + e.getLocalizedMessage());
        }
    }
}
