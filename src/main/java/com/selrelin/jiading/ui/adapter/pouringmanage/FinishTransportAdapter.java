/*
 * Binds one card per pouring transport record, showing its sort number, project name, design mark
 * and volume, planned volume, start time, used volume and an optional finish time. Each card holds
 * its own nested list of transport orders. The view holder creates a TransportOrderAdapter2 for
 * that list once, and every bind passes it the record's orders. Taps on the rate text or the more
 * button go to a single OnTransportClickListener as the bound position. Nothing is sent until a
 * listener is set.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringTransport;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class FinishTransportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Backing list, kept as passed in and not copied. It must not be null because getItemCount
     * reads its size directly, and changes made to it only show after the owner calls a notify
     * method.
     */
    private List<PouringTransport> transports;
    /**
     * Optional. The click handlers read it at tap time, so it can be set before or after rows are
     * bound.
     */
    private OnTransportClickListener listener;

    public FinishTransportAdapter(Activity activity, List<PouringTransport> transports) {
        this.activity = activity;
        this.transports = transports;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_finish_transport, parent, false);
        return new TransportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every field and visibility is set again on each bind, in both branches, because a
        // recycled holder still carries the values of the record it showed before.
        PouringTransport transport = transports.get(position);
        TransportViewHolder viewHolder = (TransportViewHolder) holder;
        // Integer.toString is needed here, because passing the int straight to setText would treat
        // it as a string resource id.
        viewHolder.numberView.setText(Integer.toString(transport.getSort()));
        viewHolder.titleView.setText(transport.getEngineeringShortName());
        // The mark and the formatted design volume are joined with a slash, then the cubic-metre
        // unit is added.
        viewHolder.designInfoView.setText(transport.getConcreteDesignMark() + "/" + NumberUtils.formatDecimal(transport.getDesignConcrete()) + "m³");
        // The label text comes from the planned string resource plus a colon, and the value next
        // to it is the plan volume.
        viewHolder.remainLabel.setText(ToolUtils.getStringRes(activity, R.string.planed) + ":");
        viewHolder.remainValue.setText(NumberUtils.formatDecimal(transport.getPlanConcrete()) + "m³");
        viewHolder.planDateItem.setValue(transport.getWorkBeginTime());
        // The used volume is joined to the unit as is, without formatDecimal, unlike the other
        // volumes on the card.
        viewHolder.realCapacityItem.setValue(transport.getUseConcrete() + "m³");

        // A null or empty finish time hides the row. Any other value shows it.
        if (transport.getPouringFinishTime() == null || "".equals(transport.getPouringFinishTime())) {
            viewHolder.finishTimeItem.setVisibility(View.GONE);
        }else{
            viewHolder.finishTimeItem.setVisibility(View.VISIBLE);
            // A full 19-character timestamp is shortened to its month-to-minute part
            if((transport.getPouringFinishTime().length() == 19)){
                viewHolder.finishTimeItem.setValue(transport.getPouringFinishTime().substring(5,16));
            }else{
                // A finish time of any length other than 19 is shown unchanged.
                viewHolder.finishTimeItem.setValue(transport.getPouringFinishTime());
            }
        }

        // A mix rate id of zero picks the disabled check icon, and any other id picks the normal
        // one. The icon is drawn to the right of the rate text.
        if (transport.getConstMixRateId() == 0) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_disable_checked);
            // Explicit bounds are required because setCompoundDrawables draws only within the
            // bounds already set on the drawable. Here the icon spans 4dp to 20dp across and 0 to
            // 16dp down, a 16dp square offset 4dp from the text.
            drawable.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
            viewHolder.pouringRateView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_checked);
            drawable.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
            viewHolder.pouringRateView.setCompoundDrawables(null, null, drawable, null);
        }

        // The listener receives the position captured at bind time, the same index used to read
        // transports above.
        viewHolder.pouringRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRateClick(position);
                }
            }
        });

        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });

        // The holder keeps a reference to the orders it shows. A null or empty list shows the
        // no-data text and hides the nested list. Otherwise the nested adapter gets the list and
        // redraws all of it.
        viewHolder.transportOrders = transport.getTransportOrders();
        if (viewHolder.transportOrders == null || viewHolder.transportOrders.size() == 0) {
            viewHolder.noDataView.setVisibility(View.VISIBLE);
            viewHolder.orderList.setVisibility(View.GONE);
        } else {
            viewHolder.noDataView.setVisibility(View.GONE);
            viewHolder.orderList.setVisibility(View.VISIBLE);
            viewHolder.orderAdapter.setOrders(viewHolder.transportOrders);
            viewHolder.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return transports.size();
    }

    /**
     * Registers the one handler that receives both more and rate taps. Passing null stops
     * delivery.
     */
    public void setOnItemClickListener(OnTransportClickListener listener) {
        this.listener = listener;
    }

    public interface OnTransportClickListener {
        void onMoreClick(int position);

        void onRateClick(int position);
    }

    /**
     * Declared as an inner class, not static, so it can read the outer activity when it builds its
     * nested adapter and divider.
     */
    public class TransportViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView numberView;
        public AppCompatTextView titleView;
        public IconButton moreButton;
        public AppCompatTextView designInfoView;
        public AppCompatTextView remainLabel;
        public AppCompatTextView remainValue;
        public AppCompatTextView lineVerticalView;
        public AppCompatTextView lineView;
        public AppCompatTextView noDataView;
        public RecyclerView orderList;
        /**
         * Created once per holder and reused across binds; only the list it displays changes.
         */
        public TransportOrderAdapter2 orderAdapter;
        public List<TransportOrder> transportOrders;
        public ItemView planDateItem;
        public AppCompatTextView pouringRateView;
        public ItemView realCapacityItem;
        public ItemView finishTimeItem;


        public TransportViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            titleView = itemView.findViewById(R.id.tv_title);
            moreButton = itemView.findViewById(R.id.btn_more);
            designInfoView = itemView.findViewById(R.id.tv_design_info);
            remainLabel = itemView.findViewById(R.id.tv_remain_label);
            remainValue = itemView.findViewById(R.id.tv_remain_value);
            lineVerticalView = itemView.findViewById(R.id.line_v);
            lineView = itemView.findViewById(R.id.line);
            noDataView = itemView.findViewById(R.id.tv_no_data);
            orderList = itemView.findViewById(R.id.rv_list);
            planDateItem = itemView.findViewById(R.id.item_plan_date);
            pouringRateView = itemView.findViewById(R.id.tv_pouring_rate);
            realCapacityItem = itemView.findViewById(R.id.item_real_capacity);
            finishTimeItem = itemView.findViewById(R.id.item_finish_time);

            // The nested list is wired up here rather than in onBindViewHolder, so the layout
            // manager, animator, divider and adapter are each set once. Adding the divider on
            // every bind would stack another decoration each time.
            orderAdapter = new TransportOrderAdapter2(activity);
            orderList.setLayoutManager(new LinearLayoutManager(activity));
            orderList.setItemAnimator(new DefaultItemAnimator());
            // The divider is 1dp tall and uses the bgColor colour.
            orderList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            orderList.setAdapter(orderAdapter);
        }
    }
}
