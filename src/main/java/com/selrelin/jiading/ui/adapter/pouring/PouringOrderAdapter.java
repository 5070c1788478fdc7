/*
 * Lists pouring orders as cards whose visible fields depend on the Status passed at construction.
 * Unplanned orders show their add time, while orders in progress show free capacity, update time,
 * state name and a mix-rate marker. Each row stores its adapter position as a view tag while
 * binding. Taps on the card, the mix-rate text and the select text read that tag and report it to
 * one OrderActionListener. moveItem reorders the backing list in place and rebinds the rows in
 * between, so those tags follow the new order.
 */
package com.selrelin.jiading.ui.adapter.pouring;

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
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PouringOrderAdapter extends RecyclerView.Adapter {

    /**
     * Never null after construction. moveItem reorders this same list, so the caller sees the new
     * order.
     */
    private List<PouringOrder> orders;
    private Context context;
    /**
     * Fixed for the adapter's lifetime; it picks which branch of bindOrderView runs for every row.
     */
    private Status status;

    private boolean editMode = false;
    /**
     * May stay null; each click handler checks it and then does nothing.
     */
    private OrderActionListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        bindOrderView(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createOrderViewHolder(viewGroup, i);
    }

    public PouringOrderAdapter(Context context, Status status, List<PouringOrder> orders) {
        this.context = context;
        this.status = status;

        // A null list becomes an empty one, so getItemCount and moveItem need no null checks.
        if (orders == null) {
            this.orders = new ArrayList<>();
        } else {
            this.orders = orders;
        }

    }

    @NonNull
    public OrderViewHolder createOrderViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the adapter's own context and attachToRoot false. The parent is used only
        // for layout params, and RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_sort_item, viewGroup, false);
        OrderViewHolder orderViewHolder = new OrderViewHolder(view);

        return orderViewHolder;
    }

    public void bindOrderView(@NonNull OrderViewHolder viewHolder, int i) {
        OrderViewHolder holder = viewHolder;

        PouringOrder order = orders.get(i);

        // The sort value is converted to a String first, because setText with a plain int would be
        // read as a string resource id.
        holder.orderNumberText.setText(Integer.toString(order.getSort()));
        holder.taskNameText.setText(order.getEngineeringShortName());
        holder.pileNumberItem.setValue(order.getCenterStump());
        // The unit is appended to the raw value; for example, a plan of 12.5 gives "12.5m³".
        holder.capacityItem.setValue(order.getPlanConcrete() + "m³");
        holder.markItem.setValue(order.getConcreteDesignMark());
        holder.majorPersonItem.setValue(order.getMajorConstPerson());
        holder.majorTeamItem.setValue(order.getMajorConstTeam());
        holder.projectPersonItem.setValue(order.getProjectPerson());
        holder.planDateItem.setValue(order.getWorkBeginTime());

        String startDate = "";
        String overDate = "";
        // Only the first ten characters of each time are kept. A null or shorter value leaves that
        // side empty, so a missing finish time gives "start-" and two missing times give just "-".
        if (order.getBeginTime() != null && order.getBeginTime().length() >= 10) {
            startDate = order.getBeginTime().substring(0, 10);
        }

        if (order.getFinishTime() != null && order.getFinishTime().length() >= 10) {
            overDate = order.getFinishTime().substring(0, 10);
        }

        holder.monthPlanDateItem.setValue(startDate + "-" + overDate);

        // UN_PLAN rows hide the whole progress block and the divider and show only the add time. A
        // tap on the card goes to onItemClick.
        if (status == Status.UN_PLAN) {

            holder.addTimeItem.setVisibility(View.VISIBLE);
            holder.freeCapacityItem.setVisibility(View.GONE);
            holder.updateTimeItem.setVisibility(View.GONE);
            holder.addTimeItem.setValue(order.getAddTime());
            holder.divider.setVisibility(View.GONE);
            holder.mergedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.mixRateText.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.GONE);

            // The position is kept as the view's tag so one method reference can serve every row;
            // the handlers read it back with an int cast.
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(this::onUnplannedItemClick);
        } else if (status == Status.DOING) {

            // In-progress rows swap the add time for free capacity and update time and show the
            // status block with the divider. The merged label stays hidden in both branches.
            holder.addTimeItem.setVisibility(View.GONE);
            holder.freeCapacityItem.setVisibility(View.VISIBLE);
            holder.updateTimeItem.setVisibility(View.VISIBLE);
            holder.updateTimeItem.setValue(order.getUpdateTime());
            // A negative free capacity is shown as the exceed text followed by the formatted
            // absolute value and "m³". For example, -3.5 shows the exceed text, then 3.5 as
            // formatFloat renders it, then "m³".
            if (order.getFreeConcrete() < 0.0F) {
                holder.freeCapacityItem.setValue(ToolUtils.getStringRes(context, R.string.exceed) + NumberUtils.formatFloat(Math.abs(order.getFreeConcrete())) + "m³");
            } else {
                holder.freeCapacityItem.setValue(NumberUtils.formatFloat(order.getFreeConcrete()) + "m³");
            }

            holder.divider.setVisibility(View.VISIBLE);
            holder.mergedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.mixRateText.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);

            holder.statusText.setText(order.getStateName());
            // A mix-rate id of 0 draws the disabled check icon, and any other id draws the normal
            // one. The bounds span 4 to 20 dp across and 0 to 16 dp down, a 16 dp square offset 4
            // dp from the text. setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses
            // only these explicit bounds.
            if (order.getConstMixRateId() == 0) {
                Drawable left = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
                left.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
                holder.mixRateText.setCompoundDrawables(null, null, left, null);
            } else {
                Drawable left = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
                left.setBounds(ToolUtils.dpToPx(4.0F), 0, ToolUtils.dpToPx(20.0F), ToolUtils.dpToPx(16.0F));
                holder.mixRateText.setCompoundDrawables(null, null, left, null);
            }

            // The card and the mix-rate text both carry the position, so each handler can report
            // which order was tapped.
            holder.itemView.setTag(i);
            holder.itemView.setOnClickListener(this::onDoingItemClick);
            holder.mixRateText.setTag(i);
            holder.mixRateText.setOnClickListener(this::onMixRateClick);
        } else if (status == Status.FINISH) {

        }

        // The select text is wired for every status, not only for the two branches above.
        holder.selectText.setTag(i);
        holder.selectText.setOnClickListener(this::onSelectClick);
    }

    /**
     * The two card handlers both forward the tagged position to onItemClick; they differ only in
     * which status branch wires them.
     */
    private void onUnplannedItemClick(View source) {
        // The tag was set in bindOrderView, so it holds the position from this row's last bind.
        int position = (int) source.getTag();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onDoingItemClick(View source) {
        int position = (int) source.getTag();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Reports only taps on the mix-rate text; with no listener set, the tap is dropped.
     */
    private void onMixRateClick(View source) {
        int position = (int) source.getTag();
        if (listener != null) {
            listener.onMixRateClick(position);
        }
    }

    private void onSelectClick(View source) {
        int position = (int) source.getTag();
        if (listener != null) {
            listener.onSelectClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Adjacent swaps shift everything between source and target by one, e.g. moving 1 to 4 in
     * [a,b,c,d,e] gives [a,c,d,e,b]. This matches the remove-and-insert move that notifyItemMoved
     * reports. When source equals target, nothing is swapped. The moved rows are then rebound, so
     * their view tags hold their new positions.
     */
    public void moveItem(int source, int target) {
        // Moving down bubbles the item forward one swap at a time; for example, source 1 and
        // target 3 swap (1,2) then (2,3).
        if (source < target) {
            for (int i = source; i < target; i++) {
                Collections.swap(orders, i, i + 1);
            }
        } else {
            // Moving up bubbles it backward; for example, source 4 and target 1 swap (4,3), (3,2),
            // then (2,1).
            for (int i = source; i > target; i--) {
                Collections.swap(orders, i, i - 1);
            }
        }

        notifyItemMoved(source, target);
        // The range starts at the smaller index and includes both ends. For example, moving 4 to 1
        // rebinds 4 rows starting at position 1.
        notifyItemRangeChanged(Math.min(source, target), Math.abs(target - source) + 1);

    }

    /**
     * Holds the card's views, looked up once for each inflated layout. Every id used here must
     * exist in adapter_pouring_sort_item, or the bind code would dereference null.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView orderNumberText;
        public AppCompatTextView taskNameText;
        public AppCompatTextView selectText;

        public ItemView pileNumberItem;
        public ItemView capacityItem;
        public ItemView markItem;

        private ItemView majorTeamItem;
        private ItemView projectPersonItem;
        private ItemView majorPersonItem;
        private ItemView monthPlanDateItem;
        private ItemView addTimeItem;
        private ItemView planDateItem;
        private ItemView freeCapacityItem;
        private ItemView updateTimeItem;

        public LineView divider;
        public AppCompatTextView mergedText;
        public AppCompatTextView statusText;
        public AppCompatTextView mixRateText;
        public LinearLayout statusLayout;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);

            orderNumberText = itemView.findViewById(R.id.tv_number);
            taskNameText = itemView.findViewById(R.id.tv_task_name);
            selectText = itemView.findViewById(R.id.tv_select);

            pileNumberItem = itemView.findViewById(R.id.item_pile_number);
            capacityItem = itemView.findViewById(R.id.item_concrete_capacity);
            markItem = itemView.findViewById(R.id.item_concrete_mark);
            planDateItem = itemView.findViewById(R.id.item_plan_date);
            addTimeItem = itemView.findViewById(R.id.item_add_time);
            majorTeamItem = itemView.findViewById(R.id.item_major_const_team);
            projectPersonItem = itemView.findViewById(R.id.item_project_person);
            majorPersonItem = itemView.findViewById(R.id.item_major_const_person);
            monthPlanDateItem = itemView.findViewById(R.id.item_month_plan_date);
            freeCapacityItem = itemView.findViewById(R.id.item_free_capacity);
            updateTimeItem = itemView.findViewById(R.id.item_update_time);
            divider = itemView.findViewById(R.id.line);
            mergedText = itemView.findViewById(R.id.tv_merged);
            statusText = itemView.findViewById(R.id.tv_status);
            mixRateText = itemView.findViewById(R.id.tv_mix_rate);
            statusLayout = itemView.findViewById(R.id.layout_status);

        }
    }

    /**
     * One listener serves all three kinds of click; setting a new one replaces the old.
     */
    public void setOnItemClickListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    /**
     * Each position passed here is the adapter position stored in the tapped view's tag at its
     * last bind.
     */
    public interface OrderActionListener {
        void onItemClick(int position);

        void onMixRateClick(int position);

        void onSelectClick(int position);
    }
}
