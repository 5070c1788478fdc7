/*
 * Shows a paged, searchable list of distance confirmation items, requested with state 1 and
 * filtered by a month chosen from a date button. Each row can open a detail screen or send a
 * revoke request. initData builds the row adapter and wraps it in a LoadMoreAdapter, initView
 * binds the views, and initEvent wires search, month picking and pull-to-refresh.
 * initDefaultValues makes the first load. Every reload goes through onDismissed, which resets
 * paging and asks for page 1. onDataSuccess fills the shared distanceItems list, and it reloads
 * the list after a successful revoke.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.DistanceConfirmItem;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonSearchView;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistanceConfirmFinishFragment extends BaseFragment {

    /**
     * Row adapter drawn over distanceItems; pageAdapter wraps it, and refreshed rows are notified
     * through pageAdapter.
     */
    private DecoratedRecyclerAdapter<DistanceConfirmItem> adapter;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; only the callbacks in onDataSuccess change it,
     * clearing it on a refresh and appending on a load more.
     */
    private List<DistanceConfirmItem> distanceItems;
    /**
     * Search text from searchView; it is null until the first search and stays in use for every
     * later reload and page load.
     */
    private String keyword;
    private CommonSearchView searchView;
    private AppCompatTextView tipView;
    /**
     * Its text, in yyyy.MM form, is the only place the chosen month is kept, and it is read on
     * every list request.
     */
    private AppCompatTextView dateView;
    private LoadMoreAdapter pageAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        distanceItems = new ArrayList<>();
        adapter = new DecoratedRecyclerAdapter<DistanceConfirmItem>(
                getActivity(), R.layout.adapter_distance_confirm_finish, distanceItems) {
            @Override
            public void bindItem(CommonViewHolder holder, final DistanceConfirmItem item) {
                holder.setText2(R.id.tv_name, item.getEngineeringShortName());
                // The pile range is the formatted begin and end stumps joined by a dash; the
                // distance is rounded to 2 decimals with a km suffix.
                holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(item.getBeginStump())
                        + "-" + NumberUtils.formatStump(item.getEndStump()));
                holder.setItemValue(R.id.item_time, item.getAddTime());
                holder.setItemValue(R.id.item_distance, NumberUtils.formatDecimal(item.getStandardHaul(), 2) + "km");
                holder.setText2(R.id.tv_status, item.getCurrentStep() + "-" + item.getStatus());
                // 撤销按钮
                if (item.getReviewState() == 0) {
                    holder.setVisibility2(R.id.btn_revoke, View.VISIBLE);
                } else {
                    holder.setVisibility2(R.id.btn_revoke, View.GONE);
                }
                // Tapping the name opens the detail screen for this row's item, and the revoke
                // button sends the revoke request for it.
                holder.setOnClickListener2(R.id.tv_name, v -> {
                    openDetail(item, v);
                });
                holder.setOnClickListener2(R.id.btn_revoke, v -> {
                    revoke(item, v);
                });
            }

            // Stops if there is no live activity; a missing processOdd also stops it, with a
            // toast. stepCode is always sent empty.
            private void openDetail(DistanceConfirmItem item, View v) {
                Activity activity = getSafeActivity();
                if (null == activity) {
                    return;
                }
                if (TextUtils.isEmpty(item.getProcessOdd())) {
                    ToastHelper.showToast("参数processOdd缺失");
                    return;
                }
                Map<String, Object> map = new HashMap<>(2);
                map.put("processOdd", item.getProcessOdd());
                map.put("stepCode", "");
                ToolUtils.openActivityClearTop(activity, DistanceConfirmDetailActivity.class, map);
            }

            // Uses the same guards as openDetail. The outcome arrives later in onDataSuccess or
            // showErrorMessage under the revoke action.
            private void revoke(DistanceConfirmItem item, View v) {
                if (null == getSafeActivity()) {
                    return;
                }
                if (TextUtils.isEmpty(item.getProcessOdd())) {
                    ToastHelper.showToast("参数processOdd缺失");
                    return;
                }
                Map<String, Object> map = new HashMap<>(2);
                map.put("processOdd", item.getProcessOdd());
                map.put("stepCode", "");
                sendRequest(URLManager.Revoke_Road_Distance_Confirm, map);
            }
        };
        // The paging wrapper receives the recycler view and the load-more listener later, in
        // initDefaultValues.
        pageAdapter = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View layout) {
        searchView = layout.findViewById(R.id.et_key);
        dateView = layout.findViewById(R.id.btn_date);
        recyclerView = layout.findViewById(R.id.rv_list);
        tipView = layout.findViewById(R.id.tv_tip);
        refreshLayout = layout.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        // All three triggers end in onDismissed and reload from page 1; the pull refresh first
        // checks how frequent refreshes are.
        searchView.setOnSearchListener(value -> {
            setKeyword(value);
        });
        dateView.setOnClickListener(v -> {
            showTimePicker(v);
        });
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> {
            onPullRefresh();
        });
    }

    private void setKeyword(String keyword) {
        this.keyword = keyword;
        onDismissed();
    }

    /**
     * Opens a year-month picker. Confirming writes the month into dateView and reloads; cancelling
     * only closes the dialog.
     */
    private void showTimePicker(View v) {
        Activity activity = getSafeActivity();
        if (null == activity) {
            return;
        }
        CommonTimePicker timePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.YEAR_MONTH);
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long date) {
                dateView.setText(DateUtils.format2(new Date(date), "yyyy.MM"));
                dialog.dismiss();
                onDismissed();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        timePicker.show();
        // Presets the picker from the current label with dots turned into dashes, the same text
        // requestList sends as time.
        timePicker.setDateText(dateView.getText().toString().replace(".", "-"));
    }

    private void onPullRefresh() {
        // A refused pull sends no request, so onRequestFinished will not run; the spinner has to
        // be stopped here.
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_please_do_not_refresh_the_page_frequently));
        } else {
            onDismissed();
        }
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM"));
        pageAdapter.setupDefaultRecyclerView(recyclerView);
        pageAdapter.setOnLoadMorePageListener(nextPage -> {
            onLoadMore(nextPage);
        });
        onDismissed();
    }

    private void onLoadMore(int nextPage) {
        loadPage(nextPage);
    }

    /**
     * This is the single reload path. Paging is reset before page 1 is requested, so later
     * load-more pages count on from the new first page.
     */
    public void onDismissed() {
        pageAdapter.resetPage();
        requestList(1);
    }

    private void loadPage(int page) {
        requestList(page);
    }

    /**
     * Builds the query from the current filters. kws is the keyword, or an empty string when
     * NumberUtils.isEmpty says it is empty. state is 1 for this list. time is the label with dots
     * replaced, so a yyyy.MM label is sent as yyyy-MM.
     */
    private void requestList(int page) {
        Map<String, Object> map = new HashMap<>(10);
        if (NumberUtils.isEmpty(keyword)) {
            map.put("kws", "");
        } else {
            map.put("kws", keyword);
        }
        map.put("page", page);
        map.put("state", 1);
        map.put("time", dateView.getText().toString().replace(".", "-"));
        sendRequest(URLManager.Get_Distance_Confirm_List, map);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies are told apart by comparing the request's action with each URLManager entry's
        // action value.
        if (httpUtils.getAction() == URLManager.Get_Distance_Confirm_List.action) {
            List<DistanceConfirmItem> list = JsonFormat.decodeArrayData(result.getData(), DistanceConfirmItem.class);
            // A reply that does not decode to a list leaves the current rows untouched and only
            // shows an error toast.
            if (null == list) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_querying_the_tally_sheet_for_the_haul_to_be_processed));
                return;
            }
            // onLoadFinished is given the current row count and the new page's size, and it
            // chooses which callback below runs.
            pageAdapter.onLoadFinished(distanceItems.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isNoMore) {
                    // When the refresh reports no more data, the list is hidden behind the tip
                    // view. Otherwise all rows are replaced with the new page and the adapter is
                    // notified.
                    if (isNoMore) {
                        recyclerView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        distanceItems.clear();
                        recyclerView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        distanceItems.addAll(list);
                        pageAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // A further page is appended after the rows already shown.
                    distanceItems.addAll(list);
                }
            });
        } else if (httpUtils.getAction() == URLManager.Revoke_Road_Distance_Confirm.action) {
            // After a successful revoke the list reloads from page 1 so it reflects the revoked
            // item.
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_application_for_cancellation_of_distance_accounting_is_successful));
            onDismissed();
            return;
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Only a failed list request rolls the page back; every failure, list or revoke, shows the
        // reply data as a toast.
        if (httpUtils.getAction() == URLManager.Get_Distance_Confirm_List.action) {
            pageAdapter.rollbackPage();
        }
        ToastHelper.showToast(result.getData());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Clears the pull spinner and the loading indicator once a request ends.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distance_confirm_finish;
    }

}
