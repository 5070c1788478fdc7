/*
 * Shows area devices as a collapsible department list. Group rows show the department name
 * followed by its machine count in parentheses. Child rows show each sub-department with the size
 * of its machine list. The AreaClickListener receives child taps, and group taps only for
 * departments with no sub-departments but at least one machine. Expand state and position mapping
 * come from ExpandableAdapter.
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
import com.selrelin.jiading.model.devicemanage.InOutDeviceAreaBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaDeviceAdapter extends ExpandableAdapter<AreaDeviceAdapter.AreaGroupViewHolder, AreaDeviceAdapter.AreaChildViewHolder> {
    /**
     * Kept alongside the base class's copy so the binds can read the typed key and items.
     * updateGroups sets both to the same list.
     */
    private List<Group2<InOutDeviceAreaBean, InOutDeviceAreaBean.ChildDeptListBean>> groupList = new ArrayList<>();
    private Context context;
    private AreaClickListener listener;

    public AreaDeviceAdapter(Context context) {
        this.context = context;
    }


    /**
     * Elements must be Group2 with an InOutDeviceAreaBean key and ChildDeptListBean items, or the
     * casts in the binds fail. setGroups also collapses every group.
     */
    public void updateGroups(List groups) {
        groupList = groups;
        setGroups(groupList);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_device_group, parent, false);
        return new AreaGroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_device_subitems, parent, false);
        return new AreaChildViewHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        AreaGroupViewHolder vh = (AreaGroupViewHolder) holder;
        // The count comes from getMechanicalCount on the key, not from the child rows. For
        // example, a department whose count is 12 reads Name(12).
        vh.titleView.setText(groupList.get(groupPosition).getKey().getName() + "(" + groupList.get(groupPosition).getKey().getMechanicalCount() + ")");
        // Up arrow when the base class's flag for this group is set, down arrow otherwise.
        if (getExpandStates().get(groupPosition)) {
            vh.arrowView.setImageResource(R.mipmap.arrow_up);
        } else {
            vh.arrowView.setImageResource(R.mipmap.arrow_down);
        }
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // getMechanicalInfoList must be non-null, since its size() is read for the count in
        // full-width parentheses.
        InOutDeviceAreaBean.ChildDeptListBean subGroup = groupList.get(groupPosition).getItems().get(childPosition);
        ((AreaChildViewHolder) holder).nameView.setText(String.format("%s：" + ToolUtils.getStringRes(context, R.string.device_vehicle_number) + "（%d）", subGroup.getName(), subGroup.getMechanicalInfoList().size()));
    }

    //没有下级部门但有机械的分组被点击时，通知监听器
    @Override
    public void onGroupExpandChanged(Boolean expanded, AreaGroupViewHolder holder, int groupPosition) {
        // A null child list counts the same as an empty one. The expanded flag is not read, so the
        // listener fires on both expand and collapse taps. When the child list is empty,
        // getMechanicalInfoList must be non-null.
        if ((groupList.get(groupPosition).getKey().getChildDeptList() == null || groupList.get(groupPosition).getKey().getChildDeptList().size() == 0)
                && groupList.get(groupPosition).getKey().getMechanicalInfoList().size() > 0) {
            if (listener != null) {
                listener.onGroupClick(groupList.get(groupPosition).getKey());
            }
        }
    }

    @Override
    public void bindChildItem(AreaChildViewHolder holder, int groupPosition, int childPosition) {
        dispatchChildClick(holder, groupPosition, childPosition);
    }

    /**
     * Does nothing while no listener is set, so child taps before setOnGroupClickListener are
     * dropped.
     */
    public void dispatchChildClick(AreaDeviceAdapter.AreaChildViewHolder holder, int groupPosition, int childPosition) {
        if (listener != null) {
            listener.onChildClick(groupList.get(groupPosition).getItems().get(childPosition));
        }
    }


    public class AreaGroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;

        public AreaGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_group);
            arrowView = itemView.findViewById(R.id.img_arr);
        }
    }

    public class AreaChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public AreaChildViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface AreaClickListener {
        void onGroupClick(InOutDeviceAreaBean bean);

        void onChildClick(InOutDeviceAreaBean.ChildDeptListBean bean);
    }

    /**
     * The same listener receives both onGroupClick and onChildClick.
     */
    public void setOnGroupClickListener(AreaClickListener listener) {
        this.listener = listener;
    }
}
