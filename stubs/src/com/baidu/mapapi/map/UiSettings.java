// Stand-in for Baidu map SDK's UiSettings: takes the gesture switches the app sets. The stand-in
// map has no gestures, so nothing reads them.
package com.baidu.mapapi.map;

public final class UiSettings {

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
