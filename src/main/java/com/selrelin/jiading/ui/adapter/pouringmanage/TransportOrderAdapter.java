/*
 * Lists transport orders as cards. Each card shows the load size, the vehicle code with its
 * capacity, the status and the production line name. Each card also has push, more and edit
 * buttons, whose taps go to an optional listener with the row position. The list starts empty and
 * is replaced wholesale through setOrders. View types come from each order's Type ordinal, but
 * every type is inflated with the same card layout and only NORMAL orders are bound.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 运输订单列表适配器
 */
public class TransportOrderAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<TransportOrder> orders;
    private OnTransportOrderClickListener listener;

    public TransportOrderAdapter(Activity activity) {
        this.activity = activity;
        // Starts with an empty list so getItemCount returns 0 before setOrders is called.
        orders = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_doing_transport_order_show, parent, false);
        return new TransportOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransportOrder order = orders.get(position);
        // Only NORMAL orders are bound; rows of other types are created with the same layout, but
        // nothing is written to them here.
        if (order.getType() == TransportOrder.Type.NORMAL) {
            TransportOrderAdapter.TransportOrderViewHolder transportOrderViewHolder = (TransportOrderAdapter.TransportOrderViewHolder) holder;
            // Load capacity is trimmed by formatCapacity, whereas the capacity in the car text is
            // appended through plain string concatenation inside parentheses after the mechanical
            // code.
            transportOrderViewHolder.loadSizeView.setText(formatCapacity(order.getLoadCapacity()));
            transportOrderViewHolder.carView.setText(order.getMechanicalCode() + "(" + order.getCapacity() + ")");
            transportOrderViewHolder.statusView.setText(order.getStatus());
            transportOrderViewHolder.productNumberView.setText(order.getProdLineName());
            transportOrderViewHolder.pushButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that AppConfig.isRapidClick reports for this button is dropped before
                    // it reaches the listener. The same check guards the other two buttons.
                    if (AppConfig.isRapidClick(transportOrderViewHolder.pushButton)){
                        return;
                    }
                    if (listener != null) {
                        // The position passed is the one captured at this bind, so it matches the
                        // list only until rows shift without being rebound.
                        listener.onPushClick(position);
                    }
                }
            });
            transportOrderViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.isRapidClick(transportOrderViewHolder.moreButton)){
                        return;
                    }
                    if (listener != null) {
                        listener.onMoreClick(position);
                    }
                }
            });
            transportOrderViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.isRapidClick(transportOrderViewHolder.editButton)){
                        return;
                    }
                    if (listener != null) {
                        listener.onEditClick(position);
                    }
                }
            });
            // This branch sets visibility case by case. With no production line for the user, only
            // More is made visible. For an order on the user's own line in state 2, Push is made
            // visible, and Edit only when isCd and isGd are both 0. Every other case makes only
            // More visible.
            if (UserInfo.getInstance().getProdLine() == null) {
                transportOrderViewHolder.pushButton.setVisibility(View.GONE);
                transportOrderViewHolder.editButton.setVisibility(View.GONE);
                transportOrderViewHolder.moreButton.setVisibility(View.VISIBLE);
            } else if (order.getProdLine() == UserInfo.getInstance().getProdLine().getProdLineId()) {
                if (order.getState() == 2) {
                    transportOrderViewHolder.pushButton.setVisibility(View.VISIBLE);
                    if (order.getIsCd() == 0 && order.getIsGd() == 0) {
                        transportOrderViewHolder.editButton.setVisibility(View.VISIBLE);
                    } else {
                        transportOrderViewHolder.editButton.setVisibility(View.GONE);
                    }
                    transportOrderViewHolder.moreButton.setVisibility(View.GONE);
                } else {
                    transportOrderViewHolder.pushButton.setVisibility(View.GONE);
                    transportOrderViewHolder.editButton.setVisibility(View.GONE);
                    transportOrderViewHolder.moreButton.setVisibility(View.VISIBLE);
                }
            } else {
                transportOrderViewHolder.pushButton.setVisibility(View.GONE);
                transportOrderViewHolder.editButton.setVisibility(View.GONE);
                transportOrderViewHolder.moreButton.setVisibility(View.VISIBLE);
            }
            transportOrderViewHolder.editButton.setVisibility(View.GONE);
            transportOrderViewHolder.moreButton.setVisibility(View.GONE);
            transportOrderViewHolder.pushButton.setVisibility(View.GONE);


        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the enum ordinal, so each Type constant is its own view type, though
        // onCreateViewHolder ignores it.
        return orders.get(position).getType().ordinal();
    }

    public class TransportOrderViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView loadSizeView;
        public AppCompatTextView carView;
        public AppCompatTextView statusView;
        public LinearLayout itemLayout;
        private AppCompatTextView productNumberView;

        public IconButton moreButton;
        public IconButton pushButton;
        public IconButton editButton;

        public TransportOrderViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.btn_more);
            pushButton = itemView.findViewById(R.id.btn_push);
            editButton = itemView.findViewById(R.id.btn_edit);
            loadSizeView = itemView.findViewById(R.id.tv_transport_size);
            carView = itemView.findViewById(R.id.tv_car);
            statusView = itemView.findViewById(R.id.tv_status);
            itemLayout = itemView.findViewById(R.id.layout_item);
            productNumberView = itemView.findViewById(R.id.tv_product_number);
        }
    }

    public String formatCapacity(float capacity) {
        // Rounds to two decimals with the default locale, then drops the fraction when it reads
        // .00: 3.0 gives "3", 3.5 stays "3.50", and 2.996 rounds to "3.00" and becomes "3". The
        // check looks for a period, so it only trims when the locale writes one.
        String result = String.format("%.2f", capacity);
        if (result.contains(".00"))
            result = result.substring(0, result.indexOf("."));
        return result;
    }

    public void setOrders(List<TransportOrder> orders) {
        // Keeps the caller's list itself and calls no notify method, so the caller must refresh
        // the adapter for the change to show; a null list would make getItemCount throw.
        this.orders = orders;
    }

    public interface OnTransportOrderClickListener {

        void onPushClick(int position);

        void onMoreClick(int position);

        void onEditClick(int position);
    }

    /**
     * The listener is read at tap time, so it can be set after binding; taps are dropped while it
     * is null.
     */
    public void setOnItemClickListener(OnTransportOrderClickListener listener) {
        this.listener = listener;
    }
}
