/*
 * Loads one material receiving record by the recordId extra and fills a read-only form with it.
 * The form covers document number, department, receiver, dates, material, car, driver, weights,
 * signature and copy recipients. initData reads the extras, initDefaultValues locks the signature
 * and copy-person views and starts the request, and onDataSuccess binds the decoded detail.
 * scaleNum links to the weighing sheet; it comes from the intent, or from the record when the
 * response has one. The top bar's right button opens WeighingListDetailActivity only while
 * scaleNum is non-empty.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tunnel.SlagHoleProcessMaterialReceiveDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.HashMap;
import java.util.List;

public class SlagHoleProcessMaterialReceiveDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView codeView, factoryView, receivePerson, receiveDate, finishTime, materialName, carCode, driverName,
            roughWeight, tareWeight, netWeight, table;
    private AppCompatTextView receiveInfo;
    private ItemSignInputView signView;
    private ItemCCpersonInputView copyPersonView;

    /**
     * Stays -1 when the intent has no recordId extra, and that -1 is still sent as the request's
     * recordId.
     */
    private int recordId = -1;
    /**
     * getStringExtra returns null when the extra is absent, so every use of scaleNum goes through
     * TextUtils.isEmpty, which treats null and empty alike.
     */
    private String scaleNum = "";

    @Override
    public void initData(Bundle extra) {
        recordId = getIntent().getIntExtra("recordId", -1);
        scaleNum = getIntent().getStringExtra("scaleNum");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        codeView = findViewById(R.id.item_code);
        factoryView = findViewById(R.id.item_factory);
        receivePerson = findViewById(R.id.item_receive_person);
        receiveDate = findViewById(R.id.item_receive_date);
        receiveInfo = findViewById(R.id.item_receive_info);
        finishTime = findViewById(R.id.item_finish_time);
        materialName = findViewById(R.id.item_material_name);
        carCode = findViewById(R.id.item_car_code);
        driverName = findViewById(R.id.item_driver_name);
        roughWeight = findViewById(R.id.item_rough_weight);
        tareWeight = findViewById(R.id.item_tare);
        netWeight = findViewById(R.id.item_suttle);
        table = findViewById(R.id.item_table);
        copyPersonView = findViewById(R.id.item_copy_person);
        signView = findViewById(R.id.item_sign);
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
                // Without a scale number the right button does nothing.
                if (!TextUtils.isEmpty(scaleNum)) {
                    params = new HashMap<>(1);
                    params.put("scaleNum", scaleNum);

                    ToolUtils.openActivityClearTop(SlagHoleProcessMaterialReceiveDetailActivity.this, WeighingListDetailActivity.class, params);
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        /**
         在这里设置页面初始化数据内容信息
         */
        signView.setOutPut(true);
        // Together with the output-mode signature view set just above, this keeps the form
        // display-only.
        copyPersonView.setEditAble(false);

        // Shows the weighing-sheet link up front when the list passed a scale number.
        // onDataSuccess can still add the link later from the record.
        if (!TextUtils.isEmpty(scaleNum)) {
            topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_weighing_sheet));
        }

        getMaterialReceiveDetail();
    }

    private void getMaterialReceiveDetail() {
        showDefaultLoading();

        params = new HashMap<>(10);
        // Only recordId is sent; the request does not use scaleNum.
        params.put("recordId", recordId);

        sendRequest(URLManager.Tunnel_SlagHole_GetReceivingDetail, params);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int id, boolean show) {

    }

    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult result) {
        super.onDataSuccess(action, result);
        dismissLoading();

        SlagHoleProcessMaterialReceiveDetailBean bean =
                (SlagHoleProcessMaterialReceiveDetailBean) JsonFormat.decodeData(result.getData(), SlagHoleProcessMaterialReceiveDetailBean.class);

        // For an unparseable payload, shows the format-error toast and leaves every field blank.
        if (bean == null) {
            ToastHelper.showToast(action.getFormatErrorMessage());
            return;
        }

        if (bean != null) {
            codeView.setValue(bean.getDocumentNumber());
            factoryView.setValue(bean.getDeptName());
            receivePerson.setValue(bean.getRealName());
            receiveDate.setValue(bean.getRecordDate());
            finishTime.setValue(bean.getAddTime());
            materialName.setValue(bean.getMaterialName());
            carCode.setValue(bean.getCarNum());
            driverName.setValue(bean.getDriver());
            // Weights are shown as plain numbers through String.valueOf, without the t suffix the
            // list uses.
            tareWeight.setValue(String.valueOf(bean.getTareWeight()));
            roughWeight.setValue(String.valueOf(bean.getGrossWeight()));
            netWeight.setValue(String.valueOf(bean.getNetWeight()));
            signView.setSvgSignNet(bean.getSignature());

            // A scale number from the record overrides the one from the intent and turns on the
            // right button. An intent without scaleNum still gets the link if the record has one.
            if (!TextUtils.isEmpty(bean.getScaleNum())) {
                this.scaleNum = bean.getScaleNum();
                topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_weighing_sheet));
            }

            // copyPerson is decoded on its own as an array of UserInfoListBean, separately from
            // the main payload.
            if (bean.getCopyPerson() != null) {
                List<CCpersonDeptBean.UserInfoListBean> ccs = JsonFormat.decodeArrayData(bean.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);

                // A copy list that fails to decode raises the format-error toast. All other fields
                // are already bound by this point.
                if (ccs == null) {
                    ToastHelper.showToast(action.getFormatErrorMessage());
                    return;
                }
                // An empty list leaves the copy-person view as initDefaultValues set it up.
                if (!ccs.isEmpty()) {
                    copyPersonView.setEditAble(false);
                    copyPersonView.setListCCP(ccs);
                }

            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils action, SimpleResult result) {
        super.onDataFailure(action, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_material_receive_detail;
    }
}
