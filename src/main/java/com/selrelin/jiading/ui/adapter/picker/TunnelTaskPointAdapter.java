/*
 * Lists task points. Each row shows the engineering short name and a nested vertical list of that
 * point's processes, rendered by ProcessFlowAdapter. Tapping the name passes the point to an
 * OnTaskPointClickListener.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.newtunnel.PointDetailBean;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class TunnelTaskPointAdapter extends RecyclerView.Adapter<TunnelTaskPointAdapter.TaskPointViewHolder> {

    private Context context;

    /**
     * getItemCount reads its size without a null check, so setPoints must run before rows are
     * requested; setPoints does not notify.
     */
    private List<PointDetailBean> points;

    private OnTaskPointClickListener listener;

    public TunnelTaskPointAdapter(Context context) {
        this.context = context;
    }

    public void setPoints(List<PointDetailBean> points) {
        this.points = points;
    }

    @NonNull
    @Override
    public TaskPointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunnel_task_point, parent, false);
        return new TaskPointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskPointViewHolder holder, int position) {
        final PointDetailBean point = points.get(position);
        holder.nameView.setText(point.getEngineeringShortName());
        // The point is captured per bind, so the callback receives the bean shown in this row.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNameClick(point);
            }
        });

        // Each bind builds a fresh ProcessFlowAdapter and layout manager, so a recycled row always
        // shows the current point's processes.
        ProcessFlowAdapter adapter = new ProcessFlowAdapter(holder.itemView.getContext());

        holder.flowRecycler.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.flowRecycler.setItemAnimator(new DefaultItemAnimator());
        // ProcessFlowAdapter counts rows from this list without a null check and does not notify
        // on change, so it is given the list before it is attached.
        adapter.setProcesses(point.getProcessList());
        holder.flowRecycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    class TaskPointViewHolder extends RecyclerView.ViewHolder {

        AutoLinefeedTextView nameView;
        TextView supView;
        RecyclerView flowRecycler;

        public TaskPointViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            supView = itemView.findViewById(R.id.tv_sup);
            flowRecycler = itemView.findViewById(R.id.rv_flow);
        }
    }

    public interface OnTaskPointClickListener {

        void onNameClick(PointDetailBean pointDetailBean);

    }

    /**
     * Optional: the name tap checks it for null when the tap happens.
     */
    public void setListener(OnTaskPointClickListener listener) {
        this.listener = listener;
    }

}
