/*
 * Lists business-trip requests in a RecyclerView from a list passed at construction. Each row
 * shows a short date built from the record's day, plus time, reason, start and end days, and the
 * trip length followed by a localized day unit. The review state, a string from "0" to "4", picks
 * the status label; for "2" the separate state field decides between approved and under review.
 * Edit and revoke buttons show only when the review state is not "1" to "4". Revoke needs
 * confirmation in a ConfirmDialog, and all callbacks carry the position captured at bind time.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.MyTravelPageInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class TravelListAdapter extends RecyclerView.Adapter<TravelListAdapter.TravelViewHolder> {

    private Context context;
    private TravelItemListener listener;
    /**
     * Held by reference; getItemCount reads its size directly, so the list must be non-null before
     * the RecyclerView queries the adapter.
     */
    private List<MyTravelPageInfo> travelList;

    public TravelListAdapter(Context context, List<MyTravelPageInfo> travelList) {
        this.context = context;
        this.travelList = travelList;
    }

    /**
     * Views are looked up once per inflated row: item1 to item5 hold time, reason, start day, end
     * day and day count, and img is a TextView that shows the date.
     */
    public class TravelViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        ItemView timeItem;
        ItemView reasonItem;
        ItemView startDayItem;
        ItemView endDayItem;
        ItemView daysItem;
        AppCompatTextView statusText;
        RelativeLayout revokeButton;
        RelativeLayout editButton;

        public TravelViewHolder(@NonNull View itemView) {
            super(itemView);
            daysItem = itemView.findViewById(R.id.item5);
            timeItem = itemView.findViewById(R.id.item1);
            dateText = itemView.findViewById(R.id.img);
            reasonItem = itemView.findViewById(R.id.item2);
            startDayItem = itemView.findViewById(R.id.item3);
            endDayItem = itemView.findViewById(R.id.item4);
            statusText = itemView.findViewById(R.id.tv_label);
            revokeButton = itemView.findViewById(R.id.img_back);
            editButton = itemView.findViewById(R.id.img_edit);
        }
    }

    @NonNull
    @Override
    public TravelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_travel_list_item, parent, false);
        return new TravelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TravelViewHolder holder, final int position) {
        MyTravelPageInfo data = travelList.get(position);
        // Splits the day on "-" and joins the first two parts with "/". For example, "aa-bb-cc"
        // gives "aa/bb". The day needs at least one "-", or dates[1] is out of range.
        String[] dates = data.getDay().split("-");
        holder.dateText.setText(dates[0] + "/" + dates[1]);
        holder.timeItem.setValue(data.getTime());
        holder.reasonItem.setValue(data.getReason());
        holder.startDayItem.setValue(data.getStartDay());
        holder.endDayItem.setValue(data.getEndDay());
        holder.daysItem.setValue(data.getEvectionDay() + ToolUtils.getStringRes(context, R.string.day));
        // "0" means launched, "1" under review, "2" approved only when state is also "2" and under
        // review otherwise, "3" rejected, "4" revoked. Any other value sets no text, so the label
        // keeps whatever the recycled row showed before.
        if ("0".equals(data.getReviewState())) {
            holder.statusText.setText(ToolUtils.getStringRes(context, R.string.launch));
        } else if ("1".equals(data.getReviewState())) {
            holder.statusText.setText(ToolUtils.getStringRes(context, R.string.under_review));
        } else if ("2".equals(data.getReviewState())) {
            if ("2".equals(data.getState())) {
                holder.statusText.setText(ToolUtils.getStringRes(context, R.string.approved));
            } else {
                holder.statusText.setText(ToolUtils.getStringRes(context, R.string.under_review));
            }
        } else if ("3".equals(data.getReviewState())) {
            holder.statusText.setText(ToolUtils.getStringRes(context, R.string.reject));
        } else if ("4".equals(data.getReviewState())) {
            holder.statusText.setText(ToolUtils.getStringRes(context, R.string.revoke));
        }
        // Both buttons show for "0", null or any string outside "1" to "4"; the four listed states
        // hide both.
        if ("1".equals(data.getReviewState()) || "2".equals(data.getReviewState()) || "3".equals(data.getReviewState())
                || "4".equals(data.getReviewState())) {
            holder.revokeButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        } else {
            holder.revokeButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        }
        // Each tap builds a new confirmation dialog. Confirm calls onRevoke, if a listener is set,
        // and then dismisses; cancel only dismisses.
        holder.revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        });
        // The edit and row-tap listeners keep this bind's position and check for a listener only
        // when clicked.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return travelList.size();
    }

    public void setOnItemClickListener(TravelItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks get only the position, which the receiver resolves against its own list.
     */
    public interface TravelItemListener {
        void onItemClick(final int position);

        void onEdit(final int position);

        void onRevoke(final int position);
    }
}
