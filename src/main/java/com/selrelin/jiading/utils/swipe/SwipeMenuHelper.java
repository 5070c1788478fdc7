package com.selrelin.jiading.utils.swipe;

import android.view.View;

/**
 * What a list row with a swipe menu tells the swipe helper.
 */
public class SwipeMenuHelper {

    public interface SwipeMenuHolder {
        /** How far the row may slide: the width of its menu. */
        float getMenuWidth();

        View getContentView();

        /** The view that slides. */
        View getSwipeView();
    }
}
