/*
 * Displays tasks as rows that can be marked chosen or not, and stores the choice on each TaskBean.
 * Rows come from setItems or appendItems, which copy into an internal list. setAllChoose flips
 * every row at once, and getItems returns the live list so the caller can collect the chosen
 * tasks. A row tap toggles that task, redraws the list and notifies a listener if one is present.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskAddAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter. setItems and appendItems copy into it, so the caller's lists are never
     * modified.
     */
    private List<TaskBean> items = new ArrayList<>();

    public TaskAddAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the current rows with the given ones, keeping each bean's existing choose flag.
     */
    public void setItems(List<TaskBean> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendItems(List<TaskBean> list){
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets every task's flag to the same value, then redraws. With an empty list it only triggers
     * the redraw.
     */
    public void setAllChoose(boolean isChoose) {
        if (items == null) return;
        for (int i=0;i<items.size();i++){
            items.get(i).setChoose(isChoose);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it reach the adapter without a
     * refresh.
     */
    public List<TaskBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTask((TaskAddViewHolder) holder,position);
    }

    @NonNull
    public TaskAddViewHolder createTaskViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month_plan_task_add_list,parent,false);
        return new TaskAddViewHolder(view);
    }

    public void bindTask(@NonNull TaskAddViewHolder holder, int position) {
        TaskBean task = items.get(position);
        holder.nameView.setText(task.getEngineeringShortName());
        // The flag selects one of two icons, and both branches set it, so a recycled row always
        // shows its own state.
        if(task.isChoose()){
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_save);
        }else{
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_remove);
        }
        // The position and task are bound together, and each toggle's full redraw rebinds the
        // listener with the current values.
        holder.itemView.setOnClickListener(v->onItemClick(position,task,v));
    }

    /**
     * Toggles the tapped task's flag, repaints the rows, and then passes the task to the listener,
     * skipping the call when none is registered.
     */
    private void onItemClick(int position,TaskBean task, View v) {
        items.get(position).setChoose(!items.get(position).isChoose());
        notifyDataSetChanged();
        if(listener!=null)
            listener.onTaskChosen(task);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TaskAddViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView deleteView;
        private ImageView chooseView;

        public TaskAddViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.img_delete);
            chooseView = itemView.findViewById(R.id.img_choose);
        }
    }

    public interface  OnTaskChooseListener{
        void onTaskChosen(TaskBean task);
    }
    /**
     * Stays null unless assigned, in which case onItemClick skips the callback.
     */
    private OnTaskChooseListener listener;
}
