/*
 * Binds a list of RoadCZYTaskBean to rows of the item_road_work_list_czy layout. Each row shows
 * the engineering short name, the design, plan and produced concrete volumes with the task's unit,
 * the mix mark, the receive time, the vehicle count, and an icon that depends on the mix rate id.
 * Data arrives through replaceTasks, which redraws every row, or through appendTasks, which adds
 * to the same list. A tap on a row or on its mix-rate view passes that row's task to the listener
 * set by setOnItemClickListener. getItemCount and binding read the list directly, so replaceTasks
 * is expected to run before the list lays out.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadCZYTaskBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 混凝土--车载员的任务需求加载
 */
public class CzyTaskAdapter extends RecyclerView.Adapter<CzyTaskAdapter.TaskViewHolder> {
    /**
     * Holds the caller's list itself, not a copy of its items, so appendTasks later adds into that
     * same list object.
     */
    private List<RoadCZYTaskBean> tasks;
    /**
     * Used for string resources while binding.
     */
    private Context context;
    /**
     * Taken from the parent in onCreateViewHolder and used for drawables; it is set only once a
     * holder exists, which RecyclerView guarantees before any bind.
     */
    private Context viewContext;
    private ItemClickListener listener;
    /**
     * Shows at most three fraction digits and drops trailing zeros: 12.5 prints as "12.5", 3.14159
     * as "3.142", and 20.0 as "20".
     */
    DecimalFormat format = new DecimalFormat("#.###");

    public CzyTaskAdapter(Context context){
        this.context=context;
    }

    /**
     * Stores the given list and redraws every row, because no per-item change is known.
     */
    public void replaceTasks(List<RoadCZYTaskBean> tasks){
        this.tasks=tasks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View taskItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_road_work_list_czy, parent, false);
        viewContext = parent.getContext();
        return new TaskViewHolder(taskItem);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        final RoadCZYTaskBean task = tasks.get(position);

        holder.roadNameView.setText(task.getEngineeringShortName());

        // These labels are joined into the format pattern itself, so a label holding a % sign
        // would be read as a format specifier.
        final String designM = ToolUtils.getStringRes(context,R.string.design_weight);
        final String expectM = ToolUtils.getStringRes(context,R.string.plan_weight);
        final String realM = ToolUtils.getStringRes(context,R.string.read_weight);
        // Unit "m³" and design volume 12.5 give the label followed by "(m³)：12.5".
        holder.disWeightView.setText(String.format(designM + "(%s)："
                +"%s", task.getUnit(), format.format(task.getDesignConcrete())));

        holder.prudDetailView.setText(String.format(ToolUtils.getStringRes(context,R.string.mix_specification)+"："+"%s", task.getConcreteDesignMark()));

        holder.receiveTimeView.setText(String.format(ToolUtils.getStringRes(context,R.string.receive_time)+"："+"%s", task.getAddTime()));

        holder.planWeightView
                .setText(String.format(expectM + "(%s)："
                        + "%s", task.getUnit(), format.format(task.getPlanConcrete())));

        holder.shijiWeightView
                .setText(String.format(realM + "(%s)："
                                + "%s",
                        task.getUnit(),
                        format.format(task.getProdVolume())));

        holder.carNumView
                .setText(String.format(ToolUtils.getStringRes(context,R.string.transport_vehicles_number)+"："+"%s", "" + task.getTransCarNum()));

        // A positive mix rate id shows the checked icon; zero or a negative id shows the disabled
        // one.
        if (task.getConstMixRateId() > 0) {
            Drawable drawable = ToolUtils.getDrawableCompat(viewContext,R.mipmap.icon_checked);
            // setCompoundDrawables draws with the bounds already on the drawable, so the 17dp
            // square must be set before the drawable is attached.
            drawable.setBounds(0, 0, ToolUtils.dpToPx(17f), ToolUtils.dpToPx(17f));
            holder.mixRateView.setCompoundDrawablePadding(ToolUtils.dpToPx(5f));
            holder.mixRateView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(viewContext,R.mipmap.icon_disable_checked);
            drawable.setBounds(0, 0, ToolUtils.dpToPx(17f), ToolUtils.dpToPx(17f));
            holder.mixRateView.setCompoundDrawablePadding(ToolUtils.dpToPx(5f));
            holder.mixRateView.setCompoundDrawables(null, null, drawable, null);
        }

        // Listeners are set on every bind because holders are reused; each lambda captures the
        // task for this position.
        holder.mixRateView.setOnClickListener(v -> this.handleMixRateClick(task, v));

        holder.itemView.setOnClickListener(v -> this.handleItemClick(task, v));
    }

    /**
     * The click is dropped when no listener has been set.
     */
    private void handleMixRateClick(RoadCZYTaskBean task, View v)
    {
        if (this.listener != null)
        {
            this.listener.onMixRateClick(task);
        }
    }

    private void handleItemClick(RoadCZYTaskBean task, View v)
    {
        if (this.listener != null)
        {
            this.listener.onItemClick(task);
        }
    }


    @Override
    public int getItemCount() {
        return tasks.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        TextView indexView;
        AutoLinefeedTextView roadNameView;

        TextView disWeightView;
        TextView prudDetailView;
        TextView receiveTimeView;
        TextView planWeightView;
        TextView shijiWeightView;
        TextView carNumView;

        AppCompatTextView mixRateView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            indexView = itemView.findViewById(R.id.tv_index);
            roadNameView = itemView.findViewById(R.id.tv_road_name);
            disWeightView = itemView.findViewById(R.id.tv_task_dis_w);
            prudDetailView = itemView.findViewById(R.id.tv_task_pru_detail);
            receiveTimeView = itemView.findViewById(R.id.tv_task_receive_time);
            planWeightView = itemView.findViewById(R.id.tv_task_plan_w);
            shijiWeightView = itemView.findViewById(R.id.tv_task_shiji_w);
            carNumView = itemView.findViewById(R.id.tv_task_car_num);
            mixRateView = itemView.findViewById(R.id.tv_mix_rate);
        }
    }


    /**
     * Adds the rows in place to the list given to replaceTasks; if no list has been set, the call
     * does nothing.
     */
    public void appendTasks(List<RoadCZYTaskBean> list) {
        if (tasks!=null){
            tasks.addAll(list);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the bound task itself rather than its position.
     */
    public interface ItemClickListener {
        void onMixRateClick(RoadCZYTaskBean item);

        void onItemClick(RoadCZYTaskBean item);
    }

}
