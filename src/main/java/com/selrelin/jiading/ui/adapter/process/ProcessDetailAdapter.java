/*
 * Shows the steps of one process as numbered badges with a name. Badge and name are coloured by
 * the step's process state and plan state, and taps are reported by position to a
 * ProcessClickListener. Numbering is one-based and follows list order. After replacing the list
 * with setSteps, the owner must call a notify method itself, as ProcessMonitorAdapter does each
 * time it binds a card that holds this adapter.
 */
package com.selrelin.jiading.ui.adapter.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.process.ProcessInfo;

import java.util.List;

public class ProcessDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must not be null when RecyclerView counts items; the constructor and setSteps keep whatever
     * list they are given.
     */
    private List<ProcessInfo.ProcessStepData> steps;
    private Context context;
    private ProcessClickListener listener;

    public ProcessDetailAdapter(Context context, List<ProcessInfo.ProcessStepData> list) {
        this.context = context;
        this.steps = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_process_detail, viewGroup, false);
        return new ProcessViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    public void setSteps(List<ProcessInfo.ProcessStepData> steps) {
        this.steps = steps;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ProcessInfo.ProcessStepData step = steps.get(i);
        ProcessViewHolder holder = (ProcessViewHolder) viewHolder;
        // Badge numbers start at 1, so the step at position 0 shows "1".
        int num = i + 1;
        // Process state "0" with plan state -1 maps to type 0, and with plan state 0 to type 999.
        // States "1" and "2" map to types 1 and 2. Any other combination is shown as type 0, so
        // the badge never keeps what the holder last had.
        bindProcessNum(holder, 0, num + "");
        if ("0".equals(step.getProcessState())) {
            if (step.getPlanState() == -1) {
                bindProcessNum(holder, 0, num + "");
            } else if (step.getPlanState() == 0) {
                bindProcessNum(holder, 999, num + "");
            }
        } else {
            if ("1".equals(step.getProcessState())) {
                bindProcessNum(holder, 1, num + "");
            } else if ("2".equals(step.getProcessState())) {
                bindProcessNum(holder, 2, num + "");
            }
        }

        holder.nameText.setText(step.getProcessName());

        // onStepClick reads the position back from this tag, so one method reference serves every
        // row.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(this::onStepClick);
    }

    /**
     * Without a listener a tap does nothing; the tag is only read once a listener is set.
     */
    private void onStepClick(View source) {
        if (listener != null) {
            int position = (int) source.getTag();
            listener.onItemClick(position);
        }
    }

    /**
     * The badge text and the name text are always recoloured together by bindProcessNum.
     */
    private class ProcessViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText;
        private TextView nameText;

        private ProcessViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.tv_process_num);
            nameText = itemView.findViewById(R.id.tv_process_name);
        }
    }

    public void setOnItemClickListener(ProcessClickListener listener) {
        this.listener = listener;
    }

    // type selects the badge background and text color of a step
    private void bindProcessNum(ProcessViewHolder holder, int type, String num) {
        // Each branch sets the background, the number, and one colour for both number and name, so
        // a rebind fully overwrites the previous step's look. A type other than 2, 1, 0 or 999
        // changes nothing.
        if (type == 2) {
            holder.numberText.setBackgroundResource(R.drawable.process_num);
            holder.numberText.setText(num);
            holder.numberText.setTextColor(0xff36d164);
            holder.nameText.setTextColor(0xff36d164);
        } else if (type == 1) {
            holder.numberText.setBackgroundResource(R.drawable.process_num_blue);
            holder.numberText.setText(num);
            holder.numberText.setTextColor(0xff1890ff);
            holder.nameText.setTextColor(0xff1890ff);
        } else if (type == 0) {
            holder.numberText.setBackgroundResource(R.drawable.process_num_grey);
            holder.numberText.setText(num);
            holder.numberText.setTextColor(0xffbfbfbf);
            holder.nameText.setTextColor(0xffbfbfbf);
        } else if (type == 999) {
            holder.numberText.setBackgroundResource(R.drawable.process_num_yellow);
            holder.numberText.setText(num);
            holder.numberText.setTextColor(0xff7ed321);
            holder.nameText.setTextColor(0xff7ed321);
        }
    }

    /**
     * Receives the zero-based position in this step list, not the one-based badge number.
     */
    public interface ProcessClickListener {
        void onItemClick(int position);
    }
}
