/*
 * Lists pouring transport orders, one row each with serial, mechanical code, formatted load
 * capacity, unit and a localized state label. The order list is supplied through setOrders, which
 * stores it and posts a full refresh to the UI thread. Because of that, it can be called from a
 * background thread when the adapter was built with an Activity. While no list is set, the count
 * is zero and binding returns early.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouring.PouringTransportOrderInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class PouringTransportOrderAdapter extends RecyclerView.Adapter<PouringTransportOrderAdapter.PouringTransportOrderViewHolder> {

    private Context context;
    /**
     * Null until setOrders is called. Both getItemCount and binding check for null, so an adapter
     * with no orders shows an empty list.
     */
    private List<PouringTransportOrderInfo> orders;

    public PouringTransportOrderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PouringTransportOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_transport_order_list_item, parent, false);
        return new PouringTransportOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PouringTransportOrderViewHolder holder, int position) {
        // A guard for binding without data. With orders null, getItemCount reports 0, so no row
        // should reach this point.
        if (orders == null) {
            return;
        }

        // Appending "" to the serial turns it into a String, so the text overload of setText is
        // used. Load capacity is formatted through NumberUtils.formatNumber before display.
        PouringTransportOrderInfo order = orders.get(position);
        // 序号
        holder.serialText.setText(order.getSerial() + "");
        // 机械编码
        holder.mechanicalCodeText.setText(order.getMechanicalCode());
        // 载重
        holder.loadCapacityText.setText(NumberUtils.formatNumber(order.getLoadCapacity()));
        //单位
        holder.unitText.setText(order.getUnit());
        //状态 0等待排单;1已排单;2生产中;3运输中；4浇筑中;5 已完成 6驳回 7作废 8删除
        String state = "";
        // Codes 0 to 8 map to their labels in the order listed in the comment above. Any other
        // code, for example 9 or -1, falls to the abnormal label, so every row always shows some
        // state text.
        if (order.getState() == 0) {
            state = ToolUtils.getStringRes(context, R.string.wait_order);
        } else if (order.getState() == 1) {
            state = ToolUtils.getStringRes(context, R.string.alr_order);
        } else if (order.getState() == 2) {
            state = ToolUtils.getStringRes(context, R.string.in_production);
        } else if (order.getState() == 3) {
            state = ToolUtils.getStringRes(context, R.string.in_transit);
        } else if (order.getState() == 4) {
            state = ToolUtils.getStringRes(context, R.string.in_pouring);
        } else if (order.getState() == 5) {
            state = ToolUtils.getStringRes(context, R.string.alr_complete);
        } else if (order.getState() == 6) {
            state = ToolUtils.getStringRes(context, R.string.reject);
        } else if (order.getState() == 7) {
            state = ToolUtils.getStringRes(context, R.string.to_void);
        } else if (order.getState() == 8) {
            state = ToolUtils.getStringRes(context, R.string.remove);
        }else{
            state = ToolUtils.getStringRes(context, R.string.abnormal);
        }
        holder.stateText.setText(state);
    }

    @Override
    public int getItemCount() {
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setOrders(List<PouringTransportOrderInfo> orders) {
        this.orders = orders;
        // The refresh runs only when the constructor's context is an Activity. runOnUiThread moves
        // notifyDataSetChanged onto the main thread, which RecyclerView requires. With any other
        // context the orders are stored but nothing redraws until something else refreshes the
        // adapter.
        if(context instanceof Activity)
        {
            ((Activity)context).runOnUiThread(()->refreshUi());
        }
    }

    /**
     * A full redraw, because a new list can differ from the old one in any row.
     */
    private void refreshUi() {
        notifyDataSetChanged();
    }

    public class PouringTransportOrderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView serialText;// 序号
        public AppCompatTextView mechanicalCodeText;// 机械编码
        public AppCompatTextView loadCapacityText;// 载重
        public AppCompatTextView stateText;// 状态
        public AppCompatTextView unitText;// 单位

        public PouringTransportOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            serialText = itemView.findViewById(R.id.tv_id);
            mechanicalCodeText = itemView.findViewById(R.id.tv_driver_number);
            loadCapacityText = itemView.findViewById(R.id.tv_number);
            unitText = itemView.findViewById(R.id.tv_unit);
            stateText = itemView.findViewById(R.id.tv_status);
        }
    }
}
