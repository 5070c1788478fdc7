/*
 * Lists tunnel tasks with name, engineering types, stump range, length and add time, and reports
 * taps on a task's name to a TaskClickListener. The adapter owns its list: setTasks replaces its
 * contents and appendTasks adds to the end, each followed by a full redraw.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.newtunnel.TaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.ArrayList;
import java.util.List;

public class TunnelTaskAdapter extends RecyclerView.Adapter {


    /**
     * Elements of passed-in lists are added here, so later adds or removes on the caller's list do
     * not reach this one.
     */
    private List<TaskBean> tasks = new ArrayList<>();

    private TaskClickListener listener;

    public void setTasks(List<TaskBean> taskBeans) {
        tasks.clear();
        tasks.addAll(taskBeans);
        notifyDataSetChanged();
    }

    public void appendTasks(List<TaskBean> taskBeans) {
        tasks.addAll(taskBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public TunnelTaskViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunnel_task_list, parent, false);
        return new TunnelTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TunnelTaskViewHolder) holder, position);
    }

    public void bindItem(@NonNull TunnelTaskViewHolder holder, int position) {
        TaskBean taskBean = tasks.get(position);

        holder.nameText.setText(taskBean.getEngineeringShortName());
        StringBuffer buffer = new StringBuffer();

        // Type names are joined with "、" between them, so ["A", "B", "C"] gives "A、B、C". A null
        // list shows the bare eng_type string instead, and an empty list fills the format with an
        // empty string.
        if (taskBean.getEngineeringTypeNameList()!=null){

            for (int i = 0; i < taskBean.getEngineeringTypeNameList().size(); i++) {
                if (i != 0) {
                    buffer.append("、");
                }
                buffer.append(taskBean.getEngineeringTypeNameList().get(i));
            }
            holder.typeText.setText(String.format(holder.itemView.getContext().getString(R.string.eng_type_format), buffer.toString()));
        }else {

            holder.typeText.setText(R.string.eng_type);

        }

        // The prefix and both stump strings go to NumberUtils.formatStumpRange, and its result
        // fills the qiqi_zhuanghao format.
        holder.stumpText.setText(String.format(holder.itemView.getContext().getString(R.string.qiqi_zhuanghao), NumberUtils.formatStumpRange(taskBean.getStumpPrefix(), taskBean.getBeginStump(), taskBean.getEndStump())));
        // Length is end minus start, taken from the two stump strings: "120.5" and "180" give
        // 59.5. If either string does not parse, the length text is cleared in this bind.
        try {
            float startStump = Float.valueOf(taskBean.getBeginStump());
            float endStump = Float.valueOf(taskBean.getEndStump());
            holder.lengthText.setText(String.format(holder.itemView.getContext().getString(R.string.length_foramt_02), endStump - startStump));
        } catch (NumberFormatException e) {
            holder.lengthText.setText("");
        }

        // The add time is shown exactly as the bean's string holds it.
        holder.timeText.setText(taskBean.getAddTime());
        // Only the name view is clickable. The bean captured at this bind goes to the listener,
        // and a tap with no listener set does nothing.
        holder.nameText.setOnClickListener(v -> notifyClick(taskBean, v));
    }

    private void notifyClick(TaskBean bean, View v) {
        if (listener != null) {
            listener.onClick(bean);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setOnClickListener(TaskClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * Row views are looked up once per inflated row, so binding only sets their contents.
     */
    class TunnelTaskViewHolder extends RecyclerView.ViewHolder {
        AutoLinefeedTextView nameText;
        AutoLinefeedTextView typeText;
        TextView stumpText, lengthText, timeText;

        public TunnelTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            typeText = itemView.findViewById(R.id.tv_task_type);
            stumpText = itemView.findViewById(R.id.tv_task_stump);
            lengthText = itemView.findViewById(R.id.tv_length);
            timeText = itemView.findViewById(R.id.tv_task_time);
        }
    }

    public interface TaskClickListener {
        void onClick(TaskBean bean);
    }
}
