/*
 * Lists daily work tasks, one row per TaskBean, showing the project short name, the process name,
 * the completed content and the end time. The RecyclerView callbacks forward to createHolder and
 * bindTask, and the labels are read from string resources through the constructor's context.
 * setTasks only stores the list, so it must be set before the adapter is attached, because
 * getItemCount reads its size, and a notify call must follow when the list is replaced later.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.TaskBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    private List<TaskBean> tasks;
    private Context context;

    /**
     * This context supplies the localised labels in bindTask; inflation uses the parent's context
     * instead.
     */
    public TaskAdapter(Context context) {
        this.context = context;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    @NonNull
    public TaskHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_daily_workinfo_task, parent, false);
        return new TaskHolder(view);
    }

    /**
     * Each field is written when its value is non-empty. Otherwise the view's text is cleared, so
     * no text from a recycled row remains. Each localised label is joined into the format string, so
     * a '%' inside a label would be read as a format specifier.
     */
    public void bindTask(@NonNull TaskHolder holder, int position) {
        TaskBean task = tasks.get(position);
        if (!TextUtils.isEmpty(task.getEngineeringShortName())) {
            // The project short name is shown bare, without a label.
            holder.projectText.setText(task.getEngineeringShortName());
        } else {
            holder.projectText.setText("");
        }
        if (!TextUtils.isEmpty(task.getProcessName())) {
            // The text becomes the label, a full-width colon, then the value. Label "P" with
            // process "Pour" gives "P：Pour".
            holder.taskText.setText(String.format(ToolUtils.getStringRes(context, R.string.process_name) + "：%s", task.getProcessName()));
        } else {
            holder.taskText.setText("");
        }
        if (!TextUtils.isEmpty(task.getContent())) {
            // Same label, colon, value layout as the process line, using the completed content.
            holder.finishWorkText.setText(String.format(ToolUtils.getStringRes(context, R.string.complete_content) + "：%s", task.getContent()));
        } else {
            holder.finishWorkText.setText("");
        }
        if (!TextUtils.isEmpty(task.getEndTime())) {
            // The end time is shown exactly as getEndTime returns it; no date parsing happens
            // here.
            holder.finishTimeText.setText(String.format(ToolUtils.getStringRes(context, R.string.complete_time) + "：%s", task.getEndTime()));
        } else {
            holder.finishTimeText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Requires setTasks to have been called.
        return tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindTask((TaskHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        TextView projectText, taskText, finishWorkText, finishTimeText;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            projectText = itemView.findViewById(R.id.tv_project_name);
            taskText = itemView.findViewById(R.id.tv_work_task_name);
            finishWorkText = itemView.findViewById(R.id.tv_finish_work_name);
            finishTimeText = itemView.findViewById(R.id.tv_finish_time);
        }
    }
}
