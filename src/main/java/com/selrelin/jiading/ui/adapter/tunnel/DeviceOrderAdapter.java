/*
 * Binds a list of tunnel device orders into item_device_order rows, showing the order number,
 * driver, a state label and the transport volume. The caller supplies the list through setOrders
 * and may set a click listener, and each row tap hands that row's bean to the listener. The
 * context given to the constructor is used only to look up the state label strings.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelDeviceOrderBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class DeviceOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and by getItemCount, which calls size() on it, so it has to be set before
     * the RecyclerView asks for items.
     */
    private List<TunnelDeviceOrderBean> orders;

    public DeviceOrderAdapter(Context context) {
        this.context = context;
    }
    private Context context;
    /**
     * Only replaces the reference and sends no change notification, so any refresh is left to the
     * caller.
     */
    public void setOrders(List<TunnelDeviceOrderBean> orders) {
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TunnelDeviceOrderBean order = orders.get(position);
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        viewHolder.orderNumber.setText(order.getOddNum());
        viewHolder.driverName.setText(order.getDriverName());
        // The state text from getStateText is shown in the view held as loadDistance.
        viewHolder.loadDistance.setText(getStateText(order.getState()));
        // Without a unit the raw volume is shown, so 12.5 gives "12.5"; with a unit it is
        // formatted to three decimals, so 12.5 and "t" give "12.500t".
        if (TextUtils.isEmpty(order.getUnit())) {
            viewHolder.loadValue.setText(order.getTransportVolume() + "");
        } else {
            viewHolder.loadValue.setText(String.format("%.3f%s", order.getTransportVolume(), order.getUnit()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, taps on a row do nothing.
                if (listener != null) {
                    listener.onOrderClick(order);
                }
            }
        });
    }

    /**
     * Maps state 1 to the in-transit string and 2 to the completed string; any other value yields
     * an empty label.
     */
    private String getStateText(int state) {
        String text = "";
        if (state == 1) {
            text = ToolUtils.getStringRes(context, R.string.in_transit);
        } else if (state == 2) {
            text = ToolUtils.getStringRes(context, R.string.alr_complete);
        }
        return text;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumber, driverName, loadValue, loadDistance;
        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.text_order);
            driverName = itemView.findViewById(R.id.text_drive_name);
            loadValue = itemView.findViewById(R.id.text_load_value);
            loadDistance = itemView.findViewById(R.id.text_load_distance);
        }
    }


    private DeviceOrderClickListener listener;

    public interface DeviceOrderClickListener {
        void onOrderClick(TunnelDeviceOrderBean order);
    }

    public void setOnOrderClickListener(DeviceOrderClickListener listener) {
        this.listener = listener;
    }
}
