// Stand-in for Alibaba (agoo) push's BaseNotifyClickActivity: the screen a vendor push notification
// opens; it keeps the listeners that read the message out of the intent.
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BaseNotifyClickActivity extends Activity {

    public interface INotifyListener {
        String parseMsgFromIntent(Intent intent);

        String getMsgSource();
    }

    private static final List<INotifyListener> LISTENERS = new ArrayList<>();

    public static void addNotifyListener(INotifyListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }
}
