/*
 * Drives a transport work order through its ordered steps and saves progress so an interrupted
 * order can resume. start() either restores a saved status (order number, finished events, current
 * step id) or begins at the first step with a new order number. execTransportStep speaks the
 * step's text, saves progress and dispatches on the step's operation type: types 1 and 2 use GPS
 * tracking through DealGpsData plus a driving-status fragment, and type 3 uses a confirmation
 * popup. When a GPS arrival or a popup button completes a step, execStepFinish may take a photo,
 * then appends a FinishStatus, queues a report and moves on; after the last step it reports state
 * 2, clears the saved progress and notifies the listener. The fields curStep, list and oddNum are
 * the shared state that saveProcess writes to preferences.
 */
package com.selrelin.jiading.model.transport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.model.task.DealGpsData;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.ui.fragment.driving.DrivingStatusFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.widget.popup.TakePhotoPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Extends ActivityHttpCallback and overrides showMsg so that its messages appear as toasts on the
 * UI thread.
 */
public class DealTransportTask extends ActivityHttpCallback {
    private Activity activity = null;
    private BaiduMap baiduMap = null;
    private CommonTransportTask task = null;
    private int carId = 0;
    private DrivingStatusFragment statusDrivingFragment = null;
    private DealGpsData dealGpsData = null;
    private PopupTransportResultWindow popupWindow = null;
    private DealGpsData.OnReachPoiListener onReachPoiListener = null;
    /**
     * Null before start and after the final step; saveProcess stores empty data while it is null.
     */
    TransportStep curStep;
    /**
     * Finished events in completion order; the finish time of the first entry is used as the
     * order's begin time in every report.
     */
    private List<FinishStatus> list;
    /**
     * Work order number carried in every report and in the saved status, so a resumed order keeps
     * its number.
     */
    private String oddNum = "";
    /**
     * Optional; every call through it is null-checked.
     */
    OnTransportListener onTransportListener;

    public DealTransportTask(Activity activity, CommonTransportTask task, int carId, BaiduMap baiduMap) {
        super(activity);
        this.activity = activity;
        this.baiduMap = baiduMap;
        dealGpsData = new DealGpsData(activity);
        this.task = task;
        this.carId = carId;
    }

    /**
     * Returns true when it resumes a saved order or when the task has a first step, and false only
     * when the task has no steps.
     */
    public boolean start() {
        TransportStatus status = loadProcess();
        boolean isResumeTransport = isResumeTransport(status);
        if (isResumeTransport) {
            this.oddNum = status.getOddNum();
            this.list = status.getList();
            // Cannot be null here, because isResumeTransport already found this step id in the
            // task.
            TransportStep step = getStepByStepId(status.getStepId());
            execTransportStep(step);
            return true;
        } else {
            return init();
        }
    }

    private boolean init() {
        TransportStep step = getFirstStep();
        if (step == null)
            return false;
        // Prefix, then a 12-digit yyMMddHHmmss timestamp, then 6 random digits, so the result is 6
        // + 12 + 6 = 24 characters long.
        this.oddNum = createOddNum("TUNNEL");
        this.list = new ArrayList<>();
        execTransportStep(step);
        return true;
    }

    /**
     * Builds a 15-digit timestamp with milliseconds plus 5 random digits, which gives 20 digits in
     * all.
     */
    private String getOddNum() {
        return DateUtils.format2(new Date(), "yyMMddHHmmssSSS") + getRandomInteger(5);
    }

    /**
     * Produces projectCode, then 12 timestamp digits, then 6 random decimal digits; uniqueness
     * rests on the second-level time plus the random tail.
     */
    public static String createOddNum(String projectCode) {
        StringBuffer s = new StringBuffer(projectCode);
        String s1 = DateUtils.format2(new Date(), "yyMMddHHmmss");
        s.append(s1);
        for (int i = 0; i < 6; i++) {
            // Math.random() is in [0, 1), so v is in [0, 10) and the int cast truncates it to a
            // digit from 0 to 9.
            double v = Math.random() * 10;
            s.append((int) v);
        }
        return s.toString();
    }

    private String getRandomInteger(int count) {
        StringBuffer str = new StringBuffer();
        // nextInt(10) yields a single digit from 0 to 9, so the string is exactly count digits
        // long.
        for (int i = 0; i < count; i++)
            str.append(new Random().nextInt(10));
        return str.toString();
    }

    public TransportStep getFirstStep() {
        if (task == null || task.getList() == null || task.getList().size() == 0)
            return null;
        return task.getList().get(0);
    }

    public TransportStep getCurrentStep() {
        return curStep;
    }

    /**
     * Returns the first step whose id equals stepId, or null when there is no match or no steps.
     */
    public TransportStep getStepByStepId(String stepId) {
        if (task == null || task.getList() == null || task.getList().size() == 0)
            return null;
        for (TransportStep s : task.getList()) {
            if (s.getStepId().equals(stepId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Finds the step's position with indexOf; if the step is not in the list, indexOf gives -1 and
     * index + 1 selects the first step.
     */
    public TransportStep getNextStep(TransportStep step) {
        if (step == null || task == null || task.getList() == null || task.getList().size() == 0)
            return null;
        int index = task.getList().indexOf(step);
        // Null for the last step, which execStepFinishAfter treats as the order being complete.
        if (index == task.getList().size() - 1)
            return null;
        return task.getList().get(index + 1);
    }

    public void execTransportStep(TransportStep step) {
        if (step == null)
            return;
        curStep = step;
        TtsSpeaker.getInstance().speak(curStep.getTtsText());
        // Saved before dispatching, so a restart resumes at this step rather than the previous
        // one.
        saveProcess();

        // For any other operation type, nothing happens beyond speaking and saving.
        if (step.getOptType() == 1) {
            checkLeave();
        } else if (step.getOptType() == 2) {
            checkReach();
        } else if (step.getOptType() == 3) {
            simpleEvent();
        }
    }

    /**
     * When a picture is required, a failed capture shows a toast and calls this method again, so
     * the step cannot be finished without a photo.
     */
    public void execStepFinish() {
        if (curStep.isNeedPicture()) {
            tackPicture(new OnTakePictureListener() {
                @Override
                public void onSuccess(String url) {
                    execStepFinishAfter(url);
                }

                @Override
                public void onFail() {
                    ToastHelper.showToast("拍摄照片失败了，请重试");
                    execStepFinish();
                }
            });
        } else {
            execStepFinishAfter(null);
        }
    }

    public void execStepFinishAfter(String pictureUrl) {
        // Records the current step with the current time as its finish time.
        FinishStatus status = new FinishStatus(curStep.getStepId(), curStep.getEventName(), curStep.getTip(), DateUtils.getNowDateTime());
        if (!TextUtils.isEmpty(pictureUrl)) {
            status.setPicture(pictureUrl);
        }
        list.add(status);
        TransportStep nextStep = getNextStep(curStep);
        if (nextStep == null) {
            // Final report, state 2. Example: when the third of three steps finishes, list holds 3
            // events; the begin time is list[0]'s finish time and the end time is this status's.
            ReportData data = new ReportData(carId, oddNum, task.getEngineeringCode(), 2, list.get(0).getFinishTime(), status.getFinishTime(), list);
            reportTransportResult(data);
            TtsSpeaker.getInstance().speak("当前运输工单已完成");
            // Clearing curStep before saveProcess writes empty data, so the next start() begins a
            // fresh order.
            curStep = null;
            saveProcess();
            if (onTransportListener != null)
                onTransportListener.onTransportFinish();
        } else {
            // Progress report, state 1, with an empty end time; each report carries every event
            // finished so far.
            ReportData data = new ReportData(carId, oddNum, task.getEngineeringCode(), 1, list.get(0).getFinishTime(), "", list);
            reportTransportResult(data);
            execTransportStep(nextStep);
        }
    }

    /**
     * Only notifies the listener; curStep and the saved progress still point at this step.
     */
    public void execStepFail(String errTip) {
        //执行步骤失败

        if (onTransportListener != null)
            onTransportListener.onTransportFail();
    }

    /**
     * A step with no POIs fails at once; otherwise the first POI is the one announced and the one
     * shown as the destination.
     */
    private void checkLeave() {
        if (curStep.getPoiList().size() == 0) {
            String err = "POI列表为空";
            ToastHelper.showToast(err);
            execStepFail(err);
            return;
        }
        //为了跳到UI线程中完成功能
        activity.runOnUiThread(() -> {
            TtsSpeaker.getInstance().speak("准备离开" + curStep.getPoiList().get(0).getPoiName());
            if (onTransportListener != null)
                onTransportListener.onTransportBegin();
            // Route tracking is armed before the fragment is loaded, so that goPoi's listener is
            // in place when loadStatusDrivingFragment hands the fragment to dealGpsData.
            goPoi();
            loadStatusDrivingFragment();
        });

    }

    /**
     * Same flow as checkLeave; only the spoken prefix differs.
     */
    private void checkReach() {

        if (curStep.getPoiList().size() == 0) {
            String err = "POI列表为空";
            ToastHelper.showToast(err);
            execStepFail(err);
            return;
        }
        activity.runOnUiThread(() -> {
            TtsSpeaker.getInstance().speak("正在前往" + curStep.getPoiList().get(0).getPoiName());
            if (onTransportListener != null)
                onTransportListener.onTransportBegin();
            goPoi();
            loadStatusDrivingFragment();
        });

    }

    /**
     * Type 3 steps have no GPS part and finish only through the popup's buttons.
     */
    private void simpleEvent() {
        setPopupWindow();
    }

    /**
     * Each GPS fix goes to DealGpsData, which decides when a POI is reached or the signal is lost
     * and calls the listener set in goPoi.
     */
    public void setDataUpdate(GpsData gpsData) {

        dealGpsData.setDataUpdate(gpsData);
    }

    /**
     * A null photo result or an empty local path counts as failure; with a null listener the
     * result is ignored.
     */
    private void tackPicture(OnTakePictureListener listener) {
        TakePhotoPopup pop = new TakePhotoPopup(activity);
        pop.setOnPopupWindowListener(takePhotoInfo -> {
            if (listener != null) {
                if (takePhotoInfo == null) {
                    listener.onFail();
                } else {
                    String localUrl = takePhotoInfo.getLocalUrl();
                    if (TextUtils.isEmpty(localUrl)) {
                        listener.onFail();
                    } else {
                        listener.onSuccess(localUrl);
                    }
                }
            }
        });
        pop.show();
    }

    /**
     * Does nothing if the activity is destroyed; each call builds a new window and replaces
     * popupWindow.
     */
    private void setPopupWindow() {
        if (ToolUtils.isActivityDestroyed(activity))
            return;
        activity.runOnUiThread(() -> {
            String engineeringShortName = task.getEngineeringShortName();
            // Keeps a reference to this object for the anonymous listener; the field task was read
            // just above, before this local shadows it.
            DealTransportTask task = this;
            popupWindow = new PopupTransportResultWindow(activity, curStep, engineeringShortName);
            popupWindow.setOnEventListener(new PopupTransportResultWindow.OnEventListener() {
                @Override
                public void onBtnClick() {

                    // Type 1 and 2 steps reach this popup through onGpsError, so the driving
                    // fragment is removed before the step is finished manually.
                    if (task.curStep.getOptType() == 1 || task.curStep.getOptType() == 2) {
                        task.clearLayout();
                    }
                    task.execStepFinish();
                }

                @Override
                public void onExitClick() {
                    if (onTransportListener != null)
                        onTransportListener.onCancelTask();
                }

                @Override
                public void onHomeClick() {
                    if (task.curStep.getOptType() == 1 || task.curStep.getOptType() == 2) {
                        task.clearLayout();
                    }
                    // The Home button closes the window and fails the step instead of finishing
                    // it.
                    task.execStepFail("窗口手动关闭");
                }
            });
            popupWindow.show();
        });
    }

    /**
     * Shows the route to the first POI's center. The fragment is reused, so its arguments are only
     * set when it is created; later steps update it through setHeading.
     */
    private void loadStatusDrivingFragment() {
        PoiNode end = curStep.getPoiList().get(0);
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        if (statusDrivingFragment == null) {
            statusDrivingFragment = new DrivingStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putString("engineeringShortName", end.getPoiName());
            statusDrivingFragment.setArguments(bundle);
        }
        transaction.replace(R.id.driver_fragment, statusDrivingFragment);
        // commitAllowingStateLoss lets the change go through even after the activity's state has
        // been saved, at the cost of possibly losing it on restore.
        transaction.commitAllowingStateLoss();
        statusDrivingFragment.setRoute(baiduMap, new LatLng(end.getCenterLat(), end.getCenterLng()));
        statusDrivingFragment.setHeading(end.getPoiName());
        if (dealGpsData != null) {
            dealGpsData.setStatusDrivingFragment(statusDrivingFragment);
        }
    }

    /**
     * Also detaches the fragment from dealGpsData so it stops being updated; nulling the field
     * makes the next load create a fresh fragment.
     */
    final void clearLayout() {
        if (statusDrivingFragment != null) {
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.remove(statusDrivingFragment);
            transaction.commitAllowingStateLoss();
            if (dealGpsData != null) {
                dealGpsData.setStatusDrivingFragment(null);
            }
            statusDrivingFragment = null;
        }
    }

    @Override
    public void showMsg(final String strMsg) {
        if (ToolUtils.isActivityDestroyed(activity))
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(strMsg);
            }
        });
    }

    /**
     * Installs a new arrival listener for the current step, replacing any earlier one.
     */
    private void goPoi() {
        if (dealGpsData != null) {
            onReachPoiListener = new DealGpsData.OnReachPoiListener() {
                @Override
                public void onReachPoi() {
                    // Arrival removes the driving fragment and then finishes the step, which may
                    // move on to the next step.
                    clearLayout();
                    execStepFinish();
                }

                @Override
                public void onGpsError() {
                    // Falls back to an empty name when there is no current step or its POI list is
                    // empty.
                    String poiName = (curStep != null && curStep.getPoiList() != null && curStep.getPoiList().size() != 0 ? curStep.getPoiList().get(0).getPoiName() : "");
                    TtsSpeaker.getInstance().speak("卫星定位信号弱，请手动确定是否到达" + poiName + "！");
                    curStep.setOtherTip("因卫星定位信号差，请手动确认是否到达！");
                    // Falls back to manual confirmation; for type 2 the window shows otherTip in
                    // its tip line, while for type 1 it shows the step's tip.
                    setPopupWindow();
                }

                @Override
                public void onGpsResume() {
                    // A recovered signal closes the manual-confirmation popup, and tracking
                    // carries on.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            };
            if (dealGpsData != null) {
                dealGpsData.setOnReachPoiListener(onReachPoiListener);
            }
            // Passes the full POI list to the tracker.
            dealGpsData.setGoPoi(curStep.getPoiList());
        }
    }

    /**
     * Stops tracking, closes any popup and removes the driving fragment.
     */
    private void cancelPoi() {
        if (dealGpsData != null) {
            dealGpsData.cancelGoPoi();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        clearLayout();
    }

    private void cancelWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Saves first so the current step stays resumable, then tears down tracking and UI.
     */
    public void stop() {
        saveProcess();
        cancelPoi();
        cancelWindow();
    }

    /**
     * Queues the report in ReportTransportLog.
     */
    private void reportTransportResult(ReportData data) {
        ReportTransportLog.getInstance().addReportData(data);
    }

    /**
     * Writes synchronously with commit() to the "data" key in "transport.cfg"; an empty string
     * marks that there is nothing to resume.
     */
    public void saveProcess() {
        Context context = SelrelinApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("transport.cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (curStep == null || task == null) {
            editor.putString("data", "");
        } else {
            TransportStatus status = new TransportStatus();
            status.setCarId(carId);
            status.setEngineeringCode(task.getEngineeringCode());
            status.setStepId(curStep.getStepId());
            status.setOddNum(oddNum);
            status.setList(list);
            // loadProcess turns this string back into an object with TransportStatus.toObject.
            String str = status.toString();
            editor.putString("data", str);
        }
        editor.commit();
    }

    /**
     * Returns null when nothing was saved or the saved data was cleared.
     */
    public TransportStatus loadProcess() {
        Context context = SelrelinApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences("transport.cfg", Context.MODE_PRIVATE);
        String str = preferences.getString("data", "");
        if (TextUtils.isEmpty(str))
            return null;
        return TransportStatus.toObject(str, TransportStatus.class);
    }

    /**
     * Resumes only if the saved step id exists in this task and both the car id and the
     * engineering code match. Example: saved car 7 but started with car 8 gives false, so init()
     * runs and its first save overwrites the old data.
     */
    private boolean isResumeTransport(TransportStatus status) {
        if (status == null)
            return false;
        TransportStep step = getStepByStepId(status.getStepId());
        if (step == null)
            return false;
        if (status.getCarId() == carId && status.getEngineeringCode().equals(task.getEngineeringCode()))
            return true;
        return false;
    }

    public void setOnTransportListener(OnTransportListener onTransportListener) {
        this.onTransportListener = onTransportListener;
    }


    /**
     * Callbacks for step begin, order finished, step failed and the popup's exit button.
     */
    public interface OnTransportListener {
        public void onTransportBegin();

        public void onTransportFinish();

        public void onTransportFail();

        public void onCancelTask();
    }

    /**
     * Photo results for steps that require a picture.
     */
    public interface OnTakePictureListener {
        public void onSuccess(String pictureLocalUrl);

        public void onFail();
    }
}
