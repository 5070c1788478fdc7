/*
 * Lists every category of an area, each as a single "name：total" line, reusing
 * AreaCategoryAdapter's sub-item layout but hiding its separate value and point views.
 * setCategories stores the list as given, with no size limit and no notify call, so it must be set
 * before the adapter is attached.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.StatisticsData;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class CategoryTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StatisticsData.AreasBean.CategoryBean> categories;

    public void setCategories(List<StatisticsData.AreasBean.CategoryBean> categories) {
        this.categories = categories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_yield_top_sub_item, parent, false);
        return new TopItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The name and the formatted total are joined with a full-width colon into itemText. Name
        // "A" with total 1200 becomes "A：" followed by NumberUtils' text for 1200.0.
        StatisticsData.AreasBean.CategoryBean category = categories.get(position);
        ((TopItemHolder) holder).itemText.setText(String.format("%s：%s", category.getCategoryName(),
                NumberUtils.formatNumber(category.getCategoryTotal().doubleValue())));
        // 屏蔽详细信息
        ((TopItemHolder) holder).valueText.setVisibility(View.GONE);
        ((TopItemHolder) holder).pointText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts the whole list; unlike AreaCategoryAdapter, nothing here caps it at four.
        return categories.size();
    }

    class TopItemHolder extends RecyclerView.ViewHolder {
        TextView itemText, valueText, pointText;

        public TopItemHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.tv_item);
            valueText = itemView.findViewById(R.id.tv_item_value);
            pointText = itemView.findViewById(R.id.tv_point);
        }
    }

}
