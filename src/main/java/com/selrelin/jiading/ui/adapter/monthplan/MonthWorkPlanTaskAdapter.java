/*
 * Lists month work plan tasks. Each row shows the name, implementer, planned dates, execution
 * state, and the ratio and amount planned for one selected month, plus a choose toggle and edit
 * and delete buttons. The adapter owns its task list: setTasks replaces its contents, appendTasks
 * and prependTasks add at either end, and each refreshes the whole list. Choose flags live on the
 * TaskBean objects, so callers read them through getTasks, while taps and choice changes are
 * reported through TaskActionListener. setSelectedMonth does not refresh, so a redraw is needed
 * before the new month shows.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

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
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class MonthWorkPlanTaskAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Elements of passed-in lists are added here, so later adds or removes on the caller's list do
     * not reach this one.
     */
    private List<TaskBean> tasks = new ArrayList<>();

    /**
     * Month key in year-MM form, compared against the key bindItem builds for each round. When it
     * is null or empty, every row shows a zero ratio and amount.
     */
    private String selectedMonth;

    private TaskActionListener listener;

    public MonthWorkPlanTaskAdapter(Context context) {
        this.context = context;

    }


    public void setTasks(List<TaskBean> taskBeans) {
        tasks.clear();
        tasks.addAll(taskBeans);
        notifyDataSetChanged();
    }

    public void appendTasks(List<TaskBean> taskBeans) {
        tasks.addAll(taskBeans);
        notifyDataSetChanged();
    }

    public void prependTasks(List<TaskBean> taskBeans) {
        tasks.addAll(0, taskBeans);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it change what the adapter shows.
     */
    public List<TaskBean> getTasks() {
        return tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public TaskViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_work_plan_task_edit_list, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TaskViewHolder) holder, position);
    }

    public void bindItem(@NonNull TaskViewHolder holder, int position) {
        TaskBean taskBean = tasks.get(position);

        holder.taskName.setText(String.format("%s", taskBean.getEngineeringShortName()));
        holder.implementerText.setText(String.format(ToolUtils.getStringRes(context, R.string.implementer) + "：%s", taskBean.getOptPersonName()));
        holder.taskTime.setText(String.format(ToolUtils.getStringRes(context, R.string.planned_start_end_dates) + "：%s" + ToolUtils.getStringRes(context, R.string.to) + "%s", taskBean.getStartDate(), taskBean.getEndDate()));
        List<MonthPlanEditRound> ratios = taskBean.getMonthPlanRatioList();

        StringBuffer buffer = new StringBuffer();
        double ratio = 0;
        double planAmount = 0;
        // With no month selected, ratio and amount stay 0. Otherwise the ratio list is walked, and
        // if several rounds match, the last one wins.
        if (!TextUtils.isEmpty(selectedMonth)) {
            for (MonthPlanEditRound round : ratios) {
                // month keys are compared as "year-MM"
                String bond = round.getMonth() < 10 ? "-0" : "-";
                if (selectedMonth.equals(round.getYear() + bond + round.getMonth())) {
                    ratio = round.getMonthRatio();
                    // The amount is the month's percentage of the design amount: ratio 20 on a
                    // design amount of 50000 gives 20 * 50000 / 100 = 10000.
                    planAmount = round.getMonthRatio() * taskBean.getDesignAmount() / 100.0;
                }
            }
        }
        // The ratio prints as a double followed by "%", so 20 shows as "20.0%"; with no match the
        // row reads "0.0%" and a zero amount.
        holder.roundText.setText(String.format(ToolUtils.getStringRes(context, R.string.planned_proportion_month) + "：%s (%s)", ratio + "%", NumberUtils.formatAmount(planAmount)));
        applyExecState(taskBean.getExecState(), holder.stateText);
        if (taskBean.isChoose()) {
            holder.selectButton.setImageResource(R.mipmap.icon_tunnel_choosed);
        } else {
            holder.selectButton.setImageResource(R.mipmap.icon_tunnel_unchoose);
        }

        // Listeners are set again on every bind and capture this position and bean.
        holder.itemView.setOnClickListener(v -> toggleChoose(position, v));
        holder.deleteButton.setOnClickListener(v -> notifyDelete(taskBean, v));
        holder.editButton.setOnClickListener(v -> notifyEdit(taskBean, v));
        // Only states below 3 (not planned, arranged, started) allow edit and delete. Rows under
        // construction or completed hide both buttons.
        if (taskBean.getExecState() < 3) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the task's choose flag and redraws only that row. It then tells the listener, which
     * can read the new flags through getTasks.
     */
    private void toggleChoose(int position, View v) {
        tasks.get(position).setChoose(!tasks.get(position).isChoose());
        notifyItemChanged(position);
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    private void notifyDelete(TaskBean bean, View v) {
        if (listener != null) {
            listener.onDelete(bean);
        }
    }

    private void notifyEdit(TaskBean bean, View v) {
        if (listener != null) {
            listener.onEdit(bean);
        }
    }

    /**
     * Sets the label, text colour and background for states 0 to 4 and returns the label. For any
     * other state the view keeps whatever it showed before, and the be_arranged label is returned.
     */
    private String applyExecState(int state, TextView view) {
        String stateStr = ToolUtils.getStringRes(context, R.string.be_arranged);
        switch (state) {
            case 0: {
                stateStr = ToolUtils.getStringRes(context, R.string.no_planned);
                view.setBackgroundResource(R.drawable.shape_rect_gray_13);
                view.setTextColor(ToolUtils.getColorSafe(R.color.state_drop_color));
                view.setText(stateStr);

                break;
            }
            case 1: {
                stateStr = ToolUtils.getStringRes(context, R.string.be_arranged);
                view.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                view.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                view.setText(stateStr);
                break;
            }
            case 2: {
                stateStr = ToolUtils.getStringRes(context, R.string.be_started);
                view.setTextColor(ToolUtils.getColorSafe(R.color.state_idle_color));
                view.setBackgroundResource(R.drawable.shape_rect_yellow_13);
                view.setText(stateStr);

                break;
            }
            case 3: {
                stateStr = ToolUtils.getStringRes(context, R.string.under_construction);
                view.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                view.setBackgroundResource(R.drawable.shape_rect_blue_blue_bg_13);
                view.setText(stateStr);

                break;
            }
            case 4: {
                stateStr = ToolUtils.getStringRes(context, R.string.alr_complete);
                view.setTextColor(ToolUtils.getColorSafe(R.color.state_finish_color));
                view.setBackgroundResource(R.drawable.shape_rect_green_13);
                view.setText(stateStr);
                break;
            }
        }
        return stateStr;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setSelectedMonth(String selectedMonth) {
        this.selectedMonth = selectedMonth;
    }

    public void setListener(TaskActionListener taskActionListener) {
        listener = taskActionListener;
    }

    /**
     * Row views are looked up once per inflated row, so binding only sets their contents.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView taskTime;
        AutoLinefeedTextView taskName;
        TextView roundText, implementerText;
        TextView stateText;
        ImageView deleteButton, editButton, selectButton;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.tv_task_name);
            taskTime = itemView.findViewById(R.id.tv_task_time);
            roundText = itemView.findViewById(R.id.tv_task_round);
            implementerText = itemView.findViewById(R.id.tv_rp_name);
            stateText = itemView.findViewById(R.id.tv_task_state);
            editButton = itemView.findViewById(R.id.img_edit);
            deleteButton = itemView.findViewById(R.id.img_delete);
            selectButton = itemView.findViewById(R.id.img_select);

        }
    }

    /**
     * Implemented by the host. onDelete and onEdit receive the row's bean; onSelectionChanged
     * fires after a choose flag flips.
     */
    public interface TaskActionListener {
        void onDelete(TaskBean bean);

        void onEdit(TaskBean bean);

        void onSelectionChanged();
    }
}
