// Stand-in for Tencent X5's WebResourceResponse: a response the app supplies for a request
// (turned into android.webkit.WebResourceResponse by the WebView stand-in).
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() { return mimeType; }
    public InputStream getData() { return data; }

    public android.webkit.WebResourceResponse toAndroid() {
        return new android.webkit.WebResourceResponse(mimeType, encoding, data);
    }
}
