/*
 * Shows the yield detail of one sub-project for one department. It takes engineeringCode,
 * engineeringItemId, engineeringShortName and deptId from the intent, posts them with the global
 * proCode to the Get_Sub_Statistics_Fifth_List endpoint, and fills four summary rows and a list
 * from the decoded ProductSubThreeBean. Control runs initDefaultValues, then loadData2, then
 * sendRequest, and comes back through onDataSuccess or onDataFailure; each of these, and
 * onRequestFinished, dismisses the loading indicator. Tapping a list row opens
 * FourthSubYieldDetailActivity for that row unless its category code is "3".
 */
package com.selrelin.jiading.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ProductSubThreeBean;
import com.selrelin.jiading.ui.adapter.list2.ThreeSubProductAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

import org.json.JSONObject;

public class ThirdSubYieldDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView engineeringNameView;
    private ItemView productView;
    private ItemView contractorView;
    private ItemView outputTimeView;
    private LinearLayout partLayout;
    private TextView detailText;
    private RecyclerView detailList;
    private String engineeringCode;
    private String engineeringItemId;
    private String engineeringShortName;
    private int deptId;
    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    @Override
    public void initData(Bundle bundle) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringItemId = getIntent().getStringExtra("engineeringItemId");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        // -1 marks a missing deptId, and loadData2 sends nothing when it sees that value.
        deptId = getIntent().getIntExtra("deptId", -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub_project_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        engineeringNameView = findViewById(R.id.item1);
        productView = findViewById(R.id.item2);
        contractorView = findViewById(R.id.item3);
        outputTimeView = findViewById(R.id.item4);
        partLayout = findViewById(R.id.ll_part);
        detailText = findViewById(R.id.tv_detail);
        detailList = findViewById(R.id.rv_detail);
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
            }
        });

    }

    @Override
    protected void initDefaultValues() {
        // Only the title depends on the short name; the request below is made either way.
        if (!TextUtils.isEmpty(engineeringShortName)){
            topBar.setTitle(engineeringShortName);
        }
        loadData2();
    }

    private void loadData2() {
        // If any key is missing, the method returns before showDefaultLoading, so no spinner is
        // left showing. For example, an intent without "deptId" gives deptId -1, and the screen
        // keeps its title with the rows unfilled.
        if (TextUtils.isEmpty(engineeringCode) || TextUtils.isEmpty(engineeringItemId) || deptId == -1) return;
        showDefaultLoading();

        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        ToolUtils.putJsonString(jsonObject, "engineeringItemId", engineeringItemId);
        ToolUtils.putJsonInt(jsonObject, "deptId", deptId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Sub_Statistics_Fifth_List, jsonObject);

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // The action check ignores replies to any other request that shares these callbacks.
        if (httpUtils.getAction() == URLManager.Get_Sub_Statistics_Fifth_List.action){
            ProductSubThreeBean bean = (ProductSubThreeBean) JsonFormat.decodeData(result.getData(), ProductSubThreeBean.class);
            // A reply whose data cannot be decoded into ProductSubThreeBean gives null here. The
            // user then sees the format-error message and the summary is left unchanged.
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            showSummary(bean);
            // A null or empty list hides the RecyclerView instead of showing an empty adapter,
            // while the summary above it is still filled.
            if (bean.getList() == null || bean.getList().isEmpty()) {
                detailList.setVisibility(View.GONE);
            } else {
                detailList.setVisibility(View.VISIBLE);
                showList(bean.getList());
            }
        }


    }

    private void showSummary(ProductSubThreeBean bean) {
        // An empty short name from the server keeps the row's current value rather than blanking
        // it. The other three rows are set unconditionally.
        if (!TextUtils.isEmpty(bean.getEngineeringShortName())){
            engineeringNameView.setValue(bean.getEngineeringShortName());
        }
        productView.setValue(NumberUtils.formatNumber(bean.getProduct()));
        contractorView.setValue(bean.getContractor());
        outputTimeView.setValue(bean.getOutputTime());
    }
    /**
     * Builds a new adapter and layout manager on each call, so a repeated reply replaces the
     * previous rows. Row clicks go through onItemClick to openDetail with the tapped row's bean.
     */
    private void showList(List<ProductSubThreeBean.ListBean> beanList) {
        ThreeSubProductAdapter adapter = new ThreeSubProductAdapter();
        adapter.setData(beanList);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        detailList.setItemAnimator(new DefaultItemAnimator());
        detailList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        detailList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }
    private void onItemClick(ProductSubThreeBean.ListBean bean) {
        openDetail(bean);

    }

    private void openDetail(ProductSubThreeBean.ListBean bean) {
        // Rows whose category code is "3" do not open a detail page. A null code fails the equals
        // check, so such a row does open one.
        if ("3".equals(bean.getEngineeringCategoryCode())){
            return;
        }
        Intent intent = new Intent(this, FourthSubYieldDetailActivity.class);
        intent.putExtra("ListBean", bean);
        // The date passed on is the row's own output time, not a date taken from this screen's
        // intent.
        intent.putExtra("date", bean.getOutputTime());
        intent.putExtra("type", bean.getType());
        intent.putExtra("engineeringCode", engineeringCode);
        intent.putExtra("engineeringShortName", engineeringShortName);
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
