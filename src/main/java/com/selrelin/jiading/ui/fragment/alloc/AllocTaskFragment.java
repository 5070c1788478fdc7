/*
 * Shows allocation tasks as a ViewPager with one page per process and a sliding tab strip on top.
 * The fragment requests the process list for a state derived from its TASK_STATUS argument. It
 * then replaces processFragments with one AllocTaskFragment2 per process, and TaskPagerAdapter
 * reads that list directly for the page count, titles and pages. Two views swap as results arrive:
 * listGroup holds the tabs and pages, while refreshLayout serves as the empty state, and pulling
 * it re-sends the same request. When the hosting activity's intent names a processCode, the
 * matching tab is selected after the pages are rebuilt.
 */
package com.selrelin.jiading.ui.fragment.alloc;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;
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

public class AllocTaskFragment extends BaseFragment {

    /**
     * Hidden while there is no process list to show; its visibility gates dispatchUserVisible.
     */
    private Group listGroup;

    private XswipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TaskPagerAdapter pagerAdapter;

    /**
     * 0 requests state "1"; any other value requests state "2".
     */
    private int taskStatus = 0;
    /**
     * Shared with TaskPagerAdapter, which reads it on every call, so after changing it the adapter
     * must be notified, as onDataSuccess does.
     */
    private List<AllocTaskFragment2> processFragments = new ArrayList<>();
    /**
     * Read from the activity intent and may be null; TextUtils.isEmpty treats null and "" alike.
     */
    private String processCode = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        // The pages are nested fragments, so the adapter uses the child fragment manager.
        pagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
        // Defaults to 0 when the argument is absent.
        taskStatus = getArguments().getInt("TASK_STATUS",0);
        processCode = getActivity().getIntent().getStringExtra("processCode");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alloc_task;
    }

    @Override
    public void initView(View view) {
        listGroup = view.findViewById(R.id.group_list);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        tabLayout = view.findViewById(R.id.slid_tab_layout);
        viewPager = view.findViewById(R.id.vp_tasks);
    }

    /**
     * Forwards the batch-operation visibility only while the list is on screen, and only to pages
     * that are currently visible.
     */
    public void dispatchUserVisible(boolean isVisibleToUser) {
        if(listGroup.getVisibility() == View.VISIBLE){
            for(AllocTaskFragment2 fragment : processFragments){
                if(fragment.isVisible())
                    fragment.setBatchOptVisible(isVisibleToUser);
            }
        }
    }

    /**
     * Pulling the empty state down re-sends the tab request.
     */
    private void onRefresh2() {
        onDismissed();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh2);
    }

    @Override
    protected void initDefaultValues() {
        // The swipe gesture is enabled so the refresh listener fires when the empty state is
        // pulled down.
        refreshLayout.setEnabled(true);
        tabLayout.setTextSelectColor(Color.parseColor("#314B91"));
        tabLayout.setTextUnselectColor(Color.parseColor("#7C8DB9"));
        tabLayout.setIndicatorColor(Color.parseColor("#EE781B"));
        tabLayout.setIndicatorHeight(4);
        tabLayout.setIndicatorWidth(38);
        tabLayout.setIndicatorCornerRadius(2);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is attached
        // first.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Starts in the empty state until the process list arrives.
        listGroup.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        onDismissed();
    }

    private void onDismissed() {
        JSONObject obj = ToolUtils.newJsonObject();
        // For example, taskStatus 1 maps to state "2".
        if(taskStatus == 0)
            ToolUtils.putJsonString(obj,"state","1");
        else
            ToolUtils.putJsonString(obj,"state","2");
        sendRequest(URLManager.Get_Alloc_Tab_New,obj);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if(httpUtils.getAction() == URLManager.Get_Alloc_Tab_New.action){
            List<AllocProcessItem> items = JsonFormat.decodeArrayData(result.getData(),AllocProcessItem.class);
            // A null list means the reply could not be decoded, so the empty state stays visible
            // with a format error toast.
            if(items == null){
                listGroup.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_assignable_process_list_format));
                return;
            }
            // An empty list shows the empty state without any message.
            if(items.size() == 0){
                listGroup.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                return;
            }
            listGroup.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            tabLayout.setBackgroundColor(Color.WHITE);
            // Cleared so that a refresh replaces the pages instead of appending to them.
            processFragments.clear();
            for(AllocProcessItem item : items) {
                AllocTaskFragment2 fragment2 = new AllocTaskFragment2();
                fragment2.setState(taskStatus);
                fragment2.setProcessCode(item.getProcessCode());
                // The process name is stored through setPlanCode, and getPlanCode later supplies
                // it as the tab title.
                fragment2.setPlanCode(item.getProcessName());
                processFragments.add(fragment2);
            }
            // The pager is notified before the tab strip so the strip rebuilds from the new page
            // count and titles.
            pagerAdapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
            if(!TextUtils.isEmpty(processCode)){
                // There is no break, so the last matching process wins; for example, processCode
                // "B" with codes A, B, C selects index 1.
                for(int i=0;i<items.size();i++){
                    if(items.get(i).getProcessCode().equals(processCode)){
                        viewPager.setCurrentItem(i);
                        tabLayout.setCurrentTab(i);
                    }
                }
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Only a failed tab request reverts to the empty state, but every error is shown as a
        // toast.
        if(httpUtils.getAction() == URLManager.Get_Alloc_Tab_New.action){
            listGroup.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Stops the pull-to-refresh spinner whichever way the request ended.
        refreshLayout.setRefreshing(false);
    }

    /**
     * An inner class, so it can read the outer processFragments list.
     */
    private class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return processFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is whatever setPlanCode stored, which is the process name.
            return processFragments.get(position).getPlanCode();
        }

        @Override
        public Fragment getItem(int position) {
            return processFragments.get(position);
        }
    }
}
