/*
 * Lists change orders beneath one header row that describes the pouring order passed to the
 * constructor. Position 0 uses view type 1 and the header layout, and each later position maps to
 * changeOrders at position minus one. The item count is therefore the list size plus one, and the
 * header still shows when there are no change orders. Each change-order row shows vehicle, driver
 * and load, id, design mark, production start time, a state label and a one-based number. A tap on
 * its menu text reports the list index to OnChangeOrderListener.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringChangeOrder;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

public class PouringChangeOrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PouringChangeOrder.ChangeOrderList> changeOrders;
    /**
     * Source of every header field. It is set once in the constructor and read on each header
     * bind, so it must not be null once the header is bound.
     */
    private PouringOrder order;
    private OnChangeOrderListener listener;

    public PouringChangeOrderAdapter2(Context context,
                                      List<PouringChangeOrder.ChangeOrderList> changeOrders,
                                      PouringOrder order) {
        this.context = context;
        this.order = order;
        // A null list becomes an empty one, so getItemCount and the index lookup still work and
        // the adapter shows a single header row.
        if (changeOrders == null) {
            this.changeOrders = new ArrayList<>();
        } else {
            this.changeOrders = changeOrders;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 1 comes only from getItemViewType for position 0. Any other type, including the
        // default 0, gets a change-order row.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_change_order_list_head, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_change_order_list, parent, false);
            viewHolder = new ChangeOrderViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.engineeringNameItem.setValue(order.getEngineeringShortName());
            headerHolder.pileNumberItem.setValue(order.getCenterStump());
            headerHolder.concreteCodeItem.setValue(order.getConcreteDesignMark());
            headerHolder.designCapacityItem.setValue(order.getConcreteSlump());
            // Negative free concrete is shown as the exceed string followed by its absolute value.
            // For example, -2.5 becomes the exceed text, then 2.5 run through formatDecimal, then
            // m³. Zero or more is shown formatted, with the unit.
            if (order.getFreeConcrete() < 0) {
                headerHolder.designStrengthItem.setValue(ToolUtils.getStringRes(context, R.string.exceed) + NumberUtils.formatDecimal(Math.abs(order.getFreeConcrete())) + "m³");
            } else {
                headerHolder.designStrengthItem.setValue(NumberUtils.formatDecimal(order.getFreeConcrete()) + "m³");
            }


            headerHolder.mixingPlantItem.setValue(order.getMixingStationName());
        } else {
            // Position 0 is the header, so list entries are shifted by one
            PouringChangeOrder.ChangeOrderList changeOrder = changeOrders.get(position - 1);
            ChangeOrderViewHolder viewHolder = (ChangeOrderViewHolder) holder;
            // The title is built as car code, the real name in parentheses, a dash, then the car
            // load, with the load joined unformatted.
            viewHolder.taskNameView.setText(changeOrder.getCarCode() + "(" + changeOrder.getRealName() + ")" + " - " + changeOrder.getCarLoad());
            viewHolder.pileNumberItem.setValue(changeOrder.getId());
            viewHolder.concreteMarkItem.setValue(changeOrder.getConcreteDesignMark());
            viewHolder.designCapacityItem.setValue(changeOrder.getProdBeginTime());

            // The state strings "0" to "6" each pick one of seven label resources. equals is
            // called on the literal, so a null state matches no branch. A state with no match sets
            // no label text in this bind.
            if ("0".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.wait_order));
            } else if ("1".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.alr_order));
            } else if ("2".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.in_production));
            } else if ("3".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.in_transit));
            } else if ("4".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.in_pouring));
            } else if ("5".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.alr_complete));
            } else if ("6".equals(changeOrder.getState())) {
                viewHolder.orderStateView.setText(ToolUtils.getStringRes(context, R.string.reject));
            }

            // A change-order row always has a position of at least 1, so this test passes and the
            // number shown is one-based. For example, position 3 shows 3 for changeOrders index 2.
            if (position - 1 >= 0) {
                viewHolder.numberView.setText((position) + "");
            }

            viewHolder.concreteMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the index into changeOrders, not the adapter position. The listener
                    // is called directly, so setOnItemClickListener must be called before any menu
                    // tap.
                    listener.onChangeOrder(position - 1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header. All others fall back to the superclass default
        // type, 0.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the header row.
        return changeOrders.size() + 1;
    }

    public void setOnItemClickListener(OnChangeOrderListener listener) {
        this.listener = listener;
    }

    public interface OnChangeOrderListener {
        void onChangeOrder(int position);
    }

    /**
     * Its fields are package-private and are found once from the header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ItemView engineeringNameItem;
        ItemView pileNumberItem;
        ItemView concreteCodeItem;
        ItemView designCapacityItem;
        ItemView designStrengthItem;
        ItemView mixingPlantItem;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            engineeringNameItem = itemView.findViewById(R.id.item_engineering_name);
            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            concreteCodeItem = itemView.findViewById(R.id.item_concrete_code);
            designCapacityItem = itemView.findViewById(R.id.item_design_capacity);
            designStrengthItem = itemView.findViewById(R.id.item_design_strength);
            mixingPlantItem = itemView.findViewById(R.id.item_mixing_plant);
        }
    }

    public class ChangeOrderViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView numberView;
        private AppCompatTextView concreteMenuView;
        private AppCompatTextView taskNameView;
        private ItemView pileNumberItem;
        private ItemView concreteMarkItem;
        private ItemView designCapacityItem;
        private AppCompatTextView orderStateView;

        public ChangeOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            concreteMenuView = itemView.findViewById(R.id.tv_concrete_munu);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            concreteMarkItem = itemView.findViewById(R.id.item_concrete_mark);
            designCapacityItem = itemView.findViewById(R.id.item_design_capacity);
            orderStateView = itemView.findViewById(R.id.tv_order_state);
        }
    }
}
