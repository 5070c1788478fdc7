/*
 * Lists transport orders for a single chosen day, page by page. The date label holds the day as
 * yyyy.MM.dd and is the only store of the selection; every request reads it back and turns the
 * dots into dashes. The first load, pull-to-refresh, a new date and onRefresh all reset paging and
 * ask for page 1, while scrolling asks LoadMoreAdapter for later pages through loadMore. Each
 * reply goes through loadMoreHelper.onLoadFinished, whose callbacks either replace or extend
 * orderList, the list the row adapter draws from; a failed list request steps the helper's page
 * back.
 */
package com.selrelin.jiading.ui.fragment.tunnel;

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
import com.selrelin.jiading.model.tunnel.CommonTransportOrderItem;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelYZCTransforDetailActivity;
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
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用运输工单
 */
public class CommonTransportOrderFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;
    private View dividerView;
    private RecyclerView listView;
    private AppCompatTextView dateView, emptyTipView;

    private LoadMoreAdapter loadMoreHelper;
    private DecoratedRecyclerAdapter<CommonTransportOrderItem> orderAdapter;
    private List<CommonTransportOrderItem> orderList;

    @Override
    public void initData(Bundle savedInstanceState) {
        orderList = new ArrayList<>();
        // orderList is created first so the adapter and the reply callbacks share the same list
        // instance.
        orderAdapter = new DecoratedRecyclerAdapter<CommonTransportOrderItem>(getActivity(), R.layout.adapter_common_transport_order_item, orderList) {
            @Override
            public void bindItem(CommonViewHolder holder, CommonTransportOrderItem item) {
                holder.setText2(R.id.tv_name, item.getEngineeringShortName());
                holder.setItemValue(R.id.item_odd_num, item.getOddNum());
                holder.setItemValue(R.id.item_transport_size, NumberUtils.formatVolume(item.getTransportVolume()) + item.getUnit());
                holder.setText2(R.id.tv_transport_start_area, item.getStartTransportAreaName());
                holder.setText2(R.id.tv_transport_end_area, item.getTerminusTransportAreaName());
                holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStumpRange(item.getBeginStump(), item.getEndStump()));
                holder.setItemValue(R.id.item_task_start_time, item.getTaskBeginTime());
                PhotosShowView photosShowView = ((PhotosShowView) holder.findView(R.id.photos_view));
                // A row shows at most two photos: the start attachment, and the end attachment
                // only once the task has an end time.
                List<String> photoList = new ArrayList<>();
                if (!TextUtils.isEmpty(item.getBeginAttachment())) {
                    photoList.add(item.getBeginAttachment());
                }
                // An empty end time marks an unfinished task, so the stop-time row is hidden; the
                // use-time row is hidden in both branches.
                if (TextUtils.isEmpty(item.getTaskEndTime())) {
                    holder.setVisibility2(R.id.item_task_stop_time, View.GONE);
                    holder.setVisibility2(R.id.item_use_time, View.GONE);
                } else {
                    holder.setVisibility2(R.id.item_use_time, View.GONE);
                    holder.setVisibility2(R.id.item_task_stop_time, View.VISIBLE);
                    holder.setItemValue(R.id.item_task_stop_time, item.getTaskEndTime());
                    if (!TextUtils.isEmpty(item.getEndAttachment())) {
                        photoList.add(item.getEndAttachment());
                    }
                }
                // The photo strip and the divider above it are shown only when at least one
                // attachment was found.
                if (photoList.size()>0){
                    photosShowView.setVisibility(View.VISIBLE);
                    holder.setVisibility2(R.id.line,View.VISIBLE);
                    photosShowView.setPhotos(photoList);
                    photosShowView.setTipTextIsShow(false);
                }else {
                    photosShowView.setVisibility(View.GONE);
                    holder.setVisibility2(R.id.line,View.GONE);
                }
                holder.itemView.setOnClickListener(v -> openDetail(item,v));
            }

            private void openDetail(CommonTransportOrderItem item, View view) {
                // getSafeActivity can return null while the fragment is detached, and the click is
                // then dropped.
                Activity activity = getSafeActivity();
                if (activity==null){
                    return;
                }
                // The detail screen is opened with the order's odd number as its only key.
                Map<String,Object> map = new HashMap<>(1);
                map.put("oddNum",item.getOddNum());
                ToolUtils.openActivityClearTop(activity, TunnelYZCTransforDetailActivity.class,map);
            }
        };
        // The wrapper, not orderAdapter itself, is what gets attached to the RecyclerView in
        // initDefaultValues.
        loadMoreHelper = new LoadMoreAdapter(orderAdapter);
    }

    @Override
    public void initView(View parent) {
        dateView = parent.findViewById(R.id.tv_date);
        dividerView = parent.findViewById(R.id.line);
        listView = parent.findViewById(R.id.rv_list);
        refreshLayout = parent.findViewById(R.id.layout_refresh);
        emptyTipView = parent.findViewById(R.id.tv_tip);

    }

    @Override
    public void initEvent() {
        dateView.setOnClickListener(this::showDatePicker);
        // The cast picks the pull-refresh listener type for the method reference.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::refreshData);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker(View v) {
        Activity activity = getSafeActivity();
        if (activity==null){
            return;
        }
        CommonTimePicker mDatePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        mDatePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeTamp) {
                // The picked time is written back in dotted form, and the list reloads from page 1
                // for that day before the dialog closes.
                dateView.setText(DateUtils.format2(new Date(timeTamp), "yyyy.MM.dd"));
                onDismissed();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        mDatePicker.show();
        // The picker is preset after show() from the label, with yyyy.MM.dd turned into
        // yyyy-MM-dd.
        mDatePicker.setDateText(dateView.getText().toString().replace(".", "-"));
    }

    private void refreshData() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        emptyTipView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The label starts at today, so the first request asks for today's orders.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM.dd"));
        loadMoreHelper.setupRecyclerViewWithSpacing(listView, 0);
        // The helper passes the page number it wants, which goes straight into the request.
        loadMoreHelper.setOnLoadMorePageListener(this::loadMore);
    }

    private void loadMore(int page) {
        loadPage(page);
    }

    @Override
    public void onRefresh() {
        // A repeat call within the rapid-click window returns before any request is sent.
        if (AppConfig.isRapidClick(this)) {
            return;
        }
        super.onRefresh();
        onDismissed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult data) {
        if (httpUtils.getAction()== URLManager.Common_Transport_Order_List.action){
            List<CommonTransportOrderItem> orders = JsonFormat.decodeArrayData(data.getData(), CommonTransportOrderItem.class);
            if (orders == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_gets_a_worksheet_column_tabular_error));
                return;
            }
            // The helper is given the rows already held and the number just received, and calls
            // back with either a refresh result or a load-more success.
            loadMoreHelper.onLoadFinished(orderList.size(), orders.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    // An empty refresh hides the list and clears orderList.
                    if (isEmpty) {
                        orderList.clear();
                        emptyTipView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyTipView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // A non-empty refresh replaces the whole list instead of appending to rows
                        // from an earlier day or page.
                        orderList.clear();
                        orderList.addAll(orders);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // Later pages are appended and the list visibility is left as it is.
                    orderList.addAll(orders);
                }
            });

        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult data) {
        if (httpUtils.getAction() == URLManager.Common_Transport_Order_List.action) {
            // Only a failed list request steps the page back; other actions just show their
            // message.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        // The pull-to-refresh spinner stops after every request, whether it succeeded or failed.
        refreshLayout.setRefreshing(false);
    }

    private void onDismissed() {
        // Paging is reset before page 1 is requested, so the next load-more asks for the page
        // after the first one again.
        loadMoreHelper.resetPage();
        requestPage(1);
    }

    private void loadPage(int page) {
        requestPage(page);
    }

    private void requestPage(int page) {
        // The label is converted on every call, so a load-more page always uses the day currently
        // shown.
        String date = dateView.getText().toString().replace(".", "-");
        Map<String, Object> params = new HashMap<>(2);
        params.put("page", page);
        params.put("date", date);
        // The state filter is always 2; only page and date vary between calls.
        params.put("state", 2);
        sendRequest(URLManager.Common_Transport_Order_List, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_transport_order;
    }
}
