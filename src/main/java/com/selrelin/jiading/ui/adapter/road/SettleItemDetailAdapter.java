/*
 * Feeds an ExpandableListView from settlement detail entries, with one group per entry and one
 * child under each. The child shows that entry's contract, change and total quantities. Group rows
 * show a one-based number, the ledger name with its code in parentheses, and the unit. Expanding a
 * group shows its title layout and a down arrow. Taps on the unit text report the group position
 * to the listener. Observer registration is passed to BaseExpandableListAdapter, so
 * notifyDataSetChanged reaches the list.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadSettleItemDetailNameBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class SettleItemDetailAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    /**
     * Holds the caller's list reference; a null list makes getGroupCount throw.
     */
    private List<RoadSettleItemDetailNameBean> beans;

    /**
     * Callback for taps on a group's unit text; it receives the group position.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public SettleItemDetailAdapter(Activity activity, List<RoadSettleItemDetailNameBean> beans) {
        this.activity = activity;
        this.beans = beans;
    }

    @Override
    public int getGroupCount() {
        return beans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, which shows the group's own entry.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0; hasStableIds returns false, so the list does not rely on them.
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

    public RoadSettleItemDetailNameBean getGroupItem(int groupPosition) {
        // Positions outside the list throw IndexOutOfBoundsException.
        return beans.get(groupPosition);
    }

    public RoadSettleItemDetailNameBean getChildItem(int groupPosition, int childPosition) {
        // childPosition is ignored because the single child mirrors its group's entry.
        return beans.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; child views are found again on each
        // call because there is no holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_engineer_item_group, parent, false);
        }
        RoadSettleItemDetailNameBean item = getGroupItem(groupPosition);
        TextView numberText = convertView.findViewById(R.id.tv_number);
        AppCompatTextView nameText = convertView.findViewById(R.id.tv_name);
        AppCompatTextView unitText = convertView.findViewById(R.id.tv_distance);
        LinearLayout layoutTitle = convertView.findViewById(R.id.layout_title);
        IconButton checkedButton = convertView.findViewById(R.id.btn_checked);
        // Gives a one-based number, so group 0 shows "1". The concatenation keeps setText from
        // reading an int as a resource id.
        numberText.setText("" + (groupPosition + 1));
        // For example, ledger name "Base" with code "07" shows "Base(07)".
        nameText.setText(item.getLedgerName() + "(" + item.getLedgerCode() + ")");
        unitText.setText(ToolUtils.getStringRes(activity, R.string.unit) + ":" + item.getUnit());
        // isExpanded comes from the list: open shows the title layout with a down arrow, closed
        // hides it with a right arrow.
        if (isExpanded) {
            layoutTitle.setVisibility(View.VISIBLE);
            checkedButton.setIcon(R.mipmap.arrow_down_full);
        } else {
            layoutTitle.setVisibility(View.GONE);
            checkedButton.setIcon(R.mipmap.arrow_right_full);
        }
        // Reattached on each bind so a recycled row reports the position it now shows.
        unitText.setOnClickListener(v -> notifyItemClick(groupPosition, v));
        return convertView;
    }

    private void notifyItemClick(int position, View v) {
        // Does nothing until a listener is set; the view argument is unused.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_add_engineer_child, parent, false);
        }
        RoadSettleItemDetailNameBean item = getChildItem(groupPosition, childPosition);
        AppCompatTextView oddNumberText = convertView.findViewById(R.id.tv_odd_number);
        AppCompatTextView changeNumberText = convertView.findViewById(R.id.tv_change_number);
        AppCompatTextView weightText = convertView.findViewById(R.id.tv_weight);
        // The three quantity getters go straight to setText.
        oddNumberText.setText(item.getContQuantity());
        changeNumberText.setText(item.getChangeQuantity());
        weightText.setText(item.getTotalQuantity());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the list size.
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
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // BaseExpandableListAdapter keeps the observer, so notifyDataSetChanged and
        // notifyDataSetInvalidated reach the attached list.
        super.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }

    /**
     * Replaces any earlier listener; null stops click callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
