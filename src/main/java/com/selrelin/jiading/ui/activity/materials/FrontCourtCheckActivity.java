package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.model.materials.FrontCourtCheckBean;
import com.selrelin.jiading.ui.activity.road.RoadFrontDayCheckDetailActivity;
import com.selrelin.jiading.ui.adapter.materials.FrontCourtCheckAdapter;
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

/**
 * Entry (front-court) accounting records for the menu code passed in the intent: keyword search,
 * department and date filter, pull-to-refresh. Twin of BackCourtCheckActivity; a row opens
 * FrontCourtDayCheckDetailActivity, or RoadFrontDayCheckDetailActivity for the road and tunnel codes.
 */
public class FrontCourtCheckActivity extends BaseActivity implements View.OnClickListener, FrontCourtCheckAdapter.FrontCourtCheckListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, FrontCourtCheckFilterPopup.FrontCourtFilterListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView listView;
    private DrawableEditText searchEdit;
    private AppCompatTextView filterText;
    private FrontCourtCheckAdapter adapter;
    private FrontCourtCheckFilterPopup filterPopup;
    private List<BackCheckMixingPlant> plantList;

    private String startDate = "";
    private String endDate = "";
    private int deptId = -1;
    private String keyword = "";
    /**
     * Menu code from the "code" extra; picks the accounting category as in the day-check detail.
     */
    private String stationCode;
    private List<FrontCourtCheckBean> recordList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_front_court_check;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recordList = new ArrayList<>();
        adapter = new FrontCourtCheckAdapter(this, recordList);
        stationCode = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        listView = findViewById(R.id.rv_list);
        searchEdit = findViewById(R.id.et_key);
        filterText = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
        filterText.setOnClickListener(this);

        searchEdit.setOnDrawableRightListener(() -> {
            searchEdit.setText("");
            keyword = "";
            onCheckAll();
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = searchEdit.getText().toString().trim();
                onCheckAll();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initDefaultValues() {
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(adapter);

        loadMixingStations();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRefresh() {
        onCheckAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCheckAll();
    }

    private void loadMixingStations() {
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("type", 1);
        sendRequest(URLManager.Query_Mixing_StationList, params);
    }

    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        // Same code to category mapping as the day-check detail screens.
        if ("2808".equals(stationCode)) {
            params.put("accountingCategory", 1);
        } else if ("3075".equals(stationCode) || "3113".equals(stationCode)) {
            params.put("accountingCategory", 4);
        } else if ("3444".equals(stationCode)) {
            params.put("accountingCategory", 5);
        }
        params.put("accountingType", 1);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        if (deptId != -1) {
            params.put("deptId", deptId);
        }
        params.put("keyWord", keyword);
        params.put("type", 1);
        sendRequest(URLManager.Query_Mixing_Station_AccountingRecordList, params);
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onItemClick(int position) {
        params = new HashMap<>(2);
        params.put("code", stationCode);
        params.put("processOdd", recordList.get(position).getProcessOdd());
        // the road and tunnel codes have their own day-check screen, which reads the code
        boolean road = "3075".equals(stationCode) || "3113".equals(stationCode) || "3444".equals(stationCode);
        ToolUtils.openActivityClearTop(this, road ? RoadFrontDayCheckDetailActivity.class : FrontCourtDayCheckDetailActivity.class, params);
    }

    @Override
    public void onBackClick(int position) {

    }

    @Override
    public void onEditClick(int position) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        super.onDataSuccess(httpUtil, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtil.getAction() == URLManager.Query_Mixing_StationList.action) {
            plantList = JsonFormat.decodeArrayData(result.getData(), BackCheckMixingPlant.class);
            if (plantList == null) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
            }
        } else if (httpUtil.getAction() == URLManager.Query_Mixing_Station_AccountingRecordList.action) {
            List<FrontCourtCheckBean> list = JsonFormat.decodeArrayData(result.getData(), FrontCourtCheckBean.class);
            if (list == null) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
            } else {
                recordList.clear();
                if (list.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recordList.addAll(list);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult result) {
        super.onDataFailure(httpUtil, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_select) {
            if (plantList == null) {
                loadMixingStations();
                return;
            }
            if (filterPopup == null) {
                filterPopup = new FrontCourtCheckFilterPopup(this, plantList, filterText);
                filterPopup.setListener(this);
            }
            filterPopup.show();
        }
    }

    @Override
    public void onConfirm(int departmentId, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.deptId = departmentId;
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        onCheckAll();
    }
}
