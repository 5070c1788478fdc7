/*
 * Shows two tabbed pages that both list raw materials through the same fragment type: the first is
 * created with false and the second with true. initData builds the tab entries and the fragments
 * in matching order, so tab index i and page index i always refer to the same pair.
 * initDefaultValues needs those lists and the views from initView to exist already. Tab taps move
 * the pager, and swipes move the tab highlight and refresh the page that arrives, so the two
 * widgets stay in step whichever one the user drives.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.material.RawListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ProduceStatisticsDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<TabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_produce_statistics;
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

    @Override
    protected void initDefaultValues() {
        // The raw cast lets the typed list pass where the tab library expects a list of its own
        // entity type; Java generic lists are not covariant, so the typed list would not compile
        // here.
        tabLayout.setTabData((ArrayList) tabEntities);
        viewPager.setAdapter(adapter);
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
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting tab i shows page i, which holds only because tabEntities and fragments
                // were filled in the same order.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                tabLayout.setCurrentTab(position);
                // Each page reloads every time it becomes the selected page, so going from page 0
                // to page 1 and back refreshes each page on arrival.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.raw_material_list), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.with_concrete_parts), 0, 0));
        // false goes with the raw material list title and true with the concrete parts title;
        // reordering only one of these pairs of lines would put the wrong title on a page.
        fragments.add(RawListFragment.newInstance(false));
        fragments.add(RawListFragment.newInstance(true));
        // The adapter is created here but attached to the pager only in initDefaultValues, which
        // therefore has to run after this method.
        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);

    }
}
