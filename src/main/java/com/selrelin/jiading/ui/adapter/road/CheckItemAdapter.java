/*
 * Renders one filter group as checkboxes, each tied to a CheckStaBean whose checked flag is the
 * source of truth. A click flips that bean, then keeps the first entry, which acts as an "all"
 * toggle, in step with the rest. It then redraws every row and reports the clicked position and
 * its new state to an optional listener. The list is changed in place, so any other holder of the
 * same list sees the new flags.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.CheckStaBean;

import java.util.ArrayList;
import java.util.List;

public class CheckItemAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private CheckItemListener listener;
    private List<CheckStaBean> items;
    private List<CheckBox> checkBoxes;
    private List<AppCompatImageView> statusImages;

    public CheckItemAdapter(Activity activity, List<CheckStaBean> items) {
        this.activity = activity;
        this.items = items;
        checkBoxes = new ArrayList<>();
        statusImages = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        bindItem(((CheckItemViewHolder) viewHolder), pos);
    }

    @NonNull
    public CheckItemViewHolder createItemHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_back_court_check_filter_item, parent, false);
        return new CheckItemViewHolder(view, activity);
    }

    public void bindItem(@NonNull CheckItemViewHolder holder, int pos) {
        // The state is read from the bean on every bind, so a recycled checkbox never shows the
        // previous row's tick.
        CheckStaBean bean = items.get(pos);
        holder.checkBox.setText(bean.getName());
        holder.checkBox.setChecked(bean.isChecked());
        // 点击事件
        holder.checkBox.setOnClickListener(v -> onItemClicked(pos, v));
    }

    /**
     * The "-1" branch copies the state of index 0 to indices 1 and up, so it expects the "all"
     * item to sit first. For any other item, index 0 ends up ticked only if every item from index
     * 1 on is ticked. Example: with [all, A, B] and only A ticked, clicking B ticks B, then all.
     * Clicking A again unticks A, and all follows.
     */
    private void onItemClicked(int pos, View v) {
        boolean isChecked = items.get(pos).isChecked();
        items.get(pos).setChecked(!isChecked);
        // 全部作为特殊处理
        if ("-1".equals(items.get(pos).getCode())) {
            // Starting at 1 skips the "all" entry itself.
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setChecked(items.get(0).isChecked());
            }
            // A full refresh is needed because one click can change every row, not just the
            // clicked one.
            notifyDataSetChanged();
        } else {
            boolean allSelected = true;
            for (int i = 1; i < items.size(); i++) {
                if (!items.get(i).isChecked()) {
                    allSelected = false;
                }
            }
            items.get(0).setChecked(allSelected);
            notifyDataSetChanged();
        }
        if (listener != null) {
            // Reports the bean's state after the group sync; for a normal item that is its own
            // flipped flag.
            listener.onItemChecked(pos, items.get(pos).isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public void setListener(CheckItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with the clicked position and that item's checked state after the click.
     */
    public interface CheckItemListener {
        void onItemChecked(int pos, boolean checked);
    }

    public class CheckItemViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private AppCompatImageView statusImage;

        public CheckItemViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
            statusImage = itemView.findViewById(R.id.iv_status);
        }
    }
}
