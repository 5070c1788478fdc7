/*
 * A RecyclerView adapter that serves two modes, chosen once at construction: planned purchases
 * (PlanedPurchaseData) or procurement records (ShouldConcreteProRecord). The showPlaned flag
 * decides which list getItemCount reads and which branch onBindViewHolder takes, so only the list
 * for the current mode affects the display. Each setter replaces its list and redraws all rows. In
 * planned mode a row shows the info and applicant lines, and shows the back and edit buttons only
 * while the review state is 0. In record mode the info and timeout views are hidden. Edit, back
 * and row taps go by position to an optional listener.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.PlanedPurchaseData;
import com.selrelin.jiading.model.materials.ShouldConcreteProRecord;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class ConcreteListAdapter2 extends RecyclerView.Adapter<ConcreteListAdapter2.ConcreteListHolder> {
    private Activity activity;
    /**
     * The flag has no setter, so it stays fixed for the adapter's life.
     */
    private boolean showPlaned;//true 显示计划采购    false 显示采购记录
    private ConcreteListActionListener actionListener;
    private List<PlanedPurchaseData> planedPurchases;
    private List<ShouldConcreteProRecord> records;

    /**
     * To switch modes, build a new adapter with the other flag value.
     */
    public ConcreteListAdapter2(Activity activity, boolean showPlaned) {
        this.activity = activity;
        this.showPlaned = showPlaned;
    }

    @Override
    public ConcreteListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_concrete_list_item, parent, false);
        return new ConcreteListHolder(view);
    }

    @Override
    public void onBindViewHolder(ConcreteListHolder holder, final int position) {
        // In planned mode, visibility is set on each bind rather than left to the layout's
        // defaults.
        if (showPlaned) {
            PlanedPurchaseData planedPurchaseData = planedPurchases.get(position);
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.timeoutView.setVisibility(View.VISIBLE);
            // A reviewState of 0 shows back and edit, and any other value, for example 1, hides
            // them. Both branches are needed: a recycled holder last bound to a state-0 row would
            // otherwise keep its buttons on a row with state 1.
            if (planedPurchaseData.getReviewState() == 0) {
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }
            // The state text is the current step and the review-state text joined by a hyphen. For
            // example, step 3 and the text "pending" give "3-pending".
            holder.stateView.setText(planedPurchaseData.getCurrentStep() + "-" + planedPurchaseData.getReviewStateCn());
            holder.timeView.setText(planedPurchaseData.getApplyTime());
            holder.taskNameView.setText(planedPurchaseData.getProcurementName());
            // The mixing-plant label and the department name are joined with a full-width colon,
            // and the apply-person line below follows the same pattern.
            holder.driverCardView.setText(ToolUtils.getStringRes(activity, R.string.mixing_plant) + "：" + planedPurchaseData.getDeptName());
            holder.timeoutView.setText(ToolUtils.getStringRes(activity, R.string.apply_person) + "：" + planedPurchaseData.getApplyName());
        } else {
            // Record mode reads only records, so planedPurchases plays no part in this branch.
            ShouldConcreteProRecord shouldConcreteProRecord = records.get(position);
            // GONE removes the info block and the timeout line from the row's layout instead of
            // leaving blank space.
            holder.infoLayout.setVisibility(View.GONE);
            holder.timeoutView.setVisibility(View.GONE);
            holder.timeView.setText(shouldConcreteProRecord.getProcureDate());
            holder.taskNameView.setText(shouldConcreteProRecord.getProcurementName());
            holder.driverCardView.setText(ToolUtils.getStringRes(activity, R.string.mixing_plant) + "：" + shouldConcreteProRecord.getDeptName());
        }
        // These handlers are attached in both modes and check the listener when a click happens,
        // so a listener set after binding still receives taps. The position sent is the one
        // captured at bind.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onEditClick(position);
            }
        });
        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onBackClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null)
                    actionListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each mode counts only its own list, and a null or empty list gives zero. For example,
        // with showPlaned true, 5 planned purchases and 10 records, the count is 5.
        if (showPlaned) {
            if (planedPurchases == null || planedPurchases.size() <= 0)
                return 0;
            else
                return planedPurchases.size();
        } else {
            if (records == null || records.size() <= 0)
                return 0;
            else
                return records.size();
        }
    }

    /**
     * Replaces the list and redraws every row. In record mode this list is stored but read by
     * neither count nor bind.
     */
    public void setPlanedPurchases(List<PlanedPurchaseData> planedPurchases) {
        this.planedPurchases = planedPurchases;
        notifyDataSetChanged();
    }

    /**
     * Replaces the records list and redraws every row. In planned mode this list is stored but
     * read by neither count nor bind.
     */
    public void setRecords(List<ShouldConcreteProRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * The listener can be set at any time, because each handler reads this field when a click
     * happens.
     */
    public void setOnItemClickListener(ConcreteListActionListener listener) {
        this.actionListener = listener;
    }

    class ConcreteListHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;//root layout
        private TextView tagView;
        private TextView timeView;
        private LinearLayout infoLayout;
        private AppCompatImageView avatarImage;
        private AppCompatTextView taskNameView;
        private AppCompatTextView driverCardView;
        private AppCompatTextView timeoutView;
        private IconButton moreButton;
        private LinearLayout bottomLayout;
        private TextView stateView;
        private RelativeLayout backButton;
        private RelativeLayout editButton;

        /**
         * The row's views are cached once here, so rebinding a recycled row does not repeat the
         * lookups.
         */
        public ConcreteListHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.linearLayout2);
            tagView = itemView.findViewById(R.id.tv_tag);
            timeView = itemView.findViewById(R.id.text_time);
            infoLayout = itemView.findViewById(R.id.ll_info);
            avatarImage = itemView.findViewById(R.id.iv_avar);
            taskNameView = itemView.findViewById(R.id.tv_task_name);
            driverCardView = itemView.findViewById(R.id.tv_driver_card);
            timeoutView = itemView.findViewById(R.id.tv_timeout);
            moreButton = itemView.findViewById(R.id.btn_more);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
            stateView = itemView.findViewById(R.id.tv_task_state);
            backButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    /**
     * Each callback receives the position captured at the row's last bind.
     */
    public interface ConcreteListActionListener {
        void onItemClick(int position);

        void onBackClick(int position);

        void onEditClick(int position);
    }
}
