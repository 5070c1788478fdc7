/*
 * Drives an expandable list with three fixed groups: excavator, slag truck and special equipment
 * statistics. Their children come from three lists inside one TaskManageDetail. getChildrenCount
 * returns the size of the list matching the group index, or 0 when the detail or that list is
 * null, and getChildView reads the same list by child index. The group index therefore ties
 * counting and binding together. setDetail swaps the detail and notifies observers, so the list
 * asks again for counts and views. Group and child views are reused through holder objects kept in
 * each view's tag.
 */
package com.selrelin.jiading.ui.adapter.earthwork.order;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.MonthStatisticsOrderListBean;
import com.selrelin.jiading.model.fillmanage.TaskManageDetail;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

/*
    工作统计适配器
 */
public class GroupedStatAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private TaskManageDetail detail;

    public GroupedStatAdapter(Activity activity, TaskManageDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    /**
     * After notifyDataSetChanged the list reads the new counts and rebinds visible views from the
     * replaced detail.
     */
    public void setDetail(TaskManageDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Always three groups, so the headers show even when every list is empty.
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 counts getWjjOrderList, group 1 getCarOrderList and group 2 getOtherDeviceList.
        // This order must match getGroupView and getChildView.
        switch (groupPosition) {
            case 0:
                return detail != null&&detail.getWjjOrderList()!=null ? detail.getWjjOrderList().size() : 0;
            case 1:
                return detail != null && detail.getCarOrderList()!=null ? detail.getCarOrderList().size() : 0;
            case 2:
                return detail != null && detail.getOtherDeviceList()!=null ? detail.getOtherDeviceList().size() : 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildOrder(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, which goes with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The view and holder are created on first use. A recycled convertView brings its holder
        // back through the tag, so the findViewById lookups run once per view.
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.roadbed_definied_group_exlist, parent, false);
            groupHolder.container = convertView.findViewById(R.id.lin_group);
            groupHolder.titleText = convertView.findViewById(R.id.tv_title);
            groupHolder.countText = convertView.findViewById(R.id.tv_count);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The title depends only on the group index; positions 0 to 2 are the only groups
        // getGroupCount allows.
        switch (groupPosition) {
            case 0:
                groupHolder.titleText.setText("挖掘机（工作统计）");
                break;
            case 1:
                groupHolder.titleText.setText("运渣车（工作统计）");
                break;
            case 2:
                groupHolder.titleText.setText("特种设备（工作统计）");
                break;
        }

        // The arrow points down when expanded and right when collapsed. setBounds is needed
        // because setCompoundDrawables draws with the drawable's current bounds.
        if (isExpanded) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            groupHolder.countText.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            groupHolder.countText.setCompoundDrawables(null, null, drawable, null);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.roadbed_definied_child_exlist, parent, false);
            holder.titleText = convertView.findViewById(R.id.tv_title);
            holder.countText = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // This is reached only for children that getChildrenCount reported, and that count is
        // above zero only when detail and the matching list are non-null. Groups 0 and 1 show the
        // count and volume, e.g. 3 and 24.0 give "3车(24.0m³)". Group 2 shows working minutes
        // through DateUtils.formatMinutes.
        switch (groupPosition) {
            case 0:
                holder.titleText.setText(detail.getWjjOrderList().get(childPosition).getDeviceCode() + "");
                holder.countText.setText(detail.getWjjOrderList().get(childPosition).getDeviceCount() + "车(" + detail.getWjjOrderList().get(childPosition).getOrderVolume() + "m³)");
                break;
            case 1:
                holder.titleText.setText(detail.getCarOrderList().get(childPosition).getCarCode() + "");
                holder.countText.setText(detail.getCarOrderList().get(childPosition).getCarCount() + "车(" + detail.getCarOrderList().get(childPosition).getOrderVolume() + "m³)");
                break;
            case 2:
                holder.titleText.setText(detail.getOtherDeviceList().get(childPosition).getDeviceCode() + "");
                holder.countText.setText(DateUtils.formatMinutes(detail.getOtherDeviceList().get(childPosition).getWorkingMinutes()));
                break;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    private class GroupHolder {
        private LinearLayout container;
        private TextView titleText;
        private TextView countText;
    }

    private class ChildHolder {
        private TextView titleText;
        private TextView countText;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    public MonthStatisticsOrderListBean.MonthOrderList getChildOrder(int groupPosition, int childPosition) {
        return null;
    }
}
