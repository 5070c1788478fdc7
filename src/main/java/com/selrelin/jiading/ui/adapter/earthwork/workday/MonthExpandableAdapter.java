/*
 * Feeds an ExpandableListView with one group per month (OrderDetailBean) and one child per route
 * statistic in that month's todayOrderBeanList. Group rows show the month name and its total
 * count, with a down or right arrow for the expanded state. Child rows show the route name and
 * count, and a tap opens DistanceDetailListActivity with the route's lineId and the month name.
 * Group rows reuse a holder kept in the view tag. Child rows look up their text views on every
 * call and read data by position through getMonth and getDayOrder.
 */
package com.selrelin.jiading.ui.adapter.earthwork.workday;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkMonthListBean;
import com.selrelin.jiading.model.earthwork.slagcar.MonthStatisticsOrderListBean;
import com.selrelin.jiading.ui.activity.earthwork.slagcar.DistanceDetailListActivity;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 渣土车模块 我的工作——月详情页 统计 路线列表适配器
 *
 */
public class MonthExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * A null list makes getGroupCount, and so isEmpty, report no months.
     */
    private List<EarthMyWorkMonthListBean.OrderDetailBean> monthList;
    private boolean expandedByDefault = true;

    public MonthExpandableAdapter(Activity activity, List<EarthMyWorkMonthListBean.OrderDetailBean> monthList) {
        this.activity = activity;
        this.monthList = monthList;
    }

    @Override
    public int getGroupCount() {
        if (monthList != null && monthList.size() > 0) {
            return monthList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A month whose route list is null or empty reports no children, so expanding it shows
        // nothing.
        if (monthList.get(groupPosition).getTodayOrderBeanList() != null && monthList.get(groupPosition).getTodayOrderBeanList().size() > 0) {
            return monthList.get(groupPosition).getTodayOrderBeanList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDayOrder(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMonth(groupPosition);
    }

    /**
     * 获取一个月
     */
    public EarthMyWorkMonthListBean.OrderDetailBean getMonth(int position) {
        // Returns null when the list itself is null. Otherwise the position goes straight to
        // List.get.
        if (monthList != null && monthList.get(position) != null) {
            return monthList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取某月中的一条路线统计
     */
    public MonthStatisticsOrderListBean.MonthOrderList getDayOrder(int groupPosition, int childPosition) {
        // Returns null when the month has no routes. Otherwise childPosition goes straight to get,
        // and callers dereference the result.
        if (monthList.get(groupPosition).getTodayOrderBeanList() != null && monthList.get(groupPosition).getTodayOrderBeanList().size() > 0) {
            return monthList.get(groupPosition).getTodayOrderBeanList().get(childPosition);
        } else {
            return null;
        }
    }

    /**
     * Every group and child id is 0, and hasStableIds is false, so ids never tell rows apart.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // The group row is inflated with parent for layout params but not attached (false).
            convertView = activity.getLayoutInflater().inflate(R.layout.slag_car_group_exlist_statistics_my_work, parent, false);

            holder.monthTimeView = convertView.findViewById(R.id.tv_month_time);
            holder.countView = convertView.findViewById(R.id.tv_count);

            // The holder rides in the tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.monthTimeView.setText(monthList.get(groupPosition).getMonthName());
        // For example, a month with a todayCount of 12 shows "12车".
        holder.countView.setText(monthList.get(groupPosition).getTodayCount() + "车");
        // The arrow is set on every call because a recycled convertView may still show the other
        // state.
        if (isExpanded) {
            //展开后的样式
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_gray);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; here they are the drawable's minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.countView.setCompoundDrawables(null, null, drawable, null);
        } else {
            //折叠的样式
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.countView.setCompoundDrawables(null, null, drawable, null);

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled child views are reused as they are, but their text views are looked up
            // again below on each call.
            convertView = activity.getLayoutInflater().inflate(R.layout.exlist_statistics_my_work_child_item, parent, false);
        }
        TextView titleView = convertView.findViewById(R.id.tv_title);
        TextView countView = convertView.findViewById(R.id.tv_count);
        // getDayOrder is called separately for each field and again inside the click handler; each
        // call reads monthList at that moment.
        titleView.setText(getDayOrder(groupPosition, childPosition).getLine_name());
        countView.setText(getDayOrder(groupPosition, childPosition).getTodayCount() + "车");

        // The listener replaces any earlier one on this view. It captures only the positions, so a
        // click resolves the route and month by position when it happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> map = new HashMap<>(10);
                map.put("lineId", getDayOrder(groupPosition, childPosition).getLineId());
                // The opened screen receives two entries: lineId from the route and monthTime from
                // the group's month name.
                map.put("monthTime", getMonth(groupPosition).getMonthName());
                ToolUtils.openActivityClearTop(activity, DistanceDetailListActivity.class , map);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable; taps on them are handled by the click listener
        // set in getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long startTime, long endTime) {
        // Every combined child and group id is 0.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long startTime) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // True exactly when there are no month groups, including when the list is null.
        return getGroupCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Cached views of one group row, stored in that row's tag by getGroupView.
     */
    private class GroupViewHolder {
        private TextView monthTimeView;
        private TextView countView;
    }

}
