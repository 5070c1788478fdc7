/*
 * Shows three pages of planned-material statistics, one fragment per title, and lets the user
 * filter all of them at once by a search keyword and a month. The constructor builds the titles,
 * and initData creates one fragment per title with codes 1 to 3 in title order. initDefaultValues
 * wires the pager to the sliding tab strip and sets the current month as the starting filter. The
 * search key, the clear icon and the month picker all end in loadData2, which pushes the same
 * query type, trimmed keyword and month to every fragment, not just the visible one.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.material.PlannedMaterialStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

/**
 * Registers as the month picker's listener, so onSelectFinish receives the chosen time in the same
 * millisecond form that formatMonth is given for the current month.
 */
public class PurchaseListActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener {
    private TitleBarView titleBar;
    private DrawableEditText searchEdit;
    private ItemSelectView dateSelect;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private PurchasePagerAdapter pagerAdapter;
    /**
     * Indexes match tab positions: fragment i shows tabTitles[i] and was created with code i + 1.
     */
    private ArrayList<PlannedMaterialStatisticFragment> fragments;
    private String[] tabTitles;
    /**
     * Read from the m_type extra as text, so a missing extra becomes "0".
     */
    private String mType = "";
    /**
     * Month string sent with every reload; it is stored and shown on the picker together, so the
     * filter and the picker's label stay the same.
     */
    private String selectedDate = "";
    /**
     * Rewritten as a side effect of getPageTitle; loadData2 sends whatever value the last title
     * lookup left, starting at 1.
     */
    private int queryType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_list;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean connected) {
        super.onNetworkChanged(networkType, connected);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    public PurchaseListActivity() {
        tabTitles = new String[]{ToolUtils.getStringRes(getBaseContext(), R.string.the_proportion_of_materials_in_the_plan), ToolUtils.getStringRes(getBaseContext(), R.string.proportion_of_unplanned_materials), ToolUtils.getStringRes(getBaseContext(), R.string.proportion_of_concrete_materials)};
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        dateSelect = findViewById(R.id.item_select);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.vp_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pagerAdapter = new PurchasePagerAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        // One fragment per title, so adding a title to the array also adds a page and a query
        // code.
        for (int i = 0; i < tabTitles.length; i++) {
            // The three titles get codes 1, 2 and 3, the same values getPageTitle assigns to
            // queryType for positions 0, 1 and 2.
            PlannedMaterialStatisticFragment f = PlannedMaterialStatisticFragment.newInstance(i + 1);
            f.setTitle(tabTitles[i]);
            fragments.add(f);
        }
        mType = String.valueOf(getIntent().getIntExtra("m_type", 0));

    }

    @Override
    protected void initDefaultValues() {
        // The starting filter is the current month, formatted by the same method as picker
        // results, so both take the same form.
        selectedDate = DateUtils.formatMonth(System.currentTimeMillis());
        dateSelect.setValue(selectedDate);
        dateSelect.setSelectType(3);
        tabLayout.setTextSelectColor(Color.parseColor("#627EC9"));
        tabLayout.setTextUnselectColor(Color.parseColor("#B1B9D0"));
        tabLayout.setIndicatorColor(Color.parseColor("#55A3F4"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        tabLayout.setBackgroundColor(Color.WHITE);
        // setViewPager needs the pager to have an adapter already, because the tab strip builds
        // its tabs from the adapter's count and titles; that title lookup is also what sets
        // queryType.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        titleBar.setLabel("数据统计（采购清单）");
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    loadData2();
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // The field is emptied first, so loadData2 reads a blank keyword and sends only
                // the type and month filters.
                searchEdit.setText("");
                loadData2();
            }
        });
        dateSelect.setOnSelectFinishListener(this);
    }

    private void loadData2() {
        // fragments is null only before initData has run, and the guard skips the reload in that
        // case.
        if (fragments != null) {
            for (PlannedMaterialStatisticFragment f : fragments) {
                // Every fragment gets identical arguments; the keyword is trimmed, so an entry
                // typed as "  steel " is sent as "steel".
                f.loadPieData(queryType, searchEdit.getText().toString().trim(), selectedDate);
            }
        }
    }

    @Override
    public void onSelectFinish(long value) {
        // The chosen time is reduced to its month before it is stored and shown, so any day within
        // a month gives the same filter.
        selectedDate = DateUtils.formatMonth(value);
        dateSelect.setValue(selectedDate);
        loadData2();
    }

    private class PurchasePagerAdapter extends FragmentPagerAdapter {


        public PurchasePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0, 1 and 2 map to query codes 1, 2 and 3; any other position leaves the
            // previous code in place.
            switch (position) {
                case 0:
                    queryType = 1;
                    break;
                case 1:
                    queryType = 2;
                    break;
                case 2:
                    queryType = 3;
                    break;
            }
            // The tab title text is whatever the fragment's getTitle() returns.
            return fragments.get(position).getTitle();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt instance, so the pages the pager shows are the same objects
            // loadData2 updates.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
