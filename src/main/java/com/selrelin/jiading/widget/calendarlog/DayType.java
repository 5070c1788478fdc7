/*
 * Four constants that classify a calendar day cell.
 */
package com.selrelin.jiading.widget.calendarlog;

public enum DayType {

    CURRENT_MONTH,
    PAST_MONTH,
    NEXT_MONTH,
    SELECT
}
