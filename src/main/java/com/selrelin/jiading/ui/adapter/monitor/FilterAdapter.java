/*
 * Shows a list of FilterKey entries as rows the user can toggle, flipping each entry's checked
 * flag on a tap. Binding puts the entry's text and flag on a CheckedViewHolder and stores the
 * FilterKey itself as the row view's tag. The click handler reads that tag back, inverts the flag
 * on the shared FilterKey object, tells the registered OnSelectChangeListener and rebinds every
 * row. The list passed in is kept by reference, so toggles change the caller's FilterKey objects
 * directly.
 */
package com.selrelin.jiading.ui.adapter.monitor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤条件的适配器
 *
 */
public class FilterAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Not null after the constructor or setFilterKeys, since both turn a null argument into an
     * empty list.
     */
    private List<FilterKey> filterKeys = null;

    /**
     * Holds two text views, one styled for each state, and shows only one of them at a time. The
     * text is cached in a field so that whichever view becomes visible can be filled.
     */
    public class CheckedViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView normalView;
        private AppCompatTextView selectView;
        private AppCompatImageView statusIcon;
        private boolean checked = false;
        private String text = "";

        public CheckedViewHolder(@NonNull View itemView) {
            super(itemView);
            normalView = itemView.findViewById(R.id.tv_normal);
            selectView = itemView.findViewById(R.id.tv_select);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }

        /**
         * The order of setText and setChecked does not matter, because each writes the cached text
         * into the view visible for the current state. For example, setText("A") while unchecked
         * fills normalView, and a later setChecked(true) hides it and copies "A" into selectView.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
            // 根据选中状态切换显示的样式
            if (this.checked) {
                normalView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                normalView.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
            }

            if (this.checked) {
                selectView.setText(text);
            } else {
                normalView.setText(text);
            }
        }

        public void setText(String text) {
            this.text = text;
            if (checked) {
                selectView.setText(text);
            } else {
                normalView.setText(text);
            }
        }
    }

    public FilterAdapter(Activity activity, List<FilterKey> filterKeys) {
        this.activity = activity;
        if (filterKeys == null) {
            this.filterKeys = new ArrayList<>();
        } else {
            this.filterKeys = filterKeys;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CheckedViewHolder) holder, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public @NonNull
    CheckedViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_filter_checked_item, parent, false);
        return new CheckedViewHolder(view);
    }

    public void bindItemViewHolder(@NonNull CheckedViewHolder viewHolder, int position) {
        FilterKey filterKey = filterKeys.get(position);
        viewHolder.setText(filterKey.getParsValue());
        viewHolder.setChecked(filterKey.isChecked());
        // The tag is how onItemClicked finds the entry, rather than by position, so a click stays
        // tied to the entry last bound to this row.
        viewHolder.itemView.setTag(filterKey);
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(view));
    }

    private void onItemClicked(View view) {
        if (filterKeys == null || filterKeys.size() == 0) {
            return;
        }
        // Flipping the flag on the shared object is the whole selection state. The listener gets
        // the entry after the change, so isChecked() already reports the new value.
        FilterKey filterKey = (FilterKey) view.getTag();
        filterKey.setChecked(!filterKey.isChecked());
        if (listener != null) {
            listener.onSelectChange(filterKey);
        }
        // Rebinds all rows so the tapped row swaps between its normal and selected views.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (filterKeys == null) {
            return 0;
        }
        return filterKeys.size();
    }

    /**
     * Only replaces the reference; rows already on screen keep their old content until the adapter
     * is notified.
     */
    public void setFilterKeys(List<FilterKey> filterKeys) {
        if (filterKeys == null) {
            this.filterKeys = new ArrayList<>();
        } else {
            this.filterKeys = filterKeys;
        }
    }

    private OnSelectChangeListener listener;

    public interface OnSelectChangeListener {
        void onSelectChange(FilterKey key);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }
}
