/*
 * Records a material receipt at a slag hole: it loads the header data, lets the user pick a
 * material and a vehicle, takes gross and tare weights, and submits the record. Loading starts in
 * initDefaultValues, which calls requestBaseInfo. The reply in onDataSuccess fills the document
 * number, factory, receiver and any stored signature. Material and vehicle picks arrive through
 * onNewIntent, and signature and copy-recipient results arrive through onActivityResult. Net
 * weight is recomputed by the two weight listeners. onCommitClick validates the form, asks for
 * confirmation and then calls onCheckAll, which posts the save.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.ChoiceCarNameBean;
import com.selrelin.jiading.model.tunnel.ChoiceMaterialNameBean;
import com.selrelin.jiading.model.tunnel.SlagHoleBaseInfo;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class AddSlagHoleProcessMaterialReceiveActivity extends BaseActivity {

    private CommonTopBar topBar;
    private ItemView itemCode, itemFactory, itemReceivePerson;
    private ItemSelectView itemReceiveDate;
    private AppCompatTextView itemReceiveInfo;
    private ItemView itemMaterialName, itemCarCode, itemDriverName;
    private ItemEditorView itemRoughWeight, itemTare;
    private ItemView itemSuttle, itemTable;
    private ItemCCpersonInputView itemCopyPerson;
    private ItemSignInputView itemSign;
    private AppCompatButton btnCancel, btnCommit;

    //base data
    private ChoiceCarNameBean choiceCarName;
    private ChoiceMaterialNameBean choiceMaterialName;
    /**
     * Null until the base-info reply decodes. onCommitClick refuses to submit while it is null,
     * and onCheckAll reads its department id and name.
     */
    private SlagHoleBaseInfo baseInfo;

    //check data
    private String signature = "";

    /**
     * Sent as the material code. It is set only when a material is picked in onNewIntent.
     */
    private String materialCode = "";
    /**
     * -1 means no vehicle has been picked yet, and onCommitClick blocks submission on deviceId ==
     * -1. driverAccountId is not checked and is sent as it stands.
     */
    private int deviceId = -1, driverAccountId = -1;
    /**
     * The vehicle's recorded tare, or 0 when there is none. When it is positive, onUncheckAll
     * keeps a typed tare within 1 of it.
     */
    private double tareWeight = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each call may carry only one of the two beans. The null checks below let a material pick
        // leave the vehicle fields alone, and a vehicle pick leave the material fields alone.
        choiceCarName = (ChoiceCarNameBean) intent.getSerializableExtra("ChoiceCarNameBean");
        choiceMaterialName = (ChoiceMaterialNameBean) intent.getSerializableExtra("ChoiceMaterialNameBean");
        if (choiceCarName != null) {
            deviceId = choiceCarName.getDeviceId();
            driverAccountId = choiceCarName.getDriverAccountId();
            itemCarCode.setValue(choiceCarName.getCarNum());
            itemDriverName.setValue(choiceCarName.getRealName());
            // A tare of zero or less from the vehicle is not used. tareWeight and the tare field
            // are cleared and the user must type the tare.
            if (0 >= choiceCarName.getTareWeight()) {
                tareWeight = 0;
                itemTare.setValue("");
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_tare_weight_manually));
            } else {
                // Kept as the reference value for the 1-ton tare limit enforced in onUncheckAll.
                tareWeight = choiceCarName.getTareWeight();
                itemTare.setValue("" + choiceCarName.getTareWeight());
            }
        }
        if (choiceMaterialName != null) {
            itemMaterialName.setValue(choiceMaterialName.getMaterialName());
            materialCode = choiceMaterialName.getMaterialCode();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_add_slag_hole_process_material_receive;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        itemCode = findViewById(R.id.item_code);
        itemFactory = findViewById(R.id.item_factory);
        itemReceivePerson = findViewById(R.id.item_receive_person);
        itemReceiveDate = findViewById(R.id.item_receive_date);
        itemReceiveInfo = findViewById(R.id.item_receive_info);
        itemMaterialName = findViewById(R.id.item_material_name);
        itemCarCode = findViewById(R.id.item_car_code);
        itemDriverName = findViewById(R.id.item_driver_name);
        itemRoughWeight = findViewById(R.id.item_rough_weight);
        itemTare = findViewById(R.id.item_tare);
        itemSuttle = findViewById(R.id.item_suttle);
        itemTable = findViewById(R.id.item_table);
        itemCopyPerson = findViewById(R.id.item_copy_person);
        itemSign = findViewById(R.id.item_sign);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.CommonTopBarListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        // Both pickers are opened with type 1, and the chosen item is read back in onNewIntent.
        itemMaterialName.setOnClickListener(view -> onMaterialClick(view));
        itemCarCode.setOnClickListener(view -> onCarClick(view));
        itemRoughWeight.addOnStatusListener(() -> onRoughWeightChanged());
        itemTare.addOnStatusListener(() -> onUncheckAll());
        // The length filters cap the text at 10 characters only. The 150-ton gross limit is
        // checked separately in onRoughWeightChanged.
        itemRoughWeight.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        itemTare.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        btnCancel.setOnClickListener(view -> onCancelClick(view));
        btnCommit.setOnClickListener(view -> onCommitClick(view));
    }

    private void onMaterialClick(View view) {
        params = new HashMap<>(1);
        params.put("type", 1);
        // Reuses the shared params map, so it must be rebuilt before every request or navigation
        // that reads it.
        ToolUtils.openActivityClearTop(AddSlagHoleProcessMaterialReceiveActivity.this, TunnelChoiceMaterialNameActivity.class, params);
    }

    private void onCarClick(View view) {
        params = new HashMap<>(1);
        params.put("type", 1);
        ToolUtils.openActivityClearTop(AddSlagHoleProcessMaterialReceiveActivity.this, TunnelSlagHoleProcessChoiceCarActivity.class, params);
    }

    /**
     * Runs on every change to the gross field. It rejects a leading dot, clears both gross and net
     * above 150, and otherwise recomputes net when a tare is present. For example, gross 30.5
     * minus tare 12.2 gives "18.3" through BigDecimal, where subtracting doubles could give a long
     * binary fraction.
     */
    private void onRoughWeightChanged() {
        String weight = itemRoughWeight.getText();
        if (weight.startsWith(".")) {
            itemRoughWeight.getEditText().setText("");
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_correct_data));
            return;
        }
        if (!TextUtils.isEmpty(weight)) {
            // The check is strict, so exactly 150 is accepted and 150.01 is cleared.
            if (Double.parseDouble(weight) > 150) {
                ToastHelper.showToast("最大毛重不能超过150吨，请重新输入");
                itemRoughWeight.getEditText().setText("");
                itemSuttle.setValue("");
                return;
            }
            if (!TextUtils.isEmpty(itemTare.getText())) {
                String sutStr = String.valueOf(new BigDecimal(weight).subtract(new BigDecimal(itemTare.getText())));
                itemSuttle.setValue(sutStr);
            }
        }
    }

    /**
     * Listener for the tare field. It validates the text and recomputes net as gross minus tare,
     * using the same BigDecimal subtraction as the gross listener.
     */
    private void onUncheckAll() {
        String tare = itemTare.getText();
        if (TextUtils.isEmpty(tare))
            return;
        if (tare.startsWith(".")) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_correct_data));
            itemTare.getEditText().setText("");
            return;
        }
        // Applies only when the vehicle supplied a tare. With tareWeight 12.0, typing 12.8 passes,
        // but 13.5 differs by 1.5 and is reset to "12.0". The check runs on every change, so an
        // in-between value typed while editing, such as "1" on the way from 12.0 to 11.5, is reset
        // as well.
        if (Math.abs(Double.parseDouble(tare) - tareWeight) > 1 && tareWeight > 0) {
            itemTare.setText("");
            itemTare.setText("" + tareWeight);
            // Puts the cursor after the restored text so further typing appends to it.
            itemTare.getEditText().setSelection(itemTare.getText().length());
            ToastHelper.showToast("更改皮重不能超过1吨");
            return;
        }
        if (!TextUtils.isEmpty(tare) && !TextUtils.isEmpty(itemRoughWeight.getText())) {
            String sutStr = String.valueOf(new BigDecimal(itemRoughWeight.getText()).subtract(new BigDecimal(tare)));
            itemSuttle.setValue(sutStr);
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns. The order
     * is base info, material, vehicle, positive tare, gross, at least one copy recipient,
     * signature, then gross greater than tare. For example, gross 10 and tare 12 pass every check
     * but the last, since 10 - 12 <= 0.
     */
    private void onCommitClick(View view) {
        if (baseInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_get_initialization_information));
            return;
        }
        if (TextUtils.isEmpty(itemMaterialName.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_the_material));
            return;
        }
        if (deviceId == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_vehicle));
            return;
        }
        if (TextUtils.isEmpty(itemTare.getText()) || 0 >= Double.parseDouble(itemTare.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_tare_weight_manually));
            return;
        }
        if (TextUtils.isEmpty(itemRoughWeight.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_gross_weight_manually));
            return;
        }
        if (itemCopyPerson.getList().size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
            return;
        }
        if (Double.parseDouble(itemRoughWeight.getText()) - Double.parseDouble(itemTare.getText()) <= 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_gross_weight_must_be_greater_than_the_tare_weight));
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_to_submit_immediately), ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The save is sent only from this confirm branch. Cancel just closes the dialog.
                onCheckAll();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initDefaultValues() {
        // The receive date defaults to today and is sent as shown.
        itemReceiveDate.setValue(DateUtils.getToday());
        itemCopyPerson.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        // Request code 272 matches the copy-recipient branch of onActivityResult, and 273 on the
        // sign view matches the signature branch.
        itemCopyPerson.setREQUESTCODE(272);
        itemCopyPerson.setCode(2137);
        itemSign.setCode(273);
        itemSign.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
        // Loading the base info here is what makes baseInfo non-null. Until the reply arrives,
        // onCommitClick rejects submission.
        requestBaseInfo();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    private void requestBaseInfo() {
        showDefaultLoading();
        params = new HashMap<>(3);
        // The reply is routed by its action in onDataSuccess to the base-info branch.
        params.put("flag", 0);
        params.put("proCode", AppConfig.proCode);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        sendRequest(URLManager.Tunnel_SlagHole_GetBaseInfo, params);
    }

    /**
     * Called only after onCommitClick has passed every check, so baseInfo is non-null here. Gross
     * and tare are sent as the raw field text, net as the displayed computed value, and the copy
     * list as a string made by JsonFormat.
     */
    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("documentNumber", itemCode.getValue());//单据编号
        params.put("accountId", UserInfo.getInstance().getAccountId());//验收人员工ID
        params.put("signature", signature);//签名
        params.put("deptId", baseInfo.getDeptId());
        params.put("deptName", baseInfo.getDeptName());//工厂
        params.put("materialCode", materialCode);//材料编码
        params.put("deviceId", deviceId);//设备id
        params.put("driverAccountId", driverAccountId);//司机id
        params.put("grossWeight", itemRoughWeight.getText());//毛重
        params.put("tareWeight", itemTare.getText());//皮重
        params.put("netWeight", itemSuttle.getValue());//净重
        params.put("date", itemReceiveDate.getText());//接收日期
        params.put("copyPerson", JsonFormat.list2String(itemCopyPerson.getList()));//抄送人
        sendRequest(URLManager.Tunnel_SlagHole_SaveReceiving, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult response) {
        super.onDataSuccess(request, response);
        dismissLoading();
        // Replies are told apart by comparing the request's action with each URLManager entry's
        // action.
        if (request.getAction() == URLManager.Tunnel_SlagHole_GetBaseInfo.action) {//base
            baseInfo = JsonFormat.decodeData(response.getData(), SlagHoleBaseInfo.class);
            // A reply that fails to decode leaves baseInfo null, so every later commit attempt
            // shows the initialization-failure message.
            if (baseInfo == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (baseInfo != null) {
                itemCode.setValue(baseInfo.getDocumentNumber());
                itemFactory.setValue(baseInfo.getDeptName());
                itemReceivePerson.setValue(baseInfo.getRealName());
                // A signature stored on the server is shown and used, so the user can submit
                // without signing again. A later signature from onActivityResult replaces it.
                if (!TextUtils.isEmpty(baseInfo.getSignature())) {
                    itemSign.setSvgSignNet(baseInfo.getSignature());
                    signature = baseInfo.getSignature();
                }
            }
        } else if (request.getAction() == URLManager.Tunnel_SlagHole_SaveReceiving.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.save_success));
            // After a save it opens SlagHoleProcessMaterialReceiveActivity. This screen is not
            // finished here.
            ToolUtils.openActivity(this, SlagHoleProcessMaterialReceiveActivity.class);
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult response) {
        super.onDataFailure(request, response);
        // The loading indicator is dismissed in success, failure and finish callbacks alike, so
        // every path of a request clears it.
        dismissLoading();
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The signature is updated only when both "sign" and "signNet" are non-empty. The
            // value sent is whatever itemSign.getSignStr() returns after both are applied.
            if (data != null && requestCode == 273) {//单签字
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {
                    itemSign.setSvgSign(sign);
                    itemSign.setSvgSignNet(signNet);
                    signature = itemSign.getSignStr();
                }
            } else if (requestCode == 272) {//抄送人
                // The copy-recipient list replaces the view's list only when the extra is present.
                List list = (List) data.getSerializableExtra("list");
                if (list != null)
                    itemCopyPerson.setListCCP(list);
            }
        }
    }
}
