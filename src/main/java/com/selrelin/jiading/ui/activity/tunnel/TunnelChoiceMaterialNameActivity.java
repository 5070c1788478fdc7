/*
 * Lists material names from the server for the current account and project, and opens a form for
 * the material the user ticks. listType from the intent picks both the request flag (1 sends flag
 * 0, anything else sends flag 1) and the form: material receipt for 1, product send-out otherwise.
 * The search key, the clear icon and pull-to-refresh all re-run loadData with the trimmed keyword,
 * and replies refill materialList in place. The checkboxes act like buttons: ticking one starts
 * the form and at once unticks it, so no selection is kept.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.ChoiceMaterialNameBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 选择材料
 */
public class TunnelChoiceMaterialNameActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView listView;
    private DecoratedRecyclerAdapter<ChoiceMaterialNameBean> adapter;
    private List<ChoiceMaterialNameBean> materialList;
    /**
     * A missing extra gives -1, which takes the same path as 0: flag 1 and the product send-out
     * form.
     */
    private int listType;   // 0.产品发出 1.材料进场

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the adapter in initDefaultValues, which keeps this same instance, so
        // replies must refill it rather than replace it.
        materialList = new ArrayList<>();
        listType = getIntent().getIntExtra("type", -1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        listView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        searchEdit.setOnDrawableRightListener(this::onCheckAll);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onCheckAll() {
        searchEdit.setText("");
        loadData();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search action reloads and is consumed; other actions return false so
        // default handling goes on.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadData();
            return true;
        }
        return false;
    }

    @Override
    protected void initDefaultValues() {
        // The adapter is created here, so replies handled in onDataSuccess rely on
        // initDefaultValues having run first.
        adapter = new DecoratedRecyclerAdapter<ChoiceMaterialNameBean>(this,
                R.layout.adapter_choice_subitem_project_llist_item, materialList) {
            @Override
            public void bindItem(CommonViewHolder helper,
                                 final ChoiceMaterialNameBean data) {
                ((TextView) helper.findView(R.id.text_time)).setText(data.getMaterialName());
                CheckBox checkBox = (CheckBox) helper.findView(R.id.btn_check);
                // The listener is removed before resetting the box, so unticking a recycled row
                // does not fire handleCheck for the newly bound item.
                checkBox.setOnCheckedChangeListener(null);
                // Every bind starts unticked, since ticks are never kept.
                checkBox.setChecked(false);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> handleCheck(data, buttonView, isChecked));
            }

            // 选中事件
            private void handleCheck(final ChoiceMaterialNameBean data, CompoundButton buttonView, boolean isChecked) {
                // Only the change to ticked acts; the setChecked(false) below fires this listener
                // again with false, which does nothing.
                if (isChecked) {
                    Intent intent;
                    if (listType == 1) {
                        intent = new Intent(TunnelChoiceMaterialNameActivity.this,
                                AddSlagHoleProcessMaterialReceiveActivity.class);
                    } else {
                        intent = new Intent(TunnelChoiceMaterialNameActivity.this,
                                AddSlagHoleProcessProductSendOutActivity.class);
                    }
                    intent.putExtra("ChoiceMaterialNameBean", data);
                    TunnelChoiceMaterialNameActivity.this.startActivity(intent);
                    // Unticked right after launching, so coming back shows a clean list and the
                    // same row can be ticked again.
                    buttonView.setChecked(false);
                }
            }
        };
        adapter.setupRecyclerView(listView, 8);
        loadData();
    }

    private void loadData() {
        showDefaultLoading();
        // params is not declared in this class; a new map is built on each call, so keys from an
        // earlier request do not carry over.
        params = new HashMap<>(3);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        params.put("proCode", AppConfig.proCode);
        // Material receipt (1) sends flag 0; every other type sends flag 1.
        if (listType == 1) {
            params.put("flag", 0);
        } else {
            params.put("flag", 1);
        }
        params.put("keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.Tunnel_SlagHole_GetMaterialList, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult successResult) {
        super.onDataSuccess(httpUtils, successResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        List<ChoiceMaterialNameBean> list = JsonFormat.decodeArrayData(successResult.getData(), ChoiceMaterialNameBean.class);
        // A null decode means the data could not be parsed: a toast is shown and the rows already
        // displayed are left as they are.
        if (list == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        // An empty reply clears the previous items and shows the empty view. Otherwise the list
        // is replaced with the reply's items.
        if (list != null && list.size() > 0) {
            materialList.clear();
            materialList.addAll(list);
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            materialList.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult failureResult) {
        super.onDataFailure(httpUtils, failureResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // On failure only a message is shown; the list keeps its previous contents.
        ToastHelper.showToast(failureResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        loadData();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_choice_material_name;
    }

    @Override
    public void handleNetworkChange(int appNetworkState, boolean isNetworkRestored) {

    }
}
