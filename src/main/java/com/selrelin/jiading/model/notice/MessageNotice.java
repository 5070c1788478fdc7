package com.selrelin.jiading.model.notice;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * A pushed notice; msg holds the message JSON.
 */
public class MessageNotice extends BaseObject {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
