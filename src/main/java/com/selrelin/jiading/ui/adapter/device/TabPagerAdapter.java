/*
 * Serves a fixed list of fragments as ViewPager pages and makes the pages be rebuilt after each
 * data change.
 */
package com.selrelin.jiading.ui.adapter.device;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selrelin.jiading.ui.base.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    private int refreshCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Sets how many following getItemPosition calls answer POSITION_NONE, one per page. Each
        // page held is then dropped and recreated from getItem instead of being kept.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one count; once the count reaches zero, the default answer is returned
        // again.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
