/*
 * Renders one row per project with its name, a date range with a cumulative count, and contract
 * and completed amounts summed over its sections. When the contract sum is non-zero, the row also
 * shows a completion percentage and progress bar. A toggle shows or hides a nested SectionAdapter
 * list built on each bind from the same section list. The context comes from the constructor.
 * setProjects does not notify, so the list must be set before the adapter is attached, or the
 * caller must refresh it. The expanded state lives only in the sub-list's visibility and is reset
 * to collapsed on every bind.
 */
package com.selrelin.jiading.ui.adapter.statistics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.ProgressRspBean;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProjectProgressAdapter extends RecyclerView.Adapter<ProjectProgressAdapter.ProjectViewHolder> {
    /**
     * Null until setProjects; getItemCount and onBindViewHolder dereference it.
     */
    private List<ProgressRspBean.ProInfoBean> projects;
    private Context context;

    public ProjectProgressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and issues no change notification.
     */
    public void setProjects(List<ProgressRspBean.ProInfoBean> projects) {
        this.projects = projects;
    }

    @NonNull
    @Override
    public ProjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_sub_all, parent, false);
        return new ProjectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectViewHolder holder, int position) {
        ProgressRspBean.ProInfoBean proInfoBean = projects.get(position);
        holder.indexView.setText(String.valueOf(position+1));

        // getInfo() is dereferenced directly, so every project needs a non-null info object.
        if(TextUtils.isEmpty(proInfoBean.getInfo().getProMainName())){
            holder.sumValueView.setText(proInfoBean.getInfo().getProName());
        }else{
            holder.sumValueView.setText(String.format("%s (%s)",proInfoBean.getInfo().getProName(), proInfoBean.getInfo().getProMainName()));
        }

        // With no start time, the date line is hidden; otherwise it reads
        // "start<to>today,<cumulative>N", with today taken from DateUtils at bind time.
        if(TextUtils.isEmpty(proInfoBean.getInfo().getStartTime())){
            holder.partTimeView.setVisibility(View.GONE);
        }else{
            holder.partTimeView.setVisibility(View.VISIBLE);
            holder.partTimeView.setText(String.format("%s"+ToolUtils.getStringRes(context,R.string.to)+"%s,"+ToolUtils.getStringRes(context,R.string.cumulative)+"%d",proInfoBean.getInfo().getStartTime(),
                    DateUtils.getToday(),proInfoBean.getInfo().getCumulative()));
        }

        // Amounts, progress, toggle and sub-list appear only when the section list is non-null and
        // non-empty; otherwise the else branch hides all of them.
        if (null != proInfoBean.getResult() && !proInfoBean.getResult().isEmpty()) {
            double contractAmount = 0;
            double completedAmount = 0;
            // The entry whose name equals the localized project_summary string is left out of both
            // totals, so the match depends on the current locale's text.
            for (ProgressRspBean.ProInfoBean.ResultBean resultBean : proInfoBean.getResult()) {
                if (ToolUtils.getStringRes(context,R.string.project_summary).equals(resultBean.getSectionName())) {
                    continue;
                }
                contractAmount += resultBean.getDesignAmount();
                completedAmount += resultBean.getReviewAmount();
            }
            holder.allMoneyView.setText(String.format(ToolUtils.getStringRes(context,R.string.contract_amount)+"：%s", NumberUtils.format(contractAmount)));
            holder.compMoneyView.setText(String.format(ToolUtils.getStringRes(context,R.string.completed_amount)+"：%s", NumberUtils.format(completedAmount)));

            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // 计算百分比
            if (contractAmount != 0.0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                // A maximum of 10000 gives the bar 0.01% resolution; for example 1234.5 completed
                // of 5000 gives progress 2469, and the text shows "24.69%".
                holder.progressBar.setMax(10000);
                holder.progressBar.setProgress((int) (10000.0 * completedAmount / contractAmount));
                holder.compProgDataView.setText(String.format("%s%s", decimalFormat.format(completedAmount * 1.0 * 100 / contractAmount), "%"));
            } else {
                // A zero contract sum would divide by zero, so the bar is hidden and the
                // percentage text is cleared.
                holder.progressBar.setVisibility(View.GONE);
                holder.compProgDataView.setText("");
            }
            // These views must be made visible explicitly, because a recycled holder may have had
            // them hidden by the empty-result branch.
            holder.allMoneyView.setVisibility(View.VISIBLE);
            holder.compMoneyView.setVisibility(View.VISIBLE);
            holder.compProgView.setVisibility(View.VISIBLE);
            holder.compProgDataView.setVisibility(View.VISIBLE);

            // 设置子列表
            holder.subRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            // Layout manager, animator and decoration are reapplied on every bind, because holders
            // are reused across projects.
            holder.subRecycler.setItemAnimator(new DefaultItemAnimator());
            // Only the decoration at index 0 is removed before one is added, which keeps a rebound
            // holder at a single divider.
            if (holder.subRecycler.getItemDecorationCount() != 0) {
                holder.subRecycler.removeItemDecorationAt(0);
            }
            holder.subRecycler.addItemDecoration(new DividerItemDecoration(holder.itemView.getContext(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            // A new adapter is built for each bind from the unfiltered list, so the summary entry
            // still appears in the expanded sub-list.
            SectionAdapter sectionAdapter = new SectionAdapter(context);
            sectionAdapter.setSections(proInfoBean.getResult());
            holder.subRecycler.setAdapter(sectionAdapter);
            // Each bind starts collapsed, with the "open" label and a down arrow, so an expanded
            // row collapses again once it is rebound.
            holder.subRecycler.setVisibility(View.GONE);
            holder.toggleButton.setText(ToolUtils.getStringRes(context,R.string.open));
            Drawable arrowDrawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.arrow_down_full_disable);
            holder.toggleButton.setCompoundDrawablePadding(ToolUtils.dpToPx(10.0F));
            holder.toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);
            holder.toggleButton.setVisibility(View.VISIBLE);
        } else {
            holder.subRecycler.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.compProgDataView.setVisibility(View.GONE);
            holder.allMoneyView.setVisibility(View.GONE);
            holder.compMoneyView.setVisibility(View.GONE);
            holder.compProgView.setVisibility(View.GONE);
            holder.toggleButton.setVisibility(View.GONE);
        }

        // 设置切换按钮点击事件
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            // The toggle state is read from the sub-list's current visibility. Each tap flips that
            // visibility together with the label and arrow drawable. The listener is attached even
            // when the toggle is hidden.
            @Override
            public void onClick(View v) {
                if (holder.subRecycler.getVisibility() == View.VISIBLE) {
                    holder.subRecycler.setVisibility(View.GONE);
                    Drawable drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.arrow_down_full_disable);
                    holder.toggleButton.setCompoundDrawablePadding(ToolUtils.dpToPx(10.0F));
                    holder.toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    holder.toggleButton.setText(ToolUtils.getStringRes(context,R.string.open));
                } else {

                    holder.toggleButton.setText(ToolUtils.getStringRes(context,R.string.collapse));
                    Drawable drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.arrow_up_full_disable);
                    holder.toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    holder.toggleButton.setCompoundDrawablePadding(ToolUtils.dpToPx(10.0F));
                    holder.subRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setProjects to have been called with a non-null list.
        return projects.size();
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView sumValueView;
        TextView partTimeView;
        TextView allMoneyView; //合同总金额
        TextView compMoneyView; //已完成金额
        TextView compProgView; //完成进度 title
        TextView compProgDataView; //完成进度
        ProgressBar progressBar;
        TextView toggleButton; //展开/收起章节
        RecyclerView subRecycler; //展开RV

        public ProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            sumValueView = itemView.findViewById(R.id.tv_sum_value);
            partTimeView = itemView.findViewById(R.id.tv_part_time);
            allMoneyView = itemView.findViewById(R.id.tv_all_money);
            compMoneyView = itemView.findViewById(R.id.tv_comp_money);
            compProgView = itemView.findViewById(R.id.tv_comp_prog);
            progressBar = itemView.findViewById(R.id.pg_view);
            toggleButton = itemView.findViewById(R.id.tv_close_open);
            compProgDataView = itemView.findViewById(R.id.tv_comp_prog_data);
            subRecycler = itemView.findViewById(R.id.rv_sub_part);

        }
    }
}
