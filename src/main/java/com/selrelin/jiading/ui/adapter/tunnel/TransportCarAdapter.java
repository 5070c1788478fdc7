/*
 * Shows one row per vehicle statistic, and each row can expand into a nested list of that
 * vehicle's transport orders. Binding fills the summary texts and resets the row to collapsed.
 * Tapping the header toggles the nested list. When the row's order list is null or empty, the tap
 * also posts the engineering code and mechanical id to the work-order list action and appends the
 * decoded orders to the nested adapter on the UI thread. Tapping an order opens the transport
 * detail screen with its odd number, the engineering code and the mechanical id.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelDeviceOrderBean;
import com.selrelin.jiading.model.tunnel.TypeDeviceStatisticBean;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelYZCTransforDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportCarAdapter extends RecyclerView.Adapter {

    /**
     * Stored as given and read by position in getItemCount and in binding, so it must not be null.
     */
    private List<TypeDeviceStatisticBean> items; // 数据
    private Context context; // 上下文引用

    /**
     * 用于绑定ViewHolder： {@link onBindViewHolder}
     */
    public @Override void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCarViewHolder((CarViewHolder) holder, position);
    }

    /**
     * 用于创建Item样式 {@link onCreateViewHolder }
     */
    public @Override
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCarViewHolder(parent,viewType);
    }

    /**
     * Read only when a header or an order is tapped, not at bind time, so a value set after
     * binding is still used by later requests and detail screens.
     */
    private String engineeringCode;

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    /**
     * The context inflates rows, resolves strings and starts activities. onOrderListLoaded also
     * casts it to Activity, so it must be an Activity.
     */
    public TransportCarAdapter(Context context, List<TypeDeviceStatisticBean> items) {
        this.items = items;
        this.context = context;
    }

/**
 * VIEWHOLD
 */

    @NonNull
    public CarViewHolder createCarViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_tunnel_detail_transport_car, parent, false);
        return new CarViewHolder(view);
    }

    public void bindCarViewHolder(
            @NonNull CarViewHolder holder, int position) {
        TypeDeviceStatisticBean homeWorkTag = items.get(position);
        // Code A1, 5 trips and volume 12.3456 give A1(5, then the vehicle word, then ,12.346t);
        // the volume is rounded to three decimals.
        holder.carNumberText.setText(String.format("%s(%d"+ToolUtils.getStringRes(context, R.string.vehicle)+",%.3ft)",
                homeWorkTag.getMechanical_code(), homeWorkTag.getTransport_num(), homeWorkTag.getTransport_volume()));
        // The distance goes on a second line with two decimals, so 3.456 shows as 3.46km.
        holder.avgDistanceText.setText(String.format(ToolUtils.getStringRes(context, R.string.actual_average_haul_distance)+"\n%.2fkm",
                homeWorkTag.getDistance()));

        // The check button only displays state; the header taps below set it.
        holder.checkButton.setEnabled(false);

        // Holders are recycled, so each bind starts the row collapsed and unchecked; otherwise a
        // reused holder would show the previous row's open list.
        holder.orderList.setVisibility(View.GONE);
        holder.titleLayout.setVisibility(View.GONE);
        holder.checkButton.setCheck(false);

        holder.headView.setOnClickListener(view -> {
            // An open list means this tap collapses the row; nothing is reloaded, and the bean
            // keeps its orders for the next expansion.
            if (holder.orderList.getVisibility() == View.VISIBLE) {
                holder.titleLayout.setVisibility(View.GONE);
                holder.orderList.setVisibility(View.GONE);
                holder.checkButton.setCheck(false);
                return;
            }

            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.orderList.setVisibility(View.VISIBLE);
            holder.checkButton.setCheck(true);

            // Orders are fetched only when the bean has none yet. A reply with no orders leaves
            // the list empty, so the next expansion requests again.
            boolean needsLoad = homeWorkTag.getList() == null || homeWorkTag.getList().size() == 0;
            if (needsLoad) {
                // The fresh list is set on the bean before the nested adapter is built, so the
                // adapter receives a non-null list from the bean.
                homeWorkTag.setList(new ArrayList<>());
            }

                // A new nested adapter is built on every expansion from the bean's current list.
                DecoratedRecyclerAdapter<TunnelDeviceOrderBean> adapter = new DecoratedRecyclerAdapter<TunnelDeviceOrderBean>(
                        context, R.layout.adapter_tunnel_detail_transport_car_item, homeWorkTag.getList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, TunnelDeviceOrderBean item) {
                        holder.setText2(R.id.tv_odd_number, item.getOddNum());
                        holder.setText2(R.id.tv_driver_name, item.getDriverName());
                        // Without a unit only the volume is shown, so 2.5 gives 2.500; with unit t
                        // it gives 2.500t.
                        if(TextUtils.isEmpty(item.getUnit())) {
                            holder.setText2(R.id.tv_weight,
                                    String.format("%.3f",item.getTransportVolume()));
                        }else {
                            holder.setText2(R.id.tv_weight,
                                    String.format("%.3f%s",item.getTransportVolume(),item.getUnit()));
                        }
                        holder.setText2(R.id.tv_distance, getStateText(item.getState()));
                        // The inner holder parameter shadows the outer row holder. The click uses
                        // the order and the outer bean captured here.
                        holder.itemView.setOnClickListener(view -> this.handleOrderClick(item,homeWorkTag, view));
                    }

                    // Builds the detail screen's extras from the order's odd number, the adapter's
                    // current engineering code and the vehicle's mechanical id.
                    private void handleOrderClick(TunnelDeviceOrderBean item,TypeDeviceStatisticBean run, View view) {
                        Map<String,Object> params = new HashMap<>(10);
                        params.put("oddNum",item.getOddNum());
                        params.put("engineeringCode",engineeringCode);
                        params.put("mechanicalId",run.getMechanical_id());
                        ToolUtils.openActivityNewTask(
                                context, TunnelYZCTransforDetailActivity.class,params);
                    }
                };
                adapter.setupRecyclerView(holder.orderList, 0);
            if (needsLoad) {
                Map<String, Object> params = new HashMap<>(10);
                params.put("engineeringCode",engineeringCode);
                params.put("mechanicalId",homeWorkTag.getMechanical_id());
                HttpUtils httpUtils = new HttpUtils(URLManager.GetTunnelMechanicalWorkOrderList.action);
                // The nested adapter travels with the request as its tag, so the success callback
                // knows which list to fill even after the row's holder is recycled.
                httpUtils.setTag(adapter);
                httpUtils.setOnSuccessListener((sender, result) -> onOrderListLoaded(httpUtils, sender, result));
                httpUtils.setOnFailListener(TransportCarAdapter::onOrderListFailed);
                String encoded = JsonFormat.encodeJsonFormat(params);
                httpUtils.postApiAsync(URLManager.GetTunnelMechanicalWorkOrderList.action, encoded);
            }
        });

    }

    // 网络请求成功
    private void onOrderListLoaded(HttpUtils request, HttpUtils sender, String result) {
        // A null decode result counts as a failure and only raises a toast; the nested list stays
        // as it was.
        List<TunnelDeviceOrderBean> list = JsonFormat.decodeArrayFormat(result, TunnelDeviceOrderBean.class);
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.wrong_getting_vehicle_transportation_list));
            return;
        }
        // This tag is the nested adapter that was attached to the request for the tapped row.
        DecoratedRecyclerAdapter<TunnelDeviceOrderBean> tag = (DecoratedRecyclerAdapter<TunnelDeviceOrderBean>) request.getTag();
        ((Activity) context).runOnUiThread(() -> {
            // Appending and notifying run inside runOnUiThread, which needs the adapter's context
            // to be an Activity.
            tag.getItems().addAll(list);
            notifyAdapter(tag);
        });
    }

    // 通知Adapter更新
    private static void notifyAdapter(DecoratedRecyclerAdapter<TunnelDeviceOrderBean> adapter) {
        adapter.notifyDataSetChanged();
    }

    // 网络请求失败
    private static void onOrderListFailed(HttpUtils sender, int errorCode, String errorMsg) {
        // Failures only show the message passed to the callback; the row stays expanded with
        // whatever orders it already has.
        ToastHelper.showToast(errorMsg);
    }

    /**
     * State 2 maps to completed; state 1 and every other value map to not completed.
     */
    private String getStateText(int state){
        String date =ToolUtils.getStringRes(context, R.string.no_complete);
        if (state==1){
            date =ToolUtils.getStringRes(context, R.string.no_complete);
        }else if (state ==2 ){
            date =ToolUtils.getStringRes(context, R.string.alr_complete);
        }
        return date;
    }

    public @Override int getItemCount() { return items.size(); }

/**
 *  VIEWHOLD
 **/

    public class CarViewHolder extends RecyclerView.ViewHolder {

        /**
         * 车辆名字
         */
        public AppCompatTextView carNumberText;
        /**
         * 勾选按钮
         */
        public CheckBotton checkButton;
        /**
         * 平均运距
         */
        public AppCompatTextView avgDistanceText;
        /**
         * 头部
         */
        public View headView;
        /**
         * 标题栏
         */
        public LinearLayout titleLayout;

        /**
         *  列表
         */
        public RecyclerView orderList;

        /**
         * Looks up the row's views once; bindCarViewHolder and its header listener use these
         * fields.
         */
        public CarViewHolder(View itemView) {
            super(itemView);
            carNumberText = itemView.findViewById(R.id.tv_car_number);
            checkButton = itemView.findViewById(R.id.btn_checked);
            avgDistanceText = itemView.findViewById(R.id.tv_avg_distance);
            headView = itemView.findViewById(R.id.layout_head);
            titleLayout = itemView.findViewById(R.id.layout_title);
            orderList = itemView.findViewById(R.id.rv_order_list);
        }
    }
}
