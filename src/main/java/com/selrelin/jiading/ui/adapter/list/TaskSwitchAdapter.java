/*
 * Lists unfinished tasks held by the UnFinishTasks singleton and marks the one whose id equals the
 * singleton's selected id. Tapping a row's check button saves that task's id as selected in the
 * singleton and redraws all rows so the old mark clears. It then passes the view and position to
 * one optional listener. Because the selection lives in the singleton rather than the adapter,
 * other code that reads it sees the change.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.List;

public class TaskSwitchAdapter extends RecyclerView.Adapter {

    private List<Task> tasks = null;
    private TaskItemClickListener listener;
    private UnFinishTasks unFinishTasks;

    /**
     * The task list is taken from the singleton by reference, so changes made there show up after
     * the next refresh.
     */
    public TaskSwitchAdapter() {
        unFinishTasks = UnFinishTasks.getInstance();
        if (unFinishTasks == null) {
            tasks = new ArrayList<>();
            unFinishTasks.setTasks(tasks);
        } else {
            tasks = unFinishTasks.getTasks();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_swith_task_item, parent, false);
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        Task task = tasks.get(position);
        // Note the space before the bracket; for example, task "Pour" of engineering "Bridge" is
        // shown as "Pour (Bridge)".
        taskViewHolder.nameView.setText(task.getTaskName() + " (" + task.getEngineeringName() + ")");
        taskViewHolder.dateView.setText(tasks.get(position).getAddTime());
        // The check icon is worked out from the singleton's selected id on every bind rather than
        // from a flag stored on the row.
        if (task.getId() == unFinishTasks.getSelectTaskId()) {
            taskViewHolder.checkButton.setIcon(R.mipmap.icon_checked);
        } else {
            taskViewHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }
        // The tag sits on the check button, and only the button has a click listener, so the
        // button alone changes the selection.
        taskViewHolder.checkButton.setTag(position);
        taskViewHolder.checkButton.setOnClickListener(v -> onTaskSelected(v));

    }

    /**
     * The selection is saved and every row is redrawn before the listener runs, so the listener
     * already sees the new selected task.
     */
    private void onTaskSelected(View v) {
        int position = (int) v.getTag();
        unFinishTasks.setSelectTask(tasks.get(position).getId());
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(TaskItemClickListener listener) {
        this.listener = listener;
    }

    public interface TaskItemClickListener {
        void onItemClick(View v, int position);
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameView;
        public AppCompatTextView dateView;
        public IconButton checkButton;

        TaskViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_task_name);
            dateView = v.findViewById(R.id.tv_start_date);
            checkButton = v.findViewById(R.id.btn_checked);
        }
    }

}
