/*
 * Shows one road distance confirmation approval form and lets the user approve or reject it. After
 * the views are bound, initDefaultValues prepares the vehicle list, the signature widget and a
 * read-only CC widget, then onDismissed asks the server for the form detail. onDataSuccess fills
 * the engineering info, transport totals, vehicle rows, review flow and CC people from that reply.
 * Both buttons post the same approval action for taskOdd, with flag N or Y and the current
 * signature. The approval reply shows a toast and closes the hosting activity. The signature comes
 * back through onActivityResult under request code 4096, which must match the code given to
 * signInput.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.road.EngineeringBaseInfo;
import com.selrelin.jiading.model.road.RoadDistanceConfirmDetail;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.model.road.TransportTotalInfo;
import com.selrelin.jiading.ui.adapter.road.TransportCarAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc: 运距确认审批单
 */

public class RoadDistanceConfirmApprovalFragment extends BaseFragment {
    private TextView taskNameText;
    private AppCompatImageView downIcon;
    private ItemView engineeringNameView;
    private ItemView pileNumberView;
    private ItemView suggestDistanceView;
    private ItemView carNumberView;
    private ItemView transNumView;
    private ItemView totalCapacityView;
    private ItemView avgDistanceView;
    private RecyclerView transportList;
    private AppCompatTextView tipText;
    private ItemCCpersonInputView copyGiveInput;
    private ItemNewReviewListView flowListView;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;
    private NestedScrollView contentScrollView;
    private ItemSignInputView signInput;

    /**
     * Rows of the vehicle list. This is the list object given to the adapter's constructor, so it
     * is cleared and refilled in place and never reassigned.
     */
    private List<TransportCar> transportCars;
    private TransportCarAdapter2 adapter;

    private String stepCode;
    private String processOdd;
    private String taskOdd;

    /**
     * stepCode selects the approval step to load and may be empty; processOdd identifies the
     * approval flow; taskOdd identifies the task that approve and reject act on. They are also
     * kept in the arguments, which initData reads, so a fragment the system rebuilds keeps them.
     */
    public RoadDistanceConfirmApprovalFragment(String stepCode, String processOdd, String taskOdd) {
        this.stepCode = stepCode;
        this.processOdd = processOdd;
        this.taskOdd = taskOdd;
        Bundle args = new Bundle();
        args.putString("stepCode", stepCode);
        args.putString("processOdd", processOdd);
        args.putString("taskOdd", taskOdd);
        setArguments(args);
    }

    /**
     * No-argument constructor, used when the system recreates the fragment; the ids then come only
     * from the arguments that initData reads.
     */
    public RoadDistanceConfirmApprovalFragment() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments take precedence over the fields. Without arguments, the fields keep whatever
        // the constructor set.
        if (getArguments() != null) {
            stepCode = getArguments().getString("stepCode");
            processOdd = getArguments().getString("processOdd");
            taskOdd = getArguments().getString("taskOdd");
        }
        // Created here because initDefaultValues attaches this adapter to the RecyclerView and
        // onDataSuccess refills transportCars.
        transportCars = new ArrayList<>();
        adapter = new TransportCarAdapter2(getActivity(), transportCars);
    }

    @Override
    public void initView(View view) {
        engineeringNameView = view.findViewById(R.id.item_engineering_name);
        pileNumberView = view.findViewById(R.id.item_pile_number);
        suggestDistanceView = view.findViewById(R.id.item_suggest_distance);
        taskNameText = view.findViewById(R.id.tv_task_name);
        downIcon = view.findViewById(R.id.iv_down);
        carNumberView = view.findViewById(R.id.item_car_number);
        transNumView = view.findViewById(R.id.item_trans_num);
        totalCapacityView = view.findViewById(R.id.item_total_transport_capacity);
        avgDistanceView = view.findViewById(R.id.item_avg_distance);
        transportList = view.findViewById(R.id.rv_list);
        tipText = view.findViewById(R.id.tv_tip);
        copyGiveInput = view.findViewById(R.id.item_copy_give);
        flowListView = view.findViewById(R.id.item_flow_list);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        contentScrollView = view.findViewById(R.id.sv_content);
        signInput = view.findViewById(R.id.item_sign);
    }

    @Override
    public void initEvent() {
        // Reject and approve differ only in the flag value and in the boolean passed to
        // sendRequestWithExtra, which the success branch reads back to pick its toast.
        cancelButton.setOnClickListener(this::submitReject);
        confirmButton.setOnClickListener(this::submitApprove);
    }

    /**
     * Posts a rejection for taskOdd with an empty remark. The signature string is read at click
     * time, so it reflects whatever the signature page last returned.
     */
    private void submitReject(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("flag", "N");
        params.put("remark", "");
        params.put("signature", signInput.getSignStr());
        sendRequestWithExtra(URLManager.Get_Road_Distance_Confirm_Approval, params, false);
    }

    /**
     * Same request as submitReject, but with flag Y and true as the extra, which selects the
     * approval message on success.
     */
    private void submitApprove(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        params.put("flag", "Y");
        params.put("remark", "");
        params.put("signature", signInput.getSignStr());
        sendRequestWithExtra(URLManager.Get_Road_Distance_Confirm_Approval, params, true);
    }

    @Override
    protected void initDefaultValues() {
        // The loading indicator shown here is cleared in onRequestFinished when the detail request
        // ends.
        showDefaultLoading();

        // Starts with the no-data tip visible and the list hidden; onDataSuccess swaps them only
        // when the reply contains vehicles.
        tipText.setVisibility(View.VISIBLE);
        transportList.setVisibility(View.GONE);
        transportList.setLayoutManager(new LinearLayoutManager(getActivity()));
        transportList.setItemAnimator(new DefaultItemAnimator());
        transportList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        transportList.setAdapter(adapter);

        signInput.setName(ToolUtils.getStringRes(getContext(), R.string.fragment_signature_of_applicant));
        signInput.setTips(ToolUtils.getStringRes(getContext(), R.string.fragment_please_sign_your_name));
        // 4096 is the request code that onActivityResult checks for the signature result; changing
        // one without the other means the returned signature is no longer applied.
        signInput.setCode(4096);

        // Read-only, because the CC people are shown from the server reply rather than picked
        // here.
        copyGiveInput.setEditAble(false);
        copyGiveInput.setLb_text(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_people));
        // The CC widget's request code 4097 differs from the signature's 4096, so its results skip
        // the signature branch and go straight to super.
        copyGiveInput.setREQUESTCODE(4097);
        copyGiveInput.setCode(2137);
        copyGiveInput.setText("");

        // The detail request is sent last, after every widget it fills has been configured.
        onDismissed();
    }

    /**
     * Builds the detail query. A null or empty stepCode falls back to YJHS01, and any other value
     * is sent unchanged; template code YJHS001 and templateType 1 are fixed.
     */
    private void onDismissed() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("processOdd", processOdd);// 审批流程ID
        params.put("templateCode", "YJHS001");// 审批单模板编码
        if (TextUtils.isEmpty(stepCode)) {
            params.put("stepCode", "YJHS01");// 步骤编码
        } else {
            params.put("stepCode", stepCode);// 步骤编码
        }
        params.put("templateType", 1);// 模板类型
        sendRequest(URLManager.Get_Road_Distance_Confirm_Detail, params);
    }

    @Override
    public void onDataSuccess(final HttpUtils request, final SimpleResult response) {
        // The detail reply and the approval reply both arrive here and are told apart by their
        // action.
        if (request.getAction() == URLManager.Get_Road_Distance_Confirm_Detail.action) {
            RoadDistanceConfirmDetail rrc = JsonFormat.decodeData(response.getData(), RoadDistanceConfirmDetail.class);
            // An undecodable payload stops here with a toast, leaving every field in its initial
            // state.
            if (rrc == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_distance_detail_data_format));
                return;
            }
            EngineeringBaseInfo info = rrc.getDistanceCalcDetail();
            // Each section is optional: a missing block leaves its views unchanged, while the
            // later sections still fill.
            if (info != null) {
                engineeringNameView.setValue(info.getEngineeringShortName());
                pileNumberView.setValue(NumberUtils.formatStumpRange(info.getBeginStump(), info.getEndStump()));
                suggestDistanceView.setValue(NumberUtils.formatDecimal(info.getStandardHaul(), 2));
            }

            TransportTotalInfo totalInfo = rrc.getWorkOrderStatistics();
            if (totalInfo != null) {
                carNumberView.setValue(totalInfo.getMechanicalNum() + "");
                transNumView.setValue(totalInfo.getTransportNum() + "");
                totalCapacityView.setValue(NumberUtils.formatDecimal(totalInfo.getLoadCapacity(), 3));
                // With a unit of t the label reads 混合料总重量(t); a null unit is printed by
                // String.format as null, inside the parentheses.
                totalCapacityView.setLabel(String.format("混合料总重量(%s)", totalInfo.getUnit()));
                avgDistanceView.setValue(NumberUtils.formatDecimal(totalInfo.getAvgDistance(), 2));
            }

            List<TransportCar> cars = rrc.getWorkOrderMechanicalList();
            // A missing or empty vehicle list only toggles visibility. transportCars is not
            // cleared, so rows from an earlier reply stay in the hidden list.
            if (cars == null || cars.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                transportList.setVisibility(View.GONE);
            } else {
                transportCars.clear();

                for (TransportCar c : cars) {
                    // Replaces each vehicle's nested list with a new empty one before the rows
                    // reach the adapter.
                    c.setList(new ArrayList<>());
                }

                tipText.setVisibility(View.GONE);
                transportList.setVisibility(View.VISIBLE);
                transportCars.addAll(cars);
                // A full refresh is needed because the shared list was cleared and refilled in
                // place.
                adapter.notifyDataSetChanged();
            }

            flowListView.setTitleName(ToolUtils.getStringRes(getContext(), R.string.fragment_approval_process));
            flowListView.setSelectList(rrc.getReviewList());
            flowListView.setNestedScrollView(contentScrollView);

            copyGiveInput.setEditAble(false);
            // The CC people arrive as a JSON string and are decoded last. An empty or malformed
            // value therefore only leaves the CC widget unfilled, while everything above has
            // already been shown.
            String strCCList = rrc.getCopyPersonList();
            // An empty string is treated like malformed data and gets the same toast.
            if (TextUtils.isEmpty(strCCList)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_wrong_format));
                return;
            }

            List<CCpersonDeptBean.UserInfoListBean> copyList = JsonFormat.decodeArrayData(strCCList, CCpersonDeptBean.UserInfoListBean.class);
            if (copyList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_cc_wrong_format));
                return;
            }

            copyGiveInput.setListCCP(copyList);
        } else if (request.getAction() == URLManager.Get_Road_Distance_Confirm_Approval.action) {
            // The tag is unboxed to a boolean: true from submitApprove, false from submitReject.
            boolean approved = (Boolean) request.getTag();
            if (approved) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_submitted_for_approval_successfully));
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_rejected_and_approved_successfully));
            }
            // The activity can already be gone when the reply arrives, hence the null check before
            // closing it.
            if (getSafeActivity() != null) {
                getSafeActivity().finish();
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult response) {
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(final HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are inspected. Every result, in either branch,
        // is still forwarded to super.
        if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
            // 签名页返回
            if (requestCode == 4096) {
                // sign drives the on-screen SVG and signNet is stored separately. Clearing the
                // tips replaces the please-sign hint once a signature exists.
                String signStr = data.getStringExtra("sign");
                String signStrNet = data.getStringExtra("signNet");
                signInput.setSvgSign(signStr);
                signInput.setTips("");
                signInput.setSvgSignNet(signStrNet);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_distance_confirm_approval;
    }
}
