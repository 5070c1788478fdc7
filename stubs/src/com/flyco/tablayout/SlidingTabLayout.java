// Stand-in for FlycoTabLayout's SlidingTabLayout: tabs taken from a ViewPager's page titles (or given
// titles), kept in step with the pager both ways.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;
    private List<String> givenTitles;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        bind(vp, null);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        bind(vp, Arrays.asList(titles));
    }

    private void bind(ViewPager vp, List<String> titles) {
        viewPager = vp;
        givenTitles = titles;
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (viewPager != null && getChildCount() != pageCount()) {
            List<String> titles = new ArrayList<>();
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < pageCount(); i++) {
                CharSequence t = givenTitles != null ? givenTitles.get(i) : adapter.getPageTitle(i);
                titles.add(t == null ? "" : t.toString());
            }
            setTitles(titles);
        } else {
            super.notifyDataSetChanged();
        }
        if (viewPager != null) super.setCurrentTab(viewPager.getCurrentItem());
    }

    private int pageCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            SlidingTabLayout.super.setCurrentTab(position);
        }
    };
}
