/*
 * Shows the company-level home screen: a Baidu map with one marker per project, a title that opens
 * a company picker, and startup checks for battery optimization, GPS and notifications. Setup runs
 * through the base-class hooks initData, initView, initEvent and initDefaultValues. Once the map
 * has loaded, the company list is requested; its reply requests the project list, and that reply
 * draws the markers and fits the camera. Tapping a marker opens a project popup, and choosing a
 * project sends Update_User_Pro and then Get_User_Info, whose reply decides which activity opens
 * next. All replies arrive in onDataSuccess, keyed by request action, and several results are
 * stored in static AppConfig fields that other screens read.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.company.Company;
import com.selrelin.jiading.model.company.ProjectBitmap;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.update.AppUpdater;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.ProjectInfoPopup;
import com.selrelin.jiading.widget.popup.StatisticsMenuPopup;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CompanyActivity extends BaseActivity {
    /**
     * Created on the first title tap and then reused; its items are reset from companies on every
     * show.
     */
    private PickerDialog<Company> companyPicker;
    /**
     * Entries shown in the picker. After a reply with more than one company, the first entry is a
     * local "all of the company" item built with -1, followed by the server list.
     */
    private List<Company> companies;
    private AppCompatTextView projectTitle;
    private AppCompatImageView pullDownIcon;
    private MapView mapView;
    private StatisticsMenuPopup datePicker;
    private BaiduMap baiduMap;
    /**
     * Last decoded project list. Marker taps look projects up here by the id stored in each
     * marker's bundle, and the user-info reply searches it by project code.
     */
    private List<ProjectInfo> projects;
    private IconButton searchButton;
    /**
     * Set by the first back press and cleared three seconds later; a second back press while it is
     * true exits.
     */
    private boolean exitPending = false;
    /**
     * Dim-screen lock that is acquired on each resume and released on pause. It stays null when
     * the power service is not available.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void handleNetworkChange(int type, boolean isNetConnected) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Allocated before any request is sent, because the company-list reply clears and fills it
        // without a null check.
        companies = new ArrayList<>();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "jiading:mainWakeLock");
        }
    }

    @Override
    public void initView() {
        projectTitle = findViewById(R.id.tv_project_title);
        mapView = findViewById(R.id.map_view);
        searchButton = findViewById(R.id.btn_search);
        pullDownIcon = findViewById(R.id.btn_pull_down);
        // baiduMap is only assigned here, and initEvent and initDefaultValues both use it.
        baiduMap = mapView.getMap();
        projectTitle.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_all_of_the_company));
        // Applies a custom map style read from the nested file sheet/config.sty; the next line
        // switches the style on.
        mapView.setMapCustomStylePath(FileManager.getInstance().getNestedFilePath("sheet/", "config.sty"));
        mapView.setMapCustomStyleEnable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_layout_company;
    }

    @Override
    public void initEvent() {
        // The title opens the company picker, markers open project popups and the pull-down icon
        // opens the year statistics popup.
        projectTitle.setOnClickListener(this::showCompanyPicker);
        baiduMap.setOnMarkerClickListener(this::onMarkerClick);
        pullDownIcon.setOnClickListener(this::onPullDownClick);
    }

    /**
     * Returns without showing when companies holds two entries or fewer. With a server list of one
     * company the field holds one entry, so nothing shows; with two it holds three, the all entry
     * plus both companies.
     */
    private void showCompanyPicker(View view) {
        if (companyPicker == null) {
            if (companies == null || companies.size() <= 2) {
                return;
            }

            if (ToolUtils.isActivityDestroyed(this)) {
                return;
            }
            companyPicker = new PickerDialog<>(this);
            companyPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<Company>() {
                @Override
                public void onConfirm(PickerDialog picker, Company data) {
                    picker.dismiss();
                    projectTitle.setText(data.getName());
                    pullDownIcon.setVisibility(View.GONE);
                    loadProjectsByDept(data.getDeptId());
                    AppConfig.selectedDeptId = data.getDeptId();
                }

                @Override
                public void onCancel(PickerDialog picker) {
                    picker.dismiss();
                }
            });
        }
        companyPicker.setObjectItems(companies);
        companyPicker.show();
        // Preselects the entry whose label matches the current title text.
        companyPicker.selectItem(projectTitle.getText().toString());
    }

    /**
     * Consumes the tap only when projects are loaded and the marker carries an id. A marker bundle
     * without "id" yields -1, and the tap then falls through to the map.
     */
    private boolean onMarkerClick(Marker marker) {
        if (projects == null || projects.size() == 0) {
            return false;
        }
        int projectId = marker.getExtraInfo().getInt("id", -1);
        if (projectId == -1) {
            return false;
        }
        // Only the first project with the matching id opens a popup. The tap is still reported as
        // handled when no project matches or the activity is gone.
        for (ProjectInfo project : projects) {
            if (projectId != project.getId()) {
                continue;
            }
            if (ToolUtils.isActivityDestroyed(this)) {
                break;
            }
            ProjectInfoPopup popup = new ProjectInfoPopup(this, project);
            popup.setOnItemClickListener(this::openProject);
            popup.show();
            break;
        }
        return true;
    }

    /**
     * Starts the chain Update_User_Pro, then Get_User_Info; the second reply opens the project
     * screen.
     */
    private void openProject(ProjectInfo project) {
        findIndex(project.getProCode());
    }

    private void onPullDownClick(View view) {
        showDatePicker();
    }

    @Override
    protected void initDefaultValues() {
        // Posting with a short delay makes the checks run after this method and the rest of setup
        // have returned, instead of inside them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 there is no battery optimization exemption to ask for, so the flow
                // goes straight to the GPS check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    boolean hasIgnored = isBatteryOptimizationIgnored(CompanyActivity.this);
                    if(!hasIgnored){  //判断是否已经加入电池优化白名单，若未加入，弹出加入电池优化的对话框
                        new ConfirmDialog2(CompanyActivity.this,
                                ToolUtils.getStringRes(getBaseContext(),R.string.the_battery_optimization_needs_to_be_cancelled_do_you_want_to_jump),
                                new ConfirmDialog2.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // If the exemption screen started, the flow resumes in
                                        // onActivityResult with request code 4099. It continues to
                                        // the GPS check here only when that screen could not be
                                        // started.
                                        boolean isSuccess = requestBatteryOptimizationExemption();  //请求电池优化的解除
                                        if(isSuccess == true){
                                            return;
                                        }else{
                                            checkGpsAndNotification();
                                        }
                                    }
                                }, new ConfirmDialog2.ConfirmAction() {
                            @Override
                            public void onCancel() {
                                // Declining only warns the user; the GPS and notification checks
                                // still run.
                                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.you_can_not_guarantee_a_long_time_online_without_canceling_the_battery_optimization));
                                checkGpsAndNotification();
                            }
                        })
                                .show();
                    }else{                                                //已经在电池优化白名单  开始走逻辑下一步
                        checkGpsAndNotification();
                    }
                }else {
                    checkGpsAndNotification();
                }
            }
        }, 10);

        // The update check starts 30 seconds after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showStatusDialog();
            }
        }, 30000);

        projectTitle.setText(UserInfo.getInstance().getCompanyName());
        // Zero means no department is chosen, so onResume does not reload a department until the
        // picker sets one.
        AppConfig.selectedDeptId = 0;
        searchButton.setVisibility(View.GONE);
        // Steps that need the loaded map run here. ServiceManager is initialised at most once, the
        // camera starts at a fixed point with zoom 6, and loadCompanies begins the request chain.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ServiceManager serviceManager = ServiceManager.getInstance();
                if (!serviceManager.isInit()) {
                    serviceManager.init(CompanyActivity.this);
                }
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(34.615984, 110.495395), 6));
                pullDownIcon.setVisibility(View.GONE);
                loadCompanies();
            }
        });
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        //显示比例尺控件
        mapView.showScaleControl(true);
        // 隐藏地图上的缩放控件
        mapView.showZoomControls(false);
        // Zoom is clamped to levels 4 to 18. Gestures are all switched off and then only zoom and
        // scroll are switched back on, so rotate and tilt stay off.
        baiduMap.setMaxAndMinZoomLevel(4, 18);
        UiSettings settings = baiduMap.getUiSettings();
        settings.setAllGesturesEnabled(false);  //全禁用，单独启用部分
        settings.setZoomGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);
        mapView.removeViewAt(1);

        NaviFragment.show(this, R.id.layout_navigation, 0);
    }

    /**
     * Notifications are checked only once GPS is on. When GPS is off, the GPS dialog takes over
     * and the notification check resumes from onActivityResult with code 4097.
     */
    private void checkGpsAndNotification(){
        if (!onCheckAll()) return;
        onUncheckAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A WakeLock throws when released while not held, so release only happens when isHeld
        // reports true.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 判断当前app是否已经加入电池优化白名单
     */
    @TargetApi(23)
    public  boolean isBatteryOptimizationIgnored(Context context){
        // Returns true below API 23, so callers treat older systems as already exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        return powerManager.isIgnoringBatteryOptimizations(getPackageName());

    }

    /**
     * 请求电池消耗优化的解除
     */
    @TargetApi(23)
    public  boolean requestBatteryOptimizationExemption(){
        // Returns false when no activity resolves the request intent, and the caller then falls
        // back to the GPS check. Returns true once the screen has started, and its outcome arrives
        // in onActivityResult as code 4099.
        PackageManager pm = getPackageManager();
        Intent mIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        mIntent.setData(Uri.parse("package:"+getPackageName()));
        ComponentName componentName = mIntent.resolveActivity(pm);
        if(componentName == null){
            return false;
        }
        // For one device brand the intent is turned into a launcher main action.
        if ("SMARTISAN".equals(Build.BRAND)) {//锤子手机跳转
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        boolean hasHandleJump = true;
        try {
            // The component is pinned to the one resolved before any action change, so the changed
            // intent still targets that screen.
            mIntent.setComponent(componentName);
            startActivityForResult(mIntent,4099);
        } catch (ActivityNotFoundException e) {
            ToolUtils.logError(e.getLocalizedMessage());
            hasHandleJump = false;
        }
        return hasHandleJump;
    }

    /**
     * Returns true when the GPS provider is enabled. Otherwise it shows a dialog and returns
     * false. Confirming opens location settings with code 4097, while the cancel button or
     * cancelling the dialog exits the whole app.
     */
    private boolean onCheckAll() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //GPS未开启 强制打开
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ConfirmDialog dialog2 = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.the_GPS_device_is_not_on_is_it_on),
                    ToolUtils.getStringRes(getBaseContext(),R.string.to_open_it),
                    ToolUtils.getStringRes(getBaseContext(),R.string.quit_the_application));
            dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SelrelinApplication.getInstance().exitApp();
                }
            });
            dialog2.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog2.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,4097);
                }

                @Override
                public void onCancel() {
                    dialog2.dismiss();
                    SelrelinApplication.getInstance().exitApp();
                }
            });
            dialog2.show();
            return false;
        }
        return true;
    }


    /**
     * Returns true when notifications are enabled. Otherwise it offers the notification settings
     * screen with code 4098 and returns false. Unlike the GPS check, declining only closes the
     * dialog.
     */
    private boolean onUncheckAll() {

        //判断消息是否开启
        if (!NotificationManagerCompat.from(SelrelinApplication.getInstance()).areNotificationsEnabled()) {
            ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.the_message_is_not_on_is_it_on),
                    ToolUtils.getStringRes(getBaseContext(),R.string.to_open_it),
                    ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    //开启消息通知，跳转到设置界面，由用户自行操作
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //手机通知栏页面
                        Intent intent = new Intent();
                        // The package and uid are supplied under the platform extra keys and also
                        // under app_package and app_uid, so a settings screen that reads either
                        // set of keys can find the app.
                        intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);

                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        startActivityForResult(intent,4098);
                    } else {
                        //应用详情设置页面
                        Intent intent = new Intent();
                        // Below API 21 the app details screen is opened instead, with the package
                        // given as the data URI.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent,4098);
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void handleBackPress() {
        SelrelinApplication.getInstance().exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events are ignored, so holding back does not count as a second press. Two
        // separate presses within three seconds finish the activity, exit the app and send the
        // user to the home screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (exitPending) {
                finish();
                SelrelinApplication.getInstance().exitApp();
                //返回home界面
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.press_again_to_exit_the_program));
                exitPending = true;
                //3秒后自动还原
                resetExitPending();
            }
            // Back is always consumed here and never reaches super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears exitPending after 3000 ms so that a later single press only warns again.
     */
    private void resetExitPending() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 3000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ToolUtils.doNothing(getClass().getName()+" onActivityResult");
        if(requestCode == 4097){

            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            //GPS未开启 强制打开
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_GPS_device_is_not_on_please_turn_on));
                ServiceManager.getInstance().unInit();
                LoginManager.getInstance().logout();
                finish();
            }else{
                onUncheckAll();
            }
        }else if(requestCode == 4099){
            boolean hasIgnored = isBatteryOptimizationIgnored(this);
            if(!hasIgnored){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.check_that_the_battery_optimization_is_not_turned_off_please_turn_it_off_manually));
                ServiceManager.getInstance().unInit();
                LoginManager.getInstance().logout();
                finish();
            }else{
                checkGpsAndNotification();
            }
        }
    }

    /**
     * Kept in a field so that onDestroy can release it.
     */
    private AppUpdater statusDialog;

    private void showStatusDialog() {
        statusDialog = new AppUpdater(this, false, true);
        statusDialog.checkUpdate();
        // The listener removes itself on the first status change, so later changes are not
        // observed here.
        statusDialog.setOnStatusChangeListener(new AppUpdater.StatusChangeListener() {
            @Override
            public void onStatusChange(boolean status) {
                statusDialog.setOnStatusChangeListener(null);
            }
        });
    }

    /**
     * Created lazily here, but every project reply also replaces it with a fresh popup.
     */
    private void showDatePicker() {
        if (ToolUtils.isActivityDestroyed(this)) {
            return;
        }
        if (datePicker == null) {
            datePicker = new StatisticsMenuPopup(this, "year");
        }
        datePicker.show();
    }

    @Override
    public void onResume() {
        // The wake lock is acquired on each resume and paired with the release in onPause.
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (mapView != null) {
            mapView.onResume();
        }
        // Reloads the chosen department's projects whenever this screen comes back to the front,
        // so markers reflect any change made elsewhere.
        if (AppConfig.selectedDeptId != 0) {
            loadProjectsByDept(AppConfig.selectedDeptId);
        }
        // Marks this screen as the company-level view, with project type 1, for code that reads
        // AppConfig.
        AppConfig.projectType = 1;
        AppConfig.resumed = true;
    }

    @Override
    public void onDestroy() {
        if (statusDialog != null) {
            statusDialog.release();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Project_Progress_List.action) {
            List<ProjectInfo> list = JsonFormat.decodeArrayData(result.getData(), ProjectInfo.class);
            // On a decode failure the old projects and markers stay in place.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            projects = list;
            // Removes every overlay before redrawing, so markers from a previous department do not
            // remain.
            baiduMap.clear();
            // Builds a comma list of each project code followed by its child codes, then drops the
            // leading comma. For example, project 12 with children "13,14" and project 20 give
            // ",12,13,14,20", which becomes "12,13,14,20".
            StringBuffer sb = new StringBuffer();
            for (ProjectInfo projectInfo : list) {
                sb.append(",");
                sb.append(projectInfo.getProCode());
                if (!TextUtils.isEmpty(projectInfo.getChildProCodes())){
                    sb.append(",");
                    sb.append(projectInfo.getChildProCodes());
                }
                // Server state 1 maps to NORMAL, 2 to DELAY and 3 to SERIOUS_DELAY; any other
                // value maps to NONE.
                Status status = Status.NORMAL;
                if (projectInfo.getState() == 1) {
                    status = Status.NORMAL;
                } else if (projectInfo.getState() == 2) {
                    status = Status.DELAY;
                } else if (projectInfo.getState() == 3) {
                    status = Status.SERIOUS_DELAY;
                } else {
                    status = Status.NONE;
                }
                // The project centre is converted to BD-09 before placing, and the marker icon is
                // chosen from the bid amount and the status.
                OverlayOptions optionB = ProjectBitmap.getOverlayOptions(CoordinateTransform2.toBd09(new LatLng(projectInfo.getCenterLat(), projectInfo.getCenterLng())),
                        projectInfo.getProBidAmount(), status);
                Marker marker = (Marker) baiduMap.addOverlay(optionB);
                Bundle extraInfo = new Bundle();
                // onMarkerClick reads this id back to find the project.
                extraInfo.putInt("id", projectInfo.getId());
                marker.setExtraInfo(extraInfo);
                marker.setDraggable(false);
            }
            AppConfig.projectCodes = sb.toString().replaceFirst(",", "");
            AppConfig.projectType = 1;
            // The tag is the department id given by loadProjectsByDept. A tag of -1 hides the
            // pull-down icon, while any other department id, or an untagged request, shows it.
            if (httpUtils.getTag() != null) {
                if (((int) httpUtils.getTag()) == -1) {
                    pullDownIcon.setVisibility(View.GONE);
                } else {
                    pullDownIcon.setVisibility(View.VISIBLE);
                }
            } else {
                pullDownIcon.setVisibility(View.VISIBLE);
            }
            fitMapToProjects();
            if (!ToolUtils.isActivityDestroyed(this)) {
                // Replaces any earlier year popup after every project reply.
                datePicker = new StatisticsMenuPopup(this, "year");
            }

        }else if(httpUtils.getAction() == URLManager.Update_User_Pro.action){
            // Once the selected project is saved on the server, the user info is fetched again to
            // pick up the new defaults.
            refreshUserInfo();
        }
        else if(httpUtils.getAction() == URLManager.Get_User_Info.action){
            dismissLoading();
            // The checks run in order: decoding, department, project point range, then role. The
            // first one that fails shows its message and stops without opening anything.
            UserInfo userInfo = JsonFormat.decodeData(result.getData(),UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }else if(!userInfo.isRightDept()){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.user_organization_error));
                return;
            }else if(userInfo.getProPoint() == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_in_project_latitude_and_longitude_range));
                return;
            }else if(userInfo.getSelectRole() == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.user_role_error));
                return;
            }else{
                UserInfo.setInstance(userInfo);
                UserInfo.save();
                // The default project code is parsed into AppConfig.proCode, and the loop below
                // compares it as a string against each project's code.
                AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
                AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
                if(projects!= null && !projects.isEmpty()){
                    for(int i=0;i<projects.size();i=i+1){
                        if(projects.get(i).getProCode().equals(AppConfig.proCode+"")){
                            // A project of type 1 opens CompanySubActivity with its id and becomes
                            // the stored project and parent. Its child codes come first and its
                            // own code last, so children "13,14" with code 12 give "13,14,12". Any
                            // other type opens MainActivity.
                            if(projects.get(i).getProType() ==1){
                                Intent intent = new Intent(this, CompanySubActivity.class);
                                intent.putExtra("id", projects.get(i).getId());
                                UserInfo.getInstance().setProjectInfo(projects.get(i));
                                UserInfo.getInstance().setParentId(projects.get(i).getId());
                                UserInfo.save();
                                StringBuffer sb = new StringBuffer();
                                if (!TextUtils.isEmpty(projects.get(i).getChildProCodes())) {
                                    sb.append(projects.get(i).getChildProCodes()).append(",");
                                }
                                AppConfig.projectCodes = sb.append(AppConfig.proCode).toString();
                                AppConfig.projectType = projects.get(i).getProType();
                                startActivity(intent);
                            }else{
                                AppConfig.projectType = projects.get(i).getProType();
                                ToolUtils.openActivity(this,MainActivity.class);
                            }
                            break;
                        }
                    }
                }else{
                    // With no loaded projects, MainActivity opens directly. When projects exist
                    // but none matches the code, nothing opens.
                    ToolUtils.openActivity(this,MainActivity.class);
                }

            }
        } else if (httpUtils.getAction() == URLManager.Get_Company_List.action) {
            List<Company> list = JsonFormat.decodeArrayData(result.getData(), Company.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            companies.clear();
            // An empty list removes the title's arrow icon. More than one company adds the arrow
            // and the local all entry at the front. Exactly one company leaves the icon unchanged
            // and adds no all entry.
            if (list.size() == 0) {
                projectTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (list.size() > 1) {
                projectTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_pull_down_white), null);
                companies.add(new Company(-1, ToolUtils.getStringRes(getBaseContext(),R.string.activity_all_of_the_company)));
            }
            // Requests every project without a department, so that reply is untagged and shows the
            // pull-down icon.
            loadProjects();
            projectTitle.setText(UserInfo.getInstance().getCompanyName());
            // Appended after the all entry, so the picker lists "all" first.
            companies.addAll(list);
        }
    }

    /**
     * Fits the camera to the union of the projects' corner boxes. It returns early when there is
     * at most one project, or when no project has all four corners nonzero. For example, corners
     * (31.2,121.1)/(31.5,121.6) and (30.9,121.3)/(31.1,121.4) give latitudes 30.9 to 31.5 and
     * longitudes 121.1 to 121.6.
     */
    private void fitMapToProjects() {
        if (projects == null || projects.size() <= 1) {
            return;
        }
        double dbMinLat, dbMaxLat;
        double dbMinLng, dbMaxLng;
        dbMinLat = dbMinLng = Double.MAX_VALUE;
        // Minimums start at MAX_VALUE and maximums at MIN_VALUE, and each project's two corners
        // move them outward.
        dbMaxLat = dbMaxLng = Double.MIN_VALUE;

        for (ProjectInfo project : projects) {
            // A project with any zero corner coordinate is left out of the box.
            if (project.getEastSouthLat() == 0
                    || project.getEastSouthLng() == 0
                    || project.getWestNorthLat() == 0
                    || project.getWestNorthLng() == 0)
                continue;
            dbMinLat = minOf(dbMinLat, project.getEastSouthLat(), project.getWestNorthLat());
            dbMinLng = minOf(dbMinLng, project.getEastSouthLng(), project.getWestNorthLng());
            dbMaxLat = maxOf(dbMaxLat, project.getEastSouthLat(), project.getWestNorthLat());
            dbMaxLng = maxOf(dbMaxLng, project.getEastSouthLng(), project.getWestNorthLng());
        }
        // An unchanged minimum means no project contributed a corner.
        if (dbMinLat == Double.MAX_VALUE) {
            return;
        }
        // ptA is the north-west corner (largest latitude, smallest longitude) and ptB the
        // south-east corner; with the example above these are (31.5,121.1) and (30.9,121.6).
        LatLng ptA = new LatLng(dbMaxLat, dbMinLng);
        LatLng ptB = new LatLng(dbMinLat, dbMaxLng);

        LatLngBounds bounds = buildBounds(CoordinateTransform2.toBd09(ptA), CoordinateTransform2.toBd09(ptB));

        // The box is fitted into an area two-thirds of the map view's width and height.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds
                , mapView.getWidth() * 2 / 3, mapView.getHeight() * 2 / 3));
    }

    private double minOf(double v1, double v2, double v3) {
        return Math.min(v1, Math.min(v2, v3));
    }

    private double maxOf(double v1, double v2, double v3) {
        return Math.max(v1, Math.max(v2, v3));
    }

    /**
     * The builder extends the bounds to cover both points, so the order of the two arguments does
     * not change the result.
     */
    private LatLngBounds buildBounds(LatLng ptNw, LatLng ptSe) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(ptNw).include(ptSe);
        return builder.build();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The department id goes both into the parameters and into the request tag that onDataSuccess
     * reads for the pull-down icon.
     */
    private void loadProjectsByDept(int deptId) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("deptId", deptId);
        sendRequestWithExtra(URLManager.Get_Project_Progress_List, params, deptId);
    }

    private void loadProjects() {
        HashMap<String, Object> params = new HashMap<>(10);
        sendRequest(URLManager.Get_Project_Progress_List, params);
    }

    /**
     * Sends the chosen project code as a JSON body; the reply triggers refreshUserInfo.
     */
    private void findIndex (String proCode){
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params,"proCode",proCode);
        sendRequest(URLManager.Update_User_Pro,params);
    }

    private void refreshUserInfo(){
        // The loading view is closed by the user-info reply or by onRequestFinished.
        showDefaultLoading();
        JSONObject params = ToolUtils.newJsonObject();
        sendRequest(URLManager.Get_User_Info,params);
    }

    /**
     * First request of the chain, sent from the map-loaded callback.
     */
    private void loadCompanies() {
        HashMap<String, Object> params = new HashMap<>(10);
        sendRequest(URLManager.Get_Company_List, params);
    }
}
