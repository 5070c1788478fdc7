/*
 * Android screen that shows check-in statistics per department for one day or one month, with a
 * date picker, status filter labels and expandable department groups. initData takes the starting
 * statistics bean, permission type and period type from the launching intent. initDefaultValues
 * then fills the header and asks for department statistics. onDataSuccess handles two kinds of
 * response by action: a statistics response replaces checkinData, may rebuild the filter labels
 * and always rebuilds the list adapter; a member response fills the clicked department's employee
 * list and expands it. Date picks, label taps and group clicks only change the shared fields
 * (attendDate, queryType, selectedGroupIndex, reloadLabels) and send a new request.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInType;
import com.selrelin.jiading.model.attendmanage.DepartPerson;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.model.attendmanage.ProjectActCheckinBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.DepartmentExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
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
 * 项目活动打卡统计
 */
public class ProjectActCheckInStatictisActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {
    private TitleBarView titleBar;
    private TextView checkInInfoText;

    private AppCompatTextView dateFilterButton;
    private CustomExpandableListView expandableList; //分组展示
    /**
     * Backing list for the filter labels; buildLabels clears and refills it, so its positions
     * match the label positions that become queryType.
     */
    private List<CheckInType> checkInTypes;
    /**
     * Replaced by a fresh instance on every statistics response that has a department list.
     */
    private DepartmentExpandableAdapter deptAdapter;
    /**
     * Created lazily on the first date-filter tap and reused afterwards, so the listener is
     * attached only once.
     */
    private CommonTimePicker timePicker;
    private TextView searchKeyView;
    private LabelsView labelsView;
    /**
     * Starts as the bean from the intent, and is replaced by each statistics response whose
     * department list is non-null. Member lists are stored inside its department entries.
     */
    private ProjectActCheckinBean checkinData;

    /**
     * Group whose member response is pending; onDataSuccess writes the decoded employees into this
     * index and expands it.
     */
    private int selectedGroupIndex = 0;

    private String searchName = "";// 查询姓名
    private String attendDate = ""; // 查询时间
    /**
     * Holds the selected label position as a string; "0" is the first label, "all".
     */
    private String queryType = "0"; //查询状态
    /**
     * Set from the clicked department on group click and sent only with member requests.
     */
    private String deptId = ""; //查询部门id
    /**
     * Overwritten in initData by the intent extra, which is null when the extra is absent.
     */
    private String permissionsType = "1";
    /**
     * "day" selects daily formatting and the real-time title; any other value, including null, is
     * treated as monthly.
     */
    private String staticType = "";// 查询周期

    /**
     * Formats the current time for the today-versus-attendDate comparison in buildLabels.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * True for the first load and after a date change, so label counts are rebuilt; a label tap
     * sets it false so the label row and its selection stay as they are.
     */
    private boolean reloadLabels = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_checkin_statictis;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        checkInTypes = new ArrayList<>();
        // The intent must carry this bean with a non-null department list, otherwise the loop
        // below throws.
        checkinData = (ProjectActCheckinBean) getIntent().getSerializableExtra("checkInStaticHomeData");
        permissionsType = getIntent().getStringExtra("checkInpermissionsType");
        staticType = getIntent().getStringExtra("checkInStaticType");
        //初始化部门人数
        for (int i = 0; i < checkinData.getDeptListInfo().size(); i++) {
            // Every department gets the same company-wide total, not a per-department count.
            checkinData.getDeptListInfo().get(i).setTotalPerson(checkinData.getTotalNumberOfCompanies());
        }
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
    // Both handlers only start other work (search screen, date picker); neither changes list state
    // here.
    searchKeyView.setOnClickListener(this::openSearchPage);
    dateFilterButton.setOnClickListener(this::onDateFilterClick);
    }

    /**
     * Passes attendDate under two keys, "checkInDateValue" and "attendDate", together with the
     * current period and permission type.
     */
    private void openSearchPage(View view) {
        Intent intent = new Intent(this, SearchCheckInPersonActivity.class);
        intent.putExtra("checkInDateValue", attendDate);
        intent.putExtra("checkInStaticType", staticType);
        intent.putExtra("checkInpermissionsType", permissionsType);
        intent.putExtra("attendDate", attendDate);//打卡日期
        startActivity(intent);
    }

    private void onDateFilterClick(View view) {
        showDatePicker();
    }

    /**
     * The picker is built once. The text shown on the button is pushed into it after show(), so it
     * opens at the date currently displayed.
     */
    private void showDatePicker() {
        if (timePicker == null) {
            timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long time) {
                    String textValue;
                    // A daily period keeps year-month-day. Otherwise the pick is cut to
                    // year-month, and that shorter string becomes attendDate for all later
                    // requests.
                    if ("day".equals(staticType)) {
                        textValue = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                        dateFilterButton.setText(textValue);
                    } else {
                        textValue = DateUtils.format2(new Date(time), "yyyy-MM");
                        dateFilterButton.setText(textValue);
                    }
                    attendDate = textValue;
                    // Labels must be rebuilt because their counts and the missing-card/absenteeism
                    // choice depend on the new date.
                    reloadLabels = true;
                    queryType = "0";
                    // Statistics are always requested for all departments (empty deptId). The
                    // status filter goes back to all, matching the rebuilt labels.
                    requestDeptStatistics("", staticType, attendDate, permissionsType, queryType);

                }

                @Override
                public void onCancel(Dialog dialog) {
                    // Only dismisses; attendDate and the button text stay unchanged.
                    timePicker.dismiss();
                }
            });
        }
        timePicker.show();
        // Reads the button text after show(), so the picker always reflects the last confirmed
        // value, or the intent value on first use.
        String selectedDate = dateFilterButton.getText().toString().trim();
        timePicker.setDateText(selectedDate);
    }

    @Override
    public void initView() {
        dateFilterButton = findViewById(R.id.btn_filter);
        checkInInfoText = findViewById(R.id.tv_check_info);
        labelsView = findViewById(R.id.labels);
        searchKeyView = findViewById(R.id.et_key); //查询参数
        titleBar = findViewById(R.id.title_view);
        expandableList = findViewById(R.id.lvExp1);
    }

    @Override
    protected void initDefaultValues() {
        // Initial date comes from the intent, so the first statistics request uses the launching
        // screen's date.
        attendDate = getIntent().getStringExtra("checkInDataValue");//默认显示时间为首页跳转过来
        dateFilterButton.setText(attendDate);
        //分组展示数据
        expandableList.setGroupIndicator(null);

        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);

        if ("day".equals(staticType)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.real_time_statistics));
        } else {//区分点击的日统计还是月统计，展示不同的界面
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.month_statistics));
        }
        // The first statistics request sends an empty deptId and queryType "0". Its response
        // builds both the labels and the adapter, because reloadLabels starts true.
        requestDeptStatistics("", staticType, attendDate, permissionsType, queryType);

        // Header is built once from the intent bean and is not refreshed by later statistics
        // responses. Example shape: "Dept: attendance 12 person/without attendance 3 person/total
        // 40 person".
        checkInInfoText.setText(checkinData.getDeptName() + ": " + ToolUtils.getStringRes(getBaseContext(), R.string.attendance) + checkinData.getShouldPunch() + ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/" +
                ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + checkinData.getNoClockInNum() + ToolUtils.getStringRes(getBaseContext(), R.string.person) + "/" +
                ToolUtils.getStringRes(getBaseContext(), R.string.total_number_of_person) + checkinData.getTotalNumberOfCompanies() + ToolUtils.getStringRes(getBaseContext(), R.string.person)
        );
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int type, boolean connState) {
        super.onNetworkChanged(type, connState);
    }

    @Override
    public void onDataSuccess(final HttpUtils request, final SimpleResult response) {
        super.onDataSuccess(request, response);
        // 取消等待对话框
        dismissLoading();
        // Member-list response, sent by requestGroupMembers after a group click.
        if (request.getAction() == URLManager.ProjectDepartmentGetAccountSearchList.action) {
            ListDeptInfo deptDetail = JsonFormat.decodeData(response.getData(), ListDeptInfo.class);

            if (deptDetail == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // empList is turned back into a string and decoded again as a typed DepartPerson list.
            List<DepartPerson> records = JsonFormat.decodeArrayData(deptDetail.getEmpList().toString(), DepartPerson.class);
            // An empty or undecodable list shows a toast and leaves the group collapsed, because
            // onGroupClick never expands by itself.
            if (records == null || records.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_record));
                return;
            } else {
                checkinData.getDeptListInfo().get(selectedGroupIndex).setEmpList(records);
                //展开点击的那个组
                expandableList.expandGroup(selectedGroupIndex, true);
                deptAdapter.notifyDataSetChanged();
            }
        } else if (request.getAction() == URLManager.GetBavBarDataByDeptId.action) {
            ProjectActCheckinBean decoded = JsonFormat.decodeData(response.getData(), ProjectActCheckinBean.class);
            if (decoded == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // A response without a department list is ignored silently, and the old data and
            // adapter stay on screen.
            if (decoded.getDeptListInfo() == null) {
                return;
            } else {
                checkinData = decoded;
                if (reloadLabels) {
                    buildLabels(checkinData);//构造条件进行筛选
                }

                // The adapter is rebuilt for every accepted statistics response, whether or not
                // the labels were rebuilt.
                runOnUiThread(this::initDeptAdapter);
            }
        }
    }

    /**
     * Builds a new adapter from the current department list and queryType, so a label change also
     * changes how the adapter is set up. Groups open before the rebuild are not expanded again
     * here.
     */
    private void initDeptAdapter() {
        deptAdapter = new DepartmentExpandableAdapter(
                this,
                checkinData.getDeptListInfo(),
                queryType);
        expandableList.setAdapter(deptAdapter);
        deptAdapter.notifyDataSetChanged();
        // A child-row tap opens that person's record through openPersonRecord.
        deptAdapter.setOnItemClickListener((groupPosition, childPosition, accountId, headImg, realName, roleName, deptName) ->
                openPersonRecord(groupPosition, childPosition, accountId, headImg, realName, roleName, deptName));

    }

    /**
     * Sends the shared attendDate with the person's details, and always marks the target as having
     * no monthly statistics.
     */
    private void openPersonRecord(int groupPosition, int childPosition, String accountId, String headImg, String realName, String roleName, String deptName) {
        Map<String, Object> clockParams = new HashMap<>(10);
        clockParams.put("attendDate", attendDate);//考勤日期
        clockParams.put("accountId", accountId);//员工id
        clockParams.put("headImg", headImg);//员工头像
        clockParams.put("realName", realName);//员工姓名
        clockParams.put("roleName", roleName);//角色名称
        clockParams.put("deptName", deptName);//部门名称
        clockParams.put("hasMonthStatistics", false); //是否有月统计
        ToolUtils.openActivityNewTask(this, ClockNewInRecordActivity.class, clockParams);
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult response) {
        super.onDataFailure(request, response);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Loading is also dismissed in onDataSuccess; this covers failed requests.
        dismissLoading();
    }

    /**
     * 请求统计图
     */
    private void requestDeptStatistics(String deptId, String staticType, String attendDate, String permissionType, String queryType) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("deptId", deptId);
        params.put("searchType", staticType);
        params.put("searchDate", attendDate);
        params.put("queryType", queryType);
        params.put("permissionType", permissionType);
        sendRequest(URLManager.GetBavBarDataByDeptId, params);
    }

    /**
     * Key mapping differs from requestDeptStatistics: here queryType goes out as "searchType" and
     * the period type as "dateType", while the statistics request sends the period as
     * "searchType".
     */
    private void requestGroupMembers(int groupPosition, String searchKey, String attendDate, String queryType, String deptId, String permissionType, String dateType) {
        showDefaultLoading();
        selectedGroupIndex = groupPosition;

        //入参配置
        Map<String, Object> dataMap = new HashMap<>(10);
        dataMap.put("searchName", searchKey);
        dataMap.put("searchDate", attendDate);
        dataMap.put("searchType", queryType);
        dataMap.put("proDeptId", deptId);
        dataMap.put("permissionsType", permissionType);
        dataMap.put("dateType", dateType);
        sendRequest(URLManager.ProjectDepartmentGetAccountSearchList, dataMap);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            // 当伸缩面板为展开状态时,隐藏这个面板
            parent.collapseGroup(groupPosition);
        } else {
            // Department id is taken by position from checkinData, so group positions must match
            // its department list order.
            deptId = checkinData.getDeptListInfo().get(groupPosition).getId();

            selectedGroupIndex = groupPosition;
            requestGroupMembers(groupPosition, searchName, attendDate, queryType, deptId, permissionsType, staticType);
        }

        // 如果返回true 将不会自动执行onGroupCollapse() 和 onGroupExpand()
        return true;
    }

    @Override
    public void handleNetworkChange(int type, boolean state) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    //构造筛选标签
    private void buildLabels(ProjectActCheckinBean checkInDetailInfo) {
        //全部
        checkInTypes.clear();
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);//单选不可取消
        // Only "all" is created selected, with code "0"; the others have empty codes and rely on
        // their position.
        CheckInType checkInAllInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.all), "0", true);
        checkInTypes.add(checkInAllInfo);
        //正常
        CheckInType checkInNormalInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.normal) + "(" + checkInDetailInfo.getNormalNumber() + ")", "", false);
        checkInTypes.add(checkInNormalInfo);
        // Today, as year-month-day, is compared with attendDate. Results 2 or 3 choose the
        // missing-card label; any other result chooses absenteeism. Both show the same absenteeism
        // count.
        if (com.selrelin.jiading.utils.date.DateUtils.compareDates(dateFormat.format(System.currentTimeMillis()), attendDate) == 3 ||
                com.selrelin.jiading.utils.date.DateUtils.compareDates(dateFormat.format(System.currentTimeMillis()), attendDate) == 2) {
            //漏卡
            CheckInType checkInLouKaInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.lack_of_card) + "(" + checkInDetailInfo.getAbsenteeismNumber() + ")", "", false);
            checkInTypes.add(checkInLouKaInfo);
        } else {
            //旷工-缺勤
            CheckInType checkInAbsenceInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.absenteeism) + "(" + checkInDetailInfo.getAbsenteeismNumber() + ")", "", false);
            checkInTypes.add(checkInAbsenceInfo);
        }

        //迟到
        CheckInType checkInLateInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.be_late) + "(" + checkInDetailInfo.getLateNumber() + ")", "", false);
        checkInTypes.add(checkInLateInfo);

        //早退
        CheckInType checkInLeaveEarlyInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave_early) + "(" + checkInDetailInfo.getLeaveEarlyNumber() + ")", "", false);
        checkInTypes.add(checkInLeaveEarlyInfo);
        //外勤
        CheckInType checkInFieldWorkInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.legwork) + "(" + checkInDetailInfo.getAttendOutNumber() + ")", "", false);
        checkInTypes.add(checkInFieldWorkInfo);
        //出差
        CheckInType checkInBusinessTripInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.business_trip) + "(" + checkInDetailInfo.getTravelNumber() + ")", "", false);
        checkInTypes.add(checkInBusinessTripInfo);
        //请假
        CheckInType checkInLeaveInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave) + "(" + checkInDetailInfo.getVacateNumber() + ")", "", false);
        checkInTypes.add(checkInLeaveInfo);
        //未上下班
        CheckInType checkInNoClockInfo = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance) + "(" + checkInDetailInfo.getNoClockPersonNumber() + ")", "", false);
        checkInTypes.add(checkInNoClockInfo);

        // Label text comes from labelText, and taps are routed to onLabelSelected.
        labelsView.setLabels(checkInTypes, (textView, index, selectLabelItem) -> labelText(textView, index, selectLabelItem));
        labelsView.setOnLabelClickListener(this::onLabelSelected);
        labelsView.setCompulsorys();
        labelsView.applySelection();
        labelsView.refreshLabels();

    }

    /**
     * Ignores the view and index and returns the stored name, which already includes the count.
     */
    private static CharSequence labelText(TextView textView, int index, CheckInType checkInType) {

        return checkInType.getName();
    }

    //切换筛选状态
    private void onLabelSelected(TextView label, Object data, int position) {
        // Example: tapping "late" at position 3 sends queryType "3". Labels are not rebuilt, so
        // the selection and counts stay as shown while the list reloads with the new filter.
        queryType = position + "";
        reloadLabels = false;
        requestDeptStatistics("", staticType, attendDate, permissionsType, queryType);

    }
}
