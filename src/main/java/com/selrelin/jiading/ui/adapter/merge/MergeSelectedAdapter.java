/*
 * Lists the day plan merge items chosen for merging. Each row shows the engineering short name,
 * the center stump text and a delete button. A delete tap passes the row position to the
 * ItemDeleteListener. The adapter never removes anything itself, so the caller changes the list
 * and notifies.
 */
package com.selrelin.jiading.ui.adapter.merge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.day_plan.DayPlanMergeItem;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class MergeSelectedAdapter extends RecyclerView.Adapter<MergeSelectedAdapter.MergeViewHolder> {

    /**
     * Held by reference; getItemCount treats null as empty.
     */
    private List<DayPlanMergeItem> items;
    private Context context;
    private ItemDeleteListener listener;

    public MergeSelectedAdapter(Context context, List<DayPlanMergeItem> items) {

        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        this.items = items;
    }

    @NonNull
    @Override
    public MergeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MergeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    public MergeViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_merge_selected_item, parent, false);
        return new MergeViewHolder(view);
    }

    public void bindItem(@NonNull MergeViewHolder holder, int position) {
        DayPlanMergeItem item = items.get(position);
        // The name and description come straight from the item's fields and are set on every bind,
        // so recycled rows never show stale text.
        holder.nameView.setText(item.getEngineeringShortName());
        holder.descView.setText(item.getCenterStump());
        // The position is fixed at bind time. It stays correct only while rows above this one are
        // unchanged or the row has been rebound.
        holder.deleteButton.setOnClickListener(view -> notifyItemDelete(position, view));
    }

    private void notifyItemDelete(int position, View view) {
        // Delete taps are dropped until setOnItemClickListener provides a listener.
        if (listener == null) {
            return;
        }
        listener.onItemDelete(position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setOnItemClickListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

    public interface ItemDeleteListener {
        void onItemDelete(int position);
    }

    public class MergeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up but not set by bindItem.
         */
        private AppCompatImageView iconView;
        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private IconButton deleteButton;

        public MergeViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_tip);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }
    }
}
