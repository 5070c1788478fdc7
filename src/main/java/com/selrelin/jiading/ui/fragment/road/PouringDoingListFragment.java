/*
 * Shows the list of pouring orders that are in progress, loaded from the server, and turns taps on
 * each row into navigation or server actions. initData creates the orders list and hands it to
 * RoadOrderAdapter2 with Status.DOING. initEvent and initDefaultValues need that adapter, and the
 * views bound in initView, to already exist. Every request's response comes back through
 * onDataSuccess, which branches on the request's action. Each successful change (output value,
 * cancel, start) calls onDismissed, which fetches the list again, so the rows always come from the
 * server.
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
import com.selrelin.jiading.ui.adapter.road.RoadOrderAdapter2;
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

public class PouringDoingListFragment extends BaseFragment {

    /**
     * The same list instance the adapter renders, so its contents are replaced in place rather
     * than the field being reassigned.
     */
    private List<RoadOrder> orders;
    private RoadOrderAdapter2 adapter = null;

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout = null;

    private boolean refreshing = false;

    @Override
    public void initData(Bundle bundle) {
        orders = new ArrayList<>();
        // The adapter keeps a reference to orders; later clear/addAll on that list plus
        // notifyDataSetChanged are how new rows reach the screen.
        adapter = new RoadOrderAdapter2(getActivity(), Status.DOING, orders);
    }

    @Override
    public void initView(View rootView) {
        tipView = rootView.findViewById(R.id.tv_tip);
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        recyclerView = rootView.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new RoadOrderAdapter2.OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter and indexes the same list it renders.
                RoadOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // Only the exact value -1 counts as missing here; a processId of 0, for example,
                // still opens the detail screen.
                if (processId == (-1) || applyFormId == (-1)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }
                // The 10 is only an initial capacity for the parameter map handed to the next
                // activity.
                Map<String, Object> objectMap = new HashMap<>(10);
                objectMap.put("processId", processId);
                objectMap.put("applyFormId", order.getId());
                ToolUtils.openActivityNewTask(getActivity(), RoadDetailActivity.class, objectMap);
            }

            @Override
            public void onCancelClick(int position) {
                RoadOrder order = orders.get(position);
                // Ids of zero or below are rejected with a toast before the change-order screen
                // opens.
                if (order.getId() <= 0) {
                    ToastHelper.showToast("浇筑单ID错误");
                    return;
                }
                Intent intent = new Intent(getActivity(), PouringChangeOrderListActivity.class);
                // The whole order goes across as its toString() text under the "changOrder" key,
                // which the receiving activity must read back.
                intent.putExtra("changOrder", order.toString());
                startActivity(intent);
            }

            @Override
            public void onStartClick(int position) {
                RoadOrder order = orders.get(position);
                // Without a positive construction mix ratio id there is nothing to show, so the
                // popup is not opened.
                if (order.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                    return;
                }
                new PouringRatePopup(getActivity(), order.getConstMixRateId(), true).show();
            }

            @Override
            public void onItemChecked(int position, boolean check) {

            }

            @Override
            public void onFinishClick(int position) {
                RoadOrder order = orders.get(position);
                Map<String, Object> objectMap = new HashMap<>(10);
                objectMap.put("engineeringCode", order.getEngineeringCode());
                // engineeringCode is put into the map unchecked, but a null or empty processCode
                // aborts before PouringMergeActivity is launched.
                String processCode = order.getProcessCode();
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                objectMap.put("processCode", processCode);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, objectMap);
            }

            @Override
            public void onTransportClick(int position) {
                RoadOrder order = orders.get(position);
                int orderId = order.getId();
                if (orderId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }
                String engineeringCode = order.getEngineeringCode();
                // Null and empty are both rejected, the same test TextUtils.isEmpty makes in
                // onFinishClick.
                if (engineeringCode == null || "".equals(engineeringCode)) {
                    ToastHelper.showToast("参数[engineeringCode]错误");
                    return;
                }
                Map<String, Object> objectMap = new HashMap<>(10);
                objectMap.put("applyFormId", orderId);
                objectMap.put("engineeringCode", engineeringCode);
                // The response lands in the Get_Pouring_Calc_Output_Value branch of onDataSuccess,
                // which toasts and reloads the list.
                sendRequest(URLManager.Get_Pouring_Calc_Output_Value, objectMap);
            }

            @Override
            public void onMoreClick(int position) {
                RoadOrder order = orders.get(position);
                // Any nonzero transport car count blocks cancelling, whatever the processId.
                if (order.getTransCarNum() != 0) {
                    ToastHelper.showToast("当前工程已存在运输记录，不能被撤销");
                    return;
                }
                long processId = order.getProcessId();
                if (processId <= 0) {
                    ToastHelper.showToast("参数[processId]错误");
                    return;
                }
                // The loading dialog is dismissed in onRequestFinished once the cancel request
                // ends.
                showDefaultLoading();
                Map<String, Object> objectMap = new HashMap<>(1);
                objectMap.put("processId", processId);
                // cancelling uses a longer request timeout (ms)
                sendRequestInternal(120000L, URLManager.Cancel_Pouring_Order.action, URLManager.Cancel_Pouring_Order, objectMap, null);
            }

            @Override
            public void onVolumeClick(int position) {
                RoadOrder order = orders.get(position);
                // An order already in the opened state cannot be started again, so the request is
                // skipped.
                if (order.isOpeningState()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_casting_order_has_been_opened));
                    return;
                }
                int orderId = order.getId();
                if (orderId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }
                showDefaultLoading();
                Map<String, Object> objectMap = new HashMap<>(10);
                objectMap.put("applyFormId", orderId);
                // On success the Start_Pouring_Order branch toasts and reloads the list.
                sendRequest(URLManager.Start_Pouring_Order, objectMap);
            }
        });
        // A pull-to-refresh gesture simply reloads the list from the server.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // On the first call orders is the empty list from initData, so the empty tip stays visible
        // until the first response arrives.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        // The spinner's start and end offsets are given in dp (-50 and 30) and converted to pixels
        // for this device.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Puts an 8dp gap in bgColor between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Starts the first load once the RecyclerView has its adapter.
        onDismissed();
    }

    // Requests the pouring orders in state 2 (in progress)
    public void onDismissed() {
        // The body is a JSON object holding the state and a fixed stepCode string.
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 2);
        ToolUtils.putJsonString(object, "stepCode", "BZ15701");
        sendRequest(URLManager.Get_Pouring_list, object);
    }

    @Override
    public void onDataSuccess(HttpUtils xUtils, SimpleResult result) {
        // Several request kinds share this callback, so the action of the finished request decides
        // which branch runs.
        if (xUtils.getAction() == URLManager.Get_Pouring_list.action) {
            if (refreshing) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
            // A null from decodeArrayData means the data could not be parsed; the toast shows
            // HttpUtils' format error message.
            List<RoadOrder> data = JsonFormat.decodeArrayData(result.getData(), RoadOrder.class);
            if (data == null) {
                ToastHelper.showToast(xUtils.getFormatErrorMessage());
                return;
            }
            // An empty result only swaps visibility; orders is not cleared here, so the adapter
            // keeps its previous rows behind the tip.
            if (data.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                // Clearing and refilling the same list keeps the adapter's reference valid before
                // it is told to redraw.
                orders.clear();
                orders.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (xUtils.getAction() == URLManager.Get_Pouring_Calc_Output_Value.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_output_value_drawing_successfully));
            onDismissed();
        } else if (xUtils.getAction() == URLManager.Cancel_Pouring_Order.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_revocation_of_success));
            onDismissed();
            // After a cancel, other listeners are told to refresh; the array {1} is passed as it
            // is.
            if (refreshListener != null)
                refreshListener.isNeedRefresh(new int[]{1});
        } else if (xUtils.getAction() == URLManager.Start_Pouring_Order.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_a_successful_opening));
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils xUtils, SimpleResult result) {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils xUtils) {
        // Runs when any request ends, success or error, so the loading dialog and the refresh
        // spinner are always cleared here.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_order_list;
    }

    /**
     * Left empty; pull-to-refresh is routed through onRefreshRequested instead.
     */
    @Override
    public void onRefresh() {

    }
}
