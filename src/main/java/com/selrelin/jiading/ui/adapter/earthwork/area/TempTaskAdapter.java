/*
 * Shows temporary tasks as rows like the main task list, adding delete and edit icons, a stop text
 * and a bottom bar whose visibility follows the task state. setTasks stores the list and refreshes
 * every row, while onCreateViewHolder and onBindViewHolder forward to createTempTaskHolder and
 * bindTempTask. Only a tap on the task name is reported, through a single OnTempTaskClickListener
 * with the row's task.
 */
package com.selrelin.jiading.ui.adapter.earthwork.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

//临时任务
public class TempTaskAdapter extends RecyclerView.Adapter {
    private List<NewMainTaskBean> tasks;
    private TempTaskAdapter.OnTempTaskClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTempTaskHolder(parent, viewType);
    }

    /**
     * Triggers a full rebind of the visible rows. A null list would break getItemCount, which
     * reads its size.
     */
    public void setTasks(List<NewMainTaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    public TempTaskAdapter.TempTaskViewHolder createTempTaskHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tenp_task, parent, false);
        return new TempTaskAdapter.TempTaskViewHolder(view);
    }

    public void bindTempTask(@NonNull TempTaskAdapter.TempTaskViewHolder holder, int position) {
        NewMainTaskBean task = tasks.get(position);
        holder.nameText.setText(task.getTaskName());
        try {
            // the place is only shown when both stumps parse as integers
            int startStump = Integer.valueOf(task.getBeginStump());
            // Integer.valueOf rejects decimal text, so "100.5" throws NumberFormatException and
            // the place is cleared. The parsed ints serve only as the check, and formatting uses
            // the original strings.
            int endStump = Integer.valueOf(task.getEndStump());
            // For example, begin 100 and end 250 both parse, so NumberUtils.formatStumpRange
            // builds the range from those strings with the K prefix.
            holder.placeText.setText(NumberUtils.formatStumpRange("K", task.getBeginStump(), task.getEndStump()));
        } catch (Exception e) {
            holder.placeText.setText("");
        }

        // Only the fixed length label is set here, and no computed length is shown, unlike the
        // main task list.
        holder.lengthText.setText("长度");
        // The start time is printed as given, with no empty check.
        holder.startTimeText.setText(String.format("计划开工日期：%s", task.getStartTime()));
        holder.endTimeText.setText(String.format("接收时间：%s", task.getReceiveTime()));
        holder.carCountText.setText(String.format("运输车数：%d车", task.getCarCount()));
        // States 1 and 2 differ only in the label, and both allow delete and edit. State 3 swaps
        // delete for the stop text. State 4 hides the bottom bar and the label but leaves the
        // buttons as they were. Any other value changes none of them.
        if (task.getState() == 1) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("未分配");
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.stopText.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else if (task.getState() == 2) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("未开工");
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.stopText.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else if (task.getState() == 3) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("进行中");
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.stopText.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
        } else if (task.getState() == 4) {
            holder.stateText.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
        }

        // Only the task name reacts to taps. Its listener is reset on each bind and reports this
        // row's task, so a recycled row reports the task it now shows.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskClick(task);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createTempTaskHolder is the only source of holders.
        bindTempTask((TempTaskAdapter.TempTaskViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setOnItemClickListener(TempTaskAdapter.OnTempTaskClickListener l) {
        this.listener = l;
    }

    /**
     * A single callback carrying the task whose name was tapped.
     */
    public interface OnTempTaskClickListener {
        void onTaskClick(NewMainTaskBean task);
    }

    /**
     * Holds the row's views, found once when the holder is created. bottomLayout is the bar that
     * state 4 hides.
     */
    class TempTaskViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemLayout;
        private TextView indexText;
        private TextView nameText;
        private TextView placeText;
        private TextView lengthText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView carCountText;
        private TextView stateText;
        private ImageView deleteButton, editButton;
        private TextView stopText;
        LinearLayout bottomLayout;
        public TempTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            indexText = itemView.findViewById(R.id.tv_index);
            nameText = itemView.findViewById(R.id.tv_task_name);
            placeText = itemView.findViewById(R.id.tv_task_place);
            lengthText = itemView.findViewById(R.id.tv_task_length);
            startTimeText = itemView.findViewById(R.id.tv_task_start_time);
            endTimeText = itemView.findViewById(R.id.tv_task_end_time);
            carCountText = itemView.findViewById(R.id.tv_car_count);
            stateText = itemView.findViewById(R.id.tv_task_state);
            deleteButton = itemView.findViewById(R.id.img_delete);
            editButton = itemView.findViewById(R.id.img_edit);
            stopText = itemView.findViewById(R.id.tv_stop_task);
            bottomLayout = itemView.findViewById(R.id.ll_bottom);
        }
    }
}
