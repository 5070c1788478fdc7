/*
 * Lists transfer tasks, each row showing project short name, task name, begin time, type name and
 * a check button. Check changes are not written to the task here, unlike in the process filter.
 * They are reported with the row position through TaskTransferListener. Each bind redraws the box
 * from task.isChecked(), so the listener has to update the model for a check to survive rebinding.
 * The more button is hidden on every bind.
 */
package com.selrelin.jiading.ui.adapter.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tasktransfor.TransferTask;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class TaskTransferAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and may be null, in which case getItemCount reports zero rows.
     */
    private List<TransferTask> tasks;

    public TaskTransferAdapter(Context context, List<TransferTask> tasks) {
        super();
        this.context = context;
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public TaskTransferHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_task_transfer_list_item, parent, false);

        return new TaskTransferHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((TaskTransferHolder) holder), position);
    }

    public void bindItem(@NonNull TaskTransferHolder holder, int position) {
        TransferTask task = tasks.get(position);
        holder.titleText.setText(task.getEngineeringShortName());
        holder.taskNameText.setText(task.getTaskName());
        // The task's begin time is shown in the transfer-time field as the model's string, with no
        // formatting here.
        holder.transferTimeText.setText(task.getTaskBeginTime());
        holder.statusText.setText(task.getTaskTypeName());
        holder.moreButton.setVisibility(View.GONE);
        // Applied before this bind's listener is attached, so the box matches the task the reused
        // row now shows.
        holder.checkBox.setCheck(task.isChecked());

        holder.moreButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onMoreClick(position);
            }
        });

        // Reports only the position and the new state. For example, ticking row 2 calls
        // onCheckChanged(2, true). If the listener does not update tasks.get(2), the box shows
        // unticked again the next time that row is rebound.
        holder.checkBox.setOnCheckedChangeListener(checked -> {
            if (null != listener) {
                listener.onCheckChanged(position, checked);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == tasks) {
            return 0;
        }
        return tasks.size();
    }


    /*------------------------------ holder ------------------------------*/
    public class TaskTransferHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView
                roundTipText;
        public CheckBotton
                checkBox;
        public AppCompatTextView
                taskNameLabel, taskNameText;
        public AppCompatTextView
                titleText, transferTimeLabel, transferTimeText, statusText;
        public AppCompatImageView moreButton;

        public View line1, line2;

        public TaskTransferHolder(@NonNull View itemView) {
            super(itemView);
            roundTipText = itemView.findViewById(R.id.tv_round_tip);
            titleText = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.btn_check);
            line1 = itemView.findViewById(R.id.line1);
            taskNameLabel = itemView.findViewById(R.id.lb_task_name);
            taskNameText = itemView.findViewById(R.id.tv_task_name);
            transferTimeLabel = itemView.findViewById(R.id.lb_transfer_time);
            transferTimeText = itemView.findViewById(R.id.tv_transfer_time);
            line2 = itemView.findViewById(R.id.line2);
            statusText = itemView.findViewById(R.id.tv_status);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }


    /*---------------------------- listener ----------------------------*/
    private TaskTransferListener listener;

    /**
     * Callbacks receive only the bound row index. The listener must look the task up in the same
     * list given to the constructor for the index to match.
     */
    public interface TaskTransferListener {

        void onMoreClick(int position);

        void onCheckChanged(int position, boolean checked);
    }

    /**
     * Registers the single listener for both more clicks and check changes. A later call replaces
     * the earlier one, and null stops all callbacks.
     */
    public void setOnItemCheckedListener(TaskTransferListener listener) {
        this.listener = listener;
    }
}
