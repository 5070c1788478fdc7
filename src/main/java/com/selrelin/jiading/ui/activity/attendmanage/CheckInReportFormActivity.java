/*
 * Collects a date range and a search scope, then asks the server to export a check-in report.
 * initData reads the permission type and builds a date-only picker, and initDefaultValues uses
 * that type to show either the project or the department icon and to set the matching default
 * searchType. The items must be filled in order: the end date needs a begin date, and staff
 * selection needs an end date. Staff picks come back through onNewIntent. exportReport checks the
 * same rules again before sending, and a successful export opens the report list screen.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ProjectActCheckinBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 导出打卡报表
 */
public class CheckInReportFormActivity extends BaseActivity implements CommonTimePicker.OnPickListener {

    /**
     * Staff account ids from the latest staff selection, set in onNewIntent; they stay null until
     * one arrives and are put into the export map as they are.
     */
    ArrayList<String> accountIds;
    /**
     * Department ids, read from the same Intent in onNewIntent.
     */
    ArrayList<String> deptIds;
    private ImageView projectIcon;
    private ImageView departIcon;
    private ImageView staffIcon;
    private TitleBarView titleBar;
    private ItemView personItem;
    private AppCompatButton confirmButton;
    private ItemView beginTimeItem;
    private ItemView endTimeItem;
    private CommonTimePicker timePicker;
    /**
     * Set to the current time on each begin or end click, so the picker opens on today.
     */
    private long selectedTimeMillis;
    /**
     * Read from the starting Intent in initData.
     */
    private ProjectActCheckinBean checkInData;
    /**
     * Begin and end items hold dates in this yyyy-MM-dd form. onConfirm writes them and
     * exportReport sends the strings unchanged as startTime and endTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Tells onConfirm which item to fill: 1 = begin date, 2 = end date, 0 = picker cancelled.
     * onConfirm treats any value other than 1 as the end date.
     */
    private int pickTarget = 0;
    private long lastPickedTime = 0l;
    private String searchType = "";// 搜索方式:1=按项目搜索,2=按部门搜索,3=按人员搜索
    /**
     * Check-in permission type, replaced in initData from the starting Intent and null if that
     * extra is absent; "1" gives the project scope, and any other value gives the department scope
     * (see initDefaultValues).
     */
    private String permissionType = "1";

    @Override
    public void initView() {
        beginTimeItem = findViewById(R.id.item_begin_time);
        endTimeItem = findViewById(R.id.item_end_time);
        staffIcon = findViewById(R.id.iv_staff);
        projectIcon = findViewById(R.id.iv_project);
        departIcon = findViewById(R.id.iv_depart);
        titleBar = findViewById(R.id.title_view);
        personItem = findViewById(R.id.item_choose_person);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // timePicker is created in initData, so this line relies on initData having run before
        // initEvent.
        timePicker.setListener(this);
        beginTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date items share one picker; pickTarget records which item the next
                // onConfirm fills.
                pickTarget = 1;
                selectedTimeMillis = System.currentTimeMillis();
                timePicker.show();
                timePicker.setTimeMillis(selectedTimeMillis);
            }
        });
        endTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item still showing the "please choose" text counts as unset. An end date
                // needs a begin date first, because onConfirm compares the two.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(beginTimeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
                    return;
                }
                pickTarget = 2;
                selectedTimeMillis = System.currentTimeMillis();
                timePicker.show();
                timePicker.setTimeMillis(selectedTimeMillis);
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        personItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Staff can be chosen only after an end date, which itself needs a begin date. The
                // permission type is passed on under the same key that initData reads.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(endTimeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_end_time));
                    return;
                }
                Map<String, Object> maps = new HashMap<>(10);
                maps.put("checkInpermissionsType", permissionType);
                ToolUtils.openActivityClearTop(CheckInReportFormActivity.this, ChooseStaffActivity.class, maps);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportReport();
            }
        });
        projectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one of the project and department icons is visible (see initDefaultValues),
                // so these two handlers only reset the staff icon and hide the person item, which
                // only the staff scope uses.
                searchType = "1";
                personItem.setVisibility(View.GONE);
                projectIcon.setImageResource(R.mipmap.icon_project_check);
                staffIcon.setImageResource(R.mipmap.icon_staff_normal);
            }
        });
        departIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchType = "2";
                personItem.setVisibility(View.GONE);
                departIcon.setImageResource(R.mipmap.icon_depart_check);
                staffIcon.setImageResource(R.mipmap.icon_staff_normal);
            }
        });
        staffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Staff scope shows the person item, and exportReport then requires it to be
                // filled.
                searchType = "3";
                personItem.setVisibility(View.VISIBLE);
                projectIcon.setImageResource(R.mipmap.icon_project_nomal);
                departIcon.setImageResource(R.mipmap.icon_depart_nomal);
                staffIcon.setImageResource(R.mipmap.icon_staff_check);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A date-only picker; its listener is attached later, in initEvent.
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        permissionType = getIntent().getStringExtra("checkInpermissionsType");
        checkInData = (ProjectActCheckinBean) getIntent().getSerializableExtra("checkInStaticHomeData");

    }

    @Override
    protected void initDefaultValues() {
        // The default scope follows the permission: "1" gives project search ("1"), and any other
        // value, null included, gives department search ("2").
        if ("1".equals(permissionType)) {
            projectIcon.setVisibility(View.VISIBLE);
            departIcon.setVisibility(View.GONE);
            searchType = "1";
        } else {
            searchType = "2";
            projectIcon.setVisibility(View.GONE);
            departIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetAvailable) {

    }

    @Override
    public void onNetworkChanged(int networkType, boolean isNetAvailable) {
        super.onNetworkChanged(networkType, isNetAvailable);
    }

    @Override
    public void onConfirm(Dialog dialog, long timeMillis) {
        // A begin date after an already chosen end date, or an end date for which compareDates
        // returns 1 (begin after end), is rejected with a toast, and the item keeps its old value.
        if (pickTarget == 1) {
            if (!ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(endTimeItem.getValue())
                    && DateUtils.compareDates(dateFormat.format(timeMillis), endTimeItem.getValue()) == 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
            } else {
                beginTimeItem.setValue(dateFormat.format(timeMillis));
            }
        } else {
            // Reached with pickTarget 2. The end click handler only opens the picker once a begin
            // date is set, so the left side of this comparison is a real date.
            if (DateUtils.compareDates(beginTimeItem.getValue(), dateFormat.format(timeMillis)) == 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
            } else {
                endTimeItem.setValue(dateFormat.format(timeMillis));
            }
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Resets the target after the picker is dismissed without a choice.
        pickTarget = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Results from ChooseStaffActivity arrive here. The id lists are replaced every time, but
        // the person item changes only when isRight is true; with three ids it reads selected + 3
        // + person.
        boolean isRight = intent.getBooleanExtra("isRight", false);
        accountIds = intent.getStringArrayListExtra("accountIds");
        deptIds = intent.getStringArrayListExtra("deptId");
        if (isRight)
            personItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.selected) + accountIds.size() +
                    ToolUtils.getStringRes(getBaseContext(), R.string.person));
    }

    private void exportReport() {
        // Checks in the same order as the item handlers: begin date, then end date, then, for the
        // staff scope only, a chosen person. Each failure shows a toast and sends nothing.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(beginTimeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(endTimeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_end_time));
            return;
        }
        if ("3".equals(searchType) && ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(personItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_employee));
            return;
        }
        showDefaultLoading();
        Map<String, Object> maps = new HashMap<>(10);
        // The dates go out as the yyyy-MM-dd strings shown in the items.
        maps.put("permissionType", permissionType);
        maps.put("startTime", beginTimeItem.getValue());
        maps.put("endTime", endTimeItem.getValue());
        maps.put("accountIds", accountIds);// 按人员的accountIds
        maps.put("searchType", searchType);
        // deptId is added as an empty string only for the default scope of each permission:
        // permission "2" with department search, or any other permission with project search. For
        // example, permission "1" with searchType "1" sends deptId "", while permission "1" with
        // searchType "3" sends no deptId.
        if ("2".equals(permissionType)) {
            if ("2".equals(searchType)) maps.put("deptId", "");
        } else {
            if ("1".equals(searchType)) maps.put("deptId", "");
        }
        sendRequest(URLManager.AttendSatisticExport, maps);
    }

    @Override
    public void onDataSuccess(HttpUtils requester, SimpleResult data) {
        // Only the export action is handled. On success the user is sent to
        // LookReportFormActivity, and this screen is not finished.
        super.onDataSuccess(requester, data);
        dismissLoading();
        int action = requester.getAction();
        if (action == URLManager.AttendSatisticExport.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.exported_report_successfully));
            ToolUtils.openActivity(this, LookReportFormActivity.class);
        }
    }

    @Override
    public void onDataFailure(HttpUtils requester, SimpleResult data) {
        super.onDataFailure(requester, data);
        // Shows the server's message and hides the loading view that exportReport showed.
        ToastHelper.showToast(data.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils requester) {
        // Hides the loading view once the request ends, whatever its result.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_checkin_report_form;
    }

}
