/*
 * Lists reference points near a start position so the user can pick one for RoadNetPointPopup.
 * Results come from getCitePointList, filtered by a keyword typed into the search box and by a
 * point-type code chosen in RoadPointFilterPopup, which calls back into findIndex. Every response
 * replaces the list. Each point's coordinates are converted with CoordinateTransform2, its
 * distance from the start is computed and rounded, and the points are sorted before display.
 * Tapping a row hands a copy of the point to the popup singleton and closes the screen.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadNetCitePointListBean;
import com.selrelin.jiading.model.road.RoadPointBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.RoadNetPointPopup;
import com.selrelin.jiading.widget.popup.RoadPointFilterPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 已知点界面
 */

public class RoadNetKnownPointActivity extends BaseActivity implements RoadPointFilterPopup.OnFilterListener {
    private CommonTopBar topBar;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Set in initData to the most recently created instance, and cleared when that instance is destroyed.
     */
    public static RoadNetKnownPointActivity instance;
    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<RoadNetCitePointListBean> citePoints;//点数据
    /**
     * Filter options shown in RoadPointFilterPopup, filled once in initDefaultValues.
     */
    private List<RoadPointBean> pointTypes;
    private DrawableEditText keywordEdit;
    /**
     * Origin for the distance shown on each row; replaced by the user's GPS fix when no start
     * latitude is passed.
     */
    private double startLat, startLng;//经纬度
    private AppCompatTextView  selectButton;
    private DecoratedRecyclerAdapter<RoadNetCitePointListBean> adapter = null;
    /**
     * Current search text, kept so that a type change reruns the same search.
     */
    private String keyword = "";
    /**
     * Type code sent with every request; starts at "1" and is replaced by findIndex.
     */
    private String pointType = "1";
    private RoadPointFilterPopup filterPopup;

    // 请求数据
    private void loadCitePoints(double lat, double lng, String keyWord) {
        // Loading is dismissed in onRequestFinished, and the response is matched in onDataSuccess
        // by action.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("keyWord", keyWord);
        params.put("type", pointType);
        sendRequest(URLManager.getCitePointList, params);
    }

    @Override
    public void initData(Bundle bundle) {
        startLat = getIntent().getDoubleExtra("startLat", 0);
        startLng = getIntent().getDoubleExtra("startLng", 0);
        // A zero latitude, which is also the result of a missing extra, replaces both coordinates
        // with the GPS fix, even if a longitude was passed.
        if (ToolUtils.isDoubleEqual(startLat, 0)) {
            startLat = UserInfo.getInstance().getGpsData().lat;
            startLng = UserInfo.getInstance().getGpsData().lng;
        }
        instance = this;
        pointTypes = new ArrayList<>();
        citePoints = new ArrayList<>();
        // The adapter wraps citePoints directly, so clear and addAll on that list change what it
        // shows once it is notified.
        adapter = new DecoratedRecyclerAdapter<RoadNetCitePointListBean>(RoadNetKnownPointActivity.this, R.layout.item_road_new_know_point_adapter, citePoints) {
            @Override
            public void bindItem(CommonViewHolder holder, RoadNetCitePointListBean d) {
                // 按点类型显示标签
                if (d.getPointType() == 1) {
                    // Types 1 and 2 get their own tag; any other value, including 0, gets the
                    // affiliated-facilities tag.
                    holder.setText2(R.id.tv_point_biao, ToolUtils.getStringRes(
                            getBaseContext(), R.string.link_point));
                } else if (d.getPointType() == 2) {
                    holder.setText2(R.id.tv_point_biao, ToolUtils.getStringRes(
                            getBaseContext(), R.string.sectional_works));
                } else {
                    holder.setText2(R.id.tv_point_biao, ToolUtils.getStringRes(
                            getBaseContext(), R.string.affiliated_facilities));
                }

                LatLng latLng = new LatLng(d.getLat(), d.getLng());
                // Coordinates are formatted to six decimals with US symbols so the same strings
                // parse back in selectPoint whatever the device locale.
                String lat = String.format(Locale.US, "%.6f", latLng.latitude);
                String lng = String.format(Locale.US, "%.6f", latLng.longitude);
                holder.setText2(R.id.tv_point_name, d.getPointName() + "\n经纬度(" + lat + ","+lng+")");
                holder.setText2(R.id.tv_distance,
                        ToolUtils.getStringRes(getBaseContext(), R.string.distance) +
                                d.getDistance() + ToolUtils.getStringRes(
                                getBaseContext(), R.string.meter));
                // The listener captures the formatted strings, not the raw doubles.
                holder.itemView.setOnClickListener(view -> selectPoint(lat, lng, d, view));
            }

            private void selectPoint(String lat, String lng, RoadNetCitePointListBean d, View view) {
                // A new bean is handed on with coordinates parsed back from the six-decimal text,
                // e.g. 31.23456789 is shown as 31.234568 and passed as 31.234568; a failed parse
                // would give 0.
                RoadNetCitePointListBean selectPoint = new RoadNetCitePointListBean();
                selectPoint.setLat(ToolUtils.parseDoubleOrDefault(lat, 0));
                selectPoint.setLng(ToolUtils.parseDoubleOrDefault(lng, 0));
                selectPoint.setDistance(d.getDistance());
                selectPoint.setPointName(d.getPointName());
                selectPoint.setRefCode(d.getRefCode());
                selectPoint.setPointType(d.getPointType());
                selectPoint.setRefPoint(true);
                selectPoint.setAddress(d.getAddress());
                RoadNetPointPopup.getInstance().fillCitePoint(selectPoint);
                // The screen closes right after filling the popup, so only one point is picked per
                // visit.
                finish();
            }
        };
    }

    @Override
    public void initView() {
        selectButton = findViewById(R.id.item_select);
        emptyLayout = findViewById(R.id.ll_data);
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.recyclerView);
        keywordEdit = findViewById(R.id.et_key);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        // The right-hand drawable clears the search and reloads with the current type.
        keywordEdit.setOnDrawableRightListener(() ->
                onCheckAll());
        keywordEdit.setOnEditorActionListener((view, actionId, event) ->
                onEditorAction(view, actionId, event));
        selectButton.setOnClickListener(view -> showFilterPopup(view));
    }

    private void onCheckAll() {
        keywordEdit.setText("");
        keyword = "";
        loadCitePoints(startLat, startLng, keyword);
    }

    /**
     * Only the search IME action starts a request and consumes the event; other actions return
     * false so default handling continues.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 获取EditText的文本
            keyword = keywordEdit.getText().toString().trim();
            loadCitePoints(startLat, startLng, keyword);
            return true;
        }
        return false;
    }

    private void showFilterPopup(View view) {
        // A new popup is built on each tap and given the same pointTypes list and the select
        // button.
        filterPopup = new RoadPointFilterPopup(this, pointTypes, this.selectButton);
        filterPopup.setOnFilterListener(this);
        filterPopup.show();
    }
    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    protected void initDefaultValues() {
        // Filter ids "0" to "3" line up with the type codes the rows are tagged by, and "0"
        // carries the all label.
        RoadPointBean  all= new RoadPointBean();
        all.setId("0");
        all.setName(ToolUtils.getStringRes(
                getBaseContext(), R.string.all));
        pointTypes.add(all);
        RoadPointBean  RainPond= new RoadPointBean();
        RainPond.setId("1");
        RainPond.setName(ToolUtils.getStringRes(
                getBaseContext(), R.string.link_point));
        pointTypes.add(RainPond);
        RoadPointBean  ChannelType= new RoadPointBean();
        ChannelType.setId("2");
        ChannelType.setName(ToolUtils.getStringRes(
                getBaseContext(), R.string.sectional_works));
        pointTypes.add(ChannelType);
        RoadPointBean  GutterType= new RoadPointBean();
        GutterType.setId("3");
        GutterType.setName(ToolUtils.getStringRes(
                getBaseContext(), R.string.affiliated_facilities));
        pointTypes.add(GutterType);
        // The adapter is attached before the first request so the first response has a view to
        // fill.
        adapter.setupRecyclerView(recyclerView, 2, ToolUtils.getColorSafe(R.color.bgColor));
        loadCitePoints(startLat, startLng, keyword);
    }

    @Override
    public void onDataSuccess(HttpUtils util, SimpleResult result) {
        // 加载引用点列表
        if (util.getAction() == URLManager.getCitePointList.action) {
            // Old results are removed before decoding, so a failed decode leaves an empty list
            // rather than stale rows.
            citePoints.clear();
            adapter.notifyDataSetChanged();
            List<RoadNetCitePointListBean> data = JsonFormat.decodeArrayData(result.getData(), RoadNetCitePointListBean.class);
            if (data != null) {
                if (data.size() > 0) {
                    // compute distance
                    for (RoadNetCitePointListBean d : data) {
                        // The converted pair is used both for the distance and as the stored
                        // coordinates, so rows and the selected point carry the converted values.
                        double[] doubles = CoordinateTransform2.wgs84ToBd09(d.getLat(), d.getLng());
                        double distance = ToolUtils.getGeoDistance(new LatLng(startLat, startLng), new LatLng(doubles[0], doubles[1]));
                        // The distance is rounded to two decimals through US-formatted text, e.g.
                        // 1234.5678 becomes "1234.57" and then 1234.57.
                        d.setDistance(ToolUtils.parseDoubleOrDefault(new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US))
                                .format(distance),0));
                        d.setLat(doubles[0]);
                        d.setLng(doubles[1]);
                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    citePoints.addAll(data);
                    // Order comes from the bean's natural ordering, applied after the whole batch
                    // has been added.
                    Collections.sort(citePoints);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty array hides the list and shows the empty layout; a null decode only
                    // shows a toast and leaves visibility as it was.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ToastHelper.showToast(util.getErrorMessage());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult result) {
        // Only a toast is shown here; the loading indicator is cleared in onRequestFinished.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_net_know_points;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older instance that is destroyed after a newer one was
        // created from clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void findIndex(String id) {
        // The id is stored even when empty, but only a non-empty id starts a reload; an empty one
        // is then sent with the next search.
        this.pointType = id;
        if (!TextUtils.isEmpty(this.pointType)) {
            loadCitePoints(startLat, startLng, keyword);
        }
    }

    @Override
    public void onError2() {
    }
}
