/*
 * Scroller whose two startScroll overloads both pass the stored duration to the superclass, so
 * every scroll it starts lasts that long whatever duration the caller gives; setDuration changes
 * it for later scrolls.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    /**
     * In milliseconds, as Scroller takes it.
     */
    private int duration = 1500;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * 忽略传入的时长，使用设定的滑动时长
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
