/*
 * Shows one card per ProcessInfo with its short name, a single status label chosen from the exec
 * state, and a two-column grid of its steps drawn by the card's own ProcessDetailAdapter. Taps on
 * the card and on a step both go to one MonitorClickListener, and a step tap also carries the
 * card's position. Every bind gives the nested adapter the bound ProcessInfo's step list and calls
 * notifyDataSetChanged on it, so a reused card shows the new steps. A null list shows no cards.
 */
package com.selrelin.jiading.ui.adapter.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.process.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

public class ProcessMonitorAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then returns 0 and binding never runs.
     */
    private List<ProcessInfo> infos;
    private Context context;
    private MonitorClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MonitorViewHolder holder = (MonitorViewHolder) viewHolder;
        bindMonitorView(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createMonitorViewHolder(viewGroup, i);
    }

    public ProcessMonitorAdapter(Context context, List<ProcessInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @NonNull
    public MonitorViewHolder createMonitorViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_process_monitor_detail, viewGroup, false);
        return new MonitorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (infos == null) {
            return 0;
        } else {
            return infos.size();
        }
    }

    public void bindMonitorView(@NonNull MonitorViewHolder viewHolder, int i) {
        MonitorViewHolder holder = viewHolder;

        ProcessInfo info = infos.get(i);
        holder.processText.setText(info.getEngineeringShortName());
        updateStatusVisibility(viewHolder, info.getExecState());

        // The nested adapter keeps the ProcessInfo's own step list as given. It needs the notify
        // call because setSteps alone does not refresh the view.
        holder.processAdapter.setSteps(info.getProcessData());
        holder.processAdapter.notifyDataSetChanged();
        // The lambdas capture i, the position at bind time. A step tap is therefore reported as
        // (card, step); for example, the third step of the second card gives (1, 2).
        holder.processAdapter.setOnItemClickListener(position -> onSubItemClick(i, position));

        // Only the inner ConstraintLayout gets the click, not the whole item view. onRowClick
        // receives the source view but reports only the position.
        holder.processLayout.setOnClickListener(source -> onRowClick(i, source));
    }

    private void onSubItemClick(int row, int sub) {
        if (listener != null) {
            listener.onSubItemSelected(row, sub);
        }
    }

    private void onRowClick(int position, View source) {
        if (listener != null) {
            listener.onRowSelected(position);
        }
    }


    public class MonitorViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout processLayout;
        private TextView processText;
        private TextView waitPlanText;
        private TextView finishPlanText;
        private TextView waitArrangeText;
        private TextView workingText;
        private TextView finishText;
        private RecyclerView processList;
        private ProcessDetailAdapter processAdapter;


        private MonitorViewHolder(View itemView) {
            super(itemView);

            processLayout = itemView.findViewById(R.id.cl_process);
            processText = itemView.findViewById(R.id.tv_process);
            waitArrangeText = itemView.findViewById(R.id.tv_wait_arrange);
            waitPlanText = itemView.findViewById(R.id.tv_wait_plan);
            finishPlanText = itemView.findViewById(R.id.tv_finish_plan);
            workingText = itemView.findViewById(R.id.tv_working);
            finishText = itemView.findViewById(R.id.tv_finish);
            processList = itemView.findViewById(R.id.rv_process);
            // Each holder owns one nested adapter, created empty with the outer adapter's context
            // and refilled on every bind.
            processAdapter = new ProcessDetailAdapter(context, new ArrayList<>());

            // Nested scrolling is turned off for the inner grid so that scrolling is handled by
            // the outer list.
            processList.setNestedScrollingEnabled(false);
            // Two columns, vertical, not reversed: steps fill left to right, then down.
            processList.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
            processList.setAdapter(processAdapter);

        }
    }

    public interface MonitorClickListener {
        void onRowSelected(int position);

        void onSubItemSelected(int row, int sub);
    }

    public void setOnItemClickListener(MonitorClickListener listener) {
        this.listener = listener;
    }

    /**
     * All five labels are hidden first, so a reused holder never shows its previous card's label.
     * An exec state outside 0 to 4 leaves all five hidden.
     */
    private void updateStatusVisibility(MonitorViewHolder holder, int type) {
        holder.waitPlanText.setVisibility(View.GONE);
        holder.finishPlanText.setVisibility(View.GONE);
        holder.waitArrangeText.setVisibility(View.GONE);
        holder.workingText.setVisibility(View.GONE);
        holder.finishText.setVisibility(View.GONE);

        if (type == 0) {
            holder.waitPlanText.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            holder.finishPlanText.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            holder.waitArrangeText.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            holder.workingText.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            holder.finishText.setVisibility(View.VISIBLE);
        }

    }

}
