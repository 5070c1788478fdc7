/*
 * Shows one department's attendance for a day or a month, with a header of counts, a row of
 * category labels and a list of the department's people filtered by the chosen category. Intent
 * extras supply the department, date, statistic type and permission type. initDefaultValues fills
 * the header and requests the category counts. The response to that request builds the labels and
 * then chains a person-list request for the "all" category. Picking a label or a new date issues
 * fresh requests through the shared fields queryType, dateValue and suppressProgress, and these
 * fields determine which filter the next list request carries.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;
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
import com.selrelin.jiading.model.attendmanage.ProjectCheckDepartPersonBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.DepartDetailAdapter;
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

public class ProjectDepartActCheckInActivity extends BaseActivity {
    private TextView searchKeyView;
    private TitleBarView titleBar;
    private WrapContentRecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatTextView filterButton;
    /**
     * Starts empty and is not changed anywhere in this class, so every person-list request sends
     * an empty search name.
     */
    private String searchName = "";
    private String dateValue = "";
    /**
     * Holds the server code of the selected category; "0" is the code sent for the "all" label at
     * position 0.
     */
    private String queryType = "0";
    private String deptId = "";
    /**
     * Overwritten in initData by the intent extra, so this default only matters before initData
     * runs.
     */
    private String permissionsType = "1";
    /**
     * Holds "day" for daily statistics; any other value is treated as monthly for the title and
     * the date format.
     */
    private String staticType = "";
    private CommonTimePicker timePicker;
    private DepartDetailAdapter adapter;
    private TextView checkInInfo;
    private ListDeptInfo deptInfo;
    private LabelsView labelsView;
    private List<CheckInType> checkInTypes;
    private List<DepartPerson> departPersons;
    /**
     * True while a person-list request follows straight on from the counts request, so that
     * request does not open a second loading indicator.
     */
    private boolean suppressProgress;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_depart_checkin;
    }

    @Override
    public void initData(Bundle bundle) {
        checkInTypes = new ArrayList<>();
        departPersons = new ArrayList<>();
        // The "checkInActDepData" extra must be present, because deptInfo.getId() is read just
        // below and its counts are read again in initDefaultValues.
        deptInfo = (ListDeptInfo) getIntent().getSerializableExtra("checkInActDepData");
        staticType = getIntent().getStringExtra("checkInStaticType");
        permissionsType = getIntent().getStringExtra("checkInpermissionsType");
        // The adapter is built on departPersons itself, so later clear and addAll calls on that
        // list change what it shows once notifyDataSetChanged runs.
        adapter = new DepartDetailAdapter(this, departPersons);
        deptId = deptInfo.getId();
    }

    @Override
    protected void initDefaultValues() {
        // The date text passed in must already match the statistic type, because the filter button
        // shows it as it is and both requests send it.
        dateValue = getIntent().getStringExtra("checkInDataValue");
        filterButton.setText(dateValue);
        if ("day".equals(staticType)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.real_time_statistics));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.month_statistics));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(adapter);
        // Attended count is all persons minus non-punching persons, both parsed from strings; for
        // example 10 and 3 give a header showing 7 attended, 3 without attendance and 10 in total.
        // Both counts must be numeric strings or Integer.valueOf throws NumberFormatException.
        checkInInfo.setText(deptInfo.getName() + ":" + ToolUtils.getStringRes(getBaseContext(), R.string.attendance) + (Integer.valueOf(deptInfo.getAllPersonCount()).intValue() - Integer.valueOf(deptInfo.getNoPunchPersonCount()).intValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.person)
                + "/" + ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + deptInfo.getNoPunchPersonCount() + ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/" + ToolUtils.getStringRes(getBaseContext(), R.string.total_number_of_person)
                + deptInfo.getAllPersonCount()
                + ToolUtils.getStringRes(getBaseContext(), R.string.person));
        // Starts the request chain: the counts response builds the labels, and that in turn asks
        // for the person list.
        loadDeptStats(deptId, staticType, dateValue, permissionsType, queryType);
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        labelsView = findViewById(R.id.labels);
        checkInInfo = findViewById(R.id.tv_check_info);
        searchKeyView = findViewById(R.id.et_key);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        filterButton = findViewById(R.id.btn_filter);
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
        // Method references keep each handler in a named method below; the adapter callback passes
        // the tapped row's position and person.
        searchKeyView.setOnClickListener(this::openSearchPerson);
        adapter.setOnItemClickListener(this::openPersonRecord);
        filterButton.setOnClickListener(this::onFilterClick);
    }

    private void openSearchPerson(View view) {
        // The current date is sent under both "checkInDateValue" and "attendDate" keys, next to
        // the permission and statistic types.
        Map<String, Object> maps = new HashMap<>(10);
        maps.put("checkInpermissionsType", permissionsType);
        maps.put("checkInDateValue", dateValue);
        maps.put("checkInStaticType", staticType);
        maps.put("attendDate", dateValue);
        ToolUtils.openActivityClearTop(ProjectDepartActCheckInActivity.this, SearchCheckInPersonActivity.class, maps);
    }

    private void openPersonRecord(int position, DepartPerson appuser) {
        Map<String, Object> maps = new HashMap<>(10);
        // Uses the filter button text, which onConfirm keeps in step with dateValue, as the date
        // of the record to open.
        maps.put("attendDate", filterButton.getText().toString());
        maps.put("accountId", appuser.getAccountId());
        maps.put("headImg", appuser.getHeadImg());
        maps.put("realName", appuser.getRealName());
        maps.put("roleName", appuser.getRoleName());
        maps.put("deptName", appuser.getDeptNames());
        maps.put("hasMonthStatistics", true);
        ToolUtils.openActivityNewTask(this, ClockNewInRecordActivity.class, maps);
    }

    private void onFilterClick(View view) {
        showDatePicker();
    }

    private void showDatePicker() {
        // The picker and its listener are created once and reused, so later opens keep the same
        // callbacks that read the current staticType.
        if (timePicker == null) {
            timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long millis) {
                    String text = "";
                    // A daily view keeps a full day while a monthly view keeps only year and
                    // month, so the text sent to the server matches the statistic type.
                    if ("day".equals(staticType)){
                        text = DateUtils.format2(new Date(millis), "yyyy-MM-dd");
                        filterButton.setText(text);
                    } else {
                        text = DateUtils.format2(new Date(millis), "yyyy-MM");
                        filterButton.setText(text);
                    }
                    dateValue = text;
                    // A new date reloads the counts, which rebuilds the labels, resets queryType
                    // to "0" and then reloads the list, so a previously chosen category is not
                    // kept.
                    loadDeptStats(deptId,staticType,dateValue,permissionsType,queryType);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    timePicker.dismiss();
                }
            });
        }
        timePicker.show();
        // The picker is set to the date now shown on the button, after show() has been called.
        String dateText = filterButton.getText().toString().trim();
        timePicker.setDateText(dateText);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    private void loadDeptStats(String deptId, String staticType, String dateValue, String permissionsType, String queryType) {
        // The loading indicator shown here is dismissed in onRequestFinished when this request
        // ends.
        showDefaultLoading();
        Map<String, Object> maps = new HashMap<>(10);
        maps.put("deptId", deptId);
        maps.put("searchType", staticType);
        maps.put("searchDate", dateValue);
        maps.put("permissionType", permissionsType);
        maps.put("queryType", queryType);
        sendRequest(URLManager.GetBavBarDataByDeptId, maps);
    }

    // The search date is always taken from the filter button text
    private void requestPersonList(String searchName, String searchDate, String searchType, String proDeptId
            , String permissionsType, String dateType) {
        // When the request comes from showCheckInTypes right after the counts response, the
        // loading call is skipped; onDataSuccess resets the flag once the list response arrives.
        if (!suppressProgress){
            showDefaultLoading();
        }
        Map<String, Object> maps = new HashMap<>(10);
        maps.put("searchName", searchName);
        maps.put("searchDate", filterButton.getText());
        maps.put("searchType", searchType);
        maps.put("proDeptId", proDeptId);
        maps.put("permissionsType", permissionsType);
        maps.put("dateType", dateType);
        sendRequest(URLManager.ProjectDepartmentGetAccountSearchList, maps);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult data) {
        super.onDataSuccess(request, data);
        // Responses are told apart by comparing the request action with each URL's action value.
        if (request.getAction() == URLManager.ProjectDepartmentGetAccountSearchList.action) {
            dismissLoading();
            // Clears the flag so a later label tap shows its own loading indicator.
            suppressProgress = false;
            ProjectCheckDepartPersonBean personBean = JsonFormat.decodeData(data.getData(), ProjectCheckDepartPersonBean.class);
            if (null == personBean) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            List<DepartPerson> personBeanEmpList = personBean.getEmpList();
            // A non-empty result replaces the list contents; an empty or missing list shows the
            // tip and hides the list without clearing the old entries.
            if (null != personBeanEmpList && personBeanEmpList.size() > 0) {
                departPersons.clear();
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                departPersons.addAll(personBeanEmpList);
            } else {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if (request.getAction() == URLManager.GetBavBarDataByDeptId.action) {
            // Set before decoding so the person-list request chained from showCheckInTypes skips
            // its loading indicator; it is cleared again if decoding fails, because no list
            // request follows then.
            suppressProgress = true;
            DepartCheckInType departCheckInType = JsonFormat.decodeData(data.getData(), DepartCheckInType.class);
            if (null == departCheckInType) {
                suppressProgress = false;
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            showCheckInTypes(departCheckInType);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Runs for both request types, so every request's loading indicator is dismissed here once
        // it ends.
        dismissLoading();
    }

    private void showCheckInTypes(DepartCheckInType departCheckInType) {
        // The label list is rebuilt from scratch on every counts response, so labels from an
        // earlier date do not remain.
        checkInTypes.clear();
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        CheckInType checkInType0 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.all), "0", true);
        // Resetting to "0" keeps queryType in step with the "all" label, which is the only one
        // created as selected.
        queryType = "0";
        checkInTypes.add(checkInType0);
        // Each label text is a string resource followed by the count in brackets, for example a
        // late count of 4 gives the late label with "(4)". Label order here must match the
        // position cases in onTypeSelected.
        CheckInType checkInType1 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.normal) + "(" + departCheckInType.getNormalNumber() + ")", "", false);
        checkInTypes.add(checkInType1);
        CheckInType checkInType2 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.legwork) + "(" + departCheckInType.getAttendOutNumber() + ")", departCheckInType.getAttendOutNumber(), false);
        checkInTypes.add(checkInType2);
        CheckInType checkInType3 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.be_late) + "(" + departCheckInType.getLateNumber() + ")", departCheckInType.getLateNumber(), false);
        checkInTypes.add(checkInType3);
        CheckInType checkInType4 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.lack_of_card) + "(" + departCheckInType.getAbsenteeismNumber() + ")", departCheckInType.getAbsenteeismNumber(), false);
        checkInTypes.add(checkInType4);
        CheckInType checkInType5 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave_early) + "(" + departCheckInType.getLeaveEarlyNumber() + ")", departCheckInType.getLeaveEarlyNumber(), false);
        checkInTypes.add(checkInType5);
        CheckInType checkInType6 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave) + "(" + departCheckInType.getVacateNumber() + ")", departCheckInType.getVacateNumber(), false);
        checkInTypes.add(checkInType6);
        CheckInType checkInType7 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.business_trip) + "(" + departCheckInType.getTravelNumber() + ")", departCheckInType.getTravelNumber(), false);
        checkInTypes.add(checkInType7);
        // The last label shows the count of persons without a clock-in, at position 8.
        CheckInType checkInType8 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + "(" + departCheckInType.getNoClockPersonNumber() + ")", "0", false);
        checkInTypes.add(checkInType8);
        // Labels display only each CheckInType's name, through labelText.
        labelsView.setLabels(checkInTypes, (label, position, data) -> labelText(label, position, data));
        labelsView.setOnLabelClickListener((label, data, position) -> onLabelClick(label, data, position));
        // After the labels are set, these calls apply the selection flags from each CheckInType
        // and redraw the row.
        labelsView.setCompulsorys();
        labelsView.applySelection();
        labelsView.refreshLabels();
        // Requests the "all" list for the new labels; suppressProgress was set just before this
        // call, so no extra loading indicator appears.
        requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
    }

    private static CharSequence labelText(TextView label, int position, CheckInType data) {
        return data.getName();
    }
    private void onLabelClick(TextView label, Object object, int position) {
        // Only the position is used; the label view and its data object are ignored.
        onTypeSelected(position);
    }

    // Maps the label position to the query type code sent to the server
    private void onTypeSelected(int position) {
        // The codes do not follow label order; for example position 2 (legwork) sends "5",
        // position 4 (lack of card) sends "2" and position 6 (leave) sends "7". Any change to the
        // label order in showCheckInTypes must be reflected here.
        switch (position) {
            case 0: {
                queryType = "0";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 1: {
                queryType = "1";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 2: {
                queryType = "5";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 3: {
                queryType = "3";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 4: {
                queryType = "2";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 5: {
                queryType = "4";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 6: {
                queryType = "7";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 7: {
                queryType = "6";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            case 8: {
                queryType = "8";
                requestPersonList(searchName, dateValue, queryType, deptId, permissionsType, staticType);
                break;
            }
            // Positions outside 0 to 8 leave queryType and the list unchanged.
            default:
                break;
        }
    }

    @Override
    public void handleNetworkChange(int status, boolean isActive) {

    }
}
