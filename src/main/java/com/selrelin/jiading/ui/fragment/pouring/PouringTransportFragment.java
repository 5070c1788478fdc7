/*
 * Loads the dispatch waybill list in one unpaged request with state 2 and shows it in a plainly
 * configured RecyclerView. Row taps open the order detail screen or the mix ratio popup.
 * Pull-to-refresh sets userRefresh before reloading, and the list reply handlers clear that flag
 * and stop the spinner on both success and failure. Each successful reply replaces the whole list,
 * and the tip view shows when it comes back empty.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringTransport;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.FinishTransportAdapter;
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
 * 车辆调度货单列表
 */
public class PouringTransportFragment extends BaseFragment {

    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    private FinishTransportAdapter transportAdapter;
    private List<PouringTransport> transports = null;
    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Set only by pull-to-refresh. It marks that the spinner is showing and must be stopped when
     * the list reply arrives, whether it succeeds or fails. The first load from initDefaultValues
     * leaves it false.
     */
    private boolean userRefresh = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        transports = new ArrayList<>();
        transportAdapter = new FinishTransportAdapter(getActivity(), transports);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh goes through onRefreshRequested, so the flag is set before the request
        // goes out.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        transportAdapter.setOnItemClickListener(new FinishTransportAdapter.OnTransportClickListener() {
            @Override
            public void onMoreClick(int position) {
                PouringTransport transport = transports.get(position);
                Map<String, Object> params = new HashMap<>(10);
                // The detail screen gets the waybill's form id and process id without any checks.
                params.put("applyFormId", transport.getApplyFormId());
                params.put("processId", transport.getProcessId());
                ToolUtils.openActivityNewTask(getActivity(), PouringDetailActivity.class, params);
            }

            @Override
            public void onRateClick(int position) {
                PouringTransport transport = transports.get(position);
                // A mix ratio id of zero or below shows the abnormal-ratio toast instead of the
                // popup.
                if (transport.getConstMixRateId() > 0) {
                    new PouringRatePopup(getActivity(), transport.getConstMixRateId()).show();
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_abnormal_construction_mix_ratio));
                }
            }
        });
    }

    private void onRefreshRequested() {
        userRefresh = true;
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // The layout manager, animator, a divider built from 8 dp and bgColor, and the adapter are
        // all attached before the first load starts.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(transportAdapter);
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only the loading dialog is handled here. The spinner is stopped through userRefresh in
        // the reply handlers.
        dismissLoading();
    }

    /**
     * Sends no page number, so each reply carries the whole list and replaces the rows.
     */
    private void onDismissed() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "state", 2);
        // 获取排程中的运单列表
        sendRequest(URLManager.Get_Transport_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Transport_List.action) {
            // The spinner is stopped before decoding, so it also stops when the data is malformed.
            if (userRefresh) {
                userRefresh = false;
                refreshLayout.setRefreshing(false);
            }
            List<PouringTransport> tempList = JsonFormat.decodeArrayData(result.getData(), PouringTransport.class);
            if (tempList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_the_scheduled_shipping_order_format));
                return;
            }
            // The list is cleared before the size check, so an empty reply empties the rows and
            // shows the tip. A null decode returns earlier and keeps the old rows.
            transports.clear();
            if (tempList.size() == 0) {
                tipView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                transports.addAll(tempList);
            }
            // A single full notify is used because the whole list was replaced.
            transportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Temporary waybill failures still reload the list. A failed list load stops the spinner
        // only when a user refresh started it, and every failure shows the server's message.
        if (httpUtils.getAction() == URLManager.Add_Tmp_Transport_Order.action) {
            // 新增临时运单
            onDismissed();
        } else if (httpUtils.getAction() == URLManager.Deal_Tmp_Transport_Order.action) {
            // 处理临时运单
            onDismissed();
        } else if (httpUtils.getAction() == URLManager.Get_Transport_List.action && userRefresh) {
            userRefresh = false;
            refreshLayout.setRefreshing(false);
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finish_produce;
    }

}
