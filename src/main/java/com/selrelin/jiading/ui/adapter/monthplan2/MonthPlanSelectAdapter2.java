/*
 * Shows a selectable task list for one month. Each row shows the short name with work days, the
 * implementer, the planned date range, that month's planned ratio with a derived amount, a
 * coloured state badge and a choose icon. The month comes from setSelectedMonth, which does not
 * redraw, so it only takes effect on the next bind. Call it before setItems or addItems, which
 * redraw everything. Tapping a row flips the chosen flag on its bean, requests a redraw and then
 * calls the listener if one is held.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class MonthPlanSelectAdapter2 extends RecyclerView.Adapter<MonthPlanSelectAdapter2.SelectViewHolder> {

    private List<WorkAreaTasksBean.ListBean> items = new ArrayList<>();
    private Context context;
    /**
     * Must use the same "<year>-<two-digit month>" form that onBindViewHolder builds from each
     * ratio entry, or no entry will match.
     */
    private String selectedMonth;    //当前的月份

    public MonthPlanSelectAdapter2(Context context) {
        this.context=context;
    }

    /**
     * Stores the month only. The caller must trigger a redraw for it to show.
     */
    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public void setItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Gives every bean the same flag, then redraws once.
     */
    public void selectAll(boolean isChecked) {
        if(null == items) return;

        for(int index =0; index < items.size(); index ++) {
            items.get(index).setChoosed(isChecked);
        }
        this.notifyDataSetChanged();
    }

    public List<WorkAreaTasksBean.ListBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_for_edit_task_list, viewGroup,false);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        WorkAreaTasksBean.ListBean taskItem = items.get(position);
        // The work-day count goes into %d, for example name "A" with 12 days shows "A(12)".
        holder.nameView.setText(String.format("%s(%d)", taskItem.getEngineeringShortName(), taskItem.getWorkDay()));

        holder.rpNameView.setText(String.format(ToolUtils.getStringRes(context,R.string.implementer)+"：%s", taskItem.getOptPersonName()));
        holder.timeView.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_start_end_dates)+"：%s"+ToolUtils.getStringRes(context,R.string.to)+"%s",
                taskItem.getBeginTime(),
                taskItem.getFinishTime()));
        // The loop below iterates this list whenever a month is selected, so it must not be null
        // then.
        List<WorkAreaTasksBean.ListBean.MonthRatioListBean> datas = taskItem.getMonthRatioList();     //月比例数据
        StringBuffer stringBuffer = new StringBuffer();      //月比例
        double money = 0;
        // With no month selected, the row shows 0% and the amount stays 0.
        if (!TextUtils.isEmpty(selectedMonth)) {
            int proportion = 0;
            for (WorkAreaTasksBean.ListBean.MonthRatioListBean multiProportionsBean : datas) {
                // Pads single-digit months, so month 3 gives "-03" and month 11 gives "-11", to
                // match selectedMonth.
                String date = multiProportionsBean.getYear() + (multiProportionsBean.getMonth() < 10 ? "-0" : "-") + multiProportionsBean.getMonth();
                // If several entries match, the last one wins, because each match overwrites
                // proportion and money.
                if (selectedMonth.equals(date)) {
                    // The shown percent is truncated, but the amount uses the full ratio: a ratio
                    // of 33.5 shows 33%, and a design amount of 1000 gives 1000 × 33.5 / 100 =
                    // 335.
                    proportion = (int) multiProportionsBean.getMonthRatio();
                    money = taskItem.getDesignAmount() * multiProportionsBean.getMonthRatio() / 100.0;
                }
            }
            holder.roundView.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_proportion_month)+"：%s (%s)", proportion + "%", NumberUtils.formatAmount(money)));
        }else {
            holder.roundView.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_proportion_month)+"：%s (%s)", 0 + "%", NumberUtils.formatAmount(money)));
        }


        // The returned label is not used here. The method writes the text and style straight onto
        // the badge.
        applyStateStyle(taskItem.getExecState(), holder.stateView);  //设置状态的样式

        // 当前的选择状态
        if (taskItem.isChoosed()) {
            // Both branches set the icon so that recycled rows do not keep a stale image.
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_save);
        }else {
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_remove);
        }

        // The listener gets the bean captured at bind time, after the flag at that position has
        // been flipped.
        holder.itemView.setOnClickListener(view->{
            items.get(position).setChoosed(!items.get(position).isChoosed());
            this.notifyDataSetChanged();
            // 事件回调
            if (listener != null) listener.onItemClick(taskItem);
        });
    }

    /**
     * For states 0 to 4, sets the badge text, background drawable and text colour together. States
     * 1 and 2 share the yellow background and idle colour but have different labels. Any other
     * value leaves the badge exactly as its last bind left it and returns the default label.
     */
    private String applyStateStyle(int execState, TextView stateView) {
        String execStateName = ToolUtils.getStringRes(context,R.string.be_arranged);         //文字
        switch (execState) {
            // Here 0 is the "be_arranged" state and 1 is "no_planned". This differs from
            // EditTaskAdapter, where 1 maps to be_arranged.
            case 0:
                execStateName = ToolUtils.getStringRes(context,R.string.be_arranged);
                stateView.setBackgroundResource(R.drawable.shape_rect_gray_13);
                stateView.setTextColor(ToolUtils.getColorSafe(R.color.state_drop_color));
                stateView.setText(execStateName);
                break;

            case 1:
                execStateName = ToolUtils.getStringRes(context,R.string.no_planned);
                stateView.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                stateView.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                stateView.setText(execStateName);
                break;

            case 2:
                execStateName = ToolUtils.getStringRes(context,R.string.be_started);
                stateView.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                stateView.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                stateView.setText(execStateName);
                break;

            case 3:
                execStateName = ToolUtils.getStringRes(context,R.string.under_construction);
                stateView.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                stateView.setBackgroundResource(R.drawable.shape_rect_blue_blue_bg_13);
                stateView.setText(execStateName);
                break;

            case 4:
                execStateName = ToolUtils.getStringRes(context,R.string.alr_complete);
                stateView.setTextColor(ToolUtils.getColorSafe(R.color.state_finish_color));
                stateView.setBackgroundResource(R.drawable.shape_rect_green_13);
                stateView.setText(execStateName);
                break;
        }
        return execStateName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SelectViewHolder extends RecyclerView.ViewHolder{
        private AutoLinefeedTextView nameView;
        private TextView timeView;
        private TextView roundView;
        private TextView rpNameView;
        private TextView stateView;
        private ImageView chooseView;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_task_name);
            timeView = itemView.findViewById(R.id.tv_task_time);
            roundView = itemView.findViewById(R.id.tv_task_round);
            rpNameView = itemView.findViewById(R.id.tv_rp_name);
            stateView = itemView.findViewById(R.id.tv_task_state);
            chooseView = itemView.findViewById(R.id.img_choose);
        }
    }

    /**
     * Null means a row tap only toggles the chosen flag.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        //点击item的回调处理
        void onItemClick(WorkAreaTasksBean.ListBean item);
    }
}
