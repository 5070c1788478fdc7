// Stand-in for Alibaba (agoo) push's AgooFactory: hands a vendor pass-through message to the push
// service (there is none here: the message is dropped).
package org.android.agoo.control;

import android.content.Context;

public class AgooFactory {
    private Context context;

    public void init(Context context, NotifManager notifManager, Object messageService) {
        this.context = context;
    }

    public void msgRecevie(byte[] message, String source, Object extras) {
    }
}
