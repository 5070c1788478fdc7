/*
 * Lists pouring orders in one of two card styles, chosen once by the Status passed to the
 * constructor: UN_FINISH gets UnfinishedViewHolder, and every other status gets
 * FinishedViewHolder. onCreateViewHolder and onBindViewHolder test the same status field, so the
 * cast in onBindViewHolder matches the holder that was inflated; the view type argument is not
 * used. Binding copies PouringOrder fields into ItemView rows, sets which parts of the card are
 * visible, and wires clicks to the single OrderClickListener, which receives the row position.
 * Finished cards also show a status text and a mix-rate icon and can report mix-rate clicks;
 * unfinished cards hide both.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

public class PouringOrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Fixed for the adapter's lifetime; there is no setter, so showing another status needs a new
     * adapter.
     */
    private Status status;
    private List<PouringOrder> orders;

    private OrderClickListener clickListener;

    /**
     * A null list becomes an empty one; a non-null list is kept by reference, not copied.
     */
    public PouringOrderAdapter2(Context context, Status status, List<PouringOrder> orders){
        this.context = context;
        this.status = status;
        if (orders == null){
            this.orders = new ArrayList<>();
        } else {
            this.orders = orders;
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row of one adapter uses the same layout, because the choice depends on the
        // adapter-wide status, not on the row.
        if (status == Status.UN_FINISH){
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_rate_un_finish_item, parent, false);
            return new UnfinishedViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_rate_finish_item, parent, false);
            return new FinishedViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PouringOrder order = orders.get(position);

        if (status == Status.UN_FINISH){
            UnfinishedViewHolder unfinishedViewHolder = (UnfinishedViewHolder) holder;
            unfinishedViewHolder.taskNameView.setText(order.getEngineeringShortName());

            unfinishedViewHolder.pileNumberItem.setValue(order.getCenterStump());
            unfinishedViewHolder.designSlumpItem.setValue(order.getConcreteSlump());
            // The slump value is still set, but its row is hidden on unfinished cards.
            unfinishedViewHolder.designSlumpItem.setVisibility(View.GONE);
            // The "m³" unit is string-concatenated onto whatever getPlanConcrete returns.
            unfinishedViewHolder.planCapacityItem.setValue(order.getPlanConcrete()+"m³");
            unfinishedViewHolder.concreteMarkItem.setValue(order.getConcreteDesignMark());
            unfinishedViewHolder.techNameItem.setValue(order.getTechName());
            // The received-time row shows the order's update time.
            unfinishedViewHolder.receiveTimeItem.setValue(order.getUpdateTime());
            unfinishedViewHolder.planDateItem.setValue(order.getWorkBeginTime());

            unfinishedViewHolder.lineView.setVisibility(View.VISIBLE);
            // Unfinished cards never show the status text or the mix-rate view.
            unfinishedViewHolder.statusView.setVisibility(View.GONE);
            unfinishedViewHolder.mixRateView.setVisibility(View.GONE);

            // Merged orders show the merged marker and the status area together, and unmerged ones
            // hide both. Both branches set both views because a recycled holder keeps the
            // visibility of its last row.
            if (order.isMergeState()){
                unfinishedViewHolder.mergedView.setVisibility(View.VISIBLE);
                unfinishedViewHolder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                unfinishedViewHolder.mergedView.setVisibility(View.GONE);
                unfinishedViewHolder.statusLayout.setVisibility(View.GONE);
            }
            unfinishedViewHolder.taskNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onItemClick(position);
                    }
                }
            });

            unfinishedViewHolder.mergedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onMergeClick(position);
                    }
                }
            });

        } else {

            // This cast holds only because onCreateViewHolder made a FinishedViewHolder under the
            // same status test.
            FinishedViewHolder finishedViewHolder = (FinishedViewHolder) holder;
            finishedViewHolder.taskNameView.setText(order.getEngineeringShortName());
            finishedViewHolder.pileNumberItem.setValue(order.getCenterStump());
            // There are three volume rows: design, plan (shown in the concrete capacity row) and
            // finish (shown in the free capacity row), each with "m³" appended.
            finishedViewHolder.designCapacityItem.setValue(order.getDesignConcrete()+"m³");
            finishedViewHolder.designSlumpItem.setValue(order.getConcreteSlump());
            finishedViewHolder.concreteCapacityItem.setValue(order.getPlanConcrete()+"m³");
            finishedViewHolder.concreteMarkItem.setValue(order.getConcreteDesignMark());
            finishedViewHolder.updateTimeItem.setValue(order.getUpdateTime());
            finishedViewHolder.freeCapacityItem.setValue(order.getFinishConcrete()+"m³");
            finishedViewHolder.techNameItem.setValue(order.getTechName());

            finishedViewHolder.lineView.setVisibility(View.VISIBLE);
            finishedViewHolder.statusView.setVisibility(View.VISIBLE);
            finishedViewHolder.mixRateView.setVisibility(View.VISIBLE);
            // Unlike the unfinished card, the status area stays visible here whether or not the
            // order is merged; only the merged marker follows the merge state.
            if (order.isMergeState()){
                finishedViewHolder.mergedView.setVisibility(View.VISIBLE);
                finishedViewHolder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                finishedViewHolder.mergedView.setVisibility(View.GONE);
                finishedViewHolder.statusLayout.setVisibility(View.VISIBLE);
            }

            // The current execution step takes priority, and the state name is shown only when the
            // step is null or empty. For example, an empty step with a state name X shows X.
            if(order.getNowExecStep() == null || "".equals(order.getNowExecStep())){
                finishedViewHolder.statusView.setText(order.getStateName());
            } else {
                finishedViewHolder.statusView.setText(order.getNowExecStep());
            }

            // The mix-rate icon shows whether a mix rate has been assigned
            if (order.getConstMixRateId() == 0){
                // An id of 0 selects the disabled icon; any other id, negatives included, selects
                // the checked one.
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first. Left 4dp, top 0, right 20dp and bottom 16dp give a 16 by 16 dp icon
                // shifted 4dp to the right.
                drawable.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
                finishedViewHolder.mixRateView.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
                drawable.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
                finishedViewHolder.mixRateView.setCompoundDrawables(null, null, drawable, null);
            }
            finishedViewHolder.taskNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onItemClick(position);
                    }
                }
            });

            // Mix-rate clicks come only from finished cards, since the unfinished branch hides
            // this view and never gives it a listener.
            finishedViewHolder.mixRateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onMixRateClick(position);
                    }
                }
            });

            // The listener is set even when the merged view is gone; a gone view receives no taps,
            // so it only fires for merged orders.
            finishedViewHolder.mergedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onMergeClick(position);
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
     * One listener serves all three callbacks, and a later call replaces it.
     */
    public void setOnItemClickListener(OrderClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Every callback gets the adapter position the row had when it was last bound.
     */
    public interface OrderClickListener{
        void onItemClick(int position);
        void onMixRateClick(int position);
        void onMergeClick(int position);
    }

    /**
     * Views are looked up once per inflated card and reused across binds.
     */
    public class FinishedViewHolder extends RecyclerView.ViewHolder{

        public AppCompatTextView taskNameView;

        public ItemView pileNumberItem;
        public ItemView concreteMarkItem;
        public ItemView designCapacityItem;
        public ItemView designSlumpItem;
        public ItemView techNameItem;
        public ItemView concreteCapacityItem;
        public ItemView freeCapacityItem;
        public ItemView updateTimeItem;

        public LineView lineView;
        public AppCompatTextView mergedView;
        public AppCompatTextView statusView;
        public AppCompatTextView mixRateView;
        public LinearLayout statusLayout;
        public IconButton moreButton;

        public FinishedViewHolder(@NonNull View itemView) {
            super(itemView);

            taskNameView = itemView.findViewById(R.id.tv_task_name);

            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            concreteMarkItem = itemView.findViewById(R.id.item_concrete_mark);
            designCapacityItem = itemView.findViewById(R.id.item_design_capacity);
            designSlumpItem  = itemView.findViewById(R.id.item_design_slump);
            techNameItem = itemView.findViewById(R.id.item_tech_name);
            concreteCapacityItem = itemView.findViewById(R.id.item_concrete_capacity);
            freeCapacityItem = itemView.findViewById(R.id.item_free_capacity);
            updateTimeItem = itemView.findViewById(R.id.item_update_time);

            lineView = itemView.findViewById(R.id.line);
            mergedView = itemView.findViewById(R.id.tv_merged);
            statusView = itemView.findViewById(R.id.tv_status);
            mixRateView = itemView.findViewById(R.id.tv_mix_rate);
            statusLayout = itemView.findViewById(R.id.layout_status);
            moreButton = itemView.findViewById(R.id.btn_more);

        }
    }

    /**
     * These fields are private yet read in onBindViewHolder, which Java allows because the holder
     * is nested in the same top-level class.
     */
    public class UnfinishedViewHolder extends RecyclerView.ViewHolder{

        private AppCompatTextView taskNameView;

        private ItemView pileNumberItem;
        private ItemView concreteMarkItem;
        private ItemView techNameItem;
        private ItemView designSlumpItem;

        private ItemView planCapacityItem;
        private ItemView receiveTimeItem;

        private ItemView planDateItem;

        private LineView lineView;
        private AppCompatTextView mergedView;
        private AppCompatTextView statusView;
        private AppCompatTextView mixRateView;

        private LinearLayout statusLayout;
        private IconButton moreButton;

        public UnfinishedViewHolder(@NonNull View itemView) {
            super(itemView);

            taskNameView = itemView.findViewById(R.id.tv_task_name);
            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            concreteMarkItem = itemView.findViewById(R.id.item_concrete_mark);
            techNameItem = itemView.findViewById(R.id.item_tech_name);
            designSlumpItem  = itemView.findViewById(R.id.item_design_slump);
            planCapacityItem = itemView.findViewById(R.id.item_plan_capacity);
            receiveTimeItem = itemView.findViewById(R.id.item_receive_time);
            lineView = itemView.findViewById(R.id.line);
            mergedView = itemView.findViewById(R.id.tv_merged);
            statusView = itemView.findViewById(R.id.tv_status);
            mixRateView = itemView.findViewById(R.id.tv_mix_rate);
            statusLayout = itemView.findViewById(R.id.layout_status);
            moreButton = itemView.findViewById(R.id.btn_more);
            planDateItem = itemView.findViewById(R.id.item_plan_date);
        }
    }
}
