/*
 * Shows one product dispatch record in a read-only form with sender, send date, destination,
 * material, car, driver, weights, signature and copy recipients. The recordId extra is posted to
 * the dispatch-detail endpoint. The reply is decoded into
 * SlagHoleProcessMaterialReceiveDetailBean, the same type the receiving detail uses, and that type
 * also carries the destination name. The scale number from the intent or from the record enables
 * the top bar link to WeighingListDetailActivity. Copy recipients that fail to decode or are empty
 * are skipped without a message.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

public class SlagHoleProcessProductSendOutDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView codeView, factoryView, sendPerson, sendDate, finishTime, destination, materialName, carCode, driverName,
            roughWeight, tareWeight, netWeight, table;
    private ItemSignInputView signView;
    private ItemCCpersonInputView copyPersonView;

    /**
     * Stays -1 when the intent has no recordId extra, and that -1 is what the request then sends.
     */
    private int recordId = -1;
    /**
     * Becomes null if the intent lacks the extra. Each check uses TextUtils.isEmpty, which covers
     * null.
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
        sendPerson = findViewById(R.id.item_send_person);
        sendDate = findViewById(R.id.item_send_date);
        finishTime = findViewById(R.id.item_finish_time);
        destination = findViewById(R.id.item_destination);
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
                // Does nothing when no scale number is known from either the intent or the loaded
                // record.
                if (!TextUtils.isEmpty(scaleNum)) {
                    params = new HashMap<>(1);
                    params.put("scaleNum", scaleNum);

                    ToolUtils.openActivityClearTop(SlagHoleProcessProductSendOutDetailActivity.this, WeighingListDetailActivity.class, params);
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

        // The destination label is set only on this branch, that is, only when the intent carried
        // a scale number. The destination value is bound in onDataSuccess either way.
        if (!TextUtils.isEmpty(scaleNum)) {
            topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_weighing_sheet));
            destination.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.destination));
        }

        getProductSendDetail();
    }

    private void getProductSendDetail() {
        showDefaultLoading();

        params = new HashMap<>(10);
        // Only recordId is posted, so a missing extra sends -1.
        params.put("recordId", recordId);

        sendRequest(URLManager.Tunnel_SlagHole_GetDispatchDetail, params);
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

        // Binds only responses to the dispatch-detail request. A response with any other action is
        // ignored once the loading dialog is dismissed.
        if (action.getAction() == URLManager.Tunnel_SlagHole_GetDispatchDetail.action) {
            SlagHoleProcessMaterialReceiveDetailBean bean =
                    (SlagHoleProcessMaterialReceiveDetailBean) JsonFormat.decodeData(result.getData(), SlagHoleProcessMaterialReceiveDetailBean.class);

            // There is no early return here. A null bean shows the toast, and the bean != null
            // check below then skips the binding.
            if (bean == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
            }

            if (bean != null) {
                codeView.setValue(bean.getDocumentNumber());
                factoryView.setValue(bean.getDeptName());
                sendPerson.setValue(bean.getRealName());
                sendDate.setValue(bean.getRecordDate());
                destination.setValue(bean.getDestinationName());
                finishTime.setValue(bean.getAddTime());
                materialName.setValue(bean.getMaterialName());
                carCode.setValue(bean.getCarNum());
                driverName.setValue(bean.getDriver());
                // Weights are shown through String.valueOf with no unit.
                tareWeight.setValue(String.valueOf(bean.getTareWeight()));
                roughWeight.setValue(String.valueOf(bean.getGrossWeight()));
                netWeight.setValue(String.valueOf(bean.getNetWeight()));
                // A scale number from the record replaces the intent's and turns on the link. The
                // destination label is not updated on this path.
                if (!TextUtils.isEmpty(bean.getScaleNum())) {
                    this.scaleNum = bean.getScaleNum();
                    topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_weighing_sheet));
                }
                signView.setSvgSignNet(bean.getSignature());

                if (bean.getCopyPerson() != null) {
                    List<CCpersonDeptBean.UserInfoListBean> ccs = JsonFormat.decodeArrayData(bean.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);

                    // Unlike a bad main payload, which gets the format-error toast, a null or
                    // empty copy list just ends the method. The copy view stays as
                    // initDefaultValues set it up.
                    if (ccs == null || ccs.isEmpty()) {
                        return;
                    }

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
        // Shows the server message. The fields keep whatever they held, which is blank on the
        // first load.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_product_send_out_detail;
    }
}
