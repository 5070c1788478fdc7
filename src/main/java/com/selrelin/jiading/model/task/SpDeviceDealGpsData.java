/*
 * Tracks GPS fixes against a target point of interest set by setGoPoi and announces arrivals and
 * departures by speech. Each fix passed to SetDataUpdate goes to CheckPoi, which does nothing
 * unless a target is armed. When armed, it pushes the remaining distance and an estimated arrival
 * clock time to the monitor fragment on the UI thread. It also feeds the nearest matched node into
 * ReachPoiData for arrive/leave announcements and counts consecutive fixes inside the target's
 * area. The third consecutive inside fix speaks the arrival, fires OnReachPoiListener and disarms,
 * so setGoPoi must be called again before later fixes are processed.
 */
package com.selrelin.jiading.model.task;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.earthwork.SpDeviceNewTaskBean;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.ui.fragment.earthwork.spdevice.SpecialDeviceRunTaskFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiData;

import java.util.List;

public class SpDeviceDealGpsData {
    private Activity context = null;
    /**
     * Armed by setGoPoi and cleared on reaching the target or by removeLocationListener; while
     * false, CheckPoi does nothing.
     */
    private boolean isReachPoi = false;
    private PoiNode poiNode = null;
    /**
     * Consecutive fixes inside the target area; any fix outside resets it to 0.
     */
    private int count = 0;
    private SpecialDeviceRunTaskFragment mSpecialDeviceMonitorFragment = null;
    private OnReachPoiListener onReachPoiListener = null;

    private ReachPoiData reachPoiData;
    private SpDeviceNewTaskBean event;

    public SpDeviceDealGpsData(Activity context){
        this.context = context;
        reachPoiData = new ReachPoiData();
    }

    /**
     * Debounces announcements: cnt counts consecutive updates with the same matched node, or with
     * no match. A message fires only when that run is exactly 3, and not again as the run keeps
     * growing.
     */
    public class ReachPoiData  {
        private PoiNode poiNode = null;
        private int cnt = 0;
        private String poiName = null;

        public String getPoiName() {
            return poiName;
        }

        /**
         * Nodes are compared by reference. Example: A, A, A gives cnt 1, 2, 3, which is the
         * arrival at A; then null, null, null gives 1, 2, 3, which is leaving A. poiName is not
         * cleared on null, so the leave message still names the last node.
         */
        public void setPoiNode(PoiNode node) {
            if (poiNode==null && node!=null) {
                poiName = node.getPoiFullName();
                cnt = 1;
            }
            if (poiNode!=null && node==null)
                cnt = 1;
            if (poiNode==null && node==null)
                cnt ++;
            if (poiNode!=null && node!=null) {
                if (poiNode == node)
                    cnt++;
                else {
                    poiName = node.getPoiFullName();
                    cnt = 1;
                }
            }
            poiNode = node;
        }

        public boolean needIntoTts() {
            return cnt==3;
        }
        public boolean needLeaveTts() {
            return cnt==3;
        }
    }

    public void SetDataUpdate(final GpsData gpsData) {
        CheckPoi(gpsData);
    }

    // 到达地点计算
    private void CheckPoi(final GpsData gpsData) {
        if (isReachPoi) {
            if (mSpecialDeviceMonitorFragment != null) {
                // Straight-line distance from the fix to the target centre; it is divided by 1000
                // below for display.
                final double distance = ToolUtils.getGeoDistance(new LatLng(gpsData.lat,gpsData.lng), new LatLng(poiNode.getCenterLat(), poiNode.getCenterLng()));
                if (gpsData.speed > 0) {
                    // Seconds remaining at the current speed, added to the current epoch second
                    // and formatted as HH:mm; speed is shown multiplied by 3.6, the m/s to km/h
                    // factor.
                    final long leftTime = ToolUtils.roundToLong(distance / gpsData.speed);
                    final String str_need_time = DateUtils.format2(DateUtils.fromSeconds((int) (System.currentTimeMillis() / 1000 + leftTime)), "HH:mm");
                    // Fragment views are only touched from the UI thread, so the update is posted
                    // there.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSpecialDeviceMonitorFragment.showRemainingInfo(ToolUtils.formatDecimal(gpsData.speed * 3.6, "0.00"), ToolUtils.formatDecimal(distance / 1000.0, "0.00"), str_need_time);
                        }
                    });
                } else {
                    // With no speed, the time is distance / 36000 * 3600, which is distance / 10;
                    // a distance of 1500 gives 150 seconds added to the current time.
                    final long leftTime = ToolUtils.roundToLong(distance / 36000.0 * 3600);
                    final String str_need_time = DateUtils.format2(DateUtils.fromSeconds((int) (System.currentTimeMillis() / 1000 + leftTime)), "HH:mm");
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSpecialDeviceMonitorFragment.showDistanceInfo(ToolUtils.formatDecimal(distance / 1000.0, "0.00"), str_need_time);
                        }
                    });
                }
            }

            // Only the first matched node is used; a null or empty result counts as being at no
            // node.
            List<PoiNode> match_root_nodes = PoiData.getInstance().getMatchNode(gpsData.lat, gpsData.lng, 3);
            if (match_root_nodes == null || match_root_nodes.size() < 1){
                reachPoiData.setPoiNode(null);
                if (reachPoiData.needLeaveTts() && reachPoiData.getPoiName() != null) {
                    TtsSpeaker.getInstance().speak("你已离开"+ reachPoiData.getPoiName() +" ");
                }
            }
            else{
                reachPoiData.setPoiNode(match_root_nodes.get(0));
                if (reachPoiData.needIntoTts()) {
                    TtsSpeaker.getInstance().speak("你已到达"+ reachPoiData.getPoiName() +" ");
                }
            }

            if (poiNode != null) {
                boolean reach = false;
                // Shape 1 widens the circle by the error distance, shape 2 uses the error distance
                // alone as the radius, and shape 3 tests the point list as an area; any other
                // shape never counts as reached.
                if (poiNode.getPoiShape() == 1) {
                    reach = PoiData.isInCircle(gpsData.lat, gpsData.lng, poiNode.getCenterLatLng(), poiNode.getErrorDistance() + poiNode.getRadius());
                }
                else if (poiNode.getPoiShape() == 2) {
                    reach = PoiData.isInCircle(gpsData.lat, gpsData.lng, poiNode.getCenterLatLng(), poiNode.getErrorDistance());
                }
                else if (poiNode.getPoiShape() == 3) {
                    reach = PoiData.isInArea(gpsData.lat, gpsData.lng, poiNode.getPointList());
                }
                if (reach) {
                    count++;
                    // Three consecutive inside fixes are required, so one stray fix inside does
                    // not trigger arrival; isReachPoi then goes false, so the announcement and
                    // callback happen once.
                    if (count >= 3) {
                        TtsSpeaker.getInstance().speak("你已到达"+ poiNode.getPoiFullName() +" ");
                        if (onReachPoiListener != null)
                            onReachPoiListener.onReachPoi();
                        isReachPoi = false;
                    }
                } else {
                    count = 0;
                }
            }
        }
    }

    /**
     * Arms tracking for a new target and restarts the inside-fix count.
     */
    public void setGoPoi(PoiNode pn) {
        count = 0;
        poiNode = pn;
        isReachPoi = true;
    }

    public void setStatusDrivingFragment(SpecialDeviceRunTaskFragment fragment) {
        mSpecialDeviceMonitorFragment = fragment;
    }

    /**
     * Only disarms tracking; the target, fragment and listener stay set.
     */
    public void removeLocationListener() {
        isReachPoi = false;
    }

    public void setOnReachPoiListener(OnReachPoiListener l) {
        onReachPoiListener = l;
    }

    public interface OnReachPoiListener {
        void onReachPoi();
    }

}
