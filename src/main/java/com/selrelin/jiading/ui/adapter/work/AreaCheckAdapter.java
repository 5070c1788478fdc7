/*
 * Shows a list of PageData entries as rows of a check button and a short engineering name, all
 * built from one row layout. The owner fills it through setItems and registers an
 * OnAreaCheckListener. Each bind copies the entry's checked flag into the button and wires the
 * button so that a toggle reports the row's position and new state through onItemChecked. The
 * adapter itself does not write the new state back into the PageData.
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

public class AreaCheckAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PageData> items = new ArrayList<>();
    public OnAreaCheckListener listener;

    public AreaCheckAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument becomes an empty list, so getItemCount returns zero instead of reading a
     * null list. The method does not notify the adapter, so the caller has to request a refresh
     * for the new rows to appear.
     */
    public void setItems(List<PageData> data) {
        if (data == null) {
            items = new ArrayList<>();
        } else {
            items = data;
        }
    }

    @NonNull
    @Override
    public AreaCheckAdapter.AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_addedit_area,
            parent, false);
        return new AreaViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row is created as an AreaViewHolder, so this cast holds for all positions.
        bindHolder((AreaViewHolder) holder, position);
    }

    public void bindHolder(@NonNull AreaViewHolder holder, int position) {
        PageData data = items.get(position);
        holder.checkBox.setCheck(data.isChecked());
        holder.nameText.setText(data.getEngineeringShortName());
        // The position is captured when the row is bound, and that captured value is what the
        // listener receives on a toggle.
        holder.checkBox.setOnCheckedChangeListener((isChecked -> {
            onItemChecked(position, isChecked);
        }));
    }

    private void onItemChecked(int position, boolean isChecked) {
        // With no listener registered, a toggle is dropped here.
        if (listener != null) {
            listener.onItemClicked(position, isChecked);
        }

    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        private CheckBotton checkBox;
        private TextView nameText;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnAreaCheckListener(OnAreaCheckListener listener) {
        this.listener = listener;
    }

    public interface OnAreaCheckListener {

        void onItemClicked(int position, boolean isChecked);

    }
}
