// Stand-in for FlycoTabLayout's CommonTabLayout: tabs built from CustomTabEntity titles; a tap selects
// a tab and calls the OnTabSelectListener (onTabSelect, or onTabReselect for the current tab).
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities = tabEntities;
        notifyDataSetChanged();
    }

    /** Re-reads the titles of the given entries, which callers change in place (e.g. a count). */
    @Override
    public void notifyDataSetChanged() {
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity e : tabEntities) titles.add(e.getTabTitle());
        setTitles(titles);
    }
}
