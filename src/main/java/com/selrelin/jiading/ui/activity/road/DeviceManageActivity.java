/*
 * Hosts two device-list tabs, "在岗" and "离场", in a swipeable pager, and adds a vehicle from a
 * photo. The title-bar icon or text opens the picture selector. The chosen image is uploaded, the
 * uploaded local path is sent for plate recognition, and the plate with the image's network URL
 * opens RoadAddDeviceActivity. Both tab fragments are also kept as Observers, so onError2 can tell
 * them both to refresh.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.IdentifyCarNoRsp;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.road.DeviceListFragment;
import com.selrelin.jiading.ui.fragment.road.RoadDeviceFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.widget.CustomScrollViewPager;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DeviceManageActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private TitleBarView titleBar;
    private CustomScrollViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities;
    private ArrayList<BaseFragment> fragments;
    /**
     * Holds the same two fragment instances that are in fragments; they are added as Observer, so
     * both types implement java.util.Observer.
     */
    private List<Observer> observers;
    /**
     * Network URL from the upload response, kept until recognition returns and then passed on as
     * imgUrl.
     */
    private String imageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_device_manage;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 生成tab列表
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // 在岗
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.the_presence_of), 0, 0));
        // 离场
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.li_chang), 0, 0));
        RoadDeviceFragment deviceFragment = new RoadDeviceFragment();
        DeviceListFragment userFragment = new DeviceListFragment();
        fragments.add(deviceFragment);
        fragments.add(userFragment);
        observers=new ArrayList<>();
        // Observers are notified in list order: the device fragment first, then the list fragment.
        observers. add(deviceFragment);
        observers. add(userFragment);


    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        // Uses tabEntities and fragments built in initData, so initData has to run before
        // initView.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    public void onError2(){
        if (observers != null) {
            for (Observer observer:observers) {
                // Both arguments are null, so observers get no data and must treat the call as a
                // plain refresh signal.
                observer.update(null, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 4096 is the request code passed to forResult in onIconClick. Only the first selected
        // item is uploaded, and a cancelled pick is ignored.
        if (resultCode == RESULT_OK && 4096 == requestCode) {
            List<LocalMedia> result = PictureSelector.obtainResult(data);
            showDefaultLoading();
            ToastHelper.showToast("正在识别车牌号，请稍等...");
            uploadFile(URLManager.Upload_File, result.get(0).getRealPath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                PictureSelector.create(DeviceManageActivity.this).setImageEngine(PictureConfig2.getImageEngine())
                        .setEnableCamera(true)
                        .setCropRatio(CropRatio.TYPE1_1)
                        .setOrientation(ScreenOrientation.AUTO)
                        .setCrop(false)
                        .forResult(4096);
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab selection and page swipes each drive the other, which keeps the tab bar and
                // pager on the same index.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * 清除观察者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(observers!=null){
            observers.clear();
        }
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult data) {
        // A successful upload keeps the network URL and sends the local URL for recognition. A
        // successful recognition forwards plate and image to the add-vehicle screen.
        if (utils.getAction() == URLManager.Upload_File.action) {
            UploadFileResult fileResult = (UploadFileResult) JsonFormat.decodeData(data.getData(), UploadFileResult.class);
            if (fileResult == null) {
                // An undecodable upload result shows a format error and ends the flow;
                // onRequestFinished still closes the loading dialog.
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (fileResult != null && !TextUtils.isEmpty(fileResult.getLocalUrl())) {
                imageUrl = fileResult.getNetworkUrl();
                findIndex(fileResult.getLocalUrl());
            } else {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.upload_photo_error));
                dismissLoading();
            }
        } else if (utils.getAction() == URLManager.AliImageIdentify.action) {
            IdentifyCarNoRsp carNo = (IdentifyCarNoRsp) JsonFormat.decodeData(data.getData(), IdentifyCarNoRsp.class);
            if (carNo == null) {
                ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.identification_of_failure));
                return;
            }
            // Reuses the map created in findIndex, so the carNumImg key is cleared before NO and
            // imgUrl are added.
            params.clear();
            params.put("NO", carNo.getCarNum());
            params.put("imgUrl", imageUrl);
            // 跳转到车辆添加界面
            ToolUtils.openActivityClearTop(this, RoadAddDeviceActivity.class, params);
            this.finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult data) {
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    /**
     * 识别车牌号
     */
    private void findIndex(String img) {
        // Builds a new map each time, so a later recognition never carries earlier extras.
        params = new HashMap<>(10);
        params.put("carNumImg", img); // 图片
        sendRequest(URLManager.AliImageIdentify, params);
    }

    /**
     * 上传图片文件
     */
    private void uploadFile(URLManager action, String path) {
        showDefaultLoading();
        HttpUtils http = new HttpUtils(action.action);
        http.setOnSuccessListener(this);
        http.setOnFailListener(this);
        File uploadFile = new File(path);
        // "RoadManage" is passed as the final upload argument here, where the roadside capture
        // screen passes "DebitManage".
        http.uploadFileAsync(action.action, path, uploadFile.getName(), "RoadManage");
    }
}
