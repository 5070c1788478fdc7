/*
 * Shows the server's list of patrol lines in a pull-to-refresh list, with an empty placeholder
 * whose tap opens the add-line screen. onResume clears the list and calls onError2, which sends
 * the list request. onDataSuccess branches on the request's action. A list reply is decoded, its
 * start and end points are converted from WGS84 to BD09, and it refills roadLines, the list the
 * adapter was given. A delete reply shows the server message and requests the list again. The
 * adapter callbacks open RoadNewAddLineInfoActivity in view mode (1) or edit mode (2), or call
 * findIndex to delete. initData must run before initEvent and initDefaultValues, because both use
 * the adapter it creates.
 */
package com.selrelin.jiading.ui.activity.road.roadlinenetmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadNewLineManageListBean;
import com.selrelin.jiading.ui.adapter.road.LineManageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路网巡查-新建巡查路线-路线管理界面
 */
public class RoadNewLineManageActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private RecyclerView recyclerView;
    private LineManageAdapter adapter;
    /**
     * The code only clears and refills this list in place and then calls notifyDataSetChanged, so
     * the instance handed to the adapter in initData stays the one it shows.
     */
    private List<RoadNewLineManageListBean> roadLines;
    /**
     * Shown instead of refreshLayout when the server returns zero lines; tapping it goes to the
     * add-line screen, as the top bar's right button does.
     */
    private ConstraintLayout emptyLayout;
    private XswipeRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_road_new_line_manage;
    }


    @Override
    public void initData(Bundle bundle) {
        roadLines = new ArrayList<>();
        adapter = new LineManageAdapter(this, roadLines);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.common_top_bar);
        emptyLayout = findViewById(R.id.cons);

        // The empty placeholder is the only view routed through this activity's onClick.
        emptyLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cons) {
            ToolUtils.openActivity(this, RoadNewAddLineInfoActivity.class);
        }
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                ToolUtils.openActivity(RoadNewLineManageActivity.this, RoadNewAddLineInfoActivity.class);
            }
        });

        adapter.setOnItemClickListener(new LineManageAdapter.OnLineManageListener() {
            @Override
            public void onDelete(RoadNewLineManageListBean line, int i) {
                // The row's id is read from roadLines at index i and sent straight to the delete
                // request, with no confirmation step; the list reloads only once the server
                // replies.
                findIndex(roadLines.get(i).getId());
            }

            @Override
            public void onEdit(int position) {
                // This throttle is keyed on recyclerView, so rapid taps on edit and on view share
                // one check.
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_operate_frequently));
                    return;
                }
                // Guards against an edit callback arriving while the list has just been cleared by
                // onResume or by a reload.
                if (roadLines.size() == 0) {
                    return;
                }
                RoadNewLineManageListBean manageBean = roadLines.get(position);
                Intent intent = new Intent(RoadNewLineManageActivity.this, RoadNewAddLineInfoActivity.class);
                // The two row actions differ in this mode flag (2 here, 1 for view) and in whether
                // the whole bean is passed besides its id.
                intent.putExtra("LineListInfo", manageBean);
                intent.putExtra("LineManageId", manageBean.getId());
                intent.putExtra("RoadListLookDetail", 2);
                startActivity(intent);
            }

            @Override
            public void onClick(int position) {
                //防止重复点击
                if (AppConfig.isRapidClick(recyclerView)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                    return;
                }
                // Only the view path checks for a network connection; edit opens the next screen
                // without checking.
                if (!AppConfig.isNetworkAvailable()) {
                    ToastHelper.showToastInActivity(RoadNewLineManageActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.current_net_disabled));
                    return;
                }
                RoadNewLineManageListBean manageBean = roadLines.get(position);

                Intent intent = new Intent(RoadNewLineManageActivity.this, RoadNewAddLineInfoActivity.class);
                intent.putExtra("RoadListLookDetail", 1);
                intent.putExtra("LineManageId", manageBean.getId());
                startActivity(intent);
            }
        });

        // Pull-to-refresh reloads the whole list through onCheckAll.
        refreshLayout.setOnRefreshListener(this::onCheckAll);

    }

    private void onCheckAll() {
        // The swipe spinner is stopped at once; the loading dialog shown by onError2 covers the
        // request instead.
        refreshLayout.setRefreshing(false);
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 3 dp divider between rows in the app background color.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(3.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sr) {
        super.onDataSuccess(http, sr);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.NewLineMangegetListDetail.action) {
            // This first clear means a reply that fails to decode leaves an empty list on screen.
            roadLines.clear();
            List<RoadNewLineManageListBean> decodeArrayData = JsonFormat.decodeArrayData(sr.getData(), RoadNewLineManageListBean.class);
            if (decodeArrayData == null) {
                adapter.notifyDataSetChanged();
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            roadLines.clear();
            // An empty array hides the list and shows the placeholder; any rows swap them back.
            if (decodeArrayData.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                for (RoadNewLineManageListBean decode : decodeArrayData) {
                    // wgs84ToBd09 returns {lat, lng}; the bean fields are overwritten, so the rows
                    // hold BD09 coordinates from here on.
                    double latLng_w[] = CoordinateTransform2.wgs84ToBd09(decode.startLat, decode.startLng);
                    decode.startLat = latLng_w[0];
                    decode.startLng = latLng_w[1];
                    double latLng_wend[] = CoordinateTransform2.wgs84ToBd09(decode.endLat, decode.endLng);
                    decode.endLat = latLng_wend[0];
                    decode.endLng = latLng_wend[1];
                }
                roadLines.addAll(decodeArrayData);
            }
            adapter.notifyDataSetChanged();
        } else if (http.getAction() == URLManager.NewLineMangegetDeleteLine.action) {
            // After a delete, the message is shown and the list is requested again rather than
            // removing the row locally.
            ToastHelper.showToast(sr.getMsg());
            //删除成功刷新页面
            onError2();
        }

    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sr) {
        super.onDataFailure(http, sr);
        dismissLoading();
        ToastHelper.showToast(sr.getMsg());
    }

    @Override
    public void handleNetworkChange(final int availableNetworkType, final boolean available) {
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到页面时刷新路线列表
        if (roadLines != null) {
            roadLines.clear();
            adapter.notifyDataSetChanged();
        }
        // Runs on every return to the screen, so lines saved in the add or edit screen show up.
        onError2();
    }

    private void onError2() {
        showDefaultLoading();
        // params is replaced with a fresh map for each request; the list request sends no
        // parameters.
        params = new HashMap<>(10);
        sendRequest(URLManager.NewLineMangegetListDetail, params);
    }

    private void findIndex(String id) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The delete request carries only the line id under "lineId".
        params.put("lineId", id);
        sendRequest(URLManager.NewLineMangegetDeleteLine, params);
    }

}
