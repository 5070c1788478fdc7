/*
 * Builds a tab strip with one UndealTaskFragment page per assignable process returned by the
 * server. initData creates the pager adapter on the child fragment manager and initView binds the
 * widgets. initDefaultValues styles the tabs, links them to the ViewPager and sends the first
 * request; pull-to-refresh sends it again. A non-empty response rebuilds tabs, which the adapter
 * reads directly, and hides the refresh layout. An empty, unparsable or failed response keeps the
 * refresh layout visible so the user can pull again.
 */
package com.selrelin.jiading.ui.fragment.earthwork.task;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.alloctask.AllocProcessItem;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskDealFragment extends BaseFragment {

    private LinearLayout tabContainer;
    private SlidingTabLayout slidingTabs;
    private ViewPager viewPager;
    private XswipeRefreshLayout refreshLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;
    private TaskPagerAdapter pagerAdapter;
    /**
     * Selects the state string the tab request sends: 0 sends "1" and any other value sends "2".
     * Each page is also created with this value as its task type.
     */
    private int taskState = 0;
    private List<UndealTaskFragment> tabs;

    {
        // Filled in the instance initializer so the list exists before initData, letting getCount
        // report zero tabs before the first response arrives.
        tabs = new ArrayList<>();
    }

    @Override
    public void initData(Bundle arg0) {
        pagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void initView(View root) {
        tabContainer = root.findViewById(R.id.lin_slid_tab_layout);
        slidingTabs = root.findViewById(R.id.slid_tab_layout);
        viewPager = root.findViewById(R.id.vp_tasks);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        iconView = root.findViewById(R.id.iv_icon);
        tipText = root.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onDismissed();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        slidingTabs.setTextSelectColor(Color.parseColor("#314B91"));
        slidingTabs.setTextUnselectColor(Color.parseColor("#7C8DB9"));
        slidingTabs.setIndicatorColor(Color.parseColor("#EE781B"));
        slidingTabs.setIndicatorHeight(4);
        slidingTabs.setIndicatorWidth(38);
        slidingTabs.setIndicatorCornerRadius(2);
        viewPager.setAdapter(pagerAdapter);
        slidingTabs.setViewPager(viewPager);
        // Kept visible until tabs arrive, so an empty screen can still be pulled to retry.
        refreshLayout.setVisibility(View.VISIBLE);
        onDismissed();
    }

    public void onVisibleChanged(boolean visible) {
    }

    private void onDismissed() {
        JSONObject object = ToolUtils.newJsonObject();
        if (taskState == 0) {
            // The state is sent as a JSON string, not a number.
            ToolUtils.putJsonString(object, "state", "1");
        } else {
            ToolUtils.putJsonString(object, "state", "2");
        }
        sendRequest(URLManager.Get_Alloc_Tab_New, object);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        if (utils.getAction() == URLManager.Get_Alloc_Tab_New.action) {
            List<AllocProcessItem> allocItems = JsonFormat.decodeArrayData(simpleResult.getData(), AllocProcessItem.class);
            if (allocItems == null) {
                refreshLayout.setVisibility(View.VISIBLE);
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_assignable_process_list_format));
                return;
            }
            if (allocItems.size() == 0) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
                slidingTabs.setBackgroundColor(Color.WHITE);
                // Old pages are discarded and one page is created per item, in server order;
                // processName becomes the tab title and processCode the subtitle.
                tabs.clear();
                for (AllocProcessItem allocProcessItem : allocItems) {
                    UndealTaskFragment sd = new UndealTaskFragment();
                    sd.setTaskType(taskState);
                    sd.setSubtitle(allocProcessItem.getProcessCode());
                    sd.setTitle(allocProcessItem.getProcessName());
                    tabs.add(sd);
                }
                // Both the pager and the tab strip are notified so that the page count and the tab
                // titles follow the rebuilt list.
                pagerAdapter.notifyDataSetChanged();
                slidingTabs.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult simpleResult) {
        // Only the tab request makes the refresh layout visible again; the message is toasted for
        // every error.
        if (utils.getAction() == URLManager.Get_Alloc_Tab_New.action) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Stops the pull-to-refresh spinner after success or error alike.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_earth_work_task_deal;
    }

    /**
     * Serves pages straight from the outer tabs list, so any change to that list must be followed
     * by notifyDataSetChanged, as onDataSuccess does.
     */
    private class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position);
        }
    }
}
