/*
 * Lists the driver's road task orders for one chosen date, a page at a time. The date label is
 * where the query date lives: every request reads its text and turns the dots into dashes. Picking
 * a date, pull-to-refresh and onRefresh all go through onDismissed, which resets paging and asks
 * for page 1. Scrolling asks for later pages through LoadMoreAdapter. onDataSuccess decodes each
 * page and either replaces or appends to the shared task list. A failed list request rolls the
 * page counter back.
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
import com.selrelin.jiading.model.road.UnFinishTaskOrderItem;
import com.selrelin.jiading.ui.activity.road.RoadDriverTaskOrderDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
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

public class RoadDriverTaskOrderFragment extends BaseFragment {

    /**
     * Shows the selected date as yyyy.MM.dd. Its text is the only copy of the query date, and both
     * requestTaskPage and the picker read it.
     */
    private AppCompatTextView dateView;
    private View lineView;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout refreshLayout;
    private AppCompatTextView tipView;

    private DecoratedRecyclerAdapter<UnFinishTaskOrderItem> adapter;
    /**
     * Backing list shared with the adapter. It is changed in place only inside the load callbacks:
     * cleared and refilled on a refresh, appended to on load-more.
     */
    private List<UnFinishTaskOrderItem> taskList;
    /**
     * Wraps the adapter and tracks the page number. onDismissed resets it before each page-1
     * request, and showErrorMessage rolls it back when a list request fails.
     */
    private LoadMoreAdapter loadMoreController;

    /**
     * 返回布局layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_driver_task_order;
    }

    /**
     * 设置布局的事件监听
     */
    @Override
    public void initEvent() {
        dateView.setOnClickListener(this::pickDate);
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter, which is built over this same instance. Later
        // code changes the list in place and never replaces the reference.
        taskList = new ArrayList<>();
        adapter = new DecoratedRecyclerAdapter<UnFinishTaskOrderItem>(getActivity(), R.layout.adapter_road_un_finish_task_order_item, taskList) {
            @Override
            public void bindItem(CommonViewHolder holder, UnFinishTaskOrderItem item) {
                holder.setText2(R.id.tv_name, item.getEngineeringName());
                holder.setItemValue(R.id.item_odd_num, item.getOddNum());
                holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStumpRange(item.getBeginStump(), item.getEndStump()));
                holder.setItemValue(R.id.item_task_start_time, item.getAcceptTime());

                PhotosShowView photosShowView = (PhotosShowView) holder.findView(R.id.photos_view);
                List<String> photos = new ArrayList<>();
                // The start photo goes first and the end photo is added only for finished tasks,
                // so a row shows zero to two photos in that order.
                if (!TextUtils.isEmpty(item.getBeginAttachment())) {
                    photos.add(item.getBeginAttachment());
                }
                // An empty finishedTime means the task is still open: the stop time is hidden and
                // the work time is measured from acceptTime to the clock at bind time. The value
                // only changes when the row is bound again. For example, accepted at 09:00 and
                // bound at 10:30 gives 5,400,000 ms. A finished task instead shows its stored
                // timeLength, formatted as seconds.
                if (TextUtils.isEmpty(item.getFinishedTime())) {
                    holder.setVisibility2(R.id.item_task_stop_time, View.GONE);
                    holder.setItemValue(R.id.item_work_time, DateUtils.formatDurationMillis(getElapsedMillis(item.getAcceptTime())));
                } else {
                    holder.setItemValue(R.id.item_task_stop_time, item.getFinishedTime());
                    holder.setItemValue(R.id.item_work_time, DateUtils.formatDurationSeconds(item.getTimeLength()));

                    if (!TextUtils.isEmpty(item.getEndAttachment())) {
                        photos.add(item.getEndAttachment());
                    }
                }
                photosShowView.setPhotos(photos);
                photosShowView.setTipTextIsShow(false);
                holder.itemView.setOnClickListener(v -> this.openDetail(item, v));
            }

            private void openDetail(UnFinishTaskOrderItem item, View v) {
                // If getSafeActivity returns null, the tap is ignored rather than starting
                // navigation.
                Activity activity = getSafeActivity();
                if (activity == null) {
                    return;
                }
                // The detail screen receives only the order number, under the key "oddNum".
                Map<String, Object> params = new HashMap<>(1);
                params.put("oddNum", item.getOddNum());
                ToolUtils.openActivityClearTop(activity, RoadDriverTaskOrderDetailActivity.class, params);
            }
        };
        // initDefaultValues attaches this controller to the RecyclerView, so it relies on this
        // line having run first.
        loadMoreController = new LoadMoreAdapter(adapter);
    }

    /**
     * findViewById
     */
    @Override
    public void initView(View v) {
        dateView = v.findViewById(R.id.tv_date);
        lineView = v.findViewById(R.id.line);
        recyclerView = v.findViewById(R.id.rv_list);
        refreshLayout = v.findViewById(R.id.layout_refresh);
        tipView = v.findViewById(R.id.tv_tip);
    }

    private void pickDate(View v) {
        Activity activity = getSafeActivity();
        if (activity == null) {
            return;
        }
        CommonTimePicker commonTimePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The label keeps the dotted display form. Requests convert it, so yyyy.MM.dd is
                // sent as yyyy-MM-dd.
                dateView.setText(DateUtils.format2(new Date(time), "yyyy.MM.dd"));
                // A newly confirmed date restarts paging from page 1.
                onDismissed();
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        commonTimePicker.show();
        // The picker is seeded after show() with the current label, converted to the dashed form.
        commonTimePicker.setDateText(dateView.getText().toString().replace(".", "-"));
    }

    /**
     * Pull-to-refresh reloads the same way a date change does.
     */
    private void onRefreshTriggered() {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // Starting state: the tip is shown and the list hidden until a non-empty first page
        // arrives.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The date defaults to today.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM.dd"));
        loadMoreController.setupRecyclerViewWithSpacing(recyclerView, 0);
        loadMoreController.setOnLoadMorePageListener(this::onLoadMore);
    }

    /**
     * The page number comes from the load-more controller.
     */
    private void onLoadMore(int page) {
        fetchPage(page);
    }

    @Override
    public void onRefresh() {
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Only the task-list action is handled here; responses to any other action are ignored.
        if (request.getAction() == URLManager.Road_Driver_Task_Order_List.action) {
            List<UnFinishTaskOrderItem> items = JsonFormat.decodeArrayData(result.getData(), UnFinishTaskOrderItem.class);
            // If decoding fails, a toast is shown and the controller is not told the load
            // finished.
            if (items == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_tabular_error_for_the_task_list));
                return;
            }
            // Receives the current row count and the batch size. onRefreshResult empties the list
            // and shows the tip when the result is empty, or otherwise replaces the list with the
            // batch. onLoadMoreSuccess appends the batch.
            loadMoreController.onLoadFinished(taskList.size(), items.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        tipView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        taskList.clear();
                    } else {
                        tipView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        taskList.clear();
                        taskList.addAll(items);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    taskList.addAll(items);
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Road_Driver_Task_Order_List.action) {
            // Rolling back only for list requests lets a failed page be requested again. Every
            // failure still shows the server message.
            loadMoreController.rollbackPage();
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Runs after every request and hides both the loading indicator and the refresh spinner.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    private void onDismissed() {
        // The reset must come before the request so the controller's page count matches the page-1
        // fetch.
        loadMoreController.resetPage();
        requestTaskPage(1);
    }

    private void fetchPage(int page) {
        requestTaskPage(page);
    }

    private void requestTaskPage(int page) {
        // The date comes from the label, with dots turned into dashes. It is sent together with
        // the page number.
        String date = dateView.getText().toString().replace(".", "-");
        Map<String, Object> params = new HashMap<>(2);
        params.put("page", page);
        params.put("date", date);
        sendRequest(URLManager.Road_Driver_Task_Order_List, params);
    }

    /**
     * Milliseconds between now and the parsed accept time. The result is negative when the accept
     * time is later than the clock.
     */
    private long getElapsedMillis(String time) {
        Date currentTime = new Date();
        Date startTime = DateUtils.parseDateTime(time);
        return currentTime.getTime() - startTime.getTime();
    }
}
