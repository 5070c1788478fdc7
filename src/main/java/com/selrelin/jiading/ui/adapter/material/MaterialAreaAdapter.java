/*
 * Lists material statistics grouped by work area. Each row shows a category name, its total output
 * value and a stacked list of per-material amounts. updateData replaces the area list together
 * with the shared project statistic, area statistic, common-data string and day type, then redraws
 * everything. Two parts of each row start different activities, and both receive that shared state
 * plus the row's own area as intent extras.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownBean;
import com.selrelin.jiading.ui.activity.manage.material.MaterialEngineerActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialTypeActivity;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class MaterialAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by getItemCount and onBindViewHolder. It is null until updateData is first called.
     */
    public List<WorkAreaDownBean> areas;
    private Context context;
    public OnItemClickListener itemClickListener;
    public ProjectMaterialStatisticBean projectStatistic;
    public WorkAreaBean areaStatistic;
    /**
     * Both strings are passed unchanged into every intent that this adapter starts.
     */
    private String commonData, dayType;

    public MaterialAreaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all five values at once and then calls notifyDataSetChanged. Every visible row is
     * rebound, so click handlers pick up the new shared state.
     */
    public void updateData(List<WorkAreaDownBean> areas, ProjectMaterialStatisticBean projectStatistic,
                           WorkAreaBean areaStatistic, String commonData, String dayType) {
        this.areas = areas;
        this.projectStatistic = projectStatistic;
        this.areaStatistic = areaStatistic;
        this.commonData = commonData;
        this.dayType = dayType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Leaves the default type in place, so all rows share the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.goup_item_area_list, viewGroup, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {


        final AreaViewHolder holder = (AreaViewHolder) viewHolder;
        // Declared final so that both click listeners below can capture the area for this
        // particular bind.
        final WorkAreaDownBean area = areas.get(i);
        holder.steelView.setText(area.getCategoryName());
        holder.concreteView.setText(NumberUtils.formatAmount(area.getOutputValue()));
        // Holders are reused, so the material views from the previous area are removed before new
        // ones are added. Without this step, rows would pile up across rebinds.
        holder.engineerListLayout.removeAllViews();
        if (area.getMaterial() != null && area.getMaterial().size() > 0) {
            for (int k = 0; k < area.getMaterial().size(); k++) {
                // Inflated without a parent, so the layout's own root params are dropped. The
                // params have to be set in code below.
                View view = View.inflate(context, R.layout.item_material_enginneer_hometype, null);
                TextView subgradeView = view.findViewById(R.id.tv_subgrade);
                MaterialBean materialBean = area.getMaterial().get(k);
                subgradeView.setText(materialBean.getName() + "：" + NumberUtils.formatAmount(materialBean.getOutputValue()));
                // A height of 0 with weight 1 gives each material view an equal share of the
                // container's height. Three materials each get one third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0,
                        1.0f // 设置权重为1，以均分空间
                );
                view.setLayoutParams(params); // 为子视图设置布局参数
                holder.engineerListLayout.addView(view);
            }
        }
        // Set on every bind, so a recycled row always opens the area that is currently bound to
        // it, not an earlier one.
        holder.consLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MaterialEngineerActivity.class);
                intent.putExtra("materialTopEngineer", projectStatistic);
                intent.putExtra("materialTwoListArea", area);
                intent.putExtra("materialOneListArea", areaStatistic);
                // The receiving activity reads these extras by the same key strings. Renaming a
                // key here breaks the hand-off. This branch sends its tag as 3 under the engineer
                // key.
                intent.putExtra("materialEngnieerTopDataTag", 3);
                intent.putExtra("materialCommonData", commonData);
                intent.putExtra("dayType", dayType);
                context.startActivity(intent);
            }
        });
        holder.engineerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MaterialTypeActivity.class);
                intent.putExtra("materialTopEngineer", projectStatistic);
                intent.putExtra("materialTwoListArea", area);
                intent.putExtra("materialOneListArea", areaStatistic);
                // Same extras as the other click, except that the tag 3 goes under the
                // materialMaterialTopDataTag key and the target is MaterialTypeActivity.
                intent.putExtra("materialMaterialTopDataTag", 3);
                intent.putExtra("materialCommonData", commonData);
                intent.putExtra("dayType", dayType);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

    }

    /**
     * Caches the row's two text views, the material container and the two clickable areas once per
     * inflated row.
     */
    public class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView steelView, concreteView;
        private LinearLayout engineerListLayout, engineerLayout;
        private ConstraintLayout consLayout;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            steelView = itemView.findViewById(R.id.tv_steel);
            concreteView = itemView.findViewById(R.id.tv_concrete);
            engineerListLayout = itemView.findViewById(R.id.ll_engineer_list);
            consLayout = itemView.findViewById(R.id.cons);
            engineerLayout = itemView.findViewById(R.id.ll_engineer);
        }
    }
}
