/*
 * Callback with one method for stepping back and one for stepping forward.
 */
package com.selrelin.jiading.widget.calendarlog;

public interface NavigationListener {
    void onPrevious();

    void onNext();
}
