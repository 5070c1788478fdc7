/*
 * Draws extra content for a single calendar day onto a canvas.
 */
package com.selrelin.jiading.widget.calendarlog;

import android.graphics.Canvas;

public interface DayDecorator {
    void draw(Canvas canvas, Day day);

    DayDecorator asDecorator();
}
