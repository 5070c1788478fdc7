/*
 * Feeds an ExpandableListView where each group is a department (ListDeptInfo) and its children are
 * that department's people, taken from getEmpList. The stat type, fixed at construction, picks the
 * group header: "0" shows total, should-attend and not-attended counts plus a six-part breakdown
 * line; any other value shows only the department's number with a person unit and hides the
 * breakdown. Child rows show avatar, name, role, department names and the person's attendance
 * states joined by "、". Taps on a child row go to a listener with the person's identifying fields.
 * Every group and child id is 0, and ids are reported as not stable.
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

public class DepartmentExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Serves as the Context for string and drawable lookups and supplies the layout inflater for
     * both row types.
     */
    private Activity activity;
    private List<ListDeptInfo> departments;
    private String statType;
    private DepartmentExpandableAdapter.DepartPersonClickListener listener;
    /**
     * Gets each distinct tv_number view seen in getGroupView; contains keeps a recycled view from
     * being added twice.
     */
    private List<TextView> countViews;

    /**
     * Receives the bound positions plus account id, avatar, real name, role and department names,
     * all read from the DepartPerson when the row is tapped.
     */
    public interface DepartPersonClickListener {
        void onItemClick(int groupPosition, int childPosition, String accountId,
                         String headImg, String realName, String roleName, String deptNames);
    }

    /**
     * The department list is held by reference, not copied.
     */
    public DepartmentExpandableAdapter(Activity activity, List<ListDeptInfo> departments, String statType) {
        this.activity = activity;
        this.departments = departments;
        this.statType = statType;
        countViews = new ArrayList<>();
    }

    /**
     * A null list and an empty list both give zero groups, which also makes isEmpty return true.
     */
    @Override
    public int getGroupCount() {
        if (departments != null && departments.size() > 0) {
            return departments.size();
        }
        return 0;
    }

    /**
     * A group whose employee list is null or empty reports zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (departments.get(groupPosition).getEmpList() != null
                && departments.get(groupPosition).getEmpList().size() > 0) {
            return departments.get(groupPosition).getEmpList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    /**
     * Returns null when the list is null or the entry at that index is null. groupPosition must be
     * within the list.
     */
    public ListDeptInfo getGroupItem(int groupPosition) {
        if (departments != null && departments.get(groupPosition) != null) {
            return departments.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Returns null when the group's employee list is null or empty; otherwise childPosition must
     * be within that list.
     */
    public DepartPerson getChildItem(int groupPosition, int childPosition) {
        if (departments.get(groupPosition).getEmpList() != null
                && departments.get(groupPosition).getEmpList().size() > 0) {
            return departments.get(groupPosition).getEmpList().get(childPosition);
        }
        return null;
    }

    /**
     * Every group and child id is 0, and hasStableIds returns false, so ids carry no identity for
     * this adapter.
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

        // A recycled header is reused when one is passed in. Because no holder is cached, the
        // findViewById lookups below run on every call.
        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.group_exlist_statistics_project_detail, parent, false);
        }

        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        TextView tvCheckingInDepart = convertView.findViewById(R.id.tv_checking_in_depart);
        TextView tvCheckDepartInfo = convertView.findViewById(R.id.tv_check_departinfo);
        TextView tvCheckInfo = convertView.findViewById(R.id.tv_check_info);

        if (!countViews.contains(tvNumber)) {
            countViews.add(tvNumber);
        }

        tvCheckingInDepart.setText(departments.get(groupPosition).getName());

        // "0" picks the detailed header. For example, total 20, should-punch 18 and no-punch 2
        // give "(" + total label + "20" + person + "/" + should label + "18" + person + "/" + no
        // label + "2" + person + ")".
        if ("0".equals(statType)) {
            tvCheckDepartInfo.setText("(" + ToolUtils.getStringRes(activity, R.string.total)
                    + departments.get(groupPosition).getAllPersonCount() + ToolUtils.getStringRes(activity, R.string.person)
                    + "/" + ToolUtils.getStringRes(activity, R.string.should_attendance)
                    + departments.get(groupPosition).getShouldToPunch() + ToolUtils.getStringRes(activity, R.string.person)
                    + "/" + ToolUtils.getStringRes(activity, R.string.no_attendance)
                    + departments.get(groupPosition).getNoPunchPersonCount() + ToolUtils.getStringRes(activity, R.string.person) + ")");
            tvCheckInfo.setVisibility(View.VISIBLE);
            tvCheckInfo.setText(ToolUtils.getStringRes(activity, R.string.clock_shortage) + "/"
                    + ToolUtils.getStringRes(activity, R.string.late) + "/"
                    + ToolUtils.getStringRes(activity, R.string.early_leave) + "/"
                    + ToolUtils.getStringRes(activity, R.string.field_trips) + "/"
                    + ToolUtils.getStringRes(activity, R.string.business_out) + "/"
                    + ToolUtils.getStringRes(activity, R.string.leave) + ":"
                    + departments.get(groupPosition).getAbsenteeismNumber() + "/"
                    + departments.get(groupPosition).getLateNumber() + "/"
                    + departments.get(groupPosition).getLeaveEarlyNumber() + "/"
                    + departments.get(groupPosition).getAttendOutNumber() + "/"
                    + departments.get(groupPosition).getTravelNumber() + "/"
                    + departments.get(groupPosition).getVacateNumber() + "("
                    + ToolUtils.getStringRes(activity, R.string.person_times) + ")");
        } else {
            // GONE takes the breakdown line out of the layout, so the header shrinks to the name
            // and a single count.
            tvCheckInfo.setVisibility(View.GONE);
            tvCheckDepartInfo.setText("(" + departments.get(groupPosition).getNumber() + ToolUtils.getStringRes(activity, R.string.person) + ")");
        }

        // 修改drawable
        Drawable drawable;
        // The arrow points down while the group is expanded and right otherwise. setBounds is
        // required because setCompoundDrawables draws with the drawable's existing bounds, and
        // without bounds the arrow would not appear.
        if (isExpanded) {
            drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvNumber.setCompoundDrawables(null, null, drawable, null);
        } else {
            drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvNumber.setCompoundDrawables(null, null, drawable, null);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_project_depart_person_item, parent, false);
        }

        ImageView ivAvatar = convertView.findViewById(R.id.iv_avatar);
        TextView tvName = convertView.findViewById(R.id.tv_name);
        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        TextView tvType = convertView.findViewById(R.id.tv_type);
        TextView tvCheckType = convertView.findViewById(R.id.tv_check_type);

        // The widget calls getChildView only for indices counted by getChildrenCount, so
        // getChildItem returns a person here. Each call reads from the list again.
        GlideImageLoader.getInstance(activity).load(ivAvatar, getChildItem(groupPosition, childPosition).getHeadImg(), R.mipmap.ic_default_avatar);
        tvName.setText(getChildItem(groupPosition, childPosition).getRealName());
        tvNumber.setText("(" + getChildItem(groupPosition, childPosition).getRoleName() + ")");
        tvType.setText(getChildItem(groupPosition, childPosition).getDeptNames());

        // States are collected in a fixed order: leave, absenteeism, attendance, late, field trip,
        // business trip, early leave. Any number of them can apply at once.
        List<String> stateList = new ArrayList<>();

        if (getChildItem(groupPosition, childPosition).isVacate()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.leave));
        }
        if (getChildItem(groupPosition, childPosition).isAbsenteeism()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.absenteeism));
        }
        if (getChildItem(groupPosition, childPosition).isAttend()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.attendance));
        }
        if (getChildItem(groupPosition, childPosition).isLate()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.late));
        }
        if (getChildItem(groupPosition, childPosition).isAttendOut()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.field_trips));
        }
        if (getChildItem(groupPosition, childPosition).isTravel()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.business_out));
        }
        if (getChildItem(groupPosition, childPosition).isLeaveEarly()) {
            stateList.add(ToolUtils.getStringRes(activity, R.string.early_leave));
        }

        // "、" goes only between entries, so late plus early leave gives the late label, "、", then
        // the early-leave label. With no states the text is set to empty, which clears what a
        // recycled row showed before.
        if (stateList.size() > 0) {
            StringBuilder stateBuilder = new StringBuilder();
            for (int i = 0; i < stateList.size(); i++) {
                if (stateBuilder.length() > 0) {
                    stateBuilder.append("、");
                }
                stateBuilder.append(stateList.get(i));
            }
            tvCheckType.setText(stateBuilder);
        } else {
            tvCheckType.setText("");
        }

        // The listener keeps this bind's group and child positions and reads the person's fields
        // again when clicked. The null check runs at click time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(groupPosition, childPosition,
                            getChildItem(groupPosition, childPosition).getAccountId(),
                            getChildItem(groupPosition, childPosition).getHeadImg(),
                            getChildItem(groupPosition, childPosition).getRealName(),
                            getChildItem(groupPosition, childPosition).getRoleName(),
                            getChildItem(groupPosition, childPosition).getDeptNames());
                }
            }
        });

        return convertView;
    }

    /**
     * Children report as not selectable; taps on child rows reach the listener through the click
     * listener set on each row in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Emptiness depends only on the group count, so departments with no people still count as
     * content.
     */
    @Override
    public boolean isEmpty() {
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

    /**
     * Replaces the current listener; null turns off child-tap callbacks, since the click handler
     * checks for null.
     */
    public void setOnItemClickListener(DepartPersonClickListener listener) {
        this.listener = listener;
    }
}
