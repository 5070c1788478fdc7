/*
 * Shows the paged list of pouring orders fetched with state 3, using the same load-more pattern as
 * the in-progress list. Row taps open the detail screen, the mix ratio popup or the merge screen,
 * and the remaining adapter callbacks do nothing. initData creates the shared list, adapter and
 * loader. initView and initEvent then bind the views and listeners. initDefaultValues attaches the
 * loader and triggers the page-1 load. Only list replies are handled: success replaces or extends
 * the rows, and failure undoes the loader's paging before showing the server's message.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringOrderAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PouringRatePopup;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已完成的浇筑单列表
 */
public class FinishPouringOrderFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    /**
     * Shared with the adapter. List replies clear and refill it in place, so the adapter always
     * sees the current rows.
     */
    private List<PouringOrder> orders;
    private LoadMoreAdapter loader;
    private PouringOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<>();
        // Passes Status.FINISH to the adapter, which is the only setup difference from the
        // in-progress list.
        adapter = new PouringOrderAdapter(getActivity(), Status.FINISH, orders);
        loader = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter.PouringItemListener() {
            @Override
            public void onItemClick(int position) {
                PouringOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // If either id equals -1, the detail screen is not opened and a missing-parameter
                // toast appears instead.
                if (processId != -1 && applyFormId != -1) {
                    Map<String, Object> params = new HashMap<>(10);
                    params.put("processId", processId);
                    params.put("applyFormId", order.getId());
                    ToolUtils.openActivityNewTask(getActivity(), PouringDetailActivity.class, params);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                }
            }

            @Override
            public void onIconClick(int position) {
                PouringOrder order = orders.get(position);
                // A mix ratio id of zero or below shows the abnormal-ratio toast instead of the
                // popup.
                if (order.getConstMixRateId() > 0) {
                    new PouringRatePopup(getActivity(), order.getConstMixRateId()).show();
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_abnormal_construction_mix_ratio));
                }
            }

            @Override
            public void onMergedClick(int position) {
                PouringOrder order = orders.get(position);
                Map<String, Object> params = new HashMap<>(10);
                params.put("engineeringCode", order.getEngineeringCode());
                String processCode = order.getProcessCode();
                // The map already holds engineeringCode, but it is dropped when processCode is
                // empty, so the merge screen always gets both values.
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                params.put("processCode", processCode);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, params);
            }

            // The state-change, output-value, start and cancel callbacks are empty, so those
            // actions have no effect in this list.
            @Override
            public void onItemChecked(int position, boolean checked) {

            }

            @Override
            public void onChangeStateClick(int position) {

            }

            @Override
            public void onOutputValueClick(int position) {

            }

            @Override
            public void onStartPouringClick(int position) {

            }

            @Override
            public void onCancelClick(int position) {

            }
        });
        // The lambda calls the private onRefreshRequested, which reloads from page 1.
        refreshLayout.setOnRefreshListener(() -> FinishPouringOrderFragment.this.onRefreshRequested());
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // Just after initData, orders is empty, so the tip shows until the first list reply
        // arrives.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        loader.setupDefaultRecyclerView(recyclerView);
        // The loader reports the page to fetch, and onLoadMore forwards it to requestPage.
        loader.setOnLoadMorePageListener(this::onLoadMore);
        onDismissed();
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The list is the only action this fragment handles. A null decode shows the format error
        // and keeps the current rows.
        if (httpUtils.getAction() == URLManager.Get_Pouring_list.action) {
            List<PouringOrder> tempList = JsonFormat.decodeArrayData(result.getData(), PouringOrder.class);
            if (tempList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Passing the current and received counts lets the loader choose between replacing the
            // rows (onRefreshResult) and appending them (onLoadMoreSuccess). An empty refresh only
            // shows the tip and leaves orders unchanged.
            loader.onLoadFinished(orders.size(), tempList.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        orders.clear();
                        orders.addAll(tempList);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    orders.addAll(tempList);
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // A failed list request undoes the loader's paging. The server's message is shown for any
        // failure.
        if (httpUtils.getAction() == URLManager.Get_Pouring_list.action) {
            loader.rollbackPage();
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pouring_order_list;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only stops the spinner, because this fragment's code never opens a loading dialog.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Resets the loader's paging before requesting page 1. It is used for the first display and
     * for pull-to-refresh.
     */
    public void onDismissed() {
        loader.resetPage();
        requestPage(1);
    }

    private void loadPage(int page) {
        requestPage(page);
    }

    private void requestPage(int page) {
        JSONObject params = ToolUtils.newJsonObject();
        // State 3 marks this list's request. For page 2 the body is {"state":3,"page":2}.
        ToolUtils.putJsonInt(params, "state", 3);
        ToolUtils.putJsonInt(params, "page", page);
        sendRequest(URLManager.Get_Pouring_list, params);
    }
}
