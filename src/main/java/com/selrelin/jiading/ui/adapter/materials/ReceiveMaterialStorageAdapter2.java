/*
 * Lists receive-material storage records. Each row shows the bill number and add time, material
 * names, person, date, department, and a label joining the current step with a status text derived
 * from the review state. The review state also decides whether the revoke and edit buttons appear.
 * Revoke goes through a confirm dialog before it reaches the listener, while edit and row taps go
 * straight to it. Items arrive through setItems, which can also switch the showExtras flag that
 * hides the label and person rows. Until setItems is called the list is null and the adapter
 * reports no rows.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.ReceiveMaterialStorageListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class ReceiveMaterialStorageAdapter2 extends RecyclerView.Adapter<ReceiveMaterialStorageAdapter2.ReceiveViewHolder> {
    private List<ReceiveMaterialStorageListBean> items;
    private Activity activity;
    /**
     * Scratch value reused across binds; every switch branch assigns it before the label is built,
     * so text from an earlier row never carries over.
     */
    private String statusText = "";
    private ReceiveMaterialStorageAdapter2.ItemActionListener listener;
    /**
     * Defaults to true, so rows show the label and person unless setItems(items, false) is called.
     */
    private boolean showExtras = true;

    public ReceiveMaterialStorageAdapter2(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ReceiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_concrete_receive_material_storage_item, parent, false);
        return new ReceiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiveViewHolder holder, int position) {
        ReceiveMaterialStorageListBean bean = items.get(position);
        holder.billItem.setLabel(bean.getBillNo());
        holder.billItem.setValue(bean.getAddTime());
        holder.materialNameText.setText(ToolUtils.getStringRes(activity, R.string.material_name) + "：" + bean.getMaterialNames());
        holder.personItem.setValue(bean.getRealName());
        holder.dateItem.setValue(bean.getSlDate());
        holder.deptItem.setValue(bean.getDeptName());
        // The review state picks the status text and whether revoke/edit buttons are shown
        switch (bean.getReviewState()) {
            case 0:
                statusText = ToolUtils.getStringRes(activity, R.string.launch);
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 2:
                // Review state 2 reads as passed only when getState() is also 2; any other state
                // shows the applying text.
                if (bean.getState() == 2) {
                    statusText = ToolUtils.getStringRes(activity, R.string.apply_passed);
                } else {
                    statusText = ToolUtils.getStringRes(activity, R.string.applying);
                }
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 3:
                statusText = ToolUtils.getStringRes(activity, R.string.reject);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 4:
                statusText = ToolUtils.getStringRes(activity, R.string.revoke);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 5:
                statusText = ToolUtils.getStringRes(activity, R.string.alr_complete);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            // Review states outside 0 to 5 show the applying text but, like state 0, keep both
            // buttons visible.
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }
        // Visibility is set on every bind: hidden when showExtras is false, visible when it is
        // true.
        if (!showExtras) {
            holder.labelLayout.setVisibility(View.GONE);
            holder.personItem.setVisibility(View.GONE);
        } else {
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.personItem.setVisibility(View.VISIBLE);
        }
        // Built as current step, a hyphen, then the status; for example, step S with review state
        // 4 reads S- followed by the revoke text.
        holder.labelText.setText(bean.getCurrentStep() + "-" + statusText);
        // Each lambda holds the position passed to this bind, and each bind replaces the listeners
        // left by the row's previous item.
        holder.backButton.setOnClickListener(view -> showConfirmDialog(position, view));
        holder.editButton.setOnClickListener(view -> onEditClick(position, view));
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    private void showConfirmDialog(int position, View view) {
        // A fresh dialog is built on each press, with the caution message and the OK and cancel
        // labels taken from resources.
        ConfirmDialog dialog = new ConfirmDialog(activity,
                ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                ToolUtils.getStringRes(activity, R.string.action_ok),
                ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Only confirming reaches onRevoke; both confirm and cancel close the dialog.
                if (listener != null) {
                    listener.onRevoke(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onEditClick(int position, View view) {
        if (listener != null) {
            listener.onEdit(position);
        }
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0. Before setItems runs, items is null, and this count
        // keeps onBindViewHolder from being called on it.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    /**
     * Replaces the list and the extras flag together, then rebinds every row, so the new
     * visibility also applies to rows already on screen.
     */
    public void setItems(List<ReceiveMaterialStorageListBean> items, boolean showExtras) {
        this.items = items;
        this.showExtras = showExtras;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current showExtras value, which is true unless an earlier two-argument call
     * changed it.
     */
    public void setItems(List<ReceiveMaterialStorageListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * One listener receives revoke, edit and row-tap events; while it is null, all three are
     * ignored.
     */
    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    class ReceiveViewHolder extends RecyclerView.ViewHolder {
        private ItemView billItem;
        private TextView materialNameText;
        private ItemView personItem;
        private ItemView dateItem;
        private ItemView deptItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout backButton;
        private RelativeLayout editButton;

        /**
         * Ids item1 to item5 hold the bill line, material names, person, date and department,
         * looked up once so that binds only set values.
         */
        public ReceiveViewHolder(@NonNull View itemView) {
            super(itemView);
            billItem = itemView.findViewById(R.id.item1);
            materialNameText = itemView.findViewById(R.id.item2);
            personItem = itemView.findViewById(R.id.item3);
            dateItem = itemView.findViewById(R.id.item4);
            deptItem = itemView.findViewById(R.id.item5);
            divider = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            backButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    public interface ItemActionListener {
        void onRevoke(int position);

        void onEdit(int position);

        void onItemClick(int position);
    }
}
