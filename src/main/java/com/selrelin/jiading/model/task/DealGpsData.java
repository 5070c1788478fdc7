/*
 * Follows a trip towards a set of target POIs from a stream of GPS fixes. setGoPoi stores the
 * targets and turns tracking on. Each later setDataUpdate first re-arms a 30-second watchdog;
 * checkPoi then shows speed, distance to the nearest target and arrival time, voices entering or
 * leaving any matched POI, and tests the targets. Three fixes in a row inside a target stop
 * tracking and raise onReachPoi, and cancelGoPoi stops it by hand. Fragment updates are posted to
 * the held Activity's UI thread.
 */
package com.selrelin.jiading.model.task;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.ui.fragment.driving.DrivingStatusFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.gps.PoiData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DealGpsData {

    private Activity context = null;
    private boolean isReachPoi = false;
    private List<PoiNode> nodeList = null;
    private int count = 0;
    private DrivingStatusFragment statusDrivingFragment = null;

    private OnReachPoiListener onReachPoiListener = null;

    private ReachPoiData reachPoiData;

    /**
     * Shared by all watchdog tasks. A cancelled TimerTask cannot be scheduled again, so each
     * re-arm builds a new one.
     */
    private Timer timer;
    private TimerTask timerTask;

    public DealGpsData(Activity context) {
        this.context = context;

        reachPoiData = new ReachPoiData();
        timer = new Timer();
    }

    public void setDataUpdate(final GpsData data) {
        setGpsErrorListener();
        checkPoi(data);
    }

    /**
     * While tracking, each call replaces the pending task, so onGpsError fires only after 30 s
     * pass with no further call. onGpsResume is reported on every such call, not only after an
     * error. When not tracking, the method only cancels.
     */
    private void setGpsErrorListener() {
        if (isReachPoi) {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (onReachPoiListener != null) {
                        onReachPoiListener.onGpsError();
                    }
                }
            };

            // GPS数据30秒无变化,给个接口出
            timer.schedule(timerTask, 30 * 1000);

            if (onReachPoiListener != null) {
                onReachPoiListener.onGpsResume();
            }
        } else {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    private void clearGpsErrorListener() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void checkPoi(final GpsData data) {
        if (isReachPoi) {


            if (statusDrivingFragment != null && statusDrivingFragment.isAdded() && nodeList != null) {
                //定义点
                LatLng du = new LatLng(data.lat, data.lng);
                double distance = Double.MAX_VALUE;
                for (PoiNode poiNode : nodeList) {
                    double now = ToolUtils.getGeoDistance(du, new LatLng(poiNode.getCenterLat(), poiNode.getCenterLng()));
                    if (now < distance) {
                        distance = now;
                    }
                }

                // Speed is taken as m/s and distance as metres, since the display shows speed
                // times 3.6 as km/h and distance over 1000 as km. Example: 1500 m at 5 m/s is 300
                // s, so the time shown is now plus five minutes, as HH:mm. A speed of 0 takes the
                // else branch, which skips the division and shows no time.
                if (data.speed > 0) {
                    double time = distance / data.speed;// s
                    long result = ToolUtils.roundToLong(time);
                    int newtime = (int) (System.currentTimeMillis() / 1000 + result);
                    String formatResult = DateUtils.format2(DateUtils.fromSeconds(newtime), "HH:mm");

                    final double finalDistance = distance;

                    context.runOnUiThread(() -> statusDrivingFragment.updateStatusWithTime(ToolUtils.formatDecimal(data.speed * 3.6, "0.00"),
                            ToolUtils.formatDecimal(finalDistance / 1000, "0.00"),
                            formatResult));

                } else {
                    final double finalDistance = distance;
                    context.runOnUiThread(() -> statusDrivingFragment.updateSpeedAndRemain(ToolUtils.formatDecimal(data.speed * 3.6, "0.00"), ToolUtils.formatDecimal(finalDistance / 1000, "0.00")));
                }
            }



            // 判断是否还在POI内

            List<PoiNode> results = PoiData.getInstance().getMatchNode(data.lat, data.lng, 3);
            // With no match, ReachPoiData counts empty fixes and announces leaving the last named
            // POI on the third empty fix in a row. With a match, the first node is used and
            // arrival is announced on its third fix in a row.
            if (results == null || results.size() < 1) {
                reachPoiData.setPoiNode(null);
                if (reachPoiData.needLeaveTts() && reachPoiData.getPoiName() != null) {
                    TtsSpeaker.getInstance().speak("你已离开" + reachPoiData.getPoiName() + " ");
                }
            } else {
                reachPoiData.setPoiNode(results.get(0));
                if (reachPoiData.needIntoTts()) {
                    TtsSpeaker.getInstance().speak("你已到达" + reachPoiData.getPoiName() + " ");
                }
            }

            if (nodeList != null) {
                boolean find = false;
                String usePoiName = "";
                for (PoiNode n : nodeList) {
                    boolean isreach = false;
                    // 圆形
                    if (n.getPoiShape() == 1) {
                        // Shape 1 uses the radius plus the error margin, shape 2 the error margin
                        // alone, and shape 3 a polygon test. Other shapes never match, and the
                        // first matching node wins.
                        isreach = PoiData.isInCircle(data.lat, data.lng, n.getCenterLatLng(), n.getErrorDistance() + n.getRadius());
                    } else if (n.getPoiShape() == 2) {
                        isreach = PoiData.isInCircle(data.lat, data.lng, n.getCenterLatLng(), n.getErrorDistance());
                    } else if (n.getPoiShape() == 3) {
                        isreach = PoiData.isInArea(data.lat, data.lng, n.getPointList());
                    }

                    if (isreach) {// 在其中一个POI内
                        usePoiName = n.getPoiFullName();
                        find = true;
                        break;
                    }
                }


                if (find) {
                    count++;
                    if (count >= 3) {// 连续三次发现在POI范围
                        TtsSpeaker.getInstance().speak("你已到达" + usePoiName + " ");

                        // 停止计算
                        isReachPoi = false;

                        // With isReachPoi now false, later updates skip checkPoi and the watchdog
                        // stays off until setGoPoi is called again.
                        clearGpsErrorListener();

                        if (onReachPoiListener != null) {
                            onReachPoiListener.onReachPoi();
                        }
                    }
                } else {
                    count = 0;
                }
            }


        }
    }

    /**
     * Resets the streak and arms the watchdog at once, so onGpsError follows if no fix arrives
     * within 30 s. Set the listener first to receive that and the immediate onGpsResume.
     */
    public void setGoPoi(List<PoiNode> nodeList) {
        count = 0;
        this.nodeList = nodeList;
        isReachPoi = true;

        setGpsErrorListener();
    }

    public void cancelGoPoi() {
        isReachPoi = false;

        clearGpsErrorListener();
    }

    public void setStatusDrivingFragment(DrivingStatusFragment statusDrivingFragment) {
        this.statusDrivingFragment = statusDrivingFragment;
    }

    public void setOnReachPoiListener(OnReachPoiListener onReachPoiListener) {
        this.onReachPoiListener = onReachPoiListener;
    }

    /**
     * onGpsError runs on the Timer's own thread, not the UI thread.
     */
    public interface OnReachPoiListener {
        void onReachPoi();// 到达

        void onGpsError();// GPS异常,30秒不动算异常

        void onGpsResume();
    }

    /**
     * Counts fixes in a row with the same match state: either the same node object (compared with
     * ==) or no node. Speech is due only when the count is exactly 3, so each state is announced
     * once however long it lasts. Example: null, A, A, A gives counts 1, 1, 2, 3 and announces A
     * on the fourth fix; then null, null, null gives 1, 2, 3 and announces leaving A, since
     * poiName survives the node clearing.
     */
    public class ReachPoiData {
        private PoiNode poiNode = null;
        private int cnt = 0;
        private String poiName = null;

        public String getPoiName() {
            return poiName;
        }

        public void setPoiNode(PoiNode poiNode) {
            if (this.poiNode == null && poiNode != null) {// 从空到不空
                poiName = poiNode.getPoiFullName();
                cnt = 1;
            }
            if (this.poiNode != null && poiNode == null) {// 从不空到空
                cnt = 1;
            }
            if (this.poiNode == null && poiNode == null) {// 一直是空
                cnt++;
            }
            if (this.poiNode != null && poiNode != null) {// 不空到不空
                if (this.poiNode == poiNode) {
                    cnt++;
                } else {
                    poiName = poiNode.getPoiFullName();
                    cnt = 1;
                }
            }

            this.poiNode = poiNode;
        }

        public boolean needIntoTts() {
            return cnt == 3;
        }

        public boolean needLeaveTts() {
            return cnt == 3;
        }
    }

}
