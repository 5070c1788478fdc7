/*
 * Feeds an ExpandableListView in which each month is a group and that month's days are its
 * children, both read live from the list given to the constructor. A group row shows the month,
 * its accumulated work time and an arrow that points down when expanded and right when collapsed.
 * A child row shows the day's accept time and work duration. Tapping a child first notifies the
 * optional DeviceDayClickListener and then opens the day detail activity for that day. All group
 * and child ids are 0 and hasStableIds is false, so the list cannot tell rows apart by id.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadDeiviceWorkMonthListBean;
import com.selrelin.jiading.ui.activity.road.RoadDeviceMyWorkToadyDetailActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RoadDeviceWorkMonthAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private DeviceDayClickListener itemListener;

    /**
     * Gathers each distinct count view that has appeared in a group row; recycled rows reuse the
     * same view, so the contains check keeps each one listed once.
     */
    private List<TextView> countViews;
    private List<RoadDeiviceWorkMonthListBean> months;

    public RoadDeviceWorkMonthAdapter(Activity activity, List<RoadDeiviceWorkMonthListBean> months) {
        this.activity = activity;

        countViews = new ArrayList<>();

        // Kept by reference and read on every count and getter call, so it must be non-null;
        // outside changes appear after the usual notifyDataSetChanged.
        this.months = months;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_item_group_device_road_mywork_statistics, parent, false);
        }
        TextView tvMonthTime = convertView.findViewById(R.id.tv_month_time);
        TextView tvCount = convertView.findViewById(R.id.tv_count);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        if (!countViews.contains(tvCount)) {
            countViews.add(tvCount);
        }

        RoadDeiviceWorkMonthListBean item = getGroupItem(groupPosition);
        tvMonthTime.setText(item.getMonth());
        // The accumulated-time label is followed directly by the month's formatted duration.
        tvTitle.setText(String.format(ToolUtils.getStringRes(activity, R.string.month_time_accumulated) + "%s",
                DateUtils.formatDurationMillis(item.getTimeLength())));
        // setBounds is needed because setCompoundDrawables draws with the drawable's current
        // bounds, which start out empty for a fresh drawable.
        if (isExpanded) {
            Drawable img1 = ToolUtils.getDrawableCompat(activity,R.mipmap.arrow_down_gray);
            img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
            tvCount.setCompoundDrawables(null, null,img1, null);
        } else {
            Drawable img1 = ToolUtils.getDrawableCompat(activity,R.mipmap.arrow_right_gray);
            img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
            tvCount.setCompoundDrawables(null, null,img1, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_item_child_device_road_mywork_statistics, parent, false);
        }

        final RoadDeiviceWorkMonthListBean.RoadDeviceWorkDayListBean item = getChildItem(groupPosition, childPosition);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvCount = convertView.findViewById(R.id.tv_count);
        tvTitle.setText(item.getAcceptTime());
        tvCount.setText(DateUtils.formatDurationMillis(item.getTimeLength()));

        // Replaced on every bind so a recycled child view reports its current positions and day,
        // not those it was first built for.
        convertView.setOnClickListener(view -> onChildClicked(groupPosition, childPosition, item, view));

        return convertView;
    }

    /**
     * The listener hears of the tap before the detail activity starts, and the activity starts
     * even when no listener is set.
     */
    private void onChildClicked(int groupPosition, final int childPosition, RoadDeiviceWorkMonthListBean.RoadDeviceWorkDayListBean item, View view) {
        if (itemListener != null) {
            itemListener.onChildSelected(groupPosition, childPosition);
        }
        Intent intent = new Intent(activity, RoadDeviceMyWorkToadyDetailActivity.class);
        // The detail screen receives the same accept-time text shown on the child row, under the
        // key "strDate".
        intent.putExtra("strDate", item.getAcceptTime());
        activity.startActivity(intent);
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
    public int getChildrenCount(int groupPosition) {
        // Each month's day list must be non-null, since its size is read directly.
        return months.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like the other id methods, this returns 0 for every position.
        return 0;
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
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public RoadDeiviceWorkMonthListBean.RoadDeviceWorkDayListBean getChildItem(int i, int j) {
        return months.get(i).getList().get(j);
    }

    public RoadDeiviceWorkMonthListBean getGroupItem(int i) {
        return months.get(i);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach them only through the click listener set in
        // getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when months holds no entries.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    public void setOnItemClickListener(DeviceDayClickListener listener) {
        itemListener = listener;
    }

    /**
     * Receives the group and child positions of the tapped day.
     */
    public interface DeviceDayClickListener {
        void onChildSelected(int groupPosition, int childPosition);
    }
}
