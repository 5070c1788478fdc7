/*
 * Shows a vertical list of filter sections, each with a title and a three-column grid of FilterKey
 * options. Every section holder owns its own nested FilterAdapter. Binding loads that section's
 * keys into it and hooks its selection callback. The callback reports the section position and the
 * inner adapter's selected key to OnSelectChangeListener. getCheckedKey reads the FilterKey
 * checked flags directly instead of asking the inner adapters.
 */
package com.selrelin.jiading.ui.adapter.merge;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.task_monitor.FilterItem;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;

import java.util.List;

public class FilterAdapter2 extends RecyclerView.Adapter<FilterAdapter2.FilterViewHolder> {

    /**
     * May be null: getItemCount and getCheckedKey treat null as empty, but bindItem is only
     * reached for positions within a non-null list.
     */
    private List<FilterItem> items;
    private Activity activity;
    private OnSelectChangeListener listener;

    public FilterAdapter2(Activity activity, List<FilterItem> items) {

        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    public FilterViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.adatper_filter_item_item, parent, false);
        return new FilterViewHolder(view, activity);
    }

    public void bindItem(@NonNull FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.setKeys(item.getList());
        holder.setTitle(item.getTitle());
        // Registered again on every bind, so a recycled holder reports the section it now shows.
        holder.innerAdapter.setOnSelectChangeListener(key -> notifySelection(position, holder.innerAdapter, key));
    }

    private void notifySelection(int position, FilterAdapter innerAdapter, FilterKey key) {
        if (listener == null) {
            return;
        }

        // The key passed by the inner adapter is not used here; the reported key comes from
        // getSelectedKey.
        listener.onSelectChange(position, innerAdapter.getSelectedKey());
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Scans sections from last to first, and keys within a section in order, returning the first
     * checked key it finds. So if sections A and B both hold a checked key, B's is returned.
     * Returns null when nothing is checked or the list is null or empty.
     */
    public FilterKey getCheckedKey() {
        if (items == null || items.size() == 0) {
            return null;
        }
        FilterKey key = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            FilterItem filterItem = items.get(i);
            // Sections with a null or empty key list are skipped, not treated as an end.
            if (filterItem.getList() == null || filterItem.getList().size() == 0) {
                continue;
            }
            for (FilterKey filterKey : filterItem.getList()) {
                if (filterKey.isChecked()) {
                    key = filterKey;
                    break;
                }
            }
            if (key != null) {
                return key;
            }
        }
        return key;
    }

    /**
     * Only swaps the reference; the caller must call a notify method before the rows redraw.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public interface OnSelectChangeListener {
        void onSelectChange(int position, FilterKey key);
    }

    public void setOnCheckedChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleView;
        private RecyclerView listView;
        private FilterAdapter innerAdapter;

        public FilterViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            listView = itemView.findViewById(R.id.rv_list);

            // Starts with no items; setKeys supplies them at bind time, and the grid shows three
            // keys per row.
            innerAdapter = new FilterAdapter(activity, null);
            listView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
            listView.setAdapter(innerAdapter);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setKeys(List<FilterKey> list) {
            // The full refresh redraws the grid with the new keys.
            innerAdapter.replaceItems(list);
            innerAdapter.notifyDataSetChanged();
        }
    }
}
