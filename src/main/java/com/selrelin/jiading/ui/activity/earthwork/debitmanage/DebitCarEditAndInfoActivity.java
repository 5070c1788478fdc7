/*
 * Edits an existing car or confirms a new one, choosing the mode from the boolean "type" intent
 * extra. In edit mode it decodes the car from the "carInfo" extra and fills the fields from it; in
 * add mode it takes the car number, a local photo path and a network photo URL from separate
 * extras. The confirm button requires a load value, then onError2 sends either Edit_Car or
 * Get_Debit_NEW_ADD_CAR built from the form. Tapping a loaded photo opens PictureActivity on that
 * image; a successful edit closes the screen and a successful add opens the car list.
 */
package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.CarListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomRoundAngleImageView;
import com.selrelin.jiading.widget.view.ItemEditorView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：车辆编辑
 *
 */

public class DebitCarEditAndInfoActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;
    private CustomRoundAngleImageView photoView;
    private ItemEditorView carNumberItem, loadItem;
    private AppCompatButton confirmButton;

    /**
     * Set once in initData; every later choice between edit and add behaviour reads it.
     */
    private boolean editMode = false;
    private String carNumber = ToolUtils.getStringRes(getBaseContext(), R.string.unidentification);
    /**
     * Add-mode values: the local path is what gets sent as the photo, while the network URL is
     * only displayed and opened full screen.
     */
    private String localPhotoPath = "", netPhotoUrl = "";
    private CarListBean carInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_debit_car_edit_and_info;
    }

    @Override
    public void initData(Bundle bundle) {

        // Without a "type" extra the screen runs in add mode.
        editMode = getIntent().getBooleanExtra("type", false);
        if (editMode) {
            // A null decode result makes initDefaultValues fall through to the add-mode display.
            carInfo = (CarListBean) JsonFormat.decodeData(getIntent().getStringExtra("carInfo"), CarListBean.class);
        } else {
            carNumber = getIntent().getStringExtra("carNumber");
            localPhotoPath = getIntent().getStringExtra("localPhoto");
            netPhotoUrl = getIntent().getStringExtra("netWorkPhoto");
        }
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);
        photoView = findViewById(R.id.img);
        carNumberItem = findViewById(R.id.item_car_number);
        loadItem = findViewById(R.id.item_number);
        confirmButton = findViewById(R.id.btn_confirm);

    }

    @Override
    public void initEvent() {

        confirmButton.setOnClickListener(this);
        topBar.setCommonTopBarListener(this);

    }

    @Override
    protected void initDefaultValues() {

        if (editMode) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.edit_the_vehicle));
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_editor));
        } else {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.identify_the_result));
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.confirm_to_add));
        }
        // The photo click listener is attached only when there is an image to open, so tapping an
        // empty photo does nothing.
        if (editMode && carInfo != null) {
            if (!TextUtils.isEmpty(carInfo.photo)) {
                GlideImageLoader.getInstance(this).load(photoView, carInfo.photo);
                photoView.setOnClickListener(this);

            }
            // Appending "" turns the number and load into text; a null value shows as the text
            // null.
            carNumberItem.setText(carInfo.carNum + "");
            loadItem.setText(carInfo.carLoad + "");

        } else {
            // In add mode only the car number is prefilled; the load field is left for the user to
            // enter.
            carNumberItem.setText(carNumber);
            if (!TextUtils.isEmpty(netPhotoUrl)) {
                GlideImageLoader.getInstance(this).load(photoView, netPhotoUrl);
                photoView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean state) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_confirm:

                // Only the load is checked; the car number is sent as it is.
                if (TextUtils.isEmpty(loadItem.getText())) {
                    ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_quantity));
                } else {
                    onError2();
                }
                break;
            case R.id.img:

                Map<String, Object> map = new HashMap<>(10);
                if (editMode) {
                    // The single URL is passed under "urls" with position 0, so the viewer opens
                    // on that image.
                    map.put("urls", carInfo.photo);
                } else {
                    map.put("urls", netPhotoUrl);
                }
                map.put("position", 0);
                ToolUtils.openActivityClearTop(this, PictureActivity.class, map);
                break;
        }

    }

    private void onError2() {

        // params is the inherited request map, replaced on each submit so no keys carry over from
        // a previous request.
        params = new HashMap<>(10);
        if (editMode && carInfo != null) {
            // Edit sends the car id, the number as currently in the form and an empty photo value;
            // add sends the number from the intent extra rather than the form field, together with
            // the local photo path.
            params.put("carId", carInfo.id);
            params.put("photo", "") ;
            params.put("carNum", carNumberItem.getText());
            params.put("carLoad", loadItem.getText());
            sendRequest(URLManager.Edit_Car, params);
        } else {
            params.put("photo", localPhotoPath);
            params.put("carNum", carNumber);
            params.put("carLoad", loadItem.getText());
            sendRequest(URLManager.Get_Debit_NEW_ADD_CAR, params);
        }
        // The keyboard is closed after the request is sent, whichever branch ran.
        hideSoftInput(loadItem);
        hideKeyboard();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {

        // Replies are told apart by action: an edit closes this screen, an add opens the car list
        // instead.
        if (httpUtils.getAction() == URLManager.Edit_Car.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.vehicle_information_has_been_modified_successfully));
            finish();
        } else if (httpUtils.getAction() == URLManager.Get_Debit_NEW_ADD_CAR.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.successful_addition_of_new_vehicles));
            ToolUtils.openActivity(this, DebitCarManageActivity.class);
        }

        dismissLoading();

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the server's message from getMsg in this activity.
        hideKeyboard();
        ToastHelper.showToastInActivity(this, simpleResult.getMsg());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

}
