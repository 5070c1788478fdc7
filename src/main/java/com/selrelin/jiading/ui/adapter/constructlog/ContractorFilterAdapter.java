/*
 * Shows contractor names as a checkbox filter list, limited to the first three rows unless the
 * full list is requested. Each row's box follows the checked flag stored on its bean. A tap is
 * only reported to the listener by position; the adapter never changes that flag on click. The
 * owner keeps the list and updates the flags, then calls updateContractors or clearSelection, and
 * both of these redraw every row.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseContractorBean;

import java.util.List;

public class ContractorFilterAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private List<DiscloseContractorBean> contractors;
    private boolean showAll;

    /**
     * Keeps the caller's list reference, so flag changes the caller makes on these beans show up
     * on the next rebind.
     */
    public ContractorFilterAdapter(Activity activity, List<DiscloseContractorBean> contractors, boolean showAll) {
        this.activity = activity;
        this.contractors = contractors;
        this.showAll = showAll;
    }

    @NonNull
    public CheckViewHolder createCheckViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_process_check_filter_item, viewGroup, false);
        return new CheckViewHolder(view, activity);


    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a CheckViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindFilterItem((CheckViewHolder) viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCheckViewHolder(viewGroup, i);
    }


    public void bindFilterItem(@NonNull CheckViewHolder holder, final int position) {
        DiscloseContractorBean contractor = contractors.get(position);

        holder.checkBox.setText(contractor.getNickName());
        // The box is set from the bean on every bind because a recycled holder still shows the
        // previous row's state.
        if (contractors.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The CheckBox toggles its own display on click, but the bean is not touched here. Unless
        // the listener updates the bean and refreshes, the next bind restores the bean's value.
        holder.checkBox.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    /**
     * With showAll false, 5 contractors give 3 rows and 2 give 2. With showAll true, 5 give 5.
     */
    @Override
    public int getItemCount() {
        // 未展开时最多显示3项
        return showAll ? contractors.size() : contractors.size() > 3 ? 3 : contractors.size();
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public CheckViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
        }
    }

    /**
     * Replaces both the list and the row limit together, then redraws all rows.
     */
    public void updateContractors(List<DiscloseContractorBean> contractors, boolean showAll) {
        this.contractors = contractors;
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on every bean, including ones hidden past the third row, and does nothing to
     * the beans if the list is null.
     */
    public void clearSelection() {
        if (contractors != null) {
            for (int i = 0; i < contractors.size(); i++) {
                contractors.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
