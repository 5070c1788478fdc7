package com.selrelin.jiading.callback;

/**
 * The callback a dictionary picker is given: FormGoView passes itself as one to
 * FormViewFactory.createDictionarySelectView, which takes an IndexLookup.
 */
public interface DictionarySelectCallback extends IndexLookup {
}
