/*
 * Lists work area statistics with one row per AreasBean: a 1-based index, the area name, a
 * formatted total, an optional director name and a nested two-column grid of categories. setAreas
 * replaces the list and redraws it. Each bind builds a fresh AreaCategoryAdapter for the inner
 * grid and registers a click that reports the bound area to the listener. context is taken from
 * the parent in onCreateViewHolder, so it is set before any holder is bound.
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
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工区统计 RecyclerView 的 adapter
 */
public class AreaStaticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set in onCreateViewHolder from the parent view, not in a constructor. Binding relies on
     * RecyclerView creating a holder before it binds it.
     */
    private Context context;
    private List<AreaStaticBean.AreasBean> areas;
    private AreaStaticClickListener listener;

    /**
     * Replaces the whole list and redraws it. Until a list is set, getItemCount reports no items.
     */
    public void setAreas(List<AreaStaticBean.AreasBean> list) {
        this.areas = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistics_group_new, parent, false);
        this.context = parent.getContext();
        return new AreaStaticViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaStaticBean.AreasBean area = areas.get(position);
        AreaStaticViewHolder viewHolder = (AreaStaticViewHolder) holder;
        // Position is zero-based, so the first row shows "1".
        viewHolder.indexText.setText(String.valueOf(position + 1));
        viewHolder.partName.setText(area.getWorkAreaName());
        viewHolder.sumText.setText(NumberUtils.formatAmount(area.getAreaTotal().doubleValue()));
        //如果没有名字就不显示
        if (TextUtils.isEmpty(area.getRealName())) {
            viewHolder.directorName.setVisibility(View.GONE);
        } else {
            viewHolder.directorName.setVisibility(View.VISIBLE);
            viewHolder.directorName.setText(area.getRealName());
        }

        // A new inner adapter on every bind keeps a recycled row from showing the previous area's
        // categories. A null category list becomes an empty one, so the grid is cleared rather
        // than left stale.
        AreaCategoryAdapter adapter = new AreaCategoryAdapter();
        if (area.getCategory() != null) {
            adapter.setCategories(area.getCategory());
        } else {
            adapter.setCategories(new ArrayList<>());
        }
        // recycled holders already carry the decoration
        if (viewHolder.valueList.getItemDecorationCount() == 0) {
            viewHolder.valueList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        }
        // The two-column layout manager is replaced on every bind, together with the adapter
        // below.
        viewHolder.valueList.setLayoutManager(new GridLayoutManager(context, 2));
        viewHolder.valueList.setAdapter(adapter);
        // The listener captures this bind's area, so after recycling a tap reports the area the
        // row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaClicked(area, v);
            }
        });
    }

    /**
     * Forwards to the listener only when one is set; the view argument is not read.
     */
    private void onAreaClicked(AreaStaticBean.AreasBean areaBean, View parent) {
        if (listener != null) {
            listener.clickPosition(areaBean);
        }
    }

    /**
     * Views of one area row, looked up once for each inflated layout.
     */
    class AreaStaticViewHolder extends RecyclerView.ViewHolder {

        TextView indexText, partName, directorName, sumText;
        ImageView iconView;
        RecyclerView valueList;


        public AreaStaticViewHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
            partName = itemView.findViewById(R.id.tv_part_name);
            directorName = itemView.findViewById(R.id.tv_director_name);
            sumText = itemView.findViewById(R.id.tv_sum_value);
            iconView = itemView.findViewById(R.id.img_icon);
            valueList = itemView.findViewById(R.id.rv_value);
        }
    }


    /**
     * Passing null makes row taps do nothing.
     */
    public void setClickListener(AreaStaticClickListener listener) {
        this.listener = listener;
    }

    public interface AreaStaticClickListener {
        void clickPosition(AreaStaticBean.AreasBean areasBean);
    }
}
