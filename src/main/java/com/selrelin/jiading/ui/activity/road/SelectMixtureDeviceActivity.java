/*
 * Lets the user pick one transport vehicle from the project's devices and returns it to the
 * caller. It loads all devices with fixed query filters and lists them vertically. As the user
 * types, it narrows the list by mechanical code. carList keeps the full decoded list, while the
 * adapter holds whatever is currently shown. confirmSelection reads only the adapter's list and
 * hands the chosen CarInfo back under the "car" extra with RESULT_OK. The left title text cancels,
 * the right confirms, and the delete icon clears the search.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.CarInfo;
import com.selrelin.jiading.ui.adapter.road.MixtureDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMixtureDeviceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView leftText;
    private TextView centerText;
    private TextView rightText;
    private LinearLayout inputLayout;
    private EditText carNoEdit;
    private ImageView deleteImage;
    private RecyclerView devicesList;
    private MixtureDeviceAdapter deviceAdapter;
    /**
     * The full decoded list, null until the device request succeeds. Every search filters from it,
     * so clearing the text brings back all cars.
     */
    private List<CarInfo> carList;

    @Override
    public void initView() {
        titleLayout =  findViewById(R.id.ll_title);
        leftText =  findViewById(R.id.text_left);
        centerText =  findViewById(R.id.text_center);
        rightText =  findViewById(R.id.text_right);
        inputLayout =  findViewById(R.id.ll_input);
        carNoEdit =  findViewById(R.id.et_car_no);
        deleteImage =  findViewById(R.id.img_delete);
        devicesList =  findViewById(R.id.rv_devices);
    }

    @Override
    public void initEvent() {
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        carNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before the list arrives is ignored, and is not applied once the list
                // loads.
                if(carList==null){
                    return;
                }
                // The trimmed text is matched case-insensitively as a substring of mechanicalCode,
                // and cars with an empty code never match. Example: input " ab1 " matches code
                // "XAB12" because "xab12" contains "ab1".
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    List<CarInfo> searchList = new ArrayList<>();
                    for(CarInfo car:carList){
                        if(!TextUtils.isEmpty(car.getMechanicalCode())&&
                                car.getMechanicalCode().toLowerCase().contains(s.toString().trim().toLowerCase())){
                            searchList.add(car);
                        }
                    }
                    deviceAdapter.setCars(searchList);
                    deleteImage.setVisibility(View.VISIBLE);
                    deleteImage.setVisibility(View.VISIBLE);
                } else {
                    // Empty or whitespace-only input shows the full list again and hides the clear
                    // icon.
                    deviceAdapter.setCars(carList);
                    deleteImage.setVisibility(View.GONE);
                }
            }
        });
        deleteImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_left:
                finish();
                break;
            case R.id.text_right:
                confirmSelection();
                break;
            case R.id.img_delete:
                // Setting empty text fires afterTextChanged, which restores the full list and
                // hides the icon.
                carNoEdit.setText("");
                break;
        }
    }

    private void confirmSelection() {
         // A null adapter means the list never loaded, so there is nothing to pick.
         if(deviceAdapter==null){
             ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_exit_vehicle));
             return;
         }
         if (deviceAdapter.getCars()==null) {
            return;
         }
         CarInfo car=null;
         // Scans only the currently shown cars. If several are flagged, the last one in list order
         // is returned; if none is flagged, the method returns silently and the screen stays open.
         for (int i = 0;i < deviceAdapter.getCars().size();i++){
             if (deviceAdapter.getCars().get(i).isChoosed()){
                car=deviceAdapter.getCars().get(i);
             }
         }
         if (car==null){
             return;
         }

         // A car without a real name is returned with an empty name and accountId 0 rather than a
         // null name.
         if (TextUtils.isEmpty(car.getRealName())){
             car.setRealName("");
             car.setAccountId(0);
         }

         // A capacity of zero or less blocks the return and shows a toast, so the caller only
         // receives cars with positive capacity.
         if (car.getCapacity()<=0){
             ToastHelper.showToast("当前车辆设备信息错误，请修正");
             return;
         }

        // The chosen car goes back to the caller as the "car" extra with RESULT_OK, and the screen
        // closes.
        Intent intent = new Intent();
        intent.putExtra("car", car);
        this.setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void initDefaultValues() {
        // Fixed query filters plus the project code from AppConfig, sent as soon as the screen's
        // defaults are set.
        Map<String,Object> parmas=new HashMap<>(10);

        parmas.put("typeCode", "YS");
        parmas.put("proCode", AppConfig.proCode);
        parmas.put("state", -1);
        parmas.put("isFree", -1);
        parmas.put("mechanicalClass", 2);
        sendRequest(URLManager.Get_All_Device, parmas);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if(httpUtils.getAction() == URLManager.Get_All_Device.action){
            carList = JsonFormat.decodeArrayData(simpleResult.getData(), CarInfo.class);
            // A response that cannot be decoded leaves carList null, so searching stays disabled
            // and a format error toast is shown.
            if(carList==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            showDeviceList(carList);

        }
    }

    /**
     * Creates a new adapter on each call. The decoration at index 0 is removed before the 8 dp
     * divider in bgColor is added, so repeated calls do not stack dividers.
     */
    private void showDeviceList(List<CarInfo> carList) {
        deviceAdapter = new MixtureDeviceAdapter();
        devicesList.setItemAnimator(new DefaultItemAnimator());
        if (devicesList.getItemDecorationCount() != 0) {
            devicesList.removeItemDecorationAt(0);
        }
        devicesList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F),ToolUtils.getColorSafe( R.color.bgColor)));
        devicesList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        devicesList.setAdapter(deviceAdapter);
        deviceAdapter.setCars(carList);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A failed load shows the server message and leaves deviceAdapter null, so confirming then
        // shows the select-vehicle toast.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_minture_select_device;
    }

    @Override
    public void handleNetworkChange(int msg, boolean success) {

    }
}
