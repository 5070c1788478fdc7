/*
 * Lists filter keys by display value with a check icon on checked keys. On a tap it makes the
 * tapped key the only checked one before passing it to a FilterSelectListener. Checked state lives
 * on the FilterKey objects shared with the caller. The adapter sends RecyclerView no notify call
 * after changing that state, so the icons change only when the owner refreshes the list.
 */
package com.selrelin.jiading.ui.adapter.process;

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

import java.util.List;

public class ProcessNameAdapter extends RecyclerView.Adapter {

    private List<FilterKey> keys;
    private Activity activity;
    private FilterSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        bindNameView(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createFilterViewHolder(viewGroup, i);
    }

    public ProcessNameAdapter(Activity activity, List<FilterKey> list) {
        this.activity = activity;
        this.keys = list;
    }

    @NonNull
    public FilterViewHolder createFilterViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_process_name_item, viewGroup, false);
        FilterViewHolder orderViewHolder = new FilterViewHolder(view);

        return orderViewHolder;
    }

    public void bindNameView(@NonNull FilterViewHolder viewHolder, int i) {
        FilterViewHolder holder = viewHolder;
        FilterKey key = keys.get(i);

        String name = key.getParsValue();
        holder.nameText.setText(name);

        // Visibility is set in both branches, so a reused holder drops the previous key's check
        // icon.
        if (key.isChecked()) {
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }

        // The lambda captures the FilterKey itself, not its position, so the tap acts on the key
        // bound at that time.
        viewHolder.itemView.setOnClickListener(source -> onKeySelected(key, source));
    }

    // single selection: only the clicked key stays checked
    private void onKeySelected(FilterKey key, View source) {
        // Every key is cleared first, including the tapped one, and then the tapped key is set.
        // With A checked and B unchecked, tapping B leaves only B checked, and tapping A again
        // keeps A checked.
        for (FilterKey k : keys) {
            k.setChecked(false);
        }

        key.setChecked(true);
        // The listener is told even when the tapped key was already checked.
        if (listener != null) {
            listener.onFilterSelected(key);
        }
    }

    @Override
    public int getItemCount() {
        // keys must be non-null, because the constructor stores the given list without a check.
        return keys.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameText;
        private AppCompatImageView statusIcon;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            statusIcon = itemView.findViewById(R.id.iv_status);

        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(FilterKey key);
    }

    public void setOnItemClickListener(FilterSelectListener listener) {
        this.listener = listener;
    }
}
