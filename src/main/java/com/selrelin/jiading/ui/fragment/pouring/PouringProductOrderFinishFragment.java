/*
 * Shows finished pouring orders in a paged, pull-to-refresh list, each row with a button that
 * opens its detail screen. `LoadMoreAdapter` wraps the row adapter and owns the page counter.
 * `onDismissed` resets it and requests page 1, and the load-more listener requests later pages
 * through `loadPage`. On success, `onLoadFinished` gets the current and fetched counts and calls
 * back either `onRefreshResult`, which replaces the rows, or `onLoadMoreSuccess`, which appends
 * them. A failed list request rolls the page counter back.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.cls.SimpleItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouring.PouringProductOrderListItem;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PouringProductOrderFinishFragment extends BaseFragment {

    /**
     * Wraps the row adapter; it configures the recycler and tracks which page to request next.
     */
    private LoadMoreAdapter loadMoreHelper;

    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout;

    private DecoratedRecyclerAdapter<SimpleItem<Integer, PouringProductOrderListItem>> adapter;

    /**
     * Each row is a `SimpleItem` keyed by `applyFormId`, with the order model as its value.
     */
    private List<SimpleItem<Integer, PouringProductOrderListItem>> dataList;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Initial capacity 1000 presizes the backing array for long paged lists.
        dataList = new ArrayList<>(1000);
        adapter = new DecoratedRecyclerAdapter<SimpleItem<Integer, PouringProductOrderListItem>>(getActivity(), R.layout.adapter_pouring_product_order_item_finish, dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, SimpleItem<Integer, PouringProductOrderListItem> item) {
                PouringProductOrderListItem data = item.getValue();
                holder.setText2(R.id.tv_name, data.getEngineeringShortName());
                holder.setItemValue(R.id.item_contractor, data.getDeptName());
                holder.setItemValue(R.id.item_design_capacity, NumberUtils.formatDecimal(data.getDesignConcrete(), 2) + "m³");
                holder.setItemValue(R.id.item_design_mark, data.getDesignConcreteMark());
                // The pile number is the formatted begin stump followed directly by the formatted
                // end stump.
                holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(data.getBeginStump()) + NumberUtils.formatStump(data.getEndStump()));
                holder.setItemValue(R.id.item_start_date, data.getWorkBeginTime());
                holder.setItemValue(R.id.item_finish_time, data.getProdEndTime());
                holder.setItemValue(R.id.item_use_capacity, NumberUtils.formatDecimal(data.getUseConcrete(), 2) + "m³");
                holder.setItemValue(R.id.item_design_slump, data.getConcreteSlump());

                IconButton button = holder.findView(R.id.btn_more);
                // The listener is reassigned on every bind, so a recycled holder opens the row it
                // currently shows.
                button.setOnClickListener(v -> openDetail(data, v));
            }

            private void openDetail(PouringProductOrderListItem data, View v) {
                Map<String, Object> params = new HashMap<>(10);
                params.put("applyFormId", data.getApplyFormId());
                params.put("processId", data.getProcessId());
                // The detail screen receives both the form id and the process id of the row.
                ToolUtils.openActivityNewTask(PouringProductOrderFinishFragment.this, PouringDetailActivity.class, params);
            }
        };
        // Created after the adapter because it wraps it.
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> {
            // When refreshes come too quickly, the spinner is stopped and a toast is shown instead
            // of reloading.
            if (AppConfig.isRapidClick(refreshLayout)) {
                refreshLayout.setRefreshing(false);
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_refresh_the_block));
                return;
            }
            onDismissed();
        });
    }

    @Override
    protected void initDefaultValues() {
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The helper sets up the recycler, so this fragment does not set a layout manager or
        // decoration itself.
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        loadMoreHelper.setOnLoadMorePageListener(this::onLoadMore);
        onDismissed();
    }

    /**
     * Page numbers come from the helper: `onLoadMore` calls `loadPage`, which calls `requestPage`.
     */
    private void onLoadMore(int nextPage) {
        loadPage(nextPage);
    }

    private void loadPage(int page) {
        requestPage(page);
    }

    public void onDismissed() {
        // The page counter is reset before page 1 is requested, so later load-more calls continue
        // from page 1.
        loadMoreHelper.resetPage();
        requestPage(1);
    }

    private void requestPage(int page) {
        // The filter is fixed at `state` 3 and `isOpeningState` 1, the same values the order list
        // fragment sends for `FINISH`.
        Map<String, Object> map = new HashMap<>(3);
        map.put("state", 3);
        map.put("isOpeningState", 1);
        map.put("page", page);
        sendRequest(URLManager.Get_Opt_Pouring_Engineering_list, map);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult body) {
        if (utils.getAction() == URLManager.Get_Opt_Pouring_Engineering_list.action) {
            List<PouringProductOrderListItem> list = JsonFormat.decodeArrayData(body.getData(), PouringProductOrderListItem.class);
            // An undecodable response leaves the rows unchanged and shows a toast; the helper is
            // not called.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_single_column_tabular_error_for_casting));
                return;
            }
            // The existing row count and the fetched count are passed so the helper can choose the
            // refresh path or the append path.
            loadMoreHelper.onLoadFinished(dataList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isFailed) {
                    // When the helper reports a failed refresh, the list is hidden and the tip
                    // shown.
                    if (isFailed) {
                        recyclerView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        for (PouringProductOrderListItem item : list) {
                            // Merge rows get the tag in both the refresh path and the append path.
                            if (item.isMerge()) {
                                item.setEngineeringShortName("[并单]" + item.getEngineeringShortName());
                            }
                        }
                        // A refresh replaces every row with the fetched page.
                        dataList.clear();
                        for (PouringProductOrderListItem item : list) {
                            SimpleItem<Integer, PouringProductOrderListItem> simpleItem = new SimpleItem<>(item.getApplyFormId(),
                                    item.getEngineeringShortName(), false, item);
                            dataList.add(simpleItem);
                        }
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // Appending tags and wraps each fetched item in one pass, keeping the order
                    // the server returned.
                    for (PouringProductOrderListItem item : list) {
                        if (item.isMerge()) {
                            item.setEngineeringShortName("[并单]" + item.getEngineeringShortName());
                        }
                        SimpleItem<Integer, PouringProductOrderListItem> simpleItem = new SimpleItem<>(item.getApplyFormId(),
                                item.getEngineeringShortName(), false, item);
                        dataList.add(simpleItem);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Stops the swipe spinner as well as the loading indicator.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult body) {
        if (utils.getAction() == URLManager.Get_Opt_Pouring_Engineering_list.action) {
            // Only a failed list request rolls the page back, so the next load-more retries the
            // same page.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(body.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pouring_product_order_finish_list;
    }
}
