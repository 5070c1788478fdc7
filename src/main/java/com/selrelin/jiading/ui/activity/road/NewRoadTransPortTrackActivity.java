/*
 * Replays a recorded vehicle track on a Baidu map, with play, pause, speed choice, seeking and a
 * skip-ahead button. The history records passed in the intent are expanded once into a dense list
 * of interpolated points, about one per loc_time unit between records at the default speed, and
 * each point is then shown as one second. segmentEndIndexes marks where each record-to-record
 * segment ends in that list. A java.util.Timer ticks every playInterval milliseconds and posts
 * each step to uiHandler, so drawing, the seek bar and the time labels all change on the UI
 * thread. currentIndex is the state shared by the timer step, the seek bar, the skip button and
 * the labels, and onCheckAll derives currentSegment from it.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadTransportTrackBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every playback control and as the seek bar listener.
 */
public class NewRoadTransPortTrackActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private MapView baiduMapView; // 百度地图

    private RelativeLayout backLayout; // 返回
    private TextView driverText; // 司机
    private TextView timeText;  // 记录时间（精确到秒）

    private ImageButton startButton; // 播放控制器（开始、暂停）
    private TextView startTimeText; // 时间
    private AppCompatSeekBar progressBar; // 滑动条
    private TextView totalTimeText; // 总时间
    private ImageButton playButton;// 播放轨迹控制器
    private ImageButton fastButton;// 快速播放

    private TextView speedText; // 快速播放倍数
    private TextView text1x; // 1x 速
    private TextView text2x; // 2x 速
    private TextView text5x; // 5x 速
    private TextView text10x; // 10x 速
    private TextView text20x; // 20x 速

    /**
     * Timer period in milliseconds for one interpolated point: 1000 at 1x, then 500, 200, 100 and
     * 50 for 2x to 20x. interpolateSegment also reads it, but it runs only from initDefaultValues,
     * so a later speed change alters the tick rate and not the number of points.
     */
    private long playInterval = 1 * 1000L; // 1x, 2x, 5x, 10x, 20x;
    /**
     * True while no timer step is scheduled. The speed buttons pass !isPaused to togglePlay, so a
     * running replay restarts at the new rate and a paused one stays paused.
     */
    private boolean isPaused = true; // 当前是否点击了暂停

    private LinearLayout playLayout; // 播放轨迹
    private LinearLayout speedLayout; // 快速播放

    private BaiduMap baiduMap; // 百度地图相关控制
    private Marker playMarker; // 自定义的标志物
    private PolylineOptions polylineOptions; // 目前Polyline显示的
    private List<RoadTransportTrackBean.History> historyList; // 数据信息
    private List<LatLng> rawPoints; // 自己转换的点

    private List<LatLng> interpolatedPoints;    // 插值后的连续点;

    /**
     * Entry i is midList.size() right after segment i (record i to i + 1) was appended, so it is
     * that segment's exclusive end in interpolatedPoints. For segments of 5, 3 and 4 points it
     * holds [5, 8, 12]. It has one entry fewer than rawPoints.
     */
    private List<Integer> segmentEndIndexes = null; // 每个原始点在插值列表中的结束的index的集合
    /**
     * Set by uiHandler when the replay reaches the last point and cleared by each progress
     * message. While it is set, togglePlay clears the map, so a replay after the end starts on an
     * empty map.
     */
    private boolean needsClear = false; // 是否需要清空地图上所有到的东西

    /**
     * Kept in step with currentIndex by onCheckAll. It picks the record whose direction rotates
     * the marker and is the starting point for the skip button.
     */
    private int currentSegment = 0; // 当前点在原始列表中的seg的index.
    /**
     * Also counts the elapsed seconds shown in startTimeText and is the seek bar progress, since
     * the bar's max is the size of the interpolated list.
     */
    private int currentIndex = 0;// 当前点在插值列表中的index.

    /**
     * Replaced on every play or pause, and cancelled when the replay ends and in onDestroy.
     */
    private Timer playTimer; // 往目标点移动
    private TimerTask playTask; // 往目标点移动的任务

    private String mechanicalCode = ""; // 车号
    private String driverName = ""; // 司机
    private String transBeginTime = ""; // 时间

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy.
        baiduMapView.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_transport_track;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Unchecked cast of the serializable extra. When the extra is missing, historyList stays
        // null and no track or marker is drawn.
        historyList = (List<RoadTransportTrackBean.History>) getIntent().getSerializableExtra("RoadTrackList");

        mechanicalCode = getIntent().getStringExtra("mechanicalCode");
        driverName = getIntent().getStringExtra("driverName");
        transBeginTime = getIntent().getStringExtra("transBeginTime");

        // These lists must exist before initDefaultValues, which appends to segmentEndIndexes
        // while building the interpolated points.
        rawPoints = new ArrayList<>(); // 自己转换的点
        interpolatedPoints = new ArrayList<>();    // 插值后的连续点;
        segmentEndIndexes = new ArrayList<>(); // 每个原始点在插值列表中的结束的index的集合

        // rawPoints only feeds size checks in the skip button and onStopTrackingTouch; all drawing
        // uses interpolatedPoints.
        if (historyList != null) {
            for (RoadTransportTrackBean.History history : historyList) {
                rawPoints.add(new LatLng(history.getLatitude(), history.getLongitude()));
            }
        }
    }

    @Override
    public void initView() {
        baiduMapView = findViewById(R.id.mapView);

        /*********************** 状态栏的东西start **********************/
        speedText = findViewById(R.id.tv_speed); // 播放轨迹的倍数

        backLayout = findViewById(R.id.rl_back); // 返回
        driverText = findViewById(R.id.tv_driver); // 司机
        timeText = findViewById(R.id.tv_time);  // 记录时间（精确到秒）
        /*********************** 状态栏的东西end **********************/

        /*********************** 播放栏的东西start **********************/
        startButton = findViewById(R.id.btn_bmap_start); // 播放按钮
        startTimeText = findViewById(R.id.tv_start_time); // 时间
        progressBar = findViewById(R.id.progressBarHorizontal); // 滑动条
        totalTimeText = findViewById(R.id.tv_total_time); // 总时间
        playButton = findViewById(R.id.btn_bmap_play);// 播放轨迹

        playLayout = findViewById(R.id.lin_play); // 播放轨迹
        speedLayout = findViewById(R.id.lin_speed); // 快速播放

        text1x = findViewById(R.id.tv_1x); // 1x 速
        text2x = findViewById(R.id.tv_2x); // 2x 速
        text5x = findViewById(R.id.tv_5x); // 5x 速
        text10x = findViewById(R.id.tv_10x); // 10x 速
        text20x = findViewById(R.id.tv_20x); // 20x 速
        fastButton = findViewById(R.id.btn_fast);// 快速播放
        /*********************** 播放栏的东西end **********************/
    }

    @Override
    public void onRequestFinished(HttpUtils response) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // baiduMap must be set before buildInterpolatedPoints, which places the start marker
        // through showPosition.
        baiduMap = baiduMapView.getMap();

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(19f).build()));

        // 设置是否显示比例尺控件
        baiduMapView.showScaleControl(true);
        // 设置是否显示缩放控件
        baiduMapView.showZoomControls(false);

        driverText.setText(mechanicalCode + "/" + driverName); // 车号+司机
        timeText.setText(transBeginTime); // 起始时间

        // Replaces the empty list made in initData. The builder also sets the seek bar max and the
        // total time and fills segmentEndIndexes, so it needs the views from initView.
        interpolatedPoints = buildInterpolatedPoints(historyList);
    }

    /**
     * Adds a new marker at the point without removing the old one; drawSegment removes playMarker
     * first, and drawTrack clears the whole map first. The marker is rotated by the negated
     * direction of the record at currentSegment, so "90" gives -90 and an empty or unparsable
     * direction gives 0. The map is then centred on the point at zoom 20. Nothing is drawn when
     * there are no records.
     */
    private void showPosition(double lat, double lng) {
        if (historyList != null && historyList.size() > 0) {
            LatLng llMobile;
            BitmapDescriptor mLocationRec = null;

            llMobile = new LatLng(lat, lng);
            mLocationRec = BitmapDescriptorFactory.fromResource(R.mipmap.icon_path_play);

            MarkerOptions options;
            options = new MarkerOptions()
                    .position(llMobile)
                    .icon(mLocationRec)
                    .rotate(-parseFloatOrDefault(historyList.get(currentSegment).getDirection(), 0));
            //在地图上添加Marker，并显示
            playMarker = (Marker) baiduMap.addOverlay(options);

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(llMobile, 20.0F));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initEvent() {
        backLayout.setOnClickListener(view -> { // 返回点击事件
            onBackClick(view);
        });
        progressBar.setOnSeekBarChangeListener(this); // 播放轨迹时长
        startButton.setOnClickListener(this::onClick); // 播放暂停的事件
        playButton.setOnClickListener(this::onClick); // 播放轨迹
        fastButton.setOnClickListener(this::onClick); // 快速播放
        speedText.setOnClickListener(this::onClick); // 快速播放
        text1x.setOnClickListener(this::onClick); // 1x
        text2x.setOnClickListener(this::onClick); // 2x
        text5x.setOnClickListener(this::onClick); // 5x
        text10x.setOnClickListener(this::onClick); // 10x
        text20x.setOnClickListener(this::onClick); // 20x
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The speed label swaps the play bar for the speed bar. Each speed choice below swaps
        // back, highlights its own label and greys the others.
        if (id == R.id.tv_speed) {
            // 快速播放
            speedLayout.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_1x) {
            // 1000 ms per interpolated point, so a 60-point stretch takes 60 s; at 5x (200 ms) the
            // same stretch takes 12 s.
            playInterval = 1 * 1000L;

            speedLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            text1x.setTextColor(0xff179efd);
            text2x.setTextColor(0xff707070);
            text5x.setTextColor(0xff707070);
            text10x.setTextColor(0xff707070);
            text20x.setTextColor(0xff707070);

            // Restarts the timer at the new period when playing; when paused, it only re-applies
            // the paused state.
            togglePlay(!isPaused);

        } else if (id == R.id.tv_2x) { // 2x
            playInterval = 1 * 500L;

            speedLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            text1x.setTextColor(0xff707070);
            text2x.setTextColor(0xff179efd);
            text5x.setTextColor(0xff707070);
            text10x.setTextColor(0xff707070);
            text20x.setTextColor(0xff707070);

            togglePlay(!isPaused);
        } else if (id == R.id.tv_5x) { // 5x
            playInterval = 1 * 200L;

            speedLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            text1x.setTextColor(0xff707070);
            text2x.setTextColor(0xff707070);
            text5x.setTextColor(0xff179efd);
            text10x.setTextColor(0xff707070);
            text20x.setTextColor(0xff707070);

            togglePlay(!isPaused);
        } else if (id == R.id.tv_10x) { // 10x
            playInterval = 1 * 100L;

            speedLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            text1x.setTextColor(0xff707070);
            text2x.setTextColor(0xff707070);
            text5x.setTextColor(0xff707070);
            text10x.setTextColor(0xff179efd);
            text20x.setTextColor(0xff707070);

            togglePlay(!isPaused);
        } else if (id == R.id.tv_20x) {  // 20x
            playInterval = 1 * 50L;

            speedLayout.setVisibility(View.GONE);
            playLayout.setVisibility(View.VISIBLE);

            text1x.setTextColor(0xff707070);
            text2x.setTextColor(0xff707070);
            text5x.setTextColor(0xff707070);
            text10x.setTextColor(0xff707070);
            text20x.setTextColor(0xff179efd);

            togglePlay(!isPaused);

        } else if (id == R.id.btn_fast) { // 快速播放
            // Restarts from segment 0 when at the first segment or at or past the last raw point.
            // With segmentEndIndexes [5, 8, 12] and four raw points, a press from segment 0 jumps
            // the index to 8 and onCheckAll sets segment 1. The next press goes to 12 and segment
            // 2, and further presses stay at 12.
            if (currentSegment != 0
                    && currentSegment < rawPoints.size() - 1) {
            } else {
                currentSegment = 0;
            }
            if (currentSegment + 1 < segmentEndIndexes.size()) {
                currentIndex = segmentEndIndexes.get(currentSegment + 1);
            } else if (currentSegment + 1 == segmentEndIndexes.size()) {
                // On the last segment, jumps to its end. Without segments, stays put.
                currentIndex = segmentEndIndexes.get(currentSegment);
            }

            // subList's end is exclusive, so points up to index currentIndex - 1 are drawn.
            // drawTrack redraws that path from scratch, and the message updates the labels. A
            // running timer carries on from the new currentIndex.
            List<LatLng> pointsList = interpolatedPoints.subList(0, currentIndex);
            Message message2 = new Message();
            message2.what = 2;
            drawTrack(pointsList);
            uiHandler.sendMessage(message2);

        } else if (id == R.id.btn_bmap_start) {
            // Both play controls refuse to start without interpolated points; otherwise they flip
            // between playing and paused.
            if (interpolatedPoints == null || interpolatedPoints.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_enough_trajectory_information_was_collected));
                return;
            }
            togglePlay(isPaused);
        } else if (id == R.id.btn_bmap_play) {
            if (interpolatedPoints == null || interpolatedPoints.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_enough_trajectory_information_was_collected));
                return;
            }
            togglePlay(isPaused);
        }
    }

    private void togglePlay(boolean toPlay) {
        // needsClear is set only after a replay has reached its end, so this wipes the finished
        // track before a new run from index 0.
        if (needsClear && baiduMap != null) {
            baiduMap.clear();
        }

        if (toPlay) {
            isPaused = false;
            startButton.setImageResource(R.mipmap.btn_pause);
            playButton.setVisibility(View.GONE);
            // Cancelling the previous timer and task first keeps a single step loop alive, so a
            // speed change does not stack two timers.
            if (playTimer != null) {
                playTimer.cancel();
            }
            playTimer = new Timer();
            if (playTask != null) {
                playTask.cancel();
            }
            playTask = new TimerTask() {
                @Override
                public void run() {
                    // The step runs on the UI thread through uiHandler, not on the timer thread.
                    uiHandler.post(() -> {
                        Message message = new Message();
                        // Each step draws one short line from the current point to the next and
                        // advances. Once the last point is reached, the step reports the end
                        // instead.
                        if (currentIndex < interpolatedPoints.size() - 1) {
                            message.what = 2;
                            drawSegment(interpolatedPoints.get(currentIndex), interpolatedPoints.get(currentIndex + 1));
                            currentIndex++;
                        } else {
                            message.what = 1;
                        }
                        uiHandler.sendMessage(message);
                    });
                }
            };
            // The first step runs at once, then one runs every playInterval ms. The period is
            // fixed at scheduling, which is why a speed change goes through togglePlay again.
            playTimer.schedule(playTask, 0, playInterval);
        } else {
            // Pausing keeps currentIndex, so the next play resumes from the same point.
            isPaused = true;
            startButton.setImageResource(R.mipmap.btn_play);
            playButton.setImageResource(R.mipmap.icon_play_track);
            playButton.setVisibility(View.VISIBLE);
            if (playTimer != null) {
                playTimer.cancel();
            }
            playTimer = new Timer();
            if (playTask != null) {
                playTask.cancel();
            }
        }
    }

    // 1: 播放结束; 2: 刷新进度
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // What 1 is sent by the timer step at the last point; what 2 is sent after each step,
            // seek or skip.
            switch (msg.what) {
                case 1:
                    if (playTimer != null) {
                        playTimer.cancel();
                    }
                    if (playTask != null) {
                        playTask.cancel();
                    }
                    startButton.setImageResource(R.mipmap.btn_play);
                    playButton.setImageResource(R.mipmap.icon_play_track);
                    playButton.setVisibility(View.VISIBLE);

                    // Shows the full duration, since the bar's max is the number of interpolated
                    // points.
                    startTimeText.setText(formatTime(progressBar.getMax()));
                    isPaused = true;
                    needsClear = true;

                    // Resetting both indices makes the next play start over, and the map is
                    // cleared then because needsClear is true.
                    currentIndex = 0;// 当前点在插值列表中的index.
                    currentSegment = 0;// 当前点在原始列表中的seg的index
                    break;
                case 2:
                    needsClear = false;
                    String strTime = formatTime(currentIndex);
                    startTimeText.setText(strTime);
                    // When the value changes, setProgress also fires onProgressChanged, which
                    // reads the same value back into currentIndex and refreshes the labels.
                    progressBar.setProgress(currentIndex);

                    // 秒数
                    onError2();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback ends with the screen, so no step is drawn on the destroyed map.
        if (playTimer != null) {
            playTimer.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        baiduMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMapView.onPause();
    }

    private void onError2() {
        // Each interpolated point counts as one second after the start time. With currentIndex 90,
        // the label shows the start time plus 90,000 ms.
        long timeMillis = DateUtils.parseDateTime(transBeginTime).getTime() + (1000 * currentIndex);

        timeText.setText(DateUtils.formatDateTime(timeMillis));
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, so 3725 gives 01:02:05. Hours are
     * not wrapped at 24.
     */
    private String formatTime(long seconds) {
        // 给定的秒数
        long hours = seconds / 3600;        // 小时数
        long minutes = (seconds % 3600) / 60;   // 分钟数
        long remainingSeconds = seconds % 60; // 剩余秒数

        // 格式化为HH:mm:ss
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, remainingSeconds);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * @param seekBar  the SeekBar whose progress has changed 这个进度值应该处理秒
     * @param progress the current progress level. This will be in the range 0..max
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // fromUser is not checked, so this runs for drags and for setProgress alike. It only moves
        // currentIndex and the labels; the map is redrawn when the drag ends.
        if (interpolatedPoints == null || interpolatedPoints.size() <= 0) {
            return;
        }

        currentIndex = seekBar.getProgress();
        String strTime = formatTime(currentIndex);
        startTimeText.setText(strTime);

        onError2();
    }

    /**
     * @param seekBar the SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // 取一个新集合处理; 生成Polyline
        if (rawPoints == null || rawPoints.size() <= 0) {

            return;
        }

        // The dragged position becomes the replay position. Points before it are drawn as one
        // polyline, and message 2 updates the labels.
        currentIndex = seekBar.getProgress();

        List<LatLng> pointsList = interpolatedPoints.subList(0, currentIndex);
        Message message2 = new Message();
        message2.what = 2;
        drawTrack(pointsList);
        uiHandler.sendMessage(message2);
    }

    /**
     * Adds a separate two-point polyline for this step and leaves the earlier ones on the map, so
     * the travelled path builds up. It then moves the marker to toPoint and centres there.
     * onCheckAll runs before the caller increments currentIndex, so the segment comes from the
     * step's start index.
     */
    private void drawSegment(LatLng fromPoint, LatLng toPoint) {
        List<LatLng> pointsList = new ArrayList<>();
        pointsList.add(fromPoint);
        pointsList.add(toPoint);

        //创建OverlayOptions属性
        polylineOptions = new PolylineOptions()
                .width(10)
                .color(0xAA64F849)
                .points(pointsList);

        //在地图上显示折线
        baiduMap.addOverlay(polylineOptions);

        if (playMarker != null) {
            playMarker.remove();
        }

        showPosition(toPoint.latitude, toPoint.longitude);

        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                pointsList.get(pointsList.size() - 1), 20.0F));

        onCheckAll();
    }

    /**
     * Returns defaultValue for null or empty text and for text Float.parseFloat rejects: "12.5"
     * gives 12.5, "abc" gives the default.
     */
    public static float parseFloatOrDefault(String valueStr, float defaultValue) {
        if (TextUtils.isEmpty(valueStr)) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(valueStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Lists of fewer than two points draw nothing. Up to 10000 points, the map is cleared and the
     * whole list is drawn as one polyline, with the marker and view on its last point. Longer
     * lists are thinned first.
     */
    private void drawTrack(List<LatLng> list) {
        if (list == null || list.size() < 2) {
            return;
        }

        if (list.size() <= 10000) {
            // 可以画了;
            if (baiduMap != null) {
                baiduMap.clear();
            }

            polylineOptions = new PolylineOptions()
                    .width(10)
                    .color(0xAA64F849)
                    .points(list);

            if (baiduMap == null && baiduMapView != null) {
                baiduMap = baiduMapView.getMap();
            }
            //在地图上显示折线
            baiduMap.addOverlay(polylineOptions);

            showPosition(list.get(list.size() - 1).latitude, list.get(list.size() - 1).longitude);

            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    list.get(list.size() - 1), 20.0F));

            onCheckAll();
        } else {
            drawThinnedTrack(list);
        }
    }

    /**
     * The parameter shadows the field of the same name and is the list passed in. Every
     * interval-th point is kept, starting at index 0, so the last point survives only when size -
     * 1 is a multiple of the interval. For 25000 points, interval 2 keeps 12500, still over 10000,
     * so drawTrack thins again with interval 2, down to 6250.
     */
    private void drawThinnedTrack(List<LatLng> interpolatedPoints) {
        List<LatLng> pointsList = new ArrayList<>();

        // 根据插值的结果画出轨迹
        // 10000个点以上的大轨迹;
        int interval = interpolatedPoints.size() / 10000;

        // A size from 10001 to 19999 gives interval 1. Without this bump every point would be
        // kept, and drawTrack would recurse on the same size without end.
        if (interval == 1) {
            interval++;
        }

        // 根据步长抽出稀疏的点
        for (int i = 0; i < interpolatedPoints.size(); i += interval) {
            pointsList.add(interpolatedPoints.get(i));
        }

        drawTrack(pointsList);
    }

    // 根据当前插值index更新所在的原始段index
    private void onCheckAll() {
        // Treats segmentEndIndexes as exclusive ends, and the last matching entry wins. With [5,
        // 8, 12], index 5 gives 0, 6 gives 1, 8 gives 1 and 12 gives 2. Indexes below the first
        // end match nothing and leave currentSegment unchanged.
        for (int i = 0; i < segmentEndIndexes.size(); i++) {
            if (segmentEndIndexes.get(i) == currentIndex) {
                currentSegment = i;
            } else if (i >= 1
                    && segmentEndIndexes.get(i) > currentIndex
                    && segmentEndIndexes.get(i - 1) < currentIndex) {
                currentSegment = i;
            }
        }
    }

    /**
     * Concatenates interpolateSegment for each consecutive pair of records and records each
     * segment's end. n records give n - 1 segments, and fewer than two give none. A segment with
     * any steps starts at its origin record, so the shared record appears twice in a row where
     * segments meet. The list size becomes the seek bar max and the total time, and the start
     * marker goes on the first point.
     */
    private List<LatLng> buildInterpolatedPoints(List<RoadTransportTrackBean.History> history) {
        List<LatLng> midList = new ArrayList<>();
        int i = 0;
        if (history != null) {
            while (i < history.size()) {
                if (i + 1 < history.size()) {
                    midList.addAll(interpolateSegment(
                            history.get(i), history.get(i + 1)));

                    segmentEndIndexes.add(midList.size());
                }

                i++;
            }
        }

        progressBar.setMax(midList.size());
        totalTimeText.setText(formatTime(midList.size()));

        if (midList.size() > 0) {
            showPosition(midList.get(0).latitude, midList.get(0).longitude);
        }

        return midList;
    }

    /**
     * Takes timeInterval steps from start towards end. Step i moves i times |delta| / distance
     * along each axis, then the end point itself is appended. Example: 10 loc_time units apart, a
     * latitude difference of 0.001 and a distance of 10 give latSeg 0.0001. The points are +0,
     * +0.0001 up to +0.0009, then the end. A difference of zero or less yields only the end point.
     */
    private List<LatLng> interpolateSegment(RoadTransportTrackBean.History start, RoadTransportTrackBean.History end) {
        Double originLatitude = start.getLatitude();
        Double originLongitude = start.getLongitude();

        Double destLatitude = end.getLatitude();
        Double destLongitude = end.getLongitude();

        Double distance = ToolUtils.getBaiduDistance(new LatLng(originLatitude, originLongitude),
                new LatLng(destLatitude, destLongitude));

        Double latSeg = (Math.abs(originLatitude - destLatitude) / distance);
        Double lngSeg = (Math.abs(originLongitude - destLongitude) / distance);

        List<LatLng> segmentPoints = new ArrayList<>();
        // Integer arithmetic truncates: 7 units at 200 ms give 1400 / 1000 = 1 step. At the
        // default 1000 ms, the count equals the loc_time difference.
        long timeInterval = (end.getLoc_time() - start.getLoc_time()) * playInterval / 1000;
        for (int i = 0; i < timeInterval; i++) {
            Double newLatitude;
            Double newLongitude;

            // latSeg and lngSeg are absolute values, so the coordinates are compared to decide
            // whether to add or subtract the step. An axis with no change keeps the origin value.
            if (originLatitude < destLatitude) {
                newLatitude = originLatitude + (latSeg * i);
            } else if (originLatitude > destLatitude) {
                newLatitude = originLatitude - (latSeg * i);
            } else {
                newLatitude = originLatitude;
            }
            if (originLongitude < destLongitude) {
                newLongitude = originLongitude + (lngSeg * i);
            } else if (originLongitude > destLongitude) {
                newLongitude = originLongitude - (lngSeg * i);
            } else {
                newLongitude = originLongitude;
            }

            segmentPoints.add(new LatLng(newLatitude, newLongitude));
        }

        // Closes the segment exactly on the destination record, whatever the number of steps.
        segmentPoints.add(new LatLng(end.getLatitude(), end.getLongitude()));

        return segmentPoints;
    }
}
