/*
 * Fills an ExpandableListView with the work areas of a project's material statistics. Each group
 * row shows a 1-based number, the area name with the real name in parentheses when present, the
 * area's output value, and two inline lists built from the area's engineering and material
 * entries. Taps on either inline list go to the OnSubListClickListener with the group position. A
 * group has at most one child, a single row holding a RecyclerView. Its MaterialAreaAdapter
 * receives the whole engineering1 list along with the project statistic, the area, the time type
 * and the date range given at construction.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.EngineeringBean;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownBean;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkAreaExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate layouts and to load strings and drawables.
     */
    private Activity activity;
    /**
     * Held as given. getGroupCount treats null or empty as no groups, but the other methods index
     * it directly.
     */
    private List<WorkAreaBean> workAreas;
    private ProjectMaterialStatisticBean projectStatistic;
    private String timeType;
    private String dateRange;
    /**
     * Set to the group whose child is being drawn, then passed to the child adapter with that
     * group's data.
     */
    private WorkAreaBean currentArea;
    private MaterialAreaAdapter childAdapter;
    private boolean needsInit = true;
    /**
     * Collects each distinct tv_number view seen while drawing groups. Views do not override
     * equals, so the contains check only skips a recycled instance that is already in the list.
     */
    private List<TextView> numberViews;
    private OnSubListClickListener listener;

    public WorkAreaExpandableAdapter(Activity activity,
                                     List<WorkAreaBean> workAreas,
                                     ProjectMaterialStatisticBean projectStatistic,
                                     String timeType, String dateRange) {
        this.activity = activity;
        this.workAreas = workAreas;
        this.projectStatistic = projectStatistic;
        this.timeType = timeType;
        this.dateRange = dateRange;
        numberViews = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        if (null == workAreas || workAreas.size() <= 0) {
            return 0;
        }
        return workAreas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 1 rather than the list size, because one child row shows every engineering1
        // entry through a RecyclerView. An area with five entries still has one child.
        if (null == workAreas.get(groupPosition).getEngineering1() || workAreas.get(groupPosition).getEngineering1().size() <= 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getWorkArea(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0 and hasStableIds is false, so the list view cannot tell groups or children
        // apart by id.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given. Every view below is reset on each call, so a
        // recycled row never keeps the previous group's values.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.group_material_work_area_item, parent, false);
        }
        final TextView tv_number = convertView.findViewById(R.id.tv_number_value);
        TextView tv_content = convertView.findViewById(R.id.tv_check_departinfo);
        TextView tv_price = convertView.findViewById(R.id.tv_price);
        TextView tv_num = convertView.findViewById(R.id.tv_number);
        if (!numberViews.contains(tv_num)) {
            numberViews.add(tv_num);
        }

        // The number is 1-based: group 0 shows "1".
        tv_number.setText((groupPosition + 1) + "");
        WorkAreaBean area = workAreas.get(groupPosition);
        // TextUtils.isEmpty treats null and "" alike. In both cases only the work area name is
        // shown.
        if (!TextUtils.isEmpty(area.getRealName())) {
            tv_content.setText(area.getWorkAreaName() + "(" + area.getRealName() + ")");
        } else {
            tv_content.setText(area.getWorkAreaName());
        }
        tv_price.setText(NumberUtils.formatAmount(area.getOutputValue()));
        LinearLayout ll_engineer_list = convertView.findViewById(R.id.ll_engineer_list);
        // Clearing is needed because a recycled row still holds the sub rows of its last group.
        // Without it, rows would pile up on each redraw.
        ll_engineer_list.removeAllViews();
        // Adds one sub row per engineering entry, with height 0 and weight 1, so in a vertical
        // container they share its height equally. A null engineering list throws a
        // NullPointerException here.
        for (int i = 0; i < workAreas.get(groupPosition).getEngineering().size(); i++) {
            View child = View.inflate(activity, R.layout.item_material_enginneer_wtype, null);
            TextView tv_number3 = child.findViewById(R.id.tv_subgrade);
            EngineeringBean bean = workAreas.get(groupPosition).getEngineering().get(i);
            tv_number3.setText(bean.getCategoryName() + "：" + NumberUtils.formatNumber(bean.getOutputValue())
                    + ToolUtils.getStringRes(activity, R.string.element));
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1));
            ll_engineer_list.addView(child);
        }
        // The listener sits on the whole container, not on each sub row, so it reports only the
        // group position.
        ll_engineer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEngineeringClick(groupPosition);
                }
            }
        });


        LinearLayout ll_material_list = convertView.findViewById(R.id.ll_material_list);
        // Cleared for the same reason as the engineering list, since recycled rows keep their old
        // sub rows.
        ll_material_list.removeAllViews();
        for (int i = 0; i < workAreas.get(groupPosition).getMaterial().size(); i++) {
            View child = View.inflate(activity, R.layout.item_material_enginneer_wtype, null);
            TextView tv_number3 = child.findViewById(R.id.tv_subgrade);
            MaterialBean bean = workAreas.get(groupPosition).getMaterial().get(i);
            tv_number3.setText(bean.getName() + "：" + NumberUtils.formatNumber(bean.getOutputValue()) +
                    ToolUtils.getStringRes(activity, R.string.element));
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1));
            ll_material_list.addView(child);
        }
        // As with the engineering list, one listener covers the whole material container and
        // reports the group position.
        ll_material_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMaterialClick(groupPosition);
                }
            }
        });

        // The arrow on tv_number follows the expanded state. setBounds is needed because
        // setCompoundDrawables draws a drawable at the bounds it already has.
        if (isExpanded) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_down_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_num.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_right_nomal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_num.setCompoundDrawables(null, null, drawable, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.child_material_left_item, parent, false);
        }
        RecyclerView recyclerView =
                convertView.findViewById(R.id.recyclerView);
        LinearLayout ll_list = convertView.findViewById(R.id.ll_list);
        // The whole engineering1 list goes to the single child, so childPosition plays no part
        // here.
        List<WorkAreaDownBean> children = workAreas.get(groupPosition).getEngineering1();
        currentArea = workAreas.get(groupPosition);
        // Each child list is set up only once; later calls just refresh its data
        if (recyclerView.getAdapter() == null) {
            needsInit = false;
            childAdapter = new MaterialAreaAdapter(activity);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The decoration is added only while the RecyclerView has no adapter yet. Adding it on
            // every call would stack the 4 dp spacing again and again.
            recyclerView.addItemDecoration(new DividerItemDecoration(activity,
                    0,
                    ToolUtils.dpToPx(4.0F),
                    ToolUtils.getColorSafe(R.color.bgColor)));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(childAdapter);
        }
        // Each child view has its own adapter. Each call swaps in the list, area and period
        // of the group being drawn.
        childAdapter = (MaterialAreaAdapter) recyclerView.getAdapter();
        childAdapter.updateData(children, projectStatistic, currentArea, timeType, dateRange);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list view will not treat the child row as selectable.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when getGroupCount is 0.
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

    /**
     * Observers passed in are dropped. A call to notifyDataSetChanged on this adapter therefore
     * reaches no list view.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /**
     * An index out of range throws from get before the null check can apply. This returns null
     * only for a null list or a null entry.
     */
    public WorkAreaBean getWorkArea(int groupPosition) {
        if (null == workAreas || null == workAreas.get(groupPosition)) {
            return null;
        }
        return workAreas.get(groupPosition);
    }

    /**
     * Returns the entry at childPosition. Since getChildrenCount reports at most one child, the
     * list view only asks for index 0.
     */
    public WorkAreaDownBean getChildItem(int groupPosition, int childPosition) {
        if (null == workAreas.get(groupPosition).getEngineering1() || workAreas.get(groupPosition).getEngineering1().size() <= 0) {
            return null;
        }
        return workAreas.get(groupPosition).getEngineering1().get(childPosition);
    }

    public void setListener(OnSubListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the group position of the row whose inline list was tapped.
     */
    public interface OnSubListClickListener {
        void onEngineeringClick(int position);

        void onMaterialClick(int position);
    }
}
