/*
 * Shows a checklist of task types, each row with a custom check button and a name. Check changes
 * are written straight into the TaskType objects, and setTaskTypes keeps the caller's list by
 * reference. The caller therefore reads the chosen filters back from its own list, with no
 * callback needed.
 */
package com.selrelin.jiading.ui.adapter.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tasktransfor.TaskType;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.List;

public class ProcessFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Never null, because both this initializer and setTaskTypes replace null with an empty list.
     * getItemCount relies on that.
     */
    private List<TaskType> taskTypes = new ArrayList<>();

    /**
     * The list starts out empty, so the list shows no rows until setTaskTypes is called.
     */
    public ProcessFilterAdapter(Context context) {
        super();
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProcessFilterHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_subcontract_process_filter_item, parent, false);

        return new ProcessFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((ProcessFilterHolder) holder), position);
    }

    public void bindItem(final ProcessFilterHolder
                                 holder, int position) {
        TaskType taskType = taskTypes.get(position);
        // The box is restored from the model before the listener is attached, since holders are
        // reused for other task types.
        holder.checkBox.setCheck(taskType.isChecked());
        holder.nameText.setText(taskType.getTaskTypeName());

        // The listener is replaced on every bind, so a reused row updates the task type it shows
        // now, not the one bound earlier.
        holder.checkBox.setOnCheckedChangeListener(checked -> {
            setTypeChecked(taskType, checked);
        });
    }

    private static void setTypeChecked(TaskType taskType, boolean checked) {
        taskType.setChecked(checked);
    }

    @Override
    public int getItemCount() {
        return taskTypes.size();
    }

    /* ---------- holder ----------- */
    public class ProcessFilterHolder extends RecyclerView.ViewHolder {

        public CheckBotton checkBox;
        public AppCompatTextView nameText;

        public ProcessFilterHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.btn_check);
            nameText = itemView.findViewById(R.id.tv_process_name);
        }
    }


    /**
     * Does not refresh the list. Call notifyDataSetChanged afterwards for the new rows to show.
     */
    public void setTaskTypes(List<TaskType> taskTypes) {
        if (null == taskTypes) {
            this.taskTypes = new ArrayList<>();
        } else {
            this.taskTypes = taskTypes;
        }
    }


}
