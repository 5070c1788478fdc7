/*
 * Feeds an ExpandableListView of a driver's work, with months as groups and their days as
 * children, both read live from the constructor's list. A group row turns the month's localized
 * date text into a year-month label and shows the month's vehicle count and its load with unit. It
 * also shows an arrow for the expanded state. A child row shows the day's label and one sentence
 * combining its vehicle count and total weight. Tapping a child notifies the optional
 * DriverDayClickListener and then opens the day detail screen for that day's date. Every id is 0
 * and hasStableIds is false.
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
import com.selrelin.jiading.model.road.RoadWorkMonthListBean;
import com.selrelin.jiading.ui.activity.road.RoadMyWorkToadyDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RoadDriverWorkMonthAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private DriverDayClickListener itemListener;

    /**
     * Collects each distinct group count view; the contains check keeps recycled views from being
     * listed twice.
     */
    private List<TextView> countViews;
    private List<RoadWorkMonthListBean> months;

    public RoadDriverWorkMonthAdapter(Activity activity, List<RoadWorkMonthListBean> months) {
        this.activity = activity;

        countViews = new ArrayList<>();

        // Held by reference, so it must stay non-null and later changes show after
        // notifyDataSetChanged.
        this.months = months;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_item_group_driver_road_mywork_statistics, parent, false);
        }
        TextView tvMonthTime = convertView.findViewById(R.id.tv_month_time);
        TextView tvCount = convertView.findViewById(R.id.tv_count);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvMonthNum = convertView.findViewById(R.id.tv_month_num);
        if (!countViews.contains(tvCount)) {
            countViews.add(tvCount);
        }

        RoadWorkMonthListBean item = getMonthItem(groupPosition);
        // split at the localized year suffix and drop the trailing month suffix, shown as year-month
        String month = item.getAcceptFormTime();
        // The localized year text is used as a regular expression and must occur in the date text,
        // or element 1 does not exist.
        String [] monthItem = month.split(ToolUtils.getStringRes(activity, R.string.year));
        // With text "YYYY<year>MM<m>", the split yields "YYYY" and "MM<m>"; dropping the last
        // character leaves "MM", so the label reads "YYYY-MM". This assumes the month suffix is
        // exactly one character.
        String monthStr =  monthItem[1].substring(0, monthItem[1].length() - 1);
        tvMonthTime.setText(monthItem[0] +"-"+ monthStr);

        // Shows the month's transport count in parentheses, followed by the localized vehicle
        // word.
        tvTitle.setText(ToolUtils.getStringRes(activity, R.string.month_vehicle_accumulated)+"("+item.getTransportNum()+ ToolUtils.getStringRes(activity, R.string.vehicle)+")");
        // Appends the month's load and its own unit in parentheses, so a load of 12.5 with unit
        // "t" ends in "(12.5t)".
        tvMonthNum.setText(String.format(ToolUtils.getStringRes(activity, R.string.month_weight_accumulated)+"(%s%s)",
                    item.getLoadCapacity(),item.getUnit()));

        // setBounds must come before setCompoundDrawables, which draws with the drawable's current
        // bounds; the arrow points down when expanded and right when collapsed.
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A recycled child view is reused and only its texts and listener are reset.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_item_child_driver_road_mywork_statistics, parent, false);
        }

        final RoadWorkMonthListBean.RoadWorkDayListBean item = getDayItem(groupPosition, childPosition);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvCount = convertView.findViewById(R.id.tv_count);
        TextView tvMonthNum = convertView.findViewById(R.id.tv_month_num);
        tvTitle.setText(item.getAcceptFormTime());
        // One sentence joins the day's vehicle count and its weight; unlike the group row, the
        // unit here is always "t".
        tvMonthNum.setText(ToolUtils.getStringRes(activity, R.string.today_vehicle_trans)+ item.getTransportNum()+ToolUtils.getStringRes(activity, R.string.vehicle) +ToolUtils.getStringRes(activity, R.string.transportation_total_weight)+ item.getLoadCapacity()+"t");


        // The listener is replaced on each bind and captures this child's final positions and
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onDaySelected(groupPosition, childPosition);
                }
                Intent intent = new Intent(activity, RoadMyWorkToadyDetailActivity.class);
                // The detail screen gets the item's getDate value under "startDate", not the label
                // text shown on the row.
                intent.putExtra("startDate",item.getDate());

                activity.startActivity(intent);
            }
        });

        return convertView;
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
        return getMonthItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Each id method here returns 0 for every position.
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
        return getDayItem(groupPosition, childPosition);
    }

    public RoadWorkMonthListBean.RoadWorkDayListBean getDayItem(int i, int j) {
        return months.get(i).getList().get(j);
    }

    public RoadWorkMonthListBean getMonthItem(int i) {
        return months.get(i);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach them only through the view listener set in
        // getChildView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when months has no entries.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    public void setOnItemClickListener(DriverDayClickListener listener) {
        itemListener = listener;
    }

    /**
     * Receives the group and child positions of the tapped day.
     */
    public interface DriverDayClickListener {
        void onDaySelected(int groupPosition, int childPosition);
    }
}
