/*
 * Shows a searchable, paged list of materials filtered by the code level and category passed in
 * the intent, and forwards the tapped material to one of three add screens. search() restarts at
 * page 1 with the current keyword, while LoadMoreAdapter asks for later pages through onLoadMore;
 * both paths end in requestMaterialList. Responses go back through LoadMoreAdapter.onLoadFinished,
 * whose callback either replaces the list or appends to it, and a failed list request rolls the
 * page back. The intent extras addWater and addMaterial decide which screen receives the choice
 * and under which keys.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.MaterialExpBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.MaterialExpAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseMaterialNameActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private MaterialExpAdapter adapter;
    /**
     * Backing list shared with MaterialExpAdapter; it is cleared, refilled or appended to in
     * place, never replaced.
     */
    private List<MaterialExpBean> materialList;

    /**
     * initData overwrites these empty defaults, and getStringExtra gives null for a missing extra,
     * so the fields may be null; the checks below use TextUtils.isEmpty and "2".equals, and both
     * accept null.
     */
    private String codeLevel = "";
    private String materialCode = "";
    private String addMaterial = "";
    private String addWater = "";      //添加用水量
    private LoadMoreAdapter loadMoreAdapter;
    private AppCompatTextView tipView;
    private TitleBarView titleBar;
    private AppCompatEditText keyEditText;
    private XswipeRefreshLayout refreshLayout;
    private String materialCategoryName;
    private String materialCategoryCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_material_name;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        materialCode = getIntent().getStringExtra("materialCode");
        codeLevel = getIntent().getStringExtra("codeLevel");
        addMaterial = getIntent().getStringExtra("addMaterial");
        addWater = getIntent().getStringExtra("addWater");
        materialCategoryName = getIntent().getStringExtra("materialCategoryName");
        materialCategoryCode = getIntent().getStringExtra("materialCategoryCode");
        materialList = new ArrayList<>();
        adapter = new MaterialExpAdapter(this, materialList, codeLevel);
        // Wraps the item adapter to add paging; resetPage and rollbackPage act on this wrapper.
        loadMoreAdapter = new LoadMoreAdapter(adapter);

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keyEditText = findViewById(R.id.et_key);
        recyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.layout_refresh);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });

        adapter.setOnItemClickListener(new MaterialExpAdapter.OnMaterialExpClickListener() {


            @Override
            public void onItemClick(MaterialExpBean materialExpBean, int position) {
                // params is the activity's inherited field, rebuilt on each tap so keys from an
                // earlier tap do not leak into this one.
                params = new HashMap<>(10);
                // A non-empty addWater takes priority: the choice goes to AddMaterialExpActivity,
                // and addMaterial is not consulted.
                if(!TextUtils.isEmpty(addWater)){
                    // At code level "2" the material's name is sent as materialTpe together with
                    // materialCode; at any other level its nickname is sent as materialName
                    // together with showMaterialCode.
                    if ("2".equals(codeLevel)) {
                        params.put("materialTpe", materialExpBean.getMaterialName());
                        params.put("materialCode", materialExpBean.getMaterialCode());
                        params.put("unit", materialExpBean.getUnit());
                    }else{
                        params.put("materialName", materialExpBean.getMaterialNickName());
                        params.put("showMaterialCode", materialExpBean.getMaterialCode());
                        params.put("unit", materialExpBean.getUnit());
                    }
                    params.put("materialJName", materialExpBean.getMaterialNickName());
                    params.put("materialNumber", materialExpBean.getModel());
                    params.put("isRight", true);
                    ToolUtils.openActivityClearTop(ChooseMaterialNameActivity.this, AddMaterialExpActivity.class, params);
                    return;
                }
                // Example: codeLevel "2", an empty addWater, a set addMaterial and a
                // materialCategoryCode of "C" produce materialTpe, materialCode, unit,
                // ingred_type_name, materialCategoryName, materialJName, materialNumber, isRight
                // and materialCategoryCode "C", and open AddMaterialActivity.
                if ("2".equals(codeLevel)) {
                    params.put("materialTpe", materialExpBean.getMaterialName());
                    params.put("materialCode", materialExpBean.getMaterialCode());
                    params.put("unit", materialExpBean.getUnit());
                    params.put("ingred_type_name", materialExpBean.getMaterialName());
                    params.put("materialCategoryName",materialCategoryName);

                } else {
                    params.put("ingred_supplies_name", materialExpBean.getMaterialNickName());
                    params.put("materialName", materialExpBean.getMaterialNickName());
                    params.put("showMaterialCode", materialExpBean.getMaterialCode());
                    params.put("unit", materialExpBean.getUnit());
                }
                params.put("materialJName", materialExpBean.getMaterialNickName());
                params.put("materialNumber", materialExpBean.getModel());
                params.put("isRight", true);
                // The category code is forwarded only when one came in; otherwise the key is left
                // out.
                if (!TextUtils.isEmpty(materialCategoryCode)){
                    params.put("materialCategoryCode", materialCategoryCode);
                }
                if (!TextUtils.isEmpty(addMaterial)) {
                    ToolUtils.openActivityClearTop(ChooseMaterialNameActivity.this, AddMaterialActivity.class, params);
                } else {
                    // The mix-ratio screen always receives materialCategoryName, even when the
                    // code level is not "2".
                    params.put("materialCategoryName",materialCategoryName);
                    ToolUtils.openActivityClearTop(ChooseMaterialNameActivity.this, AddMixRatioActivity.class, params);
                }
            }
        });

        // The keyboard's search action hides the keyboard and restarts from page 1 with the typed
        // keyword; returning true consumes that action, and any other action falls through.
        keyEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void initDefaultValues() {
        // Until the first response arrives, the tip is shown and the list is hidden.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadMoreAdapter.setupRecyclerViewWithSpacing(recyclerView, 1);
        loadMoreAdapter.setOnLoadMorePageListener(page -> onLoadMore(page));
        search();
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    private void search() {
        // resetPage runs before the request so that later load-more pages count on from page 1.
        loadMoreAdapter.resetPage();
        requestMaterialList(codeLevel, materialCode, "1");
    }

    private void loadPage(int page) {
        requestMaterialList(codeLevel, materialCode, "" + page);
    }

    /**
     * The page is sent as a string; callers pass "1" or the page number from LoadMoreAdapter.
     */
    private void requestMaterialList(String codeLevel, String materialCode, String page) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("kws", keyEditText.getText().toString());
        params.put("page", page);
        params.put("materialCode", materialCode);
        // A category code overrides the passed level: with materialCategoryCode "X" and codeLevel
        // "2", the request sends codeLevel "6".
        if (!TextUtils.isEmpty(materialCategoryCode)){
            params.put("codeLevel", "6");
        }else{
            params.put("codeLevel", codeLevel);
        }
        params.put("materialCategoryCode", materialCategoryCode);
        // The three mix flags are fixed at 0, 0 and 1 for every request from this screen.
        params.put("swMixMaterial", 0);
        params.put("lqMixMaterial", 0);
        params.put("hntMixMaterial", 1);
        sendRequest(URLManager.Get_MaterialList, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sr) {
        if (http.getAction() == URLManager.Get_MaterialList.action) {
            List<MaterialExpBean> list = JsonFormat.decodeArrayData(sr.getData(), MaterialExpBean.class);
            // An undecodable response shows the format error and leaves the current rows
            // untouched.
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // The current row count and the new batch size are passed before the list changes.
            // onRefreshResult handles a first page by replacing the rows, or by showing the tip
            // when the page is empty, and onLoadMoreSuccess appends a later page.
            loadMoreAdapter.onLoadFinished(materialList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        tipView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tipView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        materialList.clear();
                        materialList.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    materialList.addAll(list);
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sr) {
        // Only list requests undo the page step in LoadMoreAdapter; the toast is shown for any
        // failure.
        if (http.getAction() == URLManager.Get_MaterialList.action) {
            loadMoreAdapter.rollbackPage();
        }
        ToastHelper.showToast(sr.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // The refresh spinner stops after success and failure alike.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search from page 1 with the current keyword.
        search();
    }
}
