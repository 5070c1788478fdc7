/*
 * Couples a Baidu MapView with a MapLayerView overlay that draws online people, cars and devices
 * as point markers, and splits touch gestures between the two views. bind must run before the
 * other methods because it reads the BaiduMap and creates the GestureHelper whose callbacks drive
 * everything else. Pinch and drag change the shared mapScale. While mapScale is at most 22, the
 * Baidu map follows the gesture and the layer is re-cornered from its projection. Above 22 the
 * Baidu map is hidden and the layer zooms and offsets itself. showOnlineMarkers rebuilds the
 * level-2 markers, and a tap on one of them opens an info popup.
 */
package com.selrelin.jiading.utils.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.GestureHelper;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.CarInfoPopup;
import com.selrelin.jiading.widget.popup.OnlineUserInfoPopup;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.util.List;

public class MapLayerManager {
    private BaiduMap baiduMap;
    private Activity activity;
    private MapView mapView;
    private MapLayerView mapLayerView;
    private GestureHelper gestureHelper = null;
    /**
     * Shared zoom level, starting at 16. onScale only ever raises it to at least 3 and never caps
     * it. updateMapLayer overwrites it with the Baidu map's own zoom.
     */
    private float mapScale = 16f;
    /**
     * Set when the MapView is hidden above zoom 22, so that dropping back below 22 restores and
     * recentres it exactly once.
     */
    private boolean baiduMapHidden = false;

    public MapLayerManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * Must be called before onTouchEvent, because gestureHelper is null until then and
     * onTouchEvent would throw a NullPointerException.
     */
    public void bind(MapView mapView, MapLayerView mapLayerView) {
        this.mapView = mapView;
        this.mapLayerView = mapLayerView;
        this.baiduMap = mapView.getMap();
        gestureHelper = new GestureHelper();
        setupGestureListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestureListener() {
        gestureHelper.setOnEventListener(new GestureHelper.GestureListener() {
            @Override
            public void onScale(float scale) {
                ToolUtils.logError("DealMapLayer  scale " + scale);
                // Each pinch factor is damped to a tenth of its change. For example, mapScale 16
                // with scale 1.2 gives a factor of 1.02 and a result of 16.32, and scale 0.5 gives
                // a factor of 0.95 and a result of 15.2.
                mapScale *= 1.0f + (scale - 1) * 0.1f;
                if (mapScale < 3f) mapScale = 3f;

                mapLayerView.setExtMapScale(mapScale);

                // From 22 up to 30 the layer takes over zooming by itself. Beyond 30 only
                // setExtMapScale above sees the new value, even though mapScale keeps growing.
                if (mapScale > 22f) {

                    if (mapScale <= 30f) {
                        mapView.setVisibility(View.GONE);
                        mapLayerView.setMapZoom(mapScale);
                        baiduMapHidden = true;
                    }

                } else {
                    // On the way back from the hidden state, the Baidu map is first centred on the
                    // layer's centre so that both views line up before zoomTo runs.
                    if (baiduMapHidden) {
                        baiduMapHidden = false;
                        mapView.setVisibility(View.VISIBLE);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mapLayerView.getCenterLatLng()));
                    }

                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapScale));
                    // The refresh is posted 30 ms later rather than called directly, so the
                    // projection is read after the new zoom status has been issued.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshVisibleLayer();
                        }
                    }, 30);
                }
            }

            @Override
            public void onScroll(final float dx, final float dy) {
                // The move is computed on a RunFlagThread. Only the Baidu status update is sent
                // back to the UI thread through runOnUiThread, and that step is skipped once the
                // activity is destroyed.
                new RunFlagThread(new Runnable() {
                    @Override
                    public void run() {
                        long t = System.currentTimeMillis();
                        ToolUtils.logError("  DealMapLayer  dx= " + dx + ",dy=" + dy);

                        // Above zoom 22 the Baidu map is hidden, so only the layer is shifted and
                        // the Baidu map's status is left unchanged.
                        if (mapScale > 22f) {
                            mapLayerView.offsetMap(dx, dy);
                        } else {
                            LatLng latLng = mapLayerView.moveMap(dx, dy);
                            if (ToolUtils.isActivityDestroyed(activity)) return;
                            activity.runOnUiThread(() -> moveTo(latLng));
                        }
                        ToolUtils.logError("move time =" + (System.currentTimeMillis() - t));
                    }

                    private void moveTo(LatLng latLng) {
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    }
                }).start();
            }

            @Override
            public void onClick(float px, float py) {
                if (ToolUtils.isActivityDestroyed(activity)) return;

                // A hit is acted on only when it is a PointOverlay. Its tag is the OnlineBean
                // stored by the add*Marker methods. Mark type 1 opens the person popup, mark type
                // 2 opens the car popup, and any other type does nothing.
                Object tag = mapLayerView.clickAt(px, py);
                if (tag == null) return;

                if (tag instanceof PointOverlay) {
                    OnlineBean bean = (OnlineBean) ((PointOverlay) tag).getTag();

                    if (bean == null) return;
                    if (bean.getMarkType() == 1) {
                        // An accountId of 0 shows a toast instead of opening the person popup.
                        if (bean.getAccountId() == 0) {
                            ToastHelper.showToast("人员[accountId]错误");
                            return;
                        }
                        new OnlineUserInfoPopup(activity, bean).show();
                    } else if (bean.getMarkType() == 2) {
                        new CarInfoPopup(activity, bean).showPopup();
                    }
                }
            }
        });
    }


    /**
     * Converts the Baidu map's top-left pixel (0,0) and bottom-right pixel (width,height) to
     * LatLng and copies the Baidu zoom into mapScale. It then fully re-initialises the layer.
     * Because pt is reused, it still holds the view width and height when passed to init.
     */
    public void updateMapLayer() {
        Projection projection = baiduMap.getProjection();

        if (projection == null || mapView == null) return;
        Point pt = new Point();
        pt.x = 0;
        pt.y = 0;
        LatLng startLatLng = projection.fromScreenLocation(pt);
        pt.x = mapView.getWidth();
        pt.y = mapView.getHeight();
        LatLng endLatLng = projection.fromScreenLocation(pt);

        if (mapLayerView != null) {
            mapScale = baiduMap.getMapStatus().zoom;
            mapLayerView.setExtMapScale(mapScale);
            mapLayerView.init(startLatLng, endLatLng, pt.x, pt.y);
        }
    }

    /**
     * Skipped above zoom 22, because the hidden Baidu map's projection no longer matches the
     * layer. Unlike updateMapLayer, this only resets the layer's corners and keeps mapScale as it
     * is.
     */
    public void refreshVisibleLayer() {
        if (mapScale > 22) return;
        Projection projection = baiduMap.getProjection();

        if (projection == null) return;
        if (mapLayerView != null) {
            Point pt = new Point();
            pt.x = 0;
            pt.y = 0;
            LatLng startLatLng = projection.fromScreenLocation(pt);
            pt.x = mapView.getWidth();
            pt.y = mapView.getHeight();
            LatLng endLatLng = projection.fromScreenLocation(pt);

            mapLayerView.setExtMapScale(mapScale);
            mapLayerView.setCornerAB(startLatLng, endLatLng);
        }
    }

    /**
     * A null list or a missing UserInfo returns before anything is cleared, so the old markers
     * stay. Otherwise all level-2 overlays are replaced. The user's own account is skipped.
     * Checked type-2 entries are drawn as devices and unchecked ones as cars. When refresh is
     * false, the redraw is left to the caller.
     */
    public void showOnlineMarkers(List<OnlineBean> infoList, boolean refresh) {
        if (infoList == null) return;

        if (UserInfo.getInstance() == null) return;
        int myAccountId = UserInfo.getInstance().getAccountId();
        mapLayerView.removeOverlaysByLevel(2);//清除所有标记为2的在线标注
        for (OnlineBean onlineInfo : infoList) {
            if (onlineInfo.getMarkType() == 1) {
                if (onlineInfo.getAccountId() != myAccountId) {
                    addUserMarker(onlineInfo);
                }
            } else if (onlineInfo.getMarkType() == 2) {
                if (onlineInfo.getAccountId() != myAccountId) {
                    if (onlineInfo.isChecked()) {
                        addDeviceMarker(onlineInfo);
                    } else {
                        addCarMarker(onlineInfo);
                    }
                }
            }
        }
        if (refresh) {
            mapLayerView.refresh();
        }
        // Expired icons are purged only after this round of markers has loaded its icons from the
        // cache.
        ImageCache.getInstance().clearExpired();
    }

    /**
     * userAttribute 1 selects icon type 1 and any other value selects type 2.
     * politicalOutlookState 1 switches to the flagged variant. If the cache returns null, a
     * bundled default icon is used instead.
     */
    private void addUserMarker(OnlineBean onlineBean) {
        //经纬度
        Drawable drawable;

        // Coordinates are placed through getBdLatLng, not taken as raw lat/lng.
        ProPoint wgsPoint = new ProPoint(onlineBean.getLat(), onlineBean.getLng());

        //根据人员类型创建人员Marker
        if (onlineBean.getUserAttribute() == 1) {//1: 管控人员
            if (onlineBean.getPoliticalOutlookState() == 1) {
                drawable = ImageCache.getInstance().loadFlaggedIcon(onlineBean.getIcon(), 1);
            } else {
                drawable = ImageCache.getInstance().loadTypeIcon(onlineBean.getIcon(), 1);
            }
        } else {//其他: 工作人员
            if (onlineBean.getPoliticalOutlookState() == 1) {
                drawable = ImageCache.getInstance().loadFlaggedIcon(onlineBean.getIcon(), 2);
            } else {
                drawable = ImageCache.getInstance().loadTypeIcon(onlineBean.getIcon(), 2);
            }
        }

        if (drawable == null) {
            if (onlineBean.getUserAttribute() == 1) {
                drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_map_manage);
            } else {
                drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_worker);
            }
        }

        // Level 2 is the same level that showOnlineMarkers clears, so this marker is replaced on
        // the next update.
        PointOverlay marker = mapLayerView.addPoint(wgsPoint.getBdLatLng(), drawable, 24f, 24f, ToolUtils.dpToPx(24f),
                ToolUtils.dpToPx(48f), 2);
        marker.setTag(onlineBean);
        marker.setVisible(true);


    }

    /**
     * The car icon comes from the bean's icon URL through ImageCache, falling back to the bundled
     * car icon when the cache returns null.
     */
    private void addCarMarker(OnlineBean onlineBean) {
        //经纬度
        Drawable drawable = null;
        ProPoint wgsPoint = new ProPoint(onlineBean.getLat(), onlineBean.getLng());
        drawable = ImageCache.getInstance().loadFromUrl(onlineBean.getIcon());
        if (drawable == null) {
            drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_car);
        }
        PointOverlay marker = mapLayerView.addPoint(wgsPoint.getBdLatLng(), drawable, 50f, 50f,
                ToolUtils.dpToPx(18f),
                ToolUtils.dpToPx(36f), 2);
        marker.setTag(onlineBean);
        marker.setVisible(true);
    }

    /**
     * Uses the same URL-then-default icon lookup as cars, but calls the addPoint overload that
     * takes two size arguments.
     */
    private void addDeviceMarker(OnlineBean onlineBean) {
        //经纬度
        Drawable drawable;
        ProPoint wgsPoint = new ProPoint(onlineBean.getLat(), onlineBean.getLng());
        drawable = ImageCache.getInstance().loadFromUrl(onlineBean.getIcon());
        if (drawable == null) {
            drawable = ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.mipmap.icon_defualt_map_device);
        }
        PointOverlay marker = mapLayerView.addPoint(wgsPoint.getBdLatLng(), drawable, ToolUtils.dpToPx(36f), ToolUtils.dpToPx(36f),
                2);
        marker.setTag(onlineBean);
        marker.setVisible(true);

    }


    /**
     * All touches go through GestureHelper, which turns them into the scale, scroll and click
     * callbacks set up in setupGestureListener.
     */
    public void onTouchEvent(MotionEvent event) {
        gestureHelper.onTouchEvent(event);
    }
}
