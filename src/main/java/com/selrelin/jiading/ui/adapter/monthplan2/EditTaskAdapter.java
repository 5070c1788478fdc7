/*
 * Shows a selectable list of work-area tasks. Each row shows the short name, the operator name, an
 * execution-state label, a "begin 至 finish" time range and a chosen/not-chosen icon. The adapter
 * keeps its own list: setItems replaces the contents, addItems appends to them, and both redraw
 * every row. The chosen flag is stored on each ListBean, so a row tap or selectAll changes the
 * beans and a full redraw repaints the icons. Callers read the selection back through getItems,
 * which returns the live internal list.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class EditTaskAdapter extends RecyclerView.Adapter<EditTaskAdapter.EditTaskViewHolder> {

    /**
     * Owned list that starts empty and is only cleared or added to, so it is never null. Passing
     * null to setItems or addItems throws from ArrayList.addAll.
     */
    private List<WorkAreaTasksBean.ListBean> items = new ArrayList<>();
    /**
     * Used only by stateText to look up localized labels.
     */
    private Context context;

    public EditTaskAdapter(Context context) {
        this.context=context;
    }

    public void setItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<WorkAreaTasksBean.ListBean> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. If a caller changes it, rows do not update until a notify
     * call.
     */
    public List<WorkAreaTasksBean.ListBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public EditTaskViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_task_edit_list, viewGroup, false);
        return new EditTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditTaskViewHolder holder, int position) {

        WorkAreaTasksBean.ListBean itemTask = items.get(position);
        holder.nameView.setText(itemTask.getEngineeringShortName());
        holder.rpNameView.setText(itemTask.getOptPersonName());
        // The label comes from stateText, which maps the bean's numeric state to a string
        // resource.
        holder.stateView.setText(stateText(itemTask.getExecState()));
        // Both times are inserted as they are, for example begin "A" and finish "B" show as "A 至
        // B".
        holder.timeView.setText(String.format("%s 至 %s", itemTask.getBeginTime(), itemTask.getFinishTime()));

        // Views are recycled, so both branches must set the icon. Otherwise a row could keep the
        // icon of the item it showed before.
        if (itemTask.isChoosed()) {
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_save);
        }else {
            holder.chooseView.setImageResource(R.mipmap.pouring_icon_remove);
        }

        // Flips the flag of the item at the bound position and redraws every row so that row's
        // icon changes.
        holder.itemView.setOnClickListener(view->{
            items.get(position).setChoosed(!items.get(position).isChoosed());
            notifyDataSetChanged();
        });

    }

    /**
     * Maps states 1 to 4 to labels. Any other value, including 0, falls through to the default,
     * which is the same label as state 1.
     */
    private String stateText(int execState) {
        String execStateName = ToolUtils.getStringRes(context,R.string.be_arranged);         //文字
        switch (execState) {
            case 1:
                execStateName = ToolUtils.getStringRes(context,R.string.be_arranged);
                break;

            case 2:
                execStateName = ToolUtils.getStringRes(context,R.string.be_started);
                break;

            case 3:
                execStateName = ToolUtils.getStringRes(context,R.string.under_construction);
                break;

            case 4:
                execStateName = ToolUtils.getStringRes(context,R.string.alr_complete);
                break;
        }
        return execStateName;
    }

    @Override
    public int getItemCount() {
        if(null == items) return 0;
        else return items.size();
    }

    /**
     * Gives every bean the same flag, then redraws once rather than once per item.
     */
    public void selectAll(boolean isChecked) {
        if(null == items) return;

        for(int index =0; index < items.size(); index ++) {
            items.get(index).setChoosed(isChecked);
        }
        this.notifyDataSetChanged();
    }

    class EditTaskViewHolder extends RecyclerView.ViewHolder{
        private ImageView chooseView;
        private TextView nameView;
        private TextView timeView;
        private TextView rpNameView;
        private TextView stateView;

        public EditTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            chooseView = itemView.findViewById(R.id.img_choose);
            nameView = itemView.findViewById(R.id.tv_task_name);
            timeView = itemView.findViewById(R.id.tv_task_time);
            rpNameView = itemView.findViewById(R.id.tv_rp_name);
            stateView = itemView.findViewById(R.id.tv_task_state);
        }
    }
}
