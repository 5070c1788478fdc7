// Stand-in for FlycoTabLayout's OnTabSelectListener: onTabSelect(position) = a tab was selected,
// onTabReselect(position) = the selected tab was tapped again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
