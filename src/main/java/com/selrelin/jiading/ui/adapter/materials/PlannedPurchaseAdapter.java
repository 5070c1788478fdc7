/*
 * Shows purchase plan records as cards and turns taps on a card into calls on an
 * OnPlannedActionListener. setPlans replaces the list and redraws. bindHolder fills apply time,
 * procurement name, department, applicant and a step-and-status label, and shows the back and edit
 * buttons only for records whose review state is 0. The isPlanned flag fixed at construction picks
 * the label of the apply-time item. A tap on back opens a ConfirmDialog, and only a confirmation
 * reaches onCancel2; edit and row taps go straight to onEdit and onDetail with the row position.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.PlanedPurchaseData;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class PlannedPurchaseAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<PlanedPurchaseData> plans;
    private OnPlannedActionListener listener;
    private boolean isPlanned;

    /**
     * isPlanned cannot change after construction, so one adapter instance labels every row as
     * either planned or unplanned procurement.
     */
    public PlannedPurchaseAdapter(Activity context, boolean isPlanned) {
        this.activity = context;
        this.isPlanned = isPlanned;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlannedPurchaseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlannedPurchaseHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.adapter_planed_purchase_item, parent, false);
        return new PlannedPurchaseHolder(view);
    }

    public void bindHolder(PlannedPurchaseHolder holder, int position) {
        // plans is read without a null check. getItemCount returns 0 for a null list, so this runs
        // only once setPlans has supplied data.
        PlanedPurchaseData planedPurchaseData = plans.get(position);
        holder.applyTimeItem.setValue(planedPurchaseData.getApplyTime());
        holder.procurementNameText.setText(planedPurchaseData.getProcurementName());
        holder.deptItem.setValue(planedPurchaseData.getDeptName());
        holder.applicantItem.setValue(planedPurchaseData.getApplyName());
        // Joins the two fields with a hyphen. For example, a current step "3" and status text "X"
        // give "3-X".
        holder.labelText.setText(planedPurchaseData.getCurrentStep() + "-" + planedPurchaseData.getReviewStateCn());

        // Review state 0 is the only value that shows the back and edit buttons. Both branches set
        // visibility, because a recycled holder may still carry the visibility from a previous
        // record.
        if (planedPurchaseData.getReviewState() == 0) {
            holder.backButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.backButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }

        if (isPlanned) {
            holder.applyTimeItem.setLabel(ToolUtils.getStringRes(activity, R.string.planned_procurement));
        } else {
            holder.applyTimeItem.setLabel(ToolUtils.getStringRes(activity, R.string.unplanned_procurement));
        }
        // Each handler captures this bind's position. The lambdas forward the tapped view, which
        // the handlers do not read.
        holder.backButton.setOnClickListener(v -> confirmCancel(position, v));
        holder.editButton.setOnClickListener(v -> onEditClicked(position, v));
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
    }

    private void confirmCancel(int position, View view) {
        // A new dialog is built on every tap, with its message, confirm text and cancel text taken
        // from string resources.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution), ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The listener is told before the dialog is dismissed, and a null listener still
                // lets the dialog close.
                if (listener != null) {
                    listener.onCancel2(position);
                }
                confirmDialog.dismiss();

            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void onEditClicked(int position, View view) {
        if (listener != null) {
            listener.onEdit(position);
        }

    }

    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.onDetail(position);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        if (plans == null || plans.size() == 0) {
            return 0;
        } else {
            return plans.size();
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and rebinds all rows. Later changes to that list
     * show only after another notify call.
     */
    public void setPlans(List<PlanedPurchaseData> plans) {
        this.plans = plans;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnPlannedActionListener listener) {

        this.listener = listener;
    }


    /**
     * Callbacks for the three row actions, each given the adapter position of the tapped row.
     * onCancel2 fires only after the user confirms the dialog.
     */
    public interface OnPlannedActionListener {
        void onCancel2(int position);

        void onEdit(int position);

        void onDetail(int position);

    }


    class PlannedPurchaseHolder extends RecyclerView.ViewHolder {

        private ItemView applyTimeItem;
        private TextView procurementNameText;
        private ItemView deptItem;
        private ItemView applicantItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout backButton;
        private RelativeLayout editButton;

        /**
         * Looks up the card's child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public PlannedPurchaseHolder(View itemView) {
            super(itemView);
            applyTimeItem = itemView.findViewById(R.id.item1);
            procurementNameText = itemView.findViewById(R.id.item2);
            deptItem = itemView.findViewById(R.id.item3);
            applicantItem = itemView.findViewById(R.id.item4);
            divider = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            backButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }
}
