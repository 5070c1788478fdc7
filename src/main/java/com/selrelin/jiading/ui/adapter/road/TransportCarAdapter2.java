/*
 * Lists transport cars. Each row shows the vehicle code, the transport count, the load capacity
 * and the average haul distance, above a collapsible nested list of that car's orders. Tapping the
 * head toggles the nested list. On expand, a DecoratedRecyclerAdapter is built over car.getList(),
 * and if that list was empty, a POST fetches the car's orders. The fetched orders are appended on
 * the UI thread through the adapter kept in the request's tag. Tapping an order opens
 * RoadTransportDetailActivity in detail-only mode. Callers attach the adapter with
 * setupRecyclerView or setupRecyclerViewWithDivider.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.ui.activity.road.RoadTransportDetailActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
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

/**
 * 运输车RecyclerView组合适配器
 */
public class TransportCarAdapter2 extends RecyclerView.Adapter<TransportCarAdapter2.CarViewHolder>
{

    /**
     * Held by reference; each car's own order list is created and filled in place when the car is
     * first expanded.
     */
    private List<TransportCar> cars;
    private Context context;

    public TransportCarAdapter2(Context context, List<TransportCar> cars)
    {
        this.cars = cars;
        this.context = context;
    }

    public class CarViewHolder extends RecyclerView.ViewHolder
    {
        public AppCompatTextView carNumberView;
        public CheckBotton checkButton;
        public AppCompatTextView avgDistanceView;

        public View headLayout;
        public LinearLayout titleLayout;
        public RecyclerView orderListView;

        public CarViewHolder(View view)
        {
            super(view);
            carNumberView = view.findViewById(R.id.tv_car_number);
            checkButton = view.findViewById(R.id.btn_checked);
            avgDistanceView = view.findViewById(R.id.tv_avg_distance);

            headLayout = view.findViewById(R.id.layout_head);
            titleLayout = view.findViewById(R.id.layout_title);
            orderListView = view.findViewById(R.id.rv_order_list);
        }
    }


    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_detail_transport_car, viewGroup, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position)
    {
        final TransportCar car = this.cars.get(position);
        // The vehicle label is part of the format pattern. Code "A1", count 3 and capacity 12.5
        // give "A1(3<label>,12.500t)".
        holder.carNumberView.setText(String.format("%s(%d"+ToolUtils.getStringRes(context, R.string.vehicle)+",%.3ft)",
                car.getMechanicalCode(),
                car.getTransportNum(),
                car.getLoadCapacity()));
        // An average of 7.456 prints on a new line below the label as "7.46km".
        holder.avgDistanceView.setText(String.format(ToolUtils.getStringRes(context, R.string.actual_average_haul_distance)+"\n%.2fkm", car.getAvgDistance()));

        // Every bind starts collapsed with the button unchecked, because a recycled holder may
        // still show another car's expanded state. The button is disabled so it only reflects the
        // state set by head taps.
        holder.checkButton.setEnabled(false);
        holder.checkButton.setCheck(false);
        holder.titleLayout.setVisibility(View.GONE);
        holder.orderListView.setVisibility(View.GONE);
        holder.headLayout.setOnClickListener(v -> handleExpandClick(holder, car, v));
    }

    /**
     * The visibility of the order list decides the direction of the toggle. Collapsing hides the
     * list and its title. Expanding shows both, checks the button, and builds a fresh item adapter
     * each time.
     */
    private void handleExpandClick(CarViewHolder holder, TransportCar car, View v)
    {
        if (holder.orderListView.getVisibility() == View.VISIBLE)
        {
            holder.titleLayout.setVisibility(View.GONE);
            holder.orderListView.setVisibility(View.GONE);
            holder.checkButton.setCheck(false);
        }
        else
        {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.orderListView.setVisibility(View.VISIBLE);
            holder.checkButton.setCheck(true);

            // 首次展开时加载该车的运单列表
            final boolean needsLoad = car.getList() == null || car.getList().size() == 0;
            // needsLoad is computed before the list is created, so a list that is still empty
            // after an empty or failed fetch starts another request on the next expand.
            if (needsLoad)
            {
                car.setList(new ArrayList<>());
            }
            // The car's list is also the item adapter's data, so orders
            // appended on load appear under this car.
            final DecoratedRecyclerAdapter<TransportCar.TransportOrder> itemAdapter = new DecoratedRecyclerAdapter<TransportCar.TransportOrder>(context, R.layout.adapter_road_detail_transport_car_item, car.getList())
            {
                @Override
                public void bindItem(CommonViewHolder itemHolder, TransportCar.TransportOrder order)
                {
                    itemHolder.setText2(R.id.tv_odd_number, order.getId());
                    itemHolder.setText2(R.id.tv_driver_name, order.getRealName());
                    itemHolder.setText2(R.id.tv_weight, String.format("%.3ft", order.getLoadCapacity()));
                    itemHolder.setText2(R.id.tv_distance, String.format("%.2fkm", order.getDistance()));
                    itemHolder.itemView.setOnClickListener(v2 -> this.openOrderDetail(order, v2));
                }

                // Opens the detail screen with the order id as oddNum and isOnlyDetail set to
                // true, using the outer adapter's context.
                private void openOrderDetail(TransportCar.TransportOrder order, View v)
                {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("isOnlyDetail", true);
                    map.put("oddNum", order.getId());
                    map.put("processId", "");
                    ToolUtils.openActivityNewTask(TransportCarAdapter2.this.context, RoadTransportDetailActivity.class, map);
                }
            };
            itemAdapter.setupRecyclerView(holder.orderListView, 0);

            if (needsLoad)
            {
                // The request body is a JSON object holding the car's applyFormId and
                // mechanicalId.
                Map<String, Object> map = new HashMap<>(10);
                map.put("applyFormId", car.getApplyFormId());
                map.put("mechanicalId", car.getMechanicalId());
                HttpUtils http = new HttpUtils(URLManager.Get_Road_Transport_Car_Item_List.action);
                // The tag carries the item adapter to onItemsLoaded, which has no other way to
                // know which car's list the response belongs to.
                http.setTag(itemAdapter);
                http.setOnSuccessListener((request, json) -> this.onItemsLoaded(http, request, json));
                http.setOnFailListener((request, code, message) -> onLoadFailed(request, code, message));

                String jsonParams = JsonFormat.encodeJsonFormat(map);
                http.postApiAsync(URLManager.Get_Road_Transport_Car_Item_List.action, jsonParams);
            }
        }
    }

    /**
     * Decodes the response as an array of orders. On success, appends the orders to the tagged
     * adapter's items and redraws it.
     */
    private void onItemsLoaded(HttpUtils http, HttpUtils request, String json)
    {
        ArrayList<TransportCar.TransportOrder> newList = JsonFormat.decodeArrayFormat(json, TransportCar.TransportOrder.class);

        // A response that does not decode shows an error toast and leaves the list as it is.
        if (newList == null)
        {
            ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.wrong_getting_vehicle_transportation_list));
            return;
        }

        final DecoratedRecyclerAdapter itemAdapter = (DecoratedRecyclerAdapter) http.getTag();
        // Rows are appended, not replaced. The append and notify are posted to the UI thread, and
        // context must be an Activity or the cast throws.
        ((Activity)context).runOnUiThread(() -> {
            itemAdapter.getItems().addAll(newList);
            notifyAdapterChanged(itemAdapter);
        });
    }

    private static void notifyAdapterChanged(DecoratedRecyclerAdapter adapter)
    {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the message from the failure callback; the code is not used.
     */
    private static void onLoadFailed(HttpUtils request, int code, String message)
    {
        ToastHelper.showToast(message);
    }

    @Override
    public int getItemCount()
    {
        return this.cars.size();
    }

    /**
     * 绑定到RecyclerView
     */
    public void setupRecyclerView(RecyclerView recyclerView, int dividerDp, int dividerColor)
    {
        // The rows are stacked in a LinearLayoutManager with default item animations; the adapter
        // is attached last, after the layout and decorations are in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A divider is added only for a positive thickness; dp is converted to px, so 1 gives one
        // density-scaled pixel line.
        if (dividerDp > 0)
        {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx((float) dividerDp), dividerColor));
        }

        recyclerView.setAdapter(this);
    }

    public void setupRecyclerViewWithDivider(RecyclerView recyclerView, int dividerDp)
    {
        // Same as setupRecyclerView, with the bgColor resource as the divider colour.
        this.setupRecyclerView(recyclerView, dividerDp, ToolUtils.getColorSafe(R.color.bgColor));
    }
}
