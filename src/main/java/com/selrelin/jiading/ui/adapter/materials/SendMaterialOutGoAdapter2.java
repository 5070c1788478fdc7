/*
 * Lists outgoing material send records. Each row shows the bill number and add time, material
 * name, department, receiver, put-out date, and a label that joins the current step with a status
 * text drawn from the review state. The same review state decides whether the revoke and edit
 * buttons appear. Revoke asks for confirmation in a dialog before the listener hears of it, while
 * edit and row taps reach the listener at once. The list and the showExtras flag are fixed at
 * construction, since no setter replaces them.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.ConcreteSendMateriallOutGoBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.List;

public class SendMaterialOutGoAdapter2 extends RecyclerView.Adapter<SendMaterialOutGoAdapter2.SendViewHolder> {
    private List<ConcreteSendMateriallOutGoBean> items;
    private Activity activity;
    /**
     * Scratch value shared across binds; each switch branch assigns it before the label uses it,
     * so no earlier row's text leaks into another.
     */
    private String statusText = "";
    private ItemActionListener listener;
    /**
     * Set only by the constructor, so every row of one adapter is treated the same; when it is
     * false, the label row is hidden on each bind.
     */
    private boolean showExtras;

    /**
     * items may be null, in which case getItemCount reports no rows and nothing is bound.
     */
    public SendMaterialOutGoAdapter2(Activity activity, boolean showExtras, List<ConcreteSendMateriallOutGoBean> items) {
        this.activity = activity;
        this.showExtras = showExtras;
        this.items = items;
    }

    @NonNull
    @Override
    public SendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_concrete_send_material_outgo_item, parent, false);
        return new SendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SendViewHolder holder, int position) {
        ConcreteSendMateriallOutGoBean bean = items.get(position);
        holder.billItem.setLabel(bean.getBillNo());
        holder.billItem.setValue(bean.getAddTime());
        holder.materialNameText.setText(ToolUtils.getStringRes(activity, R.string.material_name) + "：" + bean.getMaterialName());
        holder.deptItem.setValue(bean.getDeptName());
        holder.receiverItem.setValue(bean.getReceiveName());
        holder.putOutDateItem.setValue(bean.getPutOutDate());
        // The review state picks the status text and whether revoke/edit buttons are shown
        switch (bean.getReviewState()) {
            case 0:
                statusText = ToolUtils.getStringRes(activity, R.string.launch);
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                // State 1 shows the under-review text here, while states 2 and up reuse the shared
                // apply wording.
                statusText = ToolUtils.getStringRes(activity, R.string.under_review);
                holder.backButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                break;
            case 2:
                // Review state 2 reads as passed only when getState() is also 2; otherwise it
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
            // Any review state outside 0 to 5 shows the applying text and leaves both buttons
            // visible, just as state 0 does.
            default:
                statusText = ToolUtils.getStringRes(activity, R.string.applying);
                holder.backButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                break;
        }
        // There is no else branch, so with showExtras true the label layout keeps whatever
        // visibility it already has.
        if (!showExtras) {
            holder.labelLayout.setVisibility(View.GONE);
        }
        // Current step, a hyphen, then the status; for example, step S with review state 3 reads
        // S- followed by the reject text.
        holder.labelText.setText(bean.getCurrentStep() + "-" + statusText);
        // Each lambda holds the position passed to this bind, and rebinding a recycled row
        // replaces all three listeners.
        holder.backButton.setOnClickListener(view -> showConfirmDialog(position, view));
        holder.editButton.setOnClickListener(view -> onEditClick(position, view));
        holder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    private void showConfirmDialog(int position, View view) {
        // A new dialog is built on every revoke press, with the caution message and the OK and
        // cancel labels read from resources.
        ConfirmDialog dialog = new ConfirmDialog(activity,
                ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                ToolUtils.getStringRes(activity, R.string.action_ok),
                ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Only the confirm path calls onRevoke; the dialog is dismissed on either choice.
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
        // Null and empty lists both give 0, so a null list passed to the constructor never reaches
        // onBindViewHolder.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    /**
     * A single listener handles revoke, edit and row taps; while it is null, all three are
     * dropped.
     */
    public void setOnItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    class SendViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView statusImage;
        private ItemView billItem;
        private TextView materialNameText;
        private LineView dividerSecond;
        private ItemView deptItem;
        private ItemView receiverItem;
        private ItemView putOutDateItem;
        private LineView divider;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private RelativeLayout backButton;
        private RelativeLayout editButton;

        /**
         * Ids item1 to item5 hold the bill line, material name, department, receiver and put-out
         * date, each found once per holder.
         */
        public SendViewHolder(@NonNull View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.compat_img);
            billItem = itemView.findViewById(R.id.item1);
            materialNameText = itemView.findViewById(R.id.item2);
            dividerSecond = itemView.findViewById(R.id.view_line2);
            deptItem = itemView.findViewById(R.id.item3);
            receiverItem = itemView.findViewById(R.id.item4);
            putOutDateItem = itemView.findViewById(R.id.item5);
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
