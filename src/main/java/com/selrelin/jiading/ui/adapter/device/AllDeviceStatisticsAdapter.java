/*
 * Shows device statistics as a collapsible list of departments. Each group row shows a department
 * name and an up or down arrow, and each child row shows a sub-department with its machine count.
 * updateGroups passes the Group2 list to ExpandableAdapter, which maps flat positions to group and
 * child indexes and calls the bind methods here. Tapping a child sends its bean to the
 * SubItemClickListener; tapping a group only refreshes the list.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.AllDeviceStaticsitBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AllDeviceStatisticsAdapter extends ExpandableAdapter<AllDeviceStatisticsAdapter.AllDeviceGroupViewHolder, AllDeviceStatisticsAdapter.AllDeviceChildViewHolder> {
    /**
     * Kept alongside the base class's copy so the binds can read the typed key and items.
     * updateGroups sets both to the same list.
     */
    private List<Group2<AllDeviceStaticsitBean, AllDeviceStaticsitBean.ChildDeptListBean>> groupList = new ArrayList<>();
    private Context context;
    private SubItemClickListener listener;

    public AllDeviceStatisticsAdapter(Context context) {
        this.context = context;
    }


    /**
     * The raw List is assigned unchecked, so its elements must be Group2 with an
     * AllDeviceStaticsitBean key and ChildDeptListBean items, or a bind fails with a
     * ClassCastException. setGroups collapses every group and refreshes.
     */
    public void updateGroups(List groups) {
        groupList = groups;
        setGroups(groupList);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_device_group, parent, false);
        return new AllDeviceGroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_device_subitems, parent, false);
        return new AllDeviceChildViewHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        AllDeviceGroupViewHolder vh = (AllDeviceGroupViewHolder) holder;
        vh.titleView.setText(groupList.get(groupPosition).getKey().getName());
        // Reads the per-group flag that the base class flips on each header tap, so an expanded
        // group shows the up arrow.
        if (getExpandStates().get(groupPosition)) {
            vh.arrowView.setImageResource(R.mipmap.arrow_up);
        } else {
            vh.arrowView.setImageResource(R.mipmap.arrow_down);
        }
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // Renders the name, a localized label and the machine count in full-width parentheses. For
        // example, a sub-department with 3 machines ends in （3）. getMechanicalInfoList is read
        // with size(), so it must be non-null.
        AllDeviceStaticsitBean.ChildDeptListBean subGroup = groupList.get(groupPosition).getItems().get(childPosition);
        ((AllDeviceChildViewHolder) holder).nameView.setText(String.format("%s：" + ToolUtils.getStringRes(context, R.string.device_vehicle_number) + "（%d）", subGroup.getName(), subGroup.getMechanicalInfoList().size()));
    }

    /**
     * Runs with the state from before the tap, before the base class flips the flag. The full
     * refresh rebinds every row on the next layout pass, which redraws the tapped group's arrow.
     */
    @Override
    public void onGroupExpandChanged(Boolean expanded, AllDeviceGroupViewHolder holder, int groupPosition) {
        notifyDataSetChanged();
    }


    @Override
    public void bindChildItem(AllDeviceChildViewHolder holder, int groupPosition, int childPosition) {
        dispatchChildClick(holder, groupPosition, childPosition);
    }

    /**
     * Public, so it can also be called outside a tap. It does nothing until
     * setOnSubItemClickListener has given it a listener.
     */
    public void dispatchChildClick(AllDeviceStatisticsAdapter.AllDeviceChildViewHolder holder, int groupPosition, int childPosition) {
        if (listener != null) {
            listener.onSubItemClick(groupList.get(groupPosition).getItems().get(childPosition));
        }
    }


    /**
     * Header row holder; the same view ids are used by the area device adapter's group layout.
     */
    public class AllDeviceGroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;

        public AllDeviceGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_group);
            arrowView = itemView.findViewById(R.id.img_arr);
        }
    }

    public class AllDeviceChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AllDeviceChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface SubItemClickListener {
        void onSubItemClick(AllDeviceStaticsitBean.ChildDeptListBean subItem);
    }

    public void setOnSubItemClickListener(SubItemClickListener listener) {
        this.listener = listener;
    }
}
