/*
 * Lists a month plan's tasks with implementer, planned dates, that month's planned share and
 * amount, and a coloured execution-state badge. Tasks are copied into an internal list by setItems
 * or appendItems. The monthKey set by setMonthKey picks which entry of each task's ratio list
 * applies. bindItem computes the share and amount per row, and applyState styles the badge from
 * the state code. Taps pass the task to an optional listener.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Compared against keys built as year, "-" and a two-digit month. Changing it does not redraw
     * the list, so callers refresh after setting it.
     */
    private String monthKey;
    /**
     * Internal copy of the tasks. The caller's lists are only read from.
     */
    private List<TaskBean> items = new ArrayList<>();

    public TaskListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<TaskBean> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendItems(List<TaskBean> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TaskListViewHolder) holder,position);
    }

    @NonNull
    public TaskListViewHolder createTaskViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month_work_plan_task_list, parent, false);
        return new TaskListViewHolder(view);
    }

    public void bindItem(@NonNull TaskListViewHolder holder, int position) {
        TaskBean item = items.get(position);
        holder.taskName.setText(String.format("%s",item.getEngineeringShortName()));
        holder.rpName.setText(String.format(ToolUtils.getStringRes(context, R.string.implementer)+"：%s",item.getOptPersonName()));
        // The localized "to" word is spliced into the pattern between the start-date and end-date
        // slots.
        holder.taskTime.setText(String.format(ToolUtils.getStringRes(context, R.string.planned_start_end_dates)+"：%s"+ToolUtils.getStringRes(context, R.string.to)+"%s",item.getStartDate(),item.getEndDate()));
        List<MonthPlanEditRound> monthWorkPlanRoundBeans = item.getMonthPlanRatioList();
        StringBuffer roundBuff = new StringBuffer();
        double ratio = 0 ;
        double amount = 0;
        // With a null or empty monthKey the loop is skipped, so the row shows a 0.0% share and a
        // zero amount.
        if(!TextUtils.isEmpty(monthKey)){
            for(MonthPlanEditRound round:monthWorkPlanRoundBeans){
                String key = "-";
                // Pads single-digit months: month 3 gives the suffix "-03" and month 11 gives
                // "-11".
                if(round.getMonth()<10){
                    key = "-0";
                }
                // The loop does not break, so if several entries match the key, the last one
                // decides the share and amount.
                if(monthKey.equals(round.getYear()+key+round.getMonth())){
                    ratio = round.getMonthRatio();
                    double amountLong = 0;
                    // The ratio is a percentage of the design amount. A ratio of 25 on a design
                    // amount of 8000 gives 25 × 8000 / 100 = 2000.
                    amountLong = round.getMonthRatio() * item.getDesignAmount() / 100.0;
                    amount =  amountLong;
                }
            }
        }
        // The ratio is a double, so concatenation prints 25 as "25.0%". The amount goes through
        // NumberUtils.formatAmount.
        holder.taskRound.setText(String.format(ToolUtils.getStringRes(context, R.string.planned_proportion_month)+"：%s (%s)",ratio+"%", NumberUtils.formatAmount(amount)));
        applyState(item.getExecState(),holder.taskState);
        holder.itemView.setOnClickListener(v->onItemClick(item,v));
    }

    private void onItemClick(TaskBean item,View v) {
        if(listener!=null)
            listener.onTaskClick(item);
    }

    /**
     * Codes 0 to 4 each set the badge's text, background and colour. Codes 1 and 2 share a style
     * and differ only in text. Any other code leaves the view as it was and returns the
     * be_arranged string.
     */
    private String applyState(int status,TextView tv) {
        String stateStr = ToolUtils.getStringRes(context, R.string.be_arranged);
        switch (status){
            case 0:
                //没有安排
                stateStr = ToolUtils.getStringRes(context, R.string.no_planned);
                tv.setBackgroundResource(R.drawable.shape_rect_gray_13);
                tv.setTextColor(ToolUtils.getColorSafe(R.color.state_drop_color));
                tv.setText(stateStr);
                break;
            case 1:
                //已安排
                stateStr = ToolUtils.getStringRes(context, R.string.be_arranged);
                tv.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                tv.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                tv.setText(stateStr);
                break;
            case 2:
                //已开工
                stateStr = ToolUtils.getStringRes(context, R.string.be_started);
                tv.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                tv.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                tv.setText(stateStr);
                break;
            case 3:
                //施工中
                stateStr = ToolUtils.getStringRes(context, R.string.under_construction);
                tv.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                tv.setBackgroundResource(R.drawable.shape_rect_blue_blue_bg_13);
                tv.setText(stateStr);
                break;
            case 4:
                //已完工
                stateStr = ToolUtils.getStringRes(context, R.string.alr_complete);
                tv.setTextColor(ToolUtils.getColorSafe(R.color.state_finish_color));
                tv.setBackgroundResource(R.drawable.shape_rect_green_13);
                tv.setText(stateStr);
                break;
        }
        return stateStr;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views once per inflation so bindItem only sets text and styles.
     */
    class TaskListViewHolder extends RecyclerView.ViewHolder{
        AutoLinefeedTextView taskName;
        TextView taskTime;
        TextView taskRound;
        TextView rpName;
        TextView taskState;
        public TaskListViewHolder(@NonNull View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.tv_task_name);
            taskTime = itemView.findViewById(R.id.tv_task_time);
            taskRound = itemView.findViewById(R.id.tv_task_round);
            rpName = itemView.findViewById(R.id.tv_rp_name);
            taskState = itemView.findViewById(R.id.tv_task_state);
        }
    }

    public interface OnTaskClickListener{
        void onTaskClick(TaskBean item);
    }

    private OnTaskClickListener listener;

    /**
     * Expected in the same year-dash-two-digit-month form that bindItem builds from each ratio
     * entry.
     */
    public void setMonthKey(String monthKey) {
        this.monthKey = monthKey;
    }

    public void setOnTaskClickListener(OnTaskClickListener listener){
        this.listener = listener;
    }
}
