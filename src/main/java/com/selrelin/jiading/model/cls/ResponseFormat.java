package com.selrelin.jiading.model.cls;

/**
 * The outer part of a server answer (data removed): success, code, message and server time.
 */
public class ResponseFormat {
    private boolean success;
    private int code;
    private String msg;
    private String sysTime;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSysTime() {
        return sysTime;
    }
}
