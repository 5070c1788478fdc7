/*
 * Shows the list of finished pouring orders (state 3), loaded from the server and drawn by
 * RoadOrderAdapter2 with Status.FINISH. Only three row actions do anything: opening the detail
 * screen, showing the mix-ratio popup, and opening the merge screen. The other callbacks are
 * empty. initData must create the orders list and adapter before initEvent and initDefaultValues
 * use them. onDataSuccess handles only the list response.
 */
package com.selrelin.jiading.ui.fragment.road;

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

public class PouringFinishListFragment extends BaseFragment {

    /**
     * Shared by reference with the adapter, so updates go into this list in place.
     */
    private List<RoadOrder> orders;
    private RoadOrderAdapter2 adapter = null;

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout = null;

    @Override
    public void initData(Bundle bundle) {
        orders = new ArrayList<>();
        // Status.FINISH is passed to the adapter along with the shared list.
        adapter = new RoadOrderAdapter2(getActivity(), Status.FINISH, orders);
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
                // The position indexes the same list the adapter renders.
                RoadOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // Only the value -1 blocks opening the detail screen; other non-positive ids pass
                // through.
                if (processId == (-1) || applyFormId == (-1)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                    return;
                }
                Map<String, Object> objectMap = new HashMap<>(10);
                objectMap.put("processId", processId);
                objectMap.put("applyFormId", order.getId());
                ToolUtils.openActivityNewTask(getActivity(), RoadDetailActivity.class, objectMap);
            }

            @Override
            public void onCancelClick(int position) {

            }

            @Override
            public void onStartClick(int position) {
                RoadOrder order = orders.get(position);
                // Zero or negative mix ratio ids get a toast instead of the popup.
                if (order.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_abnormal_construction_mix_ratio));
                    return;
                }
                new PouringRatePopup(getActivity(), order.getConstMixRateId(), true).show();
            }

            @Override
            public void onFinishClick(int position) {
                RoadOrder order = orders.get(position);
                Map<String, Object> objectMap = new HashMap<>(10);
                // engineeringCode goes in unchecked; only processCode is checked for null or empty
                // before the merge screen opens.
                objectMap.put("engineeringCode", order.getEngineeringCode());
                String processCode = order.getProcessCode();
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                objectMap.put("processCode", processCode);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, objectMap);
            }

            @Override
            public void onItemChecked(int position, boolean check) {

            }

            @Override
            public void onTransportClick(int position) {

            }

            @Override
            public void onMoreClick(int position) {

            }

            @Override
            public void onVolumeClick(int position) {

            }
        });
        // Pull-to-refresh reloads the list through onDismissed.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // orders is still empty on the first call, so the tip shows until data arrives.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        // Offsets of -50dp and 30dp are converted to pixels for the refresh spinner.
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds an 8dp divider in bgColor between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Starts the first load after the adapter is attached.
        onDismissed();
    }

    // Requests the pouring orders in state 3 (finished)
    private void onDismissed() {
        // Builds the same request body as the in-progress list, except that the state is 3.
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 3);
        ToolUtils.putJsonString(object, "stepCode", "BZ15701");
        sendRequest(URLManager.Get_Pouring_list, object);
    }

    @Override
    public void onDataSuccess(HttpUtils xUtils, SimpleResult result) {
        // Any other action's response is ignored, because this fragment sends only the list
        // request.
        if (xUtils.getAction() == URLManager.Get_Pouring_list.action) {
            // A null from decodeArrayData is reported with HttpUtils' format error message and
            // leaves the list unchanged.
            List<RoadOrder> data = JsonFormat.decodeArrayData(result.getData(), RoadOrder.class);
            if (data == null) {
                ToastHelper.showToast(xUtils.getFormatErrorMessage());
                return;
            }
            // An empty result hides the list without clearing orders.
            if (data.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                // Refilling the shared list in place and notifying the adapter redraws the rows.
                orders.clear();
                orders.addAll(data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils xUtils, SimpleResult result) {
        // Shows the message carried by the failed result.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils xUtils) {
        // Stops the refresh spinner after every request, whether it succeeded or failed.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_order_list;
    }

    /**
     * Left empty; pull-to-refresh is routed through onRefreshRequested.
     */
    @Override
    public void onRefresh() {

    }
}
