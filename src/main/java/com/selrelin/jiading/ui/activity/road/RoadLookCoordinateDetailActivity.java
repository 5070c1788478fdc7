/*
 * Shows one road line's header (name, start, end, total distance) and a vertical list of its route
 * points. When the launching intent carries a non-empty point list, the header comes from the
 * intent extras and the points are rendered as given. Otherwise the screen requests the line
 * detail and fills the header from it, with start and end converted by
 * CoordinateTransform2.toBd09. Only after that does it request the point list, converting each
 * point the same way before rendering. Both responses arrive through onDataSuccess and are told
 * apart by the request action.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.LineMangeInfoBean;
import com.selrelin.jiading.model.road.RoadLinePointsBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RoadLookCoordinateDetailActivity extends BaseActivity {

    private TitleBarView titleBar;
    private LinearLayout lineContainer;
    private TextView currentLineText, startPosText, endPosText, totalDistanceText;
    private String lineTotalDistance, lineName;
    private int roadTunnerLine;

    /**
     * Route points in display order. When they come from the intent, the first and last entries
     * also give the start and end text; the point-list response replaces the whole list.
     */
    private List<RoadLinePointsBean> pointList;
    /**
     * Line id sent as lineId in both the detail request and the point-list request.
     */
    private String lineManageId;
    private LineMangeInfoBean lineInfo;
    public GeoCoder geoCoder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_lookcoordinate_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        geoCoder = GeoCoder.newInstance();
        pointList = new ArrayList<>();
        lineManageId = getIntent().getStringExtra("LineManageId");
        // Replaces the empty list created above. It is null if the extra is absent, and
        // initDefaultValues treats null like an empty list and falls back to the network.
        pointList = (List<RoadLinePointsBean>) getIntent().getSerializableExtra("LineListCoordinate");
        lineTotalDistance = getIntent().getStringExtra("RoadLineToalDistance");
        lineName = getIntent().getStringExtra("RoadLineName");
        roadTunnerLine = getIntent().getIntExtra("RoadTunnerLine", 0);
    }

    @Override
    public void initView() {
        lineContainer = findViewById(R.id.linearlayout);
        titleBar = findViewById(R.id.title_view);
        currentLineText = findViewById(R.id.tv_current_line);
        startPosText = findViewById(R.id.tv_start_pos);
        endPosText = findViewById(R.id.tv_end_pos);
        totalDistanceText = findViewById(R.id.tv_total_distance);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

    }

    @Override
    protected void initDefaultValues() {
        // Reads fields set in initData and views found in initView, so both must have run first.
        // The size check also keeps get(0) and get(size - 1) below from failing on an empty list.
        if (pointList == null || pointList.size() <= 0) {
            requestRoadLineDetail(lineManageId);
        } else {
            renderPoints(pointList);
            currentLineText.setText("当前线路：" + lineName);
            startPosText.setText("起点：" + pointList.get(0).getLat() + "," + pointList.get(0).getLng());
            endPosText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus) + pointList.get(pointList.size() - 1).getLat() + "," + pointList.get(pointList.size() - 1).getLng());
            // The distance string from the intent is shown as is, with only the km suffix added.
            totalDistanceText.setText("总距：" + lineTotalDistance + "km");
        }
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }

    @Override
    public void onNetworkChanged(int network, boolean isConnected) {
        super.onNetworkChanged(network, isConnected);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Second request of the chain; it is sent only after the line detail has been decoded.
     */
    private void findIndex(String lineCode) {
        params = new HashMap<>(10);
        params.put("lineId", lineCode);
        sendRequest(URLManager.GetPointList, params);
    }

    private void requestRoadLineDetail(String id) {
        params = new HashMap<>(10);
        // Prefixing with an empty string turns a null id into the text "null" instead of a null
        // value.
        params.put("lineId", "" + id);
        sendRequest(URLManager.GetRoadLineDetail, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Point-list response: null means the data could not be decoded, and an empty list returns
        // early, leaving the previous rows in place.
        if (httpUtils.getAction() == URLManager.GetPointList.action) {
            pointList = JsonFormat.decodeArrayData(result.getData(), RoadLinePointsBean.class);
            if (pointList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            } else {
                if (pointList.size() == 0) {
                    return;
                }
                if (pointList.size() > 0) {
                    for (int i = 0; i < pointList.size(); i++) {
                        // Each point is converted to BD-09 and rounded to six decimals, e.g. a
                        // converted latitude of 31.3745123 becomes "31.374512" and is stored back
                        // as 31.374512. Locale.US keeps the dot separator that Double.valueOf
                        // needs to parse the string.
                        LatLng latLng92 = CoordinateTransform2.toBd09(new LatLng(pointList.get(i).getLat(), pointList.get(i).getLng()));
                        String latStr = String.format(Locale.US, "%.6f", latLng92.latitude);
                        String lngStr = String.format(Locale.US, "%.6f", latLng92.longitude);
                        pointList.get(i).setLat(Double.valueOf(latStr));
                        pointList.get(i).setLng(Double.valueOf(lngStr));
                    }

                    renderPoints(pointList);
                }
            }


        } else if (httpUtils.getAction() == URLManager.GetRoadLineDetail.action) {
            // Line-detail response: it fills the header, then starts the point-list request.
            lineInfo = JsonFormat.decodeData(result.getData(), LineMangeInfoBean.class);
            if (lineInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            currentLineText.setText("当前线路：" + lineInfo.getLineName());


            LatLng llSource = new LatLng(lineInfo.getStartLat(), lineInfo.getStartLng());
            LatLng lalStart = CoordinateTransform2.toBd09(llSource);
            // Start and end are only displayed, never parsed back, so the six-decimal text uses
            // the default locale here.
            String startLat = String.format("%.6f", lalStart.latitude);
            String startLng = String.format("%.6f", lalStart.longitude);


            LatLng llSourceEnd = new LatLng(lineInfo.getEndLat(), lineInfo.getEndLng());
            LatLng lalEnd = CoordinateTransform2.toBd09(llSourceEnd);
            String endLat = String.format("%.6f", lalEnd.latitude);
            String endLng = String.format("%.6f", lalEnd.longitude);


            startPosText.setText("起点：" + startLat + "," + startLng);
            endPosText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_terminus) + endLat + "," + endLng);
            // Distance is divided by 1000.0 before formatting, e.g. 2350 gives 2.35 km. The
            // floating divisor keeps the fraction even if the distance is an integer.
            totalDistanceText.setText("总距：" + NumberUtils.formatDecimal(lineInfo.getDistance() / 1000.0) + "km");
            // Uses the id from the intent, not one taken from lineInfo.
            findIndex(lineManageId);

        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Rebuilds the whole list. Existing rows are removed first so a second call does not append
     * duplicates, and each point inflates one row with no parent.
     */
    private void renderPoints(List<RoadLinePointsBean> points) {
        lineContainer.removeAllViews();

        for (int i = 0; i < points.size(); i++) {
            View item = LayoutInflater.from(this)
                    .inflate(R.layout.item_road_coordinate_detail, null);

            View lineTop = item.findViewById(R.id.iv_line_top);
            AppCompatTextView tvAddressPos = item.findViewById(R.id.tv_address_pos);
            AppCompatTextView tvDistance = item.findViewById(R.id.tv_distance);
            AutoLinefeedTextView tvLocationName = item.findViewById(R.id.tv_location_name);
            AppCompatTextView tvLatLng = item.findViewById(R.id.tv_lat_lng);
            AppCompatTextView tvMainPos = item.findViewById(R.id.tv_main_pos);
            AppCompatTextView tvLineType = item.findViewById(R.id.tv_line_type);


            RoadLinePointsBean lr = points.get(i);
            // First and last points show the line name alone; middle ones append their index, so
            // four points read name, name1, name2, name.
            if (i == 0) {
                tvAddressPos.setText(lr.getLineName());
            } else if (i == points.size() - 1) {
                tvAddressPos.setText(lr.getLineName());
            } else {
                tvAddressPos.setText(lr.getLineName() + i);
            }

            tvLocationName.setText("位置名称：" + lr.getAddress());
            tvLatLng.setText("经纬度：" + lr.getLat() + "," + lr.getLng());

            if (!TextUtils.isEmpty(lr.getIntersectStump())) {
                tvMainPos.setText("主线交点桩号：" + lr.getIntersectStump());
            } else {
                tvMainPos.setText("主线交点桩号：-");
            }


            // A zero distance leaves the row's distance text as inflated.
            if (lr.getDistance() != 0) {
                tvDistance.setText(lr.getDistance() + "m");
            }

            // Categories "1" to "8" map to string resources; any other value, or an empty one,
            // leaves the type text as inflated.
            if (!TextUtils.isEmpty(lr.getCategory())) {
                if ("1".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_excavation_area));
                } else if ("2".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_fill_area));
                } else if ("3".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.soil_field));
                } else if ("4".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.water_stable_factory));
                } else if ("5".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixing_plant));
                } else if ("6".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.liqingchang));
                } else if ("7".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.waypoint));
                } else if ("8".equals(lr.getCategory())) {
                    tvLineType.setText("线路点类型：" + ToolUtils.getStringRes(getBaseContext(), R.string.other));
                }
            }

            // The first row has no connector line above it.
            if (i == 0) lineTop.setVisibility(View.GONE);
            lineContainer.addView(item);
        }
    }

}
