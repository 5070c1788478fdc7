/*
 * Shows the current user's attendance rule as read-only text. The rule arrives as a string extra,
 * is parsed once in initData into attendanceRule, and initDefaultValues turns its shift pairs,
 * weekly work days, late-leave allowances, clock-in places and lateness thresholds into one text
 * block per view. The header above those blocks comes from the UserInfo singleton and today's
 * date, not from the rule. The one outgoing action passes the same rule string on to
 * AttendancePlaceActivity, and the return button and back press both just finish the screen.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceLateItem;
import com.selrelin.jiading.model.attendmanage.AttendanceRule;
import com.selrelin.jiading.model.attendmanage.AttendanceRuleItem;
import com.selrelin.jiading.model.attendmanage.PeriodItem;
import com.selrelin.jiading.model.attendmanage.PlaceItem;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.Date;
import java.util.List;

public class ClockRuleActivity extends BaseActivity {

    private TitleBarView titleBar;
    private ImageView avatarView;
    private TextView nameView, stationView, subDepartView, dateView, teamView, checkNumView
            , addressView, arriveLateView, lateTimesView, goWorkCycleView, goWorkTimeslotView, requireView, seePlaceButton;

    /**
     * Parsed in initData and read by both initDefaultValues and openAttendancePlace, so it has to
     * be set before either runs; initDefaultValues skips every rule-derived view when it is null.
     */
    private AttendanceRule attendanceRule;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The key "checkInRule" is the same one openAttendancePlace writes for the next screen, so
        // both screens take the rule in the same string form.
        String s = getIntent().getStringExtra("checkInRule");
        if (TextUtils.isEmpty(s)) {
            finish();
        }
        attendanceRule = AttendanceRule.toObject(s, AttendanceRule.class);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        stationView = findViewById(R.id.tv_station);
        subDepartView = findViewById(R.id.tv_sub_depart_name);
        dateView = findViewById(R.id.tv_date);
        teamView = findViewById(R.id.tv_team_name);
        checkNumView = findViewById(R.id.tv_check_num);
        requireView = findViewById(R.id.tv_requre);
        addressView = findViewById(R.id.tv_address);
        arriveLateView = findViewById(R.id.tv_arrive_late);
        lateTimesView = findViewById(R.id.tv_late_times);
        goWorkCycleView = findViewById(R.id.tv_go_work_cycle);
        goWorkTimeslotView = findViewById(R.id.tv_go_work_timeslot);
        seePlaceButton = findViewById(R.id.btn_see_attendance_place);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onError2);
        seePlaceButton.setOnClickListener(this::openAttendancePlace);
    }


    /**
     * Bound to the title bar's return button; it closes the screen exactly as handleBackPress
     * does.
     */
    private void onError2() {
        finish();
    }

    /**
     * 查看考勤地点
     */
    private void openAttendancePlace(View view) {
        Intent intent = new Intent(this,AttendancePlaceActivity.class);
        // Forwards attendanceRule.toString() under the same "checkInRule" key that initData reads
        // here.
        intent.putExtra("checkInRule",attendanceRule.toString());
        startActivity(intent);
    }


    @Override
    protected void initDefaultValues() {
        // The avatar falls back to ic_default_avatar as passed to the loader; name, role and
        // company text all come from UserInfo, not from the rule.
        GlideImageLoader.getInstance(this).load(avatarView, UserInfo.getInstance().getHeadImg(), R.mipmap.ic_default_avatar);
        nameView.setText(UserInfo.getInstance().getRealName());
        stationView.setText(UserInfo.getInstance().getFirstRoleName());
        subDepartView.setText(UserInfo.getInstance().getCompanyName());
        // Uses the device clock at display time; nothing in the rule affects this line.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM.dd"));
        if (attendanceRule != null) {
            teamView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.attendance_group)
                    + ToolUtils.getStringRes(getBaseContext(), R.string.colon_chinese)
                    + attendanceRule.getConfigName());
            // Shifts are stored as on-work/off-work pairs, so the period count is the list size
            // halved with integer division: 4 items give 2, and a stray fifth item is dropped
            // because 5 / 2 = 2.
            checkNumView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.one_day) + attendanceRule.getShiftList().size() / 2 +
                    ToolUtils.getStringRes(getBaseContext(), R.string.number_of_time_spacing_colocking));

            List<AttendanceRuleItem> ruleItemList = attendanceRule.getShiftList();
            String dates = "";
            String requires = "";
            // Walks the pairs (2i, 2i+1). The condition 2*i+1 < size stops before an unpaired last
            // item, so with 5 items i runs 0 and 1 only, matching the count shown above.
            for (int i = 0; 2 * i + 1 < ruleItemList.size(); i++) {
                String current = Integer.toString((i + 1));
                String di = ToolUtils.getStringRes(getBaseContext(), R.string.di);
                String ci = ToolUtils.getStringRes(getBaseContext(), R.string.ci);
                // The interval is the first item's standard time, then "- ", then the second
                // item's, so standard times 09:00 and 12:00 give "09:00- 12:00".
                String timeInterval = ruleItemList.get(2 * i).getStandardTime() + "- " + ruleItemList.get(2 * i + 1).getStandardTime();
                // Breaks the line after every second period so the slot text holds two periods per
                // row. With three pairs, i=0 ends in "; ", i=1 in "; \n" and i=2 in "; ".
                if (i % 2 == 1) {
                    dates += di + current + ci + timeInterval + "; " + "\n";
                } else {
                    dates += di + current + ci + timeInterval + "; ";
                }
                requires += ToolUtils.getStringRes(getBaseContext(), R.string.di) + current + ToolUtils.getStringRes(getBaseContext(), R.string.number_of_time_spacing_go_to_work);
                // Each pair yields two requirement lines: going to work is judged by the first
                // item's isEnable and leaving by the second's, so the two clock-ins of one period
                // are shown independently.
                if (ruleItemList.get(2 * i).isEnable()) {
                    requires += ToolUtils.getStringRes(getBaseContext(), R.string.clocking) + " \n";
                } else {
                    requires += ToolUtils.getStringRes(getBaseContext(), R.string.not_clocking) + " \n";
                }

                if (ruleItemList.get(2 * i + 1).isEnable()) {
                    requires += ToolUtils.getStringRes(getBaseContext(), R.string.di) + current + ToolUtils.getStringRes(getBaseContext(), R.string.number_of_time_spacing_go_off_work) + ToolUtils.getStringRes(getBaseContext(), R.string.clocking) + "\n";
                } else {
                    requires += ToolUtils.getStringRes(getBaseContext(), R.string.di) + current + ToolUtils.getStringRes(getBaseContext(), R.string.number_of_time_spacing_go_off_work) + ToolUtils.getStringRes(getBaseContext(), R.string.not_clocking) + "\n";
                }
            }
            // Every requirement entry ends in "\n", and dates ends in one only when the last
            // period index is odd; trimEnd is handed that separator for both.
            goWorkTimeslotView.setText(NumberUtils.trimEnd(dates,"\n"));
            requireView.setText(NumberUtils.trimEnd(requires,"\n"));

            //生效周期
            if (attendanceRule.getPeriodList().size() > 0) {
                // Each builder starts with its own label, so a builder still equal to that label
                // after the loop means no day landed in it.
                StringBuilder goWork = new StringBuilder(ToolUtils.getStringRes(getBaseContext(), R.string.day_go_to_work));
                StringBuilder rest = new StringBuilder(ToolUtils.getStringRes(getBaseContext(), R.string.day_rest));
                // dayRank 1 to 7 maps to Monday through Sunday, and each day goes to exactly one
                // builder depending on isOnJob, followed by the bang separator; ranks outside 1 to
                // 7 are skipped. For example, ranks 1 to 5 on job and 6 to 7 off give a work line
                // listing Monday to Friday and a rest line listing Saturday and Sunday.
                for (PeriodItem periodItem : attendanceRule.getPeriodList()) {
                    if (periodItem.getDayRank() == 1) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.monday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.monday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 2) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.tuesday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.tuesday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 3) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.wednesday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.wednesday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 4) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.thursday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.thursday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 5) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.friday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.friday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 6) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.saturday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.saturday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    } else if (periodItem.getDayRank() == 7) {
                        if (periodItem.isOnJob()) {
                            goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.sunday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        } else {
                            rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.sunday) + ToolUtils.getStringRes(getBaseContext(), R.string.bang));
                        }
                    }
                }

                // A label that received no days gets the "other" text appended, so a rule with
                // every day on job shows the rest line as label plus "other" instead of a bare
                // label.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.day_go_to_work).equals(goWork.toString())) {
                    goWork.append(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }
                if (ToolUtils.getStringRes(getBaseContext(), R.string.day_rest).equals(rest.toString())) {
                    rest.append(ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }

                // trimEnd gets the bang string that each appended day ends with, and the work and
                // rest lines are joined into one two-line text.
                goWorkCycleView.setText(NumberUtils.trimEnd(goWork.toString(), ToolUtils.getStringRes(getBaseContext(), R.string.bang))
                        + "\n" + NumberUtils.trimEnd(rest.toString(), ToolUtils.getStringRes(getBaseContext(), R.string.bang)));
            }


            //晚走晚到设置
            if (attendanceRule.isEnableLate()) {
                String lateStr = "";
                int i = 1;
                for (AttendanceLateItem attendanceLateItem : attendanceRule.getLateList()) {
                    // Rows are numbered from 1 and give the checkout-late hours, then the
                    // check-in-late hours. The second item with values 2 and 1 becomes "2", text,
                    // "2", text, "1", then the hour text.
                    lateStr += (i++) + ToolUtils.getStringRes(getBaseContext(), R.string.leave_late_the_first_day_after_work) +
                            attendanceLateItem.getCheckoutLateHour() + ToolUtils.getStringRes(getBaseContext(), R.string.leave_late_the_first_day_after_work_2) +
                            attendanceLateItem.getCheckinLateHour() + ToolUtils.getStringRes(getBaseContext(), R.string.hour) + "\n";
                }
                if (attendanceRule.getLateList().size() == 0) {
                    lateStr = ToolUtils.getStringRes(getBaseContext(), R.string.not_configured);
                }

                arriveLateView.setText(NumberUtils.trimEnd(lateStr, "\n"));
            } else {
                arriveLateView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.not_enabled));
            }

            //考勤地址
            String palceStr = "";
            // Places are numbered from 1, one per line, by their full POI name; with no places the
            // string stays empty and the not_setting text is shown.
            int j = 1;
            for (PlaceItem placeItem : attendanceRule.getPlaceList()) {
                palceStr += (j++) + ToolUtils.getStringRes(getBaseContext(), R.string.bang) + placeItem.getPoiFullName() + "\n";
            }
            if (NumberUtils.isEmpty(palceStr)) {
                palceStr = ToolUtils.getStringRes(getBaseContext(), R.string.not_setting);
            }
            addressView.setText(NumberUtils.trimEnd(palceStr, "\n"));

            //迟到早退
            String checkInStr = "";
            // k numbers only the rules that are switched on, so the list has no gaps: with the
            // allowed-late rule off and the serious-late and absenteeism rules on, those two
            // appear as 1 and 2.
            int k = 0;
            if (attendanceRule.isCheckCheckinTime()) {

                if (attendanceRule.isCheckinAllowLateMinute()) {
                    k = 1;
                    // This first entry assigns rather than appends because checkInStr is still
                    // empty at this point.
                    checkInStr = k + ToolUtils.getStringRes(getBaseContext(), R.string.be_late_point) + attendanceRule.getCheckinAllowLateMinute() + ToolUtils.getStringRes(getBaseContext(), R.string.no_tardiness_is_allowed_within_minutes) + "\n";
                }
                if (attendanceRule.isCheckinLateMinute()) {
                    k = k + 1;
                    checkInStr = checkInStr + k + ToolUtils.getStringRes(getBaseContext(), R.string.be_late_point) + attendanceRule.getCheckinLateMinute() + ToolUtils.getStringRes(getBaseContext(), R.string.minutes_or_more_will_be_considered_as_serious_lateness) + "\n";
                }
                if (attendanceRule.isCheckinAbsenteeismMinute()) {
                    k = k + 1;
                    checkInStr = checkInStr + k + ToolUtils.getStringRes(getBaseContext(), R.string.be_late_point) + attendanceRule.getCheckinAbsenteeismMinute() + ToolUtils.getStringRes(getBaseContext(), R.string.minutes_and_above_shall_be_deemed_as_absenteeism) + "\n";
                }
                // The early-leave entry is nested under the check-in switch, so it appears only
                // when check-in time checking is also on, and it carries no minute value.
                if (attendanceRule.isCheckCheckoutTime()) {
                    k = k + 1;
                    checkInStr = checkInStr + k + ToolUtils.getStringRes(getBaseContext(), R.string.bang) + ToolUtils.getStringRes(getBaseContext(), R.string.leaving_work_early_is_considered_to_leave_early) + "\n";
                }
                // Check-in checking switched on with none of the four sub-rules enabled yields
                // not_setting, which differs from the not_enabled text of the outer else.
                if (TextUtils.isEmpty(checkInStr)) {
                    checkInStr = ToolUtils.getStringRes(getBaseContext(), R.string.not_setting);
                }
            } else {
                checkInStr = ToolUtils.getStringRes(getBaseContext(), R.string.not_enabled);
            }
            lateTimesView.setText(NumberUtils.trimEnd(checkInStr, "\n"));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int curState, boolean prevState) {

    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes any loading indicator when a request ends; this screen sends no request of its
        // own.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clock_rule;
    }
}
