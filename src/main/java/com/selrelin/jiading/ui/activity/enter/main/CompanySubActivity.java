/*
 * Shows a company's map screen: a Baidu map fitted to the current project's area, two overlay
 * layer views drawn by MapViewController and MapLayerManager, a project title that opens a
 * sub-project picker, and a back/exit flow. initDefaultValues asks the server for the project's
 * divisions, and that response fills projects, companies and AppConfig.proCodes. The map-loaded
 * callback then builds both overlay controllers and starts a recurring poll that sends one
 * online-marker request per project. onDataSuccess merges each marker answer into the shared
 * onlineBeans list on a background task and redraws the markers. Choosing a project writes the
 * AppConfig and SystemConfig codes and refits the map, and a Get_User_Info response reapplies the
 * user's default project the same way. onPause releases the wake lock and cancels the poll, and
 * onResume restores both.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.company.Company;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.user.ProRange;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.BackgroundTasks;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.map.MapLayerManager;
import com.selrelin.jiading.utils.map.MapViewController;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.TitlePickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.StatisticsMenuPopup;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles clicks on the pull-down and select-company buttons; the title and the overlay use
 * lambdas instead.
 */
public class CompanySubActivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Project stored on the user at start; it is the home project that the select-company button
     * returns to and the first entry added to projects.
     */
    private ProjectInfo currentProject;
    private AppCompatTextView projectTitle;
    private MapView mapView;
    private BaiduMap baiduMap;
    private IconButton searchButton;
    private IconButton selectCompanyButton;
    private AppCompatImageView pullDownButton;
    private StatisticsMenuPopup historyManager;
    /**
     * True for 3 seconds after a first back press; a second back press inside that window exits
     * the app.
     */
    private boolean exitPending = false;
    /**
     * Picker items built from the projects whose code parses as an int; each Company's deptId is
     * that parsed code.
     */
    private List<Company> companies;
    /**
     * Home project followed by the divisions from ListProDivisions; selectProject searches it and
     * every poll run sends one request per entry.
     */
    private List<ProjectInfo> projects = new ArrayList<>();
    private MapViewController mapController = null;
    private MapLayerView layerView;
    private MapLayerView onlineLayerView;
    private TitlePickerDialog<Company> companyPicker;
    /**
     * Recurring poll task; stays null until the map has loaded, which is how onResume knows
     * whether polling should restart.
     */
    private BackgroundTasks.Task2<Void> refreshTask;
    private MapLayerManager onlineController;
    /**
     * Merged online markers of all projects; its monitor lets only one background merge change and
     * draw it at a time.
     */
    private List<OnlineBean> onlineBeans;
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_sub_company;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        companies = new ArrayList<>();
        // Bound to the main looper so the delayed notification check and the layer refreshes run
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        onlineBeans = new ArrayList<>();
        // 屏幕常亮
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Screen-dim lock keeps the screen on while this screen is resumed; onResume acquires
            // it and onPause releases it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "jiading:mainWakeLock");
        }
        // 初始化项目信息
        companyId = getIntent().getIntExtra("id", -1);
        // May be null, in which case initDefaultValues sets no title, loads no divisions and the
        // map-loaded callback does not focus the map.
        currentProject = UserInfo.getInstance().getProjectInfo();
    }

    @Override
    public void initView() {
        projectTitle = findViewById(R.id.tv_project_title);
        mapView = findViewById(R.id.map_view);
        searchButton = findViewById(R.id.btn_search);
        selectCompanyButton = findViewById(R.id.btn_select_company);
        pullDownButton = findViewById(R.id.btn_pull_down);
        layerView = findViewById(R.id.pv);
        onlineLayerView = findViewById(R.id.pv_online);
        layerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        onlineLayerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        baiduMap = mapView.getMap();
        mapView.setMapCustomStylePath(FileManager.getInstance().getNestedFilePath("sheet/", "config.sty"));
        mapView.setMapCustomStyleEnable(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        // Reserves 96 dp (two 48 dp rows) of bottom padding on the map view.
        int bottom = 2 * ToolUtils.dpToPx(48);
        mapView.setPadding(0, 0, 0, bottom);
        baiduMap.setMaxAndMinZoomLevel(14f, 22f);
        // Built-in gestures are off; touches land on layerView instead and onMapTouch forwards
        // them to the two controllers.
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        mapView.removeViewAt(1);
        // 多项目管理
        if (UserInfo.getInstance().isMultProject()) {
            selectCompanyButton.setVisibility(View.VISIBLE);
        } else {
            selectCompanyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        projectTitle.setOnClickListener((view) -> showCompanyPicker(view));
        selectCompanyButton.setOnClickListener(this);
        pullDownButton.setOnClickListener(this);
        layerView.setOnTouchListener((view, ev) -> onMapTouch(view, ev));
    }

    /**
     * Builds the picker once, but reloads its items from companies on every opening, so divisions
     * that arrive later still appear; the row matching the current title text is preselected.
     */
    private void showCompanyPicker(View view) {
        if (companyPicker == null) {
            if (companies == null) {
                return;
            }
            if (ToolUtils.isActivityDestroyed(this)) {
                return;
            }
            companyPicker = new TitlePickerDialog<>(this);
            companyPicker.setOnObjectPickerListener(new TitlePickerDialog.TitleObjectPickListener<Company>() {
                @Override
                public void onConfirm(TitlePickerDialog picker, Company obj) {
                    picker.dismiss();
                    // Confirming has no effect on the map until the map has loaded and created
                    // mapController.
                    if (mapController == null) {
                        return;
                    }
                    // 选择项目后操作
                    if (projects == null) {
                        return;
                    }
                    // deptId holds the parsed project code, so selectProject can find the project
                    // by comparing it as a string.
                    selectProject(obj.getDeptId(), obj.getProType());
                    projectTitle.setText(obj.getName());
                }

                @Override
                public void onCancel(TitlePickerDialog picker) {
                    picker.dismiss();
                }
            });
        }
        companyPicker.setObjectItems(companies);
        companyPicker.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.select_project_department));
        companyPicker.show();
        companyPicker.selectItem(projectTitle.getText().toString());
    }

    /**
     * Returns true so the overlay consumes every touch; both controllers receive the same event,
     * the project layer before the online layer.
     */
    private boolean onMapTouch(View v, MotionEvent evt) {
        if (mapController != null) {
            mapController.onTouchEvent(evt);
        }
        if (onlineController != null) {
            onlineController.onTouchEvent(evt);
        }

        return true;
    }

    @Override
    protected void initDefaultValues() {
        historyManager = new StatisticsMenuPopup(this, "history");
        searchButton.setVisibility(View.GONE);
        // 检查是否开启了通知
        if (handler != null) {
            // Posted 20 ms later, so the notification dialog opens after the current setup pass
            // has returned.
            handler.postDelayed(() -> checkNotificationsDelayed(), 20L);
        }
        if (currentProject != null) {
            projectTitle.setText(currentProject.getProName());
            // The current project's id is sent as the parentId of the divisions to list.
            loadDivisions(currentProject.getId());
        }
        // Focusing, building the controllers and starting the poll wait for the map to load; the
        // bounds update reads the map view's width and height.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (currentProject != null) {
                    focusProjectArea(currentProject);
                }
                onUncheckAll();
                ServiceManager manager = ServiceManager.getInstance();
                // ServiceManager is a shared singleton: it is initialised once, this screen
                // replaces its listener here, and onDestroy clears it.
                if (!manager.isInit()) {
                    manager.init(CompanySubActivity.this);
                }
                manager.setOnEventListener(new ServiceManager.OnEventListener() {
                    @Override
                    public void onReceiveJson(int mode, String json) {
                        handleJsonMessage(mode, json);
                    }
                });
            }
        });
        NaviFragment.show(this, R.id.layout_navigation, 0);
    }

    private void checkNotificationsDelayed() {
        checkNotificationSettings();
    }

    @Override
    public void handleNetworkChange(int type, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    private PowerManager.WakeLock wakeLock = null;
    private int companyId;

    /**
     * Restarts polling only when a poll task already exists, which is only after the map has
     * loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            scheduleOnlineRefresh();
        }
        if (mapView != null) {
            mapView.onResume();
        }
        AppConfig.isBackground = false;
    }

    /**
     * Releases the wake lock only while it is held, because releasing an unheld lock throws;
     * polling stops while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (mapView != null) {
            mapView.onPause();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pull_down:
                onError2();
                break;
            // Works as back: when the title shows another project, the home project is restored;
            // when it already shows the home project, or the map is not ready, the screen closes.
            case R.id.btn_select_company:
                // 返回
                if (isFinishing()) {
                    return;
                }
                if (mapController == null || currentProject == null) {
                    finish();
                    return;
                }
                if (projectTitle.getText().toString().equals(currentProject.getProName())) {
                    finish();
                    return;
                }
                projectTitle.setText(currentProject.getProName());
                try {
                    // A non-numeric home code resets the title but leaves the map and codes
                    // unchanged.
                    int code = Integer.valueOf(currentProject.getProCode());
                    selectProject(code, currentProject.getProType());
                } catch (NumberFormatException e) {
                }
                break;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult res) {
        if (httpUtils.getAction() == URLManager.ListProDivisions.action) {
            List<ProjectInfo> infos = JsonFormat.decodeArrayData(res.getData(), ProjectInfo.class);
            if (infos == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // projects is appended to rather than replaced, with the home project first so it
            // leads the picker list.
            if (currentProject != null) {
                projects.add(currentProject);
            }
            projects.addAll(infos);
            StringBuilder sb = new StringBuilder();
            // 更新信息
            for (ProjectInfo projectInfo : projects) {
                // 更新当前项目码信息
                try {
                    int code = Integer.valueOf(projectInfo.getProCode());
                    companies.add(new Company(code, projectInfo.getProName(), projectInfo.getProType()));
                    sb.append(",");
                    sb.append(projectInfo.getProCode());
                } catch (NumberFormatException e) {
                }
            }
            // Codes "12", "ab" and "34" yield companies 12 and 34 and sb ",12,34", which is stored
            // as "12,34"; if no code is numeric, sb stays empty and proCodes is left unchanged.
            if (sb.toString().startsWith(",")) {
                AppConfig.proCodes = sb.toString().replaceFirst(",", "");
            }
            // The drop-down arrow on the title appears only when there is more than one project to
            // pick.
            if (companies.size() <= 1) {
                projectTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                Drawable drawable = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_pull_down_white);
                projectTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            // A project change on the server is followed by a user reload, and the Get_User_Info
            // branch handles that reload's response.
            reloadUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            // The stored project is cleared before validation, so a rejected response leaves the
            // user with no project set.
            UserInfo.getInstance().setProjectInfo(null);
            UserInfo userInfo = JsonFormat.decodeData(res.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_organization_error));
                return;
            }
            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.user_role_error));
                return;
            }
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // 切换项目
            projectTitle.setText(UserInfo.getInstance().getAccountConfigure().getDefaultProName());
            ProRange p = UserInfo.getInstance().getProPoint();
            // Corners come from ProRange with these getters; buildBounds takes the extent of both
            // points, so their roles as sw or ne do not change the result.
            LatLng sw = new LatLng(p.getWestNorthLat(), p.getEastSouthLng());
            LatLng ne = new LatLng(p.getEastSouthLat(), p.getWestNorthLng());
            LatLngBounds newBounds = buildBounds(CoordinateTransform2.toBd09(sw), CoordinateTransform2.toBd09(ne));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(newBounds, mapView.getWidth(), mapView.getHeight()));
            refreshMapLayersDelayed(500);
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            if (companies == null) {
                return;
            }
            // Looks for the company whose code equals the default project code; if none matches,
            // proType, proCodes and the picker selection keep their old values.
            for (int index = 0; index < companies.size(); index++) {
                Company company = companies.get(index);
                int defaultCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
                if (company.getDeptId() == defaultCode) {
                    SystemConfig.proType = companies.get(index).getProType();
                    // For any type other than 2, the codes of all companies are joined (3, 5 and 8
                    // give "3,5,8"); type 2 limits proCodes to the default project alone.
                    if (SystemConfig.proType != 2) {
                        StringBuffer sb = new StringBuffer();
                        for (Company item : companies) {
                            sb.append(",");
                            sb.append(item.getDeptId());
                        }
                        if (sb.toString().startsWith(",")) {
                            AppConfig.proCodes = sb.toString().replaceFirst(",", "");
                        }
                    } else {
                        AppConfig.proCodes = AppConfig.proCode + "";
                    }
                    if (companyPicker != null) {
                        companyPicker.setSelectedIndex(index);
                    }
                    return;
                }
            }
        } else if (httpUtils.getAction() == URLManager.GetOnlineMarkList.action) {
            List<OnlineBean> beans = JsonFormat.decodeArrayData(res.getData(), OnlineBean.class);
            if (beans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The merge and redraw run on a BackgroundTasks worker, not on the UI thread.
            BackgroundTasks.execute(new BackgroundTasks.Task2<Void>() {
                @Override
                public Void doInBackground() throws Throwable {
                    // Each sub-project's poll answer runs in its own task; one at a time changes and draws the shared list.
                    synchronized (onlineBeans) {
                    // Beans in one answer are treated as one project's set: every stored bean
                    // carrying the first new bean's proCode is removed, scanning backwards so
                    // removals skip no index, and then the new beans are added. For example,
                    // stored A1, A2, B1 plus answer A3 give B1, A3. An empty answer leaves the
                    // list unchanged.
                    if (onlineBeans.size() > 0) {
                        if (beans.size() > 0) {
                            OnlineBean bb = beans.get(0);
                            for (int index = onlineBeans.size() - 1; index >= 0; index--) {
                                OnlineBean ob = onlineBeans.get(index);
                                if (bb.getProCode().equals(ob.getProCode())) {
                                    onlineBeans.remove(index);
                                }
                            }
                        }
                    }
                    onlineBeans.addAll(beans);
                    onlineController.showOnlineMarkers(onlineBeans, true);
                    }
                    return null;
                }

                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onFail(Throwable t) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult res) {
        // Shows the server's message; onRequestFinished dismisses the loading indicator.
        ToastHelper.showToast(res.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * LatLngBounds.Builder spans both points whatever their order.
     */
    private LatLngBounds buildBounds(LatLng sw, LatLng ne) {
        return new LatLngBounds.Builder().include(sw).include(ne).build();
    }

    /**
     * Fits the map to the project's rectangle after converting both corners with
     * CoordinateTransform2.toBd09, then redraws the overlays 500 ms later to match the new view.
     */
    private void focusProjectArea(ProjectInfo projectInfo) {
        LatLng sw = new LatLng(projectInfo.getWestNorthLat(), projectInfo.getEastSouthLng());
        LatLng ne = new LatLng(projectInfo.getEastSouthLat(), projectInfo.getWestNorthLng());
        LatLngBounds newBounds = buildBounds(CoordinateTransform2.toBd09(sw), CoordinateTransform2.toBd09(ne));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(newBounds, mapView.getWidth(), mapView.getHeight()));
        refreshMapLayersDelayed(500);
    }

    /**
     * Opens the history statistics popup, creating it if it does not exist yet, and reloads its
     * values on every opening.
     */
    private void onError2() {
        if (isFinishing()) {
            return;
        }
        if (historyManager == null) {
            historyManager = new StatisticsMenuPopup(this, "history");
            historyManager.show();
        } else {
            historyManager.show();
        }
        historyManager.loadOutputValues();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key, so holding back cannot count as
        // both presses.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (exitPending) {
                finish();
                // Exiting finishes this screen, asks the application to exit and brings the home
                // screen to the front.
                SelrelinApplication.getInstance().exitApp();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                startActivity(intent);
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.press_again_to_exit_the_program));
                exitPending = true;
                onCheckAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears exitPending after 3000 ms on the calling thread's looper, which closes the
     * double-press window.
     */
    private void onCheckAll() {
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

    /**
     * Clears the service listener so events stop reaching this activity, releases the controller,
     * and destroys the map view and detaches it from its parent before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        layerView = null;
        ServiceManager.getInstance().setOnEventListener(null);
        if (mapController != null) {
            mapController.release();
            mapController = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            ViewGroup p = (ViewGroup) mapView.getParent();
            p.removeView(mapView);
            mapView = null;
        }
        if (refreshTask != null) {
            BackgroundTasks.cancel(refreshTask);
        }
        super.onDestroy();
    }

    /**
     * Runs from the map-loaded callback: binds both overlay controllers to the map and starts the
     * poll; calling it again replaces both controllers.
     */
    private void onUncheckAll() {
        mapController = new MapViewController(this);
        mapController.attach(mapView, layerView, true);
        onlineController = new MapLayerManager(this);
        onlineController.bind(mapView, onlineLayerView);
        scheduleOnlineRefresh();
    }

    private void scheduleOnlineRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new BackgroundTasks.Task2<Void>() {
            @Override
            public Void doInBackground() throws Throwable {
                // There is nothing to send until the divisions response has filled projects; the
                // run returns, and the next scheduled run tries again.
                if (UserInfo.getInstance() == null) {
                    return null;
                }
                if (projects == null || projects.isEmpty()) {
                    return null;
                }
                for (int index = 0; index < projects.size(); index++) {
                    try {
                        JSONObject obj = ToolUtils.newJsonObject();
                        String code = projects.get(index).getProCode();
                        // Each project gets its own request, tagged with its code as the extra; a
                        // non-numeric code is skipped.
                        ToolUtils.putJsonInt(obj, "proCode", Integer.valueOf(code));
                        ToolUtils.putJsonString(obj, "accountId", UserInfo.getInstance().getAccountId());
                        sendRequestWithExtra(URLManager.GetOnlineMarkList, obj, code);
                    } catch (NumberFormatException e) {
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onCancel() {
            }
        };
        // BackgroundTasks runs the task repeatedly at a fixed rate counted in seconds; refreshTask
        // keeps the handle so pause, resume and destroy can cancel it.
        BackgroundTasks.executeAtFixedRate(10, refreshTask, 10L, TimeUnit.SECONDS);
    }

    /**
     * A pid of 0 sends no parentId; the pid always travels as the request's extra.
     */
    private void loadDivisions(int pid) {
        Map<String, Integer> params = new HashMap<>(10);
        if (pid != 0) {
            params.put("parentId", pid);
        }
        sendRequestWithExtra(URLManager.ListProDivisions, params, pid);
    }

    /**
     * Shows the loading indicator; onRequestFinished and the Get_User_Info branch hide it again.
     */
    private void reloadUserInfo() {
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    /**
     * Recomputes both overlays for the current map status; each controller is skipped while it is
     * still null before the map loads.
     */
    private void refreshMapLayers() {
        if (mapController != null) {
            mapController.onMapStatusChanged();
        }
        if (onlineController != null) {
            onlineController.updateMapLayer();
        }
    }

    /**
     * Posts the redraw to the main looper after delayMs, so it runs after the map status change
     * its callers have just requested.
     */
    private void refreshMapLayersDelayed(int delayMs) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMapLayers();
                }
            }, delayMs);
        }
    }

    /**
     * Applies the chosen project's codes and fits the map to it. Does nothing before the map has a
     * projection, or when no project's code string equals sid. sType is copied into
     * SystemConfig.proType, but the branch depends on the found project's own type.
     */
    public void selectProject(int sid, int sType) {
        if (baiduMap.getProjection() == null) {
            return;
        }
        if (projects == null) {
            return;
        }
        for (ProjectInfo info : projects) {
            if (info.getProCode().equals(sid + "")) {
                // 项目统筹
                try {
                    // Type 1 lists every project: codes 5, 7 and 9 with sid 7 give proCode 7 and
                    // proCodes "5,7,9"; any other type gives proCode 7 and proCodes "7".
                    if (info.getProType() == 1) {
                        AppConfig.proCode = sid;
                        SystemConfig.proType = sType;
                        StringBuilder sb = new StringBuilder();
                        for (ProjectInfo inf : projects) {
                            try {
                                sb.append(",");
                                sb.append(inf.getProCode());
                            } catch (NumberFormatException e) {
                            }
                        }
                        if (sb.toString().startsWith(",")) {
                            AppConfig.proCodes = sb.toString().replaceFirst(",", "");
                        }
                    } else {
                        AppConfig.proCode = Integer.valueOf(info.getProCode());
                        AppConfig.proCodes = info.getProCode();
                        SystemConfig.proType = sType;
                    }
                } catch (Exception e) {
                }
                // Runs even when parsing failed above, so the map is still refit.
                focusProjectArea(info);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when notifications are enabled; otherwise shows a dialog whose confirm button
     * opens the system's notification settings, and returns false.
     */
    private boolean checkNotificationSettings() {
        boolean isNotificationEnabled = NotificationManagerCompat.from(
                SelrelinApplication.getInstance()).areNotificationsEnabled();
        if (!isNotificationEnabled) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.the_message_is_not_on_is_it_on),
                    ToolUtils.getStringRes(getBaseContext(), R.string.to_open_it),
                    ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        // The package and uid are sent under both the Settings extra keys and the
                        // plain "app_package" and "app_uid" keys.
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                        // onActivityResult only calls super, so returning from settings does not
                        // recheck notifications.
                        startActivityForResult(intent, 0x1002);
                    } else {
                        // Before Lollipop, the app's details screen opens instead.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 0x1002);
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    private void handleJsonMessage(int mode, String json) {
    }
}
