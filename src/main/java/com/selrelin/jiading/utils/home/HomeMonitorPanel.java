/*
 * Drives the control strip laid over the home map screen. It inflates the strip into the host
 * activity and shows each button according to the user's menu rights. Clicks, pushed notices and
 * GPS fixes become map-listener calls, popups and server requests. Every server reply arrives in
 * onSuccess, which sorts it by action and updates the shared singletons (UserInfo, UnFinishTasks,
 * UnFinishTransportTasks, CommonTransportTask), the task label and the navigation badges.
 * requestTaskList is the hub: its replies can start a DriverTask for road modes or a
 * DealTransportTask for common transport, and those runners report back through listeners that
 * call requestTaskList again.
 */
package com.selrelin.jiading.utils.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.PoiManager;
import com.selrelin.jiading.model.management.ManagementRedPoint;
import com.selrelin.jiading.model.management.TransportTask;
import com.selrelin.jiading.model.management.UnFinishTransportTasks;
import com.selrelin.jiading.model.notice.BaseMessage;
import com.selrelin.jiading.model.notice.MessageNotice;
import com.selrelin.jiading.model.notice.StatusMessage;
import com.selrelin.jiading.model.task.DriverTask;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.model.transport.CommonTransportTask;
import com.selrelin.jiading.model.transport.DealTransportTask;
import com.selrelin.jiading.model.transport.TransportStep;
import com.selrelin.jiading.model.user.Car;
import com.selrelin.jiading.model.user.Device;
import com.selrelin.jiading.model.user.ProRange;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.ResponseCar;
import com.selrelin.jiading.model.user.ResponseDevice;
import com.selrelin.jiading.model.user.ResponseProdLine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.attendmanage.AttendanceActivity;
import com.selrelin.jiading.ui.activity.enter.main.SwitchCarActivity;
import com.selrelin.jiading.ui.activity.enter.main.SwitchTaskActivity;
import com.selrelin.jiading.ui.activity.enter.main.TaskSubmitActivity;
import com.selrelin.jiading.ui.activity.user.UserInfoDetailActivity;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.ui.fragment.driving.DriverListFragment;
import com.selrelin.jiading.ui.fragment.driving.MonitorStatusFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.LoginManager;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.OrderInvalidPopup;
import com.selrelin.jiading.widget.popup.SearchPopup;
import com.selrelin.jiading.widget.popup.StatisticsPopup;
import com.selrelin.jiading.widget.popup.StatusTogglePopup;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.IconWithTextButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页监控面板控制器
 */
public class HomeMonitorPanel extends ActivityHttpCallback implements View.OnClickListener {

    /**
     * Owner of the views, and the context for popups, dialogs, fragment transactions and activity
     * launches. onTrackClicked and switchTrackFragment cast it to FragmentActivity, so it must be
     * one.
     */
    private Activity hostActivity;
    /**
     * Bound to the main looper in the constructor. Every delayed step goes through it: the
     * bind-state refresh, the notice follow-up, the POI retry and the continue prompt. So does the
     * hop back from GPS callbacks, which means all of these run on the UI thread.
     */
    private Handler mainHandler;

    /**
     * Container in the host layout that receives the inflated strip. It is found by id on the
     * activity, so the activity's content view must already include it.
     */
    private FrameLayout extLayout;
    /**
     * Spacer whose height refreshView sets to the system status bar height.
     */
    private AppCompatTextView statusBar;

    private IconButton attendanceButton;
    private IconWithTextButton filterButton;
    private IconButton searchButton;
    /**
     * Its tag holds a Boolean that is false while the driver list is closed and true while it is
     * open. refreshView resets it to false, and onTrackClicked ignores taps when the tag is not a
     * Boolean.
     */
    private IconButton trackButton;
    private IconButton locationButton;
    private IconButton cancelLocationButton;
    private IconButton exitProjectButton;

    private AppCompatTextView currentTaskText;
    private IconButton switchTaskButton;
    /**
     * Starts hidden. Every path in this panel sets it GONE, except DriverTask's onTransportBegin
     * when the user is in neither road mode at that moment.
     */
    private IconButton invalidOrderButton;
    /**
     * Becomes visible only when DealTransportTask reports failure. Tapping it hides it again and,
     * for common-transport users, reloads the task; a fresh common-transport reply also hides it.
     */
    private AppCompatButton resumeTaskButton;
    private IconButton carButton;
    /**
     * Shows the bound car, device or production-line code. Its visibility follows the state in the
     * latest bind reply or the outcome of the ready popup.
     */
    private AppCompatTextView carCodeText;
    private LinearLayout carLayout;
    private AppCompatImageView pullDownImage;

    /* 弹窗类 */
    private SearchPopup searchPopup;
    /**
     * Created on the first showTransportTask call and reused after that, with setTask swapping in
     * the newer task. DriverTask's onReachArea dismisses it.
     */
    private OrderInvalidPopup cancelOrderPopup;
    /**
     * Built in refreshView when the home_report menu exists, otherwise created lazily on the first
     * pull-down tap.
     */
    private StatisticsPopup homeReportPopup;

    /* 地图引用 */
    private BaiduMap baiduMap;

    /* 状态与数据 */
    private boolean resumeTaskPending = false;
    /**
     * Id of the car last chosen in the driver list, or 0 when none is chosen. It is passed as the
     * "carId" argument to each new DriverListFragment and MonitorStatusFragment.
     */
    private int carId = 0;
    /**
     * Non-null only while the driver list is attached. onTrackClicked clears it on close, and
     * releaseTasks also clears it.
     */
    private DriverListFragment trackFragment = null;
    /**
     * Road-mode runner, built once by startDriverTask and reused. Its onTransportFinish nulls this
     * field, so the next start builds a fresh runner with a fresh listener.
     */
    private DriverTask driverTask = null;
    /**
     * Common-transport runner. At most one exists because startTransportTask refuses to start
     * while this is non-null. Every stop path calls stop() and then nulls the field, which is what
     * lets the next task start.
     */
    private DealTransportTask dealTransportTask = null;
    /**
     * Set true when either runner reports begin, and set false only by DriverTask's onReachArea.
     * onGpsUpdate needs it true before following the position in road modes.
     */
    private boolean transporting = false;
    /**
     * One retry Runnable kept for reuse, so removeCallbacks can drop an earlier pending retry
     * before a new one is posted. This keeps at most one retry queued.
     */
    private Runnable pendingDriverCheck;
    /**
     * Detail fragment shown in R.id.trace_fragment while a car is selected in the driver list.
     */
    private MonitorStatusFragment carChangeFragment;

    /* 事件监听回调 */
    private MapEventListener eventListener;

    /** 地图事件回调接口 */
    public interface MapEventListener {
        /**
         * Receives a position to centre on. The locate button passes the fix as received, while
         * onGpsUpdate passes the point after CoordinateTransform2.toBd09.
         */
        void onPointSelected(double lat, double lon);
        /**
         * Corners come as left-bottom then right-top. onCancelLocationClicked and non-engineering
         * search results both use this call to fit an area on the map.
         */
        void onRectSelected(double leftBottomLat, double leftBottomLon, double rightTopLat, double rightTopLon);
        void onPointZoomed(double lat, double lon, float zoom);
        void onZoomChanged(float zoom);
        void onZoomCenterChanged(float zoom, double lat, double lon);
        /**
         * Receives the search popup's person results; device results go to onSearchResultChanged
         * instead.
         */
        void onSearchResultSelected(int id, boolean deviceCar);
        void onSearchResultChanged(int id, boolean deviceCar);
    }

    /**
     * initViews must run before refreshView, because refreshView reads the bound views.
     * refreshView then starts the POI load and schedules the first bind-state request two seconds
     * later.
     */
    public HomeMonitorPanel(Activity activity, BaiduMap map) {
        super(activity);
        this.hostActivity = activity;
        this.baiduMap = map;
        this.mainHandler = new Handler(Looper.getMainLooper());
        initViews();
        refreshView();
    }

    /**
     * 初始化视图引用
     */
    private void initViews() {
        // The layout is inflated with no parent, so the root is returned as-is and attached to
        // extLayout at the end of this method.
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        View extView = inflater.inflate(R.layout.fragment_monitor_ext, null);

        invalidOrderButton = extView.findViewById(R.id.btn_order_invalid);
        resumeTaskButton = extView.findViewById(R.id.btn_resume_task);
        attendanceButton = extView.findViewById(R.id.btn_attendance);
        filterButton = extView.findViewById(R.id.btn_filter);
        locationButton = extView.findViewById(R.id.btn_location);
        exitProjectButton = extView.findViewById(R.id.btn_exit_project);
        cancelLocationButton = extView.findViewById(R.id.btn_cancel_location);
        trackButton = extView.findViewById(R.id.btn_track);
        searchButton = extView.findViewById(R.id.btn_search);
        currentTaskText = extView.findViewById(R.id.lb_cur_task_name);
        switchTaskButton = extView.findViewById(R.id.btn_switch_task);
        carButton = extView.findViewById(R.id.btn_car);
        carCodeText = extView.findViewById(R.id.tv_car_code);
        carLayout = extView.findViewById(R.id.layout_car);
        pullDownImage = extView.findViewById(R.id.btn_pull_down);

        attendanceButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        cancelLocationButton.setOnClickListener(this);
        exitProjectButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        switchTaskButton.setOnClickListener(this);
        currentTaskText.setOnClickListener(this);
        pullDownImage.setOnClickListener(this);

        invalidOrderButton.setOnClickListener(this);
        // Both task buttons start hidden; only task callbacks and replies show them again.
        invalidOrderButton.setVisibility(View.GONE);
        resumeTaskButton.setOnClickListener(this);
        resumeTaskButton.setVisibility(View.GONE);

        // These two views are looked up on the activity, not on extView, because they live in the
        // host layout.
        extLayout = hostActivity.findViewById(R.id.layout_ext);
        statusBar = hostActivity.findViewById(R.id.bar_status);
        extLayout.addView(extView);
    }

    /**
     * 刷新视图状态
     */
    public void refreshView() {
        // Resizes the spacer to the status bar height. This runs on every refresh, not just once.
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = ScreenAdapter.getStatusBarHeight(hostActivity);
        statusBar.setLayoutParams(params);

        // 隐藏筛选功能
        filterButton.setVisibility(View.GONE);

        // Resets the label to the no-task text. The next task reply or updateTaskName writes the
        // real name.
        currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));

        if (UserInfo.getInstance() != null && UserInfo.getInstance().isMultProject()) {
            exitProjectButton.setVisibility(View.VISIBLE);
        } else {
            exitProjectButton.setVisibility(View.GONE);
        }

        if (UserInfo.hasMenu("search_home")) {
            searchButton.setVisibility(View.VISIBLE);
        } else {
            searchButton.setVisibility(View.GONE);
        }

        if (UserInfo.hasMenu("car_monitor")) {
            trackButton.setVisibility(View.VISIBLE);
        } else {
            trackButton.setVisibility(View.GONE);
        }

        if (UserInfo.hasMenu("home_report")) {
            pullDownImage.setVisibility(View.VISIBLE);
        } else {
            pullDownImage.setVisibility(View.GONE);
        }

        // Both views are hidden first and then shown for the first matching menu, in the order
        // car, device, prodline. requestLastBindDevice and requestBindState check the same order,
        // so the label matches the kind of binding they query.
        carLayout.setVisibility(View.GONE);
        carButton.setVisibility(View.GONE);
        if (UserInfo.hasMenu("car")) {
            carLayout.setVisibility(View.VISIBLE);
            carButton.setVisibility(View.VISIBLE);
            carButton.setIcon(R.mipmap.icon_car);
            carButton.setText(ToolUtils.getStringRes(hostActivity, R.string.che_liang));
        } else if (UserInfo.hasMenu("device")) {
            carLayout.setVisibility(View.VISIBLE);
            carButton.setVisibility(View.VISIBLE);
            carButton.setIcon(R.mipmap.icon_device);
            carButton.setText(ToolUtils.getStringRes(hostActivity, R.string.device));
        } else if (UserInfo.hasMenu("prodline")) {
            carLayout.setVisibility(View.VISIBLE);
            carButton.setVisibility(View.VISIBLE);
            carButton.setIcon(R.mipmap.icon_pro_line);
            carButton.setText(ToolUtils.getStringRes(hostActivity, R.string.the_production_line));
        }

        // Both tags start as false; onTrackClicked reads the track tag as its open flag.
        trackButton.setTag(false);
        searchButton.setTag(false);

        // POI loading runs on its own. Its success callback is what triggers the first
        // requestTaskList.
        loadPoiData();

        if (UserInfo.hasMenu("home_report")) {
            // Each refresh builds a new popup that replaces the previous one.
            homeReportPopup = new StatisticsPopup(hostActivity);
        }

        if (mainHandler != null) {
            // Each refreshView call posts another delayed request, and nothing here removes an
            // earlier one.
            mainHandler.postDelayed(() -> requestBindStateDelayed(), 2000);
        }
    }

    /**
     * Target of the two-second post in refreshView.
     */
    private void requestBindStateDelayed() {
        requestBindState();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap before any action runs when AppConfig.isRapidClick reports true for this
        // view.
        if (AppConfig.isRapidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_attendance:
                onAttendanceClicked();
                break;
            case R.id.btn_cancel_location:
                onCancelLocationClicked();
                break;
            case R.id.btn_exit_project:
                // Leaves the project by finishing the host activity; this is skipped once the
                // activity is destroyed.
                if (!ToolUtils.isActivityDestroyed(hostActivity)) {
                    hostActivity.finish();
                }
                break;
            case R.id.btn_location:
                onLocationClicked();
                break;
            case R.id.btn_order_invalid:
                onOrderInvalidClicked();
                break;
            case R.id.btn_pull_down:
                onPullDownClicked();
                break;
            case R.id.btn_resume_task:
                // Hides the button first. For common-transport users, requestTaskList sends
                // Get_Common_Transport_Task, whose reply calls startTransportTask and builds a new
                // runner.
                resumeTaskButton.setVisibility(View.GONE);
                if (UserInfo.getInstance() != null && UserInfo.getInstance().isCommonTransportTask()) {
                    requestTaskList();
                }
                break;
            case R.id.btn_search:
                onSearchClicked();
                break;
            case R.id.btn_switch_task:
                onSwitchTaskClicked();
                break;
            case R.id.btn_track:
                onTrackClicked();
                break;
            // Clicks land on the whole car layout, not on carButton. The query's reply then opens
            // either a ready popup or the selection screen.
            case R.id.layout_car:
                requestLastBindDevice();
                break;
            case R.id.lb_cur_task_name:
                onTaskNameClicked();
                break;
            default:
                break;
        }
    }

    /**
     * 消息处理入口
     */
    public void handleMessageNotice(MessageNotice messageNotice) {
        // The payload is parsed twice: first as BaseMessage to read its category, then, for
        // category 6 only, as StatusMessage to read the notice kind.
        Gson gson = new Gson();
        BaseMessage baseMessage = gson.fromJson(messageNotice.getMsg(), BaseMessage.class);

        int messageId = baseMessage.getCategory();

        // Message listeners are notified for any payload flagged as a message and for every
        // positive category except 6. For example, category 6 with isMessage false notifies
        // nobody, while category 3 always notifies.
        if (baseMessage.isMessage() || (messageId > 0 && messageId != 6)) {
            LoginManager.getInstance().notifyMessageListeners();
        }

        // Negative categories stop after the listener step, so none of the task refreshes below
        // run for them.
        if (messageId < 0) {
            return;
        }

        // Category 4 waits 3000 ms before lighting badge 1 and reloading the task list, while
        // category 0 below does the same at once.
        if (messageId == 4 && mainHandler != null) {
            mainHandler.postDelayed(() -> resumeTransportTask(), 3000);
        }

        if (messageId == 0) {
            updateTaskStatus(1, true);
            requestTaskList();
        }

        if (messageId == 6) {
            StatusMessage statusMessage = gson.fromJson(messageNotice.getMsg(), StatusMessage.class);
            // Kind 1 first stops a running common-transport runner. Without that, the reload could
            // not start a new runner, because startTransportTask refuses while one exists.
            if (statusMessage.getNoticeKind() == 1) {
                if (UserInfo.getInstance() != null && UserInfo.getInstance().isCommonTransportTask() && dealTransportTask != null) {
                    dealTransportTask.stop();
                    dealTransportTask = null;
                }
                updateTaskStatus(1, true);
                requestTaskList();
            }
            // Kinds 2 and 3 only light badge 2, and kind 4 re-queries the binding state.
            if (statusMessage.getNoticeKind() == 2) {
                updateTaskStatus(2, true);
            }
            if (statusMessage.getNoticeKind() == 3) {
                updateTaskStatus(2, true);
            }
            if (statusMessage.getNoticeKind() == 4) {
                requestBindState();
            }
        }
    }

    /**
     * Run by the delayed post for category 4; it does the same work as category 0.
     */
    private void resumeTransportTask() {
        updateTaskStatus(1, true);
        requestTaskList();
    }

    /**
     * 更新导航栏徽标状态
     */
    public void updateTaskStatus(int tabId, boolean hasNew) {
        // The badge is binary: 1 when there is something new and 0 otherwise, with no count kept.
        // Tab 1 carries task state; tab 2 carries management red points and notice kinds 2 and 3.
        if (hasNew) {
            NaviFragment.setBadgeCount(tabId, 1);
        } else {
            NaviFragment.setBadgeCount(tabId, 0);
        }
    }

    private void requestLastBindDevice() {
        // Cars and devices both ask Get_Last_Bind_Device, and the reply branch picks the type by
        // menu again. Production lines use Get_Bind_Line_State. With none of the three menus,
        // nothing is sent.
        Map<String, Object> params = new HashMap<>(10);
        long timestamp = System.currentTimeMillis();
        params.put("time", timestamp);
        if (UserInfo.hasMenu("car")) {
            addHttpRequest(URLManager.Get_Last_Bind_Device, params);
        } else if (UserInfo.hasMenu("device")) {
            addHttpRequest(URLManager.Get_Last_Bind_Device, params);
        } else if (UserInfo.hasMenu("prodline")) {
            addHttpRequest(URLManager.Get_Bind_Line_State, params);
        }
    }

    private void onSwitchTaskClicked() {
        // The task-switch screen opens only for users in neither road mode; road users get a toast
        // instead.
        if (UserInfo.getInstance() != null && !UserInfo.getInstance().isRoadTransportTask() && !UserInfo.getInstance().isRoadDriverTask()) {
            ToolUtils.openActivity(hostActivity, SwitchTaskActivity.class);
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.transport_work_order_switching_is_not_supported));
        }
    }

    private void onTaskNameClicked() {
        // Normal and worker users open the submit screen for the selected task, passing its ids
        // and step name. Road users restart the driver-task flow when a transport task exists.
        // Users of any other type fall into neither branch, so the tap does nothing for them.
        if (UserInfo.getInstance().isNormalTask() || UserInfo.getInstance().isWorkerTask()) {
            UnFinishTasks unFinishTasks = UnFinishTasks.getInstance();
            if (unFinishTasks.isHasTask()) {
                Map<String, Object> params = new HashMap<>(10);
                Task task = unFinishTasks.getSelectTask();
                params.put("taskId", task.getId());
                params.put("stepId", task.getStepId());
                params.put("processId", task.getProcessId());
                params.put("stepName", task.getTaskName());
                ToolUtils.openActivityClearTop(hostActivity, TaskSubmitActivity.class, params);
            }
        } else if (UserInfo.getInstance().isRoadTransportTask() || UserInfo.getInstance().isRoadDriverTask()) {
            if (UnFinishTransportTasks.getInstance().isHasTask()) {
                startDriverTask();
            }
        }
    }

    private void onCancelLocationClicked() {
        if (UserInfo.getInstance() == null) {
            return;
        }
        // Fits the map back to the project area. Without a project point, a configuration toast is
        // shown instead.
        ProRange proPoint = UserInfo.getInstance().getProPoint();
        if (proPoint == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.incorrect_project_center_point_or_boundary_coordinates_please_check_the_project_configuration));
            return;
        }
        if (eventListener != null) {
            // Arguments map as follows: west-north latitude, east-south longitude, east-south
            // latitude and west-north longitude go to leftBottomLat, leftBottomLon, rightTopLat
            // and rightTopLon, in that order.
            eventListener.onRectSelected(proPoint.getWestNorthLat(), proPoint.getEastSouthLng(), proPoint.getEastSouthLat(), proPoint.getWestNorthLng());
        }
    }

    private void onSearchClicked() {
        // A new popup and listener are built on every tap. The field keeps only the latest one, so
        // onPanelVisibilityChanged and resetSearchPopup restyle that one.
        searchPopup = new SearchPopup(hostActivity);
        searchPopup.setOnSearchResultClickListener(new SearchPopup.SearchResultListener() {
            @Override
            public void onPersonSelected(int id, boolean isPerson) {
                if (eventListener != null) {
                    eventListener.onSearchResultSelected(id, isPerson);
                }
            }

            @Override
            public void onDeviceSelected(int id, boolean isDevice) {
                if (eventListener != null) {
                    eventListener.onSearchResultChanged(id, isDevice);
                }
            }

            @Override
            public void onEngineeringSelected(String engineeringName, boolean isEngineering, double leftBottomLat, double leftBottomLon, double rightTopLat, double rightTopLon) {
                // Any corner below 0.0001 counts as missing, which rejects zero and negative
                // coordinates alike.
                if (leftBottomLat < 0.0001 || leftBottomLon < 0.0001 || rightTopLat < 0.0001 || rightTopLon < 0.0001) {
                    ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.the_building_works_longitude_and_latitude_range_error));
                } else {
                    if (isEngineering) {
                        // Engineering results zoom to the centre of the box at level 22. For
                        // corners (31.0, 121.0) and (31.2, 121.4), the centre is (31.1, 121.2).
                        // Other results fit the whole box instead.
                        double centerLat = (leftBottomLat + rightTopLat) / 2;
                        double centerLon = (leftBottomLon + rightTopLon) / 2;
                        if (eventListener != null) {
                            eventListener.onZoomCenterChanged(22f, centerLat, centerLon);
                        }
                    } else {
                        if (eventListener != null) {
                            eventListener.onRectSelected(leftBottomLat, leftBottomLon, rightTopLat, rightTopLon);
                        }
                    }
                }
            }
        });
        searchPopup.show();
    }

    private void onLocationClicked() {
        // A missing GPS service and a refused one-shot request both show the same restart toast.
        if (GpsServiceManager.getInstance() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.the_location_service_is_working_incorrectly_please_restart_the));
            return;
        }
        if (!GpsServiceManager.getInstance().requestOnceGpsLocation()) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.the_location_service_is_working_incorrectly_please_restart_the));
            return;
        }
        // The one-shot listener routes each fix through postGpsUpdate, and shows errors as their
        // own message text.
        GpsServiceManager.getInstance().setOnOnceGpsChangeListener(new GpsServiceManager.OnceGpsListener() {
            @Override
            public void onGpsData(GpsData gps) {
                postGpsUpdate(gps);
            }

            @Override
            public void onGpsError(String errorMsg) {
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    private void postGpsUpdate(GpsData gps) {
        // Skips the update once the activity is destroyed. Otherwise it posts to the main handler,
        // so the map listener runs on the UI thread.
        if (!ToolUtils.isActivityDestroyed(hostActivity)) {
            if (mainHandler != null) {
                mainHandler.post(() -> moveToGps(gps));
            }
        }
    }

    private void moveToGps(GpsData gps) {
        if (eventListener != null) {
            // Passes the fix as received, with no coordinate conversion.
            eventListener.onPointSelected(gps.lat, gps.lng);
        }
    }

    /**
     * GPS更新通知
     */
    public void onGpsUpdate(GpsData gps) {
        // Converts once up front. Both follow branches below use the converted point, while the
        // runners receive the raw GpsData.
        LatLng bdPoint = CoordinateTransform2.toBd09(new LatLng(gps.lat, gps.lng));
        // The map follows the position only during an active road transport or road-driver task,
        // and DriverTask receives only fixes flagged as GPS.
        if (transporting && UnFinishTransportTasks.getInstance().isHasTask() && (UserInfo.getInstance().isRoadTransportTask() || UserInfo.getInstance().isRoadDriverTask())) {
            if (eventListener != null) {
                eventListener.onPointSelected(bdPoint.latitude, bdPoint.longitude);
            }
            if (driverTask != null) {
                if (gps.isGps) {
                    driverTask.setDataUpdate(gps);
                }
            }
        }
        // Common transport follows the position whenever a runner exists, without checking the
        // transporting flag. Both runners receive only fixes whose isGps is true.
        if (UserInfo.getInstance().isCommonTransportTask()) {
            if (dealTransportTask != null) {
                if (eventListener != null) {
                    eventListener.onPointSelected(bdPoint.latitude, bdPoint.longitude);
                }
                if (gps.isGps) {
                    dealTransportTask.setDataUpdate(gps);
                }
            }
        }
    }

    /**
     * 设置地图事件监听器
     */
    public void setOnEventListener(MapEventListener listener) {
        // Holds a single listener, and a later call replaces the earlier one. Every call site
        // checks it for null, so events raised before this is set are dropped.
        this.eventListener = listener;
    }

    private void onAttendanceClicked() {
        if (UserInfo.getInstance() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.user_information_lost_please_log_in_again));
            return;
        }
        String headImage = UserInfo.getInstance().getHeadImg();
        // A head image counts as missing when it is empty, contains "null" or ends with "/". For
        // "img/", the last slash is at index 3, which equals length-1. A null value skips this
        // check and goes straight to attendance.
        if (headImage != null && ("".equalsIgnoreCase(headImage) || headImage.contains("null") || headImage.lastIndexOf("/") == headImage.length() - 1)) {
            ConfirmDialog dialog = new ConfirmDialog(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.attendance), "个人头像缺失，是否前往录入?", ToolUtils.getStringRes(hostActivity, R.string.to_travel_to), ToolUtils.getStringRes(hostActivity, R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Both buttons dismiss the dialog before doing anything else.
                    dialog.dismiss();
                    ToolUtils.openActivity(hostActivity, UserInfoDetailActivity.class);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (!ToolUtils.isActivityDestroyed(hostActivity)) {
                Intent intent = new Intent(hostActivity, AttendanceActivity.class);
                hostActivity.startActivity(intent);
            }
        }
    }

    private void onOrderInvalidClicked() {
        // Raises resumeTaskPending before reloading, so the road-list reply shows the cancel popup
        // instead of restarting the driver task. The Get_Common_Transport_Task branch neither
        // reads nor clears this flag, and only the default onFail branch resets it on failure.
        resumeTaskPending = true;
        requestTaskList();
    }

    private void onPullDownClicked() {
        // Builds the popup if refreshView did not, which happens when the home_report menu was
        // absent then, and shows it. Nothing happens once the activity is destroyed.
        synchronized (this) {
            if (ToolUtils.isActivityDestroyed(hostActivity)) {
                return;
            }
            if (homeReportPopup == null) {
                homeReportPopup = new StatisticsPopup(hostActivity);
            }
            homeReportPopup.show();
        }
    }

    private void onTrackClicked() {
        // The tag set in refreshView doubles as the open/closed flag, and any non-Boolean tag
        // makes the tap a no-op.
        if (!(trackButton.getTag() instanceof Boolean)) {
            return;
        }
        boolean expanded = (Boolean) trackButton.getTag();
        FragmentManager fragmentManager = ((FragmentActivity) hostActivity).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!expanded) {
            trackButton.setTag(true);
            // A new list fragment is built on each open, with the last carId as its argument; 0
            // means no car is selected.
            trackFragment = new DriverListFragment();
            trackFragment.setOnTrackChangeListener(new DriverListFragment.OnTrackChangeListener() {
                @Override
                public void onTrackChange(int id, boolean selected) {
                    // Selecting a car stores its id, zooms to 17 and shows the detail fragment.
                    // Deselecting resets carId to 0 and removes the detail fragment.
                    if (selected) {
                        carId = id;
                        if (eventListener != null) {
                            eventListener.onZoomChanged(17f);
                        }
                    } else {
                        carId = 0;
                    }
                    switchTrackFragment(selected);
                }
            });
            Bundle args = new Bundle();
            args.putInt("carId", carId);
            trackFragment.setArguments(args);
            transaction.add(R.id.layout_driver_list, trackFragment);
        } else {
            trackButton.setTag(false);
            // The list fragment is removed only if it is still attached. The reference is then
            // dropped so the next open builds a new one.
            if (trackFragment != null && trackFragment.isAdded()) {
                transaction.remove(trackFragment);
            }
            trackFragment = null;
        }
        // Uses a plain commit rather than commitAllowingStateLoss, so this must run before the
        // activity saves its state.
        transaction.commit();
    }

    /**
     * 显示运输任务
     */
    public void showTransportTask(TransportTask transportTask) {
        // The first call creates the popup bound to this task; later calls reuse it and swap the
        // task in with setTask. Both invalidation and dismissal reload the task list. Invalidation
        // also hides the button and cancels DriverTask's POI.
        if (cancelOrderPopup == null) {
            cancelOrderPopup = new OrderInvalidPopup(hostActivity, transportTask);
            cancelOrderPopup.setOnCancelOrderListener(new OrderInvalidPopup.OnCancelOrderListener() {
                @Override
                public void onOrderInvalidated() {
                    invalidOrderButton.setVisibility(View.GONE);
                    if (driverTask != null) {
                        driverTask.cancelPoi();
                    }
                    requestTaskList();
                }

                @Override
                public void onPopupDismissed() {
                    requestTaskList();
                }
            });
        } else {
            cancelOrderPopup.setTask(transportTask);
        }
        cancelOrderPopup.show();
    }

    /**
     * 显示车辆就绪弹窗
     */
    public void showCarReady(ResponseCar responseCar) {
        // Ready popup for a car. Confirming shows the code; declining hides it and also stops any
        // common-transport runner. Either way the binding is re-queried, so the 999 branch of
        // onSuccess applies the new state.
        StatusTogglePopup popup = new StatusTogglePopup(hostActivity, responseCar);
        popup.setOnReadyListener(new StatusTogglePopup.ReadyListener() {
            @Override
            public void onStatusChanged(boolean confirmed) {
                if (confirmed) {
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    if (dealTransportTask != null) {
                        dealTransportTask.stop();
                        dealTransportTask = null;
                    }
                    carCodeText.setVisibility(View.GONE);
                }
                requestBindState();
            }
        });
        popup.show();
    }

    /**
     * 显示设备就绪弹窗
     */
    public void showDeviceReady(ResponseDevice responseDevice) {
        // Works like showCarReady but for a device, and leaves the transport runner untouched. The
        // 998 branch handles the re-query.
        StatusTogglePopup popup = new StatusTogglePopup(hostActivity, responseDevice);
        popup.setOnReadyListener(new StatusTogglePopup.ReadyListener() {
            @Override
            public void onStatusChanged(boolean confirmed) {
                if (confirmed) {
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    carCodeText.setVisibility(View.GONE);
                }
                requestBindState();
            }
        });
        popup.show();
    }

    /**
     * 显示产线就绪弹窗
     */
    public void showProdLineReady(ResponseProdLine responseProdLine) {
        // Works like showDeviceReady but for a production line. The 997 branch handles the
        // re-query.
        StatusTogglePopup popup = new StatusTogglePopup(hostActivity, responseProdLine);
        popup.setOnReadyListener(new StatusTogglePopup.ReadyListener() {
            @Override
            public void onStatusChanged(boolean confirmed) {
                if (confirmed) {
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    carCodeText.setVisibility(View.GONE);
                }
                requestBindState();
            }
        });
        popup.show();
    }

    /**
     * 宿主页面Fragment可见性变化通知
     */
    public void onPanelVisibilityChanged(boolean hidden) {
        // When a search popup exists, its ManagePopWindow animation is restored 200 ms later; this
        // pairs with resetSearchPopup, which clears it.
        if (searchPopup != null) {
            if (mainHandler != null) {
                mainHandler.postDelayed(() -> updatePopupStyle(), 200);
            }
        }
        // On becoming visible, the panel refreshes the label from cached task state and re-queries
        // the binding.
        if (!hidden) {
            updateTaskName();
            requestBindState();
        }
    }

    private void updatePopupStyle() {
        searchPopup.getPopup().setAnimationStyle(R.style.ManagePopWindow);
        searchPopup.getPopup().update();
    }

    private void updateTaskName() {
        // Road modes read the selected transport task, and common transport needs both a task name
        // and a short name. Other users show engineeringName instead of the short name and also
        // trigger a task reload, which the road and common branches do not.
        if (UserInfo.getInstance().isRoadTransportTask() || UserInfo.getInstance().isRoadDriverTask()) {
            UnFinishTransportTasks unFinishTransportTasks = UnFinishTransportTasks.getInstance();
            if (unFinishTransportTasks.isHasTask() && unFinishTransportTasks.getSelectTask() != null) {
                TransportTask task = unFinishTransportTasks.getSelectTask();
                currentTaskText.setText(task.getTaskName() + "(" + task.getEngineeringShortName() + ")");
            } else {
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
            }
        } else if (UserInfo.getInstance().isCommonTransportTask()) {
            CommonTransportTask task = CommonTransportTask.getInstance();
            if (task == null || TextUtils.isEmpty(task.getTaskName()) || TextUtils.isEmpty(task.getEngineeringShortName())) {
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
            } else {
                currentTaskText.setText(task.getTaskName() + "(" + task.getEngineeringShortName() + ")");
            }
        } else {
            UnFinishTasks unFinishTasks = UnFinishTasks.getInstance();
            if (unFinishTasks.isHasTask()) {
                Task task = unFinishTasks.getSelectTask();
                if (task == null) {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                } else {
                    currentTaskText.setText(task.getTaskName() + "(" + task.getEngineeringName() + ")");
                }
            } else {
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
            }
            requestTaskList();
        }
    }

    /**
     * 开始常规运输任务处理
     */
    public void startTransportTask() {
        // Guards run in this order: POI data ready, common-transport user, car bound with state 1,
        // a cached CommonTransportTask, and no runner already active. Only when all pass is a
        // runner built with the car id and the map.
        if (PoiData.getInstance() == null || !PoiData.getInstance().hasData()) {
            return;
        }
        if (UserInfo.getInstance() == null || !UserInfo.getInstance().isCommonTransportTask()) {
            return;
        }
        if (!PoiData.getInstance().hasData()) {
            ToastHelper.showToast("POI数据未准备就绪");
            return;
        }
        if (UserInfo.getInstance() == null || UserInfo.getInstance().getCar() == null || UserInfo.getInstance().getCar().getState() != 1) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.please_enable_vehicles));
            return;
        }
        CommonTransportTask task = CommonTransportTask.getInstance();
        if (task == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.the_transport_mission_has_been_cancelled));
            return;
        }
        if (dealTransportTask != null) {
            ToolUtils.logError("transport task is running,can not into!!!");
            return;
        }
        dealTransportTask = new DealTransportTask(hostActivity, task, UserInfo.getInstance().getCar().getCarId(), baiduMap);
        dealTransportTask.setOnTransportListener(new DealTransportTask.OnTransportListener() {
            @Override
            public void onTransportFinish() {
                // On finish, the runner is stopped and cleared, and a continue prompt is scheduled
                // 10 s later.
                if (dealTransportTask != null) {
                    dealTransportTask.stop();
                    dealTransportTask = null;
                }
                if (ToolUtils.isActivityDestroyed(hostActivity)) {
                    return;
                }
                if (mainHandler != null) {
                    mainHandler.postDelayed(() -> promptContinue(), 10000);
                }
            }

            private void promptContinue() {
                // Skips the prompt if a runner was started in the meantime or the activity is
                // gone.
                if (dealTransportTask != null || ToolUtils.isActivityDestroyed(hostActivity)) {
                    return;
                }
                new ConfirmDialog2(hostActivity, "是否自动继续一次新的运输任务？", () -> confirmContinue()).show();
            }

            private void confirmContinue() {
                // Confirming reloads the common task, and that reply calls startTransportTask
                // again. If a runner already exists, the tap only shows a toast.
                if (dealTransportTask != null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.the_transport_mission_has_been_activated));
                    return;
                }
                requestTaskList();
            }

            @Override
            public void onTransportBegin() {
                // In this runner's callbacks, transporting is only ever set; only DriverTask's
                // onReachArea resets it.
                transporting = true;
                invalidOrderButton.setVisibility(View.GONE);
            }

            @Override
            public void onCancelTask() {
                // Cancellation reuses the invalid-order path: it raises the flag and then reloads.
                onOrderInvalidClicked();
            }

            @Override
            public void onTransportFail() {
                // On failure, the runner is stopped and cleared, and the resume button appears for
                // a manual retry.
                if (dealTransportTask != null) {
                    dealTransportTask.stop();
                    dealTransportTask = null;
                }
                resumeTaskButton.setVisibility(View.VISIBLE);
            }
        });
        dealTransportTask.start();
    }

    public void startDriverTask() {
        // Only road-transport and road-driver users proceed past these two checks.
        if (UserInfo.getInstance() == null) {
            return;
        }
        if (!UserInfo.getInstance().isRoadTransportTask() && !UserInfo.getInstance().isRoadDriverTask()) {
            return;
        }
        // The runner is built once and reused, and its listener is attached only at creation.
        if (driverTask == null) {
            driverTask = new DriverTask(hostActivity, baiduMap);
            driverTask.setOnTransportListener(new DriverTask.OnTransportListener() {
                @Override
                public void onTransportFinish() {
                    // Dropping the reference means the next startDriverTask builds a new runner.
                    driverTask = null;
                    requestTaskList();
                }

                @Override
                public void onTransportBegin() {
                    transporting = true;
                    // Shows the invalid-order button only when the user is in neither road mode at
                    // the moment begin fires.
                    if (UserInfo.getInstance().isRoadTransportTask() || UserInfo.getInstance().isRoadDriverTask()) {
                        invalidOrderButton.setVisibility(View.GONE);
                    } else {
                        invalidOrderButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReachArea() {
                    transporting = false;
                    invalidOrderButton.setVisibility(View.GONE);
                    if (cancelOrderPopup != null) {
                        cancelOrderPopup.dismissPopup();
                    }
                }

                @Override
                public void onCancelTask() {
                    onOrderInvalidClicked();
                }
            });
        }
        // The runner is created before this check, so a retry finds it already built. Retries
        // repeat every 5 s until POI data is ready.
        if (!PoiData.getInstance().hasData()) {
            // POI数据未就绪时稍后重试
            if (mainHandler != null) {
                if (pendingDriverCheck == null) {
                    pendingDriverCheck = () -> retryStartDriverTask();
                }
                mainHandler.removeCallbacks(pendingDriverCheck);
                mainHandler.postDelayed(pendingDriverCheck, 5000);
            }
            return;
        }
        // Road-driver users need a device, and road-transport users need a car. The checks run in
        // order: missing, state 2, then any state other than 1. The first failing check speaks a
        // prompt, shows a toast and stops. For example, a car in state 0 passes the first two
        // checks and fails the third.
        if (UserInfo.getInstance().isRoadDriverTask()) {
            if (UserInfo.getInstance().getDevice() == null) {
                TtsSpeaker.getInstance().speak("你有任务，请绑定设备");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.please_bind_the_device));
                return;
            }
            if (UserInfo.getInstance().getDevice().getState() == 2) {
                TtsSpeaker.getInstance().speak("你有任务，请选择并绑定设备");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.select_and_bind_the_device));
                return;
            }
            if (UserInfo.getInstance().getDevice().getState() != 1) {
                TtsSpeaker.getInstance().speak("你有任务，请启用设备");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.please_enable_the_device));
                return;
            }
        } else {
            if (UserInfo.getInstance().getCar() == null) {
                TtsSpeaker.getInstance().speak("你有运输任务，请绑定车辆");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.please_bind_the_vehicle));
                return;
            }
            if (UserInfo.getInstance().getCar().getState() == 2) {
                TtsSpeaker.getInstance().speak("你有运输任务，请选择并绑定车辆");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.please_select_and_bind_the_vehicle));
                return;
            }
            if (UserInfo.getInstance().getCar().getState() != 1) {
                TtsSpeaker.getInstance().speak("你有运输任务，请启用车辆");
                ToastHelper.showToastInActivity(hostActivity, ToolUtils.getStringRes(hostActivity, R.string.please_enable_vehicles));
                return;
            }
        }
        // Reached only after all checks pass; the runner then fetches its work step.
        driverTask.getWorkStep();
    }

    /**
     * Target of pendingDriverCheck; it repeats the whole startDriverTask flow.
     */
    private void retryStartDriverTask() {
        startDriverTask();
    }

    private void requestBindState() {
        // Returns early when AppConfig.isRapidClick reports true for this panel itself, rather
        // than for a view.
        if (AppConfig.isRapidClick(this)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(10);
        long timestamp = System.currentTimeMillis();
        params.put("time", timestamp);
        // 999/998/997 分别标记车辆、设备、产线的绑定状态请求
        if (UserInfo.hasMenu("car")) {
            // The replies to these requests land in onSuccess branches that switch the GPS mode
            // and start tasks. By contrast, the Get_Last_Bind_Device branch used by
            // requestLastBindDevice opens popups or the selection screen.
            addHttpRequest(999, URLManager.Get_Last_Bind_Device, params, null);
        } else if (UserInfo.hasMenu("device")) {
            addHttpRequest(998, URLManager.Get_Last_Bind_Device, params, null);
        } else if (UserInfo.hasMenu("prodline")) {
            addHttpRequest(997, URLManager.Get_Bind_Line_State, params, null);
        }
    }

    private void switchTrackFragment(boolean selected) {
        FragmentManager fragmentManager = ((FragmentActivity) hostActivity).getSupportFragmentManager();
        // The fragment manager is fetched before the destroyed check, but the transaction only
        // starts after that check.
        if (ToolUtils.isActivityDestroyed(hostActivity)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (selected) {
            carChangeFragment = new MonitorStatusFragment();
            // The detail fragment reports a position and zoom, which are forwarded to the map
            // listener's onPointZoomed.
            carChangeFragment.setOnCarChangeListener((lat, lon, zoom) -> notifyPointZoomed(lat, lon, zoom));
            Bundle args = new Bundle();
            args.putInt("carId", carId);
            carChangeFragment.setArguments(args);
            transaction.replace(R.id.trace_fragment, carChangeFragment);
        } else {
            if (carChangeFragment != null && carChangeFragment.isAdded()) {
                transaction.remove(carChangeFragment);
            }
            carChangeFragment = null;
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of the change not being restored later.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Forwards the detail fragment's position and zoom, doing nothing when no listener is set.
     */
    private void notifyPointZoomed(double lat, double lon, float zoom) {
        if (eventListener != null) {
            eventListener.onPointZoomed(lat, lon, zoom);
        }
    }

    private void loadPoiData() {
        // A new PoiManager is built on each call. Success drives the first task reload, and
        // failures show a toast only when retry is true.
        PoiManager poiManager = new PoiManager();
        poiManager.setOnLoadPoiListener(new PoiManager.OnLoadPoiListener() {
            @Override
            public void onLoadSuccess() {
                requestTaskList();
            }

            @Override
            public void onLoadFail(boolean retry, String message) {
                if (retry) {
                    ToastHelper.showToast(message);
                }
            }
        });
        poiManager.start();
    }

    /**
     * 请求任务列表数据
     */
    private void requestTaskList() {
        if (UserInfo.getInstance() == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.user_information_lost_please_log_in_again));
            return;
        }
        // Red points are refreshed before every task request, for every user type.
        requestManagementRedPoint();
        if (UserInfo.getInstance().isRoadTransportTask()) {
            // Road transport needs a bound car in state 1, and sends today's date and the car id
            // as mechanicalId; otherwise it only shows a toast.
            if (UserInfo.getInstance().getCar() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.not_bind_car));
            } else if (UserInfo.getInstance().getCar().getState() != 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.not_enable_car));
            } else {
                JSONObject params = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(params, "state", 1);
                ToolUtils.putJsonString(params, "date", DateUtils.getTodayDate());
                ToolUtils.putJsonLong(params, "time", System.currentTimeMillis());
                ToolUtils.putJsonString(params, "mechanicalId", UserInfo.getInstance().getCar().getCarId());
                addHttpRequest(URLManager.Get_Transport_Task_List, params);
            }
        } else if (UserInfo.getInstance().isRoadDriverTask()) {
            // Road-driver requests carry only a timestamp.
            JSONObject params = ToolUtils.newJsonObject();
            ToolUtils.putJsonLong(params, "time", System.currentTimeMillis());
            addHttpRequest(URLManager.Get_Road_Driver_Task_List, params);
        } else if (UserInfo.getInstance().isCommonTransportTask()) {
            // Returns silently when the car is missing or not in state 1.
            requestCommonTransportTask();
        } else {
            JSONObject params = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(params, "state", 1);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            // Calendar months are 0-based, so the 1-based month value names the next month, and
            // day 0 rolls back to the last day of the current one. For month 4 this gives day 30.
            // For month 12 it rolls into the next year's first month, day 0, which is day 31 of
            // month 12.
            calendar.set(year, month, 0);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

            // Produces zero-padded yyyy-MM-dd strings; for month 4 the range runs from day 01 to
            // day 30.
            String startDate = String.format("%04d-%02d-%02d", year, month, 1);
            String endDate = String.format("%04d-%02d-%02d", year, month, lastDay);
            ToolUtils.putJsonString(params, "taskBeginTime", startDate);
            ToolUtils.putJsonString(params, "taskEndTime", endDate);
            addHttpRequest(URLManager.Get_Task_Item, params);
        }
    }

    private void requestCommonTransportTask() {
        UserInfo userInfo = UserInfo.getInstance();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getCar() == null) {
            return;
        }
        if (userInfo.getCar().getState() != 1) {
            return;
        }
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "mechanicalId", userInfo.getCar().getCarId());
        ToolUtils.putJsonInt(params, "state", 1);
        ToolUtils.putJsonLong(params, "time", System.currentTimeMillis());
        addHttpRequest(URLManager.Get_Common_Transport_Task, params);
    }

    private void requestManagementRedPoint() {
        // Sent only for users with the management menu; the reply sets badge 2.
        if (UserInfo.hasMenu("management")) {
            JSONObject params = ToolUtils.newJsonObject();
            ToolUtils.putJsonLong(params, "time", System.currentTimeMillis());
            addHttpRequest(URLManager.Get_Management_Red_Round_List, params);
        }
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Replies are matched by action. The numeric 999/998/997 branches further down answer
        // requestBindState.
        if (httpUtils.getAction() == URLManager.Get_Task_Item.action) {
            List<Task> taskList = JsonFormat.decodeArrayData(simpleResult.getData(), Task.class);
            if (taskList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.there_was_an_error_getting_the_task_data_format));
                return;
            }
            // Only tasks with taskType 0 are kept before the list is stored in UnFinishTasks.
            List<Task> normalTaskList = new ArrayList<>();
            for (Task task : taskList) {
                if (task.getTaskType() == 0) {
                    normalTaskList.add(task);
                }
            }
            UnFinishTasks unFinishTasks = UnFinishTasks.getInstance();
            unFinishTasks.setTasks(normalTaskList);
            if (unFinishTasks.isHasTask()) {
                Task task = unFinishTasks.getSelectTask();
                if (task == null) {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                    updateTaskStatus(1, false);
                } else {
                    currentTaskText.setText(task.getTaskName() + "(" + task.getEngineeringName() + ")");
                    updateTaskStatus(1, true);
                }
            } else {
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                updateTaskStatus(1, false);
            }
        } else if (httpUtils.getAction() == URLManager.Get_Transport_Task_List.action) {
            List<TransportTask> transportTaskList = JsonFormat.decodeArrayData(simpleResult.getData(), TransportTask.class);
            if (transportTaskList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.there_was_an_error_in_getting_the_transport_task_data_format));
                return;
            }
            // Stores the list and labels it with the mixture or concrete prefix plus the selected
            // task's short name, then lights badge 1. Next it either shows the cancel popup
            // (clearing the flag set by onOrderInvalidClicked) or starts the driver task. An empty
            // list hides the invalid button, resets the label and badge, and cancels the POI.
            UnFinishTransportTasks unFinishTasks = UnFinishTransportTasks.getInstance();
            unFinishTasks.setTasks(transportTaskList);
            if (unFinishTasks.isHasTask()) {
                TransportTask task = unFinishTasks.getTask(unFinishTasks.getSelectTaskId());
                if (UserInfo.getInstance().isRoadTransportTask()) {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.mixture_transport) + "(" + task.getEngineeringShortName() + ")");
                } else {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.concrete_transport) + "(" + task.getEngineeringShortName() + ")");
                }
                updateTaskStatus(1, true);
                if (resumeTaskPending) {
                    resumeTaskPending = false;
                    showTransportTask(task);
                } else {
                    startDriverTask();
                }
            } else {
                invalidOrderButton.setVisibility(View.GONE);
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                updateTaskStatus(1, false);
                if (driverTask != null) {
                    driverTask.cancelPoi();
                }
            }
        } else if (httpUtils.getAction() == URLManager.Get_Road_Driver_Task_List.action) {
            List<TransportTask> transportTaskList = JsonFormat.decodeArrayData(simpleResult.getData(), TransportTask.class);
            if (transportTaskList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.there_was_an_error_in_getting_the_transport_task_data_format));
                return;
            }
            // Handled exactly like the road-transport list above.
            UnFinishTransportTasks unFinishTasks = UnFinishTransportTasks.getInstance();
            unFinishTasks.setTasks(transportTaskList);
            if (unFinishTasks.isHasTask()) {
                TransportTask task = unFinishTasks.getTask(unFinishTasks.getSelectTaskId());
                if (UserInfo.getInstance().isRoadTransportTask()) {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.mixture_transport) + "(" + task.getEngineeringShortName() + ")");
                } else {
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.concrete_transport) + "(" + task.getEngineeringShortName() + ")");
                }
                updateTaskStatus(1, true);
                if (resumeTaskPending) {
                    resumeTaskPending = false;
                    showTransportTask(task);
                } else {
                    startDriverTask();
                }
            } else {
                invalidOrderButton.setVisibility(View.GONE);
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                updateTaskStatus(1, false);
                if (driverTask != null) {
                    driverTask.cancelPoi();
                }
            }
        } else if (httpUtils.getAction() == URLManager.Get_Common_Transport_Task.action) {
            CommonTransportTask commonTransportTask = JsonFormat.decodeData(simpleResult.getData(), CommonTransportTask.class);
            if (commonTransportTask == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.there_was_an_error_getting_the_transport_task_format));
                return;
            }
            // An empty short name means there is no active task: the runner is stopped, the cached
            // task cleared and badge 1 turned off.
            invalidOrderButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(commonTransportTask.getEngineeringShortName())) {
                List<TransportStep> stepList = commonTransportTask.getList();
                // The server's step list is emptied and rebuilt with exactly two closable steps,
                // departure first and then terminus.
                stepList.clear();
                // When the start point value is 0 and a POI list exists, its first POI is renamed
                // to the engineering short name. The terminus below gets the same treatment.
                if (commonTransportTask.getStartJobPoint() == 0 && commonTransportTask.getStartJobPoi() != null && commonTransportTask.getStartJobPoi().size() > 0) {
                    commonTransportTask.getStartJobPoi().get(0).setPoiName(commonTransportTask.getEngineeringShortName());
                }
                TransportStep startStep = new TransportStep("KEY_TRANSPORT_BEGIN_AREA", ToolUtils.getStringRes(hostActivity, R.string.to_departure_point), true, commonTransportTask.getStartJobPoi(), "确认到达运输\n起点", ToolUtils.getStringRes(hostActivity, R.string.please_proceed_to_the_shipping_mission_departure_point));
                startStep.setCanClose(true);
                stepList.add(startStep);

                if (commonTransportTask.getTerminusJobPoint() == 0 && commonTransportTask.getTerminusJobPoi() != null && commonTransportTask.getTerminusJobPoi().size() > 0) {
                    commonTransportTask.getTerminusJobPoi().get(0).setPoiName(commonTransportTask.getEngineeringShortName());
                }
                TransportStep endStep = new TransportStep("KEY_TRANSPORT_END_AREA", ToolUtils.getStringRes(hostActivity, R.string.to_transport_terminal), true, commonTransportTask.getTerminusJobPoi(), "确认到达运输\n终点", ToolUtils.getStringRes(hostActivity, R.string.please_proceed_to_transport_mission_terminal));
                endStep.setCanClose(true);
                stepList.add(endStep);

                // Cached before startTransportTask runs, because that method reads the cached
                // instance.
                CommonTransportTask.setInstance(commonTransportTask);
                currentTaskText.setText(commonTransportTask.getTaskName() + "(" + commonTransportTask.getEngineeringShortName() + ")");
                updateTaskStatus(1, true);
                if (resumeTaskButton.getVisibility() == View.VISIBLE) {
                    resumeTaskButton.setVisibility(View.GONE);
                }
                startTransportTask();
            } else {
                if (dealTransportTask != null) {
                    dealTransportTask.stop();
                    dealTransportTask = null;
                }
                if (resumeTaskButton.getVisibility() == View.VISIBLE) {
                    resumeTaskButton.setVisibility(View.GONE);
                }
                CommonTransportTask.setInstance(null);
                currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                updateTaskStatus(1, false);
            }
        } else if (httpUtils.getAction() == URLManager.Get_Last_Bind_Device.action) {
            if (UserInfo.hasMenu("car")) {
                // Reply to a tap on the car layout. State 1 shows the code; state 2 clears the car
                // and opens the selection screen. Any other state stores the car and posts the
                // ready popup to the main thread.
                ResponseCar responseCar = JsonFormat.decodeData(simpleResult.getData(), ResponseCar.class);
                if (responseCar == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }
                if (responseCar.getState() == 1) {
                    carCodeText.setText(responseCar.getCarCode());
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    carCodeText.setVisibility(View.GONE);
                }
                if (responseCar.getState() == 2) {
                    UserInfo.getInstance().setCar(null);
                    ToolUtils.openActivityWithExtra(hostActivity, SwitchCarActivity.class, "select_type_key", "select_type_car");
                } else {
                    // Builds the Car from the reply's toString through ProdLine.toObject.
                    Car car = ProdLine.toObject(responseCar.toString(), Car.class);
                    UserInfo.getInstance().setCar(car);
                    if (!ToolUtils.isActivityDestroyed(hostActivity)) {
                        if (mainHandler != null) {
                            mainHandler.post(() -> refreshCarStatus(responseCar));
                        }
                    }
                }
            } else if (UserInfo.hasMenu("device")) {
                // Devices follow the same rules, but the ready popup is shown directly rather than
                // posted.
                ResponseDevice responseDevice = JsonFormat.decodeData(simpleResult.getData(), ResponseDevice.class);
                if (responseDevice == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }
                if (responseDevice.getState() == 1) {
                    carCodeText.setText(responseDevice.getDeviceCode());
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    carCodeText.setVisibility(View.GONE);
                }
                if (responseDevice.getState() == 2) {
                    UserInfo.getInstance().setDevice(null);
                    ToolUtils.openActivityWithExtra(hostActivity, SwitchCarActivity.class, "select_type_key", "select_type_device");
                } else {
                    Device device = ProdLine.toObject(responseDevice.toString(), Device.class);
                    UserInfo.getInstance().setDevice(device);
                    showDeviceReady(responseDevice);
                }
            }
        } else if (httpUtils.getAction() == URLManager.Get_Bind_Line_State.action) {
            if (UserInfo.hasMenu("prodline")) {
                ResponseProdLine responseProdLine = JsonFormat.decodeData(simpleResult.getData(), ResponseProdLine.class);
                if (responseProdLine == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }
                // Production lines show their code on state 0, not on state 1. State 2 opens the
                // selection screen; any other state stores the line and shows its popup.
                if (responseProdLine.getState() == 0) {
                    carCodeText.setText(responseProdLine.getProdLineCode());
                    carCodeText.setVisibility(View.VISIBLE);
                } else {
                    carCodeText.setVisibility(View.GONE);
                }
                if (responseProdLine.getState() == 2) {
                    ToolUtils.openActivityWithExtra(hostActivity, SwitchCarActivity.class, "select_type_key", "select_type_product_line");
                    UserInfo.getInstance().setProdLine(null);
                } else {
                    ProdLine prodLine = ProdLine.toObject(responseProdLine.toString(), ProdLine.class);
                    UserInfo.getInstance().setProdLine(prodLine);
                    showProdLineReady(responseProdLine);
                }
            }
        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            // Shuts down ServiceManager and returns to the login screen.
            ServiceManager.getInstance().unInit();
            ToolUtils.goToLogin(true);
        } else if (httpUtils.getAction() == 999) {
            ResponseCar responseCar = JsonFormat.decodeData(simpleResult.getData(), ResponseCar.class);
            if (responseCar == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // State 1 stores the car and switches GPS to work mode, then starts the driver task
            // for road transport when tasks exist. For common transport it clears the cached task
            // and refetches it, and that reply starts a new runner.
            if (responseCar.getState() == 1) {
                carCodeText.setText(responseCar.getCarCode());
                carCodeText.setVisibility(View.VISIBLE);
                Car car = Car.toObject(responseCar.toString(), Car.class);
                UserInfo.getInstance().setCar(car);
                GpsServiceManager.enterGpsWorkStatus();
                if (UnFinishTransportTasks.getInstance().isHasTask()) {
                    if (UserInfo.getInstance().isRoadTransportTask()) {
                        startDriverTask();
                    }
                }
                if (UserInfo.getInstance().isCommonTransportTask()) {
                    CommonTransportTask.setInstance(null);
                    requestCommonTransportTask();
                }
            } else if (responseCar.getState() == 0) {
                // State 0 returns GPS to normal mode, hides the code and stores the car. Common
                // transport also drops its task and runner, and road transport also clears the
                // badge and cancels the POI.
                GpsServiceManager.enterGpsNormalStatus();
                invalidOrderButton.setVisibility(View.GONE);
                carCodeText.setVisibility(View.GONE);
                Car car = ProdLine.toObject(responseCar.toString(), Car.class);
                UserInfo.getInstance().setCar(car);
                if (UserInfo.getInstance().isCommonTransportTask()) {
                    CommonTransportTask.setInstance(null);
                    invalidOrderButton.setVisibility(View.GONE);
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                    updateTaskStatus(1, false);
                    if (dealTransportTask != null) {
                        dealTransportTask.stop();
                        dealTransportTask = null;
                    }
                }
                if (UserInfo.getInstance().isRoadTransportTask()) {
                    invalidOrderButton.setVisibility(View.GONE);
                    updateTaskStatus(1, false);
                    if (driverTask != null) {
                        driverTask.cancelPoi();
                    }
                }
            } else {
                // Any other state unbinds the car locally. For common transport it also stops the
                // runner, clears the task and cancels the driver POI.
                GpsServiceManager.enterGpsNormalStatus();
                carCodeText.setVisibility(View.GONE);
                UserInfo.getInstance().setCar(null);
                if (UserInfo.getInstance().isCommonTransportTask()) {
                    if (dealTransportTask != null) {
                        dealTransportTask.stop();
                        dealTransportTask = null;
                    }
                    CommonTransportTask.setInstance(null);
                    invalidOrderButton.setVisibility(View.GONE);
                    currentTaskText.setText(ToolUtils.getStringRes(hostActivity, R.string.currently_no_task));
                    updateTaskStatus(1, false);
                    if (driverTask != null) {
                        driverTask.cancelPoi();
                    }
                }
            }
        } else if (httpUtils.getAction() == 998) {
            ResponseDevice responseDevice = JsonFormat.decodeData(simpleResult.getData(), ResponseDevice.class);
            if (responseDevice == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Device state 1 stores the device. With the device menu, it also switches GPS to work
            // mode, starts the road-transport flow, and starts common transport when a named task
            // is cached.
            if (responseDevice.getState() == 1) {
                carCodeText.setText(responseDevice.getDeviceCode());
                carCodeText.setVisibility(View.VISIBLE);
                Device device = ProdLine.toObject(responseDevice.toString(), Device.class);
                UserInfo.getInstance().setDevice(device);
                if (UserInfo.hasMenu("device")) {
                    GpsServiceManager.enterGpsWorkStatus();
                    if (UnFinishTransportTasks.getInstance().isHasTask()) {
                        if (UserInfo.getInstance().isRoadTransportTask()) {
                            startDriverTask();
                        }
                    }
                    if (UserInfo.getInstance().isCommonTransportTask() && CommonTransportTask.getInstance() != null) {
                        if (!TextUtils.isEmpty(CommonTransportTask.getInstance().getTaskName())) {
                            startTransportTask();
                        }
                    }
                }
            } else if (responseDevice.getState() == 0) {
                if (UserInfo.hasMenu("device")) {
                    GpsServiceManager.enterGpsNormalStatus();
                }
                // State 0 keeps the device stored, while any other state clears it; both hide the
                // code.
                carCodeText.setVisibility(View.GONE);
                Device device = ProdLine.toObject(responseDevice.toString(), Device.class);
                UserInfo.getInstance().setDevice(device);
            } else {
                if (UserInfo.hasMenu("device")) {
                    GpsServiceManager.enterGpsNormalStatus();
                }
                carCodeText.setVisibility(View.GONE);
                UserInfo.getInstance().setDevice(null);
            }
        } else if (httpUtils.getAction() == 997) {
            if (UserInfo.hasMenu("prodline")) {
                ResponseProdLine responseProdLine = JsonFormat.decodeData(simpleResult.getData(), ResponseProdLine.class);
                if (responseProdLine == null) {
                    ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                    return;
                }
                // Production line state 0 shows the code and stores the line; state 1 hides the
                // code and stores it; any other state clears it.
                if (responseProdLine.getState() == 0) {
                    carCodeText.setText(responseProdLine.getProdLineCode());
                    carCodeText.setVisibility(View.VISIBLE);
                    ProdLine prodLine = ProdLine.toObject(responseProdLine.toString(), ProdLine.class);
                    UserInfo.getInstance().setProdLine(prodLine);
                } else if (responseProdLine.getState() == 1) {
                    carCodeText.setVisibility(View.GONE);
                    ProdLine prodLine = ProdLine.toObject(responseProdLine.toString(), ProdLine.class);
                    UserInfo.getInstance().setProdLine(prodLine);
                } else {
                    carCodeText.setVisibility(View.GONE);
                    UserInfo.getInstance().setProdLine(null);
                }
            }
        } else if (httpUtils.getAction() == URLManager.Get_Management_Red_Round_List.action) {
            List<ManagementRedPoint> managementRedPointList = JsonFormat.decodeArrayData(simpleResult.getData(), ManagementRedPoint.class);
            if (managementRedPointList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Badge 2 lights when any entry has a number of 1 or more. For numbers 0, 0, 3, it
            // lights at the third entry and the scan stops; an empty list turns the badge off.
            boolean hasRedPoint = false;
            for (ManagementRedPoint redPoint : managementRedPointList) {
                if (redPoint.getNumber() >= 1) {
                    hasRedPoint = true;
                    break;
                }
            }
            updateTaskStatus(2, hasRedPoint);
        }
    }

    private void refreshCarStatus(ResponseCar responseCar) {
        // Run through mainHandler.post from the Get_Last_Bind_Device car branch.
        showCarReady(responseCar);
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Engineering_Plane.action) {
            ToastHelper.showToast(simpleResult.getMessage());
        } else if (httpUtils.getAction() == URLManager.Get_Engineering_Item_Plane.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(hostActivity, R.string.error_getting_flat_data));
        } else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            ToastHelper.showToast(simpleResult.getMessage());
        } else if (httpUtils.getAction() == URLManager.GetOnlineMarkList.action) {
            if (simpleResult.getMessage().equals(ToolUtils.getStringRes(hostActivity, R.string.current_network_disabled))) {
                return;
            }
        } else {
            // Only this default branch clears resumeTaskPending, so a failed road-list request
            // leaves no cancel popup armed.
            ToastHelper.showToast(simpleResult.getMessage());
            resumeTaskPending = false;
        }
    }

    /**
     * 重置搜索弹窗动画样式
     */
    public void resetSearchPopup() {
        // Clears the animation only while the popup is showing; updatePopupStyle later restores
        // ManagePopWindow.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.getPopup().setAnimationStyle(0);
            searchPopup.getPopup().update();
        }
    }

    /**
     * 释放所有任务资源
     */
    public void releaseTasks() {
        if (driverTask != null) {
            // Cancels the driver runner's POI and drops it together with the fragment references.
            // The fragments themselves are not removed from the fragment manager here.
            driverTask.cancelPoi();
            driverTask = null;
            driverTask = null;
        }
        trackFragment = null;
        carChangeFragment = null;
    }
}
