/*
 * Shows task fill tables as rows of title, site, step and start time, and hands the tapped table
 * object to a TableItemClickListener. The list arrives later through setTables, which refreshes
 * the whole view, so the adapter shows no rows until then.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.TaskFillTable;

import java.util.List;

public class TaskFillTableAdapter extends RecyclerView.Adapter<TaskFillTableAdapter.TableViewHolder> {

    /**
     * Stays null until setTables is called; getItemCount treats null, like an empty list, as zero
     * rows.
     */
    private List<TaskFillTable> tables;

    private TableItemClickListener listener;

    public void setTables(List<TaskFillTable> tables) {
        this.tables = tables;
        // Full refresh: every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(TableItemClickListener listener) {
        this.listener = listener;
    }

    public interface TableItemClickListener{
        void onTableClick(TaskFillTable table);
    }


    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_tables, parent, false);
        return new TableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TableViewHolder holder, int position) {
        TaskFillTable table = tables.get(position);
        // A null entry still counts as a row. Binding clears the holder's texts and click so
        // nothing from an earlier table remains.
        if(table == null){
            holder.title.setText(null);
            holder.site.setText(null);
            holder.step.setText(null);
            holder.time.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Each table shows only its first engineering name, task name and begin time, all taken at
        // index 0.
        holder.title.setText(table.getTableName());
        holder.site.setText(table.getEngineeringName(0));
        holder.step.setText(table.getTaskName(0));
        holder.time.setText(table.getTaskBeginTime(0));
        // The listener field is read at tap time, not at bind time, so a listener set after
        // binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTableClick(table);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tables == null || tables.isEmpty()?0:tables.size();
    }

    static class TableViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView site;
        TextView step;
        TextView time;
        TableViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_title);
            this.site = itemView.findViewById(R.id.tv_site);
            this.step = itemView.findViewById(R.id.tv_step);
            this.time = itemView.findViewById(R.id.tv_time);
        }
    }



}
