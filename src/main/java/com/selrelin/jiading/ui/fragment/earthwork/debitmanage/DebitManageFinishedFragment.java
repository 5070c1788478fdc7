/*
 * Shows one day's tasks from the slag-car work request in a pull-to-refresh list, using
 * EarthWorkTaskAdapter in its true mode. getInstance hands out one lazily created shared instance,
 * and onDestroy clears it again. initView finds the views, initEvent points refresh at the stored
 * date, and initDefaultValues builds the list and asks for today. Refresh, a picked day and the
 * first load all go through loadData, which stores the day before it sends the request. Tapping a
 * row opens the detail screen with isFinish set to true.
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
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.debitmanage.DebitManageDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.debit.EarthWorkTaskAdapter;
import com.selrelin.jiading.ui.adapter.earthwork.workday.EarthWorkDayAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DebitManageFinishedFragment extends BaseFragment implements View.OnClickListener, EarthWorkTaskAdapter.EarthWorkItemClickListener, EarthWorkDayAdapter.OnDateSelectListener {
    /**
     * The day last asked for, in yyyy-MM-dd form. It is null until loadData first runs, and a
     * later refresh sends this same day again.
     */
    private String date;
    /**
     * Marked volatile so the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile DebitManageFinishedFragment sInstance;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;
    private EarthWorkTaskAdapter adapter;
    /**
     * Never assigned in this class, so the adapter is constructed with null here.
     */
    private EarthWorkTaskListBean taskListBean;

    /**
     * Returns one shared instance that is created lazily. The second null check inside the class
     * lock stops two threads that arrive together from each creating one. The instance and its
     * view fields are reused by every caller until the fragment is destroyed.
     */
    public static DebitManageFinishedFragment getInstance() {
        if (sInstance == null) {
            synchronized (DebitManageFinishedFragment.class) {
                if (sInstance == null) {
                    sInstance = new DebitManageFinishedFragment();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only while it still points at this object. Destroying an older
        // instance therefore leaves a newer one from getInstance in place.
        if (sInstance == this) {
            sInstance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debit_manage_finished;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        refreshLayout = view.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the stored day rather than today, so after the user picks a day, a pull
                // repeats that same day.
                loadData(date);
            }
        });
    }

    @Override
    public void initData(Bundle savedState) {

    }

    @Override
    protected void initDefaultValues() {
        // Uses recyclerView, so initView must have run first; before that the field is null.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new EarthWorkTaskAdapter(getActivity(), true, taskListBean);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The first load asks for today, formatted with the yyyy-MM-dd pattern in the device's
        // default time zone.
        loadData(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when the base class reports that the request has finished.
        dismissLoading();
    }

    public void loadData(String date) {
        this.date = date;
        // params is inherited from BaseFragment. A new map on each call stops keys from an earlier
        // request, such as isFinish from onItemClick, from going out with this one.
        params = new HashMap<>(10);
        params.put("dayTime", date);
        sendRequest(URLManager.Get_Slag_Car_My_Work, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only stops the refresh spinner; the response body is not read here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A failed request also stops the spinner, so the user can pull again; no message is
        // shown.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDateSelected(String data) {
        // The day chosen in the day adapter becomes the stored date through loadData.
        loadData(data);
    }

    @Override
    public void onItemClick(int position) {
        // Only the isFinish flag is sent; the tapped position is not passed on.
        params = new HashMap<>(10);
        params.put("isFinish", true);
        ToolUtils.openActivityClearTop(getActivity(), DebitManageDetailActivity.class, params);
    }
}
