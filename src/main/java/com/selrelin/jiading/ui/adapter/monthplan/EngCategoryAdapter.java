/*
 * Shows engineering-type labels as toggleable chips and keeps each chip's checked state on its
 * bean. setItems keeps the caller's list itself, not a copy, so the caller reads the choice back
 * through getItems or its own reference. A tap runs onItemClick, which updates the flags so that
 * the first entry excludes all others, then redraws every row.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.EngCategroyBean;

import java.util.List;

public class EngCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before the adapter is attached, because getItemCount and onBindViewHolder read
     * it without a null check.
     */
    private List<EngCategroyBean> items;

    public void setItems(List<EngCategroyBean> items) {
        this.items = items;
    }

    public List<EngCategroyBean> getItems() {
        return items;
    }

    public void clearChecked(){
        for(int i=0;i<items.size();i++){
            items.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose,parent,false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngCategroyBean category = items.get(position);
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        categoryViewHolder.label.setText(category.getEngineeringTypeName());
        // The checked flag alone picks the background and text colour, and both branches set both,
        // so a reused view never keeps the previous row's style.
        if(category.isChecked()){
            categoryViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            categoryViewHolder.label.setTextColor(Color.parseColor("#06A9FF"));
        }else{
            categoryViewHolder.label.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            categoryViewHolder.label.setTextColor(Color.parseColor("#848484"));
        }
        // The captured position stays correct because every change calls notifyDataSetChanged,
        // which rebinds the visible rows with new listeners.
        categoryViewHolder.label.setOnClickListener(v->onItemClick(position,v));
    }

    /**
     * Entry 0 and the others are mutually exclusive. With entries 1 and 2 checked, tapping 0
     * leaves only 0 checked. With 0 checked, tapping 2 leaves only 2 checked. Tapping a checked
     * entry just unchecks it, so nothing may end up checked.
     */
    private void onItemClick(int position, View v) {
        if(items.get(position).isChecked()){
            items.get(position).setChecked(false);
        }else {
            items.get(position).setChecked(true);
            if (position == 0) {
                for(int i=1;i<items.size();i++){
                    items.get(i).setChecked(false);
                }
            } else {
                items.get(0).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{
        TextView label;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text_type);
        }
    }
}
