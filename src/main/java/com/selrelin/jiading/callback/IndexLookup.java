/*
 * Single-method lookup that maps a string key to an int index.
 */
package com.selrelin.jiading.callback;

public interface IndexLookup {
    public int findIndex(String key);
}
