/*
 * Shows screening groups, each as a titled header over a four-column grid of child options served
 * by a new TaskChildAdapter per bound row. A child tap reaches the ChildData bean through the
 * listener set here, so the beans reached through groupList hold what is chosen. clearSelections
 * resets every bean and redraws, which rebinds each group and rebuilds its grid from the cleared
 * beans.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskScreeningBean;
import com.selrelin.jiading.widget.view.MenuItemAttr;

import java.util.List;

public class TaskGroupAdapter extends RecyclerView.Adapter<TaskGroupAdapter.GroupHolder> {
    private Activity activity;
    //筛选分组数据集合
    private List<TaskScreeningBean.GroupData> groupList;
    /**
     * Holds only the most recently bound group's child adapter; each bind replaces it, as it does
     * layoutManager below.
     */
    private TaskChildAdapter childAdapter;
    private GridLayoutManager layoutManager;

    public TaskGroupAdapter(Activity activity, List<TaskScreeningBean.GroupData> groupList) {
        this.activity = activity;
        this.groupList = groupList;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public GroupHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.task_screening_group_item, parent, false);
        return new GroupHolder(view);
    }

    public void bindHolder(@NonNull GroupHolder holder, int position) {
        TaskScreeningBean.GroupData data = groupList.get(position);
        //绑定数据
        holder.groupMenu.setLeftTitleText(data.getGroupTitle());
        holder.groupMenu.setLineVisible(false);
        // Four spans in vertical orientation, so eight children fill two rows of four.
        layoutManager = new GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false);
        holder.childRecycler.setLayoutManager(layoutManager);
        // The child adapter works on the list returned by getChildData for this group, so the
        // listener below edits those same beans.
        childAdapter = new TaskChildAdapter(activity, groupList.get(position).getChildData());
        // A chip's tap is written to its bean, so a rebound row and callers see the selection.
        childAdapter.setOnItemClickListener(new TaskChildAdapter.ChildSelectListener() {
            @Override
            public void onChildSelected(TaskScreeningBean.ChildData data) {
                data.setSelected(true);
            }

            @Override
            public void onChildDeselected(TaskScreeningBean.ChildData data) {
                data.setSelected(false);
            }
        });
        holder.childRecycler.setAdapter(childAdapter);
    }

    @Override
    public int getItemCount() {
        // A null group list is treated as empty, giving zero rows.
        if (groupList != null) {
            return groupList.size();
        } else {
            return 0;
        }
    }

    /**
     * 清除所有筛选项选中状态
     */
    public void clearSelections() {
        // Walks every child of every group; unlike getItemCount, this needs groupList to be
        // non-null.
        for (TaskScreeningBean.GroupData screeningItem : groupList) {
            for (TaskScreeningBean.ChildData bean : screeningItem.getChildData()) {
                bean.setSelected(false);
            }
        }
        // A full refresh is needed since any group may have changed, and rebinding re-reads each
        // bean's flag.
        notifyDataSetChanged();
    }

    /**
     * 筛选分组ViewHolder
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        //分组标题控件
        private MenuItemAttr groupMenu;
        //子项标题控件
        private RecyclerView childRecycler;

        GroupHolder(View view) {
            super(view);
            groupMenu = view.findViewById(R.id.menu_group);
            childRecycler = view.findViewById(R.id.rv_child);
        }
    }
}
