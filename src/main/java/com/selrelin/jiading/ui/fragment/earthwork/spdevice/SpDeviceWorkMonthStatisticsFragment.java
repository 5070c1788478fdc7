/*
 * Shows special-device working minutes over a date range, grouped by month in an
 * ExpandableListView. Two date views share one CommonTimePicker. selectingStart records which end
 * the picker is editing, and each confirm reloads the summary for the range shown on screen. A
 * summary reply replaces workStatistics, shows its total minutes and rebuilds the adapter over its
 * month groups. Clicking a collapsed group asks for that month's detail. selectedGroup tells the
 * reply which group to fill and expand, and expand and collapse events keep the adapter's arrows
 * in step.
 */
package com.selrelin.jiading.ui.fragment.earthwork.spdevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceWorkStaBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.spdevice.SpDeviceWorkStatAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 特种设备的月统计
 */
public class SpDeviceWorkMonthStatisticsFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, CommonTimePicker.OnPickListener {
    private android.widget.TextView startDateView;
    private android.widget.TextView endDateView;

    private ExpandableListView expandableListView;
    private SpDeviceWorkStatAdapter adapter;
    /**
     * One picker serves both date views; the selectingStart flag decides where a confirmed date is
     * written.
     */
    private CommonTimePicker timePicker;

    private String startDate;
    private String endDate;

    /**
     * Index of the group whose month detail was requested last; the detail reply is stored into
     * whatever group this holds when it arrives.
     */
    private int selectedGroup = 0;

    /**
     * Starts as an empty bean so the field is never null; a summary reply replaces it only when
     * its month list is present.
     */
    private SpDeviceWorkStaBean workStatistics = new SpDeviceWorkStaBean();
    private TextView titleView;
    private TextView countView;
    /**
     * Set by onClick before the picker opens and read in onConfirm to pick the start or the end
     * view.
     */
    private boolean selectingStart = true;

    @Override
    public void initData(Bundle bundle) {
        // The picker is created here because initEvent attaches the listener to it, so initData
        // has to run before initEvent.
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sp_device_my_work_month_statistics;
    }

    @Override
    public void initView(View view) {
        startDateView = view.findViewById(R.id.tv_date_selector_start);
        endDateView = view.findViewById(R.id.tv_date_selector_end);
        titleView = view.findViewById(R.id.tv_title);
        countView = view.findViewById(R.id.tv_count);
        expandableListView = view.findViewById(R.id.ex_lv);
    }

    @Override
    public void initEvent() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        timePicker.setListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void initDefaultValues() {
        // Removes the built-in group indicator; arrows are drawn by the adapter and updated
        // through the expand and collapse listeners.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupExpandListener(this);
        expandableListView.setOnGroupCollapseListener(this);
        expandableListView.setOnGroupClickListener(this);
        startDateView.setText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        endDateView.setText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        // The first summary request sends empty start and end values, while the two views only
        // show today's date as text.
        loadWorkMinutes("", "");
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onConfirm(Dialog dialog, long time) {
        // Whichever side was picked is formatted once as yyyy-MM-dd for the request and once as
        // yyyy.MM.dd for display.
        if (selectingStart) {
            startDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
            startDateView.setText(new SimpleDateFormat("yyyy.MM.dd").format(time));
        } else {
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(time);
            endDateView.setText(new SimpleDateFormat("yyyy.MM.dd").format(time));
        }
        // Both bounds are then derived again from the displayed text through
        // DateUtils.convertDotDate. The request carries the pair shown on screen, even when only
        // one side was just picked.
        startDate = DateUtils.convertDotDate(startDateView.getText().toString());
        endDate = DateUtils.convertDotDate(endDateView.getText().toString());
        loadWorkMinutes(startDate, endDate);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // The adapter exists only after the first summary reply with month data, so events before
        // that are skipped.
        if (adapter != null) {
            adapter.updateArrow(groupPosition, true);
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (adapter != null) {
            adapter.updateArrow(groupPosition, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_selector_start:
                selectingStart = true;
                timePicker.show();
                // Each opening resets the picker to the current time, not to the date already
                // shown.
                timePicker.setTimeMillis(System.currentTimeMillis());
                break;
            case R.id.tv_date_selector_end:
                selectingStart = false;
                timePicker.show();
                timePicker.setTimeMillis(System.currentTimeMillis());
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the list never expands a group by itself. A
        // collapsed group expands only after its month detail has arrived.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            loadMonthDetail(groupPosition);
        }
        return true;
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtil, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        if (utils.getAction() == URLManager.GetTimesWorkMinutes.action) {
            // The summary is parsed with Gson; the UI work below is posted to the UI thread.
            final SpDeviceWorkStaBean parsed = new Gson().fromJson(result.getData(), SpDeviceWorkStaBean.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (parsed == null) {
                        ToastHelper.showToast(utils.getFormatErrorMessage());
                        return;
                    }
                    // Only a reply with a month list replaces the data; a new adapter is built
                    // over that list each time.
                    if (parsed != null && parsed.getTimesWorkInfo() != null) {
                        workStatistics = parsed;
                        countView.setText(DateUtils.formatMinutes(workStatistics.getTimesMinutes()));
                        adapter = new SpDeviceWorkStatAdapter(getActivity(), workStatistics.getTimesWorkInfo());
                        expandableListView.setAdapter(adapter);
                    }
                }
            });
        } else if (utils.getAction() == URLManager.GetTimesWrokMinutesListByMonth.action) {
            // The month detail is decoded as a single group bean whose list holds that month's
            // entries.
            SpDeviceWorkStaBean.TimesWorkInfoBean bean = (SpDeviceWorkStaBean.TimesWorkInfoBean) JsonFormat.decodeData(result.getData(), SpDeviceWorkStaBean.TimesWorkInfoBean.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) {
                        ToastHelper.showToast(utils.getFormatErrorMessage());
                        return;
                    }
                    // An empty or missing detail list leaves the group collapsed and shows no
                    // message.
                    if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                        // The detail list is stored into the group chosen in loadMonthDetail, then
                        // that group is expanded with animation and the adapter is refreshed.
                        workStatistics.getTimesWorkInfo().get(selectedGroup).setList(bean.getList());
                        expandableListView.expandGroup(selectedGroup, true);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    /**
     * 统计时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void loadWorkMinutes(String startTime, String endTime) {
        params = new HashMap<>(10);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        sendRequest(URLManager.GetTimesWorkMinutes, params);
    }

    /**
     * Group clicks are possible only once an adapter exists, and an adapter is built only from a
     * non-null month list, so get(position) here has a list to read. The month's monthTime is the
     * only request parameter.
     */
    private void loadMonthDetail(int position) {
        this.selectedGroup = position;
        params = new HashMap<>(10);
        params.put("monthTime", workStatistics.getTimesWorkInfo().get(position).getMonthTime());
        sendRequest(URLManager.GetTimesWrokMinutesListByMonth, params);
    }
}
