// Stand-in for Android-PickerView's options-select listener under the shrunk name the app imports
// (d.d): a(option1, option2, option3, clickedView) when the choice is confirmed.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface d {
    void a(int options1, int options2, int options3, View v);
}
