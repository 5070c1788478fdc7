/*
 * Lists tasks by short name, each with a delete icon. Tapping the icon removes that task from the
 * adapter's own list, redraws every row and passes the removed bean to the listener if one is set.
 * The caller reads the remaining tasks through getItems, which returns the live list.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;

import java.util.ArrayList;
import java.util.List;

public class TaskDeleteAdapter extends RecyclerView.Adapter<TaskDeleteAdapter.TaskDeleteViewHolder> {

    /**
     * Owned list that starts empty. setItems copies the caller's elements in, so removals here do
     * not touch the caller's list.
     */
    private List<WorkAreaTasksBean.ListBean> items = new ArrayList<>();

    public void setItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public List<WorkAreaTasksBean.ListBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public TaskDeleteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_tasks_edit_list, viewGroup,false);
        return new TaskDeleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskDeleteViewHolder holder, int position) {
        WorkAreaTasksBean.ListBean task = items.get(position);
        // Only the name is bound. Deletion below looks up the row at click time, not at bind time.
        holder.nameView.setText(task.getEngineeringShortName());

        holder.deleteView.setOnClickListener(view->{
            // 从列表中删除
            int pos = holder.getAdapterPosition();
            // getAdapterPosition reflects earlier removals, so the correct row is removed.
            // NO_POSITION, or a position past the end, means the row is no longer valid and the
            // tap is ignored.
            if (pos == RecyclerView.NO_POSITION || pos >= items.size()) return;
            // Keeps the removed bean so it can be passed to the listener after the list has
            // changed.
            WorkAreaTasksBean.ListBean removed = items.remove(pos);
            notifyDataSetChanged();
            // 事件回调
            if (listener != null) listener.onItemDeleted(removed);
        });

    }

    @Override
    public int getItemCount() {
        if(null == items) return 0;
        return items.size();
    }

    class TaskDeleteViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView deleteView;

        public TaskDeleteViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.img_delete);
        }
    }

    //事件回调
    public void setListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Null means rows are still removed, but nobody is told.
     */
    private OnItemDeleteListener listener;

    public interface OnItemDeleteListener {
        // 点击删除回调处理
        void onItemDeleted(WorkAreaTasksBean.ListBean item);
    }
}
