/*
 * Lists past task hand-overs, one row per log entry, showing project short name, task name,
 * person, hand-over time and type name, with a more button. The adapter only displays entries and
 * forwards more-button taps, with the bound position, to a TaskTransferLogListener. It never
 * changes the logs list. Rows are bound straight from the list given at construction.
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
import com.selrelin.jiading.model.tasktransfor.TaskTransferLog;

import java.util.List;

public class TaskTransferLogAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference and may be null, in which case there are zero rows.
     */
    private List<TaskTransferLog> logs;

    public TaskTransferLogAdapter(Context context, List<TaskTransferLog> logs) {
        super();
        this.context = context;
        this.logs = logs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public TaskTransferLogHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_task_transfer_log_list_item, parent, false);

        return new TaskTransferLogHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem(((TaskTransferLogHolder) holder), position);
    }

    public void bindItem(@NonNull TaskTransferLogHolder holder, int position) {
        TaskTransferLog log = logs.get(position);
        holder.titleText.setText(log.getEngineeringShortName());
        holder.taskNameText.setText(log.getTaskName());
        holder.personText.setText(log.getRealName());
        // The hand-over time is shown exactly as the model's string. This adapter does no
        // formatting.
        holder.timeText.setText(log.getHandOverTime());
        holder.statusText.setText(log.getTaskTypeName());
        // A new listener is set on each bind, so a reused row reports the position it now shows.
        // That position stays fixed until the row is rebound, so the receiver should look the
        // entry up in the same list passed to the constructor.
        holder.moreButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onMore(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null == logs) {
            return 0;
        }
        return logs.size();
    }

    /*------------------------------ holder ------------------------------*/
    public class TaskTransferLogHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView

                titleText, personText, taskNameText, statusText, timeText;
        public AppCompatImageView moreButton;

        /**
         * Each field is matched to its view by id from the inflated row layout. The order of these
         * lookups does not matter.
         */
        public TaskTransferLogHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            taskNameText = itemView.findViewById(R.id.tv_task_name);
            timeText = itemView.findViewById(R.id.tv_time);
            statusText = itemView.findViewById(R.id.tv_status);
            moreButton = itemView.findViewById(R.id.btn_more);
            personText = itemView.findViewById(R.id.tv_person);
        }
    }


    /*---------------------------- listener ----------------------------*/
    private TaskTransferLogListener listener;

    public interface TaskTransferLogListener {

        /**
         * Receives only the row index. Any menu or detail action for that log entry is up to the
         * implementer.
         */
        void onMore(int position);
    }

    /**
     * Registers the listener for more-button taps, since this adapter has no check state. A later
     * call replaces the earlier listener, and null stops the callbacks.
     */
    public void setOnItemCheckedListener(TaskTransferLogListener listener) {
        this.listener = listener;
    }
}
