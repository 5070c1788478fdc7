/*
 * Shows a paged, searchable list of distance confirmation items, requested with state 0 for a
 * chosen month. Tapping a row's name opens the submit screen for that item. initData sets up the
 * row adapter and the paging wrapper, initView binds the views, initEvent wires search, month
 * picking and pull-to-refresh, and initDefaultValues makes the first request. Each filter change
 * calls onDismissed to reset paging and fetch page 1. onDataSuccess replaces or extends the shared
 * distanceItems list, depending on which paging callback runs.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.DistanceConfirmItem;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmSubmitActivity;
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

public class DistanceConfirmUnfinishFragment extends BaseFragment {

    private DecoratedRecyclerAdapter<DistanceConfirmItem> adapter;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows drawn by the adapter. They are replaced on a refresh result and extended on a load
     * more, both inside onDataSuccess.
     */
    private List<DistanceConfirmItem> distanceItems;
    /**
     * Last search text; it is null until a search is made and is reused by every page request.
     */
    private String keyword;
    private CommonSearchView searchView;
    private AppCompatTextView tipView;
    /**
     * The month filter lives only in this label's yyyy.MM text, which requestList reads each time.
     */
    private AppCompatTextView dateView;
    private LoadMoreAdapter pageAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        distanceItems = new ArrayList<>();
        adapter = new DecoratedRecyclerAdapter<DistanceConfirmItem>(
                getActivity(), R.layout.adapter_distance_confirm_un_finish, distanceItems) {
            @Override
            public void bindItem(CommonViewHolder holder, final DistanceConfirmItem item) {
                holder.setText2(R.id.tv_name, item.getEngineeringShortName());
                holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(item.getBeginStump())
                        + "-" + NumberUtils.formatStump(item.getEndStump()));
                holder.setItemValue(R.id.item_time, item.getAddTime());
                // The distance is shown with 2 decimals plus km; these rows have no status line
                // and no revoke button.
                holder.setItemValue(R.id.item_distance, NumberUtils.formatDecimal(item.getStandardHaul(), 2) + "km");
                holder.setOnClickListener2(R.id.tv_name, v -> {
                    openSubmit(item, v);
                });
            }

            // Does nothing without a live activity. Otherwise it opens the submit screen with the
            // item's engineering code, and both applyFormId and processId carry the item's apply
            // form id.
            private void openSubmit(DistanceConfirmItem item, View v) {
                Activity activity = getSafeActivity();
                if (null == activity) {
                    return;
                }
                Map<String, Object> map = new HashMap<>(3);
                map.put("engineeringCode", item.getEngineeringCode());
                map.put("applyFormId", item.getApplyFormId());
                map.put("processId", item.getApplyFormId());
                ToolUtils.openActivityClearTop(activity, DistanceConfirmSubmitActivity.class, map);
            }
        };
        // The recycler view and the next-page listener are attached to this wrapper in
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
        // Search, month confirm and an allowed pull refresh all lead to onDismissed, which reloads
        // from page 1.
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
     * Year-month picker: confirm stores the month in dateView and reloads, while cancel just
     * closes the dialog.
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
        // Starts the picker at the shown month, converted from yyyy.MM to the dashed form.
        timePicker.setDateText(dateView.getText().toString().replace(".", "-"));
    }

    private void onPullRefresh() {
        // When a refresh is refused no request is made, so the spinner is turned off here rather
        // than in onRequestFinished.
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
     * Resets paging first so the fresh page 1 restarts the page count under the current filters.
     */
    public void onDismissed() {
        pageAdapter.resetPage();
        requestList(1);
    }

    private void loadPage(int page) {
        requestList(page);
    }

    /**
     * Sends state 0 for this list, kws as the keyword or an empty string, and time as the label
     * with dots changed to dashes.
     */
    private void requestList(int page) {
        Map<String, Object> map = new HashMap<>(10);
        if (NumberUtils.isEmpty(keyword)) {
            map.put("kws", "");
        } else {
            map.put("kws", keyword);
        }
        map.put("page", page);
        map.put("state", 0);
        map.put("time", dateView.getText().toString().replace(".", "-"));
        sendRequest(URLManager.Get_Distance_Confirm_List, map);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // On success only the list action is handled here.
        if (httpUtils.getAction() == URLManager.Get_Distance_Confirm_List.action) {
            List<DistanceConfirmItem> list = JsonFormat.decodeArrayData(result.getData(), DistanceConfirmItem.class);
            // An undecodable reply keeps the existing rows and shows an error toast.
            if (null == list) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_querying_the_tally_sheet_for_the_haul_to_be_processed));
                return;
            }
            // Passes the current row count and the size of the new page so onLoadFinished can pick
            // a callback.
            pageAdapter.onLoadFinished(distanceItems.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isNoMore) {
                    // With no more data the tip view replaces the list; otherwise the rows are
                    // swapped for the new page and the adapter is notified.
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
                    // A load-more page is added after the existing rows.
                    distanceItems.addAll(list);
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // A failed list request rolls back the page; the reply data is shown as a toast in every
        // case.
        if (httpUtils.getAction() == URLManager.Get_Distance_Confirm_List.action) {
            pageAdapter.rollbackPage();
        }
        ToastHelper.showToast(result.getData());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Ends the pull spinner and the loading indicator when a request finishes.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distance_confirm_unfinish;
    }

}
