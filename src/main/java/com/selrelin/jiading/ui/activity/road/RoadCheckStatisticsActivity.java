/*
 * Shows road check statistics in four tabbed pages and loads two option lists for them. Each page
 * is a RoadCheckStatisticsFragment built with a code from 1 to 4. After the tabs and pager are
 * wired, the activity requests the work-area list. Only when that list decodes does it request the
 * item-type list, so the two calls always run in sequence. Each decoded list gets an "all" entry
 * with code "-1" put first and is then handed out through two public getters. Tab taps and page
 * swipes drive each other so both views stay on the same position.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.CheckStaBean;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.RoadCheckStatisticsFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadCheckStatisticsActivity extends BaseActivity {

    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles in pager order; title i labels fragments entry i, so both lists must be grown
     * together and kept the same length.
     */
    private ArrayList<TabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter adapter;
    /**
     * Separate references to the four pages let the page listener call onDismissed on the selected
     * one without casting entries of fragments.
     */
    private RoadCheckStatisticsFragment dayFragment;
    private RoadCheckStatisticsFragment monthFragment;
    private RoadCheckStatisticsFragment yearFragment;
    private RoadCheckStatisticsFragment tiredFragment;
    /**
     * Null until the ListWorkArea response decodes, and stays null if decoding fails; once set,
     * index 0 is the added "all" entry.
     */
    private List<CheckStaBean> workAreas;
    /**
     * Null until the ListItemType response decodes, which is only requested after work areas load;
     * once set, index 0 is the added "all" entry.
     */
    private List<CheckStaBean> itemTypes;
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_check_statistics;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.on_the_day), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.during_the_month), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.that_year), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.a_tired), 0, 0));

        // Codes 1 to 4 follow the tab title order above, so the page at position p gets code p +
        // 1.
        dayFragment = RoadCheckStatisticsFragment.newInstance(1);
        monthFragment = RoadCheckStatisticsFragment.newInstance(2);
        yearFragment = RoadCheckStatisticsFragment.newInstance(3);
        tiredFragment = RoadCheckStatisticsFragment.newInstance(4);
        fragments.add(dayFragment);
        fragments.add(monthFragment);
        fragments.add(yearFragment);
        fragments.add(tiredFragment);

        adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void initDefaultValues() {
        // The raw cast is needed because, under Java generics, an ArrayList of TabEntity is not
        // accepted where the tab layout expects a list of its own entity type.
        tabLayout.setTabData((ArrayList) tabEntities);
        viewPager.setAdapter(adapter);
        // Starts the request chain: work areas first, then item types, requested from
        // onDataSuccess.
        onUncheckAll();
    }

    /**
     * Returns the work-area list, or null while it is loading or after a decode or request
     * failure, so callers must check for null.
     */
    public List<CheckStaBean> onError2() {
        return workAreas;
    }

    /**
     * Returns the item-type list, or null until both chained requests have succeeded, so callers
     * must check for null.
     */
    public List<CheckStaBean> onCheckAll(){
        return itemTypes;
    }

    private void onUncheckAll() {
        // Only proCode is sent, as text; 10 is just the map's initial capacity.
        Map<String, String> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        sendRequest(URLManager.ListWorkArea, params);
    }

    private void requestItemTypes() {
        Map<String, String> params = new HashMap<>(10);
        params.put("proCode",AppConfig.proCode+"");
        sendRequest(URLManager.ListItemType, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpHelper, SimpleResult response) {
        super.onDataSuccess(httpHelper, response);
        dismissLoading();
        if (httpHelper.getAction() == URLManager.ListWorkArea.action) {
            workAreas = JsonFormat.decodeArrayData(response.getData(), CheckStaBean.class);
            if(workAreas == null) {
                ToastHelper.showToast(httpHelper.getFormatErrorMessage());
                return;
            }
            // prepend an "all" option
            CheckStaBean workArea = new CheckStaBean();
            workArea.setName(ToolUtils.getStringRes(getBaseContext(),R.string.all));
            workArea.setCode("-1");
            // Inserting at index 0 shifts the decoded entries up by one; for example, two decoded
            // areas end up at positions 1 and 2, behind "all".
            workAreas.add(0,workArea);
            // Chained here rather than in onUncheckAll so item types are only fetched after work
            // areas have arrived and decoded.
            requestItemTypes();
        }else if(httpHelper.getAction() == URLManager.ListItemType.action) {
            itemTypes = JsonFormat.decodeArrayData(response.getData(), CheckStaBean.class);
            if (itemTypes == null) {
                ToastHelper.showToast(httpHelper.getFormatErrorMessage());
                return;
            }
            // prepend an "all" option
            CheckStaBean itemType = new CheckStaBean();
            itemType.setName(ToolUtils.getStringRes(getBaseContext(),R.string.all));
            itemType.setCode("-1");
            itemTypes.add(0,itemType);
        }
    }

    @Override
    public void handleNetworkChange(int status, boolean connected) {

    }

    @Override
    public void initEvent() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
                // Keeps the tab strip in step when the page changes by swipe; tab taps also lead
                // here, through setCurrentItem.
                tabLayout.setCurrentTab(position);
                // Position p calls onDismissed on the p-th page, matching the order of fragments;
                // any position outside 0 to 3 does nothing.
                switch (position){
                    case 0:
                        if(dayFragment != null) {
                            dayFragment.onDismissed();
                        }
                        break;
                    case 1:
                        if (monthFragment != null){
                            monthFragment.onDismissed();
                        }
                        break;
                    case 2:
                        if (yearFragment != null){
                            yearFragment.onDismissed();
                        }
                        break;
                    case 3:
                        if (tiredFragment != null){
                            tiredFragment.onDismissed();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View button) {
                // The left top-bar button closes the screen; the right button does nothing.
                finish();
            }

            @Override
            public void onTopRightButtonClick(View button) {

            }
        });

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils httpHelper, SimpleResult response) {
        super.onDataFailure(httpHelper, response);
        dismissLoading();
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpHelper) {
        dismissLoading();
    }
}
