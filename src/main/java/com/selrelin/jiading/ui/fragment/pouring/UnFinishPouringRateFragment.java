/*
 * Shows the unfinished pouring-rate orders in a pull-to-refresh list, and a tap on a row opens
 * either the rate-submission screen or the merge screen. Every resume and every pull calls
 * onDismissed, which sends a Get_Pouring_Rate request whose body holds state 1. onDataSuccess then
 * refills the shared orders list that the adapter was built on, and switches between the list and
 * the tip view. The click listeners read from that same orders list by adapter position, so they
 * depend on notifyDataSetChanged running after each refill. onRequestFinished stops the refresh
 * spinner when a request ends.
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
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateSubmitActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringOrderAdapter2;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnFinishPouringRateFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter in initData; it is only cleared and refilled in place, so
     * the adapter keeps seeing the same instance.
     */
    private List<PouringOrder> orders;

    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    private PouringOrderAdapter2 adapter = null;
    private XswipeRefreshLayout refreshLayout = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_finish_pouring_rate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<PouringOrder>();
        // Built here because initEvent and initDefaultValues both use the adapter, so initData has
        // to run before either of them.
        adapter = new PouringOrderAdapter2(getActivity(), Status.UN_FINISH, orders);

    }

    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter2.OrderClickListener() {

            @Override
            public void onItemClick(int position) {
                // The row is looked up in orders by the adapter position. All three ids must be
                // nonzero: for example taskId 5, id 12 and processId 0 shows the
                // missing-parameters toast and opens nothing.
                PouringOrder item = orders.get(position);
                long taskId = item.getTaskId();
                int billId = item.getId();
                long processId = item.getProcessId();
                if (taskId != 0 && (processId != 0) && billId != 0) {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("taskId", taskId);//工作流任务ID
                    map.put("applyFormId", billId);
                    map.put("processId", processId);
                    ToolUtils.openActivityClearTop(getActivity(), PouringRateSubmitActivity.class, map);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_parameters_are_missing));
                }
            }

            @Override
            public void onMixRateClick(int position) {

            }

            @Override
            public void onMergeClick(int position) {
                // processCode takes priority. If it is non-empty, it is sent with engineeringCode;
                // otherwise stepId must be positive. For example, processCode "" with stepId 7
                // sends stepId 7, while stepId 0 shows the error toast and returns.
                PouringOrder item = orders.get(position);
                Map<String, Object> map = new HashMap<>(10);
                map.put("engineeringCode", item.getEngineeringCode());
                String processCode = item.getProcessCode();
                long stepId = item.getStepId();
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


        // Pull-to-refresh uses the same reload path as onResume; the spinner is turned off later
        // in onRequestFinished.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               onDismissed();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Starts with the tip shown and the list hidden until a response brings at least one
        // order.
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);

        // The offsets are converted from dp, so the refresh indicator keeps its position across
        // screen densities.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataSuccess(HttpUtils helper, final SimpleResult result) {

        // Only the Get_Pouring_Rate response is handled; replies to any other action are ignored
        // here.
        if (helper.getAction() == URLManager.Get_Pouring_Rate.action) {
            List<PouringOrder> newList = JsonFormat.<PouringOrder>decodeArrayData(result.getData(), PouringOrder.class);
            // A null decode leaves orders as it was, and because of the return the adapter is not
            // notified either.
            if (newList == null) {
                ToastHelper.showToast(helper.getErrorMessage());
                return;
            } else {
                // An empty result clears orders and shows the tip. A non-empty result replaces the
                // contents and resets each order's checked flag, so no earlier selection carries
                // over.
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
            // Runs after both the empty and the non-empty refill, so the adapter drops any rows
            // that were cleared.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showErrorMessage(HttpUtils helper, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils helper) {
        // Stops the pull-to-refresh spinner once the request has ended.
        refreshLayout.setRefreshing(false);
    }

    public void onDismissed() {
        JSONObject object = ToolUtils.newJsonObject();
        // Asks for orders in state 1; UnFinishRoadTesterMixFragment sends the same body to the
        // same action.
        ToolUtils.putJsonInt(object, "state", 1);
        sendRequest(URLManager.Get_Pouring_Rate, object);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that changes made in the screens opened from this list
        // show up when the user comes back.
        onDismissed();
    }
}
