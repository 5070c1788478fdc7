/*
 * A week row: its index plus a fixed array of seven days, which start as null.
 */
package com.selrelin.jiading.widget.calendarlog;

public class Week {
    public int index;
    public Day[] days = new Day[7];

    public Week(int index) {
        this.index = index;
    }
}
