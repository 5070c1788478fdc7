/*
 * Lists safety rectification records, each with type and time, the checked part, the department
 * and a status label taken from the review state. Only rows whose review state is outside 1 to 4
 * show cancel and edit icons. Cancel goes through a confirmation dialog before the position
 * reaches the SafeRectificationActionListener, while edit and a row tap pass it straight on. The
 * list given at construction is held by reference, so changes to it appear only after the owner
 * notifies the adapter.
 */
package com.selrelin.jiading.ui.adapter.cc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.safemanage.SafeRectficateBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class SafeRectificationAdapter extends RecyclerView.Adapter<SafeRectificationAdapter.SafeRectificationViewHolder> {
    private SafeRectificationActionListener actionListener;
    private List<SafeRectficateBean> rectifications;
    private Activity activity;
    /**
     * Reset to empty at the start of each bind, since the switch has no default; a review state no
     * case matches then shows an empty label, not the previous row's.
     */
    private String statusText = "";

    public SafeRectificationAdapter(Activity activity, List<SafeRectficateBean> rectifications) {
        this.activity = activity;
        this.rectifications = rectifications;
    }

    @NonNull
    @Override
    public SafeRectificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_safe_rect_item, parent, false);
        return new SafeRectificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SafeRectificationViewHolder holder, final int position) {
        final SafeRectficateBean info = rectifications.get(position);
        holder.rectificationItem.setLabel(info.getRectificationType());
        holder.rectificationItem.setValue(info.getTime());
        // The label is the localized check-position text, a space, then the checked parts.
        holder.partItem.setLabel(String.format(ToolUtils.getStringRes(activity, R.string.check_pos) + " %s", info.getCheckParts()));
        holder.deptItem.setValue(info.getDeptName());
        statusText = "";
        // 0 launch, 1 under review, 3 reject, 4 revoke. For 2 the label depends on getState():
        // approved when it is 2, under review otherwise, e.g. review state 2 with state 0 shows
        // under review.
        switch (info.getReviewState()) {
            case 0:
                statusText = ToolUtils.getStringRes(activity, R.string.launch);
                break;
            case 1:
                statusText = ToolUtils.getStringRes(activity, R.string.under_review);
                break;
            case 2:
                if (info.getState() != 2) {
                    statusText = ToolUtils.getStringRes(activity, R.string.under_review);
                } else if (info.getState() == 2) {
                    statusText = ToolUtils.getStringRes(activity, R.string.approved);
                }
                break;
            case 3:
                statusText = ToolUtils.getStringRes(activity, R.string.reject);
                break;
            case 4:
                statusText = ToolUtils.getStringRes(activity, R.string.revoke);
                break;
        }
        holder.labelText.setText(statusText);
        // Both branches set visibility because a recycled holder keeps whatever the previous row
        // left.
        if (info.getReviewState()==1 || info.getReviewState()==2 || info.getReviewState()==3 || info.getReviewState()==4) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }

        // Handlers are rebuilt on each bind so they capture this row's position.
        holder.cancelButton.setOnClickListener(v -> showCancelDialog(position, v));
        holder.editButton.setOnClickListener(v -> onEditClick(position, v));
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    /**
     * The dialog only asks for confirmation: on confirm the listener gets the position, and the
     * list itself is left unchanged here. Either button dismisses the dialog.
     */
    private void showCancelDialog(int position, View v) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (actionListener != null) {
                    actionListener.onCancel(position);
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

    /**
     * Does nothing when no listener is set; the same holds for onItemClick below.
     */
    private void onEditClick(int position, View v) {
        if (actionListener != null) {
            actionListener.onEdit(position);
        }
    }

    private void onItemClick(int position, View v) {
        if (actionListener != null) {
            actionListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        if (rectifications != null && rectifications.size() != 0) {
            return rectifications.size();
        }
        return 0;
    }

    class SafeRectificationViewHolder extends RecyclerView.ViewHolder {
        private ItemView rectificationItem, partItem, timeItem, deptItem;
        private LinearLayout labelLayout;
        private View lineView;
        private ImageView cancelButton, editButton;
        private AppCompatTextView labelText;

        public SafeRectificationViewHolder(@NonNull View itemView) {
            super(itemView);
            rectificationItem = itemView.findViewById(R.id.item1);
            timeItem = itemView.findViewById(R.id.item2);
            partItem = itemView.findViewById(R.id.item3);
            deptItem = itemView.findViewById(R.id.item4);
            lineView = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            labelText = itemView.findViewById(R.id.tv_label);
            cancelButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    public interface SafeRectificationActionListener {
        void onItemClick(int position);

        void onCancel(int position);

        void onEdit(int position);
    }

    /**
     * Sets the single listener used for row taps, cancel and edit; a later call replaces it.
     */
    public void setOnItemClickListener(SafeRectificationActionListener listener) {
        this.actionListener = listener;
    }
}
