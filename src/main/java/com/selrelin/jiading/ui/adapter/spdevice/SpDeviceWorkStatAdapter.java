/*
 * Shows work totals as an expandable list. Each group is one month from the given list with its
 * total working minutes, and its children are that month's days with their totals, all formatted
 * by DateUtils. The count views of group rows are tracked in countViews by group index, so
 * updateArrow can put an expand or collapse arrow on whichever row currently shows that group.
 * Every group and child id is zero and ids are reported as not stable; the expand and collapse
 * hooks have empty bodies.
 */
package com.selrelin.jiading.ui.adapter.spdevice;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceWorkStaBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SpDeviceWorkStatAdapter extends BaseExpandableListAdapter {
    private boolean expandedByDefault = true;

    private Activity activity;
    private List<SpDeviceWorkStaBean.TimesWorkInfoBean> monthList;
    /**
     * Indexed by group position. Each entry is the count TextView of the row now bound to that
     * group, or null when no row is.
     */
    private List<TextView> countViews;


    public SpDeviceWorkStatAdapter(Activity activity, List<SpDeviceWorkStaBean.TimesWorkInfoBean> monthList) {
        this.activity = activity;
        this.monthList = monthList;
        countViews = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        // A null or empty month list yields no groups.
        if ( monthList==null||monthList.size() <= 0) return 0;
        return monthList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A month whose day list is null or empty has no children.
        if ( monthList.get(groupPosition).getList()==null|| monthList.get(groupPosition).getList().size() <= 0)
            return 0;
        return  monthList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMonthInfo(groupPosition);
    }

    public SpDeviceWorkStaBean.TimesWorkInfoBean getMonthInfo(int groupPosition) {
        // Returns null when the list itself or that entry is null.
        return  (monthList == null || monthList.get(groupPosition) == null) ? null : monthList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDayInfo(groupPosition,childPosition);

    }
    public SpDeviceWorkStaBean.TimesWorkInfoBean.DayWorkInfo getDayInfo(int groupPosition, int childPosition) {
        // Returns null when the month has no days; otherwise returns the day at childPosition.
        if ( monthList.get(groupPosition).getList()==null|| monthList.get(groupPosition).getList().size() <= 0)
            return null;
        return monthList.get(groupPosition).getList().get(childPosition);

    }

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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.sp_device_group_exlist_statistics_my_work, parent, false);
        }
        TextView monthView = convertView.findViewById(R.id.tv_month_time);
        TextView countView = convertView.findViewById(R.id.tv_count);

        // Entry groupPosition holds the row currently bound to that group; a recycled row is
        // cleared from its previous index. updateArrow reads entry groupPosition from this list.
        int oldIndex = countViews.indexOf(countView);
        if (oldIndex >= 0) countViews.set(oldIndex, null);
        while (countViews.size() <= groupPosition) countViews.add(null);
        countViews.set(groupPosition, countView);
        // Runs after this row is recorded so that updateArrow can find its count view.
        updateArrow(groupPosition, isExpanded);
        monthView.setText(monthList.get(groupPosition).getMonthTime());
        countView.setText(DateUtils.formatMinutes(monthList.get(groupPosition).getTotalMinutes()));

        return convertView;
    }


    /**
     * Returns without change when no row is recorded for the group, for example after its row was
     * reused for another group. Otherwise it puts a down arrow (expanded) or a right arrow
     * (collapsed) at the right end of the count text.
     */
    public void updateArrow(int groupPosition, boolean isExpanded) {
        if (groupPosition >= countViews.size() || countViews.get(groupPosition) == null) return;
        if (isExpanded) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_gray);
            // setCompoundDrawables draws with the bounds it is given, so they are first set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countViews.get(groupPosition).setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countViews.get(groupPosition).setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.exlist_statistics_sp_device_my_work_child_item, parent, false);
        }
        // Day rows show the day label and that day's total minutes formatted by DateUtils.
        TextView titleView = convertView.findViewById(R.id.tv_title);
        TextView countView = convertView.findViewById(R.id.tv_count);
        titleView.setText(getDayInfo(groupPosition,childPosition).getDayTime());
        countView.setText(DateUtils.formatMinutes(getDayInfo(groupPosition,childPosition).getTotalMinutes()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition,int childPosition) {
        // Day rows report that they cannot be selected.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports the adapter as non-empty even when there are no groups.
        return false;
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
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }
}
