/*
 * Feeds an ExpandableListView with departments as groups and each department's employees as
 * children. Group rows show the department name and a headcount summary whose form depends on
 * statType. They also show an arrow on the tv_number view, pointing down when the group is
 * expanded and right when it is collapsed. Child rows show avatar, name and role, plus either a
 * full day-count summary for type "0" or department names and one count in the times unit. Both
 * row kinds reuse convertView when one is passed, and child clicks reach an optional listener with
 * both positions, the account id and the person.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.DepartPerson;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeptExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference. getGroupCount treats null or empty as zero groups. The other lookups
     * index the list directly and are only reached for group positions below that count.
     */
    private List<ListDeptInfo> deptList;
    private Activity activity;
    /**
     * Collects each distinct group tv_number view seen in getGroupView. Recycled group rows bring
     * back the same view, so the list grows only when a new group row is inflated.
     */
    private List<TextView> headerViews;
    private OnItemClickListener itemClickListener;
    /**
     * "0" is also handled: it switches both group and child rows to the full summary. For
     * children, "8" shows department names only.
     */
    private String statType;//统计类型 2 = 旷工 3 = 迟到 4 = 早退 5 = 外出 6 = 出差 7 = 请假

    public DeptExpandableAdapter(Activity activity, List<ListDeptInfo> deptList, String statType) {
        this.activity = activity;
        this.deptList = deptList;
        this.statType = statType;
        headerViews = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        // Returns 0 for a null or empty list and the size otherwise; isEmpty depends on this
        // result.
        return (deptList != null && deptList.size() > 0) ? deptList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same rule per group: a null or empty employee list counts as zero children, so
        // that group shows no child rows.
        return (deptList.get(groupPosition)
                .getEmpList() != null && deptList.get(groupPosition).getEmpList().size() > 0) ? deptList.get(groupPosition).getEmpList().size()
                : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDeptInfo(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDeptPerson(groupPosition, childPosition);
    }

    /**
     * Every group and child id is 0, and hasStableIds returns false, so these ids carry no
     * identity for the list view.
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

    /**
     * Returns null when the list or the entry at this index is null. An index outside the list
     * still throws from List.get.
     */
    public ListDeptInfo getDeptInfo(int groupPosition) {
        if (deptList != null && deptList.get(groupPosition) != null) {
            return deptList.get(groupPosition);
        }
        return null;
    }

    /**
     * Returns null only when the group's employee list is null or empty; otherwise childPosition
     * must be in range. getChildView calls this several times per bind, repeating the lookup each
     * time.
     */
    public DepartPerson getDeptPerson(int groupPosition, int childPosition) {
        if (deptList.get(groupPosition).getEmpList() != null && deptList.get(groupPosition).getEmpList().size() > 0) {
            return deptList.get(groupPosition).getEmpList().get(childPosition);
        }
        return null;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed; otherwise the recycled group row is
        // rewritten below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.group_statistics_project_checkin_month_detail, parent, false);
        }

        TextView number = convertView.findViewById(R.id.tv_number);
        TextView departName = convertView.findViewById(R.id.tv_checking_in_depart);
        TextView checkDepartinfo = convertView.findViewById(R.id.tv_check_departinfo);
        // TextView does not override equals, so contains compares by identity. Each view is
        // therefore added once, however often its row is bound.
        if (!headerViews.contains(number)) {
            headerViews.add(number);
        }
        departName.setText(deptList.get(groupPosition).getName());
        // Type "0" shows three counts separated by "/": total persons, persons who should punch,
        // and persons who did not punch, each with its label and the person unit. Other types show
        // only getNumber with the person unit, as "(" + number + unit + ")".
        if ("0".equals(statType)) {
            checkDepartinfo.setText("(" + ToolUtils.getStringRes(activity, R.string.total) + deptList.get(groupPosition)
                    .getAllPersonCount() + ToolUtils.getStringRes(activity, R.string.person) + "/" + ToolUtils.getStringRes(activity, R.string.should_attendance) + deptList.get(groupPosition)
                    .getShouldToPunch() + ToolUtils.getStringRes(activity, R.string.person) + "/" + ToolUtils.getStringRes(activity, R.string.no_attendance) + deptList.get(groupPosition)
                    .getNoPunchPersonCount() + ToolUtils.getStringRes(activity, R.string.person) + ")");
        } else {
            checkDepartinfo.setText("(" + deptList.get(groupPosition).getNumber() + ToolUtils.getStringRes(activity, R.string.person) + ")");
        }
        // The arrow is set on every bind because a recycled group view keeps whatever drawable it
        // showed before. setBounds is needed because setCompoundDrawables expects drawables that
        // already have bounds.
        if (isExpanded) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            number.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            number.setCompoundDrawables(null, null, drawable, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates the child layout only when no recycled child view is given.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_project_checkin_month_depart_person_item, parent, false);
        }
        ImageView avatarView = convertView.findViewById(R.id.iv_avatar);
        TextView nameView = convertView.findViewById(R.id.tv_name);
        TextView numberView = convertView.findViewById(R.id.tv_number);
        TextView typeView = convertView.findViewById(R.id.tv_type);
        TextView checkTypeView = convertView.findViewById(R.id.tv_check_type);
        // Children are requested only for indices below getChildrenCount, which is zero when the
        // employee list is null or empty. A person is therefore present at this point.
        GlideImageLoader.getInstance(activity).load(avatarView, getDeptPerson(groupPosition, childPosition).getHeadImg(), R.mipmap.ic_default_avatar);
        nameView.setText(getDeptPerson(groupPosition, childPosition).getRealName());
        // Unlike the RecyclerView adapters in this package, the role is shown here without
        // parentheses.
        numberView.setText(getDeptPerson(groupPosition, childPosition).getRoleName());

        if ("0".equals(statType)) {
            // Writes seven day counts into the type field, comma-separated and with no trailing
            // comma, and leaves the count field unchanged in this branch.
            typeView.setText(ToolUtils.getStringRes(activity, R.string.attendance) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getAttendNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.absenteeism) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getAbsenteeismNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.rest) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getRestNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.leave) + "("
                    + getDeptPerson(groupPosition, childPosition).getVacateNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.late) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getLateNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.early_leave) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getLeaveEarlyNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")," + ToolUtils.getStringRes(activity, R.string.field_trips) + "(" + getDeptPerson(groupPosition, childPosition)
                    .getAttendOutNumber() + ToolUtils.getStringRes(activity, R.string.day) + ")");
        } else if ("2".equals(statType)) {
            // Types "2" to "7" show department names plus one count in the times unit: 2
            // absenteeism, 3 late, 4 early leave, 5 field, 6 travel, 7 leave.
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getAbsenteeismNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("3".equals(statType)) {
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getLateNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("4".equals(statType)) {
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getLeaveEarlyNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("5".equals(statType)) {
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getAttendOutNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("6".equals(statType)) {
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getTravelNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("7".equals(statType)) {
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText(getDeptPerson(groupPosition, childPosition).getVacateNumber() + ToolUtils.getStringRes(activity, R.string.times));
        } else if ("8".equals(statType)) {
            // "8" shows department names only and clears the count field.
            typeView.setText(getDeptPerson(groupPosition, childPosition).getDeptNames());
            checkTypeView.setText("");
        }
        // The listener is set on the whole child row. At click time it re-reads the person from
        // deptList using the captured group and child positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(groupPosition, childPosition, getDeptPerson(groupPosition, childPosition).getAccountId(), getDeptPerson(groupPosition, childPosition));
                }
            }
        });
        return convertView;
    }

    /**
     * Child taps are handled by the click listener set on each child row in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // The adapter is empty only when there are no groups, whatever the children contain.
        return getGroupCount() == 0;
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

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public interface OnItemClickListener {
        /**
         * The id argument is the person's account id.
         */
        void onItemClick(int groupPosition, int childPosition, String id, DepartPerson departPerson);
    }


    /**
     * Replaces any earlier listener; with null, child clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
