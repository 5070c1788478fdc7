/*
 * Binds the transport orders shown inside each FinishTransportAdapter card, one row per order.
 * Each row shows the production line name, the production sort, the vehicle code with its
 * formatted load, the status and the finished time. The adapter starts with an empty list and
 * shows whichever list setOrders last received; FinishTransportAdapter calls notifyDataSetChanged
 * right after setting it.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class TransportOrderAdapter2 extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Starts as an empty list, so getItemCount returns zero before the first setOrders call.
     */
    private List<TransportOrder> orders;

    public TransportOrderAdapter2(Activity activity) {
        this.activity = activity;
        orders = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_finish_transport_order, parent, false);
        return new TransportOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransportOrder order = orders.get(position);
        TransportOrderViewHolder viewHolder = (TransportOrderViewHolder) holder;
        viewHolder.productNumberView.setText(order.getProdLineName());
        // The int sort is converted to text first, because setText given an int looks it up as a
        // string resource id.
        viewHolder.productIdView.setText(Integer.toString(order.getProdSort()));
        // The load is formatted and placed in parentheses after the vehicle code.
        viewHolder.carView.setText(order.getMechanicalCode() + "(" + NumberUtils.formatDecimal(order.getLoadCapacity()) + ")");
        viewHolder.statusView.setText(order.getStatus());
        viewHolder.finishTimeView.setText(order.getFinishedTime());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setOrders(List<TransportOrder> orders) {
        // Stored as given, not copied. It must not be null, since getItemCount reads its size.
        this.orders = orders;
    }

    public class TransportOrderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView productNumberView;
        public AppCompatTextView productIdView;
        public AppCompatTextView carView;
        public AppCompatTextView statusView;
        public AppCompatTextView finishTimeView;

        public TransportOrderViewHolder(View itemView) {
            super(itemView);
            productNumberView = itemView.findViewById(R.id.tv_product_number);
            productIdView = itemView.findViewById(R.id.tv_product_id);
            carView = itemView.findViewById(R.id.tv_car);
            statusView = itemView.findViewById(R.id.tv_status);
            finishTimeView = itemView.findViewById(R.id.tv_finish_time);
        }
    }
}
