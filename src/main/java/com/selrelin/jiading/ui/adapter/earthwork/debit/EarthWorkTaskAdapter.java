/*
 * Lists earthwork tasks, using one of two row layouts chosen by the finished flag given to the
 * constructor. Every row is either a finished-task row (with a finish time) or an unfinished-task
 * row (with a receive time and a label). Binding casts the holder to the chosen type and wires a
 * row click. The click reports the row position to EarthWorkItemClickListener through the view's
 * tag.
 */
package com.selrelin.jiading.ui.adapter.earthwork.debit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthWorkTaskListBean;
import com.selrelin.jiading.widget.view.ItemView;

public class EarthWorkTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The flag is set only in the constructor and has no setter, and getItemViewType is not
     * overridden. Every row therefore uses the same layout for the adapter's lifetime.
     */
    private boolean finished = true;
    private EarthWorkTaskListBean task;

    public EarthWorkTaskAdapter(Context context, boolean finished, EarthWorkTaskListBean task) {
        this.context = context;
        this.finished = finished;
        this.task = task;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (finished) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_debit_manage_finished_list_item, parent, false);
            return new FinishedTaskViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_debit_manage_unfinish_list_item, parent, false);
            return new UnfinishedTaskViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The cast matches the holder built in onCreateViewHolder because finished never changes
        // after construction.
        if (finished) {
            FinishedTaskViewHolder finishedHolder = (FinishedTaskViewHolder) holder;
        } else {
            UnfinishedTaskViewHolder unfinishedHolder = (UnfinishedTaskViewHolder) holder;
        }


        // Storing the position as the tag lets the click handler read the row's position at click
        // time. Each rebind overwrites the tag, so a recycled view reports its current position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set during binding.
                int pos = (int) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count is fixed at five and does not depend on task.
        return 5;
    }


    /**
     * Holds the unfinished-row views, which include a receive time and a label that the finished
     * row lacks.
     */
    public class UnfinishedTaskViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView taskNameView;
        private ItemView constructionSiteView;
        private ItemView lengthView;
        private ItemView startTimeView;
        private ItemView carCountView;
        private ItemView receiveTimeView;
        private AppCompatTextView labelView;

        public UnfinishedTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            taskNameView = itemView.findViewById(R.id.tv_task_name);
            constructionSiteView = itemView.findViewById(R.id.item_construction_site);
            lengthView = itemView.findViewById(R.id.item_length);
            startTimeView = itemView.findViewById(R.id.item_start_time);
            carCountView = itemView.findViewById(R.id.item_car_count);
            receiveTimeView = itemView.findViewById(R.id.item_receive_time);
            labelView = itemView.findViewById(R.id.tv_label);

        }
    }


    /**
     * Holds the finished-row views, which show a finish time in place of the receive time and
     * label.
     */
    public class FinishedTaskViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView taskNameView;
        private ItemView constructionSiteView;
        private ItemView lengthView;
        private ItemView startTimeView;
        private ItemView carCountView;
        private ItemView finishTimeView;


        public FinishedTaskViewHolder(@NonNull View itemView) {
            super(itemView);

            taskNameView = itemView.findViewById(R.id.tv_task_name);
            constructionSiteView = itemView.findViewById(R.id.item_construction_site);
            lengthView = itemView.findViewById(R.id.item_length);
            startTimeView = itemView.findViewById(R.id.item_start_time);
            carCountView = itemView.findViewById(R.id.item_car_count);
            finishTimeView = itemView.findViewById(R.id.item_finish_time);

        }
    }


    /**
     * While this is null, row taps are ignored.
     */
    private EarthWorkItemClickListener itemClickListener;

    public void setOnItemClickListener(EarthWorkItemClickListener l) {

        this.itemClickListener = l;
    }


    public interface EarthWorkItemClickListener {

        void onItemClick(int position);
    }

}
