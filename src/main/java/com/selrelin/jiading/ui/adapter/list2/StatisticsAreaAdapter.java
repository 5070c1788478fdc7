/*
 * Lists StatisticsData work areas, one row each. A row shows a 1-based index, the area name, a
 * formatted total, an optional director name and a two-column grid filled by a CategoryTopAdapter.
 * setAreas swaps in a list and redraws all rows. onBindViewHolder wires a tap on the row to the
 * AreaClickListener with the bound area. Layout and binding follow the same steps as
 * AreaStaticAdapter, with a different data model and inner adapter.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.StatisticsData;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工区统计 RecyclerView adapter类
 */
public class StatisticsAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView calls before it binds the
     * new holder.
     */
    private Context context;
    private List<StatisticsData.AreasBean> areas;
    private AreaClickListener listener;

    /**
     * Stores the reference without copying it and redraws every row.
     */
    public void setAreas(List<StatisticsData.AreasBean> list) {
        this.areas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_group_new, parent, false);
        this.context = parent.getContext();
        return new StatisticsViewHolder(view);
    }


    /**
     * Counts without a null check, so setAreas must be called before the list first counts its
     * items.
     */
    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatisticsData.AreasBean area = areas.get(position);
        StatisticsViewHolder viewHolder = (StatisticsViewHolder) holder;
        // Zero-based position plus one, so the top row reads "1".
        viewHolder.indexText.setText(String.valueOf(position + 1));
        viewHolder.partName.setText(area.getWorkAreaName());
        viewHolder.sumText.setText(NumberUtils.formatAmount(area.getAreaTotal().doubleValue()));
        // An empty or null director name hides the view, and a non-empty one shows it again, so a
        // recycled row keeps no stale name.
        if (TextUtils.isEmpty(area.getRealName())) {
            viewHolder.directorName.setVisibility(View.GONE);
        } else {
            viewHolder.directorName.setVisibility(View.VISIBLE);
            viewHolder.directorName.setText(area.getRealName());
        }

        // A fresh inner adapter on every bind, with an empty list in place of a null category
        // list, so the grid never shows a previous area's entries.
        CategoryTopAdapter adapter = new CategoryTopAdapter();
        if (area.getCategory() != null) {
            adapter.setCategories(area.getCategory());
        } else {
            adapter.setCategories(new ArrayList<>());
        }
        // recycled holders already carry the decoration
        if (viewHolder.valueList.getItemDecorationCount() == 0) {
            viewHolder.valueList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        }
        viewHolder.valueList.setLayoutManager(new GridLayoutManager(context, 2));
        viewHolder.valueList.setAdapter(adapter);
        // Captures this bind's area; while no listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickPosition(area);
                }
            }
        });
    }

    class StatisticsViewHolder extends RecyclerView.ViewHolder {
        TextView indexText, partName, directorName, sumText;
        ImageView iconView;
        RecyclerView valueList;


        public StatisticsViewHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
            partName = itemView.findViewById(R.id.tv_part_name);
            directorName = itemView.findViewById(R.id.tv_director_name);
            sumText = itemView.findViewById(R.id.tv_sum_value);
            iconView = itemView.findViewById(R.id.img_icon);
            valueList = itemView.findViewById(R.id.rv_value);
        }
    }

    public void setClickListener(AreaClickListener listener) {
        this.listener = listener;
    }

    public interface AreaClickListener {
        void clickPosition(StatisticsData.AreasBean areasBean);
    }
}
