// Stand-in for Tencent X5's WebSettings: hands each setting on to android.webkit.WebSettings (the app
// cache and plugin settings, which android.webkit no longer has, are taken and not used).
package com.tencent.smtt.sdk;

public class WebSettings {

    public enum LayoutAlgorithm { SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON_DEMAND }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }
    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { settings.setSupportMultipleWindows(support); }
    public void setDomStorageEnabled(boolean enabled) { settings.setDomStorageEnabled(enabled); }
    public void setJavaScriptEnabled(boolean enabled) { settings.setJavaScriptEnabled(enabled); }
    public void setGeolocationEnabled(boolean enabled) { settings.setGeolocationEnabled(enabled); }
    public void setDatabasePath(String path) { settings.setDatabasePath(path); }
    public void setGeolocationDatabasePath(String path) { settings.setGeolocationDatabasePath(path); }
    public void setAppCacheEnabled(boolean enabled) { }
    public void setAppCacheMaxSize(long size) { }
    public void setAppCachePath(String path) { }
    public void setPluginState(PluginState state) { }
}
