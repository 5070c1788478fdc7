/*
 * Lists today's pending transport orders for the user's bound vehicle and opens an order's detail
 * screen on tap. initData picks one of two row layouts and detail screens depending on whether the
 * user has road transport tasks, and that choice lasts for the fragment's life. A request is sent
 * only when a user, a bound car and a car state of 1 are all present. Replies arrive in
 * onDataSuccess, which shares the decoded list through UnFinishTransportTasks and refills the
 * on-screen list. Pull-to-refresh is throttled by AppConfig.isRapidClick, while onRefresh requests
 * at once.
 */
package com.selrelin.jiading.ui.fragment.task;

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
import com.selrelin.jiading.model.management.UnFinishTransportTasks;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.selrelin.jiading.ui.activity.road.RoadTransportDetailActivity;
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
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:待办运输任务
 */
public class UnFinishTransportTaskFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private DecoratedRecyclerAdapter<TransportTask> adapter = null;
    private AppCompatTextView dateView, tipView;
    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Backing list for whichever adapter initData builds; it is cleared and refilled in place so
     * the adapter keeps the same object.
     */
    private List<TransportTask> transportTasks;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_un_finish;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initData(Bundle state) {
        transportTasks = new ArrayList<>();

        // The user's road-transport flag is read once here, so a later change needs the fragment
        // to be created again.
        if (UserInfo.getInstance().isRoadTransportTask()) {
            adapter = new DecoratedRecyclerAdapter<TransportTask>(getActivity()
                    , R.layout.adapter_road_transport_order_item
                    , transportTasks) {
                @Override
                public void bindItem(CommonViewHolder holder, TransportTask item) {

                    //工程名称
                    holder.setText2(R.id.tv_name, item.getEngineeringShortName());
                    //工单号码
                    holder.setItemValue(R.id.item_odd_num, item.getOddNum());
                    //桩号号码
                    holder.setItemValue(R.id.item_pile_number, NumberUtils.formatStump(item.getBeginStump())
                            + "-" + NumberUtils.formatStump(item.getEndStump()));
                    //装料地点
                    holder.setItemValue(R.id.item_place_start, item.getMixingStation());
                    //卸料地点
                    holder.setText2(R.id.tv_place_end, "卸料地点：" + item.getEngineeringShortName());
                    //产量统计
                    holder.setItemValue(R.id.item_prod_volume, NumberUtils.formatDecimal(item.getProdVolume(), 2) + "t");
                    //任务接收时间
                    holder.setItemValue(R.id.item_task_receive_time, item.getAcceptFormTime());
                    //附件
                    if (TextUtils.isEmpty(item.getAttachment())) {
                        // With no attachment, the photo view and its divider line are hidden.
                        holder.setVisibility2(R.id.line, View.GONE);
                        holder.setVisibility2(R.id.photos_view, View.GONE);
                    } else {
                        holder.setVisibility2(R.id.line, View.VISIBLE);
                        holder.setVisibility2(R.id.photos_view, View.VISIBLE);
                        PhotosShowView photosShowView = (PhotosShowView) holder.findView(R.id.photos_view);
                        photosShowView.setTipTextIsShow(false);
                        // The attachment is a comma-separated list, so "a.jpg,b.jpg" shows two
                        // photos.
                        photosShowView.setPhotos(Arrays.asList(item.getAttachment().split(",")));
                    }

                    // The listener is set again on each bind because holders are reused, so a tap
                    // always opens the item now bound.
                    holder.itemView.setOnClickListener(v -> {

                        openDetail(item, v);
                    });
                }


                // Road orders open their detail as a new task with isOnlyDetail false.
                private void openDetail(TransportTask item, View view) {
                    Map<String, Object> info = new HashMap<>(10);
                    info.put("oddNum", item.getOddNum());
                    info.put("processId", item.getProcessId());
                    info.put("isOnlyDetail", false);
                    ToolUtils.openActivityNewTask(getActivity(), RoadTransportDetailActivity.class, info);
                }
            };
        } else {
            adapter = new DecoratedRecyclerAdapter<TransportTask>(getActivity()
                    , R.layout.adapter_transport_task_unfinish_item
                    , transportTasks) {
                @Override
                public void bindItem(CommonViewHolder holder, TransportTask item) {
                    // Every row in this layout shows the same fixed task title.
                    holder.setText2(R.id.tv_task_name, "浇筑土浇筑(砼生产与运输)");
                    holder.setText2(R.id.item_construction_site, "施工部位：" + item.getEngineeringShortName());
                    holder.setItemValue(R.id.item_product_number, item.getProdLineName());
                    // Volume and capacity unit are joined with no space between them.
                    holder.setItemValue(R.id.item_car_load, item.getProdVolume() + item.getCapacityUnit());
                    holder.setItemValue(R.id.item_car_number, item.getCarNum());
                    holder.setItemValue(R.id.item_add_time, item.getAcceptFormTime());
                    holder.setItemValue(R.id.item_odd_num, item.getOddNum());

                    holder.itemView.setOnClickListener(view -> {
                        openDetail(item, view);
                    });
                }


                // Other orders open their detail with clear-top, passing only the order number and
                // process id.
                private void openDetail(TransportTask item, View view) {
                    Map<String, Object> info = new HashMap<>(10);
                    info.put("oddNum", item.getOddNum());
                    info.put("processId", item.getProcessId());
                    ToolUtils.openActivityClearTop(getActivity(), TransportDetailActivity.class, info);
                }
            };
        }
    }


    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        dateView = view.findViewById(R.id.tv_date);
        recyclerView = view.findViewById(R.id.rv_list);
    }


    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> {
            checkAndRefresh();
        });
    }


    private void checkAndRefresh() {
        // A tap that comes too soon stops the spinner and sends nothing.
        if (AppConfig.isRapidClick(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.not_operate_frequently));
            return;
        }

        requestTransportTasks();
    }


    @Override
    protected void initDefaultValues() {
        if (transportTasks == null || transportTasks.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        // The date is shown to the day; the request uses DateUtils.getTodayDate rather than this
        // text.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM.dd"));

        refreshLayout.setProgressViewOffset(true
                , ToolUtils.dpToPx(getContext(), -50)
                , ToolUtils.dpToPx(getContext(), 30));

        adapter.setupRecyclerView(recyclerView, 8, ToolUtils.getColorSafe(R.color.bgColor));
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Transport_Task_List.action) {
            String data = result.getData();

            final List<TransportTask> list = JsonFormat.decodeArrayData(data, TransportTask.class);
            // On a decode failure the list on screen stays as it was.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext()
                		, R.string.fragment_there_was_an_error_in_getting_the_transport_work_order_data_format));
                return;
            }

            // The decoded list is shared even when empty, before the on-screen list is refilled.
            UnFinishTransportTasks.getInstance().setTasks(list);

            // The list is cleared first, so an empty reply leaves no old orders on screen.
            transportTasks.clear();
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                transportTasks.addAll(list);
            }
            // One full refresh after the refill covers both the empty and the non-empty case.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        // Every error message is shown, with no filtering by action or text.
        ToastHelper.showToast(result.getMessage());
    }


    @Override
    public void onRequestFinished(HttpUtils request) {
        // Every finished request stops both the refresh spinner and the loading view.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }


    @Override
    public void onRefresh() {
        requestTransportTasks();
    }


    private void requestTransportTasks() {
        // The checks run in order, so a missing user, then a missing car, then a car whose state
        // is not 1 each stop the request with their own message.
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

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "state", 1);
        // Along with today's date, the current time in milliseconds and the bound car's id are
        // sent as mechanicalId.
        ToolUtils.putJsonString(params, "date", DateUtils.getTodayDate());
        ToolUtils.putJsonLong(params, "time", System.currentTimeMillis());
        ToolUtils.putJsonString(params, "mechanicalId", UserInfo.getInstance().getCar().getCarId());
        sendRequest(URLManager.Get_Transport_Task_List, params);
    }


}
