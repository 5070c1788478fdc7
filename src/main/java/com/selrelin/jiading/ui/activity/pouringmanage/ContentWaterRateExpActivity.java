/*
 * Shows the material water-content items for one date and reloads them when the screen resumes,
 * when a new date is picked, or when the user pulls to refresh. loadData sends the request, and
 * onDataSuccess refills materialList, the list the adapter was built with, then switches between
 * the list and an empty-state tip. Tapping a row opens AddMaterialExpActivity with that row's id.
 * Tapping the title bar's icon or text opens the same screen with "addMaterial" set to "1".
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.MaterialWaterListBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.MaterialWaterListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own pull-to-refresh and date-selection listener, and it registers itself for
 * both in initEvent.
 */
public class ContentWaterRateExpActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {

    private TitleBarView titleBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MaterialWaterListAdapter adapter;
    private AppCompatTextView tipView;

    /**
     * This list is handed to the adapter when it is created, and onDataSuccess refills it in place
     * before notifying the adapter. Assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<MaterialWaterListBean> materialList;
    private ItemSelectView dateSelect;

    /**
     * Set to today in initDefaultValues and reset by DateUtils.formatDate on every date selection.
     */
    private String date = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_rate_exp;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        tipView = findViewById(R.id.tv_tip);
        dateSelect = findViewById(R.id.tv_date);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter, because the adapter is built with it.
        materialList = new ArrayList<>();
        adapter = new MaterialWaterListAdapter(this, materialList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, so the list is fetched again after coming back from
        // AddMaterialExpActivity.
        loadData();
    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // A tap on the title text does exactly what a tap on the icon does.
                onIconClick();
            }

            @Override
            public void onIconClick() {
                // This assigns a new map to the params field inherited from the base class. The
                // "addMaterial" flag is sent only on this path, not on a row tap.
                params = new HashMap<>(10);
                params.put("addMaterial", "1");
                ToolUtils.openActivityClearTop(ContentWaterRateExpActivity.this, AddMaterialExpActivity.class, params);

            }

        });

        dateSelect.setOnSelectFinishListener(this);
        refreshLayout.setOnRefreshListener(this);

        // The adapter gives back the tapped bean and its position.
        adapter.setOnItemClickListener((bean, position) -> openMaterialDetail(bean, position));

    }


    /**
     * 进入材料详情
     */
    private void openMaterialDetail(MaterialWaterListBean bean, int position) {
        // The item is looked up by position in materialList, and only its id is passed on as the
        // "id" extra.
        MaterialWaterListBean materialWaterListBean = materialList.get(position);
        Intent intent = new Intent(this, AddMaterialExpActivity.class);
        intent.putExtra("id", materialWaterListBean.getId());
        startActivity(intent);
    }

    /**
     * 按所选日期查询含水率列表
     */
    private void loadData() {
        // The loading indicator shown here is closed in onDataSuccess, onDataFailure or
        // onRequestFinished.
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        // The date sent is the selector's displayed text, which initDefaultValues first sets to
        // today in yyyy-MM-dd form.
        params.put("date", dateSelect.getText());
        sendRequest(URLManager.Get_GetContainWaterItems, params);
    }

    @Override
    protected void initDefaultValues() {
        // Both the field and the selector start at the current time, so the first load asks for
        // today's items.
        date = DateUtils.formatDate(System.currentTimeMillis());
        dateSelect.setLabelAndText("", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by the project's decoration, given a 4dp size and the bgColor colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(4.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netWorkType, boolean isAvailable) {

    }


    @Override
    public void onRefresh() {
        // A refresh that comes too soon after the last one stops the spinner, shows a toast and
        // sends no request.
        if (AppConfig.isRapidClick(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_refresh_the_page_frequently));
            return;
        }
        if (materialList != null || materialList.size() > 0) {
            materialList.clear();

        }
        // The fresh reply replaces whatever was cleared above.
        loadData();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // The action code identifies which request this reply belongs to, and replies to any other
        // action are ignored.
        if (httpUtils.getAction() == URLManager.Get_GetContainWaterItems.action) {
            List<MaterialWaterListBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), MaterialWaterListBean.class);
            // If the data cannot be decoded, only a format-error toast is shown and the rows
            // already displayed stay as they are.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The list is cleared before it is refilled, so a reply replaces the old rows instead
            // of being appended to them.
            materialList.clear();
            if (list.size() > 0) {
                materialList.addAll(list);
                tipView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                // An empty reply hides the whole refresh layout, which also removes the pull
                // gesture. The next load then comes only from a resume or a new date.
                tipView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        // On failure the server message is shown, and the previous rows are kept.
        ToastHelper.showToast(simpleResult.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onSelectFinish(long value) {
        // Each selection reloads the list straight away.
        date = DateUtils.formatDate(value);
        loadData();
    }
}
