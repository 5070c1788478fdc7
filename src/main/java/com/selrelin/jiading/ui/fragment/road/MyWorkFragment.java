/*
 * Shows one day's work summary together with that day's order list. The date comes from the
 * "strDate" argument, or today when the argument is missing or empty. Loading is chained: the
 * summary request runs first, and only its success requests the orders for `date`. The adapter
 * receives both summary and orders on each step. Picking a date in the adapter restarts the chain,
 * and tapping an order opens its detail page by oddNum.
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
import com.selrelin.jiading.model.road.RoadDeiviceWorkSummaryBean;
import com.selrelin.jiading.model.road.RoadDeviceTodayOrderListBean;
import com.selrelin.jiading.ui.activity.road.RoadDriverTaskOrderDetailActivity;
import com.selrelin.jiading.ui.adapter.road.RoadDeviceWorkAdapter2;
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
 * description: 我的工作
 *
 */

public class MyWorkFragment extends BaseFragment {


    /**
     * 刷新view
     */
    private XswipeRefreshLayout swipeRefreshLayout;

    /**
     * list
     */
    private RecyclerView recyclerView;

    /**
     * Created in initData and used by initEvent and initDefaultValues, so initData must run before
     * both of them.
     */
    private RoadDeviceWorkAdapter2 adapter;

    private List<RoadDeviceTodayOrderListBean> orders;

    private RoadDeiviceWorkSummaryBean summary;

    /**
     * Holds the day that both chained requests use, and it is updated whenever a date is picked.
     */
    private String date;

    /**
     * <p>description: 初始化</p>
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts empty, so the first setData after the summary arrives shows no orders yet.
        orders = new ArrayList<>();
        String now = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");

        Bundle bundle = getArguments();
        if (bundle == null) {
            date = now;
        } else {
            String strDate = bundle.getString("strDate");
            if (TextUtils.isEmpty(strDate)) {
                date = now;
            } else {
                date = strDate;
            }
        }
        // The adapter is given the resolved date as its starting day.
        adapter = new RoadDeviceWorkAdapter2(getActivity(), date);

        loadSummary(date, date);
    }

    /**
     * <p>description: findview</p>
     */
    @Override
    public void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * 下拉刷新时只停止刷新动画
     */
    private void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * <p>description: 监听</p>
     */
    @Override
    public void initEvent() {
        // Pull-to-refresh only stops the spinner and reloads no data.
        swipeRefreshLayout.setOnRefreshListener(() -> stopRefreshing());
        adapter.setOnItemClickListener(new RoadDeviceWorkAdapter2.DeviceItemClickListener() {
            @Override
            public void onDateSelected(String currentTime) {
                // The date is stored before the request, because the order request sent after the
                // summary reply reads this field.
                date = currentTime;
                loadSummary(currentTime,currentTime);
            }

            @Override
            public void onOrderSelected(String oddNum) {
                // Only oddNum travels to the detail page, and that page looks up the rest itself.
                Intent order = new Intent(getContext(), RoadDriverTaskOrderDetailActivity.class);
                order.putExtra("oddNum", oddNum);
                startActivity(order);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_mywork;
    }

    /**
     * <p>description: rv</p>
     */
    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 1dp divider between rows, drawn in the line color.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.lineColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * In this fragment, start and end are always the same day.
     */
    private void loadSummary(String start, String end) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("beginTime", start);
        params.put("endTime", end);
        // Sends tag 1 to the same summary endpoint that RoadWorkStatFragment calls with tag 2.
        params.put("tag",1);
        sendRequest(URLManager.RECEIVETodaySummary, params);
    }

    private void loadOrdersByDate(String date) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("date", date);
        sendRequest(URLManager.GetMyMechanicalOrderListByDate, params);
    }

    /**
     * <p>description: 请求成功</p>
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // When the summary fails to decode, a toast is shown and the order request is never sent.
        if (httpUtils.getAction() == URLManager.RECEIVETodaySummary.action) {
            summary = (RoadDeiviceWorkSummaryBean) JsonFormat.decodeData(result.getData(), RoadDeiviceWorkSummaryBean.class);
            if (summary == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_device_operator_today_statistics_format_error));
                return;
            }
            // The new summary is shown with the previous orders until the order list for `date`
            // arrives.
            adapter.setData(summary, orders);
            loadOrdersByDate(date);
        } else if (httpUtils.getAction() == URLManager.GetMyMechanicalOrderListByDate.action) {
            // Replaces the order list entirely. A decode failure leaves orders null and shows a
            // toast.
            orders = JsonFormat.decodeArrayData(result.getData(), RoadDeviceTodayOrderListBean.class);
            if (orders == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_tabular_error_for_the_task_list));
                return;
            }
            for (int i = 0; i < orders.size(); i++) {
                // When either attachment is non-empty, the two strings are joined into workImg.
                // For example, begin "x" and end "y" give "xy".
                if (!TextUtils.isEmpty(orders.get(i).getBeginAttachment()) || !TextUtils.isEmpty(orders.get(i).getEndAttachment())) {
                    orders.get(i).setWorkImg(orders.get(i).getBeginAttachment() + orders.get(i).getEndAttachment());
                }
            }
            // Pairs the new orders with the summary decoded in the previous step.
            adapter.setData(summary, orders);

        }
    }

    /**
     * <p>description: 请求错误</p>
     */
    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Only closes the loading indicator, and the data shown before stays in place.
        super.showErrorMessage(httpUtils, result);
        dismissLoading();
    }
}
