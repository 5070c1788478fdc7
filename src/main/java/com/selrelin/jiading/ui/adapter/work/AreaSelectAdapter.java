/*
 * Builds the same row shape as AreaCheckAdapter: each PageData entry becomes a check button plus a
 * short engineering name, showing its checked flag and reporting toggles as position and new state
 * to an OnAreaSelectListener. Unlike that adapter, setItems redraws the rows itself.
 */
package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.PageData;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PageData> items = new ArrayList<>();
    private OnAreaSelectListener listener;

    public AreaSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list as given and redraws all rows. A null list is not replaced, so the argument
     * must be non-null for getItemCount to work.
     */
    public void setItems(List<PageData> data) {
        items = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AreaSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_addedit_area,
            parent, false);
        return new AreaSelectViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the default type for every position, so all rows share one view type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AreaSelectViewHolder) holder, position);
    }

    public void bindHolder(@NonNull AreaSelectViewHolder holder, int position) {
        PageData data = items.get(position);
        // The button state is set before the listener is attached. The listener reports the bound
        // position, not the PageData object.
        holder.checkBox.setCheck(data.isChecked());
        holder.nameText.setText(data.getEngineeringShortName());
        holder.checkBox.setOnCheckedChangeListener((isChecked -> {
            onItemChecked(position, isChecked);
        }));
    }

    /**
     * Without a registered listener, a toggle is silently dropped.
     */
    private void onItemChecked(int position, boolean isChecked) {
        if (listener != null) {
            listener.onItemClicked(position, isChecked);
        }

    }

    class AreaSelectViewHolder extends RecyclerView.ViewHolder {
        private CheckBotton checkBox;
        private TextView nameText;

        public AreaSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAreaSelectListener {
        void onItemClicked(int position, boolean isChecked);

    }
}
