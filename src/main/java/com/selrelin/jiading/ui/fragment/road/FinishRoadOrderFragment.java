/*
 * Shows road pouring orders in the FINISH status as a list that is mostly read-only. Setup mirrors
 * DoingRoadOrderFragment: initDefaultValues wires the RecyclerView and calls onDismissed, which
 * posts GetApplyFormItem with state 3 and stepCode BZ15701, and pull-to-refresh repeats that
 * query. Only three row actions respond: they open the detail screen, the mix ratio popup or the
 * merge screen. The other callbacks are empty, so the list query is the only request this fragment
 * sends. onDataSuccess refills the shared orders list and onRequestFinished stops the refresh
 * spinner.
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
 * @描述：已完成订单列表页面
 */
public class FinishRoadOrderFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTip;
    /**
     * Created in initData over the orders list. onDataSuccess refills that same list in place and
     * then notifies the adapter.
     */
    private RoadOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;
    private List<RoadOrder> orders;


    @Override
    public void initData(Bundle savedInstanceState) {
        // initEvent and initDefaultValues dereference adapter, so this must run before them.
        orders = new ArrayList<>();
        adapter = new RoadOrderAdapter(getActivity(), Status.FINISH,
                orders);
    }

    @Override
    public void initView(View view) {
        emptyTip = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Rows are looked up by adapter position in orders without a bounds check.
        adapter.setOnItemClickListener(new OrderActionListener() {
            @Override
            public void onItemClick(int position) {
                RoadOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // -1 in either id is the only value refused. Anything else is passed to
                // RoadDetailActivity.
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
            public void onStartClick(int position) {
                RoadOrder order = orders.get(position);
                // An id of 0 or below shows the abnormal mix ratio toast. Otherwise the popup
                // opens with true as its third argument.
                if (order.getConstMixRateId() <= 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_abnormal_construction_mix_ratio));
                } else {
                    new PouringRatePopup(getActivity(), order.getConstMixRateId(), true).show();
                }
            }

            @Override
            public void onFinishClick(int position) {
                RoadOrder order = orders.get(position);
                Map<String, Object> params = new HashMap<>(10);
                // engineeringCode is added first, but a null or empty processCode stops before the
                // merge screen opens.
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
            public void onItemChecked(int position, boolean isChecked) {

            }

            // The cancel, transport, volume and more actions are accepted but do nothing for
            // finished orders.
            @Override
            public void onCancelClick(int position) {

            }

            @Override
            public void onTransportClick(int position) {

            }

            @Override
            public void onVolumeClick(int position) {

            }

            @Override
            public void onMoreClick(int position) {

            }
        });
        // Pull-to-refresh reloads through refresh(), which only calls onDismissed.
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
        // The list is empty on first setup, so the tip shows until the list query answers.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }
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
     * Reload entry for refresh and for initial setup. It sends state 3, against state 2 in the
     * DOING list, with the same stepCode.
     */
    private void onDismissed() {

        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 3);
        ToolUtils.putJsonString(object, "stepCode", "BZ15701");
        sendRequest(URLManager.GetApplyFormItem, object);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        // Only the list query is handled, since this fragment sends no other request.
        if (task.getAction() == URLManager.GetApplyFormItem.action) {
            List<RoadOrder> orderList = JsonFormat.decodeArrayData(result.getData(),
                    RoadOrder.class);
            // When the data cannot be parsed, the current rows stay and a format error toast is
            // shown.
            if (orderList == null) {
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            // The list is cleared first, so an empty answer removes old rows and shows the tip.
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
        }
    }

    @Override
    public void showErrorMessage(HttpUtils task, SimpleResult result) {
        // Errors only show the server message. The spinner is stopped afterwards in
        // onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Only the spinner is stopped here, because this screen opens no loading dialog of its
        // own.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_order_list;
    }
}
