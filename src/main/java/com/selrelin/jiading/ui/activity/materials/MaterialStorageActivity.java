/*
 * Lists incoming material storage records for one month, filtered by free search text. findIndex
 * sends Material_Storage_List with the search text and applyDate. It is triggered by
 * initDefaultValues, onResume, every text change, the clear icon, pull-to-refresh, a month
 * selection and a successful reset. onDataSuccess stores the decoded list in storageList, and the
 * adapter callbacks later index that list by row position to read processOdd. Cancelling a row
 * sends Reset_Material_Storage_List and reloads on success. Editing, viewing and adding each open
 * AllocationActivity with a filled UnDoBean.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.MaterialStorageListBean;
import com.selrelin.jiading.ui.adapter.materials.PlannedPurchaseAdapter;
import com.selrelin.jiading.ui.adapter.materials.StorageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.HashMap;
import java.util.List;

/*
 *入库
 */
public class MaterialStorageActivity extends BaseActivity implements PlannedPurchaseAdapter.OnPlannedActionListener, StorageAdapter.StorageClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {
    private CommonTopBar topBar;
    private LinearLayout noListLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StorageAdapter adapter;
    /**
     * Holds the last decoded list. Row callbacks index into it, so it must match what the adapter
     * shows when a row is tapped.
     */
    private List<MaterialStorageListBean> storageList;
    private DrawableEditText searchEdit;
    private ItemSelectView dateSelect;
    /**
     * Month string from DateUtils.formatMonth; it stays empty until initDefaultValues sets it to
     * the current month.
     */
    private String applyDate = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back to the foreground, so records changed in
        // AllocationActivity appear on return.
        findIndex(applyDate);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.et_key);
        dateSelect = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the search box sends a new list request, one per keystroke.
                findIndex(applyDate);
            }
        });
        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // setText fires afterTextChanged, which already sends one request, so clearing
                // through the icon leads to a second request on the next line.
                searchEdit.setText("");
                findIndex(applyDate);
            }
        });
        dateSelect.setOnSelectFinishListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // applyDate must be set before the first findIndex below, since the request sends it as
        // applyTime.
        applyDate = DateUtils.formatMonth(System.currentTimeMillis());
        dateSelect.setValue(applyDate);
        dateSelect.setSelectType(3);
        adapter = new StorageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration centerMembersDecoration = new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(centerMembersDecoration);
        recyclerView.setAdapter(adapter);
        // Taps on a row's cancel, edit and detail actions come back to onCancel2, onEdit and
        // onDetail in this class.
        adapter.setOnItemClickListener(this);
        findIndex(applyDate);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnected) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    /**
     * A new record carries no processOdd. It uses templateType 1, and the QueryTemplateByCode
     * action is passed as its request code in string form.
     */
    @Override
    public void onTopRightButtonClick(View v) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.incoming_inspection));
        unDoBean.setTemplateCode("MSCA0101");
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        unDoBean.setStepCode("MSCA001");
        intent.putExtra("bean", unDoBean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        findIndex(applyDate);
    }

    /**
     * The search text is sent as typed, without trimming. The date comes from the parameter rather
     * than from applyDate.
     */
    private void findIndex(String date) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("search", searchEdit.getText().toString());
        params.put("applyTime", date);
        sendRequest(URLManager.Material_Storage_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        if (httpUtils.getAction() == URLManager.Material_Storage_List.action) {
            // The old list is emptied and the adapter notified before the reference is replaced by
            // the new decode.
            if (storageList != null) {
                storageList.clear();
                adapter.notifyDataSetChanged();
            }
            storageList = JsonFormat.decodeArrayData(simpleResult.getData(), MaterialStorageListBean.class);
            // On a decode failure this returns early, after doing the same cleanup as the end of
            // the method.
            if (storageList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                dismissLoading();
                hideKeyboard();
                refreshLayout.setRefreshing(false);
                return;
            }
            // Example: three decoded rows go to the adapter and hide the empty view, while zero
            // rows take the else branch.
            if (storageList.size() > 0) {
                adapter.setStorageList(storageList);
                noListLayout.setVisibility(View.GONE);
            } else {
                // An empty result only shows the empty view. The adapter's rows were cleared above.
                noListLayout.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Reset_Material_Storage_List.action) {
            // A successful reset reloads the list with the current month and search text.
            findIndex(applyDate);
        }
        // Loading, keyboard and refresh spinner are cleared after each success that reaches this
        // point, including replies to the reset action.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    /**
     * A failure clears the same three UI states as a success.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only dismisses loading; the refresh spinner is stopped in onDataSuccess and onDataFailure.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The position indexes storageList, so it relies on the list decoded by the last successful
     * load.
     */
    @Override
    public void onCancel2(int position) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", storageList.get(position).getProcessOdd());
        sendRequest(URLManager.Reset_Material_Storage_List, params);
    }

    /**
     * Opens the row's record with templateType 1 and the edit request code, passing type 5 as an
     * extra.
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.incoming_inspection));
        unDoBean.setProcessOdd(storageList.get(position).getProcessOdd());
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.Material_Storage_List_Edit.action + "");
        unDoBean.setTemplateCode("MSCA0101");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    /**
     * Built exactly as in onEdit except for templateType 2.
     */
    @Override
    public void onDetail(int position) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.incoming_inspection));
        unDoBean.setProcessOdd(storageList.get(position).getProcessOdd());
        unDoBean.setTemplateType(2);
        unDoBean.setRequestCode(URLManager.Material_Storage_List_Edit.action + "");
        unDoBean.setTemplateCode("MSCA0101");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    /**
     * The chosen time in milliseconds is reduced to a month string, shown on the selector and used
     * for an immediate reload.
     */
    @Override
    public void onSelectFinish(long date) {
        applyDate = DateUtils.formatMonth(date);
        dateSelect.setValue(applyDate);
        findIndex(applyDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_storage;
    }
}
