/*
 * Lists road work tasks with project name, stake range, length, planned start, receive time and
 * execution state, and reports a tapped row to the registered RoadWorkTaskClickListener. setTasks
 * replaces the list and addTasks appends another page to the same list; both redraw every row. The
 * length is derived by reading the stake values as numbers.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadWorkTaskBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class RoadWorkTaskAdapter extends RecyclerView.Adapter<RoadWorkTaskAdapter.RoadWorkTaskViewHolder> {

    private Context context;

    private List<RoadWorkTaskBean> tasks;

    private RoadWorkTaskClickListener listener;

    public RoadWorkTaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference. addTasks appends into it, so it needs to be a
     * modifiable list, set before the view asks for its count.
     */
    public void setTasks(List<RoadWorkTaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoadWorkTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_road_work_list_dz, parent, false);
        return new RoadWorkTaskViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Appends into the existing list in place, so setTasks must have run first.
     */
    public void addTasks(List<RoadWorkTaskBean> tasks) {
        this.tasks.addAll(tasks);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RoadWorkTaskViewHolder holder, int position) {
        RoadWorkTaskBean bean = tasks.get(position);
        holder.roadNameText.setText(bean.getEngineeringShortName());
        holder.placeText.setText(String.format(ToolUtils.getStringRes(context, R.string.starting_ending_stake) + "：%s", NumberUtils.formatStakeRange(bean.getBeginStump(), bean.getEndStump())));
       int length = 0;
        // Non-numeric stake values leave the length at 0
        try {
            Double mainSite = Double.valueOf(bean.getEndStump());
            Double vicePoint = Double.valueOf(bean.getBeginStump());
            // Length is the end stake minus the begin stake, cut toward zero: end "1250.5" and
            // begin "1000" give 250.5 and then 250. A begin above the end gives a negative length,
            // and a null stake also throws and is caught, leaving 0.
            length = (int) (mainSite - vicePoint);
        }catch (Exception ignored){
        }

        // The truncated length is printed as a whole number after the label.
        holder.lengthText.setText(String.format(ToolUtils.getStringRes(context, R.string.length) + "：%d", length));
        holder.startTimeText.setText(String.format(ToolUtils.getStringRes(context, R.string.plan_start_date) + "：%s", bean.getWorkBeginTime()));
        holder.endTimeText.setText(String.format(ToolUtils.getStringRes(context, R.string.receive_time) + "：%s", bean.getAcceptTime()));

        // Execution states 0 to 3 each map to a label; any other value sets no text, so a recycled
        // holder keeps the label of the row it last showed.
        switch (bean.getExecState()){
            case 0:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.no_planned));
                break;
            case 1:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.be_started));
                break;
            case 2:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.under_construction));
                break;
            case 3:
                holder.stateText.setText(ToolUtils.getStringRes(context, R.string.alr_complete));
                break;
        }

        // The whole row is the tap target, and the bean captured here is the one passed to the
        // listener.
        holder.itemView.setOnClickListener(v -> onItemClick(bean, v));

    }

    /**
     * Does nothing when no listener has been set.
     */
    private void onItemClick(RoadWorkTaskBean bean, View v){
        if(listener != null){
            listener.click(bean);
        }
    }

    /**
     * Replaces any earlier listener; null disables tap reporting.
     */
    public void setOnTaskClickListener(RoadWorkTaskClickListener clickListener){
        this.listener = clickListener;
    }

    /**
     * Finds each row view once per inflated layout so binding does not search the tree again.
     */
    class RoadWorkTaskViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView indexText, roadNameText, placeText, lengthText, startTimeText, endTimeText, stateText;
        public RoadWorkTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            indexText = itemView.findViewById(R.id.tv_index);
            roadNameText = itemView.findViewById(R.id.tv_road_name);
            placeText = itemView.findViewById(R.id.tv_task_place);
            lengthText = itemView.findViewById(R.id.tv_task_length);
            startTimeText = itemView.findViewById(R.id.tv_task_start_time);
            endTimeText = itemView.findViewById(R.id.tv_task_end_time);
            stateText = itemView.findViewById(R.id.tv_task_state);
        }
    }

    public interface RoadWorkTaskClickListener{
        void click(RoadWorkTaskBean workTaskBean);
    }
}
