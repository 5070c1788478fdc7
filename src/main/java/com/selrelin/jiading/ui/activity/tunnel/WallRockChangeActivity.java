/*
 * Shows wall rock change records with keyword search, a filter popup and pull to refresh, plus
 * view, edit and cancel actions on each row. The popup supplies a department id and a date range,
 * which are stored in deptId, startDate and endDate; together with the keyword these feed every
 * list request. On start the screen asks for the mixing station list, which fills the popup, and
 * for the record list. onDataSuccess tells the replies apart by the request's action. A successful
 * cancel reloads the list, and so does a new intent delivered to the running activity. Both wall
 * rock requests and the row actions write their arguments into the inherited params field before
 * sending.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.model.tunnel.WallRockChangeListBean;
import com.selrelin.jiading.ui.adapter.tunnel.WallRockChangeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.FrontCourtCheckFilterPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallRockChangeActivity extends BaseActivity implements View.OnClickListener, WallRockChangeAdapter.WallRockActionListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, FrontCourtCheckFilterPopup.FrontCourtFilterListener {


    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private DrawableEditText keyEditText;
    private AppCompatTextView filterView;


    private WallRockChangeAdapter adapter;
    private List<WallRockChangeListBean> wallRockList;
    private FrontCourtCheckFilterPopup filterPopup;
    private List<BackCheckMixingPlant> mixingPlantList;

    /**
     * Dates are sent as empty strings until the popup's confirm supplies them.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * -1 means no department is chosen, so requestWallRockList leaves the deptId key out.
     */
    private int deptId = -1;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestWallRockList();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wall_rock_change;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        wallRockList = new ArrayList<>();
        mixingPlantList = new ArrayList<>();
        // The adapter is created here around wallRockList because initEvent registers the row
        // listener on it.
        adapter = new WallRockChangeAdapter(this, wallRockList);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
        keyEditText = findViewById(R.id.et_key);
        filterView = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        filterView.setOnClickListener(this);

        keyEditText.setOnDrawableRightListener(() -> {
            keyEditText.setText("");
            requestWallRockList();
        });

        keyEditText.setOnEditorActionListener(this::onEditorAction);
    }


    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // 回车后的操作
                requestWallRockList();
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }


    @Override
    protected void initDefaultValues() {
        // Shows the top bar's right icon, which opens the add screen through
        // onTopRightButtonClick.
        topBar.setRightIcon(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The station list is requested first and the records second; both replies come back
        // through onDataSuccess.
        requestMixingStationList();
        requestWallRockList();
    }

    private void requestMixingStationList() {
        showDefaultLoading();
        // Reuses the existing params map by clearing it, or creates one when there is none yet.
        if (params != null) {
            params.clear();
        } else {
            params = new HashMap<>(1);
        }
        params.put("mixingStationType", 5);
        params.put("type", 1);
        sendRequest(URLManager.Query_Mixing_StationList, params);
    }

    private void requestWallRockList() {
        showDefaultLoading();
        // Builds a fresh map; unlike the keyword, deptId is sent only when set, and the keyword
        // goes out untrimmed, exactly as typed.
        params = new HashMap<>(4);
        if (deptId != -1) {
            params.put("deptId", deptId);
        }
        params.put("keyWord", keyEditText.getText().toString());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        sendRequest(URLManager.Tunnel_Wall_Rock_List, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View backBtn) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View rightBtn) {
        // The add screen opens with isAdd true, while onEdit opens the same screen with isAdd
        // false.
        ToolUtils.openActivityWithExtra(this, AddWallRockChangeActivity.class, "isAdd", true);
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }

    @Override
    public void onRefresh() {
        requestWallRockList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_select) {
            // The popup is built on open with the mixingPlantList current at that moment. It is
            // built again after the station list arrives.
            if (filterPopup == null) {
                filterPopup = new FrontCourtCheckFilterPopup(this, mixingPlantList, filterView);
                filterPopup.setListener(this);
            }
            filterPopup.show();
        }
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Replies are routed by comparing the request's action with each endpoint's action.
        if (request.getAction() == URLManager.Tunnel_Wall_Rock_List.action) {
            List<WallRockChangeListBean> data = JsonFormat.decodeArrayData(result.getData(), WallRockChangeListBean.class);
            // An undecodable payload leaves the current rows untouched.
            if (data == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty result clears the previous rows and shows the empty layout plus a toast.
            if (data.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_rock_level_change_list_was_found));
                wallRockList.clear();
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (data.size() > 0) {
                wallRockList.clear();
                emptyLayout.setVisibility(View.GONE);
                wallRockList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        } else if (request.getAction() == URLManager.Tunnel_Wall_Rock_cancelMaterialProcess.action) {
            // A successful cancel reloads the list with the current filters, so the row's new
            // state is shown.
            requestWallRockList();
        } else if (request.getAction() == URLManager.Query_Mixing_StationList.action) {
            // The decoded list replaces the field before the null check, so a failed decode leaves
            // the field null.
            mixingPlantList = JsonFormat.decodeArrayData(result.getData(), BackCheckMixingPlant.class);
            // A popup built before the list arrived is dropped so the next click builds it with the list.
            if (filterPopup != null) {
                filterPopup.dismiss();
                filterPopup = null;
            }
            if (mixingPlantList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty station list is still kept; only a toast reports it.
            if (mixingPlantList.isEmpty()) {
                ToastHelper.showToast("没有获取到拌和站/工区列表");
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions at or past the end, for example a stale position 5 on a five-row list.
        if (wallRockList != null && wallRockList.size() > position) {
            params = new HashMap<>(1);
            params.put("processOdd", wallRockList.get(position).getProcessOdd());
            // The record is identified to the detail screen only by its processOdd.
            ToolUtils.openActivityClearTop(this, WallRockChangeDetailActivity.class, params);
        }

    }

    @Override
    public void onCancel(int position) {
        // Shows loading and sends the cancel; its success reply triggers the reload in
        // onDataSuccess.
        if (wallRockList != null && wallRockList.size() > position) {
            showDefaultLoading();
            params = new HashMap<>(1);
            params.put("processOdd", wallRockList.get(position).getProcessOdd());
            sendRequest(URLManager.Tunnel_Wall_Rock_cancelMaterialProcess, params);
        }
    }

    @Override
    public void onEdit(int position) {
        if (wallRockList != null && wallRockList.size() > position) {
            if (position >= wallRockList.size()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_adapter_is_inconsistent_with_the_list_data));
                return;
            }
            WallRockChangeListBean bean = wallRockList.get(position);
            params = new HashMap<>(1);
            params.put("processOdd", bean.getProcessOdd());
            // isAdd false, sent together with processOdd, puts the add screen into edit mode for
            // this record.
            params.put("isAdd", false);
            ToolUtils.openActivityClearTop(this, AddWallRockChangeActivity.class, params);
        }
    }

    @Override
    public void onConfirm(int deptId, String startDate, String endDate) {
        this.deptId = deptId;
        this.startDate = startDate;
        this.endDate = endDate;
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        requestWallRockList();
    }
}
