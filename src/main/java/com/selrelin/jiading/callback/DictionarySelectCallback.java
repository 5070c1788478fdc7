package com.selrelin.jiading.callback;

/**
 * Marks a view that offers a choice from a server dictionary.
 */
public interface DictionarySelectCallback {
}
