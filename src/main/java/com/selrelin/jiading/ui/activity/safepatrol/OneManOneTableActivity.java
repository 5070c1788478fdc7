/*
 * Shows the selected month's one-man-one-table patrol records and opens AllocationActivity to
 * create, edit or view one. onError2 fetches the list using the chosen month and the search text.
 * It runs on resume, search, clear, pull-to-refresh, month change and after a cancel succeeds.
 * onCheckAll separately fetches the available checklists that feed the top-bar picker.
 * onDataSuccess dispatches each response by its request action: it either refills tableList in
 * place so the adapter sees the change, or builds tabNames from the checklist beans.
 */
package com.selrelin.jiading.ui.activity.safepatrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.safepatrol.OneManOneTableActivityBean;
import com.selrelin.jiading.model.safepatrol.OneManOneTableBean;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.materials.MaterialAllotAdapter2;
import com.selrelin.jiading.ui.adapter.materials.TakeStockAdapter;
import com.selrelin.jiading.ui.adapter.safepatrol.OneManOneTableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself in initEvent and initDefaultValues as the listener for the row adapter, top
 * bar, pull-to-refresh and month selector.
 */
public class OneManOneTableActivity extends BaseActivity implements MaterialAllotAdapter2.MaterialAllotListener,
        TakeStockAdapter.TakeStockClickListener, OneManOneTableAdapter.OnItemClickListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {


    private CommonTopBar topBar;
    private LinearLayout emptyLayout;
    private DrawableEditText searchEdit;
    private ItemSelectView itemSelect;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Month string sent as applyTime with each list query; it starts as the current month and
     * changes only through onSelectFinish.
     */
    private String applyTime = "";
    /**
     * Trimmed search text used by the list query; it is updated only when the keyboard search
     * action fires or the clear icon is tapped, so typed but unsubmitted text is not sent.
     */
    private String searchKey = "";
    /**
     * These checklist fields are filled from the picker and passed to AllocationActivity; they
     * keep their previous values if the picked name matches no bean.
     */
    private String riskTabCode = "";
    private String riskTabName = "";
    private String tableCode = "";


    private OneManOneTableAdapter adapter;
    /**
     * Shared by reference with the adapter; responses clear and refill it in place, so reassigning
     * it would leave the adapter rendering a different list.
     */
    private List<OneManOneTableBean> tableList;

    /**
     * Checklist names in the same order as tabBeans; stays null until a checklist response with at
     * least one entry arrives, and while null the top-right button shows a toast instead of the
     * picker.
     */
    private String[] tabNames;
    /**
     * Built once, on the first top-right click, from the tabNames array current at that moment.
     */
    private PickerDialog tabPicker;
    private List<OneManOneTableActivityBean> tabBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_man_one_table;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initDefaultValues wraps this same instance in the adapter, so it has to exist first.
        tableList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list with the current month and search key each time the activity resumes;
        // initDefaultValues does not request the list itself.
        onError2();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyLayout = findViewById(R.id.lin_no_list);
        searchEdit = findViewById(R.id.et_key);
        itemSelect = findViewById(R.id.item_select);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        itemSelect.setOnSelectFinishListener(this);

        // Every watcher callback is empty, so typing alone never triggers a search.
        searchEdit.addTextChangedListener(new TextWatcher() {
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

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action submits; returning true consumes it, while other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKey = searchEdit.getText().toString().trim();
                    onError2();
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Clearing both the field and searchKey before reloading makes the next query
                // unfiltered.
                searchEdit.setText("");
                searchKey = "";
                onError2();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        adapter = new OneManOneTableAdapter(this, tableList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp gap in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The selector starts on the current month so its display matches the applyTime sent with
        // the list queries.
        applyTime = DateUtils.getCurrentMonth();
        itemSelect.setValue(applyTime);
        itemSelect.setSelectType(3);
        // Fetches the checklists here; tabNames stays null until that response arrives.
        onCheckAll();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isNetConnect) {

    }


    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        // Stops clicks made before a checklist response with entries has arrived, or after it
        // failed to parse.
        if (tabNames == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_checklist_was_not_obtained));
            return;
        }
        if (tabPicker == null) {
            tabPicker = new PickerDialog<>(this, tabNames);
            tabPicker.setOnPickerListener(new PickerDialog.PickListener() {
                @Override
                public void onConfirm(PickerDialog picker, String string) {
                    tabPicker.dismiss();
                    // Matches by display name. If several beans share a name the last one wins,
                    // and if none matches, the fields keep their earlier values.
                    for (OneManOneTableActivityBean activityBean : tabBeans) {
                        if (activityBean.getRiskTabName().equals(string)) {
                            riskTabCode = activityBean.getRiskTabCode();
                            riskTabName = activityBean.getRiskTabName();
                            tableCode = activityBean.getTableCode();
                        }
                    }
                    // Starts a new record for the picked checklist with type 9, templateType 1 and
                    // the Get_One_Man_One_Table action as request code, unlike the edit and view
                    // paths below.
                    Intent intent = new Intent(OneManOneTableActivity.this, AllocationActivity.class);
                    UnDoBean unDoBean = new UnDoBean();
                    unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.security_patrol));
                    unDoBean.setTemplateCode("OPBS0101");
                    unDoBean.setStepCode("OPBS001");
                    unDoBean.setTemplateType(1);
                    unDoBean.setRequestCode(URLManager.Get_One_Man_One_Table.action + "");
                    intent.putExtra("bean", unDoBean);
                    intent.putExtra("riskTabCode", riskTabCode);
                    intent.putExtra("riskTabName", riskTabName);
                    intent.putExtra("tableCode", tableCode);
                    intent.putExtra("type", 9);
                    startActivity(intent);
                }

                @Override
                public void onCancel(PickerDialog picker) {
                    tabPicker.dismiss();
                }
            });
        }
        tabPicker.show();
    }

    @Override
    public void onRefresh() {
        onError2();
    }

    /**
     * Builds a fresh params map each time, so the processOdd key put by findIndex is not sent with
     * the list query.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("applyTime", applyTime);
        params.put("search", searchKey);
        sendRequest(URLManager.Query_One_Man_One_Table_List, params);
    }

    private void onCheckAll() {
        showDefaultLoading();
        // The checklist query takes no parameters.
        sendRequest(URLManager.Query_One_Man_One_Table, null);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Query_One_Man_One_Table_List.action) {
            List<OneManOneTableBean> list = JsonFormat.decodeArrayData(result.getData(), OneManOneTableBean.class);
            // A null decode means the payload could not be parsed; the old rows stay on screen.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            tableList.clear();
            tableList.addAll(list);
            adapter.notifyDataSetChanged();
            // A valid but empty list shows the empty-state layout.
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Cancel_Query_One_Man_One_Table_List.action) {
            // A successful cancel triggers a fresh list query, so the rows shown reflect the
            // server after cancelling.
            onError2();
        } else if (httpUtils.getAction() == URLManager.Query_One_Man_One_Table.action) {
            tabBeans = JsonFormat.decodeArrayData(result.getData(), OneManOneTableActivityBean.class);
            if (tabBeans == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_checklist_was_not_obtained));
                return;
            }
            // An empty checklist response leaves tabNames as it was, which is null on first load.
            if (tabBeans.size() > 0) {
                tabNames = new String[tabBeans.size()];
                for (int i = 0; i < tabBeans.size(); i++) {
                    tabNames[i] = tabBeans.get(i).getRiskTabName();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Failures with no message stay silent apart from hiding the loading indicators.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides both indicators, as the success and failure callbacks also do.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Sends the cancel request for one record identified by its processOdd; the success handler
     * for this action reloads the list.
     */
    private void findIndex(String procOddCode) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", procOddCode);
        sendRequest(URLManager.Cancel_Query_One_Man_One_Table_List, params);
    }

    @Override
    public void onCancelConfirmed(int position) {
        // The position indexes tableList, the same list the adapter renders.
        findIndex(tableList.get(position).getProcessOdd());
    }

    @Override
    public void onEditClick(int position) {
        // Opens an existing record with type 10 and templateType 1, loaded through the template
        // query by its processOdd.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.security_patrol));
        unDoBean.setProcessOdd(tableList.get(position).getProcessOdd());
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.Query_One_Man_One_Table_template.action + "");
        unDoBean.setTemplateCode("OPBS0101");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 10);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // Same as onEditClick except for type 8 and templateType 2.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.security_patrol));
        unDoBean.setProcessOdd(tableList.get(position).getProcessOdd());
        unDoBean.setTemplateType(2);
        unDoBean.setRequestCode(URLManager.Query_One_Man_One_Table_template.action + "");
        unDoBean.setTemplateCode("OPBS0101");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 8);
        startActivity(intent);
    }

    @Override
    public void onSelectFinish(long time) {
        // The picked timestamp is reduced to a month string, shown in the selector and used for an
        // immediate reload.
        applyTime = DateUtils.formatMonth(time);
        itemSelect.setValue(applyTime);
        onError2();
    }


}
