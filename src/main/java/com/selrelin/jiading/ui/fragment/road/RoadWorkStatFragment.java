/*
 * Shows work statistics in two parts: the total working time for a date range chosen with two date
 * fields, and an expandable list grouped by month. The days inside a month are fetched only when
 * its group is clicked. On startup, initDefaultValues sets both date fields to today and requests
 * the summary and the month list at the same time. onGroupClick stores the clicked position in
 * selectedGroup, and the day-list reply uses it to decide which month receives the days. Every
 * reply is handled by matching its action in onDataSuccess.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadDeiviceWorkMonthListBean;
import com.selrelin.jiading.model.road.RoadDeiviceWorkSummaryBean;
import com.selrelin.jiading.ui.adapter.road.RoadDeviceWorkMonthAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 工作情况统计
 *
 */

public class RoadWorkStatFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener
        , ExpandableListView.OnGroupCollapseListener
        , ExpandableListView.OnGroupExpandListener {


    /**
     * list view
     */
    private CustomExpandableListView groupListView;

    /**
     * 开始日期时间
     */
    private AppCompatTextView startDateView;

    /**
     * 结束日期时间
     */
    private AppCompatTextView endDateView;

    /**
     * Shows the total working time from the latest summary reply.
     */
    private TextView totalTimeView;

    /**
     * adapter
     */
    private RoadDeviceWorkMonthAdapter monthAdapter;

    /**
     * 无数据提示view
     */
    private AppCompatTextView emptyTipView;

    /**
     * month list
     */
    private List<RoadDeiviceWorkMonthListBean> monthList;

    /**
     * 统计汇总
     */
    private RoadDeiviceWorkSummaryBean summary;

    /**
     * 当前点击哪个
     */
    private int selectedGroup;

    /**
     * <p>description: 初始化</p>
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter shares this list. It is updated in place with clear and addAll, so the
        // adapter sees each change; assigning a new list would leave the adapter on the old one.
        monthList = new ArrayList<>();
        monthAdapter = new RoadDeviceWorkMonthAdapter(getActivity(), monthList);
    }

    /**
     * <p>description: 监听</p>
     */
    @Override
    public void initEvent() {
        // Passing null removes the default expand arrow from the groups.
        groupListView.setGroupIndicator(null);
        groupListView.setOnGroupExpandListener(this);
        groupListView.setOnGroupCollapseListener(this);
        // Clicks go to onGroupClick, which decides whether to collapse a group or fetch its days.
        groupListView.setOnGroupClickListener(this);

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
                picker.setListener(new CommonTimePicker.OnPickListener() {
                    @Override
                    public void onConfirm(Dialog dialog, long time) {
                        // The picked time is formatted as yyyy-MM-dd. The summary is requested
                        // with the new start and the current end text, and only then is the start
                        // field updated.
                        Date date = new Date(time);
                        String formatTime = DateUtils.format2(date, "yyyy-MM-dd");

                        loadSummary(formatTime, endDateView.getText().toString());

                        startDateView.setText(formatTime);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Closing on cancel is done here, and the confirm branch leaves dismissal
                        // to the picker.
                        dialog.dismiss();
                    }
                });
                picker.show();
                // Presets the picker with the date currently in the field.
                picker.setDateText(startDateView.getText().toString());
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
                picker.setListener(new CommonTimePicker.OnPickListener() {
                    @Override
                    public void onConfirm(Dialog dialog, long time) {
                        Date date = new Date(time);
                        String formatTime = DateUtils.format2(date, "yyyy-MM-dd");

                        // The range is sent as picked, with the stored start and the new end, and
                        // no ordering check is made between the two.
                        loadSummary(startDateView.getText().toString(), formatTime);

                        endDateView.setText(formatTime);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                picker.show();
                picker.setDateText(endDateView.getText().toString());
            }
        });
    }

    /**
     * <p>description: findview</p>
     */
    @Override
    public void initView(View view) {
        groupListView = view.findViewById(R.id.list_view);
        startDateView = view.findViewById(R.id.tv_start);
        endDateView = view.findViewById(R.id.tv_end);
        emptyTipView = view.findViewById(R.id.tv_tip);
        totalTimeView = view.findViewById(R.id.tv_tran_total);
    }

    /**
     * <p>description: rv</p>
     */
    @Override
    protected void initDefaultValues() {
        // Today, in the same yyyy-MM-dd form the pickers produce, fills both fields as the first
        // range.
        String now = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        // The empty tip stays visible until a non-empty month list comes back.
        emptyTipView.setVisibility(View.VISIBLE);
        groupListView.setVisibility(View.GONE);
        startDateView.setText(now);
        endDateView.setText(now);
        groupListView.setAdapter(monthAdapter);

        // Both requests start together, and each reply is handled by its own branch, so they may
        // arrive in either order.
        loadSummary(now, now);
        loadMonthList();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadSummary(String start, String end) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("beginTime", start);
        params.put("endTime", end);
        params.put("tag", 2);
        sendRequest(URLManager.RECEIVETodaySummary, params);
    }

    /**
     * 获取按月统计的工作列表
     */
    private void loadMonthList() {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(1);
        // A fixed, wide range is sent, so the month list does not depend on the picked dates.
        params.put("beginTime", "2020-01-01");
        params.put("endTime", "2099-12-31");
        sendRequest(URLManager.GetMechanicalWorkOrderListForMonth, params);
    }

    private void loadDayList(String month) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        // Takes the month value from the clicked group's bean.
        params.put("month", month);
        sendRequest(URLManager.GetMechanicalWorkOrderListForDay, params);
    }

    /**
     * <p>description: 请求成功</p>
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();

        if (httpUtils.getAction() == URLManager.GetMechanicalWorkOrderListForMonth.action) {
            List<RoadDeiviceWorkMonthListBean> lists = JsonFormat.decodeArrayData(result.getData(), RoadDeiviceWorkMonthListBean.class);
            if (lists == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_statistics_detail_format));
                return;
            }

            // An empty reply hides the list and shows the tip text.
            if (lists.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                groupListView.setVisibility(View.GONE);
            } else {
                emptyTipView.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                // Updates the shared list in place, so the adapter's own reference stays valid.
                monthList.clear();
                monthList.addAll(lists);
                monthAdapter.notifyDataSetChanged();
            }

        } else if (httpUtils.getAction() == URLManager.GetMechanicalWorkOrderListForDay.action) {
            List<RoadDeiviceWorkMonthListBean.RoadDeviceWorkDayListBean> lists = JsonFormat.decodeArrayData(result.getData(), RoadDeiviceWorkMonthListBean.RoadDeviceWorkDayListBean.class);
            if (lists == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_data_acquisition_error));
                return;
            }
            // An empty day list leaves the group collapsed, so the click has no visible effect.
            if (lists.size() == 0) return;
            // The days are attached to the group recorded by the last onGroupClick, and that group
            // is expanded here rather than by the list itself.
            monthList.get(selectedGroup).setList(lists);
            groupListView.expandGroup(selectedGroup, true);
            monthAdapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.RECEIVETodaySummary.action) {
            summary = (RoadDeiviceWorkSummaryBean) JsonFormat.decodeData(result.getData(), RoadDeiviceWorkSummaryBean.class);
            if (summary == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_device_operator_today_statistics_format_error));
                return;
            }
            // The duration is formatted by DateUtils.formatDurationMillis and shown on a second
            // line under the label.
            String text = String.format("累计工时数\n%s",DateUtils.formatDurationMillis(summary.getTotalTime()));
            totalTimeView.setText(text);
        }
    }

    /**
     * <p>description: 请求错误</p>
     */
    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        dismissLoading();
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Clicking an expanded group collapses it locally. Clicking a collapsed group fetches its
        // days, and the group expands when they arrive, so every expand requests the days again.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            selectedGroup = groupPosition;
            loadDayList(monthList.get(groupPosition).getMonth());
        }
        // Returning true consumes the click, so the list never expands a group before its days are
        // loaded.
        return true;
    }

    @Override
    public int getLayoutId() {
        // Uses the layout that holds the list, both date fields, the tip view and the total-time
        // view.
        return R.layout.fragment_driver_road_work_static;
    }

    /**
     * Expand and collapse need no extra handling, because onGroupClick and the day-list reply do
     * that work.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }
}
