/*
 * Shows one temporary expense record, loaded by process number, and lets the reviewer approve or
 * reject it with a signature. initDefaultValues sets up the copy, signature and review widgets,
 * embeds the flow chart fragment and requests the detail. onDataSuccess tells responses apart by
 * request action: it either fills the header fields, cost items, copy recipients and review list,
 * or closes the screen after a successful review. The title bar text switches between the detail
 * scroll view and the flow chart container. submitReview reads three things: the picker's choice
 * in itemApproval, the reason text, and the signature that onActivityResult stores under request
 * code 516.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tempcost.TempCostDetail;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempCostFlowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Process number from the launching intent, used to request the detail; the flow chart
     * fragment reads the same extra from the intent again.
     */
    private String processOdd;
    /**
     * Task number from the intent, sent only as "taskOdd" in the review request.
     */
    private String taskOdd;
    private int type;

    private TitleBarView titleBarView;
    private NestedScrollView nestedScrollView;
    private ItemView itemDoingPart;
    private ItemView itemDoingPartZj;
    private ItemView itemDoingPartDept;
    private ItemView itemDoingPartAllAmount;
    private RecyclerView rvCostItem;
    private CostItemAdapter costItemAdapter;
    private ItemCCpersonInputView itemCopyGive;
    private ItemSignInputView itemSign;
    private ItemNewReviewListView itemFlowList;
    private LinearLayout llApproval;
    private ItemView itemApproval;
    private LinearLayout llSugReason;
    private ItemView itemPreview;
    private EditText etSugContent;
    private LinearLayout llBottom;
    private AppCompatButton btnCancel;
    private AppCompatButton btnCommit;

    private FlowChartFragment processFragment;
    private FrameLayout layoutFlow;

    /**
     * Built in initView with two entries, agree then rejected. Its confirm callback writes the
     * choice into itemApproval and shows or hides the reason section.
     */
    private PickerDialog<String> optionPicker;

    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");
        // Falls back to -1 when the intent has no "type" extra.
        type = getIntent().getIntExtra("type",-1);
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        nestedScrollView = findViewById(R.id.net_view);
        itemDoingPart = findViewById(R.id.item_doing_part);
        itemDoingPartZj = findViewById(R.id.item_doing_part_zj);
        itemDoingPartDept = findViewById(R.id.item_doing_part_dept);
        itemDoingPartAllAmount = findViewById(R.id.item_doing_part_all_amount);
        rvCostItem = findViewById(R.id.rv_cost_item);
        layoutFlow = findViewById(R.id.layout_flow);
        itemCopyGive = findViewById(R.id.item_copy_give);
        itemSign = findViewById(R.id.item_sign);
        itemFlowList = findViewById(R.id.item_flow_list);
        llApproval = findViewById(R.id.ll_approval);
        itemApproval = findViewById(R.id.item_approval);
        llSugReason = findViewById(R.id.ll_sug_reson);
        itemPreview = findViewById(R.id.item_preview);
        etSugContent = findViewById(R.id.et_sug_content);
        llBottom = findViewById(R.id.ll_bottom);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommit = findViewById(R.id.btn_commit);

        // The picker shows the localized agree and rejected strings, and later checks compare
        // against the same resources to decide the flag. The list text and those checks must use
        // the same strings.
        optionPicker = new PickerDialog<>(this);
        List<String> list = new ArrayList<>();
        list.add(ToolUtils.getStringRes(getBaseContext(), R.string.agree));
        list.add(ToolUtils.getStringRes(getBaseContext(), R.string.rejected));
        optionPicker.setItems(list);
    }

    @Override
    public void initEvent() {
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // An empty title bar text means there is no view to switch to, so the tap is
                // ignored.
                if(TextUtils.isEmpty(titleBarView.getText())){
                    return;
                }
                // The text names the view to switch to. When it reads "flow", the flow chart
                // container is shown and the text becomes "detail". Any other text brings back the
                // detail scroll view titled as the temporary expense audit, with the text set back
                // to "flow".
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBarView.getText())) {
                    titleBarView.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.flow), ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    layoutFlow.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                } else {
                    titleBarView.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_expense_audit), ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    layoutFlow.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onIconClick() {

            }
        });
        optionPicker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, String data) {
                optionPicker.dismiss();
                itemApproval.setValue(data);
                // Choosing agree hides the reason section and clears it, so a reason typed before
                // switching is not sent as the remark. Any other choice shows the section.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.agree).equals(data)) {
                    llSugReason.setVisibility(View.GONE);
                    etSugContent.setText("");
                } else {
                    llSugReason.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                optionPicker.dismiss();
            }
        });
        btnCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Tapping the approval row opens the picker through onClick.
        itemApproval.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit://流程审批提交
                submitReview();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.item_approval:
                if (optionPicker != null) {
                    optionPicker.show();
                }
                break;
        }
    }

    /**
     * 审核临时费用
     */
    private void submitReview() {
        // Checks run in order: an approval choice, then a reason only when rejected, then a
        // signature. The first failed check shows a toast and returns without sending anything.
        String result = itemApproval.getValue();
        if (TextUtils.isEmpty(result)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_approval_comments));
            return;
        }
        if (ToolUtils.getStringRes(getBaseContext(), R.string.rejected).equals(result) && TextUtils.isEmpty(etSugContent.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_reason_for_rejection));
            return;
        }
        if (TextUtils.isEmpty(itemSign.getSignStr())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
            return;
        }
        // Only agree maps to "Y"; rejected maps to "N". For example, rejecting with the reason "
        // late " sends flag N and remark "late". Agreeing sends an empty remark, because the
        // picker cleared the field.
        String flag = ToolUtils.getStringRes(getBaseContext(), R.string.agree).equals(result) ? "Y" : "N";
        Map<String, Object> map = new HashMap<>(10);
        map.put("taskOdd", taskOdd);
        map.put("remark", etSugContent.getText().toString().trim());
        map.put("callSign", itemSign.getSignStr());
        map.put("flag", flag);
        sendRequest(URLManager.Review_TemporaryMoney, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as backing out of signing, leaves the current signature as it was;
        // data is only read after this check.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 516:
                // Code 516 is the code given to itemSign in initDefaultValues. The result carries
                // a local path under "sign" and a network path under "signNet", and the tip is
                // cleared once a signature exists.
                String path = data.getStringExtra("sign");
                String netPath = data.getStringExtra("signNet");
                itemSign.setSvgSign(path);
                itemSign.setTips("");
                itemSign.setSvgSignNet(netPath);
                break;
        }
    }

    @Override
    protected void initDefaultValues() {
        itemCopyGive.setEditAble(false);
        itemCopyGive.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        itemSign.setName(ToolUtils.getStringRes(getBaseContext(), R.string.signature_of_examiner));
        itemSign.setCode(516);
        itemFlowList.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.activity_audit_process));
        itemFlowList.setNestedScrollView(nestedScrollView);
        // The flow chart fragment is attached before the check below, so it is added even when
        // processOdd is empty.
        initFlowFragment();
        Map<String, Object> map = new HashMap<>(10);
        // Without a process number no detail is requested, and every field keeps its default.
        if(TextUtils.isEmpty(processOdd)) return;
        map.put("processOdd",processOdd);
        sendRequest(URLManager.Get_TemporaryMoneyBy_ProcessOdd,map);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        // Responses are told apart by the action of the request that produced them.
        if(http.getAction() == URLManager.Get_TemporaryMoneyBy_ProcessOdd.action){
            TempCostDetail bean = (TempCostDetail) JsonFormat.decodeData(result.getData(),TempCostDetail.class);
            // A detail that cannot be decoded shows an error toast and fills nothing.
            if (bean == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_details));
                return;
            }
            fillDetail(bean);
        }else if(http.getAction() == URLManager.Review_TemporaryMoney.action){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_examination_and_approval_success));
            // A successful review closes the screen.
            finish();
        }
    }

    private void fillDetail(TempCostDetail detail){
        itemDoingPart.setValue(detail.getEngineeringName());
        itemDoingPartZj.setValue(detail.getSectionNumber());
        itemDoingPartDept.setValue(detail.getDeptName());
        // The total is shown through NumberUtils.formatAmount, not as the raw value.
        itemDoingPartAllAmount.setValue(NumberUtils.formatAmount(detail.getTotalMoney()));
        List<CCpersonDeptBean.UserInfoListBean> listCCps = JsonFormat.decodeArrayData(detail.getCopyPerson(),CCpersonDeptBean.UserInfoListBean.class);
        // A null or empty copy-person list only leaves the copy recipients blank; cost items and
        // the review list are still shown.
        if(listCCps == null){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
        }
        if (listCCps != null && listCCps.size() != 0) {
            itemCopyGive.setListCCP(listCCps);
        }
        // showCostItems returns early on a null list, so no check is needed here.
        showCostItems(detail.getDetailList());
        // The review list is only replaced when the detail carries one.
        if(detail.getReviewList() != null){
            itemFlowList.setSelectList(detail.getReviewList());
        }

    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        dismissLoading();
        // The server's message is shown, and the screen stays open so the reviewer can retry.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Loading is dismissed here too, in addition to the success and failure handlers.
        dismissLoading();
    }

    /**
     * 加载流程图
     */
    private void initFlowFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (processFragment == null) {//如果processFragment为空，则创建一个并添加到界面上
            // The fragment reads the same "processOdd" extra that initData stored, so it shows the
            // chart for the same process.
            processFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
            transaction.replace(R.id.layout_flow, processFragment);
            transaction.commit();
        } else {//如果processFragment不为空，则直接将它显示出来
            transaction.replace(R.id.layout_flow, processFragment);
            transaction.commit();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_flow;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean connect) {

    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    /**
     * A null list leaves the list untouched. Otherwise a new read-only adapter is built on every
     * call.
     */
    private void showCostItems(List<TempCostItem> list) {
        if(list == null){
            return;
        }
        costItemAdapter = new CostItemAdapter(this);
        costItemAdapter.setEditable(false);
        costItemAdapter.setItems(list);
        rvCostItem.setLayoutManager(new LinearLayoutManager(this));
        rvCostItem.setItemAnimator(new DefaultItemAnimator());
        // Removing the first decoration before adding one keeps a single 8dp divider when this
        // runs more than once, instead of stacking the spacing.
        if (rvCostItem.getItemDecorationCount() != 0) {
            //去除第一个
            rvCostItem.removeItemDecorationAt(0);
        }
        rvCostItem.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        rvCostItem.setAdapter(costItemAdapter);
    }
}
