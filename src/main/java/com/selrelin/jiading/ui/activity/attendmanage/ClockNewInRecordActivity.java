/*
 * Shows the attendance of one person for a single calendar day, with a profile header, attendance
 * group, schedule rule, leave or business-trip status, the day's clock records, a clock count and
 * the worked duration. The start day comes from the "attendDate" extra or from the current time.
 * Each selected day goes through onDaySelected to findIndex, which sends one query. onDataSuccess
 * decodes the reply into checkInDayInfo and refills every section. Tapping a record or the More
 * button opens AttendanceConfigurationActivity with a filled UnDoBean, and needRefresh makes
 * onResume query the same day again after a record action.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInDayListBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.adapter.attendance.AttendanceRecordAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideHelper;
import com.selrelin.jiading.widget.calendar.CalendarAdapter;
import com.selrelin.jiading.widget.calendar.CalendarDay;
import com.selrelin.jiading.widget.calendar.CalendarView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the phone and message rows and as the calendar's day-selection
 * listener, so tapping a day goes straight to onDaySelected.
 */
public class ClockNewInRecordActivity extends BaseActivity implements View.OnClickListener, CalendarAdapter.CalendarSelectListener {
    private TitleBarView titleBar;
    private CalendarView rawCalendarView;
    private LinearLayout phoneLayout;
    private LinearLayout sendMessageLayout;
    private AppCompatTextView noDataView;
    private LinearLayout bottomLayout;
    private LinearLayout dataStaticLayout;
    private AppCompatTextView todayCheckNumView;
    private AppCompatTextView todayWorkNumView;

    private AttendanceRecordAdapter checkInAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced by the server list on each successful non-empty reply and handed to the adapter, so
     * the positions the adapter reports index this same list.
     */
    private List<CheckInDayListBean.AttendList> attendList;
    private AppCompatImageView headImageView;
    private AppCompatTextView nameView;
    private AppCompatTextView roleNameView;
    private AppCompatTextView deptNameView;
    private AppCompatTextView attendanceGroupView;
    private AppCompatTextView attendanceRuleView;
    private AppCompatTextView ruleStatusView;
    private AppCompatTextView typeInfoView;
    private AppCompatTextView moreButton;
    private AppCompatTextView typeInfoLabelView;
    /**
     * Latest decoded reply for the shown day. It is reset to null at the start of every success
     * callback, and the More button does nothing while it is null.
     */
    private CheckInDayListBean checkInDayInfo;
    /**
     * Only the text before the first space is parsed as yyyy-MM-dd, so a value carrying a time
     * part after a space still selects its day.
     */
    private String attendDate;

    private String realName;
    private String headImg;
    private String roleName;
    private String deptName;
    /**
     * When non-empty, the header shows the person passed in the extras and every query sends this
     * id. When null or empty, the logged-in user is shown and no id is sent.
     */
    private String accountId;
    /**
     * Produces and parses the yyyy-MM-dd strings used both as the query day and for the comparison
     * with today.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Last day chosen on the calendar, as yyyy-MM-dd. It stays "" until a day is selected, and it
     * is reused by the onResume refresh and in the make-up application time.
     */
    private String selectedDay = "";
    /**
     * Raised when a record action leaves this screen, so that returning to it queries the day
     * again.
     */
    private boolean needRefresh = false;
    /**
     * Phone number taken from the last reply. The dial handler treats "0" as no number available.
     */
    private String account = "0";
    /**
     * Turns on the title-bar text that opens the monthly statistics screen.
     */
    private boolean hasMonthStatistics = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_record;
    }

    @Override
    public void initData(Bundle savedInstance) {
        // Reads all launch extras here. Any missing string extra stays null, and TextUtils.isEmpty
        // treats null like an empty string in the later checks.
        attendList = new ArrayList<CheckInDayListBean.AttendList>();
        hasMonthStatistics = getIntent().getBooleanExtra("hasMonthStatistics", false);
        accountId = getIntent().getStringExtra("accountId");
        attendDate = getIntent().getStringExtra("attendDate");
        headImg = getIntent().getStringExtra("headImg");
        realName = getIntent().getStringExtra("realName");
        roleName = getIntent().getStringExtra("roleName");
        deptName = getIntent().getStringExtra("deptName");
        // Created before initEvent, which registers the record action listener on it.
        checkInAdapter = new AttendanceRecordAdapter(this);
    }

    @Override
    public void initView() {
        // Binds every view that initEvent and initDefaultValues use, so it must run before both.
        typeInfoLabelView = findViewById(R.id.lb_attendance_type_info);
        moreButton = findViewById(R.id.btn_more);
        ruleStatusView = findViewById(R.id.tv_attendance_rule_status);
        typeInfoView = findViewById(R.id.tv_attendance_type_info);
        dataStaticLayout = findViewById(R.id.ll_data_static);
        bottomLayout = findViewById(R.id.ll_bottom1);
        headImageView = findViewById(R.id.iv_head_img);
        nameView = findViewById(R.id.tv_name);
        deptNameView = findViewById(R.id.tv_dept_name);
        attendanceGroupView = findViewById(R.id.tv_attendance_group);
        roleNameView = findViewById(R.id.tv_role_name);
        attendanceRuleView = findViewById(R.id.tv_attendance_rule);
        titleBar = findViewById(R.id.title_view);
        rawCalendarView = findViewById(R.id.calendar_view);
        recyclerView = findViewById(R.id.recyclerView);
        phoneLayout = findViewById(R.id.ll_phone);
        sendMessageLayout = findViewById(R.id.ll_send_message);
        noDataView = findViewById(R.id.ll_nodata);
        todayCheckNumView = findViewById(R.id.tv_today_check_num);
        todayWorkNumView = findViewById(R.id.tv_today_work_num);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                ClockNewInRecordActivity.this.finish();
            }

            @Override
            public void onTextClick() {
                // The title text only reacts when month statistics were enabled by the launch
                // extra. The statistics screen receives the same accountId.
                if (hasMonthStatistics) {
                    Map<String, Object> params = new HashMap<>(10);
                    params.put("accountId", accountId);
                    ToolUtils.openActivityClearTop(ClockNewInRecordActivity.this, CheckingInNewStaticsPersonActivity.class, params);
                }
            }

            @Override
            public void onIconClick() {
            }
        });
        // A day tapped on the calendar arrives in onDaySelected, which decides whether to send a
        // query.
        rawCalendarView.setOnCalendarSelectListener(this);
        phoneLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        checkInAdapter.setOnItemClickListener(new AttendanceRecordAdapter.OnRecordActionListener() {
            @Override
            public void onRecordAction(int position, int actionType) {
                // The position comes from the adapter, which was given this same attendList in
                // onDataSuccess.
                CheckInDayListBean.AttendList attend = attendList.get(position);
                if (attend.getCheckStatus() != 1) {
                    attend.getCheckStatus();
                }
                if (attend.isEnableFaceCheck()) {
                    attend.isFaceCheck();
                }

                // Only these four check types can start an application. Every other type shows a
                // toast saying that only make-up for missing clock-ins is supported.
                if (attend.getCheckType() == 10 || attend.getCheckType() == 2 || attend.getCheckType() == 1 || attend.getCheckType() == 5) {
                    // Raised before the next screen starts, so onResume queries this day again
                    // when the user comes back.
                    needRefresh = true;
                    // An apply status of "0", "-1" or "1" opens the existing application by its
                    // process number, with template type 2, request code 2206 and screen type 2.
                    // Any other status, null included, starts a new make-up request (request code
                    // 2201, screen type 6) built from the record's config, schedule and rule ids.
                    if ("0".equals(attend.getCheckApplyStatus()) || "-1".equals(attend.getCheckApplyStatus()) || "1".equals(attend.getCheckApplyStatus())) {
                        Intent intent = new Intent(ClockNewInRecordActivity.this, AttendanceConfigurationActivity.class);
                        UnDoBean bean = new UnDoBean();
                        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.uncheck_apply));
                        bean.setProcessOdd(attend.getProcessOdd());
                        bean.setTemplateType(2);
                        bean.setRequestCode("2206");
                        intent.putExtra("bean", bean);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ClockNewInRecordActivity.this, AttendanceConfigurationActivity.class);
                        UnDoBean bean = new UnDoBean();
                        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.uncheck_apply));
                        bean.setConfigId(attend.getConfigId());
                        bean.setScheduleId(attend.getScheduleId());
                        bean.setRuleId(attend.getRuleId());
                        // Concatenating with "" turns the numeric check-in and status values into
                        // the strings the bean stores.
                        bean.setCheckin(attend.getCheckIn() + "");
                        bean.setCheckStatus(attend.getCheckStatus() + "");
                        // Joins the selected day and the record's standard time with a space. For
                        // example, a standard time of 09:00 gives the selected yyyy-MM-dd followed
                        // by " 09:00".
                        bean.setApplyCheckTime(selectedDay + " " + attend.getStandardTime());
                        bean.setRequestCode("2201");
                        intent.putExtra("bean", bean);
                        intent.putExtra("type", 6);
                        startActivity(intent);
                    }
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.only_card_replacement_for_missing_cards_is_supported));
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before a reply has been decoded, or after a reply failed to
                // decode.
                if (checkInDayInfo == null) {
                    return;
                }
                // Leave is checked first, so when leave and a business trip are both flagged, the
                // leave detail is the one that opens.
                if (checkInDayInfo.getOtherRule() != null && checkInDayInfo.getOtherRule().getVacateInfo() != null
                        && checkInDayInfo.getOtherRule().getVacateInfo().isVacate()) {
                    ClockNewInRecordActivity.this.openVacationDetail(checkInDayInfo.getOtherRule().getVacateInfo().getVacateProcessOdd());
                } else if (checkInDayInfo.getOtherRule() != null && checkInDayInfo.getOtherRule().getEvectionInfo() != null
                        && checkInDayInfo.getOtherRule().getEvectionInfo().isEvection()) {
                    ClockNewInRecordActivity.this.openEvectionDetail(checkInDayInfo.getOtherRule().getEvectionInfo().getEvectionProcessOdd());
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        if (hasMonthStatistics) {
            titleBar.setTextShow(true);
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.month_statistics));
        }

        // If the date fails to parse, the exception is swallowed. The calendar is not moved and no
        // query is sent, so selectedDay stays "".
        if (!TextUtils.isEmpty(attendDate)) {
            String[] temp = attendDate.split(" ");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(temp[0]);
                long dateTime = date.getTime();
                // Moves the calendar to the month first, then calls onDaySelected directly so the
                // day is queried without a tap.
                rawCalendarView.showMonth(dateTime, true);
                CalendarDay calendarDay = CalendarDay.fromMillis(dateTime);
                onDaySelected(calendarDay);
            } catch (ParseException e) {
            }
        } else {
            // Without a start date the current day is shown and queried.
            long dateTime = System.currentTimeMillis();
            rawCalendarView.showMonth(dateTime, true);
            CalendarDay calendarDay = CalendarDay.fromMillis(dateTime);
            onDaySelected(calendarDay);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(checkInAdapter);
        // A non-empty accountId shows the person from the extras and reveals the bottom contact
        // bar. Otherwise the header is filled from the UserInfo singleton and the bar is hidden.
        if (!TextUtils.isEmpty(accountId)) {
            bottomLayout.setVisibility(View.VISIBLE);

            nameView.setText(realName);
            roleNameView.setText(roleName);
            deptNameView.setText(deptName);
            GlideHelper.loadCertificate(this, headImg, headImageView, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
        } else {
            bottomLayout.setVisibility(View.GONE);
            nameView.setText(UserInfo.getInstance().getRealName());
            roleNameView.setText(UserInfo.getInstance().getSelectRole().getRoleName());
            deptNameView.setText(UserInfo.getInstance().getCompanyName());
            GlideHelper.loadCertificate(this, UserInfo.getInstance().getHeadImg(), headImageView, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
        }
    }

    private void findIndex(String day) {
        // Shows the loading indicator before sending. checkDay is always sent, and accountId only
        // when it is non-empty, so an empty id leaves that key out of the parameters.
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("checkDay", day);
        if (!TextUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        // The reply comes back through onDataSuccess or onDataFailure, and each of the callbacks
        // below dismisses the loading indicator.
        sendRequest(URLManager.Get_Manager_getQueryDayCheckIn, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Cleared before the action check, so any successful reply drops the previous day's data
        // even if decoding fails.
        checkInDayInfo = null;
        if (httpUtils.getAction() == URLManager.Get_Manager_getQueryDayCheckIn.action) {
            checkInDayInfo = JsonFormat.decodeData(result.getData(), CheckInDayListBean.class);
            // A null decode or a null record list both show the same error toast and stop. Views
            // filled for an earlier day stay on screen, but the More button becomes inert.
            if (checkInDayInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_attendance_record_list_error));
                return;
            }
            if (checkInDayInfo.getAttendList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_attendance_record_list_error));
                return;
            }
            // Saved for the phone row, which dials this value.
            account = checkInDayInfo.getAccount();
            if (!TextUtils.isEmpty(checkInDayInfo.getConfigName())) {
                attendanceGroupView.setText(checkInDayInfo.getConfigName());
            } else {
                attendanceGroupView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
            }
            // The rule label counts comma-separated schedule parts. A schedule "a,b,c" gives the
            // one_day text + 3 + the ci text, then a space and the raw schedule. A schedule with
            // no comma counts as 1.
            String day = ToolUtils.getStringRes(getBaseContext(), R.string.one_day);
            if (!TextUtils.isEmpty(checkInDayInfo.getScheduleInfo())) {
                if (checkInDayInfo.getScheduleInfo().contains(",")) {
                    String[] temp = checkInDayInfo.getScheduleInfo().split(",");
                    day = day + temp.length + ToolUtils.getStringRes(getBaseContext(), R.string.ci);
                } else {
                    day = day + 1 + ToolUtils.getStringRes(getBaseContext(), R.string.ci);
                }
                // The type row and the More button are hidden here and shown again below only for
                // leave or a business trip.
                typeInfoLabelView.setVisibility(View.GONE);
                typeInfoView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                attendanceRuleView.setText(day + " " + checkInDayInfo.getScheduleInfo());
                // A non-empty rest value is shown in parentheses next to the rule.
                if (checkInDayInfo.getRest() != null && !"".equals(checkInDayInfo.getRest())) {
                    ruleStatusView.setVisibility(View.VISIBLE);
                    ruleStatusView.setText("(" + checkInDayInfo.getRest() + ")");
                } else {
                    ruleStatusView.setVisibility(View.GONE);
                }
            } else {
                typeInfoLabelView.setVisibility(View.GONE);
                typeInfoView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                attendanceRuleView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
                ruleStatusView.setVisibility(View.GONE);
            }

            // The business-trip block runs after the leave block. When both are flagged, the trip
            // status, label and text overwrite the leave ones, while the More button still opens
            // the leave detail.
            CheckInDayListBean.OtherRules otherRules = checkInDayInfo.getOtherRule();
            if (otherRules != null) {
                if (otherRules.getVacateInfo() != null && otherRules.getVacateInfo().isVacate()) {
                    moreButton.setVisibility(View.VISIBLE);
                    ruleStatusView.setVisibility(View.VISIBLE);
                    ruleStatusView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.ask_for_leave));
                    typeInfoView.setVisibility(View.VISIBLE);
                    typeInfoLabelView.setVisibility(View.VISIBLE);
                    if (otherRules.getVacateInfo() == null) {
                        typeInfoLabelView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.ask_for_leave_2));
                        typeInfoView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
                    } else {
                        // The label is the leave type followed by a full-width colon. The value is
                        // the leave date and time followed by the duration in parentheses.
                        typeInfoLabelView.setText(otherRules.getVacateInfo().getVacateType() + "：");
                        typeInfoView.setText(otherRules.getVacateInfo().getVacateDateTime() + " (" + otherRules.getVacateInfo().getVacateDuration() + ")");
                    }
                }

                if (otherRules.getEvectionInfo() != null && otherRules.getEvectionInfo().isEvection()) {
                    moreButton.setVisibility(View.VISIBLE);
                    ruleStatusView.setVisibility(View.VISIBLE);
                    ruleStatusView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.evection_1));
                    typeInfoView.setVisibility(View.VISIBLE);
                    typeInfoLabelView.setVisibility(View.VISIBLE);
                    typeInfoLabelView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.evection_colon_chinese));
                    if (otherRules.getEvectionInfo() == null) {
                        typeInfoView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
                    } else {
                        typeInfoView.setText(otherRules.getEvectionInfo().getEvectionDateTime() + " (" + otherRules.getEvectionInfo().getEvectionDuration() + ")");
                    }
                }
            }

            // A non-empty list shows the records and the statistics row. An empty list hides both
            // and shows the no-data view instead.
            if (checkInDayInfo.getAttendList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                dataStaticLayout.setVisibility(View.VISIBLE);
                attendList = checkInDayInfo.getAttendList();
                // The adapter also receives accountId alongside the records.
                checkInAdapter.setRecords(attendList, accountId);
                checkInAdapter.notifyDataSetChanged();
                // Records with check status 11 or 4 are left out of the clock count. For example,
                // 5 records with one status 4 and one status 11 show 3.
                int notCounted = 0;
                for (int i = 0; i < attendList.size(); i++) {
                    CheckInDayListBean.AttendList checkInDayBean = attendList.get(i);
                    if (checkInDayBean.getCheckStatus() == 11 || checkInDayBean.getCheckStatus() == 4) {
                        notCounted++;
                    }
                }
                int clockInCount = attendList.size() - notCounted;
                todayCheckNumView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.today_count_of_clocking) + ToolUtils.getStringRes(getBaseContext(), R.string.colon) + clockInCount + ToolUtils.getStringRes(getBaseContext(), R.string.ci));
                // Work time is a string of minutes. An empty value shows 0 minutes.
                if (TextUtils.isEmpty(checkInDayInfo.getWorkTime())) {
                    todayWorkNumView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.today_duration_work) + 0 + ToolUtils.getStringRes(getBaseContext(), R.string.minute));
                } else {
                    // Uses integer division, so "135" gives 2 hours and 135 % 60 = 15 minutes. A
                    // non-numeric string makes Integer.valueOf throw NumberFormatException.
                    int hour = (int) Math.floor(Integer.valueOf(checkInDayInfo.getWorkTime()) / 60);
                    int minute = Integer.valueOf(checkInDayInfo.getWorkTime()) % 60;
                    todayWorkNumView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.today_duration_work) + hour + ToolUtils.getStringRes(getBaseContext(), R.string.hour) + minute + ToolUtils.getStringRes(getBaseContext(), R.string.minute));
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                dataStaticLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Shows the server message as a toast. The views from the previous reply stay as they
        // were.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismisses the loading indicator again once the request has finished, whatever its
        // outcome.
        dismissLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an intent reaches this existing instance. It only acts when isAttend is true
        // and attendDate is non-empty, then parses the date part the same way initDefaultValues
        // does.
        String attendDate = intent.getStringExtra("attendDate");
        boolean isAttend = intent.getBooleanExtra("isAttend", false);
        if (isAttend) {
            if (attendDate == null || "".equals(attendDate)) {
                return;
            }

            String[] temp = attendDate.split(" ");
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(temp[0]);
                long dateTime = date.getTime();
                rawCalendarView.showMonth(dateTime, true);
                CalendarDay calendarDay = CalendarDay.fromMillis(dateTime);
                onDaySelected(calendarDay);
            } catch (ParseException e) {
            }
        }
    }

    @Override
    public void onDaySelected(CalendarDay day) {
        // Calendar months are zero-based, hence the minus one. The hour and minute stay those of
        // the current time, so dateTime is later than midnight of the chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(day.getYear(), day.getMonth() - 1, day.getDayOfMonth());
        long dateTime = calendar.getTimeInMillis();
        // Refreshed on every selection, including future days that are not queried.
        selectedDay = dateFormat.format(dateTime);
        Calendar calendar2 = Calendar.getInstance();
        try {
            long todayTime = System.currentTimeMillis();
            // Only past days, or today, are queried
            if (dateFormat.parse(dateFormat.format(todayTime)).getTime() > dateTime) {
                findIndex(selectedDay);
            } else {
                int today = calendar2.get(Calendar.DAY_OF_MONTH);
                // The full date is compared with today's date.
                if (selectedDay.equals(dateFormat.format(todayTime))) {
                    findIndex(selectedDay);
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed, and no query is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before querying, so each return from a record action triggers exactly one
            // refresh.
            needRefresh = false;
            findIndex(selectedDay);
        }
    }

    @Override
    public void handleBackPress() {
        // The back handler closes the screen without any other state change.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isOn) {
    }

    @Override
    public void onNetworkChanged(int i, boolean b) {
        super.onNetworkChanged(i, b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone row opens the dialer with the number pre-filled through ACTION_DIAL, which
            // does not place the call itself. The message row only shows an unavailable toast.
            case R.id.ll_phone:
                if ("0".equals(account)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_phone_number_available));
                } else {
                    Uri data = Uri.parse("tel:" + account);
                    Intent intent = new Intent(Intent.ACTION_DIAL, data);
                    startActivity(intent);
                }
                break;
            case R.id.ll_send_message:
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_current_function_is_no_longer_available));
                break;
        }
    }

    /**
     * Opens the leave detail by its process number, with template type 2, request code 2107 and
     * screen type 2. Unlike the record actions, it does not raise needRefresh, so returning does
     * not re-query the day.
     */
    private void openVacationDetail(String ticketData) {
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.vacation_detail));
        bean.setProcessOdd(ticketData);
        bean.setTemplateType(2);
        bean.setRequestCode("2107");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Works like openVacationDetail but for a business trip, with its own task name and request
     * code 2200. It also leaves needRefresh unchanged.
     */
    private void openEvectionDetail(String ticketData) {
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.evection_detail));
        bean.setProcessOdd(ticketData);
        bean.setTemplateType(2);
        bean.setRequestCode("2200");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }
}
