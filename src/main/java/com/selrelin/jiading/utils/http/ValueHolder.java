/*
 * Wraps one object set at construction and returns it; there is no setter.
 */
package com.selrelin.jiading.utils.http;

public class ValueHolder {

    private Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
