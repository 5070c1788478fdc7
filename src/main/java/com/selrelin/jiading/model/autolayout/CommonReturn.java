/*
 * Wraps an outcome of type T: the message constructor marks failure and leaves obj null, while the
 * object constructor marks success and keeps the message empty.
 */
package com.selrelin.jiading.model.autolayout;

public class CommonReturn<T> {
    private String message = "";
    private boolean isSuccess = true;

    public String getMessage() {
        return message;
    }

    public T getObj() {
        return obj;
    }

    private T obj;

    public CommonReturn(String message) {
        this.isSuccess = false;
        this.message = message;
    }

    public CommonReturn(T obj) {
        this.isSuccess = true;
        this.obj = obj;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
