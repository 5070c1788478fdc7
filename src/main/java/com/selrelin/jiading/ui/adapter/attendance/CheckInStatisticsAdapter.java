/*
 * Builds a seven-row expandable summary of one person's attendance statistics from a single
 * CheckInStatisticsPersonBean, with one group per statistic and one child row per dated detail
 * record. The group index 0 to 6 is the shared key: the constructor fills the label list in that
 * order, and getChildrenCount, getGroupText, getChildText and getGroupView each switch on the same
 * index to reach the matching section of the bean. The list view asks getGroupView and
 * getChildView for rows, and those call back into the text and count methods. The bean is fixed at
 * construction and observers are ignored, so showing different data means building a new adapter.
 * Child taps go to an optional OnItemClickListener with the child index and the row's displayed
 * text.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInStatisticsPersonBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计 员工统计详情适配器
 */

public class CheckInStatisticsAdapter implements ExpandableListAdapter {
    /**
     * Supplies string resources, colors, drawables and the layout inflater for every row, so it
     * must stay usable for as long as the list shows this adapter.
     */
    private Activity activity;
    /**
     * May be null. Every method except getChildText and the group 0 branch of getChildView checks
     * it, falls back to zero text or counts, and also checks each section for null.
     */
    private CheckInStatisticsPersonBean personBean;

    /**
     * Group titles in display order. Its size sets getGroupCount, and index i must match case i in
     * every switch below, so a new statistic needs a label here and a case in each switch.
     */
    private List<String> labels;

    /**
     * Optional. It stays null until set, and the click handler in getChildView skips the callback
     * while it is null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Can be called before or after rows are bound, because each click reads this field when it
     * happens rather than when the row was built.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the same display string that getChildView renders, not a model object, so callers
     * that cast the result get a String.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return getChildText(groupPosition, childPosition);
    }

    /**
     * Returns the formatted count string, for example a number followed by the day unit. It does
     * not return the label.
     */
    public Object getGroup(int groupPosition) {
        return getGroupText(groupPosition);
    }

    /**
     * The label order set here fixes the group order for all the switch statements in this
     * adapter.
     */
    public CheckInStatisticsAdapter(Activity activity, CheckInStatisticsPersonBean personBean) {
        this.personBean = personBean;
        this.activity = activity;
        labels = new ArrayList<>();
        // Index 0: attendance total, including business-trip days as shown by getGroupText case 0.
        labels.add(ToolUtils.getStringRes(this.activity, R.string.attendance_days));
        labels.add(ToolUtils.getStringRes(this.activity, R.string.absenteeism_days));
        labels.add(ToolUtils.getStringRes(this.activity, R.string.rest_days));
        labels.add(ToolUtils.getStringRes(this.activity, R.string.leave_times));
        labels.add(ToolUtils.getStringRes(this.activity, R.string.number_lateness));
        labels.add(ToolUtils.getStringRes(this.activity, R.string.number_early_leave));
        // Index 6 is the last group, which is why getGroupView hides the divider for position 6.
        labels.add(ToolUtils.getStringRes(this.activity, R.string.number_field_trips));
    }

    /**
     * Tells the list that not every position is enabled, which matches isChildSelectable returning
     * false for every child.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Always reports data, even when the bean is null, because the seven groups are shown with
     * zero values in that case.
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * Expanding and collapsing keep no state here. The arrow icon reacts to expansion only through
     * the isExpanded argument passed to getGroupView.
     */
    public void onGroupExpanded(int groupPosition) {
    }

    public void onGroupCollapsed(int groupPosition) {
    }

    /**
     * Every combined id is 0, which is consistent with hasStableIds returning false.
     */
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Observers are dropped, so any notify call made elsewhere reaches no list. Since the bean has
     * no setter, the rows only change when a new adapter is built.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /**
     * Always 7, the number of labels, whatever the bean holds.
     */
    public int getGroupCount() {
        return labels.size();
    }

    /**
     * Gets the size of the detail list in the section that matches the group index. A null bean, a
     * null section or an index outside 0 to 6 gives 0. Because the list asks for child rows only
     * below this count, a zero here keeps getChildText from touching a null section.
     */
    public int getChildrenCount(int groupPosition) {
        int child = 0;
        if (personBean != null) {
            switch (groupPosition) {
                case 0:
                    // Only the section object is null-checked. The detail list it returns is read
                    // directly, so each non-null section is expected to carry a list.
                    if (personBean.getAttendAndPurpose() != null) {
                        child = personBean.getAttendAndPurpose().getAttendAndPurposes().size();
                    }
                    break;
                case 1:
                    if (personBean.getCompletion() != null) {
                        child = personBean.getCompletion().getCompletionList().size();
                    }
                    break;
                case 2:
                    if (personBean.getRest() != null) {
                        child = personBean.getRest().getRestDetail().size();
                    }
                    break;
                case 3:
                    if (personBean.getLeave() != null) {
                        child = personBean.getLeave().getLeaveDetail().size();
                    }
                    break;
                case 4:
                    if (personBean.getLate() != null) {
                        child = personBean.getLate().getLateDetail().size();
                    }
                    break;
                case 5:
                    if (personBean.getLeaveEarly() != null) {
                        child = personBean.getLeaveEarly().getLeaveEarlyDetail().size();
                    }
                    break;
                case 6:
                    if (personBean.getAttendOut() != null) {
                        child = personBean.getAttendOut().getAttendOutDetail().size();
                    }
                    break;
            }
        }
        // getChildView also uses this count to hide the divider under the last child.
        return child;
    }

    /**
     * Group and child ids are all 0 and carry no meaning. The list falls back on positions because
     * hasStableIds is false.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Builds the right-hand value text for a group from the section's totals plus unit strings,
     * using a zero text when the section is null. A null bean or an unknown index gives an empty
     * string.
     */
    public String getGroupText(int groupPosition) {
        String result = "";
        // With a null bean every group shows an empty value, not the zero forms built in the else
        // branches below.
        if (personBean != null) {
            switch (groupPosition) {
                case 0:
                    if (personBean.getAttendAndPurpose() != null) {
                        // Attendance days and business-trip days are parsed as doubles, defaulting
                        // to 0, and added. For example, 20 and 2 give 22.0, so the text reads 22.0
                        // followed by the day unit, while 3 and 1.5 give 4.5.
                        double totalNum = ToolUtils.parseDoubleOrDefault(personBean.getAttendAndPurpose().getAttendNum(), 0) +
                                ToolUtils.parseDoubleOrDefault(personBean.getAttendAndPurpose().getPurposeNum(), 0);
                        // A total of zero or less is shown as a plain "0" rather than "0.0", which
                        // is what double concatenation would otherwise print.
                        if (totalNum <= 0) {
                            result = "0" + ToolUtils.getStringRes(activity, R.string.day);
                        } else {
                            // Double-to-string concatenation keeps one decimal for whole numbers,
                            // so a positive total always shows a decimal point.
                            result = totalNum + ToolUtils.getStringRes(activity, R.string.day);
                        }
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.day);
                    }
                    break;
                case 1:
                    // Unlike case 0, the raw getter value is concatenated as it is, with no
                    // parsing, so whatever form the bean holds appears on screen.
                    if (personBean.getCompletion() != null) {
                        result = personBean.getCompletion().getCompletionNum() + ToolUtils.getStringRes(activity, R.string.day);
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.day);
                    }
                    break;
                case 2:
                    if (personBean.getRest() != null) {
                        result = personBean.getRest().getRestNum() + ToolUtils.getStringRes(activity, R.string.day);
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.day);
                    }
                    break;
                case 3:
                    if (personBean.getLeave() != null) {
                        // Two parts joined by a full-width comma: the count with the times unit,
                        // then the total label with the day total. For example, a count of 2 and a
                        // day total of 3 read as 2 times, total 3 days, in the localized units.
                        result = personBean.getLeave().getLeaveNum() + ToolUtils.getStringRes(activity, R.string.times) + "，"
                                + ToolUtils.getStringRes(activity, R.string.total) + personBean.getLeave().getLeaveHeavenNum() + ToolUtils.getStringRes(activity, R.string.day);
                    } else {
                        // The zero form drops the total label that the non-null branch includes
                        // and keeps only the two zeros with their units.
                        result = "0" + ToolUtils.getStringRes(activity, R.string.times) + "，" + "0" + ToolUtils.getStringRes(activity, R.string.day);
                    }
                    break;
                case 4:
                    if (personBean.getLate() != null) {
                        // Same two-part shape as the leave group, but the total is in minutes,
                        // taken from getLateTime.
                        result = personBean.getLate().getLateNum() + ToolUtils.getStringRes(activity, R.string.times) + "，"
                                + ToolUtils.getStringRes(activity, R.string.total) + personBean.getLate().getLateTime() + ToolUtils.getStringRes(activity, R.string.minute);
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.times) + "，" + "0" + ToolUtils.getStringRes(activity, R.string.minute);
                    }
                    break;
                case 5:
                    if (personBean.getLeaveEarly() != null) {
                        result = personBean.getLeaveEarly().getLeaveEarlyNum() + ToolUtils.getStringRes(activity, R.string.times) + "，"
                                + ToolUtils.getStringRes(activity, R.string.total) + personBean.getLeaveEarly().getLeaveEarlyTimes() + ToolUtils.getStringRes(activity, R.string.minute);
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.times) + "，" + "0" + ToolUtils.getStringRes(activity, R.string.minute);
                    }
                    break;
                case 6:
                    if (personBean.getAttendOut() != null) {
                        // Field trips show only a count with the times unit, with no second total
                        // part.
                        result = personBean.getAttendOut().getAttendOutNum() + ToolUtils.getStringRes(activity, R.string.times);
                    } else {
                        result = "0" + ToolUtils.getStringRes(activity, R.string.times);
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Builds one child row string from the detail record at childPosition in the group's section.
     * Most groups give a date, a newline and a value with its unit, and getChildView styles the
     * two lines differently around that newline. Sections are not null-checked here, so this
     * relies on being called only for positions below getChildrenCount.
     */
    public String getChildText(int groupPosition, int childPosition) {
        String result = "";
        if (personBean != null) {
            switch (groupPosition) {
                case 0:
                    // The choice rests on whether getRemake is empty. An empty remark gives the
                    // attendance label followed by getPurposeNum, and any remark gives the
                    // business-out label followed by getPurposeTime.
                    if (TextUtils.isEmpty(personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getRemake())) {
                        result = personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getAttendDate() + "\n"
                                + ToolUtils.getStringRes(activity, R.string.attendance)
                                + personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getPurposeNum()
                                + ToolUtils.getStringRes(activity, R.string.day);
                    } else {
                        result = personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getAttendDate() + "\n"
                                + ToolUtils.getStringRes(activity, R.string.business_out)
                                + personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getPurposeTime()
                                + ToolUtils.getStringRes(activity, R.string.day);
                    }
                    break;
                case 1:
                    // The date, then the absenteeism label with the record's day count and unit on
                    // the second line.
                    result = personBean.getCompletion().getCompletionList().get(childPosition).getAttendDate() + "\n"
                            + ToolUtils.getStringRes(activity, R.string.absenteeism)
                            + personBean.getCompletion().getCompletionList().get(childPosition).getCompletionNum() + ToolUtils.getStringRes(activity, R.string.day);
                    break;
                case 2:
                    // Rest rows carry only the date. With no newline, getChildView styles the
                    // whole text as a single line.
                    result = personBean.getRest().getRestDetail().get(childPosition).getAttendDate();
                    break;
                case 3:
                    // The date, then the leave day count for that record with the day unit.
                    result = personBean.getLeave().getLeaveDetail().get(childPosition).getAttendDate() + "\n"
                            + personBean.getLeave().getLeaveDetail().get(childPosition).getLeaveDayNum() + ToolUtils.getStringRes(activity, R.string.day);
                    break;
                case 4:
                    // The date, then the minutes late for that record.
                    result = personBean.getLate().getLateDetail().get(childPosition).getAttendDate() + "\n"
                            + personBean.getLate().getLateDetail().get(childPosition).getLateTime() + ToolUtils.getStringRes(activity, R.string.minute);
                    break;
                case 5:
                    // The date, then the minutes of early leave for that record.
                    result = personBean.getLeaveEarly().getLeaveEarlyDetail().get(childPosition).getAttendDate() + "\n"
                            + personBean.getLeaveEarly().getLeaveEarlyDetail().get(childPosition).getLeaveEarlyTimes() + ToolUtils.getStringRes(activity, R.string.minute);
                    break;
                case 6:
                    // Like rest rows, field-trip rows are a date with no second line.
                    result = personBean.getAttendOut().getAttendOutDetail().get(childPosition).getAttendDate();
                    break;
            }
        }
        return result;
    }

    /**
     * Ids are not stable, so the list rebinds by position and cannot keep per-row state across
     * data changes.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one group row: its label, its value text, a divider, and a colored value with a
     * trailing arrow whose icon and color depend on whether the statistic's count is zero and
     * whether the group is expanded. Recycled views reach here with another group's state, so
     * every path below sets the divider, label, text, color and drawable again.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // With no recycled view, the row is inflated and its three views are looked up once and
        // cached in a holder stored as the view tag.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.group_exlist_statistics_person_detail, parent, false);
            groupViewHolder.dayNumberText = convertView.findViewById(R.id.tv_day_number);
            groupViewHolder.stateText = convertView.findViewById(R.id.tv_state);
            groupViewHolder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(groupViewHolder);
        } else {
            // A recycled row reuses the holder cached in its tag, avoiding findViewById on each
            // bind.
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The divider is hidden only under group 6, the last of the seven groups.
        if (groupPosition == 6) {
            groupViewHolder.lineView.setVisibility(View.GONE);
        } else {
            groupViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        // 统计态
        if (groupPosition == 0) {
            // The attendance label gets a bracketed note with the business-trip day count, read
            // straight from getPurposeNum without parsing.
            if (personBean != null && personBean.getAttendAndPurpose() != null) {
                groupViewHolder.stateText.setText(labels.get(groupPosition) + "("
                        + ToolUtils.getStringRes(activity, R.string.including_business_trip) +
                        personBean.getAttendAndPurpose().getPurposeNum()
                        + ToolUtils.getStringRes(activity, R.string.day) + ")");
            } else {
                groupViewHolder.stateText.setText(labels.get(groupPosition));
            }
        } else {
            groupViewHolder.stateText.setText(labels.get(groupPosition));
        }
        // The value text comes from getGroupText. The branches below only restyle it and do not
        // change the text.
        groupViewHolder.dayNumberText.setText(getGroupText(groupPosition));
        // The chain runs groups 3, 4, 5, 6, then 0, 1, 2, and every group follows the same rule. A
        // null bean or section, or a count that equals the string "0", gives the grey disabled
        // arrow. Any other count gives an active color with a down arrow when expanded or a right
        // arrow when collapsed. Groups 3 to 6 use the orange-named color, while groups 0 to 2 use
        // app_text.
        if (groupPosition == 3) {
            if (personBean != null && personBean.getLeave() != null) {
                // The test is equals against the string "0", so only a value equal to exactly that
                // string counts as empty. A value such as "0.0" takes the active branch.
                if ("0".equals(personBean.getLeave().getLeaveNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    // setCompoundDrawables draws with the drawable's own bounds, so these must be
                    // set first or the icon gets no size. The minimum width and height are used
                    // here as that size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // The active color is set on every bind, so a recycled view does not keep the
                    // grey from a group whose count was zero.
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_fe5f28));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                // A missing section styles the row the same way as a zero count, which matches
                // getChildrenCount returning 0 for it.
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (groupPosition == 4) {
            if (personBean != null && personBean.getLate() != null) {
                if ("0".equals(personBean.getLate().getLateNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_fe5f28));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (groupPosition == 5) {
            if (personBean != null && personBean.getLeaveEarly() != null) {
                if ("0".equals(personBean.getLeaveEarly().getLeaveEarlyNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_fe5f28));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (groupPosition == 6) {
            if (personBean != null && personBean.getAttendOut() != null) {
                if ("0".equals(personBean.getAttendOut().getAttendOutNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_fe5f28));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }

        } else if (groupPosition == 0) {
            if (personBean != null && personBean.getAttendAndPurpose() != null) {
                // Only the attendance count is tested here, not the total with business-trip days
                // that getGroupText displays. A zero attendance count with some trip days still
                // gets the disabled style.
                if ("0".equals(personBean.getAttendAndPurpose().getAttendNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Groups 0 to 2 use app_text for a nonzero count rather than the orange-named
                    // color that groups 3 to 6 use.
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.app_text));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (groupPosition == 1) {
            // For absenteeism, the disabled style depends on the same getCompletionNum value that
            // getGroupText prints.
            if (personBean != null && personBean.getCompletion() != null) {
                if ("0".equals(personBean.getCompletion().getCompletionNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.app_text));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }

        } else if (groupPosition == 2) {
            if (personBean != null && personBean.getRest() != null) {
                if ("0".equals(personBean.getRest().getRestNum())) {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.app_text));
                    if (isExpanded) {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            } else {
                groupViewHolder.dayNumberText.setTextColor(activity.getResources().getColor(R.color.color_b1b9d1));
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full_disable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupViewHolder.dayNumberText.setCompoundDrawables(null, null, drawable, null);
            }
        }
        return convertView;
    }

    /**
     * Binds one detail row. It styles the date line and the value line of getChildText's string
     * with different sizes and colors, shows the business-out label for attendance records that
     * carry a remark, hides the divider on the last child, and sends taps to the listener.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Inflates and caches the four child views in a holder on first use, and reuses the holder
        // from the tag when the list passes a recycled view.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.exlist_statistics_person_new_item, parent, false);

            childViewHolder.timeText = convertView.findViewById(R.id.tv_day_and_time);
            childViewHolder.numberText = convertView.findViewById(R.id.tv_number);
            childViewHolder.container = convertView.findViewById(R.id.cons);
            childViewHolder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // The text is built before any styling because the span ranges below depend on its length
        // and on where its newline falls.
        String text = getChildText(groupPosition, childPosition);
        // Hides the divider under the last row of the group. For a group with 3 children, only
        // childPosition 2 hides it.
        if (getChildrenCount(groupPosition) - 1 == childPosition) {
            childViewHolder.lineView.setVisibility(View.GONE);
        } else {
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // The span indexes below are positions in this exact string, so text and spans must come
        // from the same call to getChildText.
        SpannableString spannableString = new SpannableString(text);
        // Single-line texts, such as rest and field-trip dates, are styled as a whole at 15sp in
        // the main text color.
        if (!text.contains("\n")) {
            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(ToolUtils.spToPx(15f))), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mainTextColor)),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Only the first newline splits the text, so everything after it counts as the second
            // line even if it holds more breaks.
            int position = text.indexOf("\n");

            // For a text such as "A\nB", position is 1, so the first span covers index 0 only, and
            // the second line starts at index 2. The newline character itself is left unstyled.
            spannableString.setSpan(new AbsoluteSizeSpan(Math.round(ToolUtils.spToPx(15f))), 0, position,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mainTextColor)),
                    0, position, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second line is smaller, 13sp, and uses the third text color, so the value sits
            // visually under the date.
            spannableString.setSpan(new AbsoluteSizeSpan(Math
                    .round(ToolUtils.spToPx(13f))), position + 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.thirdTextColor)),
                    position + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        childViewHolder.timeText.setText(spannableString);

        // Only attendance rows can show the right-hand label. The check repeats getChildText's
        // remark test, so the label appears exactly on rows built with the business-out wording.
        if (groupPosition == 0) {
            if (!TextUtils.isEmpty(personBean.getAttendAndPurpose().getAttendAndPurposes().get(childPosition).getRemake())) {
                childViewHolder.numberText.setText(ToolUtils.getStringRes(activity, R.string.business_out));
            } else {
                // The text is cleared on every other path, so a recycled row does not keep the
                // label from an attendance row it showed before.
                childViewHolder.numberText.setText("");
            }
        } else {
            childViewHolder.numberText.setText("");
        }

        // The listener reads timeText when the tap happens, so it reports whatever text the view
        // holds at that moment.
        final ChildViewHolder finalChildViewHolder = childViewHolder;
        // A new listener is attached on every bind, replacing the one from the view's previous
        // position, so the captured childPosition always matches the row now shown.
        childViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Only the child index is passed, not the group, so a receiver that needs the
                    // group has to work it out from the text. The text is the plain string form of
                    // the styled text, with its newline included.
                    onItemClickListener.onItemClick(childPosition, finalChildViewHolder.timeText.getText().toString());
                }
            }
        });
        return convertView;
    }

    /**
     * Children report not selectable, so the list treats child rows as disabled and taps are
     * handled only by the container click listener set in getChildView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches the views of one group row. It is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    private class GroupViewHolder {
        private TextView dayNumberText;
        private LineView lineView;
        private TextView stateText;
    }

    /**
     * Caches the views of one child row. container is the tap target, and lineView is the divider
     * hidden on the last child.
     */
    private class ChildViewHolder {
        private TextView timeText;
        private TextView numberText;
        private ConstraintLayout container;
        private LineView lineView;
    }

    /**
     * The callback receives the child index within its group and the row's full displayed text.
     */
    public interface OnItemClickListener {
        void onItemClick(int childPosition, String text);
    }
}
