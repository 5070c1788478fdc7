// Stand-in for Android-PickerView's OnOptionsSelectListener: onOptionsSelect(option1, option2,
// option3, clickedView) when the choice is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
