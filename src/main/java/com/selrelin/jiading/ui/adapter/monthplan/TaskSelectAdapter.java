/*
 * Shows the tasks currently picked, each with a delete control that removes it on tap. setTasks
 * stores the caller's list by reference, so deletions made here change that list and getTasks
 * returns the same instance. Every removal triggers a full redraw.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class TaskSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before the adapter is attached, since getItemCount and binding read it with no
     * null check.
     */
    private List<TaskBean> tasks;

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_work_plan_select,parent,false);
        return new TaskSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskBean task = tasks.get(position);
        TaskSelectViewHolder taskSelectViewHolder = (TaskSelectViewHolder) holder;
        taskSelectViewHolder.nameView.setText(task.getEngineeringShortName());
        // The position is captured at bind time, and the full redraw after each delete rebinds the
        // listeners with shifted positions.
        taskSelectViewHolder.deleteView.setOnClickListener(v->onDeleteClick(position,v));
    }

    /**
     * Removes the entry from the shared list itself. After deleting entry 1 of three, the former
     * entry 2 becomes entry 1 on the next bind.
     */
    private void onDeleteClick(int position,View v) {
        tasks.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    class TaskSelectViewHolder extends RecyclerView.ViewHolder{
        private AutoLinefeedTextView nameView;
        private ImageView deleteView;
        public TaskSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            deleteView = itemView.findViewById(R.id.img_del);
        }
    }
}
