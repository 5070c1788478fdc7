/*
 * Shows five swipeable tabs of workflow order lists. The first tab uses a dedicated fragment
 * class, and the other four use one fragment class created with values 1 to 4. initData builds the
 * parallel tab-label and fragment lists, and initView turns them into the tab strip and pager
 * adapter, so it must run after initData. Listeners keep the selected tab and the visible page in
 * step both ways. The title bar's return action and the back key both close the screen.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.devicelist.DeviceUndoListFragment;
import com.selrelin.jiading.ui.fragment.devicelist.DeviceUndoListFragment2;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;

public class FlowOrderListActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel to fragments: entry i labels page i, so both lists must change together.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_wait_todo_order_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.commission), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_done), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.sponsor_person), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.handle), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.correlation), 0, 0));

        // The first tab, labelled commission, is served by DeviceUndoListFragment2. The next four
        // labels pair in order with newInstance(1) through newInstance(4).
        fragments.add(new DeviceUndoListFragment2());
        fragments.add(DeviceUndoListFragment.newInstance(1));
        fragments.add(DeviceUndoListFragment.newInstance(2));
        fragments.add(DeviceUndoListFragment.newInstance(3));
        fragments.add(DeviceUndoListFragment.newInstance(4));
    }

    @Override
    public void initView() {


        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        tabLayout.setTabData(tabEntities);

        // The adapter gets the fragments in list order, which matches the tab labels set just
        // above.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);


    }

    @Override
    public void initEvent() {

        // The title bar's return button and the back key both end up calling finish.
        titleBar.setOnReturnClickListener(()-> closePage());

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and the page listener moves the tab when the user
                // swipes, so the two stay on the same index.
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
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void closePage() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netState, boolean isNetAvailable) {

    }

    /**
     * No request is made here, and the screen reads no intent extras.
     */
    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        dismissLoading();
    }
}
