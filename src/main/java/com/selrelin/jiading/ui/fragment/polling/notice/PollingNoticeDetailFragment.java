/*
 * Shows one inspection notice, fetched from the server using the processOdd key from the host
 * activity's intent. initData builds the process adapter and reads the key, then initDefaultValues
 * attaches the adapter to the list and sends the request. onDataSuccess decodes the reply into
 * noticeInfo and fills the header items, the process list and the per-status worker counts. The
 * person and status items then open worker lists for that notice's inspectionId.
 */
package com.selrelin.jiading.ui.fragment.polling.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.NspectionNoticeInfoBean;
import com.selrelin.jiading.ui.activity.personmanage.technician.LookWorkerStateActivity;
import com.selrelin.jiading.ui.activity.personnel.polling.ChooseIndustryPersonActivity;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class PollingNoticeDetailFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mainLayout;
    private ItemView contractorItem, pollingPersonItem, pollingDateItem, pollingLabelItem;
    private TextView contentTitleText, contentText;
    private ItemView personItem;
    private TextView processLabel;
    private ItemView onDutyItem, offDutyItem, notRegisteredItem;

    private WrapContentRecyclerView processRecyclerView;
    private ProcessListAdapter processAdapter;

    /**
     * Stays null until the notice reply decodes. Every click case below checks it, so taps before
     * then are ignored.
     */
    private NspectionNoticeInfoBean noticeInfo;

    /**
     * The key of the notice to show, sent as processOdd in the only request this fragment makes.
     */
    private String processOdd = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_polling_notice_detail;
    }

    @Override
    public void initEvent() {
        // Only the person item and the three status items get listeners here; the header items
        // only display values.
        personItem.setOnClickListener(this);
        onDutyItem.setOnClickListener(this);
        notRegisteredItem.setOnClickListener(this);
        offDutyItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.item_person:
                if (noticeInfo == null) return;

                params = new HashMap<>(10);
                // Unlike the create screen, which passes orgId, this screen opens the person list
                // with the notice's inspectionId.
                params.put("inspectionId", noticeInfo.getInspectionId());
                ToolUtils.openActivityClearTop(getActivity(), ChooseIndustryPersonActivity.class, params);
                break;

            case R.id.item_not_register:
                if (noticeInfo == null) return;

                params = new HashMap<>(10);
                params.put("inspectionId", noticeInfo.getInspectionId());
                // Status codes here must match those in the inspectionUser entries read in
                // onDataSuccess: 1 not registered, 2 on duty, 3 off duty.
                params.put("status", 1);
                ToolUtils.openActivityClearTop(getActivity(), LookWorkerStateActivity.class, params);
                break;

            case R.id.item_duty:
                if (noticeInfo == null) return;

                params = new HashMap<>(10);
                params.put("inspectionId", noticeInfo.getInspectionId());
                params.put("status", 2);
                ToolUtils.openActivityClearTop(getActivity(), LookWorkerStateActivity.class, params);
                break;

            case R.id.item_no_duty:
                if (noticeInfo == null) return;

                params = new HashMap<>(10);
                params.put("inspectionId", noticeInfo.getInspectionId());
                params.put("status", 3);
                ToolUtils.openActivityClearTop(getActivity(), LookWorkerStateActivity.class, params);
                break;

            default:
                break;
        }
    }

    /**
     * 无视图交互的数据初始化方法
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before initDefaultValues, which attaches it to processRecyclerView;
        // onDataSuccess later hands it the process list.
        processAdapter = new ProcessListAdapter(getActivity());

        // The request sent from initDefaultValues uses this value, so it has to be read before that runs.
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
    }

    @Override
    public void initView(View rootView) {
        mainLayout = rootView.findViewById(R.id.layout_main);

        contractorItem = rootView.findViewById(R.id.item_prof_contractor);
        pollingPersonItem = rootView.findViewById(R.id.item_polling_person);
        pollingDateItem = rootView.findViewById(R.id.item_polling_date);
        pollingLabelItem = rootView.findViewById(R.id.lb_polling);
        contentTitleText = rootView.findViewById(R.id.et_content);
        contentText = rootView.findViewById(R.id.tv_polling_content);
        personItem = rootView.findViewById(R.id.item_person);
        processLabel = rootView.findViewById(R.id.tv_process);
        processRecyclerView = rootView.findViewById(R.id.lv_process);
        onDutyItem = rootView.findViewById(R.id.item_duty);
        offDutyItem = rootView.findViewById(R.id.item_no_duty);
        notRegisteredItem = rootView.findViewById(R.id.item_not_register);
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initDefaultValues() {
        processRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        processRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates rows with a 1 dp divider in bgColor.
        processRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        processRecyclerView.setAdapter(processAdapter);

        /**
         * 进入页面直接刷新
         */
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    /**
     * Sends the notice request keyed by processOdd. The reply is matched by action in
     * onDataSuccess.
     */
    private void onDismissed() {
        dismissLoading();
        // A fresh map, so the request carries only processOdd.
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Get_Inspection_NoticeInfo, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Inspection_NoticeInfo.action) {
            // A decoding failure gives null, which shows an error toast and returns before the
            // dismissLoading call below, leaving every item unchanged.
            noticeInfo = JsonFormat.decodeData(result.getData(), NspectionNoticeInfoBean.class);
            if (noticeInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_obtaining_inspection_details));
                return;
            }

            if (noticeInfo != null) {
                contractorItem.setValue(noticeInfo.getOrgName());
                // The inspector is shown as the name with the role in parentheses; for example,
                // realName A and roleName B give "A(B)".
                pollingPersonItem.setValue(noticeInfo.getRealName() + "(" + noticeInfo.getRoleName() + ")");
                pollingDateItem.setValue(noticeInfo.getInspectionDate());
                contentText.setText(noticeInfo.getInspectionContent());
                personItem.setValue(noticeInfo.getUserCount() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));

                // A null process list leaves the adapter's earlier rows in place.
                if (noticeInfo.getProcessList() != null) {
                    processAdapter.setProcesses(noticeInfo.getProcessList());
                }

                // Each inspectionUser entry carries the count for one status, and the switch
                // routes it to the matching item. For example, {status 2, userCount 5} sets
                // onDutyItem to "5" plus the fragment_people text. Statuses other than 1 to 3 are
                // skipped, a later entry with the same status overwrites an earlier one, and a
                // status with no entry leaves its item untouched.
                if (noticeInfo.getInspectionUser() != null && noticeInfo.getInspectionUser().size() > 0) {
                    for (int i = 0; i < noticeInfo.getInspectionUser().size(); i++) {
                        switch (noticeInfo.getInspectionUser().get(i).getStatus()) {
                            case 1:
                                notRegisteredItem.setValue(noticeInfo.getInspectionUser().get(i).getUserCount() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));
                                break;

                            case 2:
                                onDutyItem.setValue(noticeInfo.getInspectionUser().get(i).getUserCount() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));
                                break;

                            case 3:
                                offDutyItem.setValue(noticeInfo.getInspectionUser().get(i).getUserCount() + ToolUtils.getStringRes(getContext(),R.string.fragment_people));
                                break;
                        }
                    }
                }

            }
        }

        // Reached after a successful fill and for any other action, but not after the decoding
        // failure above.
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        dismissLoading();
    }
}
