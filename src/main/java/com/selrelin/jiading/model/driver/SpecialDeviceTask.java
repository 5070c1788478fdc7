/*
 * Runs a special device's task on a Baidu map screen. It asks the server for the device's current
 * task, shows a task fragment in the page container, and, when the fragment starts the task, plans
 * a biking route to the fill POI and hands that target to a GPS processor that reports arrival.
 * Construction loads the fragment, which fires the first fetch. A fetch that returns a task name
 * sets inTask and calls loopData, which retries every 2 seconds until POI data is loaded. The
 * fragment calls back through a TaskListener: startTask leads to dealData and goPoi, and stopWork
 * either dismisses the view or removes the fragment. The last parsed response sits in a static
 * field shared by all instances, and inTask blocks further fetches until removeTask clears it.
 */
package com.selrelin.jiading.model.driver;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.SpDeviceNewTaskBean;
import com.selrelin.jiading.model.earthwork.slagcar.SlagCarFinishFill;
import com.selrelin.jiading.model.earthwork.slagcar.SlagCarGoNow;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.model.task.SpDeviceDealGpsData;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.fragment.earthwork.spdevice.SpecialDeviceRunTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.RoutePlanner;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;

import org.json.JSONObject;

public class SpecialDeviceTask {
    private BaiduMap mBaiduMap;
    private FragmentManager mFragmentManager;
    private Activity mActivity;
    private PoiNode node1;
    private SpDeviceDealGpsData dealGpsData = null;
    /**
     * Bound to the Looper of the constructing thread, since it uses the no-argument Handler
     * constructor. Its only message code, 4097, reruns loopData.
     */
    private Handler handler = null;
    /**
     * Guards getData: while this is true, no request is sent. A successful fetch, loopData and
     * clearLayout set it; only removeTask clears it.
     */
    private boolean inTask = false;
    private SpDeviceDealGpsData.OnReachPoiListener onReachPoiListener;
    public AppCompatTextView lb_cur_task_name;
    /**
     * Static, so the latest response is shared by every instance and outlives them. It is null
     * until a first response parses.
     */
    private static SpDeviceNewTaskBean taskBean;
    private final static String EXCMACH = "SpecialDeviceTask";
    private SlagCarGoNow mSlagCarGoNow;
    private SlagCarFinishFill mSlagCarFinishFill;

    /**
     * Order matters here. dealGpsData must exist before loadSpDeviceFragment links the fragment to
     * it, and the handler must exist before a fetch can reach loopData.
     */
    private SpecialDeviceTask(Activity activity, BaiduMap baiduMap,
                           FragmentManager fragmentManager, AppCompatTextView lb_cur_task_name) {
        this.mActivity = activity;
        this.mBaiduMap = baiduMap;
        this.mFragmentManager = fragmentManager;
        this.lb_cur_task_name = lb_cur_task_name;
        dealGpsData = new SpDeviceDealGpsData(mActivity);
        initHandler();
        loadSpDeviceFragment();
    }

    /**
     * Builds a new object on every call and caches nothing. Each call therefore loads the fragment
     * again and sends a new fetch, because a fresh instance starts with inTask false.
     */
    public static SpecialDeviceTask getInstance(Activity activity, BaiduMap baiduMap,
                                             FragmentManager fragmentManager, AppCompatTextView lb_cur_task_name) {
        return new SpecialDeviceTask(activity, baiduMap, fragmentManager, lb_cur_task_name);
    }

    public boolean isInTask() {
        return inTask;
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 4097:
                        loopData();
                        break;
                }
            }
        };
    }

    /**
     * Forwards each GPS fix to the processor that checks for arrival at the target POI.
     */
    public void setDataUpdate(GpsData gpsData) {
        dealGpsData.SetDataUpdate(gpsData);
    }

    /**
     * Posts the deviceId and deviceType 1 as JSON, asynchronously, and results arrive in the
     * listeners below. A failure only logs and leaves inTask false, so a later call asks again.
     */
    public void getData() {
        ToolUtils.logInfo(EXCMACH + " response fail:" + inTask);
        if (inTask) return;
        JSONObject jsonObject = new JSONObject();
        ToolUtils.putJsonString(jsonObject,"deviceId",
                UserInfo.getInstance().getDevice().getDeviceId());
        ToolUtils.putJsonInt(jsonObject,"deviceType",1);
        String jsonStr = JsonFormat.encodeJsonFormat(jsonObject);

        HttpUtils httpUtils = new HttpUtils(1554);
        httpUtils.setOnSuccessListener(new HttpUtils.SuccessListener() {
            @Override
            public void onSuccess(HttpUtils http, String result) {
                ToolUtils.logInfo(EXCMACH + " response:" + result);
                Gson gson = new Gson();
                // Overwrites the shared static taskBean with whatever parses, even a response that
                // fails the check below.
                taskBean = gson.fromJson(result, SpDeviceNewTaskBean.class);
                // A task counts only when the success flag is set, data is present and the task
                // name is non-empty. Otherwise inTask stays false.
                if (taskBean != null && taskBean.isSuccess()
                        && taskBean.getData() != null && !TextUtils.isEmpty(taskBean.getData().getTaskName())) {
                    inTask = true;
                    loopData();
                }
            }
        });
        httpUtils.setOnFailListener(new HttpUtils.FailListener() {
            @Override
            public void onFail(HttpUtils http, int errCode, String errMsg) {
                ToolUtils.logInfo(EXCMACH + " response fail:" + errMsg);
            }
        });
        httpUtils.postApiAsync(1554, jsonStr);
    }

    /**
     * Runs on the UI thread and does nothing unless the fragment exists and the fill POI id is not
     * -1. It then relies on taskBean being set and on a current GPS fix in UserInfo.
     */
    private void dealData() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (specialDeviceMonitorFragment != null && taskBean.getData() != null && taskBean.getData().getFillPoiId() != -1) {
                    node1 = PoiData.getInstance().getPoiNode(taskBean.getData().getFillPoiId());
                    // A fill POI id that the local PoiData does not know shows a dialog and stops
                    // before any route, target or task name is set.
                    if (node1 == null) {
                        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(mActivity,"未找到目的地","重新获取", ToolUtils.getStringRes(mActivity, R.string.cancel));
                        dialog.setAlignLeft(false);
                        dialog.show();
                        dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                            @Override
                            public void doConfirm() {
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        return;
                    }
                    // The end point and car count are shown only when a fill POI name is present;
                    // routing goes on either way.
                    if (!TextUtils.isEmpty(taskBean.getData().getFillPoiName())) {
                        specialDeviceMonitorFragment.showEndPoint(0, taskBean.getData().getFillPoiName(),true);
                        specialDeviceMonitorFragment.setCarCountVisible(true);
                    }
                    RoutePlanner planner = new RoutePlanner(mBaiduMap);
                    GpsData gpsData = UserInfo.getInstance().getGpsData();
                    planner.planBikingRoute(true, new LatLng(gpsData.lat, gpsData.lng), new LatLng(node1.getCenterLat(), node1.getCenterLng()));
                    goPoi(node1);

                    lb_cur_task_name.setText(taskBean.getData().getTaskName());
                    Double distance = ToolUtils.getGeoDistance(new LatLng(UserInfo.getInstance().getGpsData().lat,
                            UserInfo.getInstance().getGpsData().lng), new LatLng(node1.getCenterLat(),
                            node1.getCenterLng()));
                    // Distance comes in meters and is divided by 1000, so 2500 m gives 2.5 km.
                    // Speed in m/s is multiplied by 3.6, so 5 m/s gives 18.0 km/h. Both values are
                    // then formatted with the pattern 0.00.
                    specialDeviceMonitorFragment.showDistanceInfo(ToolUtils.formatDecimal(distance/1000, "0.00")
                    ,ToolUtils.formatDecimal(UserInfo.getInstance().getGpsData().speed * 3.6/*m/s转Km/h*/, "0.00"));
                }
            }
        });

    }

    /**
     * Waits for POI data before showing the task. With data, it makes sure the fragment is
     * attached, calls its onDismissed, shows the task name and cancels pending retries. Without
     * data, it schedules itself again in 2000 ms. It reads taskBean.getData(), so a parsed task
     * must already be present.
     */
    public void loopData() {
        if (PoiData.getInstance().hasData()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finds the fragment by the tag set in loadSpDeviceFragment. Reloading also
                    // calls getData, which returns at once because inTask is already set on this
                    // path.
                    if (mFragmentManager.findFragmentByTag("special") == null) {
                        loadSpDeviceFragment();
                    }
                    specialDeviceMonitorFragment.onDismissed();
                    lb_cur_task_name.setText(taskBean.getData().getTaskName());
                    inTask = true;
                    handler.removeMessages(4097);
                }
            });
        } else {
            // Removing before sending keeps at most one retry pending, however often loopData is
            // called.
            handler.removeMessages(4097);
            handler.sendEmptyMessageDelayed(4097, 2000);
        }
    }

    private SpecialDeviceRunTaskFragment specialDeviceMonitorFragment;
    /**
     * Reuses one fragment object across loads and puts it in the container under the tag special.
     * It then fetches a task and wires the fragment to the GPS processor and to callBack.
     */
    private void loadSpDeviceFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (specialDeviceMonitorFragment == null) {
            specialDeviceMonitorFragment = new SpecialDeviceRunTaskFragment();
        }
        transaction.replace(R.id.layout_new_task_page, specialDeviceMonitorFragment,"special");
        // This commit is allowed after the activity has saved its state, at the cost that the
        // change may be lost on restore. The transaction runs later, not inside this call.
        transaction.commitAllowingStateLoss();
        getData();
        if (dealGpsData != null)
            dealGpsData.setStatusDrivingFragment(specialDeviceMonitorFragment);
        specialDeviceMonitorFragment.setTaskListener(callBack);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already set
     * when the constructor calls loadSpDeviceFragment.
     */
    private SpecialDeviceRunTaskFragment.TaskListener callBack = new SpecialDeviceRunTaskFragment.TaskListener() {
        @Override
        public void startWork() {
            if (dealGpsData != null) {
                dealGpsData.removeLocationListener();
            }
            mBaiduMap.clear();
        }

        @Override
        public void startTask() {
            dealData();
        }

        @Override
        public void stopWork(int state) {
            // State 4 removes the fragment and clears inTask. Any other state only dismisses the
            // view and leaves inTask true.
            if (state == 4){
                removeTask();
            }else {
                clearLayout();
            }
        }

        public void onWay() {

        }
    };

    /**
     * Only acts when the fragment exists. Setting inTask true means getData sends nothing
     * afterwards.
     */
    public void clearLayout() {
        if (specialDeviceMonitorFragment != null) {
            inTask = true;
            specialDeviceMonitorFragment.onDismissed();
            GpsServiceManager.enterGpsNormalStatus();
        }
    }

    /**
     * Clears the task name, removes the fragment and clears inTask, so the next getData asks the
     * server again.
     */
    public void removeTask() {
        lb_cur_task_name.setText("");
        GpsServiceManager.enterGpsNormalStatus();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (specialDeviceMonitorFragment != null) {
            transaction.remove(specialDeviceMonitorFragment);
        }
        transaction.commitAllowingStateLoss();
        inTask = false;
    }

    /**
     * Registers the arrival listener, sets the target node and then puts GPS into work status. All
     * of this is skipped when there is no processor.
     */
    private void goPoi(PoiNode node) {
        if (dealGpsData != null) {
            initDriverEvent();
            dealGpsData.setGoPoi(node);
            GpsServiceManager.enterGpsWorkStatus();
        }
    }

    private void initDriverEvent() {
        // Built and registered only once; later calls keep the first listener. On arrival it
        // returns GPS to normal status, shows the arrived state with the current taskBean data and
        // clears the map.
        if (onReachPoiListener == null) {
            onReachPoiListener = new SpDeviceDealGpsData.OnReachPoiListener() {
                @Override
                public void onReachPoi() {
                    GpsServiceManager.enterGpsNormalStatus();
                    specialDeviceMonitorFragment.showArrivedState(taskBean.getData());
                    mBaiduMap.clear();
                }
            };
            if (dealGpsData != null)
                dealGpsData.setOnReachPoiListener(onReachPoiListener);
        }
    }

    /**
     * Returns the shared static response, or null before any response has parsed.
     */
    public static SpDeviceNewTaskBean getTaskBean() {
        return taskBean;
    }

    public void dealMessage(SpDeviceNewTaskBean taskMessage) {
    }
}
