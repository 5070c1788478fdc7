/*
 * Lists fine notices, each row showing rectification type and time, the checked part, the
 * department and a status label derived from the review state. Cancel and edit icons appear only
 * when the review state is outside 1 to 4. Cancel asks for confirmation in a ConfirmDialog before
 * passing the row position to the FineNoticeActionListener; edit and a tap on the row pass it on
 * directly. The list given to the constructor is kept by reference, so the owner calls the
 * adapter's notify methods after changing it.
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
import com.selrelin.jiading.model.safemanage.FineNoticeBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class FineNoticeAdapter extends RecyclerView.Adapter<FineNoticeAdapter.FineNoticeViewHolder> {
    /**
     * Optional; every callback checks it for null, so clicks do nothing until
     * setOnItemClickListener is called.
     */
    private FineNoticeActionListener actionListener;
    private List<FineNoticeBean> notices;
    private Activity activity;
    /**
     * Scratch field shared across binds; every path through the switch below assigns it, including
     * default, so no earlier row's text carries over.
     */
    private String statusText = "";

    public FineNoticeAdapter(Activity activity, List<FineNoticeBean> notices) {
        this.activity = activity;
        this.notices = notices;
    }

    @NonNull
    @Override
    public FineNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.adapter_fine_notice_item, parent, false);
        return new FineNoticeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FineNoticeViewHolder holder, final int position) {
        final FineNoticeBean info = notices.get(position);
        holder.rectificationItem.setLabel(info.getRectificationType());
        holder.rectificationItem.setValue(info.getTime());
        // The label is the localized position string, a full-width colon, then the checked parts,
        // e.g. parts "roof" gives "<position text>：roof".
        holder.partItem.setLabel(String.format(ToolUtils.getStringRes(activity, R.string.fine_position) + "：%s", info.getCheckParts()));
        holder.deptItem.setValue(info.getDeptName());
        // Maps review state to a label: 0 launch, 1 under review, 3 reject, 4 revoke. State 2
        // reads approved only when getState() is also 2, so review state 2 with state 1 still
        // shows under review.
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
            default:
                statusText = "";
                break;
        }
        holder.labelText.setText(statusText);
        // Only review states 1 to 4 hide the action icons; 0 and any other value leave cancel and
        // edit visible. Both branches set visibility because a recycled holder keeps what its last
        // bind set.
        if (info.getReviewState() == 1 || info.getReviewState() == 2 || info.getReviewState() == 3 || info.getReviewState() == 4) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so the captured position matches the row this
        // recycled holder now shows.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are the message, the confirm label and the cancel label, in that
                // order.
                final ConfirmDialog dialog = new ConfirmDialog(activity, ToolUtils.getStringRes(activity, R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                        ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The notice is not removed here; the listener receives the position and
                        // decides what cancelling does.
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
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEdit(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list, so an adapter built with null shows no
        // rows.
        if (notices != null && notices.size() != 0) {
            return notices.size();
        }
        return 0;
    }

    class FineNoticeViewHolder extends RecyclerView.ViewHolder {
        private ItemView rectificationItem, partItem, timeItem, deptItem;
        private LinearLayout labelLayout;
        private AppCompatTextView labelText;
        private View lineView;
        private ImageView cancelButton, editButton;

        public FineNoticeViewHolder(@NonNull View itemView) {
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

    /**
     * Replaces any earlier listener; a single listener serves all three actions.
     */
    public void setOnItemClickListener(FineNoticeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each callback receives the position captured at bind time, which indexes the list given to
     * the constructor.
     */
    public interface FineNoticeActionListener {
        void onItemClick(int position);

        void onCancel(int position);

        void onEdit(int position);
    }
}
