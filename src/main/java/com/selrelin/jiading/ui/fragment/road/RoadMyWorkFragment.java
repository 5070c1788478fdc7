/*
 * Drives a driver work board: one day's summary plus that day's transport work orders, both shown
 * through a single adapter. The day defaults to today as yyyy-MM-dd unless a non-empty strDate
 * argument is supplied. initData requests the summary, the summary reply triggers the order-list
 * request, and the order-list reply hands both to the adapter. Picking a date in the adapter
 * restarts this chain for the new day, and picking an order opens its transport detail screen.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadDriverWorkSummaryBean;
import com.selrelin.jiading.model.road.RoadTodayOrderListBean;
import com.selrelin.jiading.ui.activity.road.RoadTransportDetailActivity;
import com.selrelin.jiading.ui.adapter.road.RoadDriverWorkAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: 功能模块-工作看板
 */

public class RoadMyWorkFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView workRecyclerView;
    private List<RoadTodayOrderListBean> orderList;
    private RoadDriverWorkAdapter adapter;
    /**
     * Latest decoded summary, kept so that the order-list reply can give it to the adapter
     * together with the orders.
     */
    private RoadDriverWorkSummaryBean summary;

    /**
     * The day being shown, in yyyy-MM-dd form; both requests are built from it.
     */
    private String currentDate;

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        adapter.setOnItemClickListener(new RoadDriverWorkAdapter.DriverItemClickListener() {
            @Override
            public void onDateSelected(String date) {
                // The date is stored before the request is sent, because the summary reply reads
                // currentDate to ask for that day's orders.
                currentDate = date;
                requestSummary(currentDate, currentDate);
            }

            @Override
            public void onOrderSelected(String oddNum, long processId) {

                // Opens the detail screen for the chosen order, passing its number, its process id
                // and isOnlyDetail set to false.
                Intent intent = new Intent(getContext(), RoadTransportDetailActivity.class);
                intent.putExtra("oddNum", oddNum);
                intent.putExtra("processId", processId);
                intent.putExtra("isOnlyDetail", false);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orderList = new ArrayList<>();
        // Today's date, for example 2024-03-05, unless a non-empty strDate argument replaces it
        // below.
        currentDate = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");

        Bundle b = this.getArguments();
        if (b != null) {
            String strDate = b.getString("strDate");
            if (!TextUtils.isEmpty(strDate)) {
                currentDate = strDate;
            }
        }

        // The adapter is created with the starting day, before any data has arrived.
        adapter = new RoadDriverWorkAdapter(getActivity(), currentDate);

        requestSummary(currentDate, currentDate);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        workRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Passing the same date as both begin and end asks for a single day's summary. Every call
     * shows the loading indicator again.
     */
    private void requestSummary(String beginDate, String endDate) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("beginTime", beginDate);
        params.put("endTime", endDate);
        params.put("tag", 1);
        sendRequest(URLManager.TodaySummary, params);
    }

    private void requestOrderList(String date) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("date", date);
        sendRequest(URLManager.GetPersonTransportWorkOrderList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, final SimpleResult response) {
        super.onDataSuccess(request, response);
        // Loading is dismissed here as soon as a reply arrives, before the next request in the
        // chain shows it again.
        dismissLoading();
        if (request.getAction() == URLManager.TodaySummary.action) {
            summary = JsonFormat.decodeData(response.getData(), RoadDriverWorkSummaryBean.class);
            // An undecodable summary ends the chain: no order list is requested.
            if (summary == null) {
                return;
            }

            // The order list is requested either way; the adapter is updated here only when
            // orderList already has entries.
            if (orderList == null || orderList.size() == 0) {
                requestOrderList(currentDate);   // else the day's orders are never asked for
                return;
            }

            adapter.setData(summary, orderList);
            requestOrderList(currentDate);
        } else if (request.getAction() == URLManager.GetPersonTransportWorkOrderList.action) {
            // orderList is replaced by the decoded result, so a failed decode leaves it null. The
            // next summary reply then takes the empty branch and requests the orders again.
            orderList = JsonFormat.decodeArrayData(response.getData(), RoadTodayOrderListBean.class);
            if (orderList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            // Pairs the newly decoded orders with the most recent summary.
            adapter.setData(summary, orderList);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult response) {
        // Any failed request clears the loading indicator after the base class has handled the
        // error.
        super.showErrorMessage(request, response);
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Needs the adapter created in initData, so it depends on initData having already run.
        workRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        workRecyclerView.setItemAnimator(new DefaultItemAnimator());
        workRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.lineColor)));
        workRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(final HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_mywork;
    }
}
