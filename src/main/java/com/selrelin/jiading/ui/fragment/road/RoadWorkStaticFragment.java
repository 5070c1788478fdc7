/*
 * Shows a driver's transport work statistics for a date range: a summary of load capacity and
 * transport count, and an expandable list of months whose days load on demand. initData asks for
 * both the summary and the month list. Each successful summary fills the two counts and then asks
 * for the month list again, using the two date labels. Confirming a start or end date reloads the
 * summary, which in turn reloads the months. Tapping a collapsed month records its index and asks
 * for its days. When they arrive, they are stored in that month and the group is expanded.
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
import com.selrelin.jiading.model.road.RoadDriverWorkSummaryBean;
import com.selrelin.jiading.model.road.RoadWorkMonthListBean;
import com.selrelin.jiading.ui.adapter.road.RoadDriverWorkMonthAdapter;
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

public class RoadWorkStaticFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener {

    private CustomExpandableListView workListView;
    private AppCompatTextView startDateView;
    private AppCompatTextView endDateView;
    private TextView transCountView;
    private TextView totalCountView;

    /**
     * Range ends in yyyy-MM-dd form; both start as today. A picker confirmation updates one field,
     * but the request it sends reads the other end from its label.
     */
    private String startDate;
    private String endDate;

    private List<RoadWorkMonthListBean> monthList;
    private RoadDriverWorkMonthAdapter adapter;
    /**
     * Set when a month is tapped, before its day request goes out. The day response is attached at
     * this index, so a second tap before the response arrives redirects it.
     */
    private int selectedGroupIndex;

    private RoadDriverWorkSummaryBean summary;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_work_static;
    }

    @Override
    public void initEvent() {
        // A null indicator removes the default arrow. Expanding and collapsing are driven by
        // onGroupClick instead.
        workListView.setGroupIndicator(null);
        workListView.setOnGroupExpandListener(this);
        workListView.setOnGroupCollapseListener(this);
        workListView.setOnGroupClickListener(this);
        startDateView.setOnClickListener(this::pickStartDate);
        endDateView.setOnClickListener(this::pickEndDate);
    }

    private void pickStartDate(View view) {
        CommonTimePicker commonTimePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        commonTimePicker.setDateText(startDateView.getText().toString().replace(".", "-") + "-01 00:00:00");
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The picked date is formatted as yyyy-MM-dd. The summary is requested with it and
                // the end label's text, and the label is updated after the request is sent.
                String date = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                startDate = date;
                // No month-list request is needed here, because a successful summary triggers one.
                loadSummary(startDate, endDateView.getText().toString());
                startDateView.setText(date);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        commonTimePicker.show();
        commonTimePicker.setDateText(startDateView.getText().toString());
    }

    private void pickEndDate(View view) {
        CommonTimePicker commonTimePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        commonTimePicker.setDateText(endDateView.getText().toString().replace(".", "-") + "-01 00:00:00");
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // Mirrors the start picker: the new end date is paired with the start label's
                // text.
                String date = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                endDate = date;
                loadSummary(startDateView.getText().toString(), endDate);
                endDateView.setText(date);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        commonTimePicker.show();
        commonTimePicker.setDateText(endDateView.getText().toString());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These start empty. A month-list response later replaces both the list and the adapter.
        monthList = new ArrayList<>();
        adapter = new RoadDriverWorkMonthAdapter(getActivity(), monthList);
        // Both range ends default to today's date.
        startDate = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        endDate = startDate;

        // Both requests go out at once. The summary's success handler then requests the month list
        // a second time.
        loadSummary(startDate, startDate);
        loadMonthList(startDate, startDate);
    }

    @Override
    public void initView(View v) {
        workListView = v.findViewById(R.id.ll_custom);
        startDateView = v.findViewById(R.id.tv_start);
        endDateView = v.findViewById(R.id.tv_end);
        transCountView = v.findViewById(R.id.tv_trans_count);
        totalCountView = v.findViewById(R.id.tv_total_count);
    }

    private void loadSummary(String beginTime, String endTime) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // A fixed tag value of 2 is sent with every summary request.
        params.put("tag", 2);
        sendRequest(URLManager.TodaySummary, params);
    }

    private void loadMonthList(String beginTime, String endTime) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        sendRequest(URLManager.GetPersonTransportWorkOrderListForMonth, params);
    }

    private void loadDayList(String param) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        // Takes the "year-month" string that onGroupClick builds from the month label.
        params.put("month", param);
        sendRequest(URLManager.GetPersonTransportWorkOrderListForDay, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Calls the base handler first, then hides the loading indicator before handling the
        // action.
        super.onDataSuccess(request, result);
        dismissLoading();

        if (request.getAction() == URLManager.GetPersonTransportWorkOrderListForMonth.action) {
            // Replaces the monthList reference. The adapter is rebuilt around the new list rather
            // than notified, because the old adapter was built over the old list.
            monthList = JsonFormat.decodeArrayData(result.getData(), RoadWorkMonthListBean.class);
            // If decoding fails, a toast is shown and the adapter is not rebuilt.
            if (monthList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_monthly_list_tabular_error));
                return;
            }
            // The adapter swap is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter = new RoadDriverWorkMonthAdapter(getActivity(), monthList);
                    workListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (request.getAction() == URLManager.GetPersonTransportWorkOrderListForDay.action) {
            List<RoadWorkMonthListBean.RoadWorkDayListBean> dayList = JsonFormat.decodeArrayData(result.getData(), RoadWorkMonthListBean.RoadWorkDayListBean.class);
            if (dayList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_data_acquisition_error));
                return;
            }
            // An empty day list leaves the group collapsed and shows nothing.
            if (dayList.size() == 0) {
                return;
            }
            // Days are stored in the month recorded by selectedGroupIndex, and that group is
            // expanded with animation.
            monthList.get(selectedGroupIndex).setList(dayList);
            workListView.expandGroup(selectedGroupIndex, true);
            adapter.notifyDataSetChanged();
        } else if (request.getAction() == URLManager.TodaySummary.action) {
            this.summary = JsonFormat.decodeData(result.getData(), RoadDriverWorkSummaryBean.class);
            if (summary == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_today_is_summary_format));
                return;
            }
            // Both summary values are put directly into the labels.
            totalCountView.setText(summary.getTotalLoadCapacity());
            transCountView.setText(summary.getTransportNum());
            // Every successful summary refreshes the months using the current label text, so the
            // counts and the list stay on the same range.
            loadMonthList(startDateView.getText().toString(), endDateView.getText().toString());
        }

    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        // Calls the base handler first, then hides the loading indicator.
        super.showErrorMessage(request, result);
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Fills the labels from the fields set in initData and attaches the initial, empty
        // adapter.
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        workListView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onGroupExpand(int i) {

    }

    @Override
    public void onGroupCollapse(int i) {

    }

    /**
     * Returning true consumes the click, so the list never toggles a group by itself. Collapsing
     * happens at once, but expanding waits for the day data.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        if (expandableListView.isGroupExpanded(i)) {
            expandableListView.collapseGroup(i);
        } else {
            selectedGroupIndex = i;
            RoadWorkMonthListBean monthBean = monthList.get(i);
            // Drops the label's last character and splits on the localized years resource string.
            // A label shaped as year, separator, month and one trailing character becomes
            // "year-month"; for example, Y + separator + M + suffix gives "Y-M".
            String[] arr = monthBean.getAcceptFormTime().substring(0, monthBean.getAcceptFormTime().length() - 1).split(ToolUtils.getStringRes(getContext(), R.string.fragment_years));
            loadDayList(arr[0] + "-" + arr[1]);
        }
        return true;
    }
}
