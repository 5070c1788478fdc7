/*
 * Lists month work plans as cards and forwards a tapped card's plan to an optional listener.
 * setPlans replaces and appendPlans extends an internal list, so later edits to the caller's lists
 * do not affect the adapter. createPlanViewHolder records the parent's Context, and bindPlan uses
 * it to load localized labels and drawables, relying on RecyclerView always creating a holder
 * before binding one. Each card shows the area name, year and month, administrator, amounts
 * formatted by NumberUtils, a comparison marker and the latest timestamp.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createPlanViewHolder and reused for every bind to resolve strings
     * and the comparison icon.
     */
    private Context context;
    /**
     * Owned by the adapter. It is filled by copying, never replaced, and starts empty.
     */
    private List<PlanListBean.ListBean> plans = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPlan((PlanViewHolder) holder,position);
    }

    /**
     * Clears and refills the internal list in place, then redraws everything. Passing an empty
     * list empties the view.
     */
    public void setPlans(List<PlanListBean.ListBean> plans){
        this.plans.clear();
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    /**
     * Adds the new plans after the existing ones, as when a further page is loaded.
     */
    public void appendPlans(List<PlanListBean.ListBean> plans){
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    @NonNull
    public PlanViewHolder createPlanViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_month_work_plan, parent, false);
        return new PlanViewHolder(view);
    }

    public void bindPlan(@NonNull PlanViewHolder holder, int position) {
        PlanListBean.ListBean plan = plans.get(position);
        holder.areaName.setText(plan.getWorkAreaName());
        // The localized year and monthly-plan words are concatenated into the format pattern
        // between two %d slots, which take the year and the month in that order.
        holder.areaMonthName.setText(String.format("%d"+ToolUtils.getStringRes(context, R.string.year)+"%d"+ToolUtils.getStringRes(context, R.string.monthly_plan),plan.getYear(),plan.getMonth()));
        // The month is not zero-padded here, so month 5 shows as "/5".
        holder.startTime.setText(plan.getYear()+"/"+ plan.getMonth());
        holder.addName.setText(String.format(ToolUtils.getStringRes(context, R.string.work_area_person)+"：%s",plan.getWorkAreaAdminName()));
        holder.amountText.setText(String.format(ToolUtils.getStringRes(context, R.string.target_planned_output_value)+"：%s"+ToolUtils.getStringRes(context, R.string.element), NumberUtils.formatAmount(plan.getTaskPlanAmount())));
        Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_out_area);
        // A comparison value of exactly 1 adds the leading icon and the alternate ring background.
        // Any other value clears the icon and uses the default ring. Both branches reset both
        // parts because holders are reused.
        if(plan.getIsComparison()==1){
            holder.areaMonthName.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,null,null,null);
            holder.areaLayout.setBackgroundResource(R.drawable.shape_ring_red_41);
        }else{
            holder.areaMonthName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
            holder.areaLayout.setBackgroundResource(R.drawable.shape_ring_blue_41);
        }
        holder.planAmountText.setText(String.format(ToolUtils.getStringRes(context, R.string.work_plan_output_value)+"：%s"+ToolUtils.getStringRes(context, R.string.element), NumberUtils.formatAmount(plan.getPlanAmount())));
        holder.realAmountText.setText(String.format(ToolUtils.getStringRes(context, R.string.real_output_value)+"：%s"+ToolUtils.getStringRes(context, R.string.element), NumberUtils.formatAmount(plan.getDoneAmount())));
        // Shows the update time when it is non-empty and falls back to the creation time
        // otherwise.
        if(!TextUtils.isEmpty(plan.getUpdateTime())){
            holder.timeText.setText(String.format("%s",plan.getUpdateTime()));
        }else{
            holder.timeText.setText(String.format("%s",plan.getAddTime()));
        }
        // The plan object is captured directly, so the click reports that bean rather than looking
        // it up again by position.
        holder.itemView.setOnClickListener(v->onPlanClick(plan,v));
    }

    /**
     * Clicks are dropped silently while no listener is registered.
     */
    private void onPlanClick(PlanListBean.ListBean plan, View view) {
        if(listener!=null){
            listener.onPlanClick(plan);
        }
    }

    @Override
    public int getItemCount() {
        if(plans!=null)
            return plans.size();
        else{
            return 3;
        }
    }

    /**
     * Holds every view that bindPlan fills, so findViewById runs once per inflated card rather
     * than on every bind.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder{
        LinearLayout areaLayout;
        TextView areaName;
        TextView startTime;
        LinearLayout detailLayout;
        TextView areaMonthName;
        AutoLinefeedTextView addName;
        TextView amountText;
        TextView planAmountText;
        TextView realAmountText;
        TextView timeText;
        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            areaLayout = itemView.findViewById(R.id.ll_area);
            areaName = itemView.findViewById(R.id.tv_area_name);
            startTime = itemView.findViewById(R.id.tv_start_time);
            detailLayout = itemView.findViewById(R.id.ll_detail);
            areaMonthName = itemView.findViewById(R.id.tv_area_month_name);
            addName = itemView.findViewById(R.id.tv_add_name);
            amountText = itemView.findViewById(R.id.tv_amont);
            planAmountText = itemView.findViewById(R.id.tv_plan_amont);
            realAmountText = itemView.findViewById(R.id.tv_real_amont);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface OnPlanClickListener{
        void onPlanClick(PlanListBean.ListBean plan);
    }

    private OnPlanClickListener listener;

    public void setOnPlanClickListener(OnPlanClickListener listener) {
        this.listener = listener;
    }
}
