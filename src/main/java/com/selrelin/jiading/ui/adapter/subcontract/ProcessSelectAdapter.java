/*
 * Lists ProcessInfo entries as rows that show an engineering name, a process name, a check button
 * and a more button. Unlike the filter list, toggling the check here does not change the
 * ProcessInfo. Both the check toggle and the more tap are forwarded by position to an optional
 * ProcessSelectListener, which decides what to update. setItems swaps the backing list, turning
 * null into an empty list, without notifying the RecyclerView.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class ProcessSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts as an empty list in the constructor and is never set to null, so getItemCount can
     * call size directly.
     */
    private List<ProcessInfo> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProcessSelectViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ProcessSelectAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @NonNull
    public ProcessSelectViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context instead of the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_subcontract_content_search_result_item, parent, false);

        return new ProcessSelectViewHolder(view);
    }

    public void bindHolder(@NonNull ProcessSelectViewHolder holder, int position) {
        ProcessInfo item = items.get(position);
        // Shows the item's current flag, which only changes if the listener updates the item and
        // the row is bound again.
        holder.checkBox.setCheck(item.isChecked());
        holder.tvTitle.setText(item.getEngineeringName());
        holder.tvProcessName.setText(item.getProcessName());
        // Both lambdas capture this bind's position, and they are replaced each time the holder is
        // rebound.
        holder.checkBox.setOnCheckedChangeListener(isChecked -> {
            notifyChecked(position, isChecked);
        });
        holder.btnMore.setOnClickListener(view -> {
            notifyClick(position, view);
        });
    }

    /**
     * Does nothing when no listener is set, so a toggle only changes the button's own look.
     */
    private void notifyChecked(int position, boolean isChecked) {
        if (listener != null) {
            listener.onProcessChecked(position, isChecked);
        }
    }

    /**
     * Only the position is forwarded; the tapped view is not passed on to the listener.
     */
    private void notifyClick(int position, View view) {
        if (listener != null) {
            listener.onProcessClick(position);
        }
    }

    /**
     * Set through setOnItemCheckedListener, which covers both check and click events.
     */
    private ProcessSelectListener listener;

    /**
     * Positions given to both methods are adapter positions from the last bind.
     */
    public interface ProcessSelectListener {
        void onProcessChecked(int position, boolean isChecked);

        void onProcessClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list reference; null is replaced by an empty list.
     */
    public void setItems(List<ProcessInfo> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public void setOnItemCheckedListener(ProcessSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the four child views used in binding.
     */
    public class ProcessSelectViewHolder extends RecyclerView.ViewHolder {
        public CheckBotton checkBox;
        public IconButton btnMore;
        public AppCompatTextView tvTitle;
        public AppCompatTextView tvProcessName;

        public ProcessSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            btnMore = itemView.findViewById(R.id.btn_more);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvProcessName = itemView.findViewById(R.id.tv_process_name);
        }
    }
}
