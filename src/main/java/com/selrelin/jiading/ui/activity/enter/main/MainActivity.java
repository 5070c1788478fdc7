/*
 * Drives the home screen: a Baidu map framed to the user's project range, two overlay views for
 * the location layer and the online markers, a monitor panel, and the checks and timers around
 * them. Setup runs in stages. The map is styled and locked first. About 20 ms later the panel,
 * layers, GPS service listener and navigation fragment are created, and then the battery, GPS and
 * notification checks run, chained through dialogs and onActivityResult request codes. GPS and
 * notice messages come through ServiceManager into dispatchJson, which updates UserInfo, the
 * overlays and the panel. A background thread polls online markers every 5 s while active;
 * onDestroy clears mainHandler, stops the poller and releases the layers.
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
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.notice.MessageNotice;
import com.selrelin.jiading.model.tunnel.ReportOfflineLog;
import com.selrelin.jiading.model.user.OrgDept;
import com.selrelin.jiading.model.user.ProRange;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.device.CarDetailActivity;
import com.selrelin.jiading.ui.activity.manage.ManagerDailyWorkActivity;
import com.selrelin.jiading.ui.activity.manage.WorkerPersonalInfoActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.BackgroundTasks;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.date.MenuPermission;
import com.selrelin.jiading.utils.date.ServiceChecker;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.gpsipc.MessageType;
import com.selrelin.jiading.utils.home.HomeMonitorPanel;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.map.BoundsHelper;
import com.selrelin.jiading.utils.map.MapLayerManager;
import com.selrelin.jiading.utils.map.MapViewController;
import com.selrelin.jiading.utils.update.AppUpdater;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.CarInfoPopup;
import com.selrelin.jiading.widget.popup.OnlineUserInfoPopup;
import com.selrelin.jiading.widget.view.MapLayerView;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统首页
 */
public class MainActivity extends BaseActivity
{
    private AppCompatTextView titleView; // 标题栏
    /**
     * Overlay for the location layer and the touch target for both layers. Its setCenter returns
     * the point the camera is then moved to. onError2 sets it to null, so panel callbacks arriving
     * later return early.
     */
    private MapLayerView mapLayer=null;
    /**
     * Overlay bound to the online marker layer. It also receives every converted GPS position and
     * the centers chosen by the panel.
     */
    private MapLayerView onlineLayer=null;
    private MapView mapView; // 地图View
    private BaiduMap baiduMap; // 地图
    /**
     * Monitor panel. It stays null until onUncheckAll runs from the 20 ms delayed job in
     * initDefaultValues.
     */
    private HomeMonitorPanel gpsTracker;

    private MapViewController locationLayer; // 图层，定位图标
    private MapLayerManager onlineMarkers; // 图层，在线标点

    /**
     * Main-looper handler for delayed jobs. onDestroy removes all its callbacks and sets it to
     * null, which is why every poster checks it first.
     */
    private Handler mainHandler = null;
    /**
     * Gate for the polling thread. While it is false the thread waits in 500 ms steps instead of
     * sending requests. onPause clears it and onResume sets it again.
     */
    private boolean active = false;
    private RunFlagThread onlineThread;
    /**
     * Latest online markers. Each successful poll replaces the contents in place, and the search
     * callbacks scan it linearly by id.
     */
    private List<OnlineBean> onlineList = new ArrayList<>();

    /**
     * True from initData until the first onResume. That first resume therefore skips the session
     * check that every later resume performs.
     */
    private boolean initialized;
    private boolean exitPending = false; // 是否已经准备退出
    private PickerDialog projectPicker; // 项目选择对话框
    private BackgroundTasks.Task2<Void> onlineTask; // 在线标点的UI更新异步任务
    private PowerManager.WakeLock wakeLock = null; // 电源锁
    private AppUpdater statusMonitor; // 应用更新管理器实例


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Only creates the dim-screen wake lock; onResume acquires it. If the power service is
     * unavailable the lock stays null, and the pause and resume code skips it.
     */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        active = true;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null)
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "jiading:mainWakeLock");
        initialized = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // A reused instance asks the panel to redraw for a new role when isChangeRole is true. A
        // missing extra counts as false.
        boolean isChanged = intent.getBooleanExtra("isChangeRole",false);
        if (isChanged) {
            gpsTracker.refreshView();
        }
    }
    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_project_title);
        mapLayer = findViewById(R.id.pv);
        mapLayer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        onlineLayer = findViewById(R.id.pv_online);
        onlineLayer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mapView = findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        // The custom style file path is set before the style is enabled, so the style applies from
        // the first render.
        mapView.setMapCustomStylePath(FileManager.getInstance().getNestedFilePath("sheet/", "config.sty"));
        mapView.setMapCustomStyleEnable(true);

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 刚加载地图需要定位到项目范围
                if (UserInfo.getInstance() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_information_lost_please_log_in_again));
                    return;
                }

                // Without a project range there is nothing to frame, so the map keeps its default
                // status and no refresh is scheduled.
                ProRange pro = UserInfo.getInstance().getProPoint();
                if (pro == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_project_center_point_or_boundary_coordinates_please_check_the_project_configuration));
                    return;
                }

                // The project's stored corner fields are paired into two points and converted to
                // BD09 for the map. BoundsHelper turns them into bounds, and newLatLngBounds fits
                // those bounds into the map view's current pixel size.
                LatLng swLatLng = new LatLng(pro.getWestNorthLat(), pro.getEastSouthLng());
                LatLng neLatLng = new LatLng(pro.getEastSouthLat(), pro.getWestNorthLng());
                swLatLng = CoordinateTransform2.toBd09(swLatLng);
                neLatLng = CoordinateTransform2.toBd09(neLatLng);
                LatLngBounds dest = BoundsHelper.createBounds(swLatLng, neLatLng);

                MapStatusUpdate newStatus = MapStatusUpdateFactory.newLatLngBounds(dest, mapView.getWidth(), mapView.getHeight());

                baiduMap.setMapStatus(newStatus);

                // Overlays are redrawn 500 ms later, after the new status has had time to apply.
                refreshLayersDelayed(500);
            }
        });
    }
    @Override
    public void initEvent() {
        // Map gestures are turned off in setupMap, so touches arrive on this overlay and are
        // passed to the location layer and then the online layer. Returning true consumes every
        // event.
        mapLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (locationLayer != null)
                    locationLayer.onTouchEvent(event);
                if (onlineMarkers != null)
                    onlineMarkers.onTouchEvent(event);
                return true;
            }
        });

        titleView.setOnClickListener(v -> onTitleClick(v));
    }
    /**
     * The project list is fetched once. The first click sends the request, and onDataSuccess
     * builds and shows the picker. Later clicks reuse that picker without asking the server again.
     */
    private void onTitleClick(View view)
    {
        if (projectPicker != null)
            projectPicker.show();
        else
            sendRequest(URLManager.Get_User_Pro_List, ToolUtils.newJsonObject());
    }
    @Override
    protected void initDefaultValues()
    {
        // Assumes UserInfo and its account configuration already exist when default values are
        // applied.
        titleView.setText(UserInfo.getInstance().getAccountConfigure().getDefaultProName());

        setupMap();
        // Panel setup and checks start after 20 ms, and the update checker and offline log after
        // 10 s. Both are skipped entirely if mainHandler is null.
        if (mainHandler != null)
        {
            mainHandler.postDelayed(() -> runDelayedInit(), 20);
            mainHandler.postDelayed(() -> startOfflineLogging(), 10000);
        }

        // 初始化菜单
        initMenu();

        scheduleHotUpdate();
    }

    private void runDelayedInit()
    {
        // Builds the panel, layers and service hookup before starting the battery, GPS and
        // notification checks. The panel therefore exists before any dialog or settings result can
        // arrive.
        onUncheckAll();
        onCheckAll();
    }

    private void startOfflineLogging()
    {
        // Starts the update checker, then calls the ReportOfflineLog singleton accessor; its
        // return value is not used.
        startStatusMonitor();

        ReportOfflineLog.getInstance();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (gpsTracker != null)
        {
            gpsTracker.resetSearchPopup();
        }
        // Releases only a held lock. A reference-counted wake lock throws if released more times
        // than acquired.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();

        if (onlineThread != null)
        {
            // Clearing active parks the poller. The interrupt cuts its current sleep short so it
            // reaches the wait loop at once.
            active = false;
            onlineThread.interrupt();
        }

        if (mapView != null)
            mapView.onPause();

    }

    /**
     * Routes ServiceManager messages by numeric type, and unmatched types are ignored. Continuous
     * fixes update UI state, notices go straight to the panel, and one-off fixes are handed back
     * to GpsServiceManager.
     */
    private void dispatchJson(int messageType, String value)
    {
        if (messageType == MessageType.RECEIVE_GPS_DATA.what)
        {
            final GpsData gpsData = GpsData.toObject(value, GpsData.class);
            // The JSON is parsed first, but nothing is posted once the activity is destroyed.
            if (ToolUtils.isActivityDestroyed(this))
            {
                return;
            }
            // runOnUiThread keeps the overlay and panel updates on the UI thread, whichever thread
            // delivered the message.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    updateGps(gpsData);
                }
            });
        }
        else if (messageType == MessageType.NOTICE_MESSAGE.what)
        {
            final MessageNotice msg = MessageNotice.toObject(value, MessageNotice.class);
            // Notices are dropped if the panel has not been created yet.
            if (gpsTracker != null)
            {
                gpsTracker.handleMessageNotice(msg);
            }
        }
        else if (messageType == MessageType.RECEIVE_ONCE_GPS_DATA.what)
        {
            // A one-off fix can only be forwarded when GpsServiceManager has an instance.
            // Otherwise a toast tells the user the location service is misbehaving.
            if (GpsServiceManager.getInstance() == null)
            {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_location_service_is_working_incorrectly_please_restart_the));
            }
            else
            {
                final GpsData gpsData = GpsData.toObject(value, GpsData.class);
                if (ToolUtils.isActivityDestroyed(this))
                {
                    return;
                }
                if (mainHandler != null)
                {
                    // Posted rather than called directly, so the dispatch runs later on the main
                    // looper.
                    mainHandler.post(() -> sendOnceGps(gpsData));
                }
            }
        }
    }

    /**
     * Uses only the GpsServiceManager singleton and no activity state, which is why it can be
     * static.
     */
    private static void sendOnceGps(GpsData gpsData)
    {
        GpsServiceManager.getInstance().dispatchGpsData(gpsData);
    }

    private void onCheckAll()
    {
        // On Android 6.0 and later without a battery-optimization exemption, the user is asked
        // first. Confirm tries to open the exemption screen and returns if it started, leaving the
        // result to request 4099. A failed launch or cancel goes on to the GPS and notification
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isIgnoringBatteryOpt(this))
        {
            if (ToolUtils.isActivityDestroyed(this))
                return;
            new ConfirmDialog2(this, "甲丁需要加入电池优化白名单，是否跳转设置？", new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (requestIgnoreBattery())
                        return;
                    checkPermissionsThenInit();
                }
            },new ConfirmDialog2.ConfirmAction() {
                @Override
                public void onCancel() {
                    // 取消后继续定位等权限和配置处理
                    ToastHelper.showToast("你未加入电池优化白名单");
                    checkPermissionsThenInit();
                }
            }).show();
        }
        else
        {
            checkPermissionsThenInit();
        }
    }

    private void onUncheckAll()
    {
        if (ToolUtils.isActivityDestroyed(this))
        {
            return;
        }
        // The panel is built on the current map, and its callbacks below translate panel events
        // into camera moves and overlay refreshes.
        gpsTracker = new HomeMonitorPanel(this, baiduMap);

        gpsTracker.setOnEventListener(new HomeMonitorPanel.MapEventListener()
        {
            @Override
            public void onPointSelected(double lat, double lng)
            {
                // mapLayer is null after onError2, so callbacks that arrive during teardown do
                // nothing.
                if (mapLayer == null)
                    return;

                LatLng point = new LatLng(lat, lng);
                point = CoordinateTransform2.toBd09(point);

                // The overlay decides the center to use, and that returned point, not the raw one,
                // drives the camera.
                LatLng ptCenter = mapLayer.setCenter(point);
                onlineLayer.setGpsPosition(point);
                onlineLayer.setCenter(point);

                // Below zoom 12 the camera animates to zoom 12 on the center and the overlays
                // refresh after 500 ms. At 12 or more it only pans.
                if (baiduMap.getMapStatus().zoom < 12)
                {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ptCenter, 12));
                    refreshLayersDelayed(500);
                }
                else
                {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));
                }
            }

            @Override
            public void onRectSelected(double westNorthLat, double westNorthLng, double eastSouthLat, double eastSouthLng)
            {
                // Corners are converted to BD09 and fitted to the view size in the same way as the
                // load-time framing.
                LatLng swLatLng = new LatLng(westNorthLat, westNorthLng);
                LatLng neLatLng = new LatLng(eastSouthLat, eastSouthLng);
                swLatLng = CoordinateTransform2.toBd09(swLatLng);
                neLatLng = CoordinateTransform2.toBd09(neLatLng);
                LatLngBounds dest = BoundsHelper.createBounds(swLatLng, neLatLng);
                MapStatusUpdate newStatus = MapStatusUpdateFactory.newLatLngBounds(dest, mapView.getWidth(), mapView.getHeight());
                baiduMap.setMapStatus(newStatus);

                // Overlays are refreshed about 30 ms after the status change and again at 500 ms,
                // once the map has settled.
                mapView.postDelayed(() -> onBoundsApplied(), 30);
                refreshLayersDelayed(500);
            }

            private void onBoundsApplied()
            {
                refreshLayers();
            }

            @Override
            public void onZoomChanged(float zoom)
            {
                // A zoom from the panel is applied immediately, and the overlays follow 500 ms
                // later.
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
                refreshLayersDelayed(500);
            }

            @Override
            public void onPointZoomed(double lat, double lng, float zoom)
            {
                if (mapLayer == null)
                    return;
                LatLng point = new LatLng(lat, lng);
                point = CoordinateTransform2.toBd09(point);

                LatLng ptCenter = mapLayer.setCenter(point);

                if (onlineLayer != null)
                    onlineLayer.setCenter(point);

                // At zoom 10 or higher the pan is animated over 2000 ms. Below 10 the camera
                // jumps.
                if (zoom >= 10)
                {
                    // 10级及以上按动画移动到中心点
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter), 2000);
                }
                else
                {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));
                }
            }

            @Override
            public void onZoomCenterChanged(float zoom, double lat, double lng) {
                zoomToMarker(zoom, lat, lng);
            }

            @Override
            public void onSearchResultSelected(int accountId, boolean isCar)
            {
                // Finds the online entry by account id. An account not currently on the map opens
                // its detail page instead; otherwise the map zooms to 22 on it and shows its info
                // popup.
                OnlineBean online = null;
                for (OnlineBean item : onlineList)
                {
                    if (item.getAccountId() == accountId)
                    {
                        online = item;
                        break;
                    }
                }
                if (online == null)
                {
                    openWorkerPage(accountId, isCar);
                    return;
                }

                // zoomToMarker applies the zoom now and pans after its 500 ms delay. The popup is
                // shown right away, before the pan.
                zoomToMarker(22, online.getLat(), online.getLng());

                OnlineUserInfoPopup popup = new OnlineUserInfoPopup(MainActivity.this, online);
                popup.show();
            }

            @Override
            public void onSearchResultChanged(int mechanicalId, boolean isCar)
            {
                // Same pattern keyed by mechanical id. An entry that is not online opens the car
                // detail page, otherwise the map zooms to 22 and shows a car popup.
                OnlineBean online = null;
                for (OnlineBean item : onlineList)
                {
                    if (item.getMechanicalId() == mechanicalId)
                    {
                        online = item;
                        break;
                    }
                }
                if (online == null)
                {
                    openCarDetail(mechanicalId, isCar);
                    return;
                }

                zoomToMarker(22, online.getLat(), online.getLng());

                CarInfoPopup popup = new CarInfoPopup(MainActivity.this, online);
                popup.showPopup();
            }
        });

        initService();
        
        // Shows the navigation fragment in the layout_navigation container once the panel and
        // service are wired.
        NaviFragment.show(this, R.id.layout_navigation, 0);
    }
    /**
     * Sets the zoom first and hides mapLayer. After 500 ms it refreshes the overlays, converts the
     * point to BD09, centers on the point mapLayer returns, and refreshes again 500 ms later. For
     * zoom 22 that means the zoom changes immediately, the pan happens at about 500 ms and the
     * final redraw at about 1000 ms. The delayed part is skipped if mainHandler is null.
     */
    private void zoomToMarker(float zoom, double lat, double lng) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        // 先隐藏项目边界图层，延迟后再移动到指定位置
        mapLayer.setVisibility(View.GONE);
        if (mainHandler != null)
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // 刷新图层的UI显示
                    refreshLayers();

                    LatLng point = new LatLng(lat, lng);
                    point = CoordinateTransform2.toBd09(point);

                    // onError2 may have nulled mapLayer during the 500 ms delay, so it is checked
                    // again here.
                    if (mapLayer != null)
                    {
                        LatLng ptCenter = mapLayer.setCenter(point);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ptCenter));
                        refreshLayersDelayed(500);
                    }
                }
            }, 500);
    }
    private void openCarDetail(int id, boolean isCar)
    {
        // The flag always goes in as an explicit boolean extra together with the id, then the
        // detail page is opened with clear-top.
        Map<String, Object> params = new HashMap<>(10);
        if (isCar)
            params.put("isCar", true);
        else
            params.put("isCar", false);

        params.put("id", id);
        ToolUtils.openActivityClearTop(MainActivity.this, CarDetailActivity.class, params);
    }
    private void openWorkerPage(int id, boolean isWorker)
    {
        // The flag picks the page. True opens the worker info page with type 1, and false opens
        // the daily work page with type 0; both receive accountId.
        Map<String, Object> params = new HashMap<>(10);
        params.put("accountId", id);
        if (isWorker)
        {
            params.put("type", 1);
            ToolUtils.openActivityClearTop(MainActivity.this, WorkerPersonalInfoActivity.class, params);
        }
        else
        {
            params.put("type", 0);
            ToolUtils.openActivityClearTop(MainActivity.this, ManagerDailyWorkActivity.class, params);
        }
    }

    private void scheduleHotUpdate()
    {
        // 定时检查热更新，3分钟执行一次
        if (mainHandler != null)
            mainHandler.postDelayed(() -> checkHotFix(), 3 * 60 * 1000);
    }

    private void checkHotFix()
    {
        // Any exception from the hot-fix check is swallowed, so the next check is still scheduled.
        try
        {
            ToolUtils.doNothing("check hot update");
            Beta.checkHotFix();
        }
        catch (Exception ble)
        {

        }

        scheduleHotUpdate();
    }

    private void setupMap()
    {
        // Fixes the normal map type, logo position and scale bar, limits zoom to 14 through 22,
        // and turns off all gestures, so the camera is moved by code rather than by touch.
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);

        // 设置地图下方padding边距
        int pixel = ToolUtils.dpToPx(48);
        // Bottom padding is twice 48 dp. If dpToPx(48) gives 96 px, the padding is 192 px, which
        // shifts the map's visual center upward.
        mapView.setPadding(0, 0, 0, pixel + pixel);

        baiduMap.setMaxAndMinZoomLevel(14, 22);
        baiduMap.getUiSettings().setAllGesturesEnabled(false);

        mapView.removeViewAt(1);
    }

    private void initService()
    {
        // 初始化图层
        initLayers();

        ServiceManager serviceManager = ServiceManager.getInstance();
        // ServiceManager is initialised only if it does not already report itself initialised. The
        // listener is replaced on every call.
        if (!serviceManager.isInit())
            serviceManager.init(this);

        // 注册GPS数据和行为回调
        serviceManager.setOnEventListener(
                new ServiceManager.OnEventListener()
                {
                    @Override
                    public void onReceiveJson(int messageType, String value)
                    {
                        MainActivity.this.dispatchJson(messageType, value);
                    }
                });
    }

    private void initLayers()
    {
        // The location controller attaches to the map view and mapLayer, and the marker manager
        // binds to the map view and onlineLayer. The poller is started last, once both exist.
        locationLayer = new MapViewController(this);
        locationLayer.attach(mapView, mapLayer, false);

        onlineMarkers = new MapLayerManager(this);
        onlineMarkers.bind(mapView, onlineLayer);

        // 在线标点轮询线程
        startOnlineThread();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult)
    {
        // Responses are matched by their numeric action id. Other actions succeed silently.
        if (httpUtils.getAction() == URLManager.Get_User_Pro_List.action)
        {
            // decodeArrayData returns null when the data is not an array, which is reported as a
            // format error. An empty list means there is no project to switch to.
            List<OrgDept> list = JsonFormat.decodeArrayData(simpleResult.getData(), OrgDept.class);
            if (list == null)
            {
                // 不是数组，说明数据结构错误，返回错误信息
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (list.size() == 0)
            {
                ToastHelper.showToast(ToolUtils.getStringRes(MainActivity.this, R.string.you_do_not_have_a_switchable_item));
                return;
            }

            showProjectPicker(list);
        }
        else if(httpUtils.getAction() == URLManager.GetOnlineMarkList.action)
        {
            List<OnlineBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), OnlineBean.class);
            // A non-array marker response is ignored, and the previous list and markers stay as
            // they are.
            if (list == null)
                return;
            // The list is replaced in place, so the search callbacks see the latest successful
            // poll.
            onlineList.clear();
            onlineList.addAll(list);

            // 异步显示在线标点
            onlineTask = new BackgroundTasks.Task2<Void>()
            {
                @Override
                public void onCancel()
                {

                }

                @Override
                public Void doInBackground() throws Throwable
                {
                    if (onlineMarkers != null)
                        onlineMarkers.showOnlineMarkers(list, true);
                    return null;
                }

                @Override
                public void onSuccess(Void result)
                {

                }

                @Override
                public void onFail(Throwable ex)
                {

                }
            };

            BackgroundTasks.execute(onlineTask);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult)
    {
        // Any failed request shows the server's message as a toast.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils)
    {
        dismissLoading();
    }

    @Override
    public void onDestroy()
    {
        ServiceManager serviceManager = ServiceManager.getInstance();
        // ServiceManager is uninitialised only if isSameActivity reports this instance. Otherwise
        // it is left running for whichever activity now owns it.
        if (serviceManager.isSameActivity(this))
            serviceManager.unInit();
        if (onlineThread != null)
        {
            // Clears the run flag and interrupts the sleep. It then waits 100 ms to give the
            // poller time to leave its loop before the reference is dropped.
            onlineThread.setRunFlag(false);
            onlineThread.interrupt();

            SystemClock.sleep(100);

            onlineThread = null;
        }
        if (projectPicker != null)
        {
            projectPicker.release();
            projectPicker = null;
        }

        if (mainHandler != null)
        {
            // Removes every pending delayed job, including the hot-update loop, the exit-flag
            // reset and layer refreshes. Setting the field to null stops new posts.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        if (statusMonitor != null)
        {
            statusMonitor.release();
            statusMonitor = null;
        }

        // Layer and task cleanup runs before super.onDestroy. The map view is detached from its
        // parent and destroyed afterwards.
        onError2();
        super.onDestroy();
        if (mapView != null)
        {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
            mapView.onDestroy();
            mapView = null;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (gpsTracker != null)
        {
            // The panel is told whether this is the first resume before initialized is cleared
            // below.
            gpsTracker.onPanelVisibilityChanged(initialized);
        }
        if (wakeLock != null)
            wakeLock.acquire();

        // 首次进入不做检查
        if (initialized)
        {
            initialized = false;
        }
        else
        {
            // On later resumes, a lost UserInfo or title view restarts the app instead of
            // continuing with missing state.
            if (UserInfo.getInstance() == null || titleView == null)
            {
                ToolUtils.restartApp();
                return;
            }
        }

        // The polling gate reopens only when the poller exists, mirroring onPause.
        if (onlineThread != null)
            active = true;

        if (mapView != null)
            mapView.onResume();

    }

    private void updateGps(GpsData gpsData)
    {
        if (UserInfo.getInstance() == null)
        {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_information_lost_please_log_in_again));
            return;
        }
        // The fix is stored in UserInfo before drawing. It is converted to BD09 only for the
        // online layer, and the panel receives the raw fix.
        UserInfo.getInstance().setGpsData(gpsData);
        
        LatLng blPoint = new LatLng(gpsData.lat, gpsData.lng);
        blPoint = CoordinateTransform2.toBd09(blPoint);

        if(onlineLayer!=null){
            onlineLayer.setGpsPosition(blPoint);
        }

        if (gpsTracker != null)
            gpsTracker.onGpsUpdate(gpsData);
    }

    private void startOnlineThread()
    {
        // Polls the online marker list. Each pass sends one request with proCode and accountId,
        // then sleeps 5 s. While active is false the thread waits in 500 ms steps, so a 2 s pause
        // costs about four waits before the next request. A null UserInfo skips the request but
        // keeps the loop going.
        onlineThread = new RunFlagThread("MainActivity->onlineThread")
        {
            @Override
            public void run()
            {
                setRunFlag(true);
                while (getRunFlag())
                {
                    while (!active)
                    {
                        try
                        {
                            Thread.sleep(500); // 等待
                        }
                        catch (Exception ble)
                        {

                        }
                        // Leaves the wait early if the run flag was cleared while paused, so
                        // onDestroy does not have to wait for active.
                        if (!getRunFlag())
                            break;
                    }

                    if (!getRunFlag())
                        break;

                    if (UserInfo.getInstance() != null)
                    {

                        JSONObject param = ToolUtils.newJsonObject();
                        ToolUtils.putJsonString(param, "proCode", AppConfig.proCode);
                        ToolUtils.putJsonInt(param, "accountId", UserInfo.getInstance().getAccountId());
                        MainActivity.this.sendRequest(URLManager.GetOnlineMarkList, param);
                    }

                    // An interrupt from onPause or onDestroy ends this sleep early. The exception
                    // is ignored and the loop re-checks its flags.
                    try
                    {
                        Thread.sleep(5000); // 5秒一次
                    }
                    catch (Exception ble)
                    {

                    }
                }
                setRunFlag(false);
            }
        };
        onlineThread.start();

    }

    private void refreshLayers()
    {
        // Redraws both overlays for the current map status. Either can be null before initLayers
        // runs, and onlineMarkers after onError2.
        if (locationLayer != null)
            locationLayer.onMapStatusChanged();
        if (onlineMarkers != null)
            onlineMarkers.updateMapLayer();
    }

    private void refreshLayersDelayed(int delay)
    {
        // 地图视角变动后，延迟更新图层显示
        if (mainHandler != null)
        {
            // Posting lets the map finish applying a status change before the overlays read it.
            // The delay is skipped entirely if mainHandler is gone.
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshLayers();
                }
            }, delay);
        }
    }

//////////////////////////////////////////////////////////////////
    private void initMenu()
    {
        // ServiceChecker is initialised before its check runs. Menus are requested only when the
        // user's management menu id is not -1.
        ServiceChecker.getInstance().init();

        ServiceChecker.getInstance().check();

        if (UserInfo.getInstance().getMenuId("management") != -1)
            MenuPermission.getInstance().requestMenusIfEmpty();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isIgnoringBatteryOpt(Context context) {
        // Versions below 6.0 have no battery optimization, so they count as exempt. Otherwise
        // PowerManager's answer for this package is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        final PowerManager pm = context.getSystemService(PowerManager.class);
        return pm.isIgnoringBatteryOptimizations(getPackageName());
    }

    @TargetApi(23)
    public boolean requestIgnoreBattery() {
        // Returns true only when the exemption screen was started with request 4099. It returns
        // false when no activity resolves the intent or the launch throws, and the caller then
        // continues its checks.
        final PackageManager pm = getPackageManager();
        final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        final ComponentName componentName = intent.resolveActivity(pm);
        if (componentName == null)
            return false;

        // 锤子特殊处理：通过setAction来做弹窗权限设置
        if ("SMARTISAN".equals(android.os.Build.BRAND))
        {
            // On that brand the intent gets the MAIN action and LAUNCHER category, while still
            // targeting the resolved component.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }

        try
        {
            intent.setComponent(componentName);
            startActivityForResult(intent, 4099);
        }
        catch (ActivityNotFoundException e)
        {
            ToolUtils.logError(e.getLocalizedMessage());
            return false;
        }

        return true;
    }

    private boolean checkGpsEnabled()
    {
        // Returns true when the GPS provider is on. Otherwise it shows a dialog and returns false,
        // so checkPermissionsThenInit stops there.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsEnabled)
        {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.the_GPS_device_is_not_on_is_it_on),
                    ToolUtils.getStringRes(getBaseContext(), R.string.to_open_it),
                    ToolUtils.getStringRes(getBaseContext(), R.string.quit_the_application));
            // Cancelling the dialog exits the app, the same as the quit button. Only confirm
            // continues, through request 4097.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    SelrelinApplication.getInstance().exitApp();
                }
            });
            dialog.setListener(new ConfirmDialog.ConfirmCallback()
            {
                @Override
                public void onCancel()
                {
                    dialog.dismiss();
                    SelrelinApplication.getInstance().exitApp();
                }

                @Override
                public void onConfirm()
                {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 4097);
                }
            });

            dialog.show();

            return false;
        }
        return true;
    }

    // 检测通知是否打开
    private boolean checkNotificationEnabled()
    {
        // Uses the application context. When notifications are off, confirm opens notification
        // settings with request 4098, and cancel just closes the dialog.
        NotificationManagerCompat notification = NotificationManagerCompat.from(SelrelinApplication.getInstance());
        boolean isOpened = notification.areNotificationsEnabled();
        if (!isOpened)
        {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.the_message_is_not_on_is_it_on),
                    ToolUtils.getStringRes(getBaseContext(), R.string.to_open_it),
                    ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback()
            {
                @Override
                public void onCancel()
                {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm()
                {
                    dialog.dismiss();
                    // From Android 5.0 the app notification settings screen is opened, with
                    // package and uid passed under both the provider extra keys and plain keys.
                    // Older versions fall back to the app details page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", MainActivity.this.getPackageName());
                        intent.putExtra("android.provider.extra.CHANNEL_ID", MainActivity.this.getApplicationInfo().uid);
                        intent.putExtra("app_package", MainActivity.this.getPackageName());
                        intent.putExtra("app_uid", MainActivity.this.getApplicationInfo().uid);
                        startActivityForResult(intent, 4098);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                        startActivityForResult(intent, 4098);
                    }
                }
            });
            dialog.show();

            return false;
        }
        return true;
    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first event of a back press counts (repeat count 0). A second press within 3 s
        // of an armed first press exits: finish, exitApp, then the home screen is launched.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            if (exitPending)
            {
                finish();
                SelrelinApplication.getInstance().exitApp();
                Intent home = new Intent();
                home.setAction("android.intent.action.MAIN");
                home.addCategory("android.intent.category.HOME");
                startActivity(home);
            }
            else
            {
                // Exit is blocked while work is running: a car or device with state 1, or a
                // production line with state 0. Only the first of the car, device and prodline
                // menus the user has is checked, because these are else-if branches.
                if (UserInfo.hasMenu("car"))
                {
                    if (UserInfo.getInstance().getCar() != null)
                    {
                        if (UserInfo.getInstance().getCar().getState() == 1)
                        {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_need_to_stop_the_vehicle_before_exiting));
                            exitPending = false;
                            return true;
                        }
                    }
                }
                else if (UserInfo.hasMenu("device"))
                {
                    if (UserInfo.getInstance().getDevice() != null)
                    {
                        if (UserInfo.getInstance().getDevice().getState() == 1)
                        {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_need_to_disable_the_device_before_exiting));
                            exitPending = false;
                            return true;
                        }
                    }
                }
                else if (UserInfo.hasMenu("prodline"))
                {
                    if (UserInfo.getInstance().getProdLine() != null)
                    {
                        if (UserInfo.getInstance().getProdLine().getState() == 0)
                        {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.need_to_stop_production_before_exiting));
                            exitPending = false;
                            return true;
                        }
                    }
                }

                // Arms the exit. resetExitFlag disarms it 3 s later.
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.press_again_to_exit_the_program));
                exitPending = true;
                resetExitFlag();

            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resetExitFlag()
    {
        // If mainHandler is already null, no reset is posted and the flag stays armed.
        if (mainHandler != null)
        {
            // 3秒后重置退出的标识
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ToolUtils.doNothing(getClass().getName() + " onActivityResult");

        // 4097 and 4099 recheck their condition. If it still fails, the app shows a toast,
        // uninitialises ServiceManager, logs out and finishes. If it passes, 4097 continues with
        // the notification check and 4099 reruns the GPS and notification checks. Every other
        // code, including 4098, is forwarded to the fragments tagged special and diggMatch when
        // present.
        if (requestCode == 4097)
        {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isOpen)
            {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_GPS_device_is_not_on_please_turn_on));

                ServiceManager.getInstance().unInit();
                LoginManager.getInstance().logout();

                finish();
            }
            else
                checkNotificationEnabled();
        }
        else if (requestCode == 4099)
        {
            // 再次验证
            if (!isIgnoringBatteryOpt(this))
            {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.check_that_the_battery_optimization_is_not_turned_off_please_turn_it_off_manually));
                ServiceManager.getInstance().unInit();
                LoginManager.getInstance().logout();
                finish();
            }
            else
            {
                checkPermissionsThenInit();
            }
        }
        else
        {
            Fragment fragS = getSupportFragmentManager().findFragmentByTag("special");
            if (fragS != null)
                fragS.onActivityResult(requestCode, resultCode, data);

            Fragment fragM = getSupportFragmentManager().findFragmentByTag("diggMatch");
            if (fragM != null)
                fragM.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startStatusMonitor()
    {
        // checkUpdate is called before the listener is set. The listener removes itself on its
        // first status change, so later changes go unobserved.
        statusMonitor = new AppUpdater(this, false, true);

        statusMonitor.checkUpdate();

        statusMonitor.setOnStatusChangeListener(new AppUpdater.StatusChangeListener()
        {
            @Override
            public void onStatusChange(boolean last)
            {
                // 首次状态变化后删除该监听器
                statusMonitor.setOnStatusChangeListener(null);
            }
        });
    }

    private void checkPermissionsThenInit()
    {
        // Stops at the first failing check, since each one shows its own dialog and continues
        // through onActivityResult.
        if (!checkGpsEnabled())
            return;

        if (!checkNotificationEnabled())
            return;

    }

    @Override
    public void handleNetworkChange(int type, boolean status)
    {

    }

    @Override
    public void handleBackPress()
    {

    }

    public void onError2()
    {
        // Releases panel tasks and the location layer, cancels the last online drawing task, and
        // nulls mapLayer and onlineMarkers. Callbacks and posted jobs that check these fields then
        // do nothing.
        if (gpsTracker != null)
            gpsTracker.releaseTasks();

        mapLayer = null;

        if (locationLayer != null)
            locationLayer.release();

        if (onlineTask != null)
        {
            BackgroundTasks.cancel(onlineTask);
        }
        onlineMarkers = null;
    }

    //////////////////////////////////////////////////////////////////
    private void showProjectPicker(List<OrgDept> list)
    {
        // The picker is built from the first list only. Later calls reuse it with that same list.
        if (projectPicker == null)
        {
            projectPicker = new PickerDialog<>(this);
            projectPicker.setObjectItems(list);
            projectPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<OrgDept>()
            {
                @Override
                public void onConfirm(PickerDialog picker, OrgDept item)
                {
                    picker.dismiss();

                    // Does nothing when no item was picked, or when the pick matches the current
                    // default project code; the codes are compared as ints after parseIntSafe.
                    if (item == null)
                        return;

                    // 无变化无需提交
                    if (item.getProCode() == ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode()))
                        return;

                    // The same running-work rules as the back key block the switch, with
                    // switch-specific messages.
                    if (UserInfo.hasMenu("car"))
                    {
                        if (UserInfo.getInstance().getCar() != null)
                        {
                            if (UserInfo.getInstance().getCar().getState() == 1)
                            {
                                ToastHelper.showToast(ToolUtils.getStringRes(MainActivity.this, R.string.need_to_stop_the_vehicle_before_switching_items));
                                return;
                            }
                        }
                    }
                    else if (UserInfo.hasMenu("device"))
                    {
                        if (UserInfo.getInstance().getDevice() != null)
                        {
                            if (UserInfo.getInstance().getDevice().getState() == 1)
                            {
                                ToastHelper.showToast(ToolUtils.getStringRes(MainActivity.this, R.string.devices_need_to_be_deactivated_before_switching_items));
                                return;
                            }
                        }
                    }
                    else if (UserInfo.hasMenu("prodline"))
                    {
                        if (UserInfo.getInstance().getProdLine() != null)
                        {
                            if (UserInfo.getInstance().getProdLine().getState() == 0)
                            {
                                ToastHelper.showToast(ToolUtils.getStringRes(MainActivity.this, R.string.need_to_stop_production_line_before_switching_project));
                                return;
                            }
                        }
                    }

                    // The title changes before the server confirms. The update request is queued
                    // through the panel with proCode sent as a string.
                    titleView.setText(item.getProName());

                    // 后台修改账户配置
                    JSONObject param = ToolUtils.newJsonObject();
                    ToolUtils.putJsonString(param, "proCode", Integer.toString(item.getProCode()));
                    gpsTracker.addHttpRequest(URLManager.Update_User_Pro, param);
                }

                @Override
                public void onCancel(PickerDialog picker)
                {
                    if (picker != null)
                        picker.dismiss();
                }
            });
        }
        projectPicker.show();
        // Preselects the entry whose text matches the current title.
        projectPicker.selectItem(titleView.getText().toString());
    }

}
