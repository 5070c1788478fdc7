/*
 * Shows the material detail list for one engineering item. The caller passes a
 * ProjectEngineerListBean plus a date, a period type and a name. initData reads these extras and
 * sends GetMaterialDetailByEngineering, initDefaultValues fills the header from the passed bean,
 * and onDataSuccess refills the shared materialList with the returned MaterialEngineerTwoBean
 * rows. Pull-to-refresh repeats the request with the same stored parameters, so the query does not
 * change while the screen is open.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.MaterialEngineerTwoBean;
import com.selrelin.jiading.model.materials.statistics.ProjectEngineerListBean;
import com.selrelin.jiading.ui.adapter.material.MaterialEngineerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialEngineerDetailTwoActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {

    private TitleBarView titleBar;
    private MaterialEngineerAdapter adapter;
    private List<MaterialEngineerTwoBean> materialList;
    private ProjectEngineerListBean projectEngineerBean;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout swipeRefresh;
    private TextView dateView;
    private TextView engineerNameView;
    private AppCompatTextView tipView;
    private TextView valueView;
    private TextView numberView;
    private int type;
    /**
     * Replaced in initData by the "dayType" extra, which is null when the caller omits it. The
     * value is sent as the request's "type" parameter.
     */
    private String dayType = "history";
    private String materialCommonData = "";
    private String proCode = "5";
    /**
     * Never assigned in this class, so every request sends it unchanged.
     */
    private String workAreaCode = "";
    private String engineeringCode = "";
    private String engineerName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_engnieer_two;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The "materialEngnieerTwo" extra must be present. Its engineering code is read just
        // below, and its name and materials feed the header in initDefaultValues.
        projectEngineerBean = (ProjectEngineerListBean) getIntent().getSerializableExtra("materialEngnieerTwo");
        materialCommonData = getIntent().getStringExtra("materialCommonData");
        dayType = getIntent().getStringExtra("dayType");
        engineerName = getIntent().getStringExtra("materialCommonEngineerName");
        materialList = new ArrayList<>();
        adapter = new MaterialEngineerAdapter(this, materialList);
        type = getIntent().getIntExtra("type", 0);
        engineeringCode = projectEngineerBean.getEngineeringCode();
        // Concatenating with an empty string turns the configured project code into the String the
        // request map needs.
        proCode = AppConfig.proCode + "";

        // The first load starts here, before any pull-to-refresh.
        requestMaterialDetail(dayType, materialCommonData, proCode, engineeringCode, workAreaCode);
    }


    @Override
    public void initView() {
        dateView = findViewById(R.id.tv_time_day);
        engineerNameView = findViewById(R.id.tv_yield_type);
        tipView = findViewById(R.id.tv_tip);
        valueView = findViewById(R.id.tv_value);
        numberView = findViewById(R.id.tv_number);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipe_refresh);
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

        // The activity itself is the listener, so a pull calls onRefresh.
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Uses the views bound in initView and the adapter and projectEngineerBean set in initData, so
     * it must run after both.
     */
    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(10.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        titleBar.setTitleAndText(projectEngineerBean.getEngineeringName(),"");
        engineerNameView.setText(engineerName);
        dateView.setText(materialCommonData);
        // The header total is summed locally from the passed bean's materials, not from the
        // response. For example, output values 1200.5 and 300 give 1500.5 before formatting, and
        // an empty material list leaves it at 0.
        double sum = 0;
        for (int n = 0; n < projectEngineerBean.getMaterial().size(); n++) {
            sum += projectEngineerBean.getMaterial().get(n).getOutputValue();
        }
        valueView.setText(NumberUtils.formatAmount(sum));
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    //请求物资详细数据
    private void requestMaterialDetail(String type, String date, String proCode, String engineeringCode, String workAreaCode) {
        // Loading is shown before sending, and onDataSuccess, onDataFailure and onRequestFinished
        // each dismiss it. The map's "type" key carries the period type passed in, not the int
        // field of the same name.
        showDefaultLoading();
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", type);
        params.put("date", date);
        params.put("proCode", proCode);
        params.put("engineeringCode", engineeringCode);
        params.put("workAreaCode", workAreaCode);

        sendRequest(URLManager.GetMaterialDetailByEngineering, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        // Only responses for this endpoint are handled; other actions return after the shared
        // loading and spinner cleanup above.
        if (httpUtils.getAction() == URLManager.GetMaterialDetailByEngineering.action) {
            // 物资详细数据请求
            List<MaterialEngineerTwoBean> list = JsonFormat.decodeArrayData(result.getData(), MaterialEngineerTwoBean.class);
            // A null decode is reported as a format error and returns before clearing, so the rows
            // already shown stay in place.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The list is emptied and refilled in place, keeping the same object that was handed
            // to the adapter's constructor, then notifyDataSetChanged redraws it. An empty
            // response shows the tip view and hides the list.
            materialList.clear();
            if (list.size() == 0) {
                tipView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else if (list.size() > 0) {
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                materialList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Failures stop both the loading dialog and the refresh spinner, so a failed pull does not
        // leave the spinner running.
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMsg());
        dismissLoading();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }

    @Override
    public void onRefresh() {
        requestMaterialDetail(dayType, materialCommonData, proCode, engineeringCode, workAreaCode);
    }
}
