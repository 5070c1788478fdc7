/*
 * Shows up to four category rows for an area, each with the category name and its formatted total,
 * using the shared yield sub-item layout. setCategories trims and stores the list but does not
 * notify, so it must be called before the adapter is attached, or be followed by a notify call.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class AreaCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AreaStaticBean.AreasBean.CategoryBean> categories;

    public void setCategories(List<AreaStaticBean.AreasBean.CategoryBean> categories) {
        // Only the first four entries are kept. A list of six gives rows 0 to 3, and a list of
        // three is kept whole. subList returns a view backed by the given list, so that list must
        // not be resized afterwards while this adapter holds it.
        if (categories != null && categories.size() > 4) {
            this.categories = categories.subList(0, 4);
        } else {
            this.categories = categories;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_yield_top_sub_item, parent, false);
        return new AreaItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The total is converted to double before NumberUtils formats it, so the value shown has
        // double precision.
        AreaStaticBean.AreasBean.CategoryBean category = categories.get(position);
        ((AreaItemHolder) holder).itemText.setText(category.getCategoryName());
        ((AreaItemHolder) holder).valueText.setText(NumberUtils.formatNumber(category.getCategoryTotal().doubleValue()));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class AreaItemHolder extends RecyclerView.ViewHolder {
        TextView itemText, valueText;

        public AreaItemHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.tv_item);
            valueText = itemView.findViewById(R.id.tv_item_value);
        }
    }
}
