/*
 * Feeds an ExpandableListView with settlement positions, one group per SettlePos. A group shows a
 * one-based number, the ledger name with its code, and the unit. Each group has exactly one child,
 * which reads the same SettlePos as its group to show the contract, change and total quantities.
 * Expanding a group shows its table header and switches the arrow icon. Tapping a child calls the
 * OnItemClickListener with the group and child positions.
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
import com.selrelin.jiading.model.road.RoadSettlePosDetailBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class SettlePosAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference from the constructor. The groups follow its order and size.
     */
    private List<RoadSettlePosDetailBean.SettlePos> settlePositions;
    private Activity activity;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChild and getGroup both return the SettlePos at the group index, since the child
        // position picks no data.
        return getChildSettlePos(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getSettlePos(groupPosition);
    }

    public SettlePosAdapter(Activity activity, List<RoadSettlePosDetailBean.SettlePos> settlePositions) {
        this.activity = activity;
        this.settlePositions = settlePositions;
    }

    @Override
    public int getGroupCount() {
        return settlePositions.size();
    }

    /**
     * 返回值为子数据的个数
     */
    @Override
    public int getChildrenCount(int i) {
        // Fixed at one, so getChildView is only ever asked for childPosition 0.
        return 1;
    }

    /**
     * 返回值为父位置上的数据，自定义
     */
    public RoadSettlePosDetailBean.SettlePos getSettlePos(int groupPosition) {
        return settlePositions.get(groupPosition);
    }

    /**
     * 返回值为子位置上的数据,自定义
     */
    public RoadSettlePosDetailBean.SettlePos getChildSettlePos(int groupPosition, int childPosition) {
        // childPosition is ignored: the single child shows fields of the group's own SettlePos.
        return settlePositions.get(groupPosition);
    }

    /**
     * 返回值为父位置id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0. With hasStableIds returning false, items are told apart
        // by position, not by id.
        return 0;
    }

    /**
     * 返回值为子位置id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * true 父位置有唯一id,false 父位置没有唯一id
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 父条目视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null) {
            // Inflated only when there is no view to reuse. A reused view still holds the previous
            // group's text and state, so every field below is set on each call.
            convertView= LayoutInflater.from(activity).inflate(R.layout.adapter_road_add_settle_item_group,parent,false);
        }

        RoadSettlePosDetailBean.SettlePos detailBean= getSettlePos(groupPosition);
        TextView tv_number = convertView.findViewById(R.id.tv_number);//序号
        AppCompatTextView tv_name = convertView.findViewById(R.id.tv_name);//台账编码
        AppCompatTextView tv_distance = convertView.findViewById(R.id.tv_distance);//单位
        LinearLayout layout_title = convertView.findViewById(R.id.layout_title);//表头
        IconButton btn_checked = convertView.findViewById(R.id.btn_checked);//选中按钮

        // A ledger name "A" with code "01" shows as "A(01)".
        tv_name.setText(detailBean.getLedgerName()+"("+detailBean.getLedgerCode()+")");
        tv_distance.setText(ToolUtils.getStringRes(activity,R.string.unit)+":" + detailBean.getUnit());
        // Evaluated left to right as integer addition before string concatenation, so group 0
        // shows "1".
        tv_number.setText(groupPosition+1+"");
        // Both branches set the header visibility and the icon, so a reused view never keeps the
        // other state.
        if (isExpanded) {//是否展开
            layout_title.setVisibility(View.VISIBLE);
            btn_checked.setIcon(R.mipmap.arrow_down_full);
        }else {
            layout_title.setVisibility(View.GONE);
            btn_checked.setIcon(R.mipmap.arrow_right_full);
        }

        return convertView;
    }

    /**
     * 子条目视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView==null) {
            // Inflated only when there is no view to reuse. The three quantity fields are
            // rewritten on every call.
            convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_road_add_engineer_child,parent,false);
        }

        RoadSettlePosDetailBean.SettlePos settlePos= getChildSettlePos(groupPosition, childPosition);

        AppCompatTextView tv_odd_number = convertView.findViewById(R.id.tv_odd_number);
        AppCompatTextView tv_change_number = convertView.findViewById(R.id.tv_change_number);
        AppCompatTextView tv_measure_date = convertView.findViewById(R.id.tv_weight);

        tv_odd_number.setText(settlePos.getContQuantity());
        tv_change_number.setText(settlePos.getChangeQuantity());
        tv_measure_date.setText(settlePos.getTotalQuantity());
        // The listener is replaced on every bind, so a reused child view reports its current group
        // position.
        convertView.setOnClickListener(view -> onChildClick(groupPosition,childPosition,view));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as not selectable. Taps reach the app through the click
        // listener that getChildView sets on each child view.
        return false;
    }

    /**
     * Stays null until setOnItemClickListener is called. onChildClick does nothing while it is
     * null.
     */
    private OnItemClickListener itemClickListener;

    private void onChildClick(int groupPosition, int childPosition, View view) {
        if (itemClickListener!=null) {
            itemClickListener.onItemClick(groupPosition, childPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Passes the observer to the base class, which holds the observers told by
        // notifyDataSetChanged.
        super.registerDataSetObserver(observer);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);

    }

    /**
     * Nothing extra happens on expand or collapse. The header and arrow change through
     * getGroupView's isExpanded flag instead.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are 0, like the per-item ids.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // Reports the adapter as non-empty whatever the group count.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false, so not every item is treated as enabled, and each child's answer comes
        // from isChildSelectable.
        return false;
    }
}
