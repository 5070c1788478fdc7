/*
 * Shows road pouring orders in the DOING status as a list and turns the adapter's per-row buttons
 * into detail screens, popups or server requests. initDefaultValues wires the RecyclerView to the
 * adapter and calls onDismissed, which posts a GetApplyFormItem query with state 2 and stepCode
 * BZ15701; pull-to-refresh sends the same query. Every reply arrives in onDataSuccess and is told
 * apart by its request action. The list query refills the shared orders list, while the
 * output-value, cancel and start replies show a toast and reload the list. onRequestFinished
 * closes the loading dialog and the refresh spinner after each request.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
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
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.model.road.RoadOrder;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringChangeOrderListActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.adapter.road.RoadOrderAdapter;
import com.selrelin.jiading.ui.adapter.road.RoadOrderAdapter2.OrderActionListener;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @描述：订单列表页面
 */
public class DoingRoadOrderFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTip;
    /**
     * Built in initData over the orders list. Every button callback below reads its row from
     * orders by adapter position, so the two must hold the same rows.
     */
    private RoadOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Backing rows for the adapter. onDataSuccess clears and refills this same list object rather
     * than assigning a new one, then notifies the adapter.
     */
    private List<RoadOrder> orders;

    private boolean refreshing = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list and adapter are created together here. initEvent and initDefaultValues
        // dereference adapter, so this must run before them.
        orders = new ArrayList<>();
        adapter = new RoadOrderAdapter(getActivity(), Status.DOING,
                orders);
    }

    @Override
    public void initView(View view) {
        // initDefaultValues and the list reply switch visibility between recyclerView and
        // emptyTip, so exactly one of them shows at a time.
        emptyTip = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Each callback gets an adapter position and indexes orders with it without a bounds
        // check, so positions must match the current list.
        adapter.setOnItemClickListener(new OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                RoadOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // Only -1 counts as missing here. Any other value, 0 included, is passed on to
                // RoadDetailActivity as processId and applyFormId.
                if (processId == -1 || applyFormId == -1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }
                Map<String, Object> params = new HashMap<>(10);
                params.put("processId", processId);
                params.put("applyFormId", order.getId());
                ToolUtils.openActivityNewTask(getActivity(), RoadDetailActivity.class, params);
            }

            @Override
            public void onItemChecked(int position, boolean isChecked) {

            }

            @Override
            public void onStartClick(int position) {
                RoadOrder order = orders.get(position);
                // A mix rate id of 0 or below counts as not filled in. Otherwise the popup opens
                // for that id with true as its third argument.
                if (order.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                } else {
                    new PouringRatePopup(getActivity(), order.getConstMixRateId(), true).show();
                }
            }

            @Override
            public void onCancelClick(int position) {
                RoadOrder order = orders.get(position);
                // Ids of 0 or below are rejected before leaving this screen.
                if (order.getId() <= 0) {
                    ToastHelper.showToast("浇筑单ID错误");
                    return;
                }
                Intent intent = new Intent(getActivity(), PouringChangeOrderListActivity.class);
                // The order is passed as its toString() text under the key changOrder, so the
                // receiving activity gets a string, not the object.
                intent.putExtra("changOrder", order.toString());
                startActivity(intent);

            }

            @Override
            public void onFinishClick(int position) {
                RoadOrder order = orders.get(position);
                Map<String, Object> params = new HashMap<>(10);
                // engineeringCode is added to the map before processCode is checked. When
                // processCode is null or empty, the map is dropped and only a toast appears.
                params.put("engineeringCode", order.getEngineeringCode());
                String processCode = order.getProcessCode();
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                params.put("processCode", processCode);

                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, params);
            }

            @Override
            public void onTransportClick(int position) {
                RoadOrder order = orders.get(position);
                int applyFormId = order.getId();
                // Both a positive applyFormId and a non-empty engineeringCode are needed. For
                // example, id 12 with code "" passes the first check and stops at the second.
                if (applyFormId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }

                String engineeringCode = order.getEngineeringCode();
                if (engineeringCode == null || "".equals(engineeringCode)) {
                    ToastHelper.showToast("参数[engineeringCode]错误");
                    return;
                }

                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", applyFormId);
                params.put("engineeringCode", engineeringCode);
                // No loading dialog is shown for this request. Its success branch in onDataSuccess
                // shows a toast and reloads the list.
                sendRequest(URLManager.Get_Pouring_Calc_Output_Value, params);

            }

            @Override
            public void onVolumeClick(int position) {
                RoadOrder order = orders.get(position);
                // An order already in the opening state is not started again.
                if (order.isOpeningState()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_casting_order_has_been_opened));
                    return;
                }
                int applyFormId = order.getId();
                if (applyFormId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }
                // The loading dialog opened here is closed in onRequestFinished whether the
                // request succeeds or fails.
                showDefaultLoading();
                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", applyFormId);
                sendRequest(URLManager.Start_Pouring_Order, params);
            }

            @Override
            public void onMoreClick(int position) {
                RoadOrder order = orders.get(position);
                // Cancel works by processId, while start and output value send applyFormId.
                long processInstanceId = order.getProcessId();
                if (processInstanceId <= 0) {
                    ToastHelper.showToast("参数[processId]错误");
                    return;
                }
                showDefaultLoading();
                Map<String, Object> params = new HashMap(1);
                params.put("processId", order.getProcessId());
                // Sent through sendRequestInternal with the explicit long 120000L and a null last
                // argument instead of sendRequest. The action is passed separately so
                // onDataSuccess can match Cancel_Pouring_Order.action.
                sendRequestInternal(120000L, URLManager.Cancel_Pouring_Order.action, URLManager.Cancel_Pouring_Order, params, null);
            }
        });
        // Pull-to-refresh goes through refresh(), which only calls onDismissed.
        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    @Override
    public void onRefresh() {

    }

    private void refresh() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // On first setup orders is still empty, so the empty tip shows until the first list reply
        // arrives.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }
        // Passes -50dp and 30dp, converted to pixels, as the refresh spinner's offsets.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50f),
                ToolUtils.dpToPx(getContext(), 30f));
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp band in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The list is loaded only after the adapter is attached, so the reply has an adapter to
        // notify.
        onDismissed();
    }

    /**
     * Reload entry point, called by refresh, initDefaultValues and every successful row action.
     * The values state 2 and stepCode BZ15701 are sent as they stand.
     */
    public void onDismissed() {

        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 2);
        ToolUtils.putJsonString(object, "stepCode", "BZ15701");
        sendRequest(URLManager.GetApplyFormItem, object);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        // Replies are told apart by comparing the task's action with each URLManager entry's
        // action.
        if (task.getAction() == URLManager.GetApplyFormItem.action) {
            if (refreshing) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
            List<RoadOrder> orderList = JsonFormat.decodeArrayData(result.getData(),
                    RoadOrder.class);
            // A null decode means the data could not be parsed. The old rows stay on screen and a
            // format error toast is shown.
            if (orderList == null) {
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            // The list is cleared before the size check, so an empty reply removes stale rows and
            // shows the tip.
            orders.clear();
            if (orderList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                orders.addAll(orderList);
                recyclerView.setVisibility(View.VISIBLE);
                emptyTip.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if (task.getAction() == URLManager.Get_Pouring_Calc_Output_Value.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_output_value_drawing_successfully));
            onDismissed();
        } else if (task.getAction() == URLManager.Cancel_Pouring_Order.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_revocation_of_success));
            onDismissed();
            // After a successful cancel, a set refresh listener is also given the array {1}, on
            // top of this list reloading.
            if (refreshListener != null) {
                refreshListener.isNeedRefresh(new int[]{1});
            }
        } else if (task.getAction() == URLManager.Start_Pouring_Order.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_a_successful_opening));
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult result) {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
        // Errors only show the server message as a toast. The list is left as it is.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Runs after each request, so the success and error branches need not close the loading
        // dialog or the spinner themselves.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_order_list;
    }
}
