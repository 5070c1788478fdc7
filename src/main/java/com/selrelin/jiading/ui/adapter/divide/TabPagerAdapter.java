/*
 * Supplies the fragment pages of a tab pager from a list that can be replaced. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged drops and re-adds all pages,
 * so calling setPages and then notifyDataSetChanged shows the new set. Page state saving is
 * handled by FragmentStatePagerAdapter.
 */
package com.selrelin.jiading.ui.adapter.divide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selrelin.jiading.ui.base.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {


    private FragmentManager fragmentManager;
    private List<BaseFragment> pages;
    /**
     * Page count recorded at the last notifyDataSetChanged.
     */
    private int count = 0;

    public TabPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> pages) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;

        this.pages = pages;
    }

    /**
     * Only swaps the list; the pager does not change until notifyDataSetChanged is called.
     */
    public void setPages(List<BaseFragment> pages) {
        this.pages = pages;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is recorded before the base class starts its refresh, which calls getCount and
        // getItemPosition.
        count = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Returning POSITION_NONE marks every current fragment as removed, so the pager rebuilds all
     * pages from getItem after a data change.
     */
    @Override
    public int getItemPosition(Object object) {
        /*
            用来刷新数据
         */
        return POSITION_NONE;
    }


}
