/*
 * Shows the details of one inspection notice and lets the user act on it. The host activity's
 * intent supplies processOdd and taskOdd, and initDefaultValues requests the notice details by
 * processOdd. onDataSuccess fills the items from that reply and keeps the result in noticeInfo.
 * Every navigation handler needs noticeInfo and shows a toast instead while it is null, and
 * onRefresh uses its inspectionId to ask for the on-duty, off-duty and unregistered counts. The
 * confirm button sends the next-process request, and the host activity closes when that request
 * succeeds, while a shared params map is rebuilt before each request or launch.
 */
package com.selrelin.jiading.ui.fragment.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.InspectionUsers;
import com.selrelin.jiading.model.personmanage.NspectionNoticeInfoBean;
import com.selrelin.jiading.model.personmanage.PersonCuntBean;
import com.selrelin.jiading.ui.activity.personmanage.technician.ChooseIndustryActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.InspectFaceComparisonActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.LookWorkerStateActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionNoticeFragment extends BaseFragment {
    private ItemView specialContractItem; // 专项合同
    private ItemView inspectorsPersonItem; // 巡检人员
    private ItemView inspectorsDateItem; // 巡检日期
    private ItemView noticeDateItem; // 通知日期
    private ItemView workerPersonItem; // 劳工人员
    private TextView pollingContentText; // 巡检内容
    private AppCompatButton confirmButton; // 确认
    private List<Map<String, Object>> dataList;
    private NspectionNoticeInfoBean noticeInfo; // 巡检通知信息
    private String processOdd = ""; // 流程编号
    private String taskOdd = ""; // 任务编号
    private ItemView dutyItem; // 当班
    private ItemView noDutyItem; // 非当班
    private ItemView notRegisterItem; // 未注册
    private TextView faceComparisonText; // 人脸比对
    private InspectionUsers inspectionUsers; // 巡检人员列表
    private boolean workerSelected = false; // 是否选择了工种（判断工种选择完成后巡检人员是否赋值完成）

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, so these fields can become null
        // despite their empty-string defaults, and they are later sent as request parameters.
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
        taskOdd = getActivity().getIntent().getStringExtra("taskOdd");
    }

    /**
     * This overload takes an Intent and is separate from the Bundle lifecycle hook; because it
     * touches confirmButton, initView must have run before it is called.
     */
    public void initData(Intent intent) {
        dataList = new ArrayList<>();
        confirmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View view) {
        specialContractItem = view.findViewById(R.id.item_special_contract);
        inspectorsPersonItem = view.findViewById(R.id.item_inspectors_person);
        inspectorsDateItem = view.findViewById(R.id.item_inspectors_date);
        noticeDateItem = view.findViewById(R.id.item_notice_date);
        pollingContentText = view.findViewById(R.id.tv_polling_content);
        workerPersonItem = view.findViewById(R.id.item_worker_person);
        confirmButton = view.findViewById(R.id.btn_confirm);
        dutyItem = view.findViewById(R.id.item_duty);
        noDutyItem = view.findViewById(R.id.item_no_duty);
        notRegisterItem = view.findViewById(R.id.item_not_register);
        faceComparisonText = view.findViewById(R.id.tv_face_comparison);
    }

    @Override
    public void initEvent() {
        workerPersonItem.setOnClickListener(this::openChooseIndustry); // 劳工人员
        dutyItem.setOnClickListener(this::openDutyWorkers); // 当班工人
        noDutyItem.setOnClickListener(this::openNoDutyWorkers); // 非当班工人
        notRegisterItem.setOnClickListener(this::openNotRegisteredWorkers); // 未注册工人
        confirmButton.setOnClickListener(this::submitInspection); // 提交巡检通知
        faceComparisonText.setOnClickListener(this::openFaceComparison); // 人脸比对
    }

    @Override
    protected void initDefaultValues() {
        // Starts the detail request, whose reply is handled in the Get_Inspection_NoticeInfo
        // branch of onDataSuccess.
        onDismissed();
    }

    private void openChooseIndustry(View v) {
        if (noticeInfo == null) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_no_data_was_retrieved));
            return;
        }
        // Set before leaving so that, when the details are loaded again, onDataSuccess shows the
        // confirm button and the unregistered count; nothing in this class sets it back to false.
        workerSelected = true;
        params = new HashMap<>(10);
        params.put("inspectionId", noticeInfo.getInspectionId());
        params.put("taskOdd", taskOdd);
        params.put("processOdd", processOdd);
        ToolUtils.openActivityClearTop(getActivity(), ChooseIndustryActivity.class, params);
    }


    // 当班工人
    private void openDutyWorkers(View v) {
        if (noticeInfo == null) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_no_data_was_retrieved));
            return;
        }

        Intent intent = new Intent(getActivity(), LookWorkerStateActivity.class);
        intent.putExtra("inspectionUsers", inspectionUsers);
        // Status 2 selects the on-duty list, 3 the off-duty list and 1 the unregistered list, and
        // 1 is the same status that onDataSuccess counts as unregistered.
        intent.putExtra("status", 2);
        intent.putExtra("inspectionId", noticeInfo.getInspectionId());
        startActivity(intent);
    }

    // 非当班工人
    private void openNoDutyWorkers(View v) {
        if (noticeInfo == null) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_no_data_was_retrieved));
            return;
        }
        params = new HashMap<>(10);
        Intent intent = new Intent(getActivity(), LookWorkerStateActivity.class);
        intent.putExtra("inspectionUsers", inspectionUsers);
        intent.putExtra("status", 3);
        intent.putExtra("inspectionId", noticeInfo.getInspectionId());
        startActivity(intent);

    }

    // 未注册工人
    private void openNotRegisteredWorkers(View v) {
        if (noticeInfo == null) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_no_data_was_retrieved));
            return;
        }
        params = new HashMap<>(2);
        params.put("inspectionId", noticeInfo.getInspectionId());
        params.put("status", 1);
        // Unlike the two duty lists, this path passes status 1 through the params map and a
        // clear-top launch, and it sends no inspectionUsers.
        ToolUtils.openActivityClearTop(getActivity(), LookWorkerStateActivity.class, params);
    }

    private void submitInspection(View v) {
        submitNextProcess();
    }

    // 人脸比对   进入人脸比对界面
    private void openFaceComparison(View v) {
        if (noticeInfo == null) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_no_data_was_retrieved));
            return;
        }
        params = new HashMap<>(2);
        params.put("inspectionId", noticeInfo.getInspectionId());
        params.put("orgId", noticeInfo.getOrgId());
        // orgId is passed together with inspectionId, so the comparison screen gets the notice's
        // organisation as well as its id.
        ToolUtils.openActivityClearTop(getActivity(), InspectFaceComparisonActivity.class, params);
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    // 查询巡检通知详情
    private void onDismissed() {
        // Hides any loading indicator and then requests the notice details for processOdd without
        // showing a new indicator.
        dismissLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Get_Inspection_NoticeInfo, this.params);
    }

    // 提交巡检通知
    private void submitNextProcess() {
        showDefaultLoading();
        // The button stays disabled until onDataSuccess or showErrorMessage re-enables it, so
        // repeated taps cannot send the next-process request twice while one is pending.
        confirmButton.setClickable(false);
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("processOdd", processOdd);
        // This class always sends flag Y with an empty remark.
        params.put("flag", "Y");
        params.put("remark", "");
        sendRequest(URLManager.Go_Next_Inspection_NoticeProcess, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Re-enabled on every successful reply, whichever request it answers.
        confirmButton.setClickable(true);

        // Replies are told apart by comparing the request's action with the action of each
        // URLManager entry.
        if (httpUtils.getAction() == URLManager.Get_Inspection_NoticeInfo.action) {
            noticeInfo = (NspectionNoticeInfoBean) JsonFormat.decodeData(result.getData(), NspectionNoticeInfoBean.class);
            if (noticeInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_obtaining_inspection_details));
                // Returning here skips the dismissLoading call at the end of this method.
                return;
            }

            if (noticeInfo != null) {
                specialContractItem.setValue(noticeInfo.getOrgName()); // 专项合同
                inspectorsPersonItem.setValue(noticeInfo.getRealName() + "(" + noticeInfo.getRoleName() + ")"); // 巡检人员
                inspectorsDateItem.setValue(noticeInfo.getInspectionDate()); // 巡检日期
                noticeDateItem.setValue(noticeInfo.getAddTime()); // 通知日期
                pollingContentText.setText(noticeInfo.getInspectionContent()); // 巡检内容

                // The confirm button and the unregistered count appear only when the notice has
                // inspection users and the industry chooser has already been opened from this
                // fragment.
                if (noticeInfo.getInspectionUser() != null && noticeInfo.getInspectionUser().size() > 0) {
                    if (workerSelected) {
                        confirmButton.setVisibility(View.VISIBLE);
                        for (int i = 0; i < noticeInfo.getInspectionUser().size(); i++) {
                            // The count is written for each user group with status 1, so userCount
                            // 4 shows 4 followed by the people suffix; when several groups have
                            // status 1, the last one wins.
                            if (noticeInfo.getInspectionUser().get(i).getStatus() == 1) {
                                notRegisterItem.setValue(noticeInfo.getInspectionUser().get(i).getUserCount() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
                                notRegisterItem.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (httpUtils.getAction() == URLManager.Update_Inspection_UserListStatus.action) { // 更新考勤人员状态
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_submitted_successfully));
            // Once the user statuses are updated, the notice is submitted straight away, with the
            // same loading indicator and button lock as a tap on confirm.
            submitNextProcess();
        } else if (httpUtils.getAction() == URLManager.Go_Next_Inspection_NoticeProcess.action) { // 提交巡检通知
            getActivity().finish();
        } else if (httpUtils.getAction() == URLManager.Get_Inspect_PersonnelNum.action) { // 查询人员列表巡检人员数
            // These three counts overwrite whatever the detail reply wrote into the unregistered
            // item.
            PersonCuntBean personCuntBean = (PersonCuntBean) JsonFormat.decodeData(result.getData(), PersonCuntBean.class);
            if (personCuntBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_query_personnel_patrol_inspection_personnel_number_format_error));
                return;
            }
            /*当班*/
            dutyItem.setValue(personCuntBean.getOnDuty() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            dutyItem.setVisibility(View.VISIBLE);
            /*非当班*/
            noDutyItem.setValue(personCuntBean.getNotOnPost() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            noDutyItem.setVisibility(View.VISIBLE);
            /*未注册*/
            notRegisterItem.setValue(personCuntBean.getUnregistered() + ToolUtils.getStringRes(getContext(), R.string.fragment_people));
            notRegisterItem.setVisibility(View.VISIBLE);
        }
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Counts are reloaded on every refresh, after the base class has run its own refresh.
        loadPersonnelNum();
    }

    // 查询人员列表巡检人员数
    private void loadPersonnelNum() {
        // Without loaded details there is no inspectionId, so a refresh sends nothing and the
        // count items stay as they were.
        if (noticeInfo != null) {
            params = new HashMap<>(1);
            params.put("inspectionId", noticeInfo.getInspectionId());
            sendRequest(URLManager.Get_Inspect_PersonnelNum, params);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Mirrors onDataSuccess, so a failed submit leaves the confirm button usable again.
        confirmButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tech_inspect_notice;
    }


}
