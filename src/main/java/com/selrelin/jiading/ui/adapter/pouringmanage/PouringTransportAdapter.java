/*
 * Shows pouring transports as rows, each holding a nested RecyclerView of its transport orders. A
 * row shows the surplus, exceeded or tail-plate volume, the plan date and volume, and a mix rate
 * check icon. Taps on its buttons go to one OnTransportActionListener. Each holder builds its own
 * TransportOrderAdapter once, and binding swaps in the row's order list. Nested taps are relayed
 * with both the outer row position and the inner order position.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.selrelin.jiading.model.management.PouringTransport;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class PouringTransportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The list is stored as given with no null check, so getItemCount needs a non-null list.
     */
    private List<PouringTransport> transports;
    private OnTransportActionListener listener;

    public PouringTransportAdapter(Activity activity, List<PouringTransport> transports) {
        this.activity = activity;
        this.transports = transports;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the activity rather than the parent's context.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_doing_transport, parent, false);
        return new TransportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PouringTransport transport = transports.get(position);
        TransportViewHolder holder1 = (TransportViewHolder) holder;
        // The shown number comes from the transport's sort value, not from its adapter position.
        holder1.numberView.setText(Integer.toString(transport.getSort()));
        holder1.titleView.setText(transport.getEngineeringShortName());
        holder1.designInfoView.setText(transport.getConcreteDesignMark() + "/" + NumberUtils.formatNumber(transport.getPlanConcrete()) + "m³");
        holder1.designInfoView.setText(transport.getConcreteDesignMark() + "/" + NumberUtils.formatNumber(transport.getPlanConcrete()) + "m³");
        // The remainder is plan minus used, so a plan of 10 with 12 used gives -2.
        float surplusTransport = transport.getPlanConcrete() - transport.getUseConcrete();
        // A last volume at or below 0.00001 counts as none, so tiny float values also fall here. A
        // negative remainder is then labelled exceeded with its sign flipped (-2 shows "2m³").
        // Zero or more is labelled surplus.
        if (transport.getLastVolume() <= 0.00001f) {
            if (surplusTransport < 0) {
                holder1.remainLabelView.setText(ToolUtils.getStringRes(activity, R.string.exceed));
                holder1.remainValueView.setText(NumberUtils.formatNumber(0 - surplusTransport) + "m³");
            } else {
                holder1.remainLabelView.setText(ToolUtils.getStringRes(activity, R.string.surplus));
                holder1.remainValueView.setText(NumberUtils.formatNumber(surplusTransport) + "m³");
            }
        } else {
            // A positive last volume replaces the remainder display with the tail plate volume.
            holder1.remainLabelView.setText(ToolUtils.getStringRes(activity, R.string.tail_plate));
            holder1.remainValueView.setText(NumberUtils.formatNumber(transport.getLastVolume()) + "m³");
        }

        holder1.planDateItem.setValue(transport.getWorkBeginTime());
        // The plan volume is shown here by plain concatenation, unlike the formatNumber values
        // above.
        holder1.realCapacityItem.setValue(transport.getPlanConcrete() + "m³");

        // A mix rate id of 0 shows the disabled check icon and any other id shows the checked one.
        // The explicit bounds make a 16dp by 16dp icon offset 4dp, which setCompoundDrawables
        // requires.
        if (transport.getConstMixRateId() == 0) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_disable_checked);
            drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
            holder1.pouringRateView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_checked);
            drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
            holder1.pouringRateView.setCompoundDrawables(null, null, drawable, null);
        }

        // The listeners capture position from this bind, so a tap reports that index until the row
        // is rebound.
        holder1.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });

        holder1.addPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddPlanClick(position);
                }
            }
        });

        holder1.pouringRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRateClick(position);
                }
            }
        });

        // The order list is kept on the holder and is also what the nested adapter receives below.
        holder1.transportOrders = transport.getTransportOrders();
        // A null or empty order list shows the no-data text, hides the nested list and returns
        // early. The nested adapter then keeps the list and listener from an earlier bind, while
        // its recycler stays GONE.
        if (holder1.transportOrders != null && holder1.transportOrders.size() != 0) {
            holder1.noDataView.setVisibility(View.GONE);
            holder1.ordersRecycler.setVisibility(View.VISIBLE);
        } else {
            holder1.noDataView.setVisibility(View.VISIBLE);
            holder1.ordersRecycler.setVisibility(View.GONE);
            return;
        }

        // The nested listener is replaced on each bind so nested taps carry this row's position.
        // Edit taps are ignored.
        holder1.orderAdapter.setOnItemClickListener(new TransportOrderAdapter.OnTransportOrderClickListener() {
            @Override
            public void onEditClick(int orderPosition) {

            }

            @Override
            public void onMoreClick(int orderPosition) {
                if (listener != null) {
                    // A nested more tap is reported with the outer row position first and the
                    // order position second.
                    listener.onOrderMoreClick(position, orderPosition);
                }
            }

            @Override
            public void onPushClick(int orderPosition) {
                if (listener != null) {
                    // A nested push tap is reported to the outer listener as onOrderClick, with
                    // the same two positions.
                    listener.onOrderClick(position, orderPosition);
                }

            }
        });

        holder1.orderAdapter.setOrders(holder1.transportOrders);
        // notifyDataSetChanged redraws every nested row for the list just handed over.
        holder1.orderAdapter.notifyDataSetChanged();


    }

    @Override
    public int getItemCount() {
        // The count is the size of the transports list, which must be non-null.
        return transports.size();
    }

    public void setOnItemClickListener(OnTransportActionListener listener) {
        this.listener = listener;
    }

    /**
     * Built once per recycled row view. The constructor sets up the nested list's layout manager,
     * animator, divider decoration and adapter, so binding only changes data.
     */
    public class TransportViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView numberView;
        public AppCompatTextView titleView;
        public IconButton moreButton;
        public AppCompatTextView designInfoView;
        public AppCompatTextView remainLabelView;
        public AppCompatTextView remainValueView;
        public AppCompatTextView verticalLineView;
        public IconButton selectCarButton;
        public IconButton addPlanButton;
        public LinearLayout titleLayout;
        public AppCompatTextView dividerView, noDataView;
        public RecyclerView ordersRecycler;
        public TransportOrderAdapter orderAdapter;
        public ItemView planDateItem;
        public ItemView realCapacityItem;
        private AppCompatTextView pouringRateView;
        public List<TransportOrder> transportOrders;

        public TransportViewHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.tv_number);
            titleView = view.findViewById(R.id.tv_title);
            moreButton = view.findViewById(R.id.btn_more);
            designInfoView = view.findViewById(R.id.tv_design_info);
            remainLabelView = view.findViewById(R.id.tv_remain_label);
            remainValueView = view.findViewById(R.id.tv_remain_value);
            verticalLineView = view.findViewById(R.id.line_v);
            selectCarButton = view.findViewById(R.id.btn_select_car);
            addPlanButton = view.findViewById(R.id.btn_add_plan);
            titleLayout = view.findViewById(R.id.layout_title);
            dividerView = view.findViewById(R.id.line);
            noDataView = view.findViewById(R.id.tv_no_data);
            ordersRecycler = view.findViewById(R.id.rv_list);
            // Each holder owns its own nested adapter, so rows never share one order adapter.
            orderAdapter = new TransportOrderAdapter(activity);
            planDateItem = view.findViewById(R.id.item_plan_date);
            pouringRateView = view.findViewById(R.id.tv_pouring_rate);
            realCapacityItem = view.findViewById(R.id.item_real_capacity);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            ordersRecycler.setLayoutManager(layoutManager);
            ordersRecycler.setItemAnimator(new DefaultItemAnimator());
            ordersRecycler.addItemDecoration(new DividerItemDecoration(activity, 0,
                    ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
            ordersRecycler.setAdapter(orderAdapter);
        }
    }

    /**
     * Row-level callbacks get the outer position. The order callbacks add the position within that
     * row's nested list.
     */
    public interface OnTransportActionListener {
        void onMoreClick(int position);

        void onAddPlanClick(int position);

        void onRateClick(int position);

        void onOrderMoreClick(int position, int orderPosition);

        void onOrderClick(int position, int orderPosition);
    }
}
