// Stand-in for Baidu map SDK's OverlayOptions: what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;
    boolean visible = true;

    abstract Overlay createOverlay();

    Overlay fill(Overlay overlay) {
        overlay.zIndex = zIndex;
        overlay.visible = visible;
        return overlay;
    }
}
