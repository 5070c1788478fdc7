/*
 * Lists task steps as one card per TaskData entry, showing the project short name, process and
 * step, and operator with role. Each card also shows the start time and, for finished steps, the
 * finish time and time used. Binding reads the entry at the position, picks the finished or
 * unfinished layout from the step state, and lets TaskViewHolder.setStatus set the status badge.
 * The more button reports the bound position to an OnMoreClickListener. The list is kept by
 * reference and may be null, in which case the adapter shows no rows.
 */
package com.selrelin.jiading.ui.adapter.monitor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monitor.TaskData;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 当前任务展示的适配器
 *
 */
public class TaskMonitorAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<TaskData> taskList;

    /**
     * Looks up the row's child views once per inflated layout, so binding only sets values.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {

        private IconButton moreButton;
        private AppCompatTextView engineeringNameView;
        private AppCompatTextView stepNameView;
        private AppCompatImageView titleIcon;
        private AppCompatTextView userView;
        private AppCompatTextView statusView;
        private AppCompatTextView startTimeLabel;
        private AppCompatTextView finishTimeLabel;
        private AppCompatTextView startTimeView;
        private AppCompatTextView finishTimeView;
        private AppCompatImageView tipIcon;
        private AppCompatTextView useTimeView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.btn_more);
            engineeringNameView = itemView.findViewById(R.id.tv_engineering_name);
            stepNameView = itemView.findViewById(R.id.tv_step_name);
            titleIcon = itemView.findViewById(R.id.ic_title);
            userView = itemView.findViewById(R.id.tv_user);
            statusView = itemView.findViewById(R.id.tv_status);
            startTimeLabel = itemView.findViewById(R.id.lb_start_time);
            finishTimeLabel = itemView.findViewById(R.id.lb_finish_time);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            finishTimeView = itemView.findViewById(R.id.tv_finish_time);
            tipIcon = itemView.findViewById(R.id.ic_tip);
            useTimeView = itemView.findViewById(R.id.tv_use_time);
        }

        /**
         * 设置任务状态
         *
         * @param status 2 已完成，其他 未完成
         */
        public void setStatus(int status) {
            // Colors are given as ARGB int literals. The strings are fetched through ToolUtils
            // using the adapter's activity, so the activity must be set before any binding.
            if (status == 2) {
                this.statusView.setBackgroundResource(R.drawable.shape_state_started);
                this.statusView.setTextColor(0xFF1890FF);
                this.statusView.setText(ToolUtils.getStringRes(activity, R.string.alr_complete));
            } else {
                this.statusView.setBackgroundResource(R.drawable.shape_state_unstart);
                this.statusView.setTextColor(0xFF36D164);
                this.statusView.setText(ToolUtils.getStringRes(activity, R.string.no_complete));
            }
        }
    }

    public TaskMonitorAdapter(Activity activity, List<TaskData> taskList) {
        this.activity = activity;
        this.taskList = taskList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TaskViewHolder) holder, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public @NonNull
    TaskViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_task_monitor_item, parent, false);
        return new TaskViewHolder(itemView);
    }

    public void bindItemViewHolder(@NonNull TaskViewHolder holder, int position) {
        // A position outside the list binds nothing, so the holder keeps whatever it last showed.
        if (taskList != null && position < taskList.size()) {
            TaskData data = taskList.get(position);
            holder.engineeringNameView.setText(data.getEngineeringShortName());
            holder.stepNameView.setText(data.getProcessName() + " - " + data.getStepName());
            holder.userView.setText(data.getOptUserName() + "(" + data.getRoleName() + ")");
            // State 2 is the finished case. Both branches set visibility explicitly because a
            // recycled holder may still carry the other state's settings.
            if (data.getStepState() == 2) {
                holder.finishTimeView.setVisibility(View.VISIBLE);
                holder.useTimeView.setVisibility(View.VISIBLE);

                holder.setStatus(2);
                // A value of exactly 19 characters has each space replaced by a line break so it
                // shows on two lines. Any other length, or null, is passed to setText unchanged.
                if (data.getStepEndTime() != null && data.getStepEndTime().length() == 19) {
                    holder.finishTimeView.setText(data.getStepEndTime().replace(" ", "\n"));
                } else {
                    holder.finishTimeView.setText(data.getStepEndTime());
                }
                holder.useTimeView.setText(data.getUseTime());
            } else {
                // The hidden views keep their previous text; they are refilled only when a
                // finished step is bound.
                holder.finishTimeView.setVisibility(View.GONE);
                holder.useTimeView.setVisibility(View.GONE);

                holder.setStatus(1);
            }
            // Start time is set in both states, using the same 19-character rule as the finish
            // time.
            if (data.getStepBeginTime() != null && data.getStepBeginTime().length() == 19) {
                holder.startTimeView.setText(data.getStepBeginTime().replace(" ", "\n"));
            } else {
                holder.startTimeView.setText(data.getStepBeginTime());
            }
            // The listener gets the position captured at bind time. It reads moreClickListener
            // only when tapped, so a listener set after binding still receives the call.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The constructor stores its argument unchanged, so a null list is possible here and
        // yields zero rows.
        if (taskList == null) {
            return 0;
        }
        return taskList.size();
    }

    private OnMoreClickListener moreClickListener;

    public interface OnMoreClickListener {
        void onMoreClick(int pos);
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }
}
