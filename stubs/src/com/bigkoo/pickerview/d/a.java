// Stand-in for Android-PickerView's custom-layout listener under the shrunk name the app uses (d.a):
// a(view) hands over the inflated custom layout.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a {
    void a(View v);
}
