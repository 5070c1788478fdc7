/*
 * Collects the fields of a new safety education notice and posts them to the server as a single
 * insert request. Form items unlock in order: a name is needed before a contractor can be picked,
 * a contractor before a start time, a start time before an end time, and an address before
 * attendees are chosen. Choices from the contractor, attendee and to-be-taught screens come back
 * as intents to onNewIntent, which tells them apart by boolean flags. It rebuilds both the id
 * lists used to preselect those screens and the map lists sent as request parameters. Picked times
 * pass through onConfirm, which checks them against the minute the picker was opened and against
 * each other, and a successful reply to the confirm button's request closes the screen.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseProjectPersonBean;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseWaitEduBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 新增安全交底通知界面
 */
public class AddSafetySendEducNoticeActivity extends BaseActivity implements CommonTimePicker.OnPickListener {
    //标题
    private TitleBarView titleBar;
    /**
     * Shows the number of chosen attendees followed by the R.string.ge suffix, or the
     * please_choice placeholder; clicking it opens the project person chooser.
     */
    private TextView attendPersonView;
    /**
     * Shows the combined count of chosen to-be-taught and already-taught people, or the
     * placeholder; onError2 blocks submission while this text equals the placeholder.
     */
    private TextView waitSafePersonView;
    private ItemEditorView safeNameItem;
    //安全员
    private ItemView educOfficeItem;
    /**
     * A value equal to the please_choice placeholder means no contractor is set; the start time
     * click and onError2 both test for that string.
     */
    private ItemView specialContractItem;
    /**
     * Start and end items hold either a "yyyy-MM-dd HH:mm" string or the placeholder, and their
     * values are sent to the server unchanged.
     */
    private ItemView startTimeItem;
    private ItemView endTimeItem;
    private ItemEditorView eduAddrItem;
    private AppCompatButton confirmButton;
    private CommonTimePicker timePicker;
    /**
     * Grouped attendee list as last decoded from the attendee chooser's JSON; each group holds
     * persons that carry a checked flag.
     */
    private List<ChooseProjectPersonBean> projectPersons;
    /**
     * Account ids of checked to-be-taught people followed by checked already-taught people, handed
     * back to the chooser as "choose" so it can preselect them.
     */
    private List<String> chosenEduIds;
    /**
     * Account ids of checked attendees, handed back to the attendee chooser as "choose" for
     * preselection.
     */
    private List<String> chosenProjectIds;
    /**
     * orgId starts from the launching intent and is replaced by a contractor result; deptId is set
     * only by a contractor result and stays null until one arrives.
     */
    private String orgId, orgName, deptId;
    /**
     * The three counts are reset and recounted each time a matching selection result arrives, so
     * they never add up across visits to a chooser.
     */
    private int entryType, projectCheckedCount = 0, waitEduCheckedCount = 0, alrEduCheckedCount = 0;
    /**
     * 1 marks the start-time picker; onConfirm treats any other value as the end-time picker.
     */
    private int pickType;
    /**
     * Moment the picker was opened; onConfirm cuts it to the minute and uses it as "now" instead
     * of the confirm time.
     */
    private long pickerBaseTime;

    private String intentOrgName;
    /**
     * Each entry maps accountId and roleName; the lists are placed in the request map as they are,
     * so their contents at submit time are what gets sent.
     */
    private List<Map<String, Object>> managerEduUsers = new ArrayList<>();
    private List<Map<String, Object>> stayEduUsers = new ArrayList<>();
    private List<Map<String, Object>> haveEduUsers = new ArrayList<>();
    /**
     * Sent as the request's status field and not changed anywhere in this class.
     */
    private String noticeStatus = "1";
    private String educationName = "";
    /**
     * The same pattern is used for display, for the minute cut in onConfirm and for the values
     * sent to the server.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Raw millis of the accepted start time, 0 until one is accepted; end-time picks are compared
     * against this unrounded value.
     */
    private long startTimeMillis = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE_TIME);
        chosenEduIds = new ArrayList<>();
        chosenProjectIds = new ArrayList<>();
        // Defaults to 0 when the launcher sets no "type"; only 1 changes behaviour, in
        // initDefaultValues.
        entryType = getIntent().getIntExtra("type", 0);
        intentOrgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        attendPersonView = findViewById(R.id.tv_attend_person);
        waitSafePersonView = findViewById(R.id.wait_safe_person);
        safeNameItem = findViewById(R.id.item_safe_name);
        educOfficeItem = findViewById(R.id.item_educ_office);
        specialContractItem = findViewById(R.id.item_special_contract);
        startTimeItem = findViewById(R.id.item_start_time);
        endTimeItem = findViewById(R.id.item_end_time);
        eduAddrItem = findViewById(R.id.item_edu_addr);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        timePicker.setListener(this);
        startTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(specialContractItem.getValue())) {
                    pickType = 1;
                    // Captured at click time, so a picker left open for several minutes is still
                    // checked against the moment it opened.
                    pickerBaseTime = System.currentTimeMillis();
                    timePicker.show();
                    // Set after show() so the picker opens on the current time rather than on the
                    // last value it held.
                    timePicker.setTimeMillis(pickerBaseTime);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_professional_contractor));
                }
            }
        });
        endTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(startTimeItem.getValue())) {
                    pickType = 2;
                    pickerBaseTime = System.currentTimeMillis();
                    timePicker.show();
                    timePicker.setTimeMillis(pickerBaseTime);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
                }
            }
        });
        attendPersonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address text blocks the attendee chooser; a result from that chooser is
                // received in onNewIntent under the ProjectType flag.
                if(!"".equals(eduAddrItem.getText())) {
                    Intent intent = new Intent(AddSafetySendEducNoticeActivity.this, ChooseProjectPersonActivity.class);
                    if (chosenProjectIds != null && chosenProjectIds.size() > 0) {
                        intent.putStringArrayListExtra("choose", (ArrayList<String>) chosenProjectIds);
                    }
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_location));
                }
            }
        });

        waitSafePersonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches build the same intent, so the entry type makes no difference to
                // this chooser; its result is received in onNewIntent under the EduAllType flag.
                if (entryType == 1) {
                    Intent intent = new Intent(AddSafetySendEducNoticeActivity.this, ChooseAlrEduActivity.class);
                    if (chosenEduIds != null && chosenEduIds.size() > 0) {
                        intent.putStringArrayListExtra("choose", (ArrayList<String>) chosenEduIds);
                    }
                    // orgId is the fixed contractor's, passed in with the entry type.
                    intent.putExtra("orgId", orgId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddSafetySendEducNoticeActivity.this, ChooseAlrEduActivity.class);
                    if (chosenEduIds != null && chosenEduIds.size() > 0) {
                        intent.putStringArrayListExtra("choose", (ArrayList<String>) chosenEduIds);
                    }
                    intent.putExtra("orgId", orgId);
                    startActivity(intent);
                }
            }
        });
        specialContractItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"".equals(safeNameItem.getText())) {
                    // The contractor screen's choice comes back through onNewIntent under the
                    // orgType flag.
                    ToolUtils.openActivity(AddSafetySendEducNoticeActivity.this, ChooseSpecialActivity.class);
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_safety_education_name));
                }
            }
        });

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // Leaving by the back arrow or the title text discards the form without saving
                // anything.
                finish();
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes through onError2, which either shows the first failing check or
                // sends the request.
                onError2();
            }
        });
    }

    /**
     * Checks run in form order and stop at the first failure, which is shown as a toast: name,
     * contractor, start, end, address, to-be-taught people. The attendee selection is not among
     * the checks, so managerEduUsers may be sent empty.
     */
    private void onError2() {
        if ("".equals(safeNameItem.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_safety_education_name));
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(specialContractItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_professional_contractor));
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(startTimeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(endTimeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_end_time));
        } else if ("".equals(eduAddrItem.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_location));
        } else if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(waitSafePersonView.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_person_to_be_taught));
        } else {
            // Beyond these form values, the request carries the current user's accountId, a fixed
            // empty content string and the three person lists.
            educationName = safeNameItem.getText();
            Map<String, Object> param = new HashMap<>(10);
            param.put("educationName", educationName);
            param.put("accountId", UserInfo.getInstance().getAccountId());
            param.put("orgId", orgId);
            param.put("deptId", deptId);
            // 开始时间
            param.put("educationStartTime", startTimeItem.getValue());
            // 结束时间
            param.put("educationEndTime", endTimeItem.getValue());
            // 地点
            param.put("educationAddress", eduAddrItem.getText());
            // 教育内容
            param.put("educationContent", "");
            // 状态
            param.put("status", noticeStatus);
            // 待交底安全员
            param.put("staySafelyEducationUserList", stayEduUsers);
            // 已交底安全员
            param.put("haveSafelyEducationUserList", haveEduUsers);
            // 负责人交底人员
            param.put("managerSafelyEducationUserList", managerEduUsers);
            // The server's reply is handled in onDataSuccess or onDataFailure, and
            // onRequestFinished runs after the request ends.
            sendRequest(URLManager.Get_Safe_Manage_insertSafelyEducation, param);
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        //接收专业承包商界面传回的值
        boolean orgType = data.getBooleanExtra("orgType", false);
        // A contractor result replaces orgId, orgName and deptId together and shows the name on
        // the contractor item.
        if (orgType) {
            orgId = data.getStringExtra("orgId");
            orgName = data.getStringExtra("orgName");
            deptId = data.getStringExtra("deptId");
            specialContractItem.setValue(orgName);
        }
        //接收负责人，施工员
        boolean projectType = data.getBooleanExtra("ProjectType", false);
        if (projectType) {
            String projects = data.getStringExtra("ProjectPersonList");
            //未选
            final int projectCheckedNum = data.getIntExtra("checkNum", 0);
            // An explicit zero count clears the attendee ids and maps and restores the
            // placeholder. Returning here also skips any EduAllType data in the same intent.
            if (projectCheckedNum == 0) {
                chosenProjectIds = new ArrayList<>();//接口传参用的集合
                managerEduUsers.clear();
                attendPersonView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                attendPersonView.setTextColor(getResources().getColor(R.color.item_tip));
                return;
            }
            // Empty JSON or a failed decode returns early and leaves the previous attendee ids and
            // maps in place.
            if (null != projects && !"".equals(projects)) {
                projectPersons = JsonFormat.decodeArrayData(projects, ChooseProjectPersonBean.class);
                if (null == projectPersons)
                    return;
                {
                    // Counting walks every person in every group. For example, groups holding 2
                    // checked and 1 checked persons give 3, shown as "3" plus the ge suffix.
                    projectCheckedCount = 0;//选择后清0，防止叠加出错
                    //有选
                    for (int i = 0; i < projectPersons.size(); i++) {
                        List<ChooseProjectPersonBean.ProjectPerson> personList = projectPersons.get(i).getList();
                        for (ChooseProjectPersonBean.ProjectPerson person : personList) {
                            if (person.isChecked())
                                projectCheckedCount++;
                        }
                    }
                    // When nothing decodes as checked, the label keeps its earlier text, while the
                    // id and map lists below are still rebuilt, empty in that case.
                    if (projectCheckedCount != 0) {
                        attendPersonView.setText(projectCheckedCount + ToolUtils.getStringRes(getBaseContext(), R.string.ge));
                        attendPersonView.setTextColor(getResources().getColor(R.color.navi_item_text_select_color));
                    }
                }
                // A new list replaces the old one, so people unchecked in the chooser drop out of
                // the preselection.
                chosenProjectIds = new ArrayList<>();
                for (int i = 0; i < projectPersons.size(); i++) {
                    List<ChooseProjectPersonBean.ProjectPerson> personList = projectPersons.get(i)
                            .getList();
                    for (ChooseProjectPersonBean.ProjectPerson person : personList) {
                        if (person.isChecked())
                            chosenProjectIds.add(person.getAccountId());
                    }
                }
                // Third pass over the same groups; it collects the checked persons and turns each
                // into an accountId/roleName map for the request.
                List<ChooseProjectPersonBean.ProjectPerson> checkList = new ArrayList<>();
                managerEduUsers.clear();
                for (int i = 0; i < projectPersons.size(); i++) {
                    List<ChooseProjectPersonBean.ProjectPerson> personList = projectPersons.get(i)
                            .getList();
                    for (ChooseProjectPersonBean.ProjectPerson person : personList) {
                        if (person.isChecked())
                            checkList.add(person);
                    }
                }
                if (checkList.size() > 0) {
                    for (int i = 0; i < checkList.size(); i++) {
                        ChooseProjectPersonBean.ProjectPerson unEduProject = checkList.get(i);
                        Map<String, Object> param1 = new HashMap<>(10);
                        param1.put("accountId", unEduProject.getAccountId());
                        param1.put("roleName", unEduProject.getRoleName());
                        managerEduUsers.add(param1);
                    }
                }
            } else {
                return;
            }

        }

        //接收待交底、已交底人员的选择结果
        boolean eduAllType = data.getBooleanExtra("EduAllType", false);
        if (eduAllType) {
            String eduWaitList = data.getStringExtra("EduWaitList");
            String eduAlrList = data.getStringExtra("EduAlrList");
            int checkWaitNum = data.getIntExtra("checkWaitNum", 0);
            int checkAlrNum = data.getIntExtra("checkAlrNum", 0);
            // Counts and both request lists are cleared before the zero check, so an empty
            // selection also empties what will be sent.
            waitEduCheckedCount = 0;
            alrEduCheckedCount = 0;
            stayEduUsers.clear();
            haveEduUsers.clear();
            //未选
            if (checkWaitNum + checkAlrNum == 0) {
                waitSafePersonView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                waitSafePersonView.setTextColor(getResources().getColor(R.color.item_tip));
                return;
            }
            //有选
            List<ChooseWaitEduBean.WaitEduList> decodaUnEduList = JsonFormat.decodeArrayData(eduWaitList, ChooseWaitEduBean.WaitEduList.class);
            List<ChooseWaitEduBean.AlrEduList> decodaAlrList = JsonFormat.decodeArrayData(eduAlrList, ChooseWaitEduBean.AlrEduList.class);
            for (int i = 0; i < decodaUnEduList.size(); i++) {
                if (decodaUnEduList.get(i).isChecked())
                    waitEduCheckedCount++;
            }
            for (int i = 0; i < decodaAlrList.size(); i++) {
                if (decodaAlrList.get(i).isChecked()) {
                    alrEduCheckedCount++;//已交底
                }
            }
            // For example, 2 checked to-be-taught people plus 1 already-taught person show "3"
            // followed by the ge suffix.
            int eduCount = waitEduCheckedCount + alrEduCheckedCount;
            if (eduCount != 0) {
                waitSafePersonView.setText(eduCount + ToolUtils.getStringRes(getBaseContext(), R.string.ge));
                waitSafePersonView.setTextColor(getResources().getColor(R.color.navi_item_text_select_color));
            } else {
                waitSafePersonView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                waitSafePersonView.setTextColor(getResources().getColor(R.color.item_tip));
            }
            // Wait-list ids come first, then already-taught ids; the chooser receives this
            // combined list as "choose".
            chosenEduIds = new ArrayList<>();//待交底人员+已交底id集合
            for (int i = 0; i < decodaUnEduList.size(); i++) {
                ChooseWaitEduBean.WaitEduList waitEduList = decodaUnEduList.get(i);
                if (waitEduList.isChecked())
                    chosenEduIds.add(waitEduList.getAccountId());
            }
            for (int i = 0; i < decodaAlrList.size(); i++) {
                ChooseWaitEduBean.AlrEduList alrEduList = decodaAlrList.get(i);
                if (alrEduList.isChecked())
                    chosenEduIds.add(alrEduList.getAccountId());
            }

            // Checked to-be-taught people become accountId/roleName maps in stayEduUsers, sent as
            // staySafelyEducationUserList.
            List<ChooseWaitEduBean.WaitEduList> checkList = new ArrayList<>();
            for (int i = 0; i < decodaUnEduList.size(); i++) {
                ChooseWaitEduBean.WaitEduList waitList = decodaUnEduList.get(i);
                if (waitList.isChecked())
                    checkList.add(waitList);
            }
            if (checkList.size() > 0) {
                for (int i = 0; i < checkList.size(); i++) {
                    ChooseWaitEduBean.WaitEduList waitEdu = checkList.get(i);
                    Map<String, Object> param1 = new HashMap<>(10);
                    param1.put("accountId", waitEdu.getAccountId());
                    param1.put("roleName", waitEdu.getRoleName());//角色名称
                    stayEduUsers.add(param1);//传参给后台
                }
            }
            // Checked already-taught people become maps in haveEduUsers, sent as
            // haveSafelyEducationUserList.
            List<ChooseWaitEduBean.AlrEduList> checkList2 = new ArrayList<>();
            for (int i = 0; i < decodaAlrList.size(); i++) {
                ChooseWaitEduBean.AlrEduList alrList = decodaAlrList.get(i);
                if (alrList.isChecked())
                    checkList2.add(alrList);
            }
            if (checkList2.size() > 0) {
                for (int i = 0; i < checkList2.size(); i++) {
                    ChooseWaitEduBean.AlrEduList alrEdu = checkList2.get(i);
                    Map<String, Object> param1 = new HashMap<>(10);
                    param1.put("accountId", alrEdu.getAccountId());
                    param1.put("roleName", alrEdu.getRoleName());//角色名称
                    haveEduUsers.add(param1);
                }
            }
        }
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult data) {
        super.onDataSuccess(request, data);
        // Only the insert action is handled here: its message is shown and the screen closes.
        if (request.getAction() == URLManager.Get_Safe_Manage_insertSafelyEducation.action) {
            ToastHelper.showToast(data.getMessage());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult data) {
        // A failure only shows the server message, so the form stays filled and can be submitted
        // again.
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Runs for each finished request, after its success or failure handling.
        dismissLoading();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onConfirm(Dialog dialog, long time) {
        try {
            // Formatting and parsing back drops seconds and millis. For example, opening at
            // 10:05:40 gives 10:05:00, so a start of exactly 10:05 is still accepted.
            Date curDate = dateFormat.parse(dateFormat.format(pickerBaseTime));
            if (pickType == 1) {
                // The start is rejected only when it falls before the opening minute; an equal
                // minute passes.
                if (curDate.getTime() > time) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_be_less_than_the_current_time));
                } else if (!ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(endTimeItem.getValue())
                        && dateFormat.parse(dateFormat.format(time)).getTime() > dateFormat.parse(endTimeItem.getValue()).getTime()) {
                    // Reached when an end time is already set and the picked start, cut to the
                    // minute, lies after it. A start in the same minute as the end is allowed.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    // The raw millis are kept for the end-time check, and the display shows the
                    // minute-level string.
                    startTimeMillis = time;
                    startTimeItem.setValue(dateFormat.format(time));
                }
            } else {
                // Here the raw picked time is compared to the minute-cut opening time. For
                // example, with the picker opened at 10:05:40, an end of 10:05:00 passes.
                if (time < curDate.getTime()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_end_time_cannot_be_less_than_the_current_time));
                } else if (time < startTimeMillis) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    // Moving the start later afterwards is caught by the start branch's comparison
                    // with this stored end string.
                    endTimeItem.setValue(dateFormat.format(time));
                }
            }
        } catch (Exception e) {
            // A parse failure, for example on an end value not in the pattern, is only logged, and
            // the pick is dropped without any message.
            e.printStackTrace();
        }
    }

    @Override
    protected void initDefaultValues() {
        // The education officer is always shown as the logged-in user's real name.
        educOfficeItem.setValue(UserInfo.getInstance().getRealName());
        // For entry type 1 the contractor is fixed to the organisation (name and orgId) from the
        // intent and cannot be changed. Because the item no longer shows the placeholder, the start time can
        // be picked straight away.
        if ( entryType == 1) {
            specialContractItem.setEnabled(false);
            specialContractItem.setValue(intentOrgName);
        }
    }

    @Override
    public void handleBackPress() {
        // The system back action leaves without saving, like the title bar.
        finish();
    }

    @Override
    public void onNetworkChanged(int type, boolean hasPermission) {
        // Only delegates to the base class.
        super.onNetworkChanged(type, hasPermission);
    }

    @Override
    public int getLayoutId() {
        // Layout that holds every view id looked up in initView.
        return R.layout.activity_safe_send_educ_notice;
    }

    @Override
    public void handleNetworkChange(int state, boolean state2) {

    }
}
