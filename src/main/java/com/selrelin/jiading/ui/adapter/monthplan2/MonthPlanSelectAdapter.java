/*
 * Shows chosen work-area task entries by engineering short name, each row with a delete icon. The
 * adapter works on the caller's list itself, so a deletion here removes the entry from that same
 * list, and getItems reflects it.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class MonthPlanSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference in setItems, which does not refresh the view. It must be set before the
     * list is shown, since getItemCount reads it without a null check.
     */
    private List<WorkAreaTasksBean.ListBean> items;

    public List<WorkAreaTasksBean.ListBean> getItems() {
        return items;
    }

    public void setItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_plan_select, parent, false);
        return new MonthPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkAreaTasksBean.ListBean item = items.get(position);
        MonthPlanViewHolder itemHolder = (MonthPlanViewHolder) holder;
        itemHolder.nameText.setText(item.getEngineeringShortName());
        // The delete handler uses the position captured when this row was bound.
        itemHolder.deleteButton.setOnClickListener((view)->{
            removeItem(position, view);
        });
    }

    /**
     * Removes the entry from the shared list, then redraws every row. The redraw rebinds the
     * remaining rows and so recaptures their new positions in the delete handlers.
     */
    private void removeItem(int position, View view) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MonthPlanViewHolder extends RecyclerView.ViewHolder {
        private AutoLinefeedTextView nameText;
        private ImageView deleteButton;

        public MonthPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_name);
            deleteButton = itemView.findViewById(R.id.img_del);
        }
    }
}
