/*
 * Shows slag-car work statistics over a date range: a summary list by distance and an expandable
 * list of months. One CommonTimePicker serves both date labels, and only confirming an end date
 * queries the range. The range reply rebuilds both adapters. Tapping a collapsed month group asks
 * for that month's orders, and the month reply stores them in the group recorded in selectedGroup
 * and expands it. Both replies arrive in onDataSuccess and are told apart by the request's action.
 */
package com.selrelin.jiading.ui.fragment.earthwork.slagcar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkMonthListBean;
import com.selrelin.jiading.model.earthwork.slagcar.MonthStatisticsOrderListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.workday.DistanceStatisticsAdapter;
import com.selrelin.jiading.ui.adapter.earthwork.workday.MonthExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MonthStatisticsFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener, CommonTimePicker.OnPickListener {

    private TextView startText, endText, titleText, countText;
    /**
     * startDate is set to today in initDefaultValues, and endDate stays null until an end date is
     * confirmed.
     */
    private String startDate, endDate;

    private RecyclerView distanceRecycler;
    private ExpandableListView groupList;
    private DistanceStatisticsAdapter statisticAdapter;
    private MonthExpandableAdapter monthAdapter;
    /**
     * Starts as an empty bean, so the field is never null. Each parsed range reply replaces it,
     * and loadMonthDetail and the month reply both index into its order detail list.
     */
    private EarthMyWorkMonthListBean monthStatistics = new EarthMyWorkMonthListBean();

    private CommonTimePicker timePicker;
    /**
     * Records which label opened the shared picker, since onConfirm can tell start from end only
     * through this flag.
     */
    private boolean pickingStart = true;

    /**
     * Index of the group whose month detail was requested last. A second tap before the first
     * reply arrives sends both replies into the later group.
     */
    private int selectedGroup = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slag_car_my_work_month_statistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The picker must exist before initEvent registers this fragment as its listener.
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
    }

    @Override
    public void initView(View view) {
        startText = view.findViewById(R.id.tv_date_selector_start);
        endText = view.findViewById(R.id.tv_date_selector_end);
        titleText = view.findViewById(R.id.tv_title);
        countText = view.findViewById(R.id.tv_count);
        distanceRecycler = view.findViewById(R.id.rv_distance);
        groupList = view.findViewById(R.id.ex_lv);
    }

    @Override
    public void initEvent() {
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        timePicker.setListener(this);

        groupList.setGroupIndicator(null);
        groupList.setOnGroupExpandListener(this);
        groupList.setOnGroupCollapseListener(this);
        groupList.setOnGroupClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Labels use the yyyy.MM.dd form, while startDate keeps the yyyy-MM-dd form that is sent
        // as a request parameter.
        startText.setText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        startDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        endText.setText(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis()));
        // The first query sends empty strings for both dates, even though the labels show today.
        loadStatistics("","");
        distanceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        distanceRecycler.setHasFixedSize(true);
    }

    @Override
    public void onConfirm(Dialog dialog, long timestamp) {
        // Only confirming the end date sends a request; picking the start just stores it.
        // startDate holds the shown default day if no start was picked.
        if (pickingStart) {
            startDate = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
            startText.setText(new SimpleDateFormat("yyyy.MM.dd").format(timestamp));
        } else {
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
            endText.setText(new SimpleDateFormat("yyyy.MM.dd").format(timestamp));
            loadStatistics(startDate, endDate);
        }
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    /**
     * The parameters shadow the fields of the same names; only these arguments are sent.
     */
    public void loadStatistics(String startDate, String endDate) {
        params = new HashMap<>(10);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        sendRequest(URLManager.Get_Slag_Car_My_Work_Statistics, params);
    }

    /**
     * Reads the month name from the current order detail list, so index must lie within that list;
     * the name is sent as monthTime.
     */
    private void loadMonthDetail(int index) {
        selectedGroup = index;
        params = new HashMap<>(10);
        params.put("monthTime", monthStatistics.getOrderDetailList().get(index).getMonthName());
        sendRequest(URLManager.Get_Slag_Car_My_Work_Month_Statistics, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies are routed by comparing the finished request's action with each URLManager
        // entry's action.
        if (httpUtils.getAction() == URLManager.Get_Slag_Car_My_Work_Statistics.action) {
            EarthMyWorkMonthListBean parsed = new Gson().fromJson(result.getData(), EarthMyWorkMonthListBean.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failed parse shows the error toast and keeps the previous statistics and
                    // adapters on screen.
                    if (parsed == null) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_getting_the_statistics));
                        return;
                    }
                    monthStatistics = parsed;
                    // An empty or missing distance summary clears the recycler, so rows from the
                    // previous range do not stay visible.
                    if (monthStatistics != null && monthStatistics.getOrderStatistic() != null
                            && monthStatistics.getOrderStatistic().size() > 0) {
                        statisticAdapter = new DistanceStatisticsAdapter(getActivity(), monthStatistics.getOrderStatistic());
                        distanceRecycler.setAdapter(statisticAdapter);

                    } else {
                        distanceRecycler.setAdapter(null);
                    }
                    // When the detail list is missing, the count and month list from the previous
                    // reply stay unchanged.
                    if (monthStatistics != null && monthStatistics.getOrderDetailList() != null) {
                        countText.setText("" + monthStatistics.getOrderTotal());
                        monthAdapter = new MonthExpandableAdapter(getActivity(), monthStatistics.getOrderDetailList());
                        groupList.setAdapter(monthAdapter);
                    }
                }
            });
        } else if (httpUtils.getAction() == URLManager.Get_Slag_Car_My_Work_Month_Statistics.action) {
            MonthStatisticsOrderListBean orderListBean = (MonthStatisticsOrderListBean) JsonFormat.decodeData(result.getData(), MonthStatisticsOrderListBean.class);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (orderListBean == null) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_getting_the_statistics));
                        return;
                    }
                    // An empty month reply leaves the group collapsed, so tapping it again repeats
                    // the request.
                    if (orderListBean != null && orderListBean.getMonthOrderList() != null && orderListBean.getMonthOrderList().size() > 0) {
                        // Orders are attached to the group's model before it is expanded and the
                        // adapter is notified, so the expanded children come from this reply.
                        monthStatistics.getOrderDetailList().get(selectedGroup).setTodayOrderBeanList(orderListBean.getMonthOrderList());
                        groupList.expandGroup(selectedGroup, true);
                        monthAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_date_selector_end:
                // The flag is set before the picker opens, so the following onConfirm treats the
                // choice as the end date and sends the query.
                pickingStart = false;
                timePicker.show();
                break;

            case R.id.tv_date_selector_start:
                pickingStart = true;
                timePicker.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    /**
     * A tap collapses an open group directly, but an open request is needed first for a closed
     * one; loadMonthDetail ends with the group expanded only if orders come back.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            loadMonthDetail(groupPosition);
        }
        // Returning true consumes the click, so the list does not expand or collapse the group on
        // its own.
        return true;
    }
}
