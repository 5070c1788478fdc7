/*
 * Shows one day's tasks in a pull-to-refresh list, using EarthWorkTaskAdapter in its false mode.
 * The static method onDismissed hands out one lazily created shared instance, and onDestroy clears
 * it again. initView binds the views, initEvent sends refresh to reload, and initDefaultValues
 * builds the list and calls loadData with today. loadData stores the day and builds a dayTime
 * parameter. The callbacks stop the refresh spinner and show server errors as toasts, and a row
 * tap opens the detail screen with isFinish false.
 */
package com.selrelin.jiading.ui.fragment.earthwork.debitmanage;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthWorkTaskListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.activity.earthwork.debitmanage.DebitManageDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.debit.EarthWorkTaskAdapter;
import com.selrelin.jiading.ui.adapter.earthwork.workday.EarthWorkDayAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DebitManageUnfinishedFragment extends BaseFragment implements View.OnClickListener, EarthWorkTaskAdapter.EarthWorkItemClickListener, EarthWorkDayAdapter.OnDateSelectListener {
    /**
     * The day last passed to loadData, in yyyy-MM-dd form. reload reuses it.
     */
    private String date;
    /**
     * Marked volatile so the double-checked lock in onDismissed never hands another thread a
     * half-built instance.
     */
    private static volatile DebitManageUnfinishedFragment sInstance;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;
    private EarthWorkTaskAdapter adapter;
    private EarthWorkTaskListBean taskListBean;

    /**
     * The outer check skips the lock once an instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static DebitManageUnfinishedFragment onDismissed() {
        if (sInstance == null) {
            synchronized (DebitManageUnfinishedFragment.class) {
                if (sInstance == null) {
                    sInstance = new DebitManageUnfinishedFragment();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debit_manage_unfinish;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipText = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
    }

    private void reload() {
        // Passes the stored day, so a refresh after a day was picked repeats that day and not
        // today.
        loadData(date);
    }


    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> reload());
    }

    @Override
    public void initData(Bundle savedState) {

    }

    @Override
    protected void initDefaultValues() {
        // Uses recyclerView, so initView must have run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new EarthWorkTaskAdapter(getActivity(), false, taskListBean);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Today's date in yyyy-MM-dd form, using the device's default time zone.
        loadData(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }


    public void loadData(String date) {
        this.date = date;
        // A fresh map keeps the isFinish key that onItemClick put in params out of this request.
        params = new HashMap<>(10);
        params.put("dayTime", date);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only stops the spinner; the response data is not read.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the server's message text. The spinner is stopped in onRequestFinished instead.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it is still this object, so a newer instance
        // survives.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDateSelected(String data) {
        // A day picked in the day adapter replaces the stored date.
        loadData(data);
    }

    @Override
    public void onItemClick(int position) {
        params = new HashMap<>(10);
        // Only the flag is passed; which row was tapped is not sent.
        params.put("isFinish", false);
        ToolUtils.openActivityClearTop(getActivity(), DebitManageDetailActivity.class, params);
    }
}
