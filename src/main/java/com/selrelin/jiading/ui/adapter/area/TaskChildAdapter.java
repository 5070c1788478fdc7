/*
 * Renders one screening group's child options as tappable titles whose selected state comes from
 * each ChildData. A tap toggles the title view's selected state right away. Only if a listener has
 * been set is the change then reported through ChildSelectListener. The adapter itself never
 * writes to the bean, so keeping the data in step is left to the listener.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskScreeningBean;

import java.util.List;

public class TaskChildAdapter extends RecyclerView.Adapter<TaskChildAdapter.ChildHolder> {
    private Activity activity;
    //筛选子项集合
    private List<TaskScreeningBean.ChildData> childList;
    /**
     * Optional; while it is null, taps still change the title's look but nothing is reported.
     */
    private ChildSelectListener itemClickListener;

    public TaskChildAdapter(Activity activity, List<TaskScreeningBean.ChildData> childList) {
        this.activity = activity;
        this.childList = childList;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public ChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建ChildHolder对象
     */
    @NonNull
    public ChildHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.task_screening_child_item, parent, false);
        return new ChildHolder(view);
    }

    /**
     * 绑定ChildHolder数据
     */
    public void bindHolder(@NonNull ChildHolder holder, int position) {
        final TaskScreeningBean.ChildData data = childList.get(position);
        //绑定数据
        holder.titleView.setText(data.getChildTitle());
        // Selected state is restored from the bean on every bind, so a recycled view shows the
        // current item's state rather than the last one's.
        holder.titleView.setSelected(data.isSelected());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice rests on the view's current selected flag, not the bean's. For
                // example, a selected title becomes unselected and fires onChildDeselected.
                if (!holder.titleView.isSelected()) {
                    holder.titleView.setSelected(true);
                    // Returning only after the view change keeps the visual toggle even when no
                    // listener is set.
                    if (itemClickListener == null) return;
                    itemClickListener.onChildSelected(data);
                } else {
                    holder.titleView.setSelected(false);
                    if (itemClickListener == null) return;
                    itemClickListener.onChildDeselected(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of an exception.
        if (childList != null) {
            return childList.size();
        } else {
            return 0;
        }
    }

    /**
     * 设置监听器
     */
    public void setOnItemClickListener(ChildSelectListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 筛选子项监听器
     */
    public interface ChildSelectListener {
        /**
         * Called after the title is already drawn as selected; the listener decides whether the
         * bean follows.
         */
        void onChildSelected(TaskScreeningBean.ChildData data);

        void onChildDeselected(TaskScreeningBean.ChildData data);
    }

    /**
     * 筛选子项ViewHolder
     */
    public class ChildHolder extends RecyclerView.ViewHolder {
        //标题控件
        private TextView titleView;

        ChildHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_child_title);
        }
    }
}
