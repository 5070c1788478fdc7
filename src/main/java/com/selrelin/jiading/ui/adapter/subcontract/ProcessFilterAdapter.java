/*
 * Lists ProcessInfo entries as rows, each with a check button and a process name. Toggling a row's
 * check writes the state straight into that ProcessInfo, so the caller reads selections back from
 * the same objects it passed to setItems. Rows are inflated by inflateHolder and bound by
 * bindHolder, which the RecyclerView callbacks call. setItems keeps the list reference without
 * notifying the RecyclerView, so refreshing the view is left to the caller.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.List;

/**
 * items starts as an empty list until setItems is called, so the list shows no rows before then.
 */
public class ProcessFilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Never null: the initializer and setItems both guarantee a list.
     */
    private List<ProcessInfo> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProcessFilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ProcessFilterAdapter(Context context) {
        this.context = context;
    }

    public ProcessFilterViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_subcontract_process_filter_item, parent, false);

        return new ProcessFilterViewHolder(view);
    }

    public void bindHolder(ProcessFilterViewHolder holder, int position) {
        ProcessInfo item = items.get(position);
        // Restores the stored check state because a recycled holder may still show the previous
        // row's state.
        holder.checkBox.setCheck(item.isChecked());
        holder.tvProcessName.setText(item.getProcessName());

        // The listener is replaced on every bind, so a recycled holder writes to its current item
        // and not the one it showed before.
        holder.checkBox.setOnCheckedChangeListener(isChecked -> {
            setProcessChecked(item, isChecked);
        });
    }

    /**
     * Changes the item in place and does not notify the adapter, since the button already shows
     * the new state.
     */
    private static void setProcessChecked(ProcessInfo item, boolean isChecked) {
        item.setChecked(isChecked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * null becomes a new empty list, so getItemCount and bindHolder never need a null check.
     */
    public void setItems(List<ProcessInfo> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    /**
     * checkBox and tvProcessName are the only views a row exposes.
     */
    public class ProcessFilterViewHolder extends RecyclerView.ViewHolder {
        public CheckBotton checkBox;
        public AppCompatTextView tvProcessName;

        public ProcessFilterViewHolder(View itemView) {
            super(itemView);

            this.checkBox = itemView.findViewById(R.id.btn_check);
            this.tvProcessName = itemView.findViewById(R.id.tv_process_name);
        }
    }
}
