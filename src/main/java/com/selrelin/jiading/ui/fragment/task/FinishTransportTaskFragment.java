/*
 * Shows the completed transport orders for one chosen day for the car bound to the current user.
 * initData picks one of two row layouts, depending on whether the user is on road transport, and
 * both bind rows from the same transportTaskList. Pull-to-refresh, a newly picked date and
 * onRefresh all call onDismissed, which checks the user, bound car and car state before sending
 * one request for the label's date. Each reply replaces the whole list; there is no paging.
 */
package com.selrelin.jiading.ui.fragment.task;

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
import com.selrelin.jiading.model.management.TransportTask;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.selrelin.jiading.ui.activity.road.RoadTransportDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FinishTransportTaskFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DecoratedRecyclerAdapter<TransportTask> adapter = null;
    private XswipeRefreshLayout refreshLayout = null;

    private AppCompatTextView tipView;

    private AppCompatTextView dateView;
    /**
     * Backing list for whichever adapter initData builds; filled only by onDataSuccess.
     */
    private List<TransportTask> transportTaskList;

    private boolean loading = false;


    @Override
    public void initData(Bundle savedInstanceState) {
        transportTaskList = new ArrayList<>();
        // The layout choice is made once here; no code in this class rebuilds the adapter later.
        if (UserInfo.getInstance().isRoadTransportTask()) {
            adapter = new DecoratedRecyclerAdapter<TransportTask>(getActivity(), R.layout
                    .adapter_road_transport_order_item, transportTaskList) {
                @Override
                public void bindItem(CommonViewHolder viewHolder, final TransportTask item) {
                    viewHolder.setText2(R.id.tv_name, item.getEngineeringShortName());
                    viewHolder.setItemValue(R.id.item_odd_num, item.getOddNum());
                    // The pile range shows as begin and end stumps, each formatted by formatStump,
                    // joined by a hyphen.
                    viewHolder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(item.getBeginStump())
                            + "-" + NumberUtils.formatStump(item.getEndStump()));
                    viewHolder.setItemValue(R.id.item_place_start, item.getMixingStation());
                    viewHolder.setText2(R.id.tv_place_end, "\u5378\u6599\u5730\u70b9\uff1a" + item.getEngineeringShortName());
                    // Volume is shown with two decimals and a "t" suffix.
                    viewHolder.setItemValue(R.id.item_prod_volume, NumberUtils.formatDecimal(item.getProdVolume(), 2) + "t");

                    ((ItemView) viewHolder.findView(R.id.item_task_receive_time)).setLabel("\u5b8c\u6210\u65f6\u95f4\uff1a");
                    viewHolder.setItemValue(R.id.item_task_receive_time, item.getFinishedTime());

                    // The attachment field is a comma-separated list: "a.jpg,b.jpg" gives two
                    // photos, while null or empty hides both the divider and the photo view.
                    if (TextUtils.isEmpty(item.getAttachment())) {
                        viewHolder.setVisibility2(R.id.line, View.GONE);
                        viewHolder.setVisibility2(R.id.photos_view, View.GONE);
                    } else {
                        viewHolder.setVisibility2(R.id.line, View.VISIBLE);
                        viewHolder.setVisibility2(R.id.photos_view, View.VISIBLE);

                        PhotosShowView photosShowView = (PhotosShowView) viewHolder.findView(R.id.photos_view);
                        photosShowView.setTipTextIsShow(false);
                        photosShowView.setPhotos(Arrays.asList(item.getAttachment().split(",")));
                    }

                    // The name and the more button open the same read-only detail (isOnlyDetail
                    // true) in a new task.
                    viewHolder.setOnClickListener2(R.id.tv_name, v -> openRoadDetailFromMore(item, v));
                    viewHolder.setOnClickListener2(R.id.btn_more, v -> openRoadDetail(item, v));
                }

                private void openRoadDetailFromMore(final TransportTask item, View v) {
                    Map<String, Object> param = new HashMap<>(3);
                    param.put("oddNum", item.getOddNum());
                    param.put("processId", item.getProcessId());
                    param.put("isOnlyDetail", true);
                    ToolUtils.openActivityNewTask(getSafeActivity(), RoadTransportDetailActivity.class, param);
                }

                private void openRoadDetail(final TransportTask item, View v) {
                    Map<String, Object> param = new HashMap<>(3);
                    param.put("oddNum", item.getOddNum());
                    param.put("processId", item.getProcessId());
                    param.put("isOnlyDetail", true);
                    ToolUtils.openActivityNewTask(getSafeActivity(), RoadTransportDetailActivity.class, param);
                }
            };
        } else {

            adapter = new DecoratedRecyclerAdapter<TransportTask>(getActivity(),
                    R.layout.adapter_transport_task_finish_item, transportTaskList) {
                @Override
                public void bindItem(CommonViewHolder viewHolder, final TransportTask item) {
                    viewHolder.setText2(R.id.tv_task_name, "\u6d47\u7b51\u571f\u6d47\u7b51(\u783c\u751f\u4ea7\u4e0e\u8fd0\u8f93)");
                    viewHolder.setText2(R.id.item_construction_site, "\u65bd\u5de5\u90e8\u4f4d\uff1a" + item.getEngineeringShortName());
                    viewHolder.setItemValue(R.id.item_product_number, item.getProdLineName());
                    // Volume and unit are joined with no separator.
                    viewHolder.setItemValue(R.id.item_car_load, item.getProdVolume() + item.getCapacityUnit());
                    viewHolder.setItemValue(R.id.item_car_number, item.getCarNum());
                    viewHolder.setItemValue(R.id.item_finish_time, item.getFinishedTime());
                    viewHolder.setItemValue(R.id.item_odd_num, item.getOddNum());

                    // In this layout a click anywhere on the row opens the detail.
                    viewHolder.itemView.setOnClickListener(v -> openTransportDetail(item, v));
                }

                private void openTransportDetail(TransportTask item, View view) {
                    Map<String, Object> param = new HashMap<>(10);
                    param.put("oddNum", item.getOddNum());
                    param.put("processId", item.getProcessId());
                    // Opens the detail with clear-top, unlike the road layout, which starts a new
                    // task.
                    ToolUtils.openActivityClearTop(FinishTransportTaskFragment.this.getActivity(),
                            TransportDetailActivity.class, param);
                }
            };
        }

    }

    @Override
    public void initView(View container) {
        tipView = container.findViewById(R.id.tv_tip);

        refreshLayout = container.findViewById(R.id.layout_refresh);
        recyclerView = container.findViewById(R.id.rv_list);

        dateView = container.findViewById(R.id.tv_date);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> refreshIfAllowed());

        dateView.setOnClickListener(this::onDateClick);
    }

    private void refreshIfAllowed() {
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            // A throttled refresh sends nothing, so the spinner is stopped here instead of in
            // onRequestFinished.
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.not_operate_frequently));
        } else {
            //请求数据
            onDismissed();
        }
    }

    private void onDateClick(View view) {
        CommonTimePicker timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        // Seeds the picker from the label: "yyyy.MM.dd" becomes "yyyy-MM-dd 00:00:00".
        timePicker.setDateText(dateView.getText().toString().replace(".", "-") + " 00:00:00");
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timestamp) {
                //更改text
                String date = DateUtils.format2(new Date(timestamp), "yyyy.MM.dd");
                // onDismissed reads this label back, so it has to keep the "yyyy.MM.dd" form.
                dateView.setText(date);

                //刷新数据
                onDismissed();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }

    @Override
    protected void initDefaultValues() {
        // The tip replaces the list while transportTaskList is empty.
        if (transportTaskList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        // The list starts on today's date.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM.dd"));

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(),
                30.0F));

        adapter.setupRecyclerView(recyclerView, 8, ToolUtils.getColorSafe(R.color.bgColor));
    }


    @Override
    public void onRefresh() {
        //请求数据
        onDismissed();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (loading) {
            refreshLayout.setRefreshing(false);
            loading = false;
        }

        // Replies to other actions only reach the refreshing check above.
        if (httpUtils.getAction() == URLManager.Get_Transport_Task_List.action) {
            List<TransportTask> list = JsonFormat.decodeArrayData(result.getData(), TransportTask.class);
            // A decode failure leaves the list and views unchanged.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                        R.string.fragment_there_was_an_error_in_getting_the_transport_work_order_data_format));
                return;
            }
            // Each reply replaces the whole list; nothing is appended.
            transportTaskList.clear();
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);

                transportTaskList.addAll(list);
            }
            // Notifying after both branches makes an emptied list redraw as well.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Every error message is toasted, whatever the action.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, so the pull spinner always stops.
        refreshLayout.setRefreshing(false);
    }

    private void onDismissed() {
        // No request is sent unless a user exists, a car is bound and that car's state is 1; each
        // failed check shows its own toast and returns.
        if (UserInfo.getInstance() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_information_lost_please_log_in_again));
            return;
        }
        if (UserInfo.getInstance().getCar() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.not_bind_car));
            return;
        }
        if (UserInfo.getInstance().getCar().getState() != 1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.not_enable_car));
            return;
        }
        // A "yyyy.MM.dd" label is sent as "yyyy-MM-dd".
        String date = dateView.getText().toString().replace(".", "-");
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(data, "state", 2);
        ToolUtils.putJsonString(data, "date", date);
        ToolUtils.putJsonLong(data, "time", System.currentTimeMillis());
        // The bound car's id is sent as mechanicalId, so only that car's orders are requested.
        ToolUtils.putJsonString(data, "mechanicalId", UserInfo.getInstance().getCar().getCarId());
        sendRequest(URLManager.Get_Transport_Task_List, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finish_transport_task;
    }
}
