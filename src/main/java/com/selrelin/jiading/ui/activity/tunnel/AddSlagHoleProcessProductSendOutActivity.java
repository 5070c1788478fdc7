/*
 * Records one outbound dispatch of processed product from a slag hole, from loading the base data
 * to posting the form. requestBaseInfo fills baseInfo, the document number, the department, the
 * sender, any stored signature and the destination names through onDataSuccess. onNewIntent reads
 * the vehicle and material beans from intent extras, and onActivityResult takes the signature
 * (request 273) and the carbon-copy list (request 272). The weight listeners keep the net weight
 * equal to gross minus tare. onCommitClick checks the fields in a fixed order, and submitDispatch
 * runs only after the user confirms the dialog.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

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

/**
 * Implements OnSelectFinishListener so that destinationView reports each choice to onSelectFinish,
 * which turns the chosen name into destinationId.
 */
public class AddSlagHoleProcessProductSendOutActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener{

    private CommonTopBar topBar;
    private ItemView documentCode, factoryView, sendPersonView;
    private ItemSelectView sendDateView, destinationView;
    private ItemView materialNameView, carCodeView, driverNameView;
    private ItemEditorView grossInput, tareInput;
    private ItemView netWeightView, tableView;
    private ItemCCpersonInputView copyPersonView;
    private ItemSignInputView signInput;
    private AppCompatButton cancelButton, commitButton;

    private ChoiceCarNameBean carBean;
    private ChoiceMaterialNameBean materialBean;
    private SlagHoleBaseInfo baseInfo;
    /**
     * An empty value means nothing has been chosen yet; onCommitClick tests for exactly that, and
     * a signature preloaded from baseInfo counts as done.
     */
    private String signature = "", materialCode = "";
    private List<SlagHoleBaseInfo.DestinationList> destinations;
    /**
     * -1 means no vehicle has been picked; onCommitClick blocks submission while deviceId is still
     * -1.
     */
    private int deviceId = -1, driverAccountId = -1;
    /**
     * Stays empty until onSelectFinish finds a matching destination name, and submitDispatch sends
     * whatever value it holds.
     */
    private String destinationId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_add_slag_hole_process_product_send_out;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Either bean may be null when the intent carries only the other extra, so each block
        // below updates only its own fields and keeps the earlier pick of the other kind.
        carBean = (ChoiceCarNameBean) intent.getSerializableExtra("ChoiceCarNameBean");
        materialBean = (ChoiceMaterialNameBean) intent.getSerializableExtra("ChoiceMaterialNameBean");
        if (carBean != null) {
            deviceId = carBean.getDeviceId();
            driverAccountId = carBean.getDriverAccountId();
            carCodeView.setValue(carBean.getCarNum());
            driverNameView.setValue(carBean.getRealName());
            // Only a positive tare from the vehicle becomes the reference for checkTareWeight.
            // Otherwise the reference and the field are cleared and the user is asked to type it.
            if (!(0 >= carBean.getTareWeight())) {
                tareWeight = carBean.getTareWeight();
                tareInput.setValue(carBean.getTareWeight()+"");
            } else {
                tareWeight = 0.0;
                tareInput.setValue("");
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_tare_weight_manually));
            }
        }
        if (materialBean != null) {
            materialNameView.setValue(materialBean.getMaterialName());
            materialCode = materialBean.getMaterialCode();
        }
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        documentCode = findViewById(R.id.item_code);
        factoryView = findViewById(R.id.item_factory);
        sendPersonView = findViewById(R.id.item_send_person);
        sendDateView = findViewById(R.id.item_send_date);
        destinationView = findViewById(R.id.item_destination);
        materialNameView = findViewById(R.id.item_material_name);
        carCodeView = findViewById(R.id.item_car_code);
        driverNameView = findViewById(R.id.item_driver_name);
        grossInput = findViewById(R.id.item_rough_weight);
        tareInput = findViewById(R.id.item_tare);
        netWeightView = findViewById(R.id.item_suttle);
        tableView = findViewById(R.id.item_table);
        copyPersonView = findViewById(R.id.item_copy_person);
        signInput = findViewById(R.id.item_sign);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void handleNetworkChange(int nativeInt, boolean available) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        // openActivity gets no request code here, so the picked material and vehicle are read in
        // onNewIntent and not in onActivityResult.
        materialNameView.setOnClickListener(this::openMaterialSelect);
        carCodeView.setOnClickListener(this::openCarSelect);
        // Both listeners recompute netWeightView, so editing either weight refreshes the net
        // value.
        tareInput.addOnStatusListener(this::checkTareWeight);
        grossInput.addOnStatusListener(this::checkGrossWeight);
        // setFilters replaces the whole filter array, leaving only the 10-character cap, which
        // keeps the text passed to parseDouble and BigDecimal short.
        grossInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tareInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        cancelButton.setOnClickListener(this::onCancelClick);
        destinationView.setOnSelectFinishListener(this);
        commitButton.setOnClickListener(this::onCommitClick);
    }

    private void openMaterialSelect(View view) {
        ToolUtils.openActivity(this, TunnelChoiceMaterialNameActivity.class);
    }
    private void openCarSelect(View view) {
        ToolUtils.openActivity(this, TunnelSlagHoleProcessChoiceCarActivity.class);
    }

    /**
     * Reference tare taken from the chosen vehicle. It is 0 while the chosen vehicle has no
     * positive tare.
     */
    private double tareWeight = 0.0;//皮重
    /**
     * Empty text is ignored, and text starting with "." is cleared. If a reference tare exists and
     * the entry is more than 1 away from it, the reference value is put back (the toast says a
     * tare change may not exceed 1 tonne). For example, with reference 12.5, typing 14 differs by
     * 1.5 and is reset to 12.5, while 13.2 differs by 0.7 and is kept. With reference 0, any value
     * is accepted.
     */
    private void checkTareWeight() {
        String text = tareInput.getText();
        if (TextUtils.isEmpty(text)) return;
        if (text.startsWith(".")) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_correct_data));
            tareInput.getEditText().setText("");
            return;
        }
        if (1 < Math.abs(Double.parseDouble(text) - tareWeight) && 0 < tareWeight) {
            // After the reference text is restored, the caret is moved to the end so further
            // typing appends to it.
            tareInput.setText("");
            tareInput.setText(tareWeight+"");
            tareInput.getEditText().setSelection(tareInput.getText().length());
            ToastHelper.showToast("更改皮重不能超过1吨");
        } else if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(grossInput.getText())) {
            // BigDecimal keeps the decimal digits exact: gross 30.5 minus tare 12.3 gives 18.2
            // with no binary rounding. A negative result can appear here; it is rejected later in
            // onCommitClick.
            netWeightView.setValue(String.valueOf(new BigDecimal(grossInput.getText()).subtract(new BigDecimal(text))));
        }
    }
    /**
     * Gross weight has an upper limit of 150 instead of a reference value. Typing 151 clears both
     * the gross field and the net weight, while 150 is accepted. The net weight is computed only
     * when a tare is present.
     */
    private void checkGrossWeight() {
        String text = grossInput.getText();
        if (text.startsWith(".")) {
            grossInput.getEditText().setText("");
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_correct_data));
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (150 < Double.parseDouble(text)) {
                ToastHelper.showToast("最大毛重不能超过150吨，请重新输入");
                grossInput.getEditText().setText("");
                netWeightView.setValue("");
                return;
            }
            if (!TextUtils.isEmpty(tareInput.getText()))
                netWeightView.setValue(String.valueOf(new BigDecimal(text).subtract(new BigDecimal(tareInput.getText()))));
        }
    }

    private void onCancelClick(View view) {
        finish();
    }
    /**
     * Each check shows its own toast and stops at the first failure, so the user fixes one field
     * at a time. Reaching the final branch guarantees that baseInfo is non-null, which
     * submitDispatch relies on.
     */
    private void onCommitClick(View view) {
        if (baseInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.failed_to_get_initialization_information));
        } else if (TextUtils.isEmpty(materialCode)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_the_material));
        } else if (deviceId == -1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_vehicle));
        } else if (TextUtils.isEmpty(tareInput.getText()) || 0 >= Double.parseDouble(tareInput.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_tare_weight_manually));
        } else if (TextUtils.isEmpty(grossInput.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_gross_weight_manually));
        } else if (copyPersonView.getList().size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
        } else if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_finish_signature));
        } else {
            // Compared with doubles after all fields are present: gross 20 and tare 20 give 0 and
            // are rejected, while 20.1 and 20 pass.
            if (Double.parseDouble(grossInput.getText()) - Double.parseDouble(tareInput.getText()) <= 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_gross_weight_must_be_greater_than_the_tare_weight));
                return;
            }
            // Submission happens only through onConfirm; cancelling just closes the dialog and
            // keeps the form as filled.
            ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_to_submit_immediately),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    submitDispatch();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void initDefaultValues() {
        // Request codes 272 and 273 must match the codes tested in onActivityResult, or the
        // returned CC list and signature are ignored.
        sendDateView.setValue(DateUtils.getToday());
        copyPersonView.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        copyPersonView.setREQUESTCODE(272);
        copyPersonView.setCode(2137);
        signInput.setCode(273);
        signInput.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
        // The base-info request starts as soon as the defaults are set; until it succeeds,
        // baseInfo stays null and onCommitClick refuses to submit.
        requestBaseInfo();
    }

    private void requestBaseInfo() {
        showDefaultLoading();
        // params is a shared field reused by every request, so each builder replaces it with a new
        // map before sending.
        params = new HashMap<>(3);
        params.put("flag", 1);
        params.put("proCode", AppConfig.proCode);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        sendRequest(URLManager.Tunnel_SlagHole_GetBaseInfo, params);
    }
    /**
     * The weights go out as the typed text and the net weight as the displayed text, not as parsed
     * numbers.
     */
    private void submitDispatch() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("documentNumber", documentCode.getValue());
        params.put("accountId", UserInfo.getInstance().getAccountId());
        params.put("signature", signature);
        params.put("deptId", baseInfo.getDeptId());
        params.put("deptName", baseInfo.getDeptName());
        params.put("materialCode", materialCode);
        params.put("deviceId", deviceId);
        params.put("driverAccountId", driverAccountId);
        params.put("grossWeight", grossInput.getText());
        params.put("tareWeight", tareInput.getText());
        params.put("netWeight", netWeightView.getValue());
        params.put("date", sendDateView.getText());
        params.put("destinationId", destinationId);
        params.put("copyPerson", JsonFormat.list2String(copyPersonView.getList()));
        sendRequest(URLManager.Tunnel_SlagHole_SaveDispatch, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult data) {
        super.onDataSuccess(utils, data);
        dismissLoading();
        if (utils.getAction() == URLManager.Tunnel_SlagHole_GetBaseInfo.action) {
            // A null result means the payload could not be decoded into SlagHoleBaseInfo; baseInfo
            // then stays null and commit stays blocked.
            baseInfo = (SlagHoleBaseInfo) JsonFormat.decodeData(data.getData(), SlagHoleBaseInfo.class);
            if (baseInfo == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (baseInfo != null) {
                documentCode.setValue(baseInfo.getDocumentNumber());
                factoryView.setValue(baseInfo.getDeptName());
                sendPersonView.setValue(baseInfo.getRealName());
                // A signature stored on the server is shown and also fills the signature field, so
                // the user need not sign again.
                if (!TextUtils.isEmpty(baseInfo.getSignature())) {
                    signInput.setSvgSignNet(baseInfo.getSignature());
                    signature = baseInfo.getSignature();
                }
                destinations = baseInfo.getDestinationList();
                if (destinations != null) {
                    // The name array follows the order of destinations, but onSelectFinish matches
                    // by name rather than by index.
                    String[] destinationNames = new String[destinations.size()];
                    for (int i = 0; i < destinations.size(); i++) {
                        destinationNames[i] = destinations.get(i).getDestinationName();
                    }
                    destinationView.setList(destinationNames);
                }
            }
        } else if (utils.getAction() == URLManager.Tunnel_SlagHole_SaveDispatch.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.save_success));
            // After a successful save, the dispatch list screen is opened; this screen is not
            // finished here.
            ToolUtils.openActivity(this, SlagHoleProcessProductSendOutActivity.class);
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult data) {
        super.onDataFailure(utils, data);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK are ignored, so a cancelled signature or CC
        // screen leaves the current values.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 273) {
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                // Both forms of the signature must be present; the stored value is then read back
                // from signInput through getSignStr rather than taken from either extra.
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {
                    signInput.setSvgSign(sign);
                    signInput.setSvgSignNet(signNet);
                    signature = signInput.getSignStr();
                }
            } else if (requestCode == 272) {
                List list = (List) data.getSerializableExtra("list");
                // A null list leaves the current recipients unchanged; otherwise setListCCP
                // replaces them.
                if (list != null) {
                    copyPersonView.setListCCP(list);
                }
            }
        }
    }

    @Override
    public void onSelectFinish(long id) {
        if (destinations != null)
            for (SlagHoleBaseInfo.DestinationList destination: destinations) {
                if (destination.getDestinationName().equals(destinationView.getText()))
                    destinationId = destination.getDestinationId();
            }
    }
}
