/*
 * Shows one device's archive. initData reads the device id and type from the launching Intent,
 * initDefaultValues sends one archive request through onError2, and onDataSuccess decodes the
 * reply into a DeviceThridBean. Each non-empty part of that bean goes to its own show method: the
 * basic fields become label/value rows appended to userInfoLayout, while device pictures,
 * certificates and project experience each fill their own RecyclerView. Tapping one of the three
 * header layouts toggles its list between visible and gone. The show methods use the view fields
 * directly, so initView must have bound them before any reply is handled.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.selrelin.jiading.model.statistic.DeviceThridBean;
import com.selrelin.jiading.ui.adapter.list2.DeviceImageAdapter;
import com.selrelin.jiading.ui.adapter.list2.WorkProjectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 设备档案信息
 */

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private ImageView headImage;
    private LinearLayout userInfoLayout;
    private LinearLayout bankCardLayout;
    private LinearLayout idCardLayout;
    private LinearLayout workHistoryLayout;
    private RecyclerView deviceImageList, certificateList;
    private RecyclerView workList;

    /**
     * Read from the "deviceId" extra; when the extra is absent it is -1, and that -1 is still sent
     * in the archive request.
     */
    private int deviceId;
    /**
     * Null when the "type" extra is absent; it is put into the request unchanged.
     */
    private String deviceType;

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceId = getIntent().getIntExtra("deviceId", -1);
        deviceType = getIntent().getStringExtra("type");

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        headImage = findViewById(R.id.img_head);
        userInfoLayout = findViewById(R.id.ll_user_info);

        bankCardLayout = findViewById(R.id.ll_bank_card);
        idCardLayout = findViewById(R.id.ll_id_card);
        workHistoryLayout = findViewById(R.id.ll_work_history);

        deviceImageList = findViewById(R.id.rv_device_img);
        certificateList = findViewById(R.id.rv_cerf_card);
        workList = findViewById(R.id.rv_work);
    }

    @Override
    public void initEvent() {
        // Only the left button does anything: it closes the screen. The right button is ignored.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
        // The three headers share this activity's onClick, which tells them apart by view id.
        bankCardLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        workHistoryLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The archive is requested here, after the views are bound; nothing else in this class
        // sends the request again.
        onError2();
    }

    /**
     * Builds the archive request from deviceId, type and the line code held in
     * AppConfig.proCode. The reply is handled in onDataSuccess under the
     * Get_Equipment_Archives action.
     */
    private void onError2() {
        //获取数据
        JSONObject job = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(job, "deviceId", deviceId);
        ToolUtils.putJsonString(job, "type", deviceType);
        ToolUtils.putJsonString(job, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Equipment_Archives, job);
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        // Shows the server's message as it is; the views keep whatever they already held.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        // Dismisses any loading indicator once the request has ended.
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        // Only the archive action is handled; a reply for any other action changes nothing on
        // screen.
        if (task.getAction() == URLManager.Get_Equipment_Archives.action) {
            DeviceThridBean thridBean = JsonFormat.decodeData(result.getData(), DeviceThridBean.class);
            // A null decode result shows an error toast and leaves every section untouched.
            if (thridBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_getting_device_data));
                return;
            }
            if (thridBean.getDeviceArchives() != null) {//基本信息
                showDeviceArchives(thridBean.getDeviceArchives());
            }

            // A list section is filled only when its list is non-null and non-empty; otherwise its
            // RecyclerView never gets an adapter and stays empty.
            if (thridBean.getDevicePicture() != null && !thridBean.getDevicePicture().isEmpty()) {//资产信息
                showDevicePictures(thridBean.getDevicePicture());
            }

            if (thridBean.getCertificatePicture() != null && !thridBean.getCertificatePicture().isEmpty()) {//证件信息
                showCertificatePictures(thridBean.getCertificatePicture());
            }

            if (thridBean.getDeviceProjectExperience() != null && !thridBean.getDeviceProjectExperience().isEmpty()) {//工作经历
                showProjectExperience(thridBean.getDeviceProjectExperience());
            }

        }
    }

    /**
     * Builds a fresh adapter over the certificate image paths and shows them in one horizontal
     * row, with spacing of 8 dp converted to pixels by ToolUtils.dpToPx.
     */
    private void showCertificatePictures(List<String> list) {
        DeviceImageAdapter deviceImageAdapter = new DeviceImageAdapter();
        deviceImageAdapter.setImagePaths(list);
        LinearLayoutManager thridLayoutManager = new LinearLayoutManager(this);
        thridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        certificateList.setLayoutManager(thridLayoutManager);
        // Set the item animator
        certificateList.setItemAnimator(new DefaultItemAnimator());
        // addItemDecoration appends, so each call of this method adds one more decoration to
        // certificateList.
        certificateList.addItemDecoration(new DividerItemDecoration(this, 1, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        certificateList.setAdapter(deviceImageAdapter);
    }

    /**
     * Same setup as showCertificatePictures, but it fills deviceImageList, the strip toggled by
     * the ll_bank_card header.
     */
    private void showDevicePictures(List<String> list) {
        DeviceImageAdapter deviceImageAdapter = new DeviceImageAdapter();
        deviceImageAdapter.setImagePaths(list);
        LinearLayoutManager thridLayoutManager = new LinearLayoutManager(this);
        thridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        deviceImageList.setLayoutManager(thridLayoutManager);
        // Set the item animator
        deviceImageList.setItemAnimator(new DefaultItemAnimator());
        deviceImageList.addItemDecoration(new DividerItemDecoration(this, 1, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        deviceImageList.setAdapter(deviceImageAdapter);
    }

    /**
     * Shows the project experience in a vertical list, the LinearLayoutManager default, with 1 dp
     * dividers; the adapter is given this activity and the whole list.
     */
    private void showProjectExperience(List<DeviceThridBean.DeviceProjectExperienceBean> list) {
        WorkProjectAdapter workProjectAdapter = new WorkProjectAdapter(this);
        workProjectAdapter.setProjects(list);
        LinearLayoutManager thridLayoutManager = new LinearLayoutManager(this);
        workList.setLayoutManager(thridLayoutManager);
        // Set the item animator
        workList.setItemAnimator(new DefaultItemAnimator());
        workList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        workList.setAdapter(workProjectAdapter);

    }

    /**
     * Loads the device icon into headImage, passing R.mipmap.icon_defualt_device together with the
     * icon value. It then appends thirteen label/value rows to userInfoLayout in a fixed order,
     * with each label taken from a string resource.
     */
    private void showDeviceArchives(DeviceThridBean.DeviceArchivesBean deviceArchives) {
        GlideImageLoader.getInstance(this).load(headImage,deviceArchives.getDeviceIcon(),R.mipmap.icon_defualt_device);
        //设备档案详情
        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.serial_number), deviceArchives.getDeviceCode());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.the_name_of_the), deviceArchives.getDeviceTypeName());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.model), deviceArchives.getModel());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.manufacture_date), deviceArchives.getOutFactoryTime());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.device_type), deviceArchives.getDeviceTypeName());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.the_company), deviceArchives.getOrgName());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.producers), deviceArchives.getProducerCompanyName());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.brand), deviceArchives.getBrand());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.license_plate_number), deviceArchives.getCarNum());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.factory_number), deviceArchives.getOutFactoryNumber());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.capacity), deviceArchives.getCapacity());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.engine_number), deviceArchives.getEngineNumber());

        addInfoRow(userInfoLayout, ToolUtils.getStringRes(getBaseContext(),R.string.in_the_time), deviceArchives.getEntryDate());

    }


    @Override
    public void handleBackPress() {
        finish();
    }

    private void addInfoRow(LinearLayout container, String label, String value) {
        // Inflates against the container without attaching, so the row gets the container's layout
        // params; it is then added explicitly at the end.
        View rowView = LayoutInflater.from(this).inflate(R.layout.item_user_detail_add, container, false);
        TextView labelView = rowView.findViewById(R.id.tv_title);
        TextView valueView = rowView.findViewById(R.id.tv_des);
        labelView.setText(label);
        // A null or empty value skips setText, so tv_des keeps the text the item layout defines;
        // the label is always set.
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }
        // Rows are only ever appended, never cleared, so they appear in the order addInfoRow is
        // called.
        container.addView(rowView);
    }

    @Override
    public void onClick(View v) {
        // Each header flips its own list. A list that is VISIBLE becomes GONE, and one that is
        // GONE or INVISIBLE becomes VISIBLE. ll_bank_card controls deviceImageList, ll_id_card
        // controls certificateList and ll_work_history controls workList.
        switch (v.getId()) {
            case R.id.ll_bank_card: {
                if (deviceImageList.getVisibility() == View.VISIBLE) {
                    deviceImageList.setVisibility(View.GONE);
                } else {
                    deviceImageList.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.ll_id_card: {
                if (certificateList.getVisibility() == View.VISIBLE) {
                    certificateList.setVisibility(View.GONE);
                } else {
                    certificateList.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.ll_work_history: {
                if (workList.getVisibility() == View.VISIBLE) {
                    workList.setVisibility(View.GONE);
                } else {
                    workList.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every id bound in initView.
        return R.layout.activity_static_device_detail;
    }
}
