/*
 * Lists tunnel task assignments. Each row shows the engineering short name, a formatted stump
 * range, the design length, the assignment time and a coloured state badge. Only a not-started
 * task in the first row shows the delete and edit icons, and only when the adapter was built with
 * canEdit true. Name, delete and edit taps pass the row's TaskPointBean to an
 * OnTaskPointActionListener. setTasks does not notify, so the list must be set before attaching or
 * followed by a refresh.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.newtunnel.TaskPointBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class TunnelTaskOrderAdapter extends RecyclerView.Adapter<TunnelTaskOrderAdapter.TaskOrderViewHolder> {

    private Context context;

    /**
     * getItemCount reads its size without a null check, so setTasks must run before the
     * RecyclerView asks for rows.
     */
    private List<TaskPointBean> tasks;

    private OnTaskPointActionListener listener;

    /**
     * Fixed at construction; together with the row position and task state it decides whether the
     * delete and edit icons appear.
     */
    private boolean canEdit;//是否能编辑

    public TunnelTaskOrderAdapter(Context context, boolean canEdit) {
        this.context = context;
        this.canEdit = canEdit;
    }

    public void setTasks(List<TaskPointBean> tasks) {
        this.tasks = tasks;
    }

    @NonNull
    @Override
    public TaskOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tunnel_task_order, parent, false);
        return new TaskOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskOrderViewHolder holder, int position) {
        final TaskPointBean task = tasks.get(position);
        holder.nameView.setText(task.getEngineeringShortName());
        // NumberUtils.formatStumpRange combines the stump prefix, begin and end into one value
        // that fills the qiqi_zhuanghao format string.
        holder.supView.setText(String.format(ToolUtils.getStringRes(holder.itemView.getContext(),R.string.qiqi_zhuanghao),
                NumberUtils.formatStumpRange(task.getStumpPrefix(), task.getBeginStump(), task.getEndStump())));
        // The length is concatenated with an empty string, so it reaches the format as text.
        holder.lengthView.setText(String.format(holder.itemView.getContext().getString(R.string.this_length_design), task.getLength()+""));
        holder.timeView.setText(String.format("分配时间：%s",task.getAddTime()));

        String str = "";
        // Each state sets the label, text colour and badge background: 0 grey, 1 blue, 2 green.
        // Edit and delete show only in case 0 at position 0 with canEdit, so a not-started task at
        // row 2 keeps them hidden.
        switch (task.getState()) {
            case 0:
                str = ToolUtils.getStringRes(context,R.string.no_start);
                if (position==0&&canEdit){
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.editView.setVisibility(View.VISIBLE);
                } else{
                    holder.deleteView.setVisibility(View.GONE);
                    holder.editView.setVisibility(View.GONE);
                }
                holder.stateView.setTextColor(Color.parseColor("#9B9B9B"));
                holder.stateView.setBackgroundResource(R.drawable.shape_rect_gray_13);
                break;
            case 1:
                str = ToolUtils.getStringRes(context,R.string.under_construction);
                holder.deleteView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.stateView.setTextColor(Color.parseColor("#06A9FF"));
                holder.stateView.setBackgroundResource(R.drawable.shape_rect_blue_13);
                break;
            case 2:
                str = ToolUtils.getStringRes(context,R.string.alr_complete);
                holder.deleteView.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.stateView.setTextColor(Color.parseColor("#36D164"));
                holder.stateView.setBackgroundResource(R.drawable.shape_rect_green_13);
                break;
        }
        holder.stateView.setText(str);
        // Listeners are attached on every bind whatever the icons' visibility. A GONE view takes
        // no touches, so these fire only for the row where the icons are shown.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditClick(task);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteClick(task);
            }
        });

        // The name tap is active on every row, unlike edit and delete.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNameClick(task);
            }
        });

    }

    @Override
    public int getItemCount() {
        return tasks.size();


    }

    class TaskOrderViewHolder extends RecyclerView.ViewHolder {

        AutoLinefeedTextView nameView;
        TextView supView;
        TextView lengthView;
        TextView timeView;
        TextView stateView;
        LinearLayout flowLayout;
        ImageView deleteView;
        ImageView editView;

        public TaskOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            supView = itemView.findViewById(R.id.tv_sup);
            lengthView = itemView.findViewById(R.id.tv_length);
            timeView = itemView.findViewById(R.id.tv_time);
            stateView = itemView.findViewById(R.id.tv_task_state);
            flowLayout = itemView.findViewById(R.id.ll_mual);

            // Both icons are shown or hidden per row in onBindViewHolder, by state, position and
            // canEdit.
            deleteView = itemView.findViewById(R.id.img_delete);
            editView = itemView.findViewById(R.id.img_edit);
        }
    }

    public interface OnTaskPointActionListener {

        // 名字点击
        void onNameClick(TaskPointBean taskBean);

        // 删除
        void onDeleteClick(TaskPointBean taskBean);

        //编辑
        void onEditClick(TaskPointBean taskBean);

    }

    /**
     * Optional: each click checks it for null when the tap happens.
     */
    public void setListener(OnTaskPointActionListener listener) {
        this.listener = listener;
    }

}
