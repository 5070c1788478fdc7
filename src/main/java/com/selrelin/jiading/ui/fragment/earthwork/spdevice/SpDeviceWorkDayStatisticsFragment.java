/*
 * Shows one day's special-device workload in a list. initDefaultValues sets up the RecyclerView
 * and adapter and asks for the current day. Later loads come from pull-to-refresh, which repeats
 * the last requested date, and from the adapter's date-change callback. Every load goes through
 * loadTodayWork, which records the date in selectedDate before sending. onDataSuccess hands the
 * parsed result to the adapter only when both the result and its special list are present.
 */
package com.selrelin.jiading.ui.fragment.earthwork.spdevice;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceTodayWorkBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.spdevice.SpDeviceTodayWorkAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 特种设备的天统计
 */
public class SpDeviceWorkDayStatisticsFragment extends BaseFragment implements View.OnClickListener, SpDeviceTodayWorkAdapter.OnDateChangeListener {
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout refreshLayout;

    /**
     * Date of the latest request in yyyy-MM-dd form; loadTodayWork sets it on every load, so a
     * refresh asks again for the day requested last.
     */
    private String selectedDate;

    private SpDeviceTodayWorkAdapter adapter;
    /**
     * Latest decoded day result; it is still null when the adapter is built and is replaced by
     * each reply that decodes.
     */
    private SpDeviceTodayWorkBean todayWork;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sp_device_my_work_day_statistics;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipText = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads selectedDate, not the current day, so the list stays on the day
                // the user chose.
                loadTodayWork(selectedDate);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter starts from the todayWork field, which is null at this point; data arrives
        // later through setTodayWork.
        adapter = new SpDeviceTodayWorkAdapter(getActivity(), todayWork);
        recyclerView.setAdapter(adapter);
        // Registers this fragment with the adapter, so a date change made there comes back through
        // onDateChanged.
        adapter.setOnItemClickListener(this);
        // The first load asks for the current day, formatted as yyyy-MM-dd for the dayTime
        // parameter.
        loadTodayWork(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtil, SimpleResult result) {
        // Stops the refresh spinner on an error reply as well, so a failed pull-to-refresh does
        // not leave it running.
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        // Only replies to the day workload request are handled; other actions are ignored.
        if (httpUtil.getAction() == URLManager.GetTodaySpecialWorkOrder.action) {
            refreshLayout.setRefreshing(false);
            SpDeviceTodayWorkBean todayWork = (SpDeviceTodayWorkBean) JsonFormat.decodeData(result.getData(), SpDeviceTodayWorkBean.class);
            // A reply that cannot be decoded leaves the shown rows as they are and shows the
            // format-error toast.
            if (todayWork == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_special_device_workload_format_error_for_today));
                return;
            }
            this.todayWork = todayWork;
            // The result has already been stored, but when its special list is missing the adapter
            // keeps its old rows and the same format-error toast is shown.
            if (todayWork.getSpecialList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_special_device_workload_format_error_for_today));
                return;
            }
            // An empty list is passed on too, so the rows always belong to the requested day.
            adapter.setTodayWork(todayWork);
        }
    }

    public void loadTodayWork(String todayTime) {
        // Recording the date first lets a later refresh target this same day.
        this.selectedDate = todayTime;
        params = new HashMap<>(10);
        params.put("dayTime", todayTime);
        sendRequest(URLManager.GetTodaySpecialWorkOrder, params);
    }

    @Override
    public void onDateChanged(String date) {
        loadTodayWork(date);
    }
}
