/*
 * Shows construction task orders in item_tunnel_manage_order rows: task name, stake range and its
 * length, planned start and receive times, vehicle count and a coloured state badge.
 * onCreateViewHolder and onBindViewHolder delegate to the public createManageOrderViewHolder and
 * bindViewHolder, which do the work. setManageOrders sets the list and addManageOrders extends it,
 * and both trigger a full refresh. Row taps go to an optional listener with that row's bean.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelManageOrderBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class ManageOrderAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object the caller passed in, and addManageOrders appends to it in
     * place, so the caller's list grows as well.
     */
    private List<TunnelManageOrderBean> manageOrders;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int realPosition = position;
        bindViewHolder((ManageOrderViewHolder) holder, realPosition);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createManageOrderViewHolder(parent, viewType);
    }

    /**
     * The context is used to look up every label string while binding.
     */
    public ManageOrderAdapter(Context context) {
        this.context = context;
    }

    public void setManageOrders(List<TunnelManageOrderBean> manageOrders) {
        this.manageOrders = manageOrders;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setManageOrders has supplied a list, so the first page has to go through
     * setManageOrders.
     */
    public void addManageOrders(List<TunnelManageOrderBean> orders) {
        if (manageOrders != null) {
            manageOrders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public @NonNull
    ManageOrderViewHolder createManageOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tunnel_manage_order, parent, false);
        return new ManageOrderViewHolder(view);
    }

    /**
     * realPosition is the adapter position passed straight through from onBindViewHolder.
     */
    public void bindViewHolder(@NonNull ManageOrderViewHolder holder, int realPosition) {
        TunnelManageOrderBean order = manageOrders.get(realPosition);
        holder.taskName.setText(order.getEngineeringShortName());
        // Stakes arrive as strings. If either is missing or not a number, the exception is
        // swallowed and length and place are cleared for this row.
        try {
            float beginStump = Float.valueOf(order.getBeginStump());
            float endStump = Float.valueOf(order.getEndStump());
            // Length is end minus begin to two decimals, e.g. begin "100.5" and end "250.25" give
            // 149.75, shown as the length label plus "：149.75m"; a reversed range gives a negative
            // length.
            holder.taskLength.setText(String.format(ToolUtils.getStringRes(context, R.string.length) + "：%.2fm", (endStump - beginStump)));
            holder.taskPlace.setText(NumberUtils.formatStake("K", order.getBeginStump(), order.getEndStump()));
        } catch (Exception e) {
            holder.taskLength.setText("");
            holder.taskPlace.setText("");
        }
        // An empty planned start date still shows the label, with a blank value after the colon.
        if (!TextUtils.isEmpty(order.getPlanBeginDate())) {
            holder.startTime.setText(String.format(ToolUtils.getStringRes(context, R.string.plan_start_date) + "：%s", order.getPlanBeginDate()));
        } else {
            holder.startTime.setText(String.format(ToolUtils.getStringRes(context, R.string.plan_start_date) + "：%s", ""));
        }
        // The %s conversion prints a null add time as the text "null".
        holder.endTime.setText(String.format(ToolUtils.getStringRes(context, R.string.receive_time) + "：%s", order.getAddTime()));

        // With no transport info the count shows "0" followed by the vehicle unit string;
        // otherwise the info text is shown as it is, with no unit appended.
        if (TextUtils.isEmpty(order.getTransportInfo())) {
            holder.carCount.setText(String.format(ToolUtils.getStringRes(context, R.string.transport_vehicles_number) + "：%s", "0") + ToolUtils.getStringRes(context, R.string.vehicle));
        } else {
            holder.carCount.setText(String.format(ToolUtils.getStringRes(context, R.string.transport_vehicles_number) + "：%s", order.getTransportInfo()));
        }
        // States 0, 1 and 2 map to not started in grey, under construction in blue and completed
        // in green, and each branch sets the text, the background and the text colour; any other
        // value changes none of the three.
        if (order.getState() == 0) {
            holder.taskState.setText(ToolUtils.getStringRes(context, R.string.no_start));
            holder.taskState.setBackgroundResource(R.drawable.shape_rect_gray_13);
            holder.taskState.setTextColor(Color.parseColor("#9B9B9B"));
        } else if (order.getState() == 1) {
            holder.taskState.setText(ToolUtils.getStringRes(context, R.string.under_construction));
            holder.taskState.setBackgroundResource(R.drawable.shape_rect_blue_13);
            holder.taskState.setTextColor(Color.parseColor("#06A9FF"));
        } else if (order.getState() == 2) {
            holder.taskState.setText(ToolUtils.getStringRes(context, R.string.alr_complete));
            holder.taskState.setBackgroundResource(R.drawable.shape_rect_green_13);
            holder.taskState.setTextColor(Color.parseColor("#36D164"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps on a row are ignored.
                if (listener != null) {
                    listener.onManageOrderClick(order);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // getItemCount reads the list directly, so setManageOrders must run before the list is
        // shown.
        return manageOrders.size();
    }

    /**
     * Holds the row views, which are looked up once per inflated layout and reused across binds.
     */
    class ManageOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView indexView, taskPlace, taskLength, startTime, endTime, carCount, taskState;
        private AutoLinefeedTextView taskName;

        public ManageOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            taskName = itemView.findViewById(R.id.tv_task_name);
            taskPlace = itemView.findViewById(R.id.tv_task_place);
            taskLength = itemView.findViewById(R.id.tv_task_length);
            startTime = itemView.findViewById(R.id.tv_task_start_time);
            endTime = itemView.findViewById(R.id.tv_task_end_time);
            carCount = itemView.findViewById(R.id.tv_car_count);
            taskState = itemView.findViewById(R.id.tv_task_state);
        }
    }

    private ManageOrderClickListener listener;

    public interface ManageOrderClickListener {
        void onManageOrderClick(TunnelManageOrderBean manageOrder);
    }

    public void setOnItemClickListener(ManageOrderClickListener listener) {
        this.listener = listener;
    }
}
