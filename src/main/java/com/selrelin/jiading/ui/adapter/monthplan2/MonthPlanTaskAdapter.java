/*
 * Shows a month's tasks for viewing, with delete, edit and detail actions passed to an
 * OnTaskActionListener. Each row shows the name with work days, the implementer, the planned
 * dates, that month's ratio with the design amount stored on the matching ratio entry, and a
 * coloured state badge. Delete and edit are hidden once a task's state is above 2.
 * setSelectedMonth and setListener are plain setters with no redraw, so set them before setTasks
 * or addTasks, which redraw everything.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MonthPlanTaskAdapter extends RecyclerView.Adapter<MonthPlanTaskAdapter.TaskViewHolder> {

    /**
     * Owned list that starts empty. setTasks copies the caller's elements in, and addTasks appends
     * to it.
     */
    private List<WorkAreaTasksBean.ListBean> tasks = new ArrayList<>();
    private Context context;
    private String selectedMonth;    //当前的月份

    public MonthPlanTaskAdapter(Context context) {
        this.context=context;
    }

    public void setTasks(List<WorkAreaTasksBean.ListBean> tasks) {
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.notifyDataSetChanged();
    }

    public void addTasks(List<WorkAreaTasksBean.ListBean> tasks) {
        this.tasks.addAll(tasks);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_task_list, viewGroup,false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        WorkAreaTasksBean.ListBean taskItem = tasks.get(position);
        // The work-day count goes into %d, for example name "A" with 12 days shows "A(12)".
        holder.nameView.setText(String.format("%s(%d)", taskItem.getEngineeringShortName(), taskItem.getWorkDay()));

        holder.rpNameView.setText(String.format(ToolUtils.getStringRes(context,R.string.implementer)+"：%s", taskItem.getOptPersonName()));
        holder.timeView.setText(String.format(ToolUtils.getStringRes(context,R.string.plan_start_end_date)+"：%s"+ToolUtils.getStringRes(context,R.string.to)+"%s",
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
                // Pads single-digit months, so month 3 gives "-03", to match selectedMonth.
                String date = multiProportionsBean.getYear() + (multiProportionsBean.getMonth() < 10 ? "-0" : "-") + multiProportionsBean.getMonth();
                if (selectedMonth.equals(date)) {
                    // The percent is truncated, so 33.5 shows as 33%. If several entries match,
                    // the last one wins.
                    proportion = (int) multiProportionsBean.getMonthRatio();
                    // The amount is read directly from the ratio entry, not computed from the
                    // task's total the way MonthPlanSelectAdapter2 computes it.
                    money = multiProportionsBean.getDesignAmount();
                }
            }
            holder.roundView.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_proportion_month)+"：%s (%s)", proportion + "%", NumberUtils.formatAmount(money)));
        }else {
            holder.roundView.setText(String.format(ToolUtils.getStringRes(context,R.string.planned_proportion_month)+"：%s (%s)", 0 + "%", NumberUtils.formatAmount(money)));
        }


        applyStateStyle(taskItem.getExecState(), holder.stateView);  //设置状态的样式

        // Each click handler captures this row's bean. With no listener set, the taps do nothing.
        holder.deleteView.setOnClickListener(view->{
            if (listener != null) listener.onDeleteClick(taskItem);
        });

        holder.editView.setOnClickListener(view->{
            if (listener != null) listener.onEditClick(taskItem);
        });

        holder.itemView.setOnClickListener(view->{
            if (listener != null) listener.onItemClick(taskItem);
        });

        // States 3 and 4 hide the buttons. The else branch is needed because a recycled row could
        // still have them GONE from an earlier task.
        if (taskItem.getExecState() > 2) {       //在施工及以上的状态，编辑栏只允许详情
            holder.deleteView.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
        }else {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.editView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For states 0 to 4, sets the badge text, background and text colour. States 1 and 2 share the
     * yellow style. Other values leave the badge as its last bind left it.
     */
    private String applyStateStyle(int execState, TextView stateView) {
        String execStateName = ToolUtils.getStringRes(context,R.string.be_arranged);         //文字
        switch (execState) {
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
        return tasks.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder{

        private TextView deleteView;
        private TextView editView;
        private TextView nameView;
        private TextView timeView;
        private TextView rpNameView;
        private TextView stateView;
        private TextView roundView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.tv_right_delete);
            editView = itemView.findViewById(R.id.tv_right_edit);
            nameView = itemView.findViewById(R.id.tv_task_name);
            timeView = itemView.findViewById(R.id.tv_task_time);
            rpNameView = itemView.findViewById(R.id.tv_rp_name);
            stateView = itemView.findViewById(R.id.tv_task_state);
            roundView = itemView.findViewById(R.id.tv_task_round);
        }
    }

    /**
     * Takes effect only on the next bind, because nothing is notified here.
     */
    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    private OnTaskActionListener listener;

    public void setListener(OnTaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the bean bound to the row that was tapped.
     */
    public interface OnTaskActionListener {

        void onDeleteClick(WorkAreaTasksBean.ListBean taskItem);

        void onEditClick(WorkAreaTasksBean.ListBean taskItem);

        void onItemClick(WorkAreaTasksBean.ListBean taskItem);
    }
}
