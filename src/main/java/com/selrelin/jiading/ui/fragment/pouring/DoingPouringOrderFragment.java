/*
 * Shows the paged list of pouring orders fetched with state 2, and turns each row action into a
 * screen launch, a popup or a server request. initData builds the shared orders list, the adapter
 * and the load-more wrapper. initView finds the views. initEvent attaches the row and
 * pull-to-refresh listeners, so it needs both earlier steps to have run. initDefaultValues
 * attaches the loader and starts the first load. Replies come back through onDataSuccess or
 * showErrorMessage, which branch on the action, and onRequestFinished then clears the loading
 * dialog and the spinner.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.content.Intent;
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
import com.selrelin.jiading.ui.activity.pouringmanage.PouringChangeOrderListActivity;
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
 * 进行中的浇筑单列表
 */
public class DoingPouringOrderFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    /**
     * Shared with the adapter and with every click handler. List replies clear and refill this
     * same instance, so the list handed to the adapter in initData stays the one that holds the
     * rows.
     */
    private List<PouringOrder> orders;
    /**
     * Wraps the adapter to add paging. It calls onLoadMore with a page number, and in
     * onLoadFinished it picks which callback branch runs.
     */
    private LoadMoreAdapter loader;
    private PouringOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the adapter so that the adapter and this fragment share one list.
        orders = new ArrayList<>();
        adapter = new PouringOrderAdapter(getActivity(), Status.DOING, orders);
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
        // Every handler looks up the tapped order by position in orders, so positions must match
        // the list's current content.
        adapter.setOnItemClickListener(new PouringOrderAdapter.PouringItemListener() {
            @Override
            public void onItemClick(int position) {
                PouringOrder order = orders.get(position);
                long processId = order.getProcessId();
                int applyFormId = order.getId();
                // If either id equals -1, the detail screen is not opened. Otherwise both ids go
                // along as the extras processId and applyFormId.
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
                // The popup needs a positive mix ratio id. Zero or below shows the not-filled-in
                // toast instead.
                if (order.getConstMixRateId() > 0) {
                    new PouringRatePopup(getActivity(), order.getConstMixRateId()).show();
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_construction_mix_ratio_is_not_filled_in));
                }
            }

            @Override
            public void onMergedClick(int position) {
                PouringOrder order = orders.get(position);
                Map<String, Object> params = new HashMap<>(10);
                // engineeringCode is put into the map first, but the map is dropped if processCode
                // is empty, so the merge screen never opens without it.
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
            public void onOutputValueClick(int position) {
                PouringOrder order = orders.get(position);
                int applyFormId = order.getId();
                // Both the form id and the engineering code are checked before the request. A
                // successful reply shows a toast and reloads page 1.
                if (applyFormId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }
                String projectHeadCode = order.getEngineeringCode();
                if (projectHeadCode == null || "".equals(projectHeadCode)) {
                    ToastHelper.showToast("参数[engineeringCode]错误");
                    return;
                }
                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", applyFormId);
                params.put("engineeringCode", projectHeadCode);
                sendRequest(URLManager.Get_Pouring_Calc_Output_Value, params);
            }

            @Override
            public void onCancelClick(int position) {
                PouringOrder order = orders.get(position);
                long processId = order.getProcessId();
                // Only a positive process id is sent. The loading dialog shown here is closed by
                // dismissLoading in onRequestFinished.
                if (processId > 0) {
                    showDefaultLoading();
                    Map<String, Object> params = new HashMap<>(1);
                    params.put("processId", processId);
                    sendRequestInternal(120_000L, URLManager.Cancel_Pouring_Order.action, URLManager.Cancel_Pouring_Order, params, null);
                } else {
                    ToastHelper.showToast("参数[processId]错误");
                }
            }

            @Override
            public void onStartPouringClick(int position) {
                PouringOrder order = orders.get(position);
                // An order that is already open is stopped here, before the id check and before
                // any request.
                if (order.isOpeningState()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_casting_order_has_been_opened));
                    return;
                }
                int applyFormId = order.getId();
                if (applyFormId <= 0) {
                    ToastHelper.showToast("参数[applyFormId]错误");
                    return;
                }
                showDefaultLoading();
                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", applyFormId);
                sendRequest(URLManager.Start_Pouring_Order, params);
            }

            @Override
            public void onChangeStateClick(int position) {
                PouringOrder order = orders.get(position);
                if (order.getId() <= 0) {
                    ToastHelper.showToast("浇筑单ID错误");
                    return;
                }
                Intent intent = new Intent(getActivity(), PouringChangeOrderListActivity.class);
                // The receiving screen gets the order's toString text, not the object, under the
                // key changOrder. That key spelling must match wherever it is read.
                intent.putExtra("changOrder", order.toString()); // 传递当前的浇筑单
                startActivity(intent);
            }

            // Checking a row has no effect in this list.
            @Override
            public void onItemChecked(int position, boolean checked) {

            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through onDismissed, the same page-1 reload used after
                // actions, and not through the empty onRefresh override.
                DoingPouringOrderFragment.this.onDismissed();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Right after initData, orders is still empty, so the tip stays visible until a list reply
        // switches the views.
        if (orders == null || orders.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));
        // The loader sets up the recycler view and reports page requests to onLoadMore.
        // onDismissed then fetches page 1.
        loader.setupDefaultRecyclerView(recyclerView);
        loader.setOnLoadMorePageListener(this::onLoadMore);
        onDismissed();
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    /**
     * Left empty, because refreshing is driven by the refresh layout listener set in initEvent.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies are told apart by action. A null decode shows the format error and returns
        // before the loader or the rows are touched.
        if (httpUtils.getAction() == URLManager.Get_Pouring_list.action) {
            List<PouringOrder> tempList = JsonFormat.decodeArrayData(result.getData(), PouringOrder.class);
            if (tempList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The current and received sizes go to the loader, which calls either onRefreshResult
            // to replace the rows or onLoadMoreSuccess to append them. An empty refresh only swaps
            // in the tip and leaves orders as it was.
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
        } else if (httpUtils.getAction() == URLManager.Get_Pouring_Calc_Output_Value.action) {
            // 计算浇筑单产值
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_output_value_drawing_successfully));
            // Reloading from page 1 makes the rows reflect the server's state after the action.
            onDismissed();
        } else if (httpUtils.getAction() == URLManager.Cancel_Pouring_Order.action) {
            // 撤销浇筑单
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_revocation_of_success));
            onDismissed();
            // When a refresh listener is set, it is told with the array {1} after a successful
            // cancel.
            if (refreshListener != null) {
                refreshListener.isNeedRefresh(new int[]{1});
            }
        } else if (httpUtils.getAction() == URLManager.Start_Pouring_Order.action) {
            // 开始浇筑单
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_a_successful_opening));
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Only a failed list request touches the loader's paging, through rollbackPage. Every
        // failure shows the server's message.
        if (httpUtils.getAction() == URLManager.Get_Pouring_list.action) {
            // 浇筑单列表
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
        // Clears both the loading dialog, shown by start and cancel, and the pull-to-refresh
        // spinner, whichever action finished.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Resets the loader's paging and then asks for page 1. It is used for the first display, for
     * pull-to-refresh and after each successful action.
     */
    public void onDismissed() {
        loader.resetPage();
        requestPage(1);
    }

    private void loadPage(int page) {
        requestPage(page);
    }

    /**
     * Builds a JSON body; for page 3 it is {"state":2,"page":3}. This list always sends state 2.
     */
    private void requestPage(int page) {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "state", 2);
        ToolUtils.putJsonInt(params, "page", page);
        sendRequest(URLManager.Get_Pouring_list, params);
    }
}
