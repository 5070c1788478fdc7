/*
 * Lists unfinished road-test mixing orders and opens the mix-detail screen or the merge screen
 * from a row. It fetches them with the same Get_Pouring_Rate request and state 1 body that
 * UnFinishPouringRateFragment uses. The first load is sent from initData through loadData, and
 * later loads come from pull-to-refresh via onDismissed; onResume does not reload. onDataSuccess
 * refills the shared orders list that the adapter was built on and switches between the list and
 * the tip view. addDate holds the date passed to the detail screen, and today's date is used
 * instead whenever it is empty.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.RoadTesterMixDetailActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringOrderAdapter3;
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

import org.json.JSONObject;

/***
 * 路试拌合管理 未完成列表
 */

public class UnFinishRoadTesterMixFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter; onDataSuccess clears and refills it in place.
     */
    private List<PouringOrder> orders;
    private PouringOrderAdapter3 adapter;


    private AppCompatTextView tipView;
    private RecyclerView recyclerView;

    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Date in yyyy-MM-dd form passed to RoadTesterMixDetailActivity; every loadData call
     * overwrites it with its argument.
     */
    private String addDate;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_finish_road_tester_mix;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<PouringOrder>();
        // Set to today's date, but the loadData("") call just below replaces it with an empty
        // string.
        addDate = DateUtils.getTodayDate();
        adapter = new PouringOrderAdapter3(getActivity(), Status.UN_FINISH, orders);
        // The initial request is sent here rather than from onResume.
        loadData("");
    }

    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter3.OnOrderActionListener() {

            @Override
            public void onItemClick(int position) {
                PouringOrder item = orders.get(position);
                long taskId = item.getTaskId();
                int billId = item.getId();
                long processId = item.getProcessId();
                // All three ids must be nonzero, as in the rate list; if any is 0, the
                // missing-parameters toast is shown and no screen opens.
                if (taskId != 0 && (processId != 0) && billId != 0) {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("taskId", taskId);//工作流任务ID
                    map.put("applyFormId", billId);
                    map.put("processId", processId);
                    // addDate is empty after every loadData(""), so in that case the current date,
                    // formatted as yyyy-MM-dd, is passed to the detail screen instead.
                    if(TextUtils.isEmpty(addDate)){
                        map.put("addDate",DateUtils.format2(new Date(System.currentTimeMillis()),"yyyy-MM-dd"));
                    }else{
                        map.put("addDate",addDate);
                    }
                    ToolUtils.openActivityClearTop(getActivity(), RoadTesterMixDetailActivity.class, map);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_parameters_are_missing));
                }
            }

            @Override
            public void onSelectClick(int position) {

            }

            @Override
            public void onMergeClick(int position) {
                PouringOrder item = orders.get(position);
                Map<String, Object> map = new HashMap<>(10);
                map.put("engineeringCode", item.getEngineeringCode());
                String processCode = item.getProcessCode();
                long stepId = item.getStepId();
                // processCode wins when it is non-empty; otherwise a positive stepId is required.
                // For example, stepId 0 with no processCode shows the error toast and returns.
                if (TextUtils.isEmpty(processCode)) {
                    if (stepId <= 0) {
                        ToastHelper.showToast("参数[processCode]或[stepId]缺失");
                        return;
                    }
                    map.put("stepId", stepId);
                    ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, map);
                } else {
                    map.put("processCode", processCode);
                    ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, map);
                }
            }

        });


        // A pull goes through onDismissed, which turns the spinner off and reloads.
        refreshLayout.setOnRefreshListener(() -> { onDismissed(); });
    }

    private void onDismissed() {
        // The spinner is turned off before the request is sent; onDataSuccess and
        // onRequestFinished turn it off again when the reply arrives.
        refreshLayout.setRefreshing(false);
        loadData("");
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataSuccess(HttpUtils helper, final SimpleResult result) {
        // Turned off first, so this also happens when decoding fails and the method returns early.
        refreshLayout.setRefreshing(false);
        if (helper.getAction() == URLManager.Get_Pouring_Rate.action) {
            List<PouringOrder> newList = JsonFormat.<PouringOrder>decodeArrayData(result.getData(), PouringOrder.class);
            // A null decode shows the helper's error message and leaves both the list and the
            // adapter untouched.
            if (newList == null) {
                ToastHelper.showToast(helper.getErrorMessage());
                return;
            } else {
                // Same refill rule as the rate list: an empty result shows the tip, and a
                // non-empty one replaces orders and clears every checked flag.
                orders.clear();
                if (newList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    orders.addAll(newList);
                    recyclerView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                    for(PouringOrder order:orders){
                        order.setChecked(false);
                    }
                }
            }
            // Notifies after both the empty and the non-empty refill, so rows that were removed
            // disappear.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils helper, SimpleResult result) {
        // Hides any loading dialog and the spinner before showing the server's message.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    public void onRequestFinished(HttpUtils helper) {
        refreshLayout.setRefreshing(false);
    }

    /**
     *
     * @param addDate    格式 yyyy-MM-dd
     */
    public void loadData(String addDate) {
        // Only stores the date; the request body carries just state 1, so addDate has no effect on
        // which orders come back.
        this.addDate=addDate;
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 1);
        sendRequest(URLManager.Get_Pouring_Rate, object);
    }

    @Override
    public void onResume() {
        // Nothing is reloaded here, so the list changes only on the initial load and on a pull.
        super.onResume();
    }



}
