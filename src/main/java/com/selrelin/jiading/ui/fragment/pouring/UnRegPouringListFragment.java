/*
 * Shows pouring orders that are not yet registered in a paged, pull-to-refresh list, lets the user
 * tick several of them, and submits the ticked ones as one batch pouring-plan request. Paging runs
 * through a LoadMoreAdapter that wraps the order adapter. onDismissed resets its page and asks for
 * page 1, load-more asks for later pages, and a failed list request rolls the page back.
 * onDataSuccess hands each page to the helper, whose callbacks either replace or extend the shared
 * orders list. The confirm button shows only while at least one order is ticked. submitOrders
 * sizes the timeout to the number of ticked orders, and a successful submit reloads the list and
 * notifies refreshListener.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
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
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 浇筑单未登记列表
 */
public class UnRegPouringListFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter; the refresh callback replaces its contents, and the
     * load-more callback appends to it.
     */
    private List<PouringOrder> orders;

    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    /**
     * Batch-submit button; onItemChecked keeps it in step with the ticked count, and every
     * non-empty refresh hides it.
     */
    private AppCompatButton confirmButton;
    private PouringOrderAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Wraps adapter and keeps the page state, so it must be built after the adapter, which is why
     * initData creates both together.
     */
    private LoadMoreAdapter loadMoreHelper;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_reg_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        orders = new ArrayList<PouringOrder>();
        adapter = new PouringOrderAdapter(getActivity(), Status.UN_REG, orders);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new PouringOrderAdapter.PouringItemListener() {
            @Override
            public void onItemClick(int position) {
                PouringOrder item = orders.get(position);
                long flowId = item.getProcessId();
                int billId = item.getId();
                // Here -1 marks a missing id, not 0 as in the other two lists; for example
                // processId -1 shows the lacking-parameter toast. The detail screen opens as a new
                // task instead of with clear-top.
                if (flowId != -1 && billId != -1) {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("processId", flowId);
                    map.put("applyFormId", billId);
                    ToolUtils.openActivityNewTask(getActivity(), PouringDetailActivity.class, map);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_lack_of_parameter));
                }
            }

            @Override
            public void onIconClick(int position) {
                PouringOrder order = orders.get(position);
            }

            @Override
            public void onChangeStateClick(int position) {

            }

            @Override
            public void onMergedClick(int position) {
                PouringOrder item = orders.get(position);
                Map<String, Object> map = new HashMap<>(10);
                map.put("engineeringCode", item.getEngineeringCode());
                String processCode = item.getProcessCode();
                // There is no stepId fallback here: an empty processCode always ends with a toast
                // and nothing opens.
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }
                map.put("processCode", processCode);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, map);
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

            @Override
            public void onItemChecked(int position, boolean isChecked) {
                // Stores the flag on the order and then recounts across all orders. For example,
                // ticking one of three unticked orders gives a count of 1 and shows the button;
                // unticking it again gives 0 and hides it.
                PouringOrder item = orders.get(position);
                item.setChecked(isChecked);

                int checkCount = 0;
                for (PouringOrder order : orders) {
                    if (order.isChecked()) {
                        checkCount++;
                    }
                }
                if (checkCount > 0) {
                    confirmButton.setVisibility(View.VISIBLE);
                } else {
                    confirmButton.setVisibility(View.GONE);
                }
            }
        });


        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               onDismissed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AppConfig.isRapidClick flags the tap, a toast is shown and nothing is
                // submitted.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.please_not_apply_repeat));
                    return;
                }
                submitOrders();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        // Hidden at the start because no order is ticked yet.
        confirmButton.setVisibility(View.GONE);

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(), 30.0F));

        // The helper sets up the recycler view and reports requested pages to onLoadMore.
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        loadMoreHelper.setOnLoadMorePageListener(page -> onLoadMore(page));
       // The first page is loaded here, once the views and the paging helper are ready.
       onDismissed();
    }

    /**
     * 处理LoadMore分页Action
     *
     * @param page 页号
     */
    private void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public void onDataSuccess(HttpUtils helper, final SimpleResult result) {
        if (helper.getAction() == URLManager.Get_Pouring_list.action) {
            final List<PouringOrder> newList = JsonFormat.<PouringOrder>decodeArrayData(result.getData(), PouringOrder.class);
            if (newList == null) {
                ToastHelper.showToast(helper.getErrorMessage());
                return;
            } else {
                // Given the current and the new item counts, the helper decides which callback
                // runs: onRefreshResult replaces orders, and onLoadMoreSuccess appends to it.
                loadMoreHelper.onLoadFinished(orders.size(), newList.size(), new LoadMoreAdapter.LoadResultCallback() {

                    @Override
                    public void onRefreshResult(boolean isEmpty) {
                        // For an empty refresh only the views change; orders itself is not cleared
                        // in this branch.
                        if (isEmpty) {
                            recyclerView.setVisibility(View.GONE);
                            tipView.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.GONE);
                        } else {
                            // A non-empty refresh also drops any selection: the button is hidden
                            // and every checked flag is reset, which matches a ticked count of 0.
                            confirmButton.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            tipView.setVisibility(View.GONE);
                            orders.clear();
                            orders.addAll(newList);

                            for(PouringOrder order:orders){
                                order.setChecked(false);
                            }
                        }
                    }

                    @Override
                    public void onLoadMoreSuccess() {
                        // Appends without touching the flags of rows already loaded, so ticks on
                        // earlier pages stay in place.
                        orders.addAll(newList);
                    }
                });
            }
        } else if (helper.getAction() == URLManager.Add_Pouring_Order.action) {
            // After a batch submit, the list reloads from page 1, and refreshListener, if set, is
            // passed an array holding 2.
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_casting_application_was_submitted_successfully));
            onDismissed();
            if (refreshListener != null) {
                refreshListener.isNeedRefresh(new int[]{2});
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils helper, SimpleResult result) {
        if (helper.getAction() == URLManager.Get_Pouring_list.action) {
            // A failed list request rolls the helper's page back; other failed requests only show
            // the message.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils helper) {
        // Dismisses the submit loading dialog and the pull spinner, whichever request has just
        // ended.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    public void onDismissed() {
        // The page is reset first, so the helper's count matches the page-1 request that follows.
        loadMoreHelper.resetPage();
        requestPage(1);
    }

    /**
     * Left empty; pull-to-refresh goes through the refreshLayout listener set in initEvent.
     */
    @Override
    public void onRefresh() {
    }

    private void loadPage(int page) {
        requestPage(page);
    }

    private void requestPage(int page) {
        // The body holds state 1 and the page number, which starts at 1; for example the third
        // page sends state 1 and page 3.
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "state", 1);
        ToolUtils.putJsonInt(object, "page", page);
        sendRequest(URLManager.Get_Pouring_list, object);
    }

    /**
     * 批量浇筑计划申请
     */
    private void submitOrders() {
        List<Map<String, Object>> orderList = new ArrayList<>();
        for (PouringOrder order : orders) {
            // Only ticked orders are collected. The first ticked order whose planConcrete is at or
            // below 0.00001 stops the whole batch, and the maps built so far are discarded.
            if (order.isChecked()) {
                float planConcrete = order.getPlanConcrete();
                if (planConcrete <= 0.00001f) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_enter_the_plan_quantity));
                    return;
                }
                // One map per order, holding the form id, the planned quantity and the
                // mixing-station id.
                Map<String, Object> map = new HashMap<>(10);
                map.put("applyFormId", order.getId());
                map.put("planConcrete", planConcrete);
                map.put("mixStationId", order.getMixingStationId());
                orderList.add(map);
            }
        }

        // Reached when no order was ticked.
        if (orderList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_no_application_for_pouring_is_available_for_submission));
            return;
        }

        //根据发送工单数进行超时适配
        int sendTimeout = (orderList.size() - 1) * 3 + 10;
        // sendTimeout is in seconds: 10 for the first order plus 3 for each extra one, so 1 order
        // gives 10 and 5 orders give (5-1)*3+10 = 22. A batch whose timeout exceeds
        // AppConfig.MAX_REQUEST_TIMEOUT is refused instead of sent.
        if (sendTimeout > AppConfig.MAX_REQUEST_TIMEOUT) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_submitting_too_many_tasks_simultaneously));
            return;
        }

        // This loading dialog is dismissed in onRequestFinished.
        showDefaultLoading();
        // The timeout is passed in milliseconds (22 seconds becomes 22000) together with the list
        // of order maps.
        sendRequestInternal(sendTimeout * 1000, URLManager.Add_Pouring_Order.action, URLManager.Add_Pouring_Order, orderList, null);
    }

}
