/*
 * Shows filter keys as a single-choice list that collapses to a fixed number of cells with a
 * "more" cell. getItemCount and getItemViewType together decide the layout. With up to nine keys,
 * all of them show. Above nine, the collapsed list shows nine keys, two blank placeholders and a
 * more cell, and the expanded list shows every key. Clicking a key toggles it, unchecks every
 * other key in the shared list, informs the listener and redraws; getSelectedKey reads the same
 * checked flags.
 */
package com.selrelin.jiading.ui.adapter.merge;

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

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<FilterKey> items = null;

    /**
     * Matters only when there are more than nine items. The more cell toggles it, and both
     * getItemCount and getItemViewType read it.
     */
    private boolean expanded = false;

    private OnFilterSelectListener listener;

    public FilterAdapter(Activity activity, List<FilterKey> items) {
        this.activity = activity;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;

        }

        expanded = false;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //加载外层布局
        if (viewType == ItemViewType.Normal.ordinal()) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_filter_checked_item, parent, false);
            return new FilterItemViewHolder(view);
        } else if (viewType == ItemViewType.More.ordinal()) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_filter_checked_item_more, parent, false);
            return new MoreViewHolder(view);
        } else {
            // The None type gets a bare View, so it fills its slot with no content.
            View view = new View(this.activity);
            return new PlaceholderViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterItemViewHolder) {
            FilterKey item = items.get(position);
            FilterItemViewHolder viewHolder = (FilterItemViewHolder) holder;
            viewHolder.bindText(item.getParsValue());
            viewHolder.setExpanded(item.isChecked());
            // The item is stored as the view's tag, so the click handler reads the key from the
            // clicked view instead of relying on a captured position.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items == null || items.size() == 0) {
                        return;
                    }
                    FilterKey target = (FilterKey) v.getTag();

                    // Keys are matched by parsKey, so a separate object with the same key counts
                    // as the same choice. Clicking an already checked key unchecks it and leaves
                    // nothing selected.
                    for (FilterKey k : items) {
                        if (k.getParsKey().equals(target.getParsKey())) {
                            if (k.isChecked()) {
                                k.setChecked(false);
                            } else {
                                k.setChecked(true);
                            }
                        } else {
                            k.setChecked(false);
                        }
                    }

                    if (listener != null) {
                        // The listener receives the clicked key even when the click just unchecked
                        // it, so its isChecked value tells which case happened.
                        listener.onSelectChange(target);
                    }

                    // A full refresh is needed because one click can change the checked state of
                    // other rows too.
                    FilterAdapter.this.notifyDataSetChanged();
                }
            });
        }

        if (holder instanceof MoreViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = !expanded;
                    FilterAdapter.this.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            // Worked example: 15 keys while collapsed gives a count of 12. Positions 0–8 are keys,
            // 9 and 10 are placeholders, and 11 is the more cell, so keys 9–14 stay hidden until
            // expanded.
            if (items.size() <= 9) {
                return items.size();
            } else {

                if (expanded) {
                    return items.size();
                }

                return 12;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() <= 9) {
            return ItemViewType.Normal.ordinal();
        } else {

            // Once expanded, every position is a Normal key, so no more cell appears.
            if (expanded) {
                return ItemViewType.Normal.ordinal();
            }

            if (position < 9) {
                return ItemViewType.Normal.ordinal();
            } else if (position < (9 + 2)) {
                return ItemViewType.None.ordinal();
            } else {
                return ItemViewType.More.ordinal();
            }
        }
    }

    /**
     * Only swaps the list and keeps the expanded flag. RecyclerView is not told, so a notify call
     * is needed afterwards for the rows to change.
     */
    public void replaceItems(List<FilterKey> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;

        }
    }

    /**
     * Returns the first checked key, or null when the list is empty or nothing is checked. Clicks
     * leave at most one key checked.
     */
    public FilterKey getSelectedKey() {
        FilterKey target = null;

        if (items == null || items.size() == 0) {
            return target;
        }

        for (FilterKey k : items) {
            if (k.isChecked()) {
                target = k;
                break;
            }
        }

        return target;
    }

    public void setOnSelectChangeListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onSelectChange(FilterKey key);
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class FilterItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Whether this row shows the selected look; it is separate from the adapter's expanded
         * flag.
         */
        private boolean expanded = false;

        /**
         * Kept so that setExpanded can write the text into whichever label it makes visible.
         */
        private String label = "";
        private AppCompatTextView normalText;
        private AppCompatTextView selectedText;
        private AppCompatImageView statusIcon;

        public FilterItemViewHolder(@NonNull View itemView) {
            super(itemView);
            normalText = itemView.findViewById(R.id.tv_normal);
            selectedText = itemView.findViewById(R.id.tv_select);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }

        /**
         * onBindViewHolder calls bindText first and then this method, so the stored label lands in
         * the visible view even when a recycled holder switches between looks.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;

            if (this.expanded) {
                normalText.setVisibility(View.GONE);
                selectedText.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                normalText.setVisibility(View.VISIBLE);
                selectedText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
            }

            if (this.expanded) {
                selectedText.setText(label);
            } else {
                normalText.setText(label);
            }
        }

        public void bindText(String text) {
            this.label = text;
            if (expanded) {
                selectedText.setText(text);
            } else {
                normalText.setText(text);
            }
        }
    }

    public enum ItemViewType {
        Normal, More, None
    }

}
