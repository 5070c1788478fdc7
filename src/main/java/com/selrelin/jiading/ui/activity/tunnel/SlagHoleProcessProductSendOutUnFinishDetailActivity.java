/*
 * Shows one pending slag-hole dispatch record and lets the user pick a destination, sign, add copy
 * recipients and submit it. Two loads start from initDefaultValues: base info fills the
 * destination picker and supplies the account and department for submission, and the detail fills
 * the read-only fields and any saved signature or recipients. onDataSuccess tells the responses
 * apart by request action and caches baseInfo and detailBean, which submit needs. Commit runs
 * validation, then a confirmation dialog, then submit. Signature and recipient results come back
 * through onActivityResult, and a destination choice comes back through onSelectFinish.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tunnel.SlagHoleBaseInfo;
import com.selrelin.jiading.model.tunnel.SlagHoleProcessMaterialReceiveDetailBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.HashMap;
import java.util.List;

/**
 * 渣洞运渣发车单 - 未处理 - 详情
 */
public class SlagHoleProcessProductSendOutUnFinishDetailActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener{
    private CommonTopBar topBar;
    private ItemView codeItem, factoryItem, sendPersonItem, sendDateItem, finishTimeItem;
    private AppCompatTextView receiveInfoText;
    private ItemSelectView destinationSelect;

    private ItemView materialNameItem, carCodeItem, driverNameItem, roughWeightItem, tareItem, suttleItem, tableItem;
    private AppCompatButton cancelButton, commitButton;
    private ItemCCpersonInputView copyPersonInput;
    private ItemSignInputView signInput;


    /**
     * Record key from the launching intent, or -1 if absent. It is sent as recordId when loading
     * the detail and as id when submitting.
     */
    private int recordId = -1;
    /**
     * Set only by the base-info response and null before it arrives. Submit takes accountId and
     * deptId from here rather than from UserInfo.
     */
    private SlagHoleBaseInfo baseInfo;
    /**
     * Same order as the name array given to the picker, which is how onSelectFinish maps a chosen
     * name back to its id.
     */
    private List<SlagHoleBaseInfo.DestinationList> destinationList;
    /**
     * Stays empty until onSelectFinish finds a matching name. confirmSubmit refuses to go on while
     * it is empty.
     */
    private String destinationId = "";
    /**
     * Set only by the detail response. Its document number is part of the submit payload.
     */
    private SlagHoleProcessMaterialReceiveDetailBean detailBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        recordId = getIntent().getIntExtra("recordId", -1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        codeItem = findViewById(R.id.item_code);
        factoryItem = findViewById(R.id.item_factory);
        sendPersonItem = findViewById(R.id.item_send_person);
        sendDateItem = findViewById(R.id.item_send_date);
        finishTimeItem = findViewById(R.id.item_finish_time);
        receiveInfoText = findViewById(R.id.item_receive_info);
        destinationSelect = findViewById(R.id.item_destination);
        materialNameItem = findViewById(R.id.item_material_name);
        carCodeItem = findViewById(R.id.item_car_code);
        driverNameItem = findViewById(R.id.item_driver_name);
        roughWeightItem = findViewById(R.id.item_rough_weight);
        tareItem = findViewById(R.id.item_tare);
        suttleItem = findViewById(R.id.item_suttle);
        tableItem = findViewById(R.id.item_table);
        copyPersonInput = findViewById(R.id.item_copy_person);
        signInput = findViewById(R.id.item_sign);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
        // Commit does not send directly: confirmSubmit validates first, and only the dialog's
        // confirm calls submit.
        commitButton.setOnClickListener(this::confirmSubmit);
        cancelButton.setOnClickListener(this::onCancelClick);
        // The activity itself is the listener, so a picker choice lands in onSelectFinish below.
        destinationSelect.setOnSelectFinishListener(this);
    }

    private void confirmSubmit(View v){
        // Checks run in this order: copy recipients, signature, destination. The first one that
        // fails shows its toast and returns, so no dialog appears.
        if (copyPersonInput.getList().size() == 0){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
            return;
        }
        if (TextUtils.isEmpty(signInput.getSignStr())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
            return;
        }
        if (TextUtils.isEmpty(destinationId)){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_destination));
            return;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_to_submit_immediately),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Submit is called before dismiss. Cancel only closes the dialog and leaves the
                // form as it is.
                submit();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void onCancelClick(View v){
        finish();
    }

    @Override
    protected void initDefaultValues() {
        copyPersonInput.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        // 272 and 273 are the request codes matched in onActivityResult for the recipient picker
        // and the signature screen.
        copyPersonInput.setREQUESTCODE(272);
        copyPersonInput.setCode(2137);
        signInput.setCode(273);
        signInput.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
        // Both requests go out from here. Each response is routed by its action in onDataSuccess,
        // not by the order it arrives in.
        requestBaseInfo();
        requestDetail();
    }

    //获取运渣发车单基础数据
    private void requestBaseInfo(){
        showDefaultLoading();
        // Keys are used as the endpoint expects them, including falg. A fresh map is built for
        // each request.
        params = new HashMap<>(3);
        params.put("falg", 1);
        params.put("proCode", AppConfig.proCode);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        sendRequest(URLManager.Tunnel_SlagHole_GetBaseInfo, params);
    }

    private void requestDetail(){
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("recordId", recordId);
        sendRequest(URLManager.Tunnel_SlagHole_GetDispatchDetail, params);
    }

    private void submit(){
        showDefaultLoading();
        // Needs both earlier responses. If either is still null, a toast is shown and nothing is
        // sent.
        if (detailBean == null || baseInfo == null){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_details_were_available));
            return;
        }
        // Payload combines the document number from the detail, the account and department from
        // base info, and the local destination, signature and recipients, with recordId as id.
        params.put("documentNumber", detailBean.getDocumentNumber());
        params.put("accountId", baseInfo.getAccountId());
        params.put("deptId", baseInfo.getDeptId());
        params.put("destinationId", destinationId);
        params.put("signature", signInput.getSignStr());
        // The recipient list is sent as one JSON string. The detail response returns it in the
        // same form, and it is decoded with decodeArrayData there.
        params.put("copyPerson", JsonFormat.list2String(copyPersonInput.getList()));
        params.put("id", recordId);
        sendRequest(URLManager.Tunnel_SlagHole_UpdateWeighingList, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int connectType, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Branches on the finished request's action. Only these three actions are handled; any
        // other success does nothing here.
        if (httpUtils.getAction() == URLManager.Tunnel_SlagHole_GetDispatchDetail.action){
            detailBean = JsonFormat.decodeData(result.getData(), SlagHoleProcessMaterialReceiveDetailBean.class);
            // A null decode means no usable body, so the HTTP helper's error message is shown and
            // no field is filled.
            if (detailBean == null){
                ToastHelper.showToast(httpUtils.getErrorMessage());
                return;
            }
            if (detailBean != null){
                codeItem.setValue(detailBean.getDocumentNumber());
                factoryItem.setValue(detailBean.getDeptName());
                sendPersonItem.setValue(detailBean.getRealName());
                sendDateItem.setValue(detailBean.getRecordDate());
                // Shows the stored destination name only. destinationId is set nowhere but
                // onSelectFinish, so the user still has to pick one before commit passes.
                destinationSelect.setValue(detailBean.getDestinationName());
                finishTimeItem.setValue(detailBean.getAddTime());
                materialNameItem.setValue(detailBean.getMaterialName());
                carCodeItem.setValue(detailBean.getCarNum());
                driverNameItem.setValue(detailBean.getDriver());
                // Weights are turned into text with String.valueOf, with no unit or rounding
                // added.
                tareItem.setValue(String.valueOf(detailBean.getTareWeight()));
                roughWeightItem.setValue(String.valueOf(detailBean.getGrossWeight()));
                suttleItem.setValue(String.valueOf(detailBean.getNetWeight()));
                // A saved signature is filled in only when non-empty, so an empty one leaves the
                // sign input blank and commit still asks for a signature.
                if (!TextUtils.isEmpty(detailBean.getSignature())){
                    signInput.setSvgSignNet(detailBean.getSignature());
                }
                if (detailBean.getCopyPerson() != null){
                    List<CCpersonDeptBean.UserInfoListBean> ccpersonList = JsonFormat.decodeArrayData(detailBean.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);
                    // Only a decoded, non-empty list replaces the recipients shown.
                    if (ccpersonList != null && !ccpersonList.isEmpty()){
                        copyPersonInput.setListCCP(ccpersonList);
                    }
                }
            }
        }
        else if (httpUtils.getAction() == URLManager.Tunnel_SlagHole_GetBaseInfo.action){
            baseInfo = JsonFormat.decodeData(result.getData(), SlagHoleBaseInfo.class);
            if (baseInfo == null){
                ToastHelper.showToast(httpUtils.getErrorMessage());
                return;
            }
            if (baseInfo != null){
                destinationList = baseInfo.getDestinationList();
                if (destinationList != null){
                    // Builds one name per destination in list order. For example, destinations
                    // [East pit, West pit] give the picker ["East pit","West pit"], so the picked
                    // text can be matched back by name.
                    String[] list = new String[destinationList.size()];
                    for (int i = 0; i < destinationList.size(); i++){
                        list[i] = destinationList.get(i).getDestinationName();
                    }
                    destinationSelect.setList(list);
                }
            }
        }
        else if (httpUtils.getAction() == URLManager.Tunnel_SlagHole_UpdateWeighingList.action){
            // After a successful update the list screen is opened. This activity does not call
            // finish here.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submitted_successfully));
            ToolUtils.openActivity(SlagHoleProcessProductSendOutUnFinishDetailActivity.this, SlagHoleProcessProductSendOutActivity.class);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Any failed request, whichever of the three it is, shows the server message from the
        // result.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Loading is also dismissed when a request ends, whether it succeeded or failed.
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, which keeps the current signature and recipients.
        if (resultCode == RESULT_OK){
            // The signature result carries a local path (sign) and a network URL (signNet). Both
            // must be non-empty or the input is left unchanged.
            if (data != null && requestCode == 273){
                String path = data.getStringExtra("sign");
                String pathUrl = data.getStringExtra("signNet");
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pathUrl)){
                    signInput.setSvgSign(path);
                    signInput.setSvgSignNet(pathUrl);
                }
            }
            else if (requestCode == 272){
                // The recipient picker returns its selection as a Serializable list under the key
                // list. A null list leaves the current recipients.
                List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                if (list != null){
                    copyPersonInput.setListCCP(list);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_product_send_out_unfinish_detail;
    }

    @Override
    public void onSelectFinish(long time) {
        if (destinationList != null) {
            // Compares the picker's current text with each destination name. With duplicate names
            // the last match wins, and with no match destinationId keeps its previous value.
            for (SlagHoleBaseInfo.DestinationList list : destinationList) {
                if (list.getDestinationName()
                        .equals(destinationSelect.getText())) {
                    destinationId = list.getDestinationId();
                }
            }
        }
    }

}
