/*
 * Hosts a two-page swipeable screen that splits devices awaiting repair from repair records.
 * initData fills two parallel lists, the tab labels and the fragments, and initView needs them to
 * build the tab strip and the pager adapter, so it must run after initData. Two listeners keep the
 * tab strip and the pager showing the same index in both directions. The activity itself sends no
 * request and only clears the loading indicator when one finishes.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.devicelist.DeviceRepairRecordFragment;
import com.selrelin.jiading.ui.fragment.devicelist.UnrepairedDeviceFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class DeviceRepairListActivity extends BaseActivity {

    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index i of this list labels fragment i in fragments. Adding or reordering an entry in one
     * list without the other mismatches tabs and pages.
     */
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;

    @Override
    public void handleNetworkChange(int netState, boolean isNetAvailable) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_repair_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // The zero icon arguments mean the tabs are text only.
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.awaiting_repair), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.has_repair), 0, 0));
        fragments.add(new UnrepairedDeviceFragment());
        fragments.add(new DeviceRepairRecordFragment());
    }

    @Override
    public void initView() {


        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);

        tabLayout.setTabData(tabEntities);

        // Pages are created in the order of the fragments list, which matches the tab order set
        // just above.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_maintenance));
    }
    @Override
    public void initEvent() {

        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View mView) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View mView) {

            }
        });


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager. The page listener below moves the tab back when
                // the user swipes, so the two never drift apart.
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
                // Fires for swipes and for the setCurrentItem call above. In the latter case
                // setCurrentTab just reselects the tab that was tapped.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * No data is loaded here, and the screen gets no extras.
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
    }

}
