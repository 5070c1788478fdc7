/*
 * Lists transport orders in a RecyclerView, with serial, mechanical code, volume, unit and a state
 * label on each row. The list starts null, so the view is empty until setOrders supplies one.
 * setOrders swaps the list and, when the context is an Activity, posts notifyDataSetChanged to the
 * UI thread, so it can be called from a background thread.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadTransportOrderInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class RoadTransportOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setOrders is called; getItemCount reports zero rows meanwhile.
     */
    private List<RoadTransportOrderInfo> orders;

    public RoadTransportOrderAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    @NonNull
    public TransportOrderViewHolder createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_transport_order, parent, false);
        return new TransportOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTransportOrder((TransportOrderViewHolder)holder, position);
    }

    public void bindTransportOrder(@NonNull TransportOrderViewHolder holder, int position) {
        // Guards binds that happen while no list is set.
        if (orders == null) {
            return;
        }
        RoadTransportOrderInfo order = orders.get(position);
        // Concatenating with an empty string turns the serial into text. An int passed directly to
        // setText would be read as a string resource id.
        holder.serialText.setText("" + order.getSerial());
        holder.mechanicalCodeText.setText(order.getMechanicalCode());
        holder.volumeText.setText(NumberUtils.format(order.getProdVolume()));
        holder.unitText.setText(order.getUnit());
        // State codes 0 to 8 each select their own string resource. Any other value, including
        // negatives, falls through to the abnormal string. For example, state 3 reads in_transit
        // and state 9 reads abnormal.
        String state = order.getState() == 0 ? ToolUtils.getStringRes(context, R.string.wait_order) :
                order.getState() == 1 ? ToolUtils.getStringRes(context, R.string.alr_order) :
                        order.getState() == 2 ? ToolUtils.getStringRes(context, R.string.in_production) :
                                order.getState() == 3 ? ToolUtils.getStringRes(context, R.string.in_transit) :
                                        order.getState() == 4 ? ToolUtils.getStringRes(context, R.string.in_pouring) :
                                                order.getState() == 5 ? ToolUtils.getStringRes(context, R.string.alr_complete) :
                                                        order.getState() == 6 ? ToolUtils.getStringRes(context, R.string.reject) :
                                                                order.getState() == 7 ? ToolUtils.getStringRes(context, R.string.to_void) :
                                                                        order.getState() == 8 ? ToolUtils.getStringRes(context, R.string.remove) : ToolUtils.getStringRes(context, R.string.abnormal);
        holder.statusText.setText(state);
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    public class TransportOrderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView serialText;
        public AppCompatTextView mechanicalCodeText;
        public AppCompatTextView volumeText;
        public AppCompatTextView unitText;
        public AppCompatTextView statusText;
        public TransportOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            // View ids differ from field names: the mechanical code goes to tv_driver_number and
            // the volume to tv_number.
            serialText = itemView.findViewById(R.id.tv_id);
            mechanicalCodeText = itemView.findViewById(R.id.tv_driver_number);
            volumeText = itemView.findViewById(R.id.tv_number);
            unitText = itemView.findViewById(R.id.tv_unit);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    public void setOrders(List<RoadTransportOrderInfo> orders) {
        this.orders = orders;
        // With a non-Activity context the list is still replaced, but no refresh is posted.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(() -> refresh());
        }
    }

    private void refresh() {
        // A full refresh: every visible row is rebound from the new list.
        notifyDataSetChanged();
    }

}
