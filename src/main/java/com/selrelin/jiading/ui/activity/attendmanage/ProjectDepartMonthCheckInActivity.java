/*
 * Shows one department's attendance figures for a single day or a month, plus a filterable list of
 * its staff. Intent extras supply the department, the statistics mode and the permission type.
 * initDefaultValues fills the header and requests the department's category counts. When the
 * counts arrive, fillLabels builds the filter labels and requests the person list. Picking a new
 * date repeats that whole chain, while tapping a label reloads only the list. The searchDate,
 * queryType and deptDataLoaded fields carry the shared state between these requests.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInType;
import com.selrelin.jiading.model.attendmanage.DepartCheckInType;
import com.selrelin.jiading.model.attendmanage.DepartPerson;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.model.attendmanage.ProjectActCheckinBean;
import com.selrelin.jiading.model.attendmanage.ProjectCheckDepartPersonBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.DepartStatAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.LabelsView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看部门月度考勤
 */
public class ProjectDepartMonthCheckInActivity extends BaseActivity {
    private AppCompatTextView filterButton;
    private AppCompatTextView tipText;
    private WrapContentRecyclerView recyclerView;
    private List<CheckInType> checkInTypes;
    private List<DepartPerson> departPersons;
    private TextView checkInInfoText;
    private TextView searchKeyText;
    private LabelsView labelsView;
    private String searchName = "";
    private String searchDate = "";
    /**
     * Filter code sent with every person-list request and handed to the adapter; fillLabels resets
     * it to "0" and onLabelSelected maps label positions to the other codes.
     */
    private String queryType = "0";
    private String deptId = "";
    /**
     * Overwritten in initData by the "checkInpermissionsType" extra, so this default only matters
     * until then.
     */
    private String permissionType = "1";
    /**
     * "day" switches the screen, picker and date format to daily mode; any other value, including
     * null, is treated as monthly.
     */
    private String staticType = "";
    private ProjectCheckDepartPersonBean personBean;
    private ProjectActCheckinBean staticHomeData;
    private ListDeptInfo deptInfo;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private DepartStatAdapter adapter;
    /**
     * True between the counts response and the next person-list response, so the list request that
     * fillLabels fires does not open a second loading indicator.
     */
    private boolean deptDataLoaded;
    /**
     * Built lazily on first use and then reused, so its pick mode is fixed by staticType at that
     * moment.
     */
    private CommonTimePicker timePicker;
    private TitleBarView titleBar;
    private boolean labelClicked;

    @Override
    public void initData(Bundle extras) {
        checkInTypes = new ArrayList<>();
        departPersons = new ArrayList<>();
        // The intent must carry "checkInActDepData", because deptId is read from it on the last
        // line and the header text in initDefaultValues uses its counts.
        staticHomeData = (ProjectActCheckinBean) getIntent().getSerializableExtra("checkInStaticHomeData");
        deptInfo = (ListDeptInfo) getIntent().getSerializableExtra("checkInActDepData");
        staticType = getIntent().getStringExtra("checkInStaticType");
        permissionType = getIntent().getStringExtra("checkInpermissionsType");
        // The adapter starts with queryType "0"; later codes reach it through setData when a list
        // arrives.
        adapter = new DepartStatAdapter(this, queryType);
        deptId = deptInfo.getId();
    }

    @Override
    public void initEvent() {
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
        // Listeners are wired here, after initView, because titleBar, searchKeyText and
        // filterButton must already be found.
        searchKeyText.setOnClickListener(this::openSearchPerson);
        adapter.setOnItemClickListener(this::openPersonDetail);
        filterButton.setOnClickListener(this::onFilterClick);
    }

    /**
     * Hands the current date, mode and permission to the search screen; the date goes under both
     * "checkInDateValue" and "attendDate".
     */
    private void openSearchPerson(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("checkInpermissionsType", permissionType);
        params.put("checkInDateValue", searchDate);
        params.put("checkInStaticType",staticType);
        params.put("attendDate",searchDate);
        ToolUtils.openActivityClearTop(this, SearchCheckInPersonActivity.class, params);
    }

    /**
     * Only the account id is forwarded to the detail screen; the position and person object from
     * the adapter are not used.
     */
    private void openPersonDetail(int position, String accountId, DepartPerson person) {
        Intent intent = new Intent(this,CheckingInNewStaticsPersonActivity.class);
        intent.putExtra("accountId",accountId);
        startActivity(intent);
    }

    private void onFilterClick(View view) {
        showTimePicker();

    }

    /**
     * Opens the date picker, which shows a full date in daily mode and year-month otherwise.
     */
    private void showTimePicker() {
        if (timePicker == null) {
            timePicker = new CommonTimePicker(this, "day".equals(staticType) ? CommonTimePicker.PickMode.DATE : CommonTimePicker.PickMode.YEAR_MONTH);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long time) {
                    String dateText;
                    if ("day".equals(staticType)) {
                        dateText = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                        filterButton.setText(dateText);

                    } else {
                        dateText = DateUtils.format2(new Date(time), "yyyy-MM");
                        filterButton.setText(dateText);
                    }
                    // The picked text becomes the new searchDate, and the counts are requested
                    // again; fillLabels then rebuilds the labels and reloads the list for that
                    // date.
                    searchDate = dateText;
                    requestDeptCheckIn(deptId, staticType, searchDate, permissionType, queryType);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Only closes the dialog; searchDate and the button text stay as they were.
                    timePicker.dismiss();
                }
            });
        }
        timePicker.show();
        // After showing, the picker is preset from the button text, so it opens on the date
        // currently in use, e.g. "2023-05" in monthly mode.
        String date = filterButton.getText().toString().trim();
        timePicker.setDateText(date);
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        labelsView = findViewById(R.id.labels);
        checkInInfoText = findViewById(R.id.tv_check_info);
        searchKeyText = findViewById(R.id.et_key);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        filterButton = findViewById(R.id.btn_filter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_depart_checkin;
    }

    @Override
    protected void initDefaultValues() {
        // searchDate comes from the "checkInDataValue" extra and is shown on the filter button, so
        // both start in step.
        searchDate = getIntent().getStringExtra("checkInDataValue");
        filterButton.setText(searchDate);
        if ("day".equals(staticType)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.real_time_statistics));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.month_statictis));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a one-density-pixel divider line between list rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(adapter);
        // Both count fields are parsed with Integer.valueOf, so they must be numeric strings, and
        // the attended figure is total minus no-punch: e.g. 20 and 3 give attended 17, without
        // attendance 3, total 20.
        checkInInfoText.setText(deptInfo.getName() + ":" +
                ToolUtils.getStringRes(getBaseContext(), R.string.attendance) + (Integer.valueOf(deptInfo.getAllPersonCount())-Integer.valueOf(deptInfo.getNoPunchPersonCount())) +
                ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/" +
                ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + deptInfo.getNoPunchPersonCount() +
                ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/" +
                ToolUtils.getStringRes(getBaseContext(), R.string.total_number_of_person) + deptInfo.getAllPersonCount() +
                ToolUtils.getStringRes(getBaseContext(), R.string.person));
        // Starts the load chain: counts first, then the person list from fillLabels.
        requestDeptCheckIn(deptId, staticType, searchDate,permissionType,queryType);
    }

    /**
     * Requests the department's per-category counts for the given date and mode; the
     * GetBavBarDataByDeptId branch of onDataSuccess handles the reply.
     */
    private void requestDeptCheckIn(String deptId, String searchType, String searchDate,String permissionType, String queryType) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("deptId", deptId);
        params.put("searchType", searchType);
        params.put("searchDate", searchDate);
        params.put("permissionType", permissionType);
        params.put("queryType", queryType);
        sendRequest(URLManager.GetBavBarDataByDeptId, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    /**
     * 获取部门人员列表
     *
     * @param searchName      人员姓名
     * @param searchDate      考勤日期
     * @param searchType      查询类型
     * @param proDeptId       部门id
     * @param permissionsType 权限类型
     * @param dateType        日期类型
     */
    private void requestPersonList(String searchName, String searchDate, String searchType, String proDeptId, String permissionsType, String dateType) {
        // Skips the loading indicator when this call follows a counts response, which already
        // showed one.
        if (!(deptDataLoaded)) {
            showDefaultLoading();
        }
        Map<String, Object> params = new HashMap<>(10);
        params.put("searchName", searchName);
        params.put("searchDate", searchDate);
        params.put("searchType", searchType);
        params.put("proDeptId", proDeptId);
        params.put("permissionsType", permissionsType);
        params.put("dateType", dateType);
        sendRequest(URLManager.ProjectDepartmentGetAccountSearchList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils requester, SimpleResult data) {
        super.onDataSuccess(requester, data);
        // Responses are told apart by the action of the requester, one branch per endpoint used
        // here.
        if (requester.getAction() == URLManager.ProjectDepartmentGetAccountSearchList.action) {
            dismissLoading();
            // Cleared so that a later label tap, which reaches requestPersonList without a counts
            // request, shows its own loading indicator.
            deptDataLoaded = false;
            personBean = JsonFormat.decodeData(data.getData(), ProjectCheckDepartPersonBean.class);

            // A body that does not decode, or a bean without an employee list, only raises a toast
            // and leaves the previous list and visibility unchanged.
            if (personBean == null) {
                ToastHelper.showToast(requester.getFormatErrorMessage());
                return;
            }
            departPersons = personBean.getEmpList();
            if (departPersons == null) {
                ToastHelper.showToast(requester.getFormatErrorMessage());
                return;
            }
            // An empty list hides the recycler and shows the tip text instead; a non-empty one
            // swaps them back and refreshes the adapter with the current queryType.
            if (departPersons.size() > 0) {
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setData(departPersons, queryType);
                adapter.notifyDataSetChanged();
            } else {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } else if (requester.getAction() == URLManager.GetBavBarDataByDeptId.action) {
            // Set before decoding, so it is true even if decoding fails and no list request
            // follows.
            deptDataLoaded = true;
            DepartCheckInType departCheckInType = JsonFormat.decodeData(data.getData(), DepartCheckInType.class);
            if (departCheckInType == null) {
                ToastHelper.showToast(requester.getFormatErrorMessage());
                return;
            }
            fillLabels(departCheckInType);

        }
    }

    @Override
    public void onRequestFinished(HttpUtils requester) {
        // Runs for both request types and closes any loading indicator that is still open.
        dismissLoading();
    }

    /**
     * Rebuilds the eight filter labels, each captioned with its count in parentheses, e.g. a late
     * count of 4 shows the late label with "(4)". Only the first label carries the code "0" and
     * starts selected. The other labels have empty codes, because queries are chosen by label
     * position in onLabelSelected, not by this code.
     */
    private void fillLabels(DepartCheckInType departCheckInType) {
        checkInTypes.clear();
        // Single selection that cannot be cleared, so one label is always active.
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        CheckInType allType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.all), "0", true);
        checkInTypes.add(allType);
        CheckInType absenteeismType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.absenteeism) + "(" + departCheckInType.getAbsenteeismNumber() + ")", "", false);
        checkInTypes.add(absenteeismType);
        CheckInType cameLateType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.be_late) + "(" + departCheckInType.getLateNumber() + ")", "", false);
        checkInTypes.add(cameLateType);
        CheckInType leaveEarlyType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave_early) + "(" + departCheckInType.getLeaveEarlyNumber() + ")", "", false);
        checkInTypes.add(leaveEarlyType);
        CheckInType workingType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.legwork) + "(" + departCheckInType.getAttendOutNumber() + ")", "", false);
        checkInTypes.add(workingType);
        CheckInType noCheckType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + "(" + departCheckInType.getNoClockPersonNumber() + ")", "", false);
        checkInTypes.add(noCheckType);
        CheckInType leaveType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave) + "(" + departCheckInType.getVacateNumber() + ")", "", false);
        checkInTypes.add(leaveType);
        CheckInType businessTripType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.business_trip) + "(" + departCheckInType.getTravelNumber() + ")", "", false);
        checkInTypes.add(businessTripType);
        // Label captions come from labelText, and taps go to onLabelClick.
        labelsView.setLabels(checkInTypes, (label, position, data) -> labelText(label, position, data));
        labelsView.setOnLabelClickListener((label, data, position) -> onLabelClick(label, data, position));
        // These calls apply the preselection flagged on the "All" entry and redraw the labels.
        labelsView.setCompulsorys();
        labelsView.applySelection();
        labelsView.refreshLabels();
        // Reset so the list request below matches the "All" label that has just been selected.
        queryType = "0";
        requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
    }

    /**
     * Uses the stored name, which already includes the count suffix built in fillLabels.
     */
    private static CharSequence labelText(TextView tv, int pos, CheckInType type) {
        return type.getName();
    }

    /**
     * Records that a label was tapped, then delegates by position.
     */
    private void onLabelClick(TextView label, Object data, int position) {
        labelClicked = true;
        onLabelSelected(position);
    }

    /**
     * 按标签位置设置查询类型并重新加载人员列表
     */
    private void onLabelSelected(int position) {
        // Positions follow the order in which fillLabels adds the labels, so the two must change
        // together. Position 1 (absenteeism) maps to "2", 2 (late) to "3", 3 (leave early) to "4",
        // 4 (legwork) to "5", 5 (without attendance) to "8", 6 (leave) to "7" and 7 (business
        // trip) to "6". For example, tapping the fourth label sends queryType "4". Out-of-range
        // positions leave the filter and the list unchanged.
        switch (position) {
            case 0:
                queryType = "0";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 1:
                queryType = "2";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 2:
                queryType = "3";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 3:
                queryType = "4";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 4:
                queryType = "5";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 5:
                queryType = "8";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 6:
                queryType = "7";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            case 7:
                queryType = "6";
                requestPersonList(searchName, searchDate, queryType, deptId, permissionType, staticType);
                break;
            default:
                break;
        }
    }
}
