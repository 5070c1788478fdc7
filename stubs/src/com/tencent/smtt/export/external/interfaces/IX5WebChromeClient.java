// Stand-in for Tencent X5's IX5WebChromeClient (only its CustomViewCallback is used).
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
