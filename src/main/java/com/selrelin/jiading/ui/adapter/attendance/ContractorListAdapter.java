/*
 * Shows one row per contractor department in a RecyclerView, filled from a list and a date type
 * that arrive together through setData, which then redraws every row. Rows show attendance counts
 * only when the date type is "day"; for any other type, each bound row has its five texts blanked.
 * A registered listener receives the tapped row's position and its ListDeptInfo. Because
 * getItemCount treats a missing list as empty, the adapter can be attached before setData is first
 * called.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ContractorListAdapter extends RecyclerView.Adapter<ContractorListAdapter.ContractorViewHolder> {

    private Context context;
    private ContractorItemListener listener;
    /**
     * Assigned only in setData and held by reference, so changes made to the caller's list show on
     * screen only after a notify call.
     */
    private List<ListDeptInfo> contractors;
    /**
     * Checked in onBindViewHolder against "day" only; it picks between the filled row and the
     * blank row.
     */
    private String dateType;

    /**
     * Replaces the list and the date type in one step, then notifyDataSetChanged rebinds all rows.
     * Passing a null list makes the adapter report zero rows.
     */
    public void setData(List<ListDeptInfo> contractors, String dateType) {
        this.contractors = contractors;
        this.dateType = dateType;
        notifyDataSetChanged();
    }

    public ContractorListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again: tv_1 holds the name, tv_2 the total, tv_3 attendance, tv_4 lateness and tv_5 field
     * work.
     */
    public class ContractorViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView totalText;
        private TextView attendText;
        private TextView lateText;
        private TextView fieldText;

        public ContractorViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_1);
            totalText = itemView.findViewById(R.id.tv_2);
            attendText = itemView.findViewById(R.id.tv_3);
            lateText = itemView.findViewById(R.id.tv_4);
            fieldText = itemView.findViewById(R.id.tv_5);
        }
    }

    @NonNull
    @Override
    public ContractorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_project_contrator_item, parent, false);
        return new ContractorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContractorViewHolder holder, final int position) {
        // The click listener is set again on every bind and keeps that bind's position. At click
        // time it fetches the item at that index from the current list, and it checks for a
        // listener then, so a listener registered after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, contractors.get(position));
                }
            }
        });
        // Any type other than "day", including null or empty, clears the row text and leaves
        // visibility untouched.
        if (TextUtils.isEmpty(dateType) || !"day".equals(dateType)) {
            holder.nameText.setText("");
            holder.totalText.setText("");
            holder.attendText.setText("");
            holder.lateText.setText("");
            holder.fieldText.setText("");
            return;
        }
        // Each line joins localized labels and counts in matching order, separated by "/". For
        // example, should-punch 12 and no-punch 3 give the two labels followed by ":12/3" and the
        // person unit.
        ListDeptInfo data = contractors.get(position);
        holder.nameText.setText(data.getName());
        holder.totalText.setText("(" + ToolUtils.getStringRes(context, R.string.total)
                + data.getAllPersonCount() + ToolUtils.getStringRes(context, R.string.person) + ")");
        holder.attendText.setText(ToolUtils.getStringRes(context, R.string.should_attendance) + "/"
                + ToolUtils.getStringRes(context, R.string.no_attendance) + ":" + data.getShouldToPunch()
                + "/" + data.getNoPunchPersonCount() + ToolUtils.getStringRes(context, R.string.person));
        holder.lateText.setText(ToolUtils.getStringRes(context, R.string.clock_shortage) + "/"
                + ToolUtils.getStringRes(context, R.string.late) + "/"
                + ToolUtils.getStringRes(context, R.string.early_leave) + "：" + data.getAbsenteeismNumber()
                + "/" + data.getLateNumber() + "/" + data.getLeaveEarlyNumber()
                + ToolUtils.getStringRes(context, R.string.person));
        holder.fieldText.setText(ToolUtils.getStringRes(context, R.string.field_personnel) + "/"
                + ToolUtils.getStringRes(context, R.string.business_out) + "/"
                + ToolUtils.getStringRes(context, R.string.leave) + "：" + data.getAttendOutNumber()
                + "/" + data.getTravelNumber() + "/" + data.getVacateNumber() + ToolUtils.getStringRes(context, R.string.person));
        // Visibility is set only on this path, so a row bound as "day" always shows these two
        // lines, whatever state the recycled view was in.
        holder.lateText.setVisibility(View.VISIBLE);
        holder.fieldText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // data only arrives through setData, which may come after the adapter is attached
        if (contractors == null) {
            return 0;
        }
        return contractors.size();
    }

    public void setOnItemClickListener(ContractorItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position and the record bound to the tapped row.
     */
    public interface ContractorItemListener {
        void onItemClick(final int position, final ListDeptInfo data);
    }
}
