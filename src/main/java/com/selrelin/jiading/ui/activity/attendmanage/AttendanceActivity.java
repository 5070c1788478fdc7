/*
 * Runs a daily attendance punch screen. It loads the user's attendance groups, fetches the rule
 * for the chosen group, matches GPS fixes against the rule's places, builds the list of punch
 * slots and submits punch records. Control runs loadGroupList → onDataSuccess (group list) →
 * showGroup → loadRule → onDataSuccess (rule) → applyRule → onCheckAll, and a scheduled runnable
 * re-enters that chain at the next rule time. The shared punchRecord is filled in stages from the
 * tapped slot, the latest place match and the rule config before submitRecord sends it. The face
 * and outside-work screens report back through onNewIntent, which completes the record.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceGroupBean;
import com.selrelin.jiading.model.attendmanage.AttendanceRecord;
import com.selrelin.jiading.model.attendmanage.AttendanceRule;
import com.selrelin.jiading.model.attendmanage.AttendanceRuleItem;
import com.selrelin.jiading.model.attendmanage.EvectionInfo;
import com.selrelin.jiading.model.attendmanage.MatchResult;
import com.selrelin.jiading.model.attendmanage.OtherRule;
import com.selrelin.jiading.model.attendmanage.PeriodItem;
import com.selrelin.jiading.model.attendmanage.PlaceItem;
import com.selrelin.jiading.model.attendmanage.VacateInfo;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.adapter.attendance.AttendanceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideHelper;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.AttendanceUpdatePopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields shared by the callbacks are created in initData. initEvent registers listeners on
 * adapter and gpsListener, so it depends on initData having already run.
 */
public class AttendanceActivity extends BaseActivity {
    private TitleBarView titleBar;
    private AppCompatImageView headImage;
    private AppCompatTextView nameText, roleNameText, deptNameText, dateText, groupText,
            seeRuleButton, selectGroupButton, ruleText, ruleStatusText, typeInfoText, typeInfoLabel, tipText,
            moreButton,
            emptyTipText;
    private WrapContentRecyclerView recyclerView;
    private PickerDialog groupPicker;

    /**
     * The same list instance is handed to the adapter. applyRule clears and refills it rather than
     * replacing it, so the adapter always sees the current slots.
     */
    private List<AttendanceRuleItem> ruleItems;
    private AttendanceAdapter adapter;
    /**
     * One record is reused for every punch. Fields set by an earlier punch stay until something
     * overwrites them, so each punch path must set every field it relies on.
     */
    private AttendanceRecord punchRecord;
    /**
     * Non-null only while the update popup is open. applyMatchResult pushes each new place match
     * into it during that time.
     */
    private AttendanceUpdatePopup mapController;

    private List<AttendanceGroupBean> groupList;
    /**
     * The group whose rule is shown. onUncheckAll and onResume pass it straight to loadRule, which
     * dereferences it.
     */
    private AttendanceGroupBean defaultGroup;
    /**
     * Stays null until a rule response passes validation. A rule that fails validation leaves the
     * previous value in place.
     */
    private AttendanceRule attendanceRule;

    private Handler uiHandler;
    /**
     * Posted on uiHandler for the time computed from the rule's slot times, so the screen
     * refreshes when a slot boundary is reached.
     */
    private Runnable refreshRunnable;
    private UserInfo.OnGpsChangeListener gpsListener;
    /**
     * The latest place match. onNewIntent uses its fields as defaults, so it must be set before an
     * outside punch returns.
     */
    private MatchResult matchResult;
    /**
     * Set when a new uncheck application is started, so onResume reloads the rule after the user
     * comes back. Cleared when an existing application is only viewed.
     */
    private boolean pendingReturn = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ruleItems = new ArrayList<>();
        // Bound to the main looper so scheduled refreshes run on the UI thread. postAtTime on it
        // takes SystemClock.uptimeMillis-based times.
        uiHandler = new Handler(Looper.getMainLooper());
        adapter = new AttendanceAdapter(this, ruleItems, uiHandler);
        punchRecord = new AttendanceRecord();
        refreshRunnable = this::onUncheckAll;
        // Re-matches each continuous fix against the rule's places and ignores fixes that arrive
        // before a rule exists. Once a fix is inside a place, the listener unregisters itself and
        // GPS returns to normal status, which stops continuous locating.
        gpsListener = (data) -> {
            if (attendanceRule != null) {
                matchResult = matchPlace(attendanceRule.getPlaceList(), data);
                if (matchResult.result) {
                    UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
                    GpsServiceManager.enterGpsNormalStatus();
                }
                applyMatchResult(matchResult);
                adapter.setMatchResult(matchResult);
                adapter.notifyDataSetChanged();
            }
            return false;
        };
    }

    /**
     * Runs when the scheduled refresh fires. It formats the server date the same way as the date
     * label. If the text differs, the day has rolled over (for example, the screen stayed open
     * past midnight), so the label is updated and the group list is reloaded. Otherwise only the
     * current group's rule is reloaded, and that reload schedules the next refresh.
     */
    private void onUncheckAll() {
        if (!dateText.getText().toString().equals(DateUtils.format2(AppConfig.getServerDate(), ToolUtils.getStringRes(getBaseContext(), R.string.format_y_m_d)))) {
            dateText.setText(DateUtils.format2(AppConfig.getServerDate(), ToolUtils.getStringRes(getBaseContext(), R.string.format_y_m_d)));
            loadGroupList();
        } else {
            loadRule(defaultGroup);
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        headImage = findViewById(R.id.iv_head_img);
        nameText = findViewById(R.id.tv_name);
        roleNameText = findViewById(R.id.tv_role_name);
        deptNameText = findViewById(R.id.tv_dept_name);
        dateText = findViewById(R.id.tv_date);
        groupText = findViewById(R.id.tv_attendance_group);
        seeRuleButton = findViewById(R.id.btn_see_rule);
        selectGroupButton = findViewById(R.id.btn_select_attendance_group);
        ruleText = findViewById(R.id.tv_attendance_rule);
        ruleStatusText = findViewById(R.id.tv_attendance_rule_status);
        typeInfoText = findViewById(R.id.tv_attendance_type_info);
        typeInfoLabel = findViewById(R.id.lb_attendance_type_info);
        tipText = findViewById(R.id.tv_attendance_tip);
        moreButton = findViewById(R.id.btn_more);
        recyclerView = findViewById(R.id.rv_list);
        emptyTipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {
            }

            @Override
            public void onIconClick() {
                // The record screen is opened with the monthly-statistics flag set to true, using
                // the string resource as the map key.
                Map<String, Object> map = new HashMap<>();
                map.put(ToolUtils.getStringRes(getBaseContext(), R.string.has_month_statistics), true);
                ToolUtils.openActivityNewTask(AttendanceActivity.this, ClockNewInRecordActivity.class, map);
            }

            @Override
            public void onReturnClick() {
                AttendanceActivity.this.finish();
            }
        });
        selectGroupButton.setOnClickListener(this::showGroupPicker);
        seeRuleButton.setOnClickListener(this::showRule);
        moreButton.setOnClickListener(this::onMoreClick);
        // Every slot action first copies the tapped slot's identity into the shared punchRecord,
        // so the record describes the slot being punched.
        adapter.setOnItemClickListener(new AttendanceAdapter.OnItemClickListener() {
            @Override
            public void onPunchClick(int pos, int state) {
                // Only the slot identity is copied here. Location, address and the out-of-place
                // flag come from the last applyMatchResult call.
                AttendanceRuleItem item = ruleItems.get(pos);
                punchRecord.setCheckIn(item.isCheckIn());
                punchRecord.setCheckTime(item.getStandardTime());
                punchRecord.setRuleId(item.getRuleId());
                punchRecord.setScheduleId(item.getScheduleId());
                // On a leave day the punch is refused with a toast. Otherwise the business-trip
                // flag is copied into the record, and startPunch uses it to route to the outside
                // screen.
                if (attendanceRule.getOtherRule() != null) {
                    if (attendanceRule.getOtherRule().isVacate()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.check_exit_rule));
                        return;
                    }
                    punchRecord.setEvection(attendanceRule.getOtherRule().isEvection());
                    punchRecord.setVacate(attendanceRule.getOtherRule().isVacate());
                }
                // isOutPlace was set from the most recent match, so a fix outside every place
                // sends the punch down the outside-work path.
                startPunch(punchRecord.isOutPlace()); /* 打卡 */
            }

            // Prepares the record the same way as onPunchClick, then shows a popup built from the
            // current rule and match. While mapController is set, later matches reach the popup
            // through applyMatchResult.
            @Override
            public void onUpdateClick(int pos, int state) {
                AttendanceRuleItem item = ruleItems.get(pos);
                punchRecord.setCheckIn(item.isCheckIn());
                punchRecord.setCheckTime(item.getStandardTime());
                punchRecord.setRuleId(item.getRuleId());
                punchRecord.setScheduleId(item.getScheduleId());
                if (attendanceRule.getOtherRule() != null) {
                    if (attendanceRule.getOtherRule().isVacate()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.check_exit_rule));
                        return;
                    }
                    punchRecord.setEvection(attendanceRule.getOtherRule().isEvection());
                    punchRecord.setVacate(attendanceRule.getOtherRule().isVacate());
                }
                mapController = new AttendanceUpdatePopup(AttendanceActivity.this, attendanceRule, matchResult);
                mapController.setOnReadyListener(this::resetUpdatePopup);
                mapController.show();
            }

            // Dismisses the popup and clears mapController so later matches are no longer pushed
            // to it, then starts the punch with the out-of-place flag as it stands at that moment.
            private void resetUpdatePopup() {
                mapController.dismiss();
                mapController = null;
                startPunch(punchRecord.isOutPlace());
            }

            @Override
            public void onRepairClick(int pos, int state) {
                AttendanceRuleItem item = ruleItems.get(pos);
                AttendanceRecord recordItem = item.getPunchDetail();
                // When the slot already has a punch detail with apply status 0, -1 or 1, the
                // existing application is opened by its process number for viewing. Nothing
                // changes, so no reload is queued on return.
                if (recordItem != null && (recordItem.getApplyStatus() == 0 || recordItem.getApplyStatus() == -1 || recordItem.getApplyStatus() == 1)) {
                    pendingReturn = false;
                    Intent intent = new Intent(AttendanceActivity.this, AttendanceConfigurationActivity.class);
                    UnDoBean bean = new UnDoBean();
                    bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.uncheck_apply));
                    bean.setProcessOdd(recordItem.getProcessOdd());
                    bean.setTemplateType(2);
                    bean.setRequestCode("2206");
                    intent.putExtra(ToolUtils.getStringRes(getBaseContext(), R.string.bean), bean);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    // Otherwise a new uncheck application is prefilled with the config, schedule
                    // and rule ids and a check-in flag of "1" or "0". The apply time is today's
                    // date, a space, the standard time and ":00"; for example, standard time 09:00
                    // ends in " 09:00:00". pendingReturn makes onResume reload the rule
                    // afterwards.
                    pendingReturn = true;
                    Intent intent = new Intent(AttendanceActivity.this, AttendanceConfigurationActivity.class);
                    UnDoBean bean = new UnDoBean();
                    bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.uncheck_apply));
                    bean.setConfigId(Integer.toString(attendanceRule.getConfigId()));
                    bean.setScheduleId(Integer.toString(item.getScheduleId()));
                    bean.setRuleId(Integer.toString(item.getRuleId()));
                    bean.setCheckin(item.isCheckIn() ? "1" : "0");
                    bean.setApplyCheckTime(DateUtils.getTodayDate() + " " + item.getStandardTime() + ":00");
                    bean.setRequestCode("2201");
                    // A slot with no punch detail is sent with check status "11". Otherwise the
                    // detail's own status is sent as a string.
                    if (item.getPunchDetail() == null) {
                        bean.setCheckStatus("11");
                    } else {
                        bean.setCheckStatus(Integer.toString(item.getPunchDetail().getCheckStatus()));
                    }
                    intent.putExtra(ToolUtils.getStringRes(getBaseContext(), R.string.bean), bean);
                    intent.putExtra("type", 6);
                    startActivity(intent);
                }
            }

            @Override
            public void onReLocateClick() {
                // Requests a single fix. If the GPS service instance is absent or refuses the
                // request, a toast is shown and no listener is registered.
                if (GpsServiceManager.getInstance() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(AttendanceActivity.this, R.string.remote_server_not_running));
                    return;
                }
                if (!GpsServiceManager.getInstance().requestGpsLocation(1)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(AttendanceActivity.this, R.string.remote_server_not_running));
                    return;
                }
                // The one-shot result is handled the same way as the continuous gpsListener,
                // including stopping continuous locating once the fix falls inside a place.
                GpsServiceManager.getInstance().setOnOnceGpsChangeListener(new GpsServiceManager.OnceGpsListener() {
                    @Override
                    public void onGpsData(GpsData data) {
                        if (attendanceRule != null) {
                            matchResult = matchPlace(attendanceRule.getPlaceList(), data);
                            if (matchResult.result) {
                                UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
                                GpsServiceManager.enterGpsNormalStatus();
                            }
                            applyMatchResult(matchResult);
                            adapter.setMatchResult(matchResult);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onGpsError(String err) {
                        // The error text from the GPS service is shown unchanged.
                        ToastHelper.showToast(err);
                    }
                });
            }

            @Override
            public void onAttendanceRectClick() {
                // The rule travels to the place screen as its toString form under "checkInRule",
                // the same key showRule uses.
                Intent intent = new Intent(AttendanceActivity.this, AttendancePlaceActivity.class);
                intent.putExtra("checkInRule", attendanceRule.toString());
                startActivity(intent);
            }
        });
        // Starts continuous locating. onDestroy undoes both steps by returning GPS to normal
        // status and removing this listener.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener); /* 初始化定位 */
        GpsServiceManager.enterGpsWorkStatus();
    }

    /**
     * Refuses to open while no group list has been stored. The dialog is created once, on first
     * use, and its items are set only at that time.
     */
    private void showGroupPicker(View view) {
        if (groupList == null || groupList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_are_not_in_check));
            return;
        }
        if (groupPicker == null) {
            groupPicker = new PickerDialog<>(AttendanceActivity.this);
            groupPicker.setObjectItems(groupList);
            groupPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<AttendanceGroupBean>() {
                @Override
                public void onConfirm(PickerDialog dialog, AttendanceGroupBean obj) {
                    groupPicker.dismiss();
                    // Switching is allowed unless some slot has a punch detail. A detail with
                    // check type 10, check status 11 and no reissue does not block the switch; any
                    // other detail does. With no rule loaded, switching is always allowed.
                    boolean flag = true; //可以切换
                    if (attendanceRule != null) {
                        for (AttendanceRuleItem item : ruleItems) {
                            if (item.getPunchDetail() == null) {
                                continue;
                            }
                            AttendanceRecord recordItem = item.getPunchDetail();
                            if (recordItem.getCheckType() == 10 && recordItem.getCheckStatus() == 11 && !recordItem.isReissueCard()) {
                                continue;
                            }
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        // Sends the update request only. The chosen group becomes defaultGroup
                        // when the response arrives.
                        updateDefaultGroup(obj);
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.has_check_record_can_not_change_group));
                    }
                }

                @Override
                public void onCancel(PickerDialog dialog) {
                    groupPicker.dismiss();
                }
            });
        }
        groupPicker.show();
        // Preselects the current group by its config name, after show() has been called.
        if (defaultGroup != null) {
            groupPicker.selectItem(defaultGroup.getConfigName());
        }
    }

    /**
     * Opens the rule screen with the rule serialised by toString. Without a loaded rule, only a
     * toast is shown.
     */
    private void showRule(View view) {
        if (attendanceRule == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.check_rule_not_def));
            return;
        }
        Intent intent = new Intent(AttendanceActivity.this, ClockRuleActivity.class);
        intent.putExtra("checkInRule", attendanceRule.toString());
        startActivity(intent);
    }

    /**
     * Opens leave details when a leave exists, and trip details only when there is no leave.
     * Nothing happens without a rule or its other-rule block.
     */
    private void onMoreClick(View view) {
        if (attendanceRule == null) {
            return;
        }
        if (attendanceRule.getOtherRule() == null) {
            return;
        }
        if (attendanceRule.getOtherRule().isVacate()) {
            openVacateDetail(attendanceRule.getOtherRule().getVacateProcessOdd());
        } else if (attendanceRule.getOtherRule().isEvection()) {
            openEvectionDetail(attendanceRule.getOtherRule().getEvectionProcessOdd());
        }
    }

    @Override
    protected void initDefaultValues() {
        // Fills the header from the user singleton, wires the list to the adapter, loads the
        // avatar, then starts the group → rule loading chain.
        dateText.setText(DateUtils.format2(AppConfig.getServerDate(), ToolUtils.getStringRes(getBaseContext(), R.string.format_y_m_d)));
        nameText.setText(UserInfo.getInstance().getRealName());
        roleNameText.setText(UserInfo.getInstance().getSelectRole().getRoleName());
        deptNameText.setText(String.format("%s/%s", UserInfo.getInstance().getDeptName(), UserInfo.getInstance().getCompanyName()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        GlideHelper.loadCertificate(this, UserInfo.getInstance().getHeadImg(), headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
        loadGroupList();
    }

    /**
     * The face and outside-work screens return to this activity through onNewIntent. A face result
     * stores the check status and image URL, then submits. An outside result completes the
     * location and type, then runs the face step or submits.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean facePunch = intent.getBooleanExtra("faceDetected", false);
        boolean outsidePunch = intent.getBooleanExtra("outsideAttendance", false);
        if (facePunch) {
            boolean code = intent.getBooleanExtra("faceStatus", false);
            String url = intent.getStringExtra("faceImageUrl");
            punchRecord.setFaceCheck(code);
            punchRecord.setCheckImg(url);
            submitRecord(punchRecord);
        }
        if (outsidePunch) {
            // When the caller sends no isOutside, lat, lng or poiId extra, the values fall back to
            // the last place match. This is why matchResult must already be set here.
            boolean outPlace = intent.getBooleanExtra("isOutside", !matchResult.result);
            // Recomputes the check type. A business trip gives 5, any other out-of-place punch
            // gives 2, and an in-place punch gives 1, matching startPunch.
            if (punchRecord.isEvection() || outPlace) {
                if (punchRecord.isEvection()) {
                    punchRecord.setCheckType(5); //出差
                } else {
                    punchRecord.setCheckType(2); //外勤
                }
            } else {
                punchRecord.setCheckType(1); // 正常
            }

            punchRecord.setCheckLat(intent.getDoubleExtra("lat", matchResult.lat));
            punchRecord.setCheckLng(intent.getDoubleExtra("lng", matchResult.lng));
            punchRecord.setPoiId(intent.getIntExtra("poiId", matchResult.poiId));
            punchRecord.setOutsideRemark(intent.getStringExtra("strRemark"));
            // With face check enabled, the face screen returns with faceDetected, which reaches
            // the first branch above and submits from there.
            if (attendanceRule.isEnableFaceCheck()) {
                ToolUtils.openActivity(this, AttendanceFaceActivity.class);
            } else {
                punchRecord.setFaceCheck(false);
                punchRecord.setCheckImg("");
                submitRecord(punchRecord);
            }
        }
    }

    /**
     * Network state changes are not acted on by this screen.
     */
    @Override
    public void handleNetworkChange(int status, boolean isConnected) {
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    /**
     * Reloads the rule only after a new uncheck application was opened, so its status shows on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReturn) {
            pendingReturn = false;
            loadRule(defaultGroup);
        }
    }

    /**
     * Removes every pending callback, including the scheduled refresh. The handler is then set to
     * null so a late rule response skips scheduling. GPS is put back into normal status and the
     * continuous listener is removed.
     */
    @Override
    protected void onDestroy() {/* 释放handler*/
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        GpsServiceManager.enterGpsNormalStatus();
        super.onDestroy();

        if (UserInfo.getInstance() != null) {
            UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sim) {
        // Each response is routed by comparing the request's action with the URLManager entries.
        if (http.getAction() == URLManager.Get_Attendance_Group_List.action) {
            List<AttendanceGroupBean> items = JsonFormat.decodeArrayData(sim.getData(), AttendanceGroupBean.class);/*所有考勤组*/
            // A decode failure (null) and an empty list get separate toasts. Neither case changes
            // groupList or defaultGroup.
            if (items == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_attendance_list_error));
                return;
            }
            if (items.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_set_attendance_group));
                return;
            }
            // A single group whose configId equals the R.string.zero resource string means there
            // is nothing to punch. The rule buttons and list are hidden and the empty tip is
            // shown.
            if (items.size() == 1 && ToolUtils.getStringRes(getBaseContext(), R.string.zero).equals(items.get(0).configId)) {
                seeRuleButton.setVisibility(View.GONE); /* 无需打卡  */
                selectGroupButton.setVisibility(View.GONE);
                ruleText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.one_day_attendance_zero));
                groupText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance));
                recyclerView.setVisibility(View.GONE);
                emptyTipText.setVisibility(View.VISIBLE);
                return;
            }
            groupList = items;
            groupText.setVisibility(View.VISIBLE);
            seeRuleButton.setVisibility(View.VISIBLE);
            // One group needs no selector. With several groups, the first one flagged as default
            // is used, else the first item. defaultGroup is not cleared beforehand, so on a reload
            // where no group is flagged, the group chosen earlier stays.
            if (items.size() == 1) {
                selectGroupButton.setVisibility(View.GONE);
                defaultGroup = items.get(0);
            } else {
                selectGroupButton.setVisibility(View.VISIBLE);
                /* 多个选项，取默认项  */
                for (AttendanceGroupBean bean : items) {
                    if (bean.isDefaultConfig()) {
                        defaultGroup = bean;
                        break;
                    }
                }
                if (defaultGroup == null) {
                    defaultGroup = items.get(0);
                }
            }
            showGroup(defaultGroup);
        } else if (http.getAction() == URLManager.Update_Attendance_Group.action) {
            // The group sent with the update request comes back as the request tag and becomes the
            // default.
            defaultGroup = (AttendanceGroupBean) http.getTag();
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.update_default_attendance_success));
            showGroup(defaultGroup);
        } else if (http.getAction() == URLManager.Get_Attendance_Rule.action) {
            // A rule is rejected if it is missing, has no places or has no shifts. A rejected rule
            // leaves the previous rule and slots untouched.
            AttendanceRule rule = (AttendanceRule) JsonFormat.decodeData(sim.getData(), AttendanceRule.class); /*组内规则+规则数据 */
            if (rule == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_attendance_error));
                return;
            }
            if (rule.getPlaceList() == null || rule.getPlaceList().size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_set_attendance_place));
                return;
            }
            if (rule.getShiftList() == null || rule.getShiftList().size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_set_attendance_rule));
                return;
            }
            // Copies the rule's face-check flag onto every slot that already has a punch detail.
            for (AttendanceRuleItem itemBean : rule.getShiftList()) { // 人脸识别
                if (itemBean.getPunchDetail() != null) {
                    itemBean.getPunchDetail().setNeedFaceCheck(rule.isEnableFaceCheck());
                }
            }
            // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 gives Monday=1
            // through Saturday=6 and Sunday=0, which becomes 7 below. The device clock is used
            // here, not the server offset.
            int dayRank = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
            if (dayRank == 0) {
                dayRank = 7; // 周日为7
            }
            // The first period entry with today's rank decides the day. If no entry matches, the
            // day counts as a workday.
            boolean restDay = false; //默认是工作日
            for (PeriodItem item : rule.getPeriodList()) {
                if (item.getDayRank() == dayRank) {
                    if (!item.isOnJob()) {
                        restDay = true; //休息日
                    }
                    break;
                }
            }
            rule.setRestDay(restDay);
            attendanceRule = rule;
            // Only a system time with the same 19-character shape as "2000-01-01 09:00:00" updates
            // the offset. The offset is server minus device time; a server at 10:00:05 and a
            // device at 10:00:00 give +5000 ms.
            if (!TextUtils.isEmpty(attendanceRule.getSystemTime()) && attendanceRule.getSystemTime().length() == 19) {
                Date dt = DateUtils.parseDateTime(attendanceRule.getSystemTime());
                AppConfig.serverTimeOffset = dt.getTime() - System.currentTimeMillis(); /* 服务器时间*/
            }
            // applyRule may replace the shift list with a synthetic rest-day pair, and the loop
            // below then schedules from those two entries.
            applyRule(rule);
            // Read after the offset update. This value is the "now" that pickEarlier compares
            // against.
            long today = AppConfig.getServerDate().getTime();
            // Starts from 23:59 today plus one minute, which is midnight. Each enabled slot's
            // begin, end and standard times that are still ahead can pull the refresh earlier, and
            // check-out times are shifted by one more minute. For example, at 08:30 a check-in
            // slot 08:00/09:30/09:00 skips 08:00, then 09:30 and 09:00 give 09:00.
            long refreshAt_t = findIndex("23:59") + 60 * 1000; /* 默认延迟一分钟,刷新  */
            for (AttendanceRuleItem item : rule.getShiftList()) {
                if (!item.isEnable()) { // 未启用的时段不参与
                    continue;
                }
                if (item.isCheckIn()) { // 按照签到时间
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getBeginTime()), today);
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getEndTime()), today);
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getStandardTime()), today);
                } else { // 签退时间
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getBeginTime()) + 60 * 1000, today);
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getEndTime()) + 60 * 1000, today);
                    refreshAt_t = pickEarlier(refreshAt_t, findIndex(item.getStandardTime()) + 60 * 1000, today);
                }
            }
            // Earlier posts are removed so only one refresh is pending. The skip when the handler
            // is null covers responses that arrive after onDestroy.
            if (uiHandler != null && refreshRunnable != null) {
                uiHandler.removeCallbacks(refreshRunnable);
                // Converts the server-based target to a delay on the device clock, then to the
                // uptime base that postAtTime needs. For a target of 09:00:00, an offset of +5 s
                // and a device time of 08:59:50, the delay is 5 s.
                long uptimeMillis = refreshAt_t - AppConfig.serverTimeOffset - System.currentTimeMillis();
                long refreshUptimeMills_t = SystemClock.uptimeMillis() + uptimeMillis;
                uiHandler.postAtTime(refreshRunnable, refreshUptimeMills_t);
                /* 设置定时刷新界面  */
            }
        } else if (http.getAction() == URLManager.Update_Attendance_Record.action) {
            // Reloads the rule after a successful punch so the slots show the new punch details.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.clock_in_success));
            showGroup(defaultGroup);
        }
    }

    //获取今天该时刻的时间戳
    private long findIndex(String time) {//配置时间
        String strTime = TextUtils.isEmpty(time) ? "23:59" : time;
        String correReg = "[012][0-9]:[0-5][0-9]"; // 时间格式：01:22
        String correFormatTime = NumberUtils.matches(correReg, strTime) ? strTime : "23:59";//不写默认是这个
        String dateTime = DateUtils.getTodayDate() + " " + correFormatTime + ":00";
        Date d = DateUtils.parseDateTime(dateTime);
        return d.getTime();
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sim) {
        // Both branches show the server message for the failed request.
        if (http.getAction() == URLManager.Update_Attendance_Record.action) {
            ToastHelper.showToast(sim.getMessage());
        } else {
            ToastHelper.showToast(sim.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after every request, so each showDefaultLoading call ends here whatever the
        // outcome.
        dismissLoading();
    }

    /**
     * Shows the loading indicator and starts the chain. The group list response picks a group and
     * then requests its rule.
     */
    private void loadGroupList() {
        showDefaultLoading();
        sendRequest(URLManager.Get_Attendance_Group_List, ToolUtils.newJsonObject());
    }

    /**
     * The chosen group is attached as the request's extra object, so the response handler knows
     * which group to store.
     */
    private void updateDefaultGroup(AttendanceGroupBean bean) {
        Map<String, Object> param = new HashMap<>(10);
        param.put("configId", bean.getConfigId());
        sendRequestWithWhatExtra(URLManager.Update_Attendance_Group.action, URLManager.Update_Attendance_Group, param, bean);
    }

    /**
     * Dereferences bean, so callers must pass a loaded group.
     */
    private void loadRule(AttendanceGroupBean bean) {
        Map<String, Object> param = new HashMap<>(10);
        param.put("configId", bean.getConfigId());
        sendRequest(URLManager.Get_Attendance_Rule, param);
    }

    private void showGroup(AttendanceGroupBean bean) {
        groupText.setText(bean.getConfigName());
        loadRule(bean);
    }

    /**
     * Matches the stored GPS fix first and pushes the result into the record and any open popup.
     * It then copies the config id and face-check flag into the record, builds the rule text and
     * rebuilds the slot list. matchPlace reads the fix's coordinates, so UserInfo must already
     * hold GPS data.
     */
    private void applyRule(AttendanceRule rule) {
        matchResult = matchPlace(rule.getPlaceList(), UserInfo.getInstance().getGpsData());
        applyMatchResult(matchResult);
        applyConfig(rule);
        adapter.setMatchResult(matchResult);

        if (!rule.isRestDay()) { //上班
            List<AttendanceRuleItem> l = rule.getShiftList();
            // The interval count is the shift count divided by two with integer division; four
            // shifts give 2 and three give 1. Check-in times end in "-" and check-out times in
            // ",". For 09:00 in, 12:00 out, 13:00 in, 18:00 out, the times read
            // "09:00-12:00,13:00-18:00" once the trailing comma is removed.
            String dispRule = ToolUtils.getStringRes(getBaseContext(), R.string.one_day) + (l.size() / 2) + ToolUtils.getStringRes(getBaseContext(), R.string.number_of_time_spacing);
            for (AttendanceRuleItem r : l) {
                if (r.isCheckIn()) {
                    dispRule += r.getStandardTime() + "-";
                } else {
                    dispRule += r.getStandardTime() + ",";
                }
            }
            dispRule = NumberUtils.removeTrailing(dispRule, ",");
            ruleText.setText(dispRule); //00:00-23:59,
        } else { //休息
            ruleText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.vacation)); //休息
            // A rest day is replaced by a check-in at 00:00 and a check-out at 23:59 spanning the
            // whole day. The check-in takes the first shift's rule id and punch detail. The
            // check-out takes the second shift's only when at least two shifts exist. The earlier
            // validation guarantees the first shift exists.
            List<AttendanceRuleItem> ladd = new ArrayList<>();
            int ruleId = rule.getShiftList().get(0).getRuleId();
            AttendanceRuleItem addr = new AttendanceRuleItem();
            addr.setStandardTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_00));
            addr.setBeginTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_00));
            addr.setEndTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_23_59));
            addr.setCheckIn(true);
            addr.setEnableOutside(rule.isEnableOutside());
            addr.setEnable(true);
            addr.setScheduleId(rule.getScheduleId());
            addr.setRuleId(ruleId);
            addr.setRestDay(rule.isRestDay());
            addr.setPunchDetail(rule.getShiftList().get(0).getPunchDetail());
            ladd.add(addr);
            AttendanceRuleItem addc = new AttendanceRuleItem();
            addc.setStandardTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_23_59));
            addc.setBeginTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_00));
            addc.setEndTime(ToolUtils.getStringRes(getBaseContext(), R.string.time_23_59));
            addc.setCheckIn(false);
            addc.setEnableOutside(rule.isEnableOutside());
            addc.setEnable(true);
            addc.setScheduleId(rule.getScheduleId());
            addc.setRestDay(rule.isRestDay());
            if (rule.getShiftList().size() >= 2) {
                addc.setRuleId(rule.getShiftList().get(1).getRuleId());
                addc.setPunchDetail(rule.getShiftList().get(1).getPunchDetail());
            }
            ladd.add(addc);
            // ladd is a separate list, so clearing the old shift list before swapping it in does
            // not touch the new entries.
            rule.getShiftList().clear();
            rule.setShiftList(ladd);
            // Turning off both time checks makes onCheckAll compare against end and begin times
            // instead of late or early-leave thresholds.
            rule.setCheckCheckinTime(false); //休息日不判断签到签退时间
            rule.setCheckCheckoutTime(false);
        }
        // A leave shows its status and details, hides the list and returns early. ruleItems keeps
        // its earlier contents and onCheckAll is not run.
        if (rule.getOtherRule() != null && rule.getOtherRule().isVacate()) {
            ruleStatusText.setVisibility(View.VISIBLE);
            typeInfoLabel.setVisibility(View.VISIBLE);
            typeInfoText.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            ruleStatusText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.ask_for_leave));
            VacateInfo info = rule.getOtherRule().getVacateInfo(); // 请假
            if (info == null) {
                typeInfoLabel.setText(ToolUtils.getStringRes(getBaseContext(), R.string.ask_for_leave_2));
                typeInfoText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
            } else {
                typeInfoLabel.setText(info.getVacateType() + ToolUtils.getStringRes(getBaseContext(), R.string.colon_chinese));
                typeInfoText.setText(info.getVacateDateTime() + " (" + info.getVacateDuration() + ")");
            }
            recyclerView.setVisibility(View.GONE);
            emptyTipText.setVisibility(View.VISIBLE); // 不再显示卡片
            return;
        } else if (rule.getOtherRule() != null && rule.getOtherRule().isEvection()) {
            ruleStatusText.setVisibility(View.VISIBLE);
            typeInfoLabel.setVisibility(View.VISIBLE);
            typeInfoText.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);

            ruleStatusText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.evection_1));
            typeInfoLabel.setText(ToolUtils.getStringRes(getBaseContext(), R.string.evection_colon_chinese));
            EvectionInfo info = rule.getOtherRule().getEvectionInfo();
            if (info == null) {
                typeInfoText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
            } else {
                typeInfoText.setText(info.getEvectionDateTime() + " (" + info.getEvectionDuration() + ")");
            }
        } else {
            ruleStatusText.setVisibility(View.GONE);
            typeInfoLabel.setVisibility(View.GONE);
            typeInfoText.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyTipText.setVisibility(View.GONE);
        // Refills the list the adapter holds rather than assigning a new one.
        ruleItems.clear();
        ruleItems.addAll(rule.getShiftList());
        onCheckAll(); // 显示 所有时段
    }

    /**
     * Recomputes each slot's comparison times, chooses which slots to show, marks the first and
     * last enabled slots, copies the trip flag, then redraws the list.
     */
    private void onCheckAll() {
        DateUtils.format2(AppConfig.getServerDate(), "HH:mm");
        // 主要是更新比较时间和显示
        for (int i = 0; i < ruleItems.size(); i++) {
            AttendanceRuleItem item = ruleItems.get(i);
            item.setEnableOutside(attendanceRule.isEnableOutside());
            if (item.isCheckIn()) {
                if (attendanceRule.isCheckCheckinTime()) { // 签到时间
                    int lateTime = 0; //判断是否迟到 迟到时间
                    // Only the first slot (index 0) gets the late-arrival allowance. It is the
                    // other-rule hour value times 60, rounded; 1.5 hours gives 90 minutes.
                    if (i == 0 && attendanceRule.isEnableLate() && attendanceRule.getOtherRule() != null && attendanceRule.getOtherRule().getBeLateHour() >= 0) {
                        //小时
                        lateTime = Math.round(attendanceRule.getOtherRule().getBeLateHour() * 60);
                    }
                    // If the allowed-late setting is on and the current value is not above it, the
                    // allowance replaces it, so the larger value wins. With 90 against an
                    // allowance of 10 the value stays 90; with 0 it becomes 10.
                    if (attendanceRule.isCheckinAllowLateMinute() && lateTime <= attendanceRule.getCheckinAllowLateMinute()) {
                        lateTime = attendanceRule.getCheckinAllowLateMinute(); // 比较时间基准
                    }
                    if (lateTime > 0) {
                        // A fixed date keeps the arithmetic to clock time only. An offset past
                        // midnight wraps, so 23:50 plus 20 minutes formats as "00:10".
                        Date dt = DateUtils.parseDateTime("2000-01-01 " + item.getStandardTime() + ":00");
                        dt.setTime(dt.getTime() + lateTime * 60 * 1000); //偏移
                        item.setCompareTime(DateUtils.format2(dt, "HH:mm")); // 基准时间
                    } else {
                        item.setCompareTime(item.getStandardTime()); // 基准时间
                    }
                    if (attendanceRule.isCheckinLateMinute()) { //判断严重迟到
                        Date dt = DateUtils.parseDateTime("2000-01-01 " + item.getStandardTime() + ":00");
                        dt.setTime(dt.getTime() + attendanceRule.getCheckinLateMinute() * 60 * 1000);
                        item.setWaringLateTime(DateUtils.format2(dt, "HH:mm"));
                    } else {
                        // "99:99" is stored when the serious-late check is off, instead of a
                        // computed time.
                        item.setWaringLateTime("99:99");
                    }
                    if (attendanceRule.isCheckinAbsenteeismMinute()) { //判断缺勤
                        Date dt = DateUtils.parseDateTime("2000-01-01 " + item.getStandardTime() + ":00");
                        dt.setTime(dt.getTime() + attendanceRule.getCheckinAbsenteeismMinute() * 60 * 1000);
                        item.setAbsenteeismTime(DateUtils.format2(dt, "HH:mm"));
                    } else {
                        item.setAbsenteeismTime("99:99");
                    }
                } else {
                    // Without the check-in time check, a check-in compares against the slot's end
                    // time. A check-out compares against the standard time when the early-leave
                    // check is on, and against the begin time otherwise.
                    item.setCompareTime(item.getEndTime());
                }
            } else {
                if (attendanceRule.isCheckCheckoutTime()) {
                    item.setCompareTime(item.getStandardTime());
                } else {
                    item.setCompareTime(item.getBeginTime());
                }
            }
        }

        // Only the first enabled slot that has no punch detail, or has a detail with status -1, is
        // shown. Later candidates are hidden.
        boolean shown = false; // 只显示第一个待打卡的时段
        for (AttendanceRuleItem item : ruleItems) {
            if (item.isEnable() && (item.getPunchDetail() == null || item.getPunchDetail().getCheckStatus() == -1)) {
                if (shown) {
                    item.setNeedShow(false);
                } else {
                    item.setNeedShow(true);
                    shown = true;
                }
            } else {
                item.setNeedShow(false);
            }
        }

        // 第一个启用的为首次，最后一个启用的为末次
        for (AttendanceRuleItem item : ruleItems) {
            // Both flags are reset first because the same item objects carry flags from the
            // previous pass.
            item.setFirstAttendance(false);
            item.setEndAttendance(false);
        }
        for (AttendanceRuleItem item : ruleItems) {
            if (item.isEnable()) {
                item.setFirstAttendance(true);
                break;
            }
        }
        for (int i = ruleItems.size() - 1; i >= 0; i--) {
            AttendanceRuleItem item = ruleItems.get(i);
            if (item.isEnable()) {
                item.setEndAttendance(true);
                break;
            }
        }
        // 没有待打卡的启用时段时，显示所有未打卡的时段
        if (!shown) {
            // When no enabled slot is waiting, every slot without a punch, or with status -1, is
            // shown, including disabled ones.
            for (AttendanceRuleItem item : ruleItems) {
                if (item.getPunchDetail() == null || item.getPunchDetail().getCheckStatus() == -1) {
                    item.setNeedShow(true);
                } else {
                    item.setNeedShow(false);
                }
            }
        }
        // 是否出差，每个item都要更新
        boolean isEvection = attendanceRule.getOtherRule() != null && attendanceRule.getOtherRule().isEvection();
        // Each item gets the same trip flag from the rule, or false when there is no other-rule
        // block.
        for (AttendanceRuleItem item : ruleItems) {
            item.setEvection(isEvection);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * A business trip or an out-of-place punch opens the outside screen with the rule string. That
     * screen returns through onNewIntent, where the check type is set again. An in-place punch
     * either opens the face screen or submits right away with an empty image and face check set to
     * false.
     */
    private void startPunch(boolean outPlace) { /* 打卡流程  */
        if (punchRecord.isEvection() || outPlace) {
            if (punchRecord.isEvection()) {
                punchRecord.setCheckType(5); //出差
            } else {
                punchRecord.setCheckType(2); //外勤
            }
            Intent intent = new Intent(AttendanceActivity.this, AttendanceOutsideActivity.class);
            // The outside screen is started with FLAG_ACTIVITY_NEW_TASK and
            // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("attendanceRule", attendanceRule.toString());
            startActivity(intent);
            return;
        } else {
            punchRecord.setCheckType(1); // 正常
        }
        // The need-face-check flag comes from the rule through applyConfig, set when the rule was
        // applied.
        if (punchRecord.isNeedFaceCheck()) {
            ToolUtils.openActivity(this, AttendanceFaceActivity.class); /* 人脸识别 */
        } else {/* 无需人脸   */
            punchRecord.setCheckImg("");
            punchRecord.setFaceCheck(false);
            submitRecord(punchRecord);
        }
    }

    /**
     * Sends the record's fields plus a snapshot of the current rule settings under
     * "punchRuleDetail". Leave and trip details are added only when the other-rule block and the
     * matching info object exist. On success, the response handler reloads the rule.
     */
    private void submitRecord(AttendanceRecord record) {
        showDefaultLoading();
        Map<String, Object> param = new HashMap<>(10);
        param.put("checkType", record.getCheckType());
        param.put("outsideRemark", record.getOutsideRemark());
        param.put("isFaceCheck", record.isFaceCheck());
        param.put("checkImg", record.getCheckImg());
        param.put("configId", record.getConfigId());
        param.put("scheduleId", record.getScheduleId());
        param.put("ruleId", record.getRuleId());
        param.put("checkIn", record.isCheckIn());
        param.put("checkLng", record.getCheckLng());
        param.put("checkLat", record.getCheckLat());
        param.put("poiId", record.getPoiId());
        // 当前规则详情
        Map<String, Object> attendanceParam = new HashMap<>(10);
        attendanceParam.put("isCheckLateReach", attendanceRule.isCheckCheckinTime());
        attendanceParam.put("isEnableAllowLate", attendanceRule.isCheckinAllowLateMinute());
        attendanceParam.put("allowLateMinute", attendanceRule.getCheckinAllowLateMinute());
        attendanceParam.put("isEnableSeriousLate", attendanceRule.isCheckinLateMinute());
        attendanceParam.put("seriousLateMinute", attendanceRule.getCheckinLateMinute());
        attendanceParam.put("isEnableLateAsAbsenteeism", attendanceRule.isCheckinAbsenteeismMinute());
        attendanceParam.put("lateAsAbsenteeismMinute", attendanceRule.getCheckinAbsenteeismMinute());
        attendanceParam.put("isCheckEarlyLeave", attendanceRule.isCheckCheckoutTime());
        attendanceParam.put("isEnableOutside", attendanceRule.isEnableOutside());
        attendanceParam.put("isEnableFaceCheck", attendanceRule.isEnableFaceCheck());
        attendanceParam.put("isEnableLateLeaveLateReach", attendanceRule.isEnableLate());
        // Falls back to 0.0F when the rule has no other-rule block.
        attendanceParam.put("lateLeaveLateReachMinute", attendanceRule.getOtherRule() != null ? attendanceRule.getOtherRule().getBeLateHour() : 0.0F); // 迟到时间
        attendanceParam.put("attendanceGroupName", attendanceRule.getConfigName());
        attendanceParam.put("attendanceGroupName", attendanceRule.getConfigName());

        attendanceParam.put("isRestDay", attendanceRule.isRestDay());
        if (attendanceRule.getOtherRule() != null) {
            OtherRule evect = attendanceRule.getOtherRule();
            attendanceParam.put("isVacate", evect.isVacate());
            attendanceParam.put("vacateOddNum", evect.getVacateProcessOdd());
            attendanceParam.put("isEvection", evect.isEvection());
            attendanceParam.put("evectionOddNum", evect.getEvectionProcessOdd());
            if (evect.getVacateInfo() != null) {
                attendanceParam.put("vacateDateTime", evect.getVacateInfo().getVacateDateTime());
                attendanceParam.put("vacateDuration", evect.getVacateInfo().getVacateDuration());
                attendanceParam.put("vacateType", evect.getVacateInfo().getVacateType());
            }
            if (evect.getEvectionInfo() != null) {
                attendanceParam.put("evectionDateTime", evect.getEvectionInfo().getEvectionDateTime());
                attendanceParam.put("evectionDuration", evect.getEvectionInfo().getEvectionDuration());
            }
        }
        param.put("punchRuleDetail", attendanceParam);
        sendRequest(URLManager.Update_Attendance_Record, param);
    }


    /**
     * Starts from a failed result carrying the fix's coordinates, an unknown-location label with
     * six decimals and poiId 0. An empty place list prefixes a range-not-set label. Places are
     * tested in list order and the first containing the fix wins. Shapes 3 and 4 use a polygon
     * test on the point list, 1 and 5 a radius test around the centre, and any other shape never
     * matches.
     */
    private MatchResult matchPlace(List<PlaceItem> items, GpsData gps) {
        MatchResult mr = new MatchResult(false, gps.lat, gps.lng, ToolUtils.getStringRes(getBaseContext(), R.string.unknown_location) + "(" + NumberUtils.formatDecimal(gps.lat, 6) + "," + NumberUtils.formatDecimal(gps.lng, 6) + ")", 0);
        if (items == null || items.size() == 0) {
            mr.setAddress(ToolUtils.getStringRes(getBaseContext(), R.string.attendance_range_not_set_2) + mr.getAddress());
            return mr; // 未定义
        }
        LatLng ll = new LatLng(gps.lat, gps.lng);
        for (PlaceItem p : items) {
            if (p.getPoiShape() == 3) {
                if (ToolUtils.isPointInPolygon(ll, p.getList())) {
                    mr.setResult(true);
                    mr.setAddress(p.getPoiName());
                    mr.setPoiId(p.getPoiId());
                    return mr;
                }
            } else if (p.getPoiShape() == 4) {
                if (ToolUtils.isPointInPolygon(ll, p.getList())) {
                    mr.setResult(true);
                    mr.setAddress(p.getPoiName());
                    mr.setPoiId(p.getPoiId());
                    return mr;
                }
            } else if (p.getPoiShape() == 1 || p.getPoiShape() == 5) { // 圆形
                if (ToolUtils.isWithinDistance(ll, p.getCenterLatLng(), p.getRadius())) {
                    mr.setResult(true);
                    mr.setAddress(p.getPoiName());
                    mr.setPoiId(p.getPoiId());
                    return mr;
                }
            }
        }
        return mr; // 默认是false的
    }

    /**
     * The out-of-place flag is the inverse of the match result, which is what routes punches to
     * the outside path in startPunch.
     */
    private void applyMatchResult(MatchResult mr) {
        if (punchRecord != null) {
            punchRecord.setCheckLat(mr.lat);
            punchRecord.setCheckLng(mr.lng);
            punchRecord.setPoiId(mr.poiId);
            punchRecord.setAddressDetail(mr.address);
            punchRecord.setOutPlace(!mr.result); // 地点不对
        }
        if (mapController != null) {
            mapController.setMatchResult(mr);
        }
    }

    /**
     * Copies only the config id and face-check flag. It does nothing when the record or rule is
     * null.
     */
    private void applyConfig(AttendanceRule cfg) {
        if (punchRecord == null || cfg == null) {
            return;
        }
        punchRecord.setConfigId(cfg.getConfigId());
        punchRecord.setNeedFaceCheck(cfg.isEnableFaceCheck());
    }

    /**
     * Opens the leave application by process number in view mode (type 2). Unlike onRepairClick,
     * it puts the bean under the plain "bean" key.
     */
    private void openVacateDetail(String processOdd) {
        Intent intent = new Intent(AttendanceActivity.this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.vacation_detail)); // 请假明细
        bean.setProcessOdd(processOdd);
        bean.setTemplateType(2);
        bean.setRequestCode("2107");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Same as the leave view but for the trip application, with its own task name and request
     * code.
     */
    private void openEvectionDetail(String processOdd) {
        Intent intent = new Intent(AttendanceActivity.this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.evection_detail));
        bean.setProcessOdd(processOdd);
        bean.setTemplateType(2);
        bean.setRequestCode("2200");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    /**
     * Keeps timeFirst unless timeSecond is still ahead of now and earlier than it; a time equal to
     * now counts as past. With first 18:00 and now 10:00, a second of 12:00 returns 12:00, and a
     * second of 09:00 returns 18:00.
     */
    private long pickEarlier(long timeFirst, long timeSecond, long now) {// 只取当前时间以后的最早一个时间
        if (timeSecond <= now) {
            return timeFirst;
        }
        if (timeSecond < timeFirst) {
            return timeSecond;
        }
        return timeFirst;
    }
}
