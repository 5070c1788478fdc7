/*
 * Lists the processes of one point as numbered lines, each reading the process name, a hyphen and
 * a state label. TunnelTaskPointAdapter creates one per point and hands it that point's process
 * list.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.newtunnel.PointDetailBean;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class ProcessFlowAdapter extends RecyclerView.Adapter<ProcessFlowAdapter.ProcessFlowViewHolder> {

    private Context context;
    /**
     * Must be set through setProcesses before the adapter is attached, because getItemCount reads
     * its size without a null check. setProcesses does not notify, so a later change needs a
     * notify call or a new adapter.
     */
    private List<PointDetailBean.ProcessListBean> processes;

    public ProcessFlowAdapter(Context context) {
        this.context = context;
    }

    public void setProcesses(List<PointDetailBean.ProcessListBean> processes) {
        this.processes = processes;
    }

    @NonNull
    @Override
    public ProcessFlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunnel_task_point_flow, parent, false);
        return new ProcessFlowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProcessFlowViewHolder holder, int position) {
        final PointDetailBean.ProcessListBean process = processes.get(position);

        // For example, name "Drill" with state 2 shows "Drill-" followed by the completed label.
        holder.nameView.setText(String.format("%s-%s", process.getProcessName(), getStateLabel(process.getProcessState())));
        // Numbering is one-based: row 0 shows "1".
        holder.posView.setText(String.valueOf(position + 1));
    }

    /**
     * States 1 (under construction) and 2 (completed) have their own labels; every other value,
     * including 0, gives the not-started label.
     */
    private String getStateLabel(int state) {
        if (state == 1) return "施工中";
        else if (state == 2) return "已完成";
        else return "未开始";
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    class ProcessFlowViewHolder extends RecyclerView.ViewHolder {

        TextView posView;
        AutoLinefeedTextView nameView;

        public ProcessFlowViewHolder(@NonNull View itemView) {
            super(itemView);

            posView = itemView.findViewById(R.id.text_pos);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

}
