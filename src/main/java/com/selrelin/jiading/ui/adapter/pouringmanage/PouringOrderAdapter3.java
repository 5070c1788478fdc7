/*
 * Binds a list of pouring orders into a RecyclerView, using one of two row layouts for the whole
 * list based on the Status given at construction. UN_FINISH uses the unfinished layout and holder,
 * and any other status uses the finished ones. onCreateViewHolder and onBindViewHolder branch on
 * the same status field, so the cast in binding always matches the holder that was created. Each
 * bound row forwards button taps to a single OnOrderActionListener as the row's position. Taps are
 * dropped while no listener is set.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

public class PouringOrderAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is never reassigned after construction, which keeps onCreateViewHolder and
     * onBindViewHolder in agreement about which holder type each row uses.
     */
    private Status status;
    /**
     * The caller's list is held by reference rather than copied. Changes the caller makes to it
     * show up once a notify method runs.
     */
    private List<PouringOrder> orders;
    private OnOrderActionListener listener;

    public PouringOrderAdapter3(Context context, Status status, List<PouringOrder> orders) {
        this.context = context;
        this.status = status;
        // A null list becomes a new empty list, so getItemCount and get never meet null. The
        // caller then has no reference to that private list.
        if (orders == null) {
            this.orders = new ArrayList<>();
        } else {
            this.orders = orders;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here. Every row gets the layout chosen by status.
        if (status == Status.UN_FINISH) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_road_tester_mix_un_finish_item, parent, false);
            return new PouringOrderAdapter3.UnFinishedOrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_road_tester_mix_finish_item, parent, false);
            return new PouringOrderAdapter3.FinishedOrderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is copied into a final local so the anonymous listeners below can capture
        // it. A tap reports the index from this bind until the row is bound again.
        final int finalPos = position;
        PouringOrder order = orders.get(position);
        if (status == Status.UN_FINISH) {
            final UnFinishedOrderViewHolder holder1 = (UnFinishedOrderViewHolder) holder;
            holder1.taskNameView.setText(order.getEngineeringShortName());
            holder1.pileNumberItem.setValue(order.getCenterStump());
            holder1.designSlumpItem.setValue(order.getConcreteSlump());
            // Slump is written but then hidden, so unfinished rows never show it.
            holder1.designSlumpItem.setVisibility(View.GONE);
            // The plan volume gets a cubic-metre suffix by string concatenation, so a value that
            // prints as 12.5 shows as "12.5m³".
            holder1.planCapacityItem.setValue(order.getPlanConcrete() + "m³");
            holder1.concreteMarkItem.setValue(order.getConcreteDesignMark());
            holder1.techNameItem.setValue(order.getTechName());
            holder1.receiveTimeItem.setValue(order.getUpdateTime());

            // The row number is one-based: position 0 shows "1".
            holder1.numberView.setText((position + 1) + "");
            holder1.dividerView.setVisibility(View.VISIBLE);
            holder1.mergedView.setVisibility(View.GONE);//合并按钮
            holder1.nameButton.setVisibility(View.GONE);
            holder1.mixRateView.setVisibility(View.GONE);
            // Merged orders show both the merge tag and the status area, and other orders hide
            // both. Both branches set both views because a recycled holder may still carry the
            // other state.
            if (order.isMergeState()) {
                holder1.mergedView.setVisibility(View.VISIBLE);
                holder1.statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.mergedView.setVisibility(View.GONE);
                holder1.statusLayout.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, and each one reads the listener field at tap
            // time. A listener set after binding therefore still receives taps.
            holder1.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(finalPos);
                    }
                }
            });

            // A tap on the merge tag is reported through onMergeClick with this row's position.
            holder1.mergedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMergeClick(finalPos);
                    }
                }
            });

            // The name button reports the same onMergeClick as the merge tag. It was set GONE
            // above, and a GONE view receives no taps.
            holder1.nameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMergeClick(finalPos);
                    }
                }
            });
        } else {
            // The same text fields are filled as for unfinished rows. Here the slump item stays
            // visible because this branch never hides it.
            final FinishedOrderViewHolder holder1 = (FinishedOrderViewHolder) holder;
            holder1.taskNameView.setText(order.getEngineeringShortName());
            holder1.pileNumberItem.setValue(order.getCenterStump());
            holder1.planCapacityItem.setValue(order.getPlanConcrete() + "m³");
            holder1.designSlumpItem.setValue(order.getConcreteSlump());
            holder1.concreteMarkItem.setValue(order.getConcreteDesignMark());
            holder1.receiveTimeItem.setValue(order.getUpdateTime());
            holder1.techNameItem.setValue(order.getTechName());

            // Finished rows always show the divider line, the status text and the mix rate view.
            holder1.lineView.setVisibility(View.VISIBLE);
            holder1.statusView.setVisibility(View.VISIBLE);
            holder1.mixRateView.setVisibility(View.VISIBLE);
            // Unlike unfinished rows, the status area stays visible whether or not the order is
            // merged. Only the merge tag follows isMergeState.
            if (order.isMergeState()) {
                holder1.mergedView.setVisibility(View.VISIBLE);
                holder1.statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.mergedView.setVisibility(View.GONE);
                holder1.statusLayout.setVisibility(View.VISIBLE);
            }

            // The status text prefers the current execution step. It falls back to the state name
            // when the step is null or "".
            if (order.getNowExecStep() == null || "".equals(order.getNowExecStep())) {
                holder1.statusView.setText(order.getStateName());
            } else {
                holder1.statusView.setText(order.getNowExecStep());
            }

            // A mix rate id of 0 shows the disabled check icon at the right of the text, and any
            // other id shows the checked icon. setBounds is needed because setCompoundDrawables
            // draws with the drawable's own bounds. Here that is left 4dp, right 20dp and bottom
            // 16dp, giving a 16dp by 16dp icon.
            if (order.getConstMixRateId() == 0) {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder1.mixRateView.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder1.mixRateView.setCompoundDrawables(null, null, drawable, null);
            }

            holder1.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(finalPos);
                    }
                }
            });

            // Tapping the mix rate view reports onSelectClick. Only finished rows wire this, since
            // unfinished rows keep that view GONE.
            holder1.mixRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSelectClick(finalPos);
                    }

                }
            });

            // The merge tag on finished rows reports onMergeClick, as on unfinished rows.
            holder1.mergedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMergeClick(finalPos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * This replaces any earlier listener. Passing null turns every tap into a no-op, because each
     * click handler checks for null.
     */
    public void setOnItemClickListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the finished row's views, found by id once when the holder is created so binding does
     * no lookups. It uses the same ids as the unfinished holder plus tv_status.
     */
    class FinishedOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private AutoLinefeedTextView taskNameView;
        private ItemView pileNumberItem;
        private ItemView planCapacityItem;
        private ItemView concreteMarkItem;
        private ItemView designSlumpItem;
        private ItemView techNameItem;
        private ItemView receiveTimeItem;
        private AppCompatTextView mixRateView;
        private IconButton nameButton;
        private LinearLayout statusLayout;
        private LineView lineView;
        private AppCompatTextView mergedView;
        private AppCompatTextView statusView;
        private IconButton moreButton;

        public FinishedOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            planCapacityItem = itemView.findViewById(R.id.item_plan_capacity);
            concreteMarkItem = itemView.findViewById(R.id.item_concrete_mark);
            designSlumpItem = itemView.findViewById(R.id.item_design_slump);
            techNameItem = itemView.findViewById(R.id.item_tech_name);
            receiveTimeItem = itemView.findViewById(R.id.item_receive_time);
            mixRateView = itemView.findViewById(R.id.tv_mix_rate);
            nameButton = itemView.findViewById(R.id.btn_name);
            statusLayout = itemView.findViewById(R.id.layout_status);
            lineView = itemView.findViewById(R.id.line);
            mergedView = itemView.findViewById(R.id.tv_merged);
            statusView = itemView.findViewById(R.id.tv_status);
            moreButton = itemView.findViewById(R.id.btn_more);

        }
    }


    /**
     * Caches the unfinished row's views. The view with id line is held as dividerView, and there
     * is no status text view.
     */
    class UnFinishedOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView;
        private AutoLinefeedTextView taskNameView;
        private ItemView pileNumberItem;
        private ItemView planCapacityItem;
        private ItemView concreteMarkItem;
        private ItemView designSlumpItem;
        private ItemView techNameItem;
        private ItemView receiveTimeItem;
        private AppCompatTextView mixRateView;
        private IconButton nameButton;
        private LinearLayout statusLayout;
        private LineView dividerView;
        private AppCompatTextView mergedView;
        private IconButton moreButton;

        public UnFinishedOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            planCapacityItem = itemView.findViewById(R.id.item_plan_capacity);
            concreteMarkItem = itemView.findViewById(R.id.item_concrete_mark);
            designSlumpItem = itemView.findViewById(R.id.item_design_slump);
            techNameItem = itemView.findViewById(R.id.item_tech_name);
            receiveTimeItem = itemView.findViewById(R.id.item_receive_time);
            mixRateView = itemView.findViewById(R.id.tv_mix_rate);
            nameButton = itemView.findViewById(R.id.btn_name);
            statusLayout = itemView.findViewById(R.id.layout_status);
            dividerView = itemView.findViewById(R.id.line);
            mergedView = itemView.findViewById(R.id.tv_merged);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Callbacks receive the adapter position captured at bind time. onMergeClick can come from the
     * merge tag or the name button, while onSelectClick comes only from finished rows.
     */
    public interface OnOrderActionListener {
        void onItemClick(int position);

        void onSelectClick(int position);

        void onMergeClick(int position);
    }
}
