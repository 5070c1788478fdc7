/*
 * Lists leave requests in a RecyclerView from a list passed at construction. Each row shows a
 * two-line date built from the start-time prefix, plus the remark, leave name, start and end
 * times, duration and the record's own state text. Revoke and edit buttons appear only for numeric
 * states 1, 3 and 5. Revoke asks for confirmation in a ConfirmDialog before the listener is told;
 * edit and row taps go straight to the listener. Every callback carries only the row position
 * captured at bind time.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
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
import com.selrelin.jiading.model.attendmanage.VacateInfoPageInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.LeaveViewHolder> {

    private Context context;
    private LeaveItemListener listener;
    /**
     * Held by reference; a null list gives zero rows.
     */
    private List<VacateInfoPageInfo> leaveList;

    public LeaveListAdapter(Context context, List<VacateInfoPageInfo> leaveList) {
        this.context = context;
        this.leaveList = leaveList;
    }

    /**
     * Looks up the row's views once: item1 to item5 hold remark, leave name, start time, end time
     * and duration, and the view with id img is a TextView that shows the date.
     */
    public class LeaveViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private ItemView remarkItem;
        private ItemView nameItem;
        private ItemView startTimeItem;
        private ItemView endTimeItem;
        private ItemView durationItem;
        private View divider;
        private LinearLayout labelLayout;
        private AppCompatTextView stateText;
        private RelativeLayout revokeButton;
        private RelativeLayout editButton;

        public LeaveViewHolder(@NonNull View itemView) {
            super(itemView);
            remarkItem = itemView.findViewById(R.id.item1);
            dateText = itemView.findViewById(R.id.img);
            nameItem = itemView.findViewById(R.id.item2);
            startTimeItem = itemView.findViewById(R.id.item3);
            endTimeItem = itemView.findViewById(R.id.item4);
            durationItem = itemView.findViewById(R.id.item5);
            divider = itemView.findViewById(R.id.view_line);
            labelLayout = itemView.findViewById(R.id.lin_lable);
            stateText = itemView.findViewById(R.id.tv_label);
            revokeButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    @NonNull
    @Override
    public LeaveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_leave_list_item, parent, false);
        return new LeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveViewHolder holder, final int position) {
        VacateInfoPageInfo vacateInfoPageInfo = leaveList.get(position);
        StringBuffer buffer = new StringBuffer();
        // Takes the first four characters, a line break, "/", then everything from index 5, so the
        // character at index 4 is dropped. For example, "abcdXefg" becomes "abcd", newline,
        // "/efg". The prefix must be at least five characters long, or substring throws.
        buffer.append(vacateInfoPageInfo.getVacateStartTimePrefix().substring(0, 4))
                .append("\n")
                .append("/")
                .append(vacateInfoPageInfo.getVacateStartTimePrefix().substring(5));
        holder.dateText.setText(buffer.toString());
        holder.remarkItem.setValue(vacateInfoPageInfo.getAddTimeRemark());
        // The leave name goes through setLabel; every other item sets its value.
        holder.nameItem.setLabel(vacateInfoPageInfo.getVacateName());
        holder.startTimeItem.setValue(vacateInfoPageInfo.getVacateStartTime());
        holder.endTimeItem.setValue(vacateInfoPageInfo.getVacatEndTime());
        holder.durationItem.setValue(vacateInfoPageInfo.getVacateDuration());
        holder.stateText.setText(vacateInfoPageInfo.getCurrentState());
        // States 1, 3 and 5 show both buttons, and every other state hides both. Visibility is set
        // on each bind so a recycled row does not keep the previous record's buttons.
        if (vacateInfoPageInfo.getState() == 1 || vacateInfoPageInfo.getState() == 3
                || vacateInfoPageInfo.getState() == 5) {
            holder.revokeButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.revokeButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
        // Listeners are reassigned on each bind and keep the position from that bind.
        holder.revokeButton.setOnClickListener(view -> showRevokeDialog(position, view));
        holder.editButton.setOnClickListener(view -> onEditClicked(position, view));
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    /**
     * Builds a new dialog for each tap with the caution message and confirm and cancel labels.
     * Confirm calls onRevoke, if a listener is set, before dismissing; cancel only dismisses.
     */
    private void showRevokeDialog(final int position, View view) {
        final ConfirmDialog dialog = new ConfirmDialog(context,
                ToolUtils.getStringRes(context,
                        R.string.are_you_sure_you_want_to_cancel_Please_operate_with_caution),
                ToolUtils.getStringRes(context, R.string.action_ok),
                ToolUtils.getStringRes(context, R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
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

    private void onEditClicked(final int position, View view) {
        if (listener != null) {
            listener.onEdit(position);
        }
    }

    private void onItemClicked(final int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        if (leaveList == null) {
            return 0;
        } else {
            return leaveList.size();
        }
    }

    public void setOnItemClickListener(LeaveItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets only the position, so the receiver looks up the record in its own list.
     */
    public interface LeaveItemListener {
        void onItemClick(final int position);

        void onRevoke(final int position);

        void onEdit(final int position);
    }
}
