/*
 * Fetches one slag weighing order and shows it read-only. The order is named by the "scaleNum"
 * intent extra and the project code in AppConfig. initDefaultValues sends the single request.
 * onDataSuccess decodes the reply and fills nine item rows, and a failure shows the server
 * message.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.WeighingInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 洞渣过磅称重单
 */
public class WeighingListDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView processOddItem;
    private ItemView materialNameItem;
    private ItemView carCodeItem;
    private ItemView driverNameItem;
    private ItemView roughWeightItem;
    private ItemView tareItem;
    private ItemView netWeightItem;
    private ItemView weigherItem;
    private ItemView overWeightTimeItem;
    /**
     * Becomes null when the intent has no "scaleNum" extra, because initData overwrites the ""
     * default.
     */
    private String scaleNum = "";


    @Override
    public void initData(Bundle bundle) {
        scaleNum=getIntent().getStringExtra("scaleNum");
    }

    @Override
    public void handleNetworkChange(int type, boolean networkAvailable) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_weighing_list_detail;
    }

    @Override
    public void initView() {
        topBar=findViewById(R.id.common_top_bar);
        processOddItem=findViewById(R.id.item_code);
        materialNameItem=findViewById(R.id.item_material_name);
        carCodeItem=findViewById(R.id.item_car_code);
        driverNameItem=findViewById(R.id.item_driver_name);
        roughWeightItem=findViewById(R.id.item_rough_weight);
        tareItem=findViewById(R.id.item_tare);
        netWeightItem=findViewById(R.id.item_suttle);
        weigherItem=findViewById(R.id.item_receive_person);
        overWeightTimeItem=findViewById(R.id.item_receive_time);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View leftView) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View rightView) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        loadWeighingDetail();
    }


    private void loadWeighingDetail() {
        showDefaultLoading();
        // The map is sized for 10 entries, but only two keys are put in it.
        params=new HashMap<>(10);
        params.put("scaleNum",scaleNum);
        // The project code is read from AppConfig each time the request is built.
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Tunnel_SlagHole_GetWeighingOrderDetail, params);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The success and failure handlers also dismiss the loading indicator.
        dismissLoading();
    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // This screen sends only the weighing-detail request, so every successful reply is decoded
        // as a WeighingInfo. A null result shows a format error toast.
        final WeighingInfo info= (WeighingInfo) JsonFormat.decodeData(result.getData(),WeighingInfo.class);
        if(info==null){
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
        }else {
            if(info!=null){
                processOddItem.setValue(info.getProcessOdd());
                materialNameItem.setValue(info.getMaterialName());
                carCodeItem.setValue(info.getMechanicalCode());
                driverNameItem.setValue(info.getDriverAccount());
                // The weights are turned into strings by concatenation, e.g. a tare of 12.5 shows
                // as "12.5".
                tareItem.setValue(""+info.getTareWeight());
                roughWeightItem.setValue(""+info.getGrossWeight());
                netWeightItem.setValue(""+info.getNetWeight());
                weigherItem.setValue(info.getWeigher());
                overWeightTimeItem.setValue(info.getOverWeightTime());
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }
}
