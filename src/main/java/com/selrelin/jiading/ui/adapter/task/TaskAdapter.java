/*
 * Shows tasks as either finished or unfinished rows. The choice is made once by the flag given to
 * the constructor, so every row uses the same layout and holder type. Binding fills the task name,
 * site and times, shows a merge label when the task is in merge state, and stores the bind
 * position as a tag on the clickable views. Click handlers read that tag back and pass it to a
 * TaskItemListener as either an item click or a merge click.
 */
package com.selrelin.jiading.ui.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程表/任务表
 */
public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null, because the constructor replaces a null list with an empty one; getItemCount can
     * therefore call size() directly.
     */
    private List<Task> tasks;
    private Context context;
    /**
     * true-已完成任务，false-未完成任务
     */
    private boolean finished;
    private TaskItemListener listener;


    public TaskAdapter(Context context,boolean finished, List<Task> tasks) {
        this.context = context;
        this.finished = finished;
        if(tasks == null){
            this.tasks = new ArrayList<>();
        }else{
            this.tasks = tasks;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; the finished flag alone picks the layout and the holder class.
        if (!finished) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_task_unfinish_item, parent, false);
            return new UnfinishedTaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_task_finish_item, parent, false);
            return new FinishedTaskViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Task task = tasks.get(position);
        // This cast must match what onCreateViewHolder built. It does, because both methods branch
        // on the same finished flag, which never changes after construction.
        if (finished) {
            FinishedTaskViewHolder holder2 = (FinishedTaskViewHolder) holder;
            // The name reads as the process name with the task name in brackets; e.g. process
            // "Survey" and task "Check" give "Survey(Check)".
            holder2.taskName.setValue(task.getProcessName() + "(" + task.getTaskName() + ")");
            holder2.site.setText(task.getEngineeringShortName());
            holder2.startTime.setValue(task.getTaskBeginTime());
            holder2.useTime.setValue(task.getUseTime());
            holder2.finishTime.setValue(task.getTaskEndTime());
            // Visibility is set in both branches so a recycled holder does not keep the merge
            // label of its previous task.
            if (task.isMergeState()) {
                holder2.mergeView.setVisibility(View.VISIBLE);
            } else {
                holder2.mergeView.setVisibility(View.GONE);
            }
            holder2.mergeView.setOnClickListener(v -> doNothing(v));
            // The tag must be in place before any click, since the merge click handler unboxes it
            // to an int.
            holder2.mergeView.setTag(position);
            holder2.mergeView.setOnClickListener(v -> onFinishedMergeClick(v));

        } else {
            UnfinishedTaskViewHolder holder1 = (UnfinishedTaskViewHolder) holder;
            holder1.taskName.setValue(task.getProcessName() + "(" + task.getTaskName() + ")");
            holder1.site.setText(task.getEngineeringShortName());
            holder1.startTime.setValue(task.getTaskBeginTime());
            if (task.isMergeState()) {
                holder1.mergeView.setVisibility(View.VISIBLE);
            } else {
                holder1.mergeView.setVisibility(View.GONE);
            }
            holder1.mergeView.setTag(position);
            holder1.mergeView.setOnClickListener(v -> onUnfinishedMergeClick(v));
        }
        // The row carries the same position tag as its merge label; onItemClick reads it back to
        // report the row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> onItemClick(v));
    }

    private static void doNothing(View v) {

    }

    /**
     * Finished and unfinished merge clicks both end in onMergeClick with the tagged position, so
     * the listener receives only the position.
     */
    private void onFinishedMergeClick(View v) {
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onMergeClick(position);
        }
    }

    private void onUnfinishedMergeClick(View v) {
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onMergeClick(position);
        }
    }


    private void onItemClick(View v) {
        int position = (int) v.getTag();
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class FinishedTaskViewHolder extends RecyclerView.ViewHolder {

        public ItemView taskName;
        public AppCompatTextView site;
        public ItemView startTime;
        public ItemView finishTime;
        public ItemView useTime;
        public AppCompatTextView mergeView;


        public FinishedTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            this.taskName = itemView.findViewById(R.id.tv_task_name);
            this.site = itemView.findViewById(R.id.item_construction_site);
            this.startTime = itemView.findViewById(R.id.item_start_time);
            this.finishTime = itemView.findViewById(R.id.item_finish_time);
            this.useTime = itemView.findViewById(R.id.item_use_time);
            this.mergeView = itemView.findViewById(R.id.tv_merge);
        }
    }


    public class UnfinishedTaskViewHolder extends RecyclerView.ViewHolder {

        public ItemView taskName;
        public AppCompatTextView site;
        public ItemView startTime;
        public AppCompatTextView mergeView;

        public UnfinishedTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            this.taskName = itemView.findViewById(R.id.tv_task_name);
            this.site = itemView.findViewById(R.id.item_construction_site);
            this.startTime = itemView.findViewById(R.id.item_start_time);
            this.mergeView = itemView.findViewById(R.id.tv_merge);
        }
    }

    public void setOnItemClickListener(TaskItemListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are those stored at bind time, so they index the task list as it was when the row
     * was bound.
     */
    public interface TaskItemListener {
        void onItemClick(int position);

        void onMergeClick(int position);
    }


}
