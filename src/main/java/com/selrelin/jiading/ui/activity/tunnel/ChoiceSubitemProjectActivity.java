/*
 * Loads the engineering category types that belong to the category code passed in the launching
 * intent, and lets the user pick one. The list is requested when the adapter is set up, on
 * pull-to-refresh and whenever a new intent arrives. Each reply is written into categoryList,
 * which is the same list the adapter draws from. Checking a row's box opens
 * AddStandardManHourActivity with that type's code and name, then unchecks the box.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.EngineeringCategoryBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * <b>功能描述:</b> 选择分项工程类别 <br>
 * </p>
 */
public class ChoiceSubitemProjectActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener,
        XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private DecoratedRecyclerAdapter<EngineeringCategoryBean> adapter;
    /**
     * The adapter holds this exact list object, so replies change it in place with clear and
     * addAll followed by notifyDataSetChanged; it is not reassigned after initData.
     */
    private List<EngineeringCategoryBean> categoryList;
    /**
     * Sent as the only request parameter; it is whatever the intent carried, including null when
     * the extra is absent.
     */
    private String engineeringCategoryCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_choice_subitem_project;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCategoryCode = getIntent().getStringExtra("engineeringCategoryCode");
        categoryList = new ArrayList<>();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored code is replaced before the request so requestCategoryList sends the new
        // intent's code rather than the one from the first launch.
        engineeringCategoryCode = intent.getStringExtra("engineeringCategoryCode");
        categoryList.clear();
        requestCategoryList();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        adapter = new DecoratedRecyclerAdapter<EngineeringCategoryBean>(this, R.layout.adapter_choice_subitem_project_llist_item, categoryList) {
            @Override
            public void bindItem(CommonViewHolder holder, final EngineeringCategoryBean item) {
                TextView textView = (TextView) holder.findView(R.id.text_time);
                textView.setText(item.getEngineeringCategoryName());

                CheckBox checkBox = (CheckBox) holder.findView(R.id.btn_check);
                // The listener is set again on every bind, so a recycled row's checkbox always
                // reports the item that row now shows.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCategoryChecked(item, buttonView, isChecked));
            }

            // Only the checked transition acts. The setChecked(false) below fires this listener
            // again with isChecked false, which does nothing, so the box is ready for the next
            // tap.
            private void onCategoryChecked(EngineeringCategoryBean item, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    params = new HashMap<>(2);
                    params.put("engineeringTypeCode", item.getEngineeringCategoryCode());
                    params.put("engineeringTypeName", item.getEngineeringCategoryName());
                    // The chosen type travels as two extras, its code and its display name, under
                    // the keys the target screen reads.
                    ToolUtils.openActivityClearTop(ChoiceSubitemProjectActivity.this, AddStandardManHourActivity.class, params);
                    buttonView.setChecked(false);
                }
            }
        };
        adapter.setupRecyclerView(recyclerView, 1);
        requestCategoryList();
    }

    private void requestCategoryList() {
        showDefaultLoading();
        // The params map is rebuilt on each call, so it carries only the current code.
        params = new HashMap<>(1);
        params.put("engineeringCategoryCode", engineeringCategoryCode);
        sendRequest(URLManager.Tunnel_GetEngineeringCategoryTypeList, params);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean networkIsAvailable) {

    }

    @Override
    public void onTopLeftButtonClick(View leftButton) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View rightButton) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Stops the pull-to-refresh indicator whether the load began from a swipe or from setup or
        // a new intent.
        refreshLayout.setRefreshing(false);
        // Only the category-list action is parsed here; any other action passes through untouched.
        if (httpUtils.getAction() == URLManager.Tunnel_GetEngineeringCategoryTypeList.action) {
            List<EngineeringCategoryBean> lists = JsonFormat.decodeArrayData(simpleResult.getData(), EngineeringCategoryBean.class);
            // A null decode result is treated as a format error: a toast is shown and the list and
            // empty layout keep their previous state.
            if (lists == null) {
                ToastUtil.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result clears rows from an earlier load and shows the empty layout.
            if (lists != null && lists.size() > 0) {
                categoryList.clear();
                categoryList.addAll(lists);
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
            } else {
                categoryList.clear();
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // On failure the server message is shown and the rows from the last successful load stay
        // on screen.
        ToastUtil.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        requestCategoryList();
    }
}
