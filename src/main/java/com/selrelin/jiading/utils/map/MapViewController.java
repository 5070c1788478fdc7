/*
 * Keeps a Baidu MapView and a custom MapLayerView drawn over it in step. attach must run first: it
 * stores both views, creates the gesture helper and a main-thread Handler, then wires up gestures
 * and the project data loader. Pinch, drag and tap events arrive through onTouchEvent. Up to zoom
 * 22 these events drive the Baidu map, and the layer then receives the map's screen-corner
 * coordinates. Above 22 the Baidu map is hidden, and the layer zooms and pans by itself.
 */
package com.selrelin.jiading.utils.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.map.ProBuild;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.utils.common.GestureHelper;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.config.ConfigManager;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.util.HashMap;
import java.util.Map;

public class MapViewController {

    static final float METER_PER_DEGREE = 9.405717719346285e-6f; //每米对应多少度

    private Activity activity;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MapLayerView layerView;
    /**
     * Current zoom, shared by the gesture callbacks, updateLayerBounds and onMapStatusChanged; 22
     * is the switch point to layer-only mode.
     */
    private float zoom = 16;

    private GestureHelper gestureHandler = null;
    private MapProjectLoader dataLoader = null; //工程地图数据加载
    private boolean mapHidden = false; //是否关闭地图View
    private Handler handler = null;
    private boolean showLayer = false;

    public MapViewController(Activity activity) {
        this.activity = activity;
    }

    /**
     * 添加到视图上
     *
     * @param mapView   百度mapview
     * @param layerView 自定义图层
     * @param showLayer 传给数据加载器的图层标志
     */
    public void attach(MapView mapView, MapLayerView layerView, boolean showLayer) {
        this.mapView = mapView;
        this.layerView = layerView;
        baiduMap = mapView.getMap();
        gestureHandler = new GestureHelper();
        this.showLayer = showLayer;
        handler = new Handler(Looper.getMainLooper());

        setupGestures(); // 设置手势
        setupDataLoader(); //设置数据
    }

    /**
     * 设置手势
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures() {
        gestureHandler.setOnEventListener(new GestureHelper.GestureListener() {
            @Override
            //捏合手势缩放地图(scale大于1时表示放大地图;scale小于1时表示缩小地图)
            public void onScale(float scale) {
                ToolUtils.logError("scale " + scale);
                // Each pinch moves zoom by a tenth of the scale change: zoom 16 with scale 1.5
                // gives 16 × 1.05 = 16.8.
                zoom = zoom * (1 + (scale - 1) * 0.1f);
                if (zoom < 3) {
                    zoom = 3;
                }
                layerView.setExtMapScale(zoom);

                if (zoom > 22) {
                    // Between 22 and 30 the Baidu map is hidden and the layer takes the zoom;
                    // above 30 only setExtMapScale sees the new value.
                    if (zoom <= 30) {
                        mapView.setVisibility(View.GONE);
                        layerView.setMapZoom(zoom);
                        mapHidden = true;
                    }
                } else {
                    // Coming back from layer-only mode, the Baidu map is first recentered on the
                    // layer's center before zooming, because drags in that mode moved only the
                    // layer.
                    if (mapHidden) {
                        mapHidden = false;
                        mapView.setVisibility(View.VISIBLE);
                        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(layerView.getCenterLatLng()));
                    }

                    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));

                    if (handler != null) {
                        // Corners are read 30 ms later rather than at once, after the zoom has
                        // been handed to the Baidu map.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateLayerBounds();
                            }
                        }, 30);
                    }
                }
            }

            @Override
            public void onScroll(float dx, float dy) {
                // The drag is worked out on its own thread; only the Baidu map move is posted back
                // through the main-thread handler.
                new RunFlagThread(() -> dragMap(dx, dy)).start();
            }

            /**
             * 拖动地图
             */
            private void dragMap(float dx, float dy) {
                long s = System.currentTimeMillis();
                ToolUtils.logError("dx= " + dx + ",dy=" + dy);
                if (zoom > 22) {
                    layerView.offsetMap(dx, dy);
                } else {
                    final LatLng pos = layerView.moveMap(dx, dy);
                    // Local copy, because release can set the field to null while this thread
                    // runs.
                    Handler h = handler;
                    if (h != null) {
                        h.post(() -> moveTo(pos));
                    }
                }
                ToolUtils.logError("move time =" + (System.currentTimeMillis() - s));
            }

            private void moveTo(LatLng pos) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(pos));
            }

            /**
             * 点击事件
             */
            @Override
            public void onClick(float x, float y) {
                if (ToolUtils.isActivityDestroyed(activity)) return;
                //获取点击的对象
                Object overlay = layerView.clickAt(x, y);
                if (overlay == null) {
                    return;
                }
                // Polyline and circle overlays are handled alike. A ProBuild tag opens
                // PileActivity with the tag's engineering code and short name, plus the code from
                // zeroLastSegment as the parent. An overlay with no tag does nothing.
                if (overlay instanceof PolylineOverlay2) {
                    PolylineOverlay2 overlay1 = (PolylineOverlay2) overlay;
                    Map<String, Object> data = new HashMap<>(10);
                    ProBuild tag = (ProBuild) overlay1.getTag();
                    if (tag != null) {
                        data.put("parentEngineeringCode", ToolUtils.zeroLastSegment(tag.getEngCode()));
                        data.put("engineeringCode", tag.getEngCode());
                        data.put("engineeringName", tag.getEngShortName());
                        ToolUtils.openActivityClearTop(activity, PileActivity.class, data);
                    }
                }

                if (overlay instanceof CircleOverlay) {
                    CircleOverlay overlay1 = ((CircleOverlay) overlay);
                    Map<String, Object> data = new HashMap<>(10);
                    ProBuild tag = (ProBuild) overlay1.getTag();
                    if (tag != null) {
                        data.put("parentEngineeringCode", ToolUtils.zeroLastSegment(tag.getEngCode()));
                        data.put("engineeringCode", tag.getEngCode());
                        data.put("engineeringName", tag.getEngShortName());
                        ToolUtils.openActivityClearTop(activity, PileActivity.class, data);
                    }
                }
            }
        });
    }


    private void setupDataLoader() {
        // Registers onDataUpdated with ConfigManager so a config event reloads project data;
        // release passes null to the same setter.
        dataLoader = new MapProjectLoader(layerView, showLayer);
        //配置事件触发时重新加载数据
        ConfigManager.getInstance().setOnEventListener(this::onDataUpdated);
        // 设置数据加载网络监听器
        dataLoader.setOnHttpListener(new MapProjectLoader.OnMapDataListener() {
            @Override
            public void onError(String msg) {
                ToastHelper.showToast(msg);
            }

            @Override
            public void onDataChanged() {
                // Data can arrive after the activity is gone, so the bounds refresh is skipped
                // then.
                if (ToolUtils.isActivityDestroyed(activity)) return;
                updateLayerBounds();
            }
        });
    }

    private void onDataUpdated() {
        if (dataLoader != null) {
            dataLoader.reload();
        }
    }

    public void updateLayerBounds() {
        // In layer-only mode the Baidu map is hidden and the layer positions itself, so its bounds
        // are left alone.
        if (zoom > 22) return;

        Projection proj = baiduMap.getProjection();
        if (proj == null) return;

        if (layerView != null) {
            Point p = new Point();
            p.x = 0;
            p.y = 0;
            // The MapView's top-left and bottom-right screen corners, converted to latitude and
            // longitude.
            LatLng pa = proj.fromScreenLocation(p);

            p.x = mapView.getWidth();
            p.y = mapView.getHeight();
            LatLng pb = proj.fromScreenLocation(p);

            layerView.setExtMapScale(zoom);
            layerView.setCornerAB(pa, pb);
        }
    }

    public void onMapStatusChanged() {
        Projection proj = baiduMap.getProjection();
        if (proj == null || mapView == null) return;

        Point p = new Point();
        p.x = 0;
        p.y = 0;
        LatLng pa = proj.fromScreenLocation(p);
        p.x = mapView.getWidth();
        p.y = mapView.getHeight();
        LatLng pb = proj.fromScreenLocation(p);
        if (layerView != null) {
            // Takes zoom from the Baidu map so pinch steps continue from its actual level; p now
            // holds the view's width and height, passed to init as the pixel size.
            zoom = baiduMap.getMapStatus().zoom;

            layerView.setExtMapScale(zoom);
            layerView.init(pa, pb, p.x, p.y);
            layerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 释放对象
     */
    public void release() {
        // With the handler cleared, later drag and pinch callbacks skip their posts, and with the
        // loader null, onDataUpdated does nothing.
        ConfigManager.getInstance().setOnEventListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // 清除所有回调
            handler = null; // 释放引用
        }
        dataLoader = null; // 释放数据加载器
    }

    public void onTouchEvent(MotionEvent event) {
        // Requires attach first, since gestureHandler is created there.
        gestureHandler.onTouchEvent(event);
    }

}
