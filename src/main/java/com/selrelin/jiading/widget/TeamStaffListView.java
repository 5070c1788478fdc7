package com.selrelin.jiading.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that takes the height of all its rows, for use inside a scroll view.
 */
public class TeamStaffListView extends ListView {

    public TeamStaffListView(Context context) {
        super(context);
    }

    public TeamStaffListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamStaffListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
