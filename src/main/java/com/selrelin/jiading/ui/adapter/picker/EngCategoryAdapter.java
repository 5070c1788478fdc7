/*
 * Single-choice picker over engineering categories, where the checked flag on each EngCategroyBean
 * marks the choice. A tap unchecks every bean, checks the tapped one, redraws the list and then
 * calls the listener, so the listener can find the choice by scanning getCategories. clearChecked
 * resets all flags for a fresh pick.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.EngCategroyBean;

import java.util.List;

public class EngCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EngCategroyBean> categories;
    private CategoryClickListener listener;

    /**
     * Keeps the caller's list itself, so flag changes made here show in the caller's list too. No
     * redraw is triggered.
     */
    public void setCategories(List<EngCategroyBean> categories) {
        this.categories = categories;
    }

    public List<EngCategroyBean> getCategories() {
        return categories;
    }

    public void clearChecked() {
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EngCategroyBean category = categories.get(position);
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        viewHolder.typeText.setText(category.getEngineeringTypeName());
        // Checked rows get the blue background and text, all others the gray pair, so each bind
        // fully restyles the row.
        if (category.isChecked()) {
            viewHolder.typeText.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            viewHolder.typeText.setTextColor(Color.parseColor("#06A9FF"));
        } else {
            viewHolder.typeText.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            viewHolder.typeText.setTextColor(Color.parseColor("#848484"));
        }
        viewHolder.typeText.setOnClickListener(v -> selectItem(position, v));
    }

    /**
     * Tapping the row that is already checked leaves it checked and still calls the listener. A
     * full redraw is used because the row that lost its check may be anywhere in the list.
     */
    private void selectItem(int position, View v) {
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setChecked(false);
        }
        categories.get(position).setChecked(true);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCategoryClick();
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClickListener(CategoryClickListener clickListener) {
        this.listener = clickListener;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.text_type);
        }
    }

    public interface CategoryClickListener {
        void onCategoryClick();
    }
}
