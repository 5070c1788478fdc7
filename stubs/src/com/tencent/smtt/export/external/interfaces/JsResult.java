// Stand-in for Tencent X5's JsResult: the answer to a JavaScript dialog, which the app leaves to the
// default handling.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {

    public JsResult(android.webkit.JsResult result) {
    }
}
