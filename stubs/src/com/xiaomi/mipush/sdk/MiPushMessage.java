// Stand-in for Xiaomi push's MiPushMessage: one pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;

    public String getContent() { return content; }
}
