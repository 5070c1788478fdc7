/*
 * Lists material allocation records for one month and keyword in one of four variants, picked by
 * the "code" intent extra. That extra sets the title, the callType request parameter and the
 * template codes handed on to AllocationActivity. Every reload goes through onError2, which runs
 * on resume, on pull-to-refresh, on a keyword search, on clearing the keyword, on picking a month
 * and after a successful cancel. onDataSuccess refills the shared allotList in place. Row
 * callbacks read that list by position to get a record's processOdd.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.MaterialAllotBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialAllotAdapter2;
import com.selrelin.jiading.ui.adapter.materials.TakeStockAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialAllotActivity extends BaseActivity implements MaterialAllotAdapter2.MaterialAllotListener, TakeStockAdapter.TakeStockClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {


    private CommonTopBar topBar;
    private LinearLayout emptyView;
    private DrawableEditText keywordEdit;
    private ItemSelectView yearSelect;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MaterialAllotAdapter2 allotAdapter;
    /**
     * Shared with allotAdapter, so it is cleared and refilled rather than replaced, and the
     * adapter keeps seeing the same instance.
     */
    private List<MaterialAllotBean> allotList;
    /**
     * Month filter sent with each load. It is set to the current month in initDefaultValues and to
     * each month picked in onSelectFinish.
     */
    private String yearMonth = "";
    /**
     * Changed only by the search action or by onCheckAll, never while the user is typing.
     */
    private String keyWord = "";
    /**
     * Overwritten in initData. Only 2226, 2677, 2722 and 2730 match a branch below; any other
     * value, including null, matches none of them.
     */
    private String allotCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_allot;
    }

    @Override
    public void handleNetworkChange(int disconnected, boolean isConnected) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so changes made in
        // AllocationActivity show up when the user comes back.
        onError2();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyView = findViewById(R.id.lin_no_list);
        keywordEdit = findViewById(R.id.et_key);
        yearSelect = findViewById(R.id.item_select);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        allotCode = getIntent().getStringExtra("code");
        allotList = new ArrayList<>();
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        yearSelect.setOnSelectFinishListener(this);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action runs a query. Returning true consumes it, while
            // false leaves any other action to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = keywordEdit.getText().toString().trim();
                onError2();
                return true;
            }
            return false;
        });
        keywordEdit.setOnDrawableRightListener(this::onCheckAll);
    }

    private void onCheckAll() {
        // Clears both the visible text and the stored keyword before reloading, so the next query
        // has no keyword filter.
        keywordEdit.setText("");
        keyWord = "";
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // allotList must already exist from initData, or the adapter would be built over null.
        allotAdapter = new MaterialAllotAdapter2(this, allotList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(allotAdapter);
        allotAdapter.setOnItemClickListener(this);
        // Defaults the filter to the current month and shows it in the selector.
        yearMonth = DateUtils.getCurrentMonth();
        yearSelect.setValue(yearMonth);
        yearSelect.setSelectType(3);
        // Comparing against the literal means a null code matches nothing instead of throwing.
        // With an unknown code, the title is left unchanged.
        if ("2226".equals(allotCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.supplies_to_allocate));
        }else if ("2677".equals(allotCode)){
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.allocation_of_concrete_materials));
        }else if ("2722".equals(allotCode)){
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.water_stabilization_materials_allocation));
        }else if ("2730".equals(allotCode)){
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.mud_and_green_materials_allocation));
        }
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
        // Starts a new allocation. The bean carries the variant's task name, template and step
        // codes, template type 1 and the QueryTemplateByCode action, but no processOdd.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        if ("2226".equals(allotCode)) {
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.supplies_to_allocate));
            bean.setTemplateCode("MCIO0101");
            bean.setStepCode("MCIO001");
        }else if ("2677".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.allocation_of_concrete_materials));
            bean.setTemplateCode("CMCIO0101");
            bean.setStepCode("CMCIO001");
        }else if ("2722".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.water_stabilization_materials_allocation));
            bean.setTemplateCode("SWCMCIO0101");
            bean.setStepCode("SWCMCIO001");
        }else if ("2730".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.mud_and_green_materials_allocation));
            bean.setTemplateCode("ASPTRA001");
            bean.setStepCode("MCIO001");
        }
        bean.setTemplateType(1);
        bean.setRequestCode("" + URLManager.QueryTemplateByCode.action);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        onError2();
    }

    // Loads the allocation records for the selected month and keyword
    private void onError2() {
        // A fresh map is built on each call, so no stale keys carry over. For code 2677, the map
        // holds yearMonth, keyWord and callType "2"; for an unknown code, callType is left out.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("yearMonth", yearMonth);
        params.put("keyWord", keyWord);
        if ("2226".equals(allotCode)) {
            params.put("callType", "1");
        }else if ("2677".equals(allotCode)){
            params.put("callType", "2");
        }else if ("2722".equals(allotCode)){
            params.put("callType", "3");
        }else if ("2730".equals(allotCode)){
            params.put("callType", "4");
        }
        sendRequest(URLManager.Query_Material_Call_RecordList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // onDataFailure and onRequestFinished also stop the spinner, so each outcome path ends the
        // pull-to-refresh.
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Query_Material_Call_RecordList.action) {
            List<MaterialAllotBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), MaterialAllotBean.class);
            // A null decode result is reported as a format error and returns early, leaving the
            // previous rows and empty view untouched.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // For an empty reply, the list stays empty and the empty view is shown.
            allotList.clear();
            if (list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                allotList.addAll(list);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            allotAdapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.Cancel_Call_RecordList.action) {
            // After a successful cancel, the whole list is fetched again rather than edited
            // locally.
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // The toast is shown only when the server message is non-empty.
        if (!TextUtils.isEmpty(simpleResult.getMessage())) {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    private void findIndex(String processOdd) {
        // Its success branch in onDataSuccess triggers a reload of the list.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Cancel_Call_RecordList, params);
    }

    @Override
    public void onCancelConfirmed(int position) {
        // position indexes allotList directly, which matches the rows because the adapter was
        // built over this same list. It must lie between 0 and size minus 1, or get throws
        // IndexOutOfBoundsException.
        findIndex(allotList.get(position).getProcessOdd());
    }

    @Override
    public void onEditClick(int position) {
        // Opens an existing record with its processOdd, template type 1, the Material_Allot action
        // and type extra 8. Unlike the top-right button, this sets no step code.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        if ("2226".equals(allotCode)) {
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.supplies_to_allocate));
            bean.setTemplateCode("MCIO0101");
        }else if ("2677".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.allocation_of_concrete_materials));
            bean.setTemplateCode("CMCIO0101");
        }else if ("2722".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.water_stabilization_materials_allocation));
            bean.setTemplateCode("SWCMCIO0101");
        }else if ("2730".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.mud_and_green_materials_allocation));
            bean.setTemplateCode("ASPTRA001");
        }
        bean.setProcessOdd(allotList.get(position).getProcessOdd());
        bean.setTemplateType(1);
        bean.setRequestCode("" + URLManager.Material_Allot.action);
        intent.putExtra("bean", bean);
        intent.putExtra("type", 8);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // Builds the same bean as onEditClick except for template type 2, which is the only
        // difference between the two entry points.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        if ("2226".equals(allotCode)) {
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.supplies_to_allocate));
            bean.setTemplateCode("MCIO0101");
        }else if ("2677".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.allocation_of_concrete_materials));
            bean.setTemplateCode("CMCIO0101");
        }else if ("2722".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.water_stabilization_materials_allocation));
            bean.setTemplateCode("SWCMCIO0101");
        }else if ("2730".equals(allotCode)){
            bean.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.mud_and_green_materials_allocation));
            bean.setTemplateCode("ASPTRA001");
        }
        bean.setProcessOdd(allotList.get(position).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode("" + URLManager.Material_Allot.action);
        intent.putExtra("bean", bean);
        intent.putExtra("type", 8);
        startActivity(intent);
    }

    @Override
    public void onSelectFinish(long time) {
        // Stores the picked time as a month string, shows it in the selector and reloads with the
        // new filter.
        yearMonth = DateUtils.formatMonth(time);
        yearSelect.setValue(yearMonth);
        onError2();
    }
}
