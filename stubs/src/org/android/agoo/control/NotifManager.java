// Stand-in for Alibaba (agoo) push's NotifManager: reports vendor push tokens to the push service
// (there is none here: the last token is only kept).
package org.android.agoo.control;

import android.content.Context;

public class NotifManager {
    private Context context;
    private String lastToken;
    private String lastTokenType;

    public void init(Context context) {
        this.context = context;
    }

    public void reportThirdPushToken(String token, String type) {
        lastToken = token;
        lastTokenType = type;
    }
}
