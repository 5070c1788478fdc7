/*
 * Shows a project's attendance statistics grouped by department, for one day or one month
 * depending on the "checkInStaticType" extra. The starting bean comes from the intent, and
 * initDefaultValues then calls requestBarData. Each GetBavBarDataByDeptId reply replaces
 * checkInData, rebuilds the filter labels when needRebuildLabels is set, and installs a new
 * DeptExpandableAdapter. Picking a date or a label sends that request again with the new date or
 * queryType. Clicking a collapsed group asks ProjectDepartmentGetAccountSearchList for its
 * members; selectedGroup carries the group index from that request to its reply, where the group
 * is filled and expanded.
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
import com.selrelin.jiading.ui.adapter.attendance.DeptExpandableAdapter;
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

public class ProjectMonthCheckInStatictisActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
    ExpandableListView.OnGroupExpandListener,ExpandableListView.OnGroupCollapseListener {

    private AppCompatTextView filterView;
    private TextView checkInInfoView;
    private LabelsView labelsView;
    private TextView keyInput;
    private TitleBarView titleBar;

    /**
     * Index of the department group whose member request was sent last; onDataSuccess reads it to
     * decide which group receives the decoded member list.
     */
    private int selectedGroup = 0;
    private String checkInDate = "";//选择的日期
    private String searchName = "";//搜索姓名
    /**
     * Set from the tapped label's position in onLabelClick and reset to "0" whenever a new date is
     * picked.
     */
    private String queryType = "0";//0：全部 2：旷工 3：迟到 4：早退 5：外勤 6：出差 7：请假 8：未考勤
    private String statisticType = "";/**月度统计，日常统计；*/
    private String permissionsType="1";//权限类型
    private String deptId="";//当前点击分组的部门id
    /**
     * Starts as the bean passed by the intent and is replaced by every GetBavBarDataByDeptId reply
     * that has a department list; group positions in onGroupClick index into its department list.
     */
    private ProjectActCheckinBean checkInData;

    private CustomExpandableListView expandableList;

    private List<CheckInType> checkInTypes;
    private DeptExpandableAdapter adapter;
    private CommonTimePicker timePicker;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");



    /**
     * When true, the next bar-data reply rebuilds the label row, with fresh counts and "all"
     * selected; a label click sets it false so the user's chosen label stays in place.
     */
    private boolean needRebuildLabels = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_checkin_statictis;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        checkInTypes = new ArrayList<>();
        // The loop below dereferences this bean and its department list without a null check, so
        // the launching screen must supply both.
        checkInData=(ProjectActCheckinBean) getIntent().getSerializableExtra("checkInStaticHomeData");
        permissionsType=getIntent().getStringExtra("checkInpermissionsType");
        statisticType=getIntent().getStringExtra("checkInStaticType");

        //给每个部门设置总人数
        for(int i=0;i< checkInData.getDeptListInfo().size();i++){
            // Each department gets the company-wide total from the bean, not a count of its own
            // members.
            checkInData.getDeptListInfo().get(i).setTotalPerson(checkInData.getTotalNumberOfCompanies());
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
        // Tapping the search field opens a separate search screen rather than filtering this list.
        keyInput.setOnClickListener(this::openSearchPerson);
        filterView.setOnClickListener(this::onFilterClick);
    }

    /**
     * Passes the current date under both "checkInDateValue" and "attendDate"; the search screen
     * reads "attendDate", the statistic type and the permission type.
     */
    private void openSearchPerson(View view) {
        Intent intent = new Intent(this, SearchCheckInPersonActivity.class);
        intent.putExtra("checkInDateValue",checkInDate);
        intent.putExtra("checkInStaticType",statisticType);
        intent.putExtra("checkInpermissionsType",permissionsType);
        intent.putExtra("attendDate",checkInDate);
        startActivity(intent);
    }

    private void onFilterClick(View view) {
        onError2();
    }

    /**
     * The picker is built once, on first use, and then reused. Its mode is fixed at that moment:
     * DATE when statisticType is "day", YEAR_MONTH otherwise.
     */
    private void onError2() {
        if (timePicker == null) {
            timePicker = new CommonTimePicker(this, "day".equals(statisticType) ? CommonTimePicker.PickMode.DATE : CommonTimePicker.PickMode.YEAR_MONTH);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long c) {
                    String result="";
                    // The picked millis are formatted to match the query period: "yyyy-MM-dd" for
                    // day statistics and "yyyy-MM" for monthly statistics.
                    if("day".equals(statisticType)){
                    //日统计按具体日期查询
                         result = DateUtils.format2(new Date(c), "yyyy-MM-dd");
                        filterView.setText(result);
                    }else {
                        result = DateUtils.format2(new Date(c), "yyyy-MM");
                        filterView.setText(result);
                    }

                    checkInDate = result;
                    // A new period needs new label counts, so the labels are rebuilt and the
                    // filter falls back to "all" (queryType "0") before the data is requested
                    // again.
                    needRebuildLabels = true;
                    queryType = "0";
                    requestBarData("",statisticType,checkInDate,permissionsType,queryType);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    timePicker.dismiss();
                }
            });
        }
        timePicker.show();
        // The picker is opened on the date currently shown in the filter view; this is set after
        // show().
        String dateText = filterView.getText().toString().trim();
        timePicker.setDateText(dateText);
    }

    @Override
    public void initView() {
        this.filterView = findViewById(R.id.btn_filter);
        this.checkInInfoView = findViewById(R.id.tv_check_info);
        this.labelsView = findViewById(R.id.labels);
        this.keyInput = findViewById(R.id.et_key);
        this.titleBar =findViewById(R.id.title_view);
        expandableList=findViewById(R.id.lvExp1);
    }

    @Override
    protected void initDefaultValues() {
        // The initial date comes from the "checkInDataValue" extra. The filter view's text is
        // later passed as the date to the person-detail screen.
        checkInDate=getIntent().getStringExtra("checkInDataValue");
        filterView.setText(checkInDate);
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);
        if("day".equals(statisticType)){
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.real_time_statistics));
        }else{
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.month_statictis));
        }
        // First bar-data load, with no department id and queryType "0" (all). needRebuildLabels
        // starts true, so this reply also builds the labels.
        requestBarData("",statisticType,checkInDate,permissionsType,queryType);

        // The summary line is built once, from the intent bean; later replies that replace
        // checkInData do not update it.
        checkInInfoView.setText(checkInData.getDeptName()+"："+ToolUtils.getStringRes(getBaseContext(), R.string.attendance)+checkInData.getShouldPunch()+ToolUtils.getStringRes(getBaseContext(), R.string.person)+"/"+ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance)+checkInData.getNoClockInNum()+ToolUtils.getStringRes(getBaseContext(), R.string.person)+"/"+ToolUtils.getStringRes(getBaseContext(), R.string.total_number_of_person)+checkInData.getTotalNumberOfCompanies()+ToolUtils.getStringRes(getBaseContext(), R.string.person));
    }

    @Override
    public void handleNetworkChange(int networkStat, boolean isInternetAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onNetworkChanged(int networkType, boolean isInternetAvailable) {
        super.onNetworkChanged(networkType, isInternetAvailable);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        // Replies are routed by comparing the request's action id with each URLManager entry.
        if(request.getAction() == URLManager.ProjectDepartmentGetAccountSearchList.action){
        //点击各个分组查询
            ListDeptInfo data = JsonFormat.decodeData(result.getData(), ListDeptInfo.class);
            if(data==null){
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // The employee list is turned back into a string with toString() and decoded again as
            // DepartPerson items.
            List<DepartPerson>empList=JsonFormat.decodeArrayData(data.getEmpList().toString(),DepartPerson.class);
            // An empty member list only shows a toast, and the group stays collapsed because
            // expansion happens only below.
            if(empList==null||empList.size()==0){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data));
                return;
            }

            //给部门分组装数据
            checkInData.getDeptListInfo().get(selectedGroup).setEmpList(empList);
            expandableList.expandGroup(selectedGroup,true);
            adapter.notifyDataSetChanged();

        }else if(request.getAction() == URLManager.GetBavBarDataByDeptId.action){
            ProjectActCheckinBean newData = JsonFormat.decodeData(result.getData(), ProjectActCheckinBean.class);
            if(newData==null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // A reply without a department list is ignored, and the current data and adapter are
            // kept.
            if(newData.getDeptListInfo()==null){
                return;
            }
            checkInData = newData;
            if(needRebuildLabels) {
                buildLabels(checkInData);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new adapter is created on every reply, with the current queryType, so rows
                    // reflect the active filter. The row-click listener must be attached again
                    // each time.
                    adapter=new DeptExpandableAdapter(ProjectMonthCheckInStatictisActivity.this,checkInData.getDeptListInfo(),queryType);
                    expandableList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    //item点击
                    adapter.setOnItemClickListener((groupPostion,childPosition,accountId,uservo)->{
                        openPersonDetail(groupPostion,childPosition,accountId,uservo);
                    });
                }
                // Only the account id and the date shown in the filter view are passed on to the
                // person detail screen.
                private void openPersonDetail(int groupPostion, int childPosition,String accountId,DepartPerson uservo) {
                    Intent intent = new Intent(ProjectMonthCheckInStatictisActivity.this, CheckingInNewStaticsPersonActivity.class);
                    //传递人员和当前查询的日期
                    intent.putExtra("accountId",accountId);
                    intent.putExtra("checkInDataValue",filterView.getText().toString());
                    startActivity(intent);
                }
            });


        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();

        // A failure only shows the server message; the current list stays as it was.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    //queryType 对应各考勤类型的筛选值
    private void requestBarData(String deptId,String searchType,String searchDate,String permissionType,String queryType) {

        // Sends the bar-data request with the department id, statistic type, date, filter type and
        // permission type. Every shown call passes an empty deptId.
        showDefaultLoading();
        final Map<String, Object> params = new HashMap<>(10);
        params.put("deptId", deptId);//其实为""
        params.put("searchType", searchType);
        params.put("searchDate", searchDate);
        params.put("queryType", queryType);
        params.put("permissionType", permissionType);
        sendRequest(URLManager.GetBavBarDataByDeptId, params);

    }
    //点击获取对应班组的人员信息
    private void requestDeptAccounts(int selectedGroup, String searchName, String searchDate, String searchType,String proDeptId,String permissionsType,String dateType) {

        // Records the group before sending so the reply can find it. The current queryType goes
        // out as "searchType" and statisticType as "dateType".
        showDefaultLoading();
        this.selectedGroup=selectedGroup;
        final Map<String, Object> params = new HashMap<>(10);
        params.put("searchName", searchName);
        params.put("searchDate", searchDate);
        params.put("searchType", searchType);
        params.put("proDeptId", proDeptId);
        params.put("permissionsType", permissionsType);
        params.put("dateType", dateType);
        sendRequest(URLManager.ProjectDepartmentGetAccountSearchList, params);

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A collapsed group is not expanded here; its members are requested and onDataSuccess
        // expands it. Returning true consumes the click so the list does not expand the group
        // itself.
        if(!parent.isGroupExpanded(groupPosition)){
            this.selectedGroup=groupPosition;
            deptId=checkInData.getDeptListInfo().get(groupPosition).getId();
            requestDeptAccounts(groupPosition,searchName,checkInDate,queryType,deptId,permissionsType,statisticType);

        }else{
            parent.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
    private void buildLabels(ProjectActCheckinBean checkInData) {
        // Rebuilds the eight labels in a fixed order with counts from the given bean, and selects
        // "all". onLabelClick maps label positions by this same order, so the two must change
        // together.
        checkInTypes.clear();
        labelsView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        CheckInType all = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.all), "0", true);
        checkInTypes.add(all);
        CheckInType checkInType = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.absenteeism) + "("+checkInData.getAbsenteeismNumber() + ")", "", false);
        checkInTypes.add(checkInType);
        CheckInType checkInType1 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.be_late) + "(" + checkInData.getLateNumber() + ")", "", false);
        checkInTypes.add(checkInType1);
        CheckInType checkInType2 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave_early)+ "("+checkInData.getLeaveEarlyNumber()+ ")", "", false);
        checkInTypes.add(checkInType2);
        CheckInType checkInType3 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.legwork)  + "(" + checkInData.getAttendOutNumber() + ")", "", false);
        checkInTypes.add(checkInType3);
        CheckInType checkInType4 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.without_attendance)  + "(" + checkInData.getNoClockPersonNumber() + ")", "", false);
        checkInTypes.add(checkInType4);
        CheckInType checkInType5 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.leave)  + "(" + checkInData.getVacateNumber() + ")", "", false);
        checkInTypes.add(checkInType5);
        CheckInType checkInType6 = new CheckInType(ToolUtils.getStringRes(getBaseContext(), R.string.business_trip)  + "(" + checkInData.getTravelNumber() + ")", "", false);
        checkInTypes.add(checkInType6);
        labelsView.setLabels(checkInTypes, (label, position, data) ->
                labelText(label, position, data)
        );

        // Selection mode SINGLE_IRREVOCABLY keeps one label selected at a time.
        labelsView.setOnLabelClickListener((label, data, position) ->
                onLabelClick(label, data, position)
        );
        labelsView.setCompulsorys();
        labelsView.applySelection();
        labelsView.refreshLabels();
    }

    private static CharSequence labelText(TextView label, int position, CheckInType data) {
        return data.getName();
    }

    private void onLabelClick(TextView label, Object data, int position) {
        // Turns the label position into the server's queryType code, following the label order in
        // buildLabels. For example, position 5 ("without attendance") becomes "8" and position 7
        // ("business trip") becomes "6".
        if (position == 0) {
            queryType="0";
        } else if(position==1) {
            queryType="2";
        }else if(position==2) {
            queryType="3";
        }else if(position == 3){
            queryType="4";
        }else if(position == 4){
            queryType="5";
        }else if(position == 5){
            queryType="8";
        }else if(position == 6){
            queryType="7";
        }else if(position == 7){
            queryType="6";
        }
        // A filter change keeps the date and the labels, so only the list is reloaded and the
        // label selection is not reset.
        needRebuildLabels = false;
        requestBarData("",statisticType,checkInDate,permissionsType,queryType);
    }

}
