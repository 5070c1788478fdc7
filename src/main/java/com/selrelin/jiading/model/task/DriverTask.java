/*
 * Moves the driver through the steps of a transport task along two paths. For road-driver users,
 * getWorkStep reads SystemConfig.taskOrderStep (0, 21 or 22) and builds the next step locally:
 * fetch the site POI and navigate to it, then prompt to start work, then prompt to stop work.
 * Start and stop are each confirmed with a photo and an HTTP request, and the answer arrives in
 * onSuccess or onFail. For other users, getWorkStep asks the server (request 1199) for the current
 * step. dealWorkStep then either starts navigation (step 5) or shows a step popup; pressing its
 * button reports the step (request 1200), and a good reply loops back to getWorkStep until step 7
 * ends the task. The isBusy flag, the oddNum of the selected task and the single popup are shared
 * state that keep these loops from overlapping, and GPS fixes go to DealGpsData, whose reach and
 * error callbacks drive arrival.
 */
package com.selrelin.jiading.model.task;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.driver.DriverEvent;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportTask;
import com.selrelin.jiading.model.management.UnFinishTransportTasks;
import com.selrelin.jiading.model.user.Device;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.ui.fragment.driving.DrivingStatusFragment;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.DriverEventTipPopup;
import com.selrelin.jiading.widget.popup.TakePhotoPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车主-运输任务
 * 1、POI - 到达施工部位
 * 2、上报任务执行状态
 */
public class DriverTask extends ActivityHttpCallback {
    /**
     * Host activity, used to post work to the UI thread, to run fragment transactions (cast to
     * AppCompatActivity) and to own the popups.
     */
    private Activity activity;
    private BaiduMap baiduMap;
    private BaseFragment fragment_last = null;
    private DrivingStatusFragment statusDrivingFragment = null;
    /**
     * Assigned only in the constructor; it receives every GPS fix and the list of POI nodes, and
     * reports arrival or signal trouble through onReachPoiListener.
     */
    private DealGpsData dealGpsData = null;
    private DealGpsData.OnReachPoiListener onReachPoiListener = null;//导航到施工部位监听
    /**
     * Guard against starting a second step lookup while one is running. getWorkStep and
     * checkTaskIsFinish set it; failures, showTask, a successful report and the cancel methods
     * clear it.
     */
    private boolean isBusy = false;
    /**
     * Order number of the task whose steps are being handled. isTaskUpdate compares it with the
     * selected task so that a switched task gets past the busy and popup guards.
     */
    private String oddNum = "";
    private String engineeringShortName;

    private DriverTask.OnTransportListener onTransportListener;
    /**
     * Event that the current navigation leads to; the reach listener reads it when DealGpsData
     * reports arrival or a GPS error.
     */
    private DriverEvent curEvent;
    /**
     * Only one step popup is kept. popupTaskStepWindow returns early while it is showing, and
     * several paths dismiss it and null it.
     */
    private DriverEventTipPopup popupTaskStepWindow;//任务提示弹窗

    public DriverTask(Activity act, BaiduMap map) {
        super(act);
        activity = act;
        baiduMap = map;
        dealGpsData = new DealGpsData(activity);
        // Taking the selected task's order number here means the first getWorkStep sees no task
        // change unless the selection changes later.
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask != null) {
            oddNum = tmpTask.getOddNum();
            engineeringShortName = tmpTask.getEngineeringShortName();
        }
    }

    //********************* HTTP *********************//
    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Responses are routed by request action. A POI lookup is split by its tag: a DriverEvent
        // tag is the server step passed by dealWorkStep, and any other tag (goToStep21 passes
        // true) takes the road-driver branch.
        if (httpUtils.getAction() == URLManager.Get_Engineering_Poi.action) {
            if (httpUtils.getTag() instanceof DriverEvent) {
                //启动导航到施工部位
                List<PoiNode> tmpNodes = JsonFormat.decodeArrayData(simpleResult.getData(), PoiNode.class);
                // A null list means the reply could not be decoded. This failure and the empty
                // cases below clear isBusy, so a later getWorkStep can retry.
                if (tmpNodes == null) {
                    isBusy = false;
                    showMsg("获取POI位置应答格式错误");
                    return;
                }
                if (tmpNodes.size() == 0) {
                    isBusy = false;
                    showMsg("获取POI失败");
                    return;
                }
                // Only the first node names the destination for the voice prompt and the status
                // fragment; goPoi still gets the whole list.
                PoiNode poiNode = tmpNodes.get(0);
                if (poiNode == null) {
                    isBusy = false;
                    showMsg("获取POI失败");
                    return;
                }
                if (ToolUtils.isActivityDestroyed(activity)) {
                    return;
                }
                // Speech, the listener call, the start of navigation and the fragment load are
                // posted to the UI thread because they touch fragments and views.
                activity.runOnUiThread(() -> {
                    //开始导航：voice提示
                    String end_poi = "正在前往" + poiNode.getPoiFullName();
                    TtsSpeaker.getInstance().speak(end_poi);
                    //开始导航
                    if (onTransportListener != null) {
                        onTransportListener.onTransportBegin();
                    }
                    // The server's event becomes curEvent, so arrival at the POI is dispatched on
                    // that event's step id in dealReachDriverEvent.
                    goPoi(tmpNodes, (DriverEvent) httpUtils.getTag());
                    //加载界面
                    loadStatusDrivingFragment(poiNode);
                });
            } else {
                //启动导航到施工部位
                List<PoiNode> tmpNodes = JsonFormat.decodeArrayData(simpleResult.getData(), PoiNode.class);
                if (tmpNodes == null) {
                    isBusy = false;
                    showMsg("获取POI位置应答格式错误");
                    return;
                }
                if (tmpNodes.size() == 0) {
                    isBusy = false;
                    showMsg("获取POI失败");
                    return;
                }
                PoiNode poiNode = tmpNodes.get(0);
                if (poiNode == null) {
                    isBusy = false;
                    showMsg("获取POI失败");
                    return;
                }
                if (ToolUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    //开始导航：voice提示
                    String end_poi = "正在前往" + poiNode.getPoiFullName();
                    TtsSpeaker.getInstance().speak(end_poi);
                    //开始导航
                    if (onTransportListener != null) {
                        onTransportListener.onTransportBegin();
                    }
                    // Builds a local arrival event with code STEP_DRIVER_001. It becomes curEvent,
                    // so both automatic arrival and the popup shown after a GPS error dispatch on
                    // this event.
                    DriverEvent task = new DriverEvent();
                    task.setAddTime("");
                    task.setButtonText("确认到达");
                    task.setEventCode("STEP_DRIVER_001");
                    task.setEventName("确认到达施工部位");
                    task.setEventTip("请确认是否到达施工部部位");
                    task.setId("1000000000");
                    task.setLoadingText("正在加载中");
                    task.setTtsVoice("请确认是否到达施工部位");
                    goPoi(tmpNodes, task);
                    //加载界面
                    loadStatusDrivingFragment(poiNode);
                });
            }
        } else if (httpUtils.getAction() == URLManager.Road_Driver_Start_Work.action) {//开始工作审核
            // Start-work accepted: the step moves to 22 and is saved so getWorkStep resumes there,
            // and the stop-work prompt is shown at once.
            cancelWindow();
            SystemConfig.taskOrderStep = 22;
            SystemConfig.saveAll();
            goToStep23();
        } else if (httpUtils.getAction() == URLManager.Road_Driver_Stop_Work.action) {//结束工作审核
            cancelWindow();
            // Stop-work accepted: the step goes back to 0, closing the work order, and the
            // listener refreshes the UI. No new step is started here.
            SystemConfig.taskOrderStep = 0;
            SystemConfig.saveAll();
            ToolUtils.logInfo("Road DriverTask ok");
            TtsSpeaker.getInstance().speak("你已关闭当前工单");
            //运输完成,UI刷新
            if (onTransportListener != null) {
                onTransportListener.onTransportFinish();
            }
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Road_Driver_Start_Work.action) {//开始工作审核
            // Code 20000 means the request was already approved, so it advances exactly as a
            // success would.
            if (simpleResult.getCode() == 20000) {
                //已经审核过，直接到下一步
                cancelWindow();
                SystemConfig.taskOrderStep = 22;
                SystemConfig.saveAll();
                goToStep23();
            }
        } else if (httpUtils.getAction() == URLManager.Road_Driver_Stop_Work.action) {//结束工作审核
            // Unlike the success path, an already-approved stop restarts the cycle with goToStep21
            // instead of calling onTransportFinish.
            if (simpleResult.getCode() == 20000) {
                //已经审核過，直接到下一步
                cancelWindow();
                SystemConfig.taskOrderStep = 0;
                SystemConfig.saveAll();
                goToStep21();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Engineering_Poi.action) {
            isBusy = false;
        }
        // Every failure, including the 20000 cases that advance, still shows the server's message
        // as a toast.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    /**
     * 判断任务是否更换
     *
     * @return 任务是否更换
     */
    private boolean isTaskUpdate() {
        // True only when a task is selected and its order number differs from oddNum; with no
        // selection it reports no change. Example: oddNum "A1" and a selected "A2" gives true.
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask == null) {
            return false;
        }
        return !oddNum.equals(tmpTask.getOddNum());
    }

    //********************** GPS回调 **************************//
    public void setDataUpdate(GpsData gps) {
        // Each fix is passed straight on; DealGpsData decides arrival and calls back
        // onReachPoiListener.
        dealGpsData.setDataUpdate(gps);
    }

    /**
     * 弹出任务步骤的窗口
     *
     * @param event 任务
     */
    private void popupTaskStepWindow(DriverEvent event) {
        // A second request while a popup is visible is ignored, so the step already shown stays
        // until it is dismissed.
        if (null != popupTaskStepWindow && popupTaskStepWindow.isShowing()) {
            ToolUtils.logInfo("DriverTask PopTipWindow is show");
            return;
        }
        ToolUtils.logInfo("DriverTask start PopTipWindow:" + event.getStepId());
        String engineering_name = "";//施工工程名称
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        // With no selected task there is nothing to show, so cancelPoi tears down navigation, the
        // popup and the shared state.
        if (tmpTask == null) {
            cancelPoi();
            return;
        }
        // Steps 5, 6, 7, 21, 22 and 23 show the task's short engineering name; every other step
        // passes an empty string.
        if (event.getStepId() == 5) {
            engineering_name = tmpTask.getEngineeringShortName();
        } else if (event.getStepId() == 6) {
            engineering_name = tmpTask.getEngineeringShortName();
        } else if (event.getStepId() == 7) {
            engineering_name = tmpTask.getEngineeringShortName();
        } else if (event.getStepId() == 21) {
            engineering_name = tmpTask.getEngineeringShortName();
        } else if (event.getStepId() == 22) {
            engineering_name = tmpTask.getEngineeringShortName();
        } else if (event.getStepId() == 23) {
            engineering_name = tmpTask.getEngineeringShortName();
        }
        popupTaskStepWindow = new DriverEventTipPopup(activity, event, engineering_name);
        popupTaskStepWindow.setOnPopupWindowListener(new DriverEventTipPopup.TipPopupListener() {
            @Override
            public void onBtnClick(DriverEvent event) {
                //按钮点击响应
                ToolUtils.logInfo("DriverTask onBtnClick");
                // Steps 2 to 4, 6 and 7 only report. Step 5 clears navigation and reports arrival,
                // and steps 21 to 23 drive the road-driver flow locally.
                switch ((int) event.getStepId()) {
                    case 2://等待车,上报
                    case 3://等待任务,上报
                    case 4://接单开始等待，上报
                    case 6://正在执行任务,上报
                    case 7:
                        reportTaskStatus(event);
                        break;
                    case 5://出发,上报
                        if (ToolUtils.isActivityDestroyed(activity)) {
                            return;
                        }
                        // The driver has confirmed arrival by hand, so the navigation fragment is
                        // removed and the listener is told before the report is sent.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //清除导航界面
                                clearLayout();
                            }
                        });

                        //到达施工区域
                        if (onTransportListener != null) {
                            onTransportListener.onReachArea();
                        }
                        reportTaskStatus(event);
                        break;
                    case 21://到达施工部位，去审核
                        dealReachDriverEvent(event);
                        break;
                    case 22://开始工作审核
                        showRoadDriverStartWork();
                        break;
                    case 23://结束工作审核
                        showRoadDriverStopWork();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExitClick() {
                //取消任务
                if (onTransportListener != null) {
                    // Cancelling only notifies the listener; no popup or state is reset here.
                    onTransportListener.onCancelTask();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        popupTaskStepWindow.show();
    }

    //********************** 加载导航指南界面 **************************//
    private void loadStatusDrivingFragment(PoiNode poiNode) {
        // The fragment is created once and reused, so its arguments keep the first POI's name,
        // while route and heading are updated through setters on every call.
        // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
        // state.
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        if (statusDrivingFragment == null) {
            statusDrivingFragment = new DrivingStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putString("engineeringShortName", poiNode.getPoiFullName());
            statusDrivingFragment.setArguments(bundle);
        }
        transaction.replace(R.id.driver_fragment, statusDrivingFragment);
        transaction.commitAllowingStateLoss();
        // The route ends at the POI's centre point, and the status display starts again from zero
        // values.
        statusDrivingFragment.setRoute(baiduMap, new LatLng(poiNode.getCenterLat(), poiNode.getCenterLng()));
        statusDrivingFragment.setHeading(poiNode.getPoiFullName());
        statusDrivingFragment.updateStatusWithTime("0.00", "0.00", "00:00");
        fragment_last = statusDrivingFragment;
        if (dealGpsData != null) {
            // From here DealGpsData pushes live updates into this fragment until clearLayout
            // detaches it.
            dealGpsData.setStatusDrivingFragment(statusDrivingFragment);
        }
    }

    private void clearLayout() {
        // Removes the last shown fragment and stops DealGpsData from updating it; if nothing was
        // ever loaded it does nothing.
        if (fragment_last != null) {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager()
                    .beginTransaction();
            transaction.remove(fragment_last);
            transaction.commitAllowingStateLoss();
            if (dealGpsData != null) {
                dealGpsData.setStatusDrivingFragment(null);
            }
        }
    }

    /**
     * 获取当前的运输任务步骤 -- 固定代码STEP_DRIVER_XXX
     * STEP_DRIVER_001 - 出发前往施工部位
     * STEP_DRIVER_002 - 开始工作
     * STEP_DRIVER_003 - 结束工作
     */
    public void getWorkStep() {
        // Road-driver users never use the server step request. The saved step picks the local
        // step: 0 leads to navigation, 21 to the start-work prompt and 22 to the stop-work prompt;
        // any other value does nothing.
        if (UserInfo.getInstance().isRoadDriverTask()) {
            if (SystemConfig.taskOrderStep == 0) {
                goToStep21();
            } else if (SystemConfig.taskOrderStep == 21) {
                goToStep22();
            } else if (SystemConfig.taskOrderStep == 22) {
                goToStep23();
            }
            return;
        }
        if (!UnFinishTransportTasks.getInstance().isHasTask()) {
            return;
        }
        // The busy and popup guards apply only while the selected task is unchanged; a switched
        // task forces a new lookup even while a request is running.
        if (!isTaskUpdate()) {
            if (isBusy) {
                return;
            }
            if (null != popupTaskStepWindow && popupTaskStepWindow.isShowing()) {
                return;
            }
        }
        // isBusy is set before the null check; cancelPoi clears it again on that path.
        isBusy = true;
        ToolUtils.logInfo("DriverTask start getWorkStep");
        JSONObject jsonObject = new JSONObject();
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask == null) {
            cancelPoi();
            return;
        }
        ToolUtils.putJsonString(jsonObject, "oddNum", tmpTask.getOddNum());
        String jData = JsonFormat.encodeJsonFormat(jsonObject);
        // Request 1199 sends the selected task's oddNum, and the reply is handled on the UI
        // thread.
        HttpUtils httpUtils = new HttpUtils(1199);
        httpUtils.setOnSuccessListener(new HttpUtils.SuccessListener() {
            @Override
            public void onSuccess(HttpUtils httpUtils, String data) {
                ToolUtils.logInfo("DriverTask response:" + data);
                if (ToolUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealWorkStepResponse(data, httpUtils);
                    }
                });
            }
        });
        httpUtils.setOnFailListener(new HttpUtils.FailListener() {
            @Override
            public void onFail(HttpUtils httpUtils, int code, String rspStr) {
                ToolUtils.logInfo("DriverTask response fail:" + rspStr);
                // A network failure clears isBusy so the next getWorkStep can retry.
                isBusy = false;
                if (ToolUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showToast("获取运输步骤失败");
                    }
                });
            }
        });
        httpUtils.postApiAsync(1199, jData);
    }

    private void dealWorkStepResponse(String data, HttpUtils httpUtils) {
        final DriverEvent event = JsonFormat.decodeJsonFormat(data, DriverEvent.class);
        // An undecodable body or a step id of 0 or -1 counts as a format error; isBusy is cleared
        // and a toast is shown.
        if (event == null || event.getStepId() == 0 || event.getStepId() == -1) {
            ToolUtils.logInfo("DriverTask response error:" + data);
            isBusy = false;
            if (ToolUtils.isActivityDestroyed(activity)) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast("获取运输步骤数据格式错误");
                }
            });
            return;
        }
        dealWorkStep(event);
    }

    private void dealWorkStep(DriverEvent event) {
        // The server's voice text is spoken before any step handling, even for step ids that are
        // not handled below.
        String voice = event.getTtsVoice();
        TtsSpeaker.getInstance().speak(voice);
        ToolUtils.logInfo("DriverTask start dealWorkStep:" + event.getStepId());
        // oddNum is refreshed so isTaskUpdate treats this task as current from now on.
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask != null) {
            oddNum = tmpTask.getOddNum();
        } else {
            isBusy = false;
            showMsg("获取分部工程失败");
            return;
        }
        switch ((int) event.getStepId()) {
            case 5://出发上报
                //POI，导航
                if (!UnFinishTransportTasks.getInstance().isHasTask()) {
                    isBusy = false;
                    showMsg("获取运输任务失败");
                    return;
                }
                //导航到施工部位
                if (tmpTask == null) {
                    isBusy = false;
                    showMsg("获取分部工程失败");
                    return;
                }
                // Build type 0 has POI data, so the site is looked up and navigation starts. Any
                // other type has none, so the driver is asked by voice and popup tip to confirm
                // arrival by hand, and the task's short name is set to a fixed label.
                if (tmpTask.getTempBuildsType() == 0) {
                    if (!PoiData.getInstance().hasData()) {
                        isBusy = false;
                        showMsg("POI数据为空");
                        return;
                    }
                    if (tmpTask.getEngineeringCode() == null) {
                        isBusy = false;
                        showMsg("获取分部工程失败");
                        return;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("engineeringCode", tmpTask.getEngineeringCode());
                    params.put("processCode", tmpTask.getProcessCode());
                    // The event goes with the request so the POI response takes the DriverEvent
                    // branch and resumes at this step on arrival.
                    addHttpRequest(URLManager.Get_Engineering_Poi, params, event);
                } else {
                    TtsSpeaker.getInstance().speak("请前往临时工程施工地点后，手动确定到达施工部位！");
                    event.setOtherTip("请手动确认到达施工部位！");
                    tmpTask.setEngineeringShortName("临时工程");
                    showTask(event);
                }
                break;
            case 6://正在执行任务,上报
            case 7:
                //弹出窗口
                showTask(event);
                break;
            // Any other step id gets only the voice prompt.
            default:
                break;
        }
    }

    @Override
    public void showMsg(final String strMsg) {
        // Toasts are posted to the UI thread because callers may run on HTTP callback threads;
        // nothing is shown once the activity is destroyed.
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(strMsg);
            }
        });
    }

    private void showTask(final DriverEvent event) {
        ToolUtils.logInfo("DriverTask start ShowTask:" + event.getStepId());
        // isBusy is cleared as soon as a step is about to be shown; after that the visible popup
        // blocks new lookups through getWorkStep's popup check.
        isBusy = false;
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch ((int) event.getStepId()) {
                    // Step 1 and unknown ids show nothing.
                    case 1://出发前往，POI
                        break;
                    case 2://等待车,上报
                    case 3://等待任务,上报
                    case 4://接单开始等待，上报
                    case 5://出发上报
                    case 6://正在执行任务,上报
                    case 7:
                        //弹出窗口
                        popupTaskStepWindow(event);
                        break;
                    case 21://到达施工部位，去审核
                    case 22:
                    case 23:
                        popupTaskStepWindow(event);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //导航到施工部位
    private void goPoi(List<PoiNode> nodes, DriverEvent event) {
        // The reach listener is installed and curEvent set before the nodes are handed over, so
        // DealGpsData's callbacks see the event being navigated to.
        if (dealGpsData != null) {
            initDriverEvent();
            curEvent = event;
            dealGpsData.setGoPoi(nodes);
        }
    }

    //取消前往施工部位
    public void cancelPoi() {
        // Full reset: stops POI tracking, drops the popup, clears isBusy and oddNum and removes
        // the fragment. Clearing oddNum makes isTaskUpdate report a change for any selected task
        // with a non-empty order number.
        if (dealGpsData != null) {
            dealGpsData.cancelGoPoi();
        }
        if (null != popupTaskStepWindow) {
            popupTaskStepWindow.dismiss();
            popupTaskStepWindow = null;
        }
        isBusy = false;
        oddNum = "";
        clearLayout();
    }

    //取消当前车主事件弹出窗口
    public void cancelWindow() {
        // Lighter reset than cancelPoi: only the popup and isBusy are cleared, while navigation,
        // oddNum and the fragment stay.
        if (null != popupTaskStepWindow) {
            popupTaskStepWindow.dismiss();
            popupTaskStepWindow = null;
        }
        isBusy = false;
    }

    private void initDriverEvent() {
        // The listener is created and registered once and always reads the curEvent field at call
        // time, so later goPoi calls reuse it with their own event.
        if (onReachPoiListener == null) {
            onReachPoiListener = new DealGpsData.OnReachPoiListener() {
                @Override
                public void onReachPoi() {
                    dealReachDriverEvent(curEvent);
                }

                @Override
                public void onGpsError() {
                    // A weak signal falls back to manual confirmation: curEvent's popup is shown
                    // with an extra tip.
                    TtsSpeaker.getInstance().speak("卫星定位信号弱，请手动确定到达施工部位！");
                    curEvent.setOtherTip("因卫星定位信号差，请手动确认到达施工部位！");
                    showTask(curEvent);
                }

                @Override
                public void onGpsResume() {

                    // When the signal returns, the manual-confirmation popup is closed.
                    if (null != popupTaskStepWindow) {
                        popupTaskStepWindow.dismiss();
                        popupTaskStepWindow = null;
                    }
                }
            };
            if (dealGpsData != null) {
                dealGpsData.setOnReachPoiListener(onReachPoiListener);
            }
        }
    }

    private void dealReachDriverEvent(DriverEvent event) {
        // Called both on automatic arrival and from the step-21 button. Fragment removal is posted
        // to the UI thread, while the switch below runs on the caller's thread.
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清除导航界面
                clearLayout();
            }
        });

        // Step 1 only reports. Step 5 also notifies the listener and drops the popup before
        // reporting, and step 21 saves step 21 and goes straight to the start-work prompt.
        switch ((int) event.getStepId()) {
            case 1://出发，第一次检测到达POI
                reportTaskStatus(event);
                break;
            case 5://出发，第一次检测到达POI
                if (onTransportListener != null) {
                    onTransportListener.onReachArea();
                }
                if (null != popupTaskStepWindow) {
                    popupTaskStepWindow.dismiss();
                    popupTaskStepWindow = null;
                }
                reportTaskStatus(event);
                break;
            case 21://到达施工部位
                if (onTransportListener != null) {
                    onTransportListener.onReachArea();
                }
                if (null != popupTaskStepWindow) {
                    popupTaskStepWindow.dismiss();
                    popupTaskStepWindow = null;
                }
                isBusy = false;   // the step-21 lookup is done; step 22 may start
                // Saving 21 lets getWorkStep resume at the start-work prompt after this point.
                SystemConfig.taskOrderStep = 21;
                SystemConfig.saveAll();
                goToStep22();
                break;
        }
    }

    //********************* 公共部分 *********************//
    private void reportTaskStatus(DriverEvent event) {
        // Request 1200 sends the event id and the current time in milliseconds; stepId is copied
        // into a final local for the success callback.
        ToolUtils.logInfo("DriverTask start report");
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "id", event.getId());
        ToolUtils.putJsonLong(jsonObject, "time", System.currentTimeMillis());
        final long stepId = event.getStepId();
        String jData = JsonFormat.encodeJsonFormat(jsonObject);
        HttpUtils httpUtils = new HttpUtils(1200);
        httpUtils.setOnSuccessListener(new HttpUtils.SuccessListener() {
            @Override
            public void onSuccess(HttpUtils httpUtils, String data) {
                if (ToolUtils.isActivityDestroyed(activity)) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dealCarDriverEventResponse(data, stepId);
                    }
                });
            }
        });
        httpUtils.setOnFailListener(new HttpUtils.FailListener() {
            @Override
            public void onFail(HttpUtils httpUtils, int code, String rspStr) {
                // A failed step-5 report falls back to the manual arrival popup with a network
                // tip; any other failed step only clears isBusy and shows an error toast.
                if (event.getStepId() == 5) {//出发上报
                    TtsSpeaker.getInstance().speak("当前网络异常，请手动确定是否到达施工部位！");
                    event.setOtherTip("当前网络异常，请手动确认到达施工部位！");
                    showTask(event);
                } else {
                    DealReportCarDriverEventError();
                }
            }
        });
        httpUtils.postApiAsync(1200, jData);
    }

    private void dealCarDriverEventResponse(String data, long stepId) {
        // A malformed reply is handled as a report failure, and the popup is left open so the
        // driver can press again.
        if (!JsonFormat.isRightFormat(data)) {
            DealReportCarDriverEventError();
            return;
        }

        if (null != popupTaskStepWindow) {
            popupTaskStepWindow.dismiss();
            popupTaskStepWindow = null;
        }
        isBusy = false;
        // Step 7 ends the transport task; any other step asks the server for the next one.
        // Example: a good step-6 report calls getWorkStep, the server returns 7, its popup is
        // pressed, that report succeeds and onTransportFinish fires.
        if (stepId == 7) {//运输任务完成,UI刷新
            ToolUtils.logInfo("DriverTask transport ok");
            TtsSpeaker.getInstance().speak("你已完成当前运输任务");
            //运输完成,UI刷新
            if (onTransportListener != null) {
                onTransportListener.onTransportFinish();
            }
        } else {
            ToolUtils.logInfo("DriverTask cur " + stepId);
            getWorkStep();
        }
    }

    private void DealReportCarDriverEventError() {
        // Clearing isBusy first lets a later getWorkStep start even when the toast cannot be
        // shown.
        isBusy = false;
        ToolUtils.logInfo("DriverTask report fail");
        if (ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToastInActivity(activity, "上报运输事件失败");
            }
        });
    }

    /**
     * Applies getWorkStep's guards to the local road-driver steps. It returns true, meaning skip,
     * when there is no task, when the task is unchanged and either busy or showing a popup, or
     * when no task is selected; otherwise it sets isBusy and returns false. Example: goToStep22
     * right after arrival at step 21 proceeds only because isBusy was cleared just before.
     */
    private boolean checkTaskIsFinish() {
        if (!UnFinishTransportTasks.getInstance().isHasTask()) {
            return true;
        }
        if (!isTaskUpdate()) {
            if (isBusy) {
                return true;
            }
            if (null != popupTaskStepWindow && popupTaskStepWindow.isShowing()) {
                return true;
            }
        }
        isBusy = true;
        ToolUtils.logInfo("DriverTask start getWorkStep");
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask == null) {
            cancelPoi();
            return true;
        }
        return false;
    }

    //STEP_DRIVER_001 - 出发，前往施工部位
    private void goToStep21() {
        // Repeats the POI checks of dealWorkStep without the build-type branch, and sends true
        // instead of an event so the response builds the local arrival event.
        if (checkTaskIsFinish()) {
            return;
        }
        TtsSpeaker.getInstance().speak("准备前往施工部位");
        ToolUtils.logInfo("DriverTask start dealWorkStep:1");
        TransportTask tmpTask = UnFinishTransportTasks.getInstance().getSelectTask();
        if (tmpTask != null) {
            oddNum = tmpTask.getOddNum();
        } else {
            isBusy = false;
            showMsg("获取分部工程失败");
            return;
        }
        //POI，导航
        if (!UnFinishTransportTasks.getInstance().isHasTask()) {
            isBusy = false;
            showMsg("获取运输任务失败");
            return;
        }
        //导航到施工部位
        if (tmpTask == null) {
            isBusy = false;
            showMsg("获取分部工程失败");
            return;
        }
        if (!PoiData.getInstance().hasData()) {
            isBusy = false;
            showMsg("POI数据为空");
            return;
        }
        if (tmpTask.getEngineeringCode() == null) {
            isBusy = false;
            showMsg("获取分部工程失败");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("engineeringCode", tmpTask.getEngineeringCode());
        params.put("processCode", tmpTask.getProcessCode());
        addHttpRequest(URLManager.Get_Engineering_Poi, params, true);
    }

    //STEP_DRIVER_002 - 开始工作
    private void goToStep22() {
        if (checkTaskIsFinish()) {
            return;
        }
        //开始工作
        DriverEvent event = new DriverEvent();
        event.setAddTime("");
        event.setButtonText("开始工作");
        event.setEventCode("STEP_DRIVER_002");
        event.setEventName("开始工作了");
        event.setEventTip("请点击开始工作按钮，开始累计工作时长");
        event.setId("1000000001");
        event.setLoadingText("正在加载中");
        event.setTtsVoice("请点击开始工作按钮，开始累计工作时长。");
        TtsSpeaker.getInstance().speak(event.getTtsVoice());
        showTask(event);

    }

    //STEP_DRIVER_003 - 结束工作
    private void goToStep23() {
        if (checkTaskIsFinish()) {
            return;
        }
        //结束工作
        DriverEvent event = new DriverEvent();
        event.setAddTime("");
        event.setButtonText("停止工作");
        event.setEventCode("STEP_DRIVER_003");
        event.setEventName("停止工作");
        event.setEventTip("请点击停止工作按钮，结束当前任务工单");
        event.setId("1000000001");
        event.setLoadingText("正在加载中");
        event.setTtsVoice("当前工单已开启，你需要在工作任务结束时，点击停止工作按钮，结束当前工单");
        TtsSpeaker.getInstance().speak(event.getTtsVoice());
        showTask(event);
    }

    private void showRoadDriverStartWork() {
        // Nothing is sent until a photo result arrives. The request then needs a selected task and
        // a bound device in state 1, and it sends the project code, engineering code, device id
        // and the photo's local path as beginAttachment.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TakePhotoPopup takePhotoPopup = new TakePhotoPopup(activity);
        takePhotoPopup.setOnPopupWindowListener(result -> {
            if (result == null) {
                ToastHelper.showToast("照片处理失败");
                return;
            }

            TransportTask transportTask = UnFinishTransportTasks.getInstance().getSelectTask();
            if (transportTask == null) {
                ToastHelper.showToast("当前任务已完成");
                return;
            }

            Device device = UserInfo.getInstance().getDevice();
            if (device == null) {
                ToastHelper.showToast("你还未绑定设备");
                return;
            }
            if (device.getState() != 1) {
                ToastHelper.showToast("你还未绑定设备");
                return;
            }

            // The capacity of 4 matches the four parameters put below.
            Map<String, String> params = new HashMap<>(4);
            params.put("proCode", AppConfig.proCode + "");
            params.put("engineeringCode", transportTask.getEngineeringCode());
            params.put("mechanicalId", device.getDeviceId() + "");
            params.put("beginAttachment", result.getLocalUrl());
            addHttpRequest(URLManager.Road_Driver_Start_Work, params);
        });
        takePhotoPopup.show();
    }

    private void showRoadDriverStopWork() {
        // Same checks as the start-work flow; the photo's local path goes as endAttachment in the
        // stop-work request.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TakePhotoPopup takePhotoPopup = new TakePhotoPopup(activity);
        takePhotoPopup.setOnPopupWindowListener(result -> {
            if (result == null) {
                ToastHelper.showToast("照片处理失败");
                return;
            }

            TransportTask transportTask = UnFinishTransportTasks.getInstance().getSelectTask();
            if (transportTask == null) {
                ToastHelper.showToast("当前任务已完成");
                return;
            }

            Device device = UserInfo.getInstance().getDevice();
            if (device == null) {
                ToastHelper.showToast("你还未绑定设备");
                return;
            }
            if (device.getState() != 1) {
                ToastHelper.showToast("你还未绑定设备");
                return;
            }

            Map<String, String> params = new HashMap<>(4);
            params.put("proCode", AppConfig.proCode + "");
            params.put("engineeringCode", transportTask.getEngineeringCode());
            params.put("mechanicalId", device.getDeviceId() + "");
            params.put("endAttachment", result.getLocalUrl());
            addHttpRequest(URLManager.Road_Driver_Stop_Work, params);
        });
        takePhotoPopup.show();
    }

    public void setOnTransportListener(OnTransportListener onTransportListener) {
        // May be null; every call site checks it before use.
        this.onTransportListener = onTransportListener;
    }

    /**
     * Callbacks from the task flow to its host; this class calls them both on the UI thread and
     * from HTTP callbacks.
     */
    public interface OnTransportListener {
        void onTransportBegin();// 开始导航任务

        void onTransportFinish();//完成当前的运输任务

        void onCancelTask();//取消当前的运输任务

        /**
         * Called when arrival at the site is confirmed, automatically at step 5 or 21 or by
         * pressing the step-5 button.
         */
        void onReachArea();
    }
}
