/*
 * Lets the user pick one vehicle, device or production line from a list fetched from the server
 * and bind it to the current user. The mode comes from the "select_type_key" intent extra, which
 * initData reads before initEvent sets the title and initDefaultValues chooses the request, so
 * those calls depend on that order. onDataSuccess turns each response into six-field String rows
 * in carList, a list shared with CarSwitchAdapter, where index 3 holds the "true"/"false"
 * selection flag and index 4 the id. The save button scans carList for flagged rows, checks the
 * current binding's state with onError2, then sends a bind request whose success branch shows a
 * toast and finishes the activity.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.ProductLineBean;
import com.selrelin.jiading.model.user.ResponseCar;
import com.selrelin.jiading.model.user.ResponseDevice;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.list.CarSwitchAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 切换机械Activity
 */
public class SwitchCarActivity extends BaseActivity implements View.OnClickListener {

    // titleBar
    private TitleBarView titleBar;
    // 机械列表
    private RecyclerView recyclerView;
    // 保存
    private AppCompatButton saveButton;
    /**
     * Rows for the list, one String[6] each. The same instance is handed to the adapter in
     * initData, so responses clear and refill it in place rather than assigning a new list;
     * otherwise notifyDataSetChanged would not show the new rows.
     */
    private List<String[]> carList = null;
    private CarSwitchAdapter listAdapter = null;

    private int currentPage = 1;
    private int selectRequestCode = 105;
    /**
     * Stays at car mode when the intent extra is missing or empty.
     */
    private String selectType = "select_type_car";  // select_type_car、select_type_device 或者 select_type_product_line

    private AppCompatTextView tipText;

    @Override
    public void initData(Bundle extras) {
        // 获取传值
        Intent intent = getIntent();
        if (intent != null) {
            String selectTypeSavedKey = intent.getStringExtra("select_type_key");
            if (!TextUtils.isEmpty(selectTypeSavedKey)) {
                selectType = selectTypeSavedKey;
            }
        }
        carList = new ArrayList<>();
        // The adapter keeps a reference to carList, so later changes to it only appear after
        // notifyDataSetChanged.
        listAdapter = new CarSwitchAdapter(this, carList);
        listAdapter.setSelectType(selectType);
    }

    @Override
    public void initView() {
        tipText = findViewById(R.id.tv_tip);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list_cars);
        saveButton = findViewById(R.id.btn_save);
    }

    @Override
    public void initEvent() {
        saveButton.setOnClickListener(this);
        // Only the product-line and device values get their own title; any other value, the
        // default included, gets the vehicle title. Only product-line mode replaces the empty-list
        // tip text; the other modes keep the layout's text.
        if ("select_type_product_line".equals(selectType)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.switching_production_line));
            tipText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.you_do_not_have_a_switchable_production_line_yet));
        } else if ("select_type_device".equals(selectType)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.switching_equipment));
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.switch_the_vehicle));
        }
        // The title bar's return arrow just closes the screen, the same as the back key.
        titleBar.setOnReturnClickListener(this::onCheckAll);
    }

    private void onCheckAll() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(getBaseContext(), 16.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(listAdapter);
        // On a fresh start carList is still empty, because only onDataSuccess fills it, so the tip
        // is shown and the list and save button stay hidden until a response arrives.
        if (carList.size() == 0) {
            tipText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The product-line request sends no parameters. The two device requests go to the same
        // endpoint and differ in mechanicalClass (2 or 1) and in how typeCode is chosen.
        Map<String, Object> urlParams = new HashMap<>(10);
        if ("select_type_product_line".equals(selectType)) {
            sendRequest(URLManager.Get_Product_All_Line, urlParams);
        } else if ("select_type_car".equals(selectType)) {
            urlParams.put("proCode", AppConfig.proCode);
            urlParams.put("mechanicalClass", 2);
            urlParams.put("state", -1);
            urlParams.put("isFree", 1);
            // typeCode is empty when there is no user info or when neither task check matches. The
            // road-driver check is made first, so it wins if both are true.
            UserInfo userInfo = UserInfo.getInstance();
            if (userInfo == null) {
                urlParams.put("typeCode", "");
            } else {
                if (userInfo.isRoadDriverTask()) {
                    urlParams.put("typeCode", "YS");
                } else if (userInfo.isCommonTransportTask()) {
                    urlParams.put("typeCode", "YZC");
                } else {
                    urlParams.put("typeCode", "");
                }
            }
            sendRequest(URLManager.Get_All_Device, urlParams);
        } else {
            urlParams.put("mechanicalClass", 1);
            urlParams.put("state", -1);
            urlParams.put("isFree", 1);
            urlParams.put("typeCode", "");
            urlParams.put("proCode", AppConfig.proCode);
            sendRequest(URLManager.Get_All_Device, urlParams);
        }
    }

    /**
     * 单击了返回键
     */
    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 服务器访问成功
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {

        // Dispatches on which request finished. Each list branch rebuilds carList and updates
        // visibility, and each bind branch closes the screen.
        if (request.getAction() == URLManager.Get_All_Device.action) {
            // The row type is chosen by whether the user has the "car" menu, not by selectType. A
            // device-mode screen opened by a user with that menu still decodes the response as
            // cars.
            if (UserInfo.hasMenu("car")) {
                List<ResponseCar> resultList = JsonFormat.decodeArrayData(result.getData(), ResponseCar.class);
                // A null decode means the data could not be parsed. The toast is shown and the
                // method returns before clearing, so the previous rows stay.
                if (null == resultList) {
                    ToastHelper.showToast(request.getFormatErrorMessage());
                    return;
                }
                carList.clear();

                // 最多显示200条数据
                String[] data = null;
                ResponseCar car = null;
                // The loop stops at 200 rows. With 250 results, the rows run from NO/1 to NO/200
                // and the remaining 50 are dropped.
                for (int i = 0; i < resultList.size() && i < 200; i++) {
                    car = resultList.get(i);
                    data = new String[6];

                    // Example: a busy third entry gets the label "NO/3(忙)", and an idle one gets
                    // "NO/3".
                    if (car.isBusy()) {
                        data[0] = "NO/" + (i + 1) + "(忙)";
                    } else {
                        data[0] = "NO/" + (i + 1);
                    }
                    data[1] = car.getCarCode();
                    data[2] = car.getCarTypeName();
                    // Pre-selects the row whose code equals the currently bound car's code. With
                    // no user or no bound car, every flag is "false".
                    if (UserInfo.getInstance() != null && UserInfo.getInstance().getCar() != null) {
                        if (data[1].equals(UserInfo.getInstance().getCar().getCarCode())) {
                            data[3] = "true";
                        } else {
                            data[3] = "false";
                        }
                    } else {
                        data[3] = "false";
                    }
                    // The id is stored as a decimal string, and onClick passes it to findIndex.
                    data[4] = Integer.toString(car.getCarId());
                    data[5] = "";
                    carList.add(data);
                }
            } else {
                List<ResponseDevice> resultList = JsonFormat.decodeArrayData(result.getData(), ResponseDevice.class);
                if (null == resultList) {
                    ToastHelper.showToast(request.getFormatErrorMessage());
                    return;
                }
                carList.clear();

                // 最多显示200条数据
                String[] data = null;
                ResponseDevice device = null;
                // Same 200-row cap and label scheme as the car branch, built from device fields.
                for (int i = 0; i < resultList.size() && i < 200; i++) {
                    device = resultList.get(i);
                    data = new String[6];

                    if (device.isBusy()) {
                        data[0] = "NO/" + (i + 1) + "(忙)";
                    } else {
                        data[0] = "NO/" + (i + 1);
                    }
                    data[1] = device.getDeviceCode();
                    data[2] = device.getDeviceTypeName();
                    // Pre-selects the row matching the bound device's code; every flag is "false"
                    // when there is none.
                    if (UserInfo.getInstance() != null && UserInfo.getInstance().getDevice() != null) {
                        if (data[1].equals(UserInfo.getInstance().getDevice().getDeviceCode())) {
                            data[3] = "true";
                        } else {
                            data[3] = "false";
                        }
                    } else {
                        data[3] = "false";
                    }
                    data[4] = Integer.toString(device.getDeviceId());
                    data[5] = "";
                    carList.add(data);
                }
            }

            // Unlike initDefaultValues, this non-empty branch also shows the save button again,
            // since it may have been hidden before.
            if (carList.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }

            listAdapter.notifyDataSetChanged();
        } else if (request.getAction() == (URLManager.Update_Device_Bind_Status.action)) {
            // The label uses the same "car" menu check that chose the decoding, so it matches the
            // kind of rows the user saw.
            String title = UserInfo.hasMenu("car") ? ToolUtils.getStringRes(getBaseContext(), R.string.che_liang) : ToolUtils.getStringRes(getBaseContext(), R.string.equipment);
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.the_binding) + title + ToolUtils.getStringRes(getBaseContext(), R.string.successful));
            finish();
        } else if (URLManager.Get_Product_All_Line.action == request.getAction()) {
            // A null decode shows a fixed error toast and keeps the old rows.
            List<ProductLineBean> resultList = JsonFormat.decodeArrayData(result.getData(), ProductLineBean.class);
            if (null == resultList) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_line_data));
                return;
            }
            carList.clear();

            // 最多显示20条数据
            String[] data = null;
            // Each row is added before the size check, so the list stops at exactly 20. With 25
            // lines, 20 rows are shown; with 5 lines, all 5 are shown.
            for (ProductLineBean bean : resultList) {
                data = new String[6];
                // Production-line rows keep the code at index 0, not index 1 as vehicle rows do,
                // and the selection check below compares index 0.
                data[0] = bean.getProdLineCode();
                data[1] = bean.getProdLineName();
                data[2] = ToolUtils.getStringRes(getBaseContext(), R.string.the_production_line);

                if (UserInfo.getInstance() != null && UserInfo.getInstance().getProdLine() != null) {
                    if (data[0].equals(UserInfo.getInstance().getProdLine().getProdLineCode())) {
                        data[3] = "true";
                    } else {
                        data[3] = "false";
                    }
                } else {
                    data[3] = "false";
                }
                // The row id at index 4 is what bindProductLine later converts to a long.
                data[4] = String.valueOf(bean.getId());

                data[5] = "";
                carList.add(data);
                if (carList.size() >= 20) {
                    break;
                }
            }
            if (carList.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }

            listAdapter.notifyDataSetChanged();
        } else if (URLManager.Post_Bind_Product_Line.action == request.getAction()) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.successful_production_line_switch));
            finish();
        }
    }

    /**
     * 服务器访问返回错误
     */
    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        // Every failure only shows the server message; the rows and the screen stay as they are.
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * 服务器访问结束
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        // Runs after every request, successful or not, to hide the loading indicator.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_car;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {}

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The flag check ignores case. Each flagged row runs the state check and a bind request.
        // If onError2 fails, the method returns at once, so no request is sent and no "nothing
        // selected" toast appears.
        if (v.getId() == R.id.btn_save) {
            boolean isChoiceSome = false;
            for (String[] bean : carList) {
                if ("true".equalsIgnoreCase(bean[3])) {
                    isChoiceSome = true;
                    if (!onError2()) {
                        return;
                    }
                    // Product-line mode binds by line id; vehicle and device modes both use
                    // findIndex with the row id.
                    if ("select_type_product_line".equals(selectType)) {
                        bindProductLine(bean[4]);
                    } else {
                        findIndex(bean[4]);
                    }
                }
            }
            if (!isChoiceSome) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.switch_car_select_car_tip));
            }
        }
    }

    /**
     * Refuses a switch while the current binding is active: state 1 blocks a car or device, and
     * state 0 blocks a production line. The first menu the user has, checked in the order car,
     * device, prodline, decides the outcome; no binding or none of these menus returns true. The
     * code assumes UserInfo.getInstance() is non-null here.
     */
    private boolean onError2() {
        if (UserInfo.hasMenu("car")) {
            if (UserInfo.getInstance().getCar() != null && UserInfo.getInstance().getCar().getState() == 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_stop_the_vehicle_before_switching));
                return false;
            }
        } else if (UserInfo.hasMenu("device")) {
            if (UserInfo.getInstance().getDevice() != null && UserInfo.getInstance().getDevice().getState() == 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_disable_the_device_before_switching));
                return false;
            }
        } else if (UserInfo.hasMenu("prodline")) {
            if (UserInfo.getInstance().getProdLine() != null &&
                    UserInfo.getInstance().getProdLine().getState() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_stop_the_production_line_before_switching));
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the chosen id as a string under mechanicalId in a JSON body. Success is handled by the
     * Update_Device_Bind_Status branch of onDataSuccess.
     */
    private void findIndex(String carId) {
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(obj, "mechanicalId", carId);
        sendRequest(URLManager.Update_Device_Bind_Status, obj);
    }

    /**
     * Sends the row id, converted to a long, under the prodLindId parameter. Success is handled by
     * the Post_Bind_Product_Line branch of onDataSuccess.
     */
    private void bindProductLine(String lineId) {
        try {
            Map<String, Object> urlParams = new HashMap<>(10);
            urlParams.put("prodLindId", ToolUtils.parseLongSafe(lineId));
            sendRequest(URLManager.Post_Bind_Product_Line, urlParams);
        } catch (Exception e) {}
    }

}
