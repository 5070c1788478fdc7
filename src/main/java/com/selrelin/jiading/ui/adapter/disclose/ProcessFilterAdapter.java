/*
 * Shows process entries as checkboxes, listing either all of them or, when collapsed, no more than
 * the first three. Each entry's checked flag lives in its DiscloseNewProcessBean, and binding
 * copies that flag onto the CheckBox. A click does not change the bean here; it only passes the
 * position to OnItemCheckListener. updateData swaps in a new list and display mode, while
 * clearChecks resets every flag; both then refresh all rows.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;

import java.util.List;

public class ProcessFilterAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so flag changes made through it are shared with the caller.
     */
    private List<DiscloseNewProcessBean> processList;

    private Activity activity;

    /**
     * When true, every entry is a row; when false, at most three are.
     */
    private boolean showAll;

    private OnItemCheckListener listener;

    public ProcessFilterAdapter(Activity activity, List<DiscloseNewProcessBean> list, boolean showAll) {
        this.activity = activity;
        this.processList = list;
        this.showAll = showAll;
    }


    @NonNull
    public ProcessViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.adatper_process_check_filter_item, parent, false);
        return new ProcessViewHolder(view, activity);
    }


    public void bindHolder(@NonNull ProcessViewHolder holder, int position) {
        DiscloseNewProcessBean item = processList.get(position);
        holder.checkBox.setText(item.getProcessName());
        // Both branches set the state explicitly because holders are recycled; otherwise a reused
        // CheckBox would keep the previous row's tick.
        if (processList.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A click listener rather than a checked-change listener, so the setChecked calls above
        // never trigger it. The CheckBox toggles its own look on click, but the next bind restores
        // the bean's flag.
        holder.checkBox.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int pos, View v) {
        if (listener != null) {
            listener.onItemChecked(pos);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProcessViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 5 rows with showAll and 3 when collapsed; 2 entries give 2
        // either way.
        if (showAll) {
            return processList.size();
        } else {
            // collapsed: show at most three entries
            if (processList.size() <= 3) {
                return processList.size();
            }
            return 3;
        }
    }

    public class ProcessViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;

        public ProcessViewHolder(@NonNull View rootView, Activity activity) {
            super(rootView);
            checkBox = rootView.findViewById(R.id.tv_normal);
        }
    }

    /**
     * Replaces both the list reference and the mode, then rebinds everything so the new
     * getItemCount result takes effect.
     */
    public void updateData(List<DiscloseNewProcessBean> list, boolean isShowAll) {
        this.processList = list;
        this.showAll = isShowAll;
        notifyDataSetChanged();
    }


    /**
     * Unchecks every bean in place, so the caller's list changes too. A null list skips the loop,
     * but the refresh still runs.
     */
    public void clearChecks() {
        if (processList != null) {
            for (int key = 0; key < processList.size(); key++) {
                processList.get(key).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Receives only the adapter position of the tapped checkbox, not its new state.
     */
    public interface OnItemCheckListener {
        void onItemChecked(int pos);
    }
}
