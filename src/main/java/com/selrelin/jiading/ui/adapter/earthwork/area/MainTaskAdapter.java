/*
 * Shows main tasks as rows with the name, the stump range and length, dates, the car count and a
 * state label, and reports a tap on a row to one listener. setTasks stores the list and refreshes
 * the whole view. Binding goes through bindMainTask, which reads the task at the position and
 * fills the holder.
 */
package com.selrelin.jiading.ui.adapter.earthwork.area;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class MainTaskAdapter extends RecyclerView.Adapter {
    private List<NewMainTaskBean> tasks;
    private OnMainTaskClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMainTaskHolder(parent, viewType);
    }

    /**
     * Notifies a full data change, so every visible row is rebound with the new list. The list
     * must not be null, because getItemCount reads its size.
     */
    public void setTasks(List<NewMainTaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    public MainTaskViewHolder createMainTaskHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_task, parent, false);
        return new MainTaskViewHolder(view);
    }

    public void bindMainTask(@NonNull MainTaskViewHolder holder, int position) {
        NewMainTaskBean task = tasks.get(position);
        holder.nameText.setText(task.getTaskName());
        // Both stumps must parse as floats. If either is null or not numeric, both the length and
        // the place are cleared.
        try {
            float startStump = Float.valueOf(task.getBeginStump());
            float endStump = Float.valueOf(task.getEndStump());
            // Length is end minus start to two decimals. For example, begin 1000 and end 1250.5
            // give 250.50, and a begin greater than the end gives a negative length.
            holder.lengthText.setText(String.format("长度：%.2f", (endStump - startStump)));
            // The range text is built from the original strings, not from the parsed floats.
            holder.placeText.setText(NumberUtils.formatStumpRange("K", task.getBeginStump(), task.getEndStump()));
        } catch (Exception e) {
            holder.lengthText.setText("");
            holder.placeText.setText("");

        }

        // A null or empty start time clears this field.
        if (!TextUtils.isEmpty(task.getStartTime())) {
            holder.startTimeText.setText(String.format("计划开工日期：%s", task.getStartTime()));
        } else {
            holder.startTimeText.setText("");
        }
        // The receive time is printed as given, without the empty check used for the start time.
        holder.endTimeText.setText(String.format("接收时间：%s", task.getReceiveTime()));
        holder.carCountText.setText(String.format("运输车数：%d车", task.getCarCount()));
        // States 1 to 3 show a label and state 4 hides it. Any other value changes nothing, so a
        // recycled row keeps the label and visibility of its previous task.
        if (task.getState() == 1) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("未分配");
        } else if (task.getState() == 2) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("未开工");
        } else if (task.getState() == 3) {
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("进行中");
        } else if (task.getState() == 4) {
            holder.stateText.setVisibility(View.GONE);
        }

        // The whole row is clickable. The listener is replaced on each bind and captures this
        // row's task.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickIndex(task);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMainTaskHolder is the only source of holders.
        bindMainTask((MainTaskViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list given to setTasks, so setTasks must be called before the list
        // is shown.
        return tasks.size();
    }

    public void setOnItemClickListener(OnMainTaskClickListener l) {
        this.listener = l;
    }

    public interface OnMainTaskClickListener {
        void clickIndex(NewMainTaskBean task);
    }

    class MainTaskViewHolder extends RecyclerView.ViewHolder {
        private TextView indexText;
        private TextView nameText;
        private TextView placeText;
        private TextView lengthText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView carCountText;
        private TextView stateText;

        public MainTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
            nameText = itemView.findViewById(R.id.tv_task_name);
            placeText = itemView.findViewById(R.id.tv_task_place);
            lengthText = itemView.findViewById(R.id.tv_task_length);
            startTimeText = itemView.findViewById(R.id.tv_task_start_time);
            endTimeText = itemView.findViewById(R.id.tv_task_end_time);
            carCountText = itemView.findViewById(R.id.tv_car_count);
            stateText = itemView.findViewById(R.id.tv_task_state);
        }
    }
}
