/*
 * Two-argument callback receiving a name string and a value string.
 */
package com.selrelin.jiading.callback;

public interface ValueConsumer {
    void accept(String name, String value);
}
