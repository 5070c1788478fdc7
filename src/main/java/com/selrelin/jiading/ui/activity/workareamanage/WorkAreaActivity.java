/*
 * Shows the user's work areas as swipeable tabs, one WorkAreaFragment per area. initData creates
 * the pager adapter and requests the list. When the reply arrives, onDataSuccess appends the rows
 * and builds one fragment per row, carrying that area's name and the full list. It then notifies
 * the pager and then the tab strip. WorkAreaPagerAdapter reads the fragments list on each call, so
 * tab count, order and titles follow that list.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.workareamanage.WorkAreaListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.t.WorkAreaFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的工区
 * */
public class WorkAreaActivity extends BaseActivity{

    public TitleBarView titleBar;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Rows from the server; the same list object is handed to every fragment through
     * setWorkAreaList.
     */
    private List<WorkAreaListBean.WorkList> workAreaList;
    /**
     * Backing list for WorkAreaPagerAdapter; its order is the tab order.
     */
    private List<WorkAreaFragment> fragments;
    private WorkAreaPagerAdapter pagerAdapter;
    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        workAreaList = new ArrayList<>();
        fragments = new ArrayList<>();
        // Created before the request is sent, so onDataSuccess has an adapter to notify.
        pagerAdapter = new WorkAreaPagerAdapter(getSupportFragmentManager());

        loadWorkAreas();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.vp_list);
    }

    @Override
    protected void initDefaultValues() {
        tabLayout.setTextSelectColor(Color.parseColor("#314B91"));
        tabLayout.setTextUnselectColor(Color.parseColor("#7C8DB9"));
        tabLayout.setIndicatorColor(Color.parseColor("#EE781B"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        tabLayout.setBackgroundColor(Color.WHITE);
        viewPager.setAdapter(pagerAdapter);
        // Binding the tab strip to the pager makes it read tab count and titles from pagerAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_area;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //加载请求
    private void loadWorkAreas(){
        // Nested maps: page 1 of up to 100 areas, with an empty keyword inside data.
        Map<String,Object> param = new HashMap<>(10);
        param.put("pageNum", "1");
        param.put("pageSize", "100");
        Map<String,Object> param2= new HashMap<>(10);
        param2.put("keyWord","");
        param.put("data", param2);
        //获取我的工区信息
        sendRequest(URLManager.Get_Manager_getWorkAreaList, param);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataSuccess(httpUtils, ret);
        //获取我的工区信息
        if(httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaList.action){
            WorkAreaListBean workAreaListBean = JsonFormat.decodeData(ret.getData(),WorkAreaListBean.class);
            ToolUtils.logInfo("======================getCallBackFFFFFFFF==="+ret.getData());
            if(workAreaListBean == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_getting_zone_list_data));
                return;
            }
            // Fragments are rebuilt from scratch for each successful response.
            fragments.clear();
            List<WorkAreaListBean.WorkList> rows = workAreaListBean.getRows();
            workAreaList.addAll(rows);
            if(workAreaList != null){
                for (int i = 0; i < workAreaList.size() ; i++) {
                    WorkAreaFragment commonFragment = new WorkAreaFragment();
                    // This name becomes the tab title through getPageTitle.
                    commonFragment.setSelectedAreaName(workAreaList.get(i).getWorkAreaName());
                    // Every fragment receives the whole area list, not just its own row.
                    commonFragment.setWorkAreaList(workAreaList);
                    fragments.add(commonFragment);
                }
                // Pager first, then tab strip, because the strip rebuilds its tabs from the pager
                // adapter's count and titles.
                pagerAdapter.notifyDataSetChanged();
                tabLayout.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataFailure(httpUtils, ret);
        ToastHelper.showToast(ret.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator; this screen has no request queueing.
        dismissLoading();
    }

    /**
     * Serves fragments straight from the activity's fragments list, so that list must be filled
     * before notifyDataSetChanged is called.
     */
    private class WorkAreaPagerAdapter extends FragmentPagerAdapter{
        public WorkAreaPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The tab title is the area name stored on the fragment at this position.
         */
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getSelectedAreaName();
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance; FragmentPagerAdapter calls this only when its
            // FragmentManager has no fragment for the position yet.
            return fragments.get(i);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
