/*
 * Receives a SimpleResult together with an int request code.
 */
package com.selrelin.jiading.callback;

import com.selrelin.jiading.model.http.SimpleResult;

public interface RefreshViewCallback {

    void refreshView(SimpleResult result, int requestCode);
}
