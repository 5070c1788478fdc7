/*
 * Lists standard man-hour plans and lets the user filter, refresh, add, edit, view and delete
 * them. Each reload goes through onError2, which sends the stored keyword, category code and type
 * codes to the plan-list endpoint. onDataSuccess routes every response by its action: list results
 * replace planList, the category call appends to categoryList, and type results go to the filter
 * popup. The popup reports back through findIndex, which fetches types for a category, and
 * onConfirm, which stores the chosen filter and reloads. Deleting asks for confirmation, then
 * reloads the list once the delete succeeds.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.EngineeringCategoryBean;
import com.selrelin.jiading.model.tunnel.StandardManHourMangeListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.BackCourtCheckPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandardManHourMangeActivity extends BaseActivity implements View.OnClickListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener,
        BackCourtCheckPopup.BackCourtFilterListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private DecoratedRecyclerAdapter<StandardManHourMangeListBean> adapter;
    /**
     * Backing list handed to the adapter in initDefaultValues; responses clear and refill this
     * same object, which is how the rows change.
     */
    private List<StandardManHourMangeListBean> planList;
    private DrawableEditText keyWordEdit;
    private AppCompatTextView selectButton;
    private BackCourtCheckPopup categoryPopup;
    /**
     * Filled by the category response and passed to the filter popup and, as a Serializable extra,
     * to the add/edit screen; it is created as an ArrayList, which is why the cast to Serializable
     * holds.
     */
    private List<EngineeringCategoryBean> categoryList;
    /**
     * Current filter sent with every list request; both start empty until the user searches or
     * confirms a category.
     */
    private String keyWord = "", categoryCode = "";
    /**
     * Type codes confirmed in the popup, kept so refreshes and keyword searches reuse the last
     * filter.
     */
    private List<String> typeCodes = new ArrayList<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this existing instance receives a new intent, the list is reloaded with the filters
        // still held in the fields.
        onError2();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        planList = new ArrayList<>();
        categoryList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyView = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
        keyWordEdit = findViewById(R.id.et_key);
        selectButton = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        selectButton.setOnClickListener(this);
        // The edit text's right drawable clears the keyword and reloads, keeping any category and
        // type filter.
        keyWordEdit.setOnDrawableRightListener(() -> onUncheckAll());
        keyWordEdit.setOnEditorActionListener((textView, actionId, event) -> onKeyWordSubmit(textView, actionId, event));
    }

    private void onUncheckAll() {
        keyWordEdit.setText("");
        keyWord = "";
        onError2();
    }

    /**
     * Only the keyboard's search action runs a search; returning true consumes it, while false for
     * any other action leaves it to the editor's default handling.
     */
    private boolean onKeyWordSubmit(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed before sending, e.g. "  A1 " is sent as "A1".
            keyWord = keyWordEdit.getText().toString().trim();
            onError2();
            return true;
        }
        return false;
    }

    @Override
    protected void initDefaultValues() {
        // Bound to planList itself, so clearing and refilling that list plus notifyDataSetChanged
        // is what updates the rows.
        adapter = new DecoratedRecyclerAdapter<StandardManHourMangeListBean>(this, R.layout.adapter_standard_man_hour_manage_list_item, planList) {
            @Override
            public void bindItem(CommonViewHolder holder, StandardManHourMangeListBean bean) {
                ((ItemView) holder.findView(R.id.item_1)).setLabel(bean.getWorkTimePlanNum());
                ((ItemView) holder.findView(R.id.item_1)).setValue(bean.getAddTime());
                ((ItemView) holder.findView(R.id.item_2)).setValue(bean.getEngineeringTypeName());
                ((ItemView) holder.findView(R.id.item_3)).setValue(DateUtils.formatMinutes(bean.getTotalMinuteNum()));
                // item_1 shows the plan number as label and add time as value, item_3 shows total
                // minutes through DateUtils.formatMinutes; the delete and edit icons and the whole
                // row each get their own handler.
                holder.setOnClickListener2(R.id.img_back, view -> onDeleteClick(bean, view));
                holder.setOnClickListener2(R.id.img_edit, view -> onEditClick(bean, view));
                holder.itemView.setOnClickListener(view -> onDetailClick(bean, view));
            }

            private void onDeleteClick(StandardManHourMangeListBean bean, View view) {
                ConfirmDialog confirmDialog = new ConfirmDialog(StandardManHourMangeActivity.this,
                        ToolUtils.getStringRes(getBaseContext(), R.string.are_you_sure_you_want_to_delete_it_Please_be_careful),
                        ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                // The delete request is sent only from onConfirm; cancel just closes the dialog.
                confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        deletePlan(bean.getId());
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }

            private void onEditClick(StandardManHourMangeListBean bean, View view) {
                Intent intent = new Intent(StandardManHourMangeActivity.this, AddStandardManHourActivity.class);
                // Edit passes the loaded categories plus the plan id; the add path in
                // onTopRightButtonClick sends the categories without an id.
                intent.putExtra("engineeringCategoryBean", (Serializable) categoryList);
                intent.putExtra("workTimePlanId", bean.getId());
                startActivity(intent);
            }

            private void onDetailClick(StandardManHourMangeListBean bean, View view) {
                Intent intent = new Intent(StandardManHourMangeActivity.this, StandardManHourDetailActivity.class);
                intent.putExtra("workTimePlanId", bean.getId());
                startActivity(intent);
            }
        };
        adapter.setupRecyclerView(recyclerView, 8);
        // Both the first plan load and the category load start here, after the adapter exists, so
        // the list response has an adapter to notify.
        onError2();
        onCheckAll();
    }

    private void deletePlan(int planId) {
        // params is an inherited field, replaced by a fresh map before each request.
        params = new HashMap<>(1);
        params.put("workTimePlanId", planId);
        sendRequest(URLManager.Tunnel_Delete, params);
    }

    /**
     * Shows the loading indicator and requests the plan list with the keyword, category code and
     * type codes as currently stored.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(3);
        params.put("keyWord", keyWord);
        params.put("engineeringCategoryCode", categoryCode);
        params.put("engineeringTypeCodeList", typeCodes);
        sendRequest(URLManager.Tunnel_WorkTime_Plan_GetList, params);
    }

    private void onCheckAll() {
        // Categories are requested with no parameters; the result only fills categoryList for the
        // popup and the add/edit screens.
        sendRequest(URLManager.Tunnel_GetEngineeringCategoryList, null);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_standard_man_hour_manage;
    }

    @Override
    public void handleNetworkChange(int type, boolean available) {

    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        Intent intent = new Intent(StandardManHourMangeActivity.this, AddStandardManHourActivity.class);
        intent.putExtra("engineeringCategoryBean", (Serializable) categoryList);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_select) {
            // Created on the first tap and reused afterwards; it gets categoryList and reports
            // back through findIndex and onConfirm.
            if (categoryPopup == null) {
                categoryPopup = new BackCourtCheckPopup(this, categoryList, selectButton);
                categoryPopup.setFilterListener(this);
            }
            categoryPopup.show();
        }
    }

    @Override
    public void onRefresh() {
        onError2();
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Loading and the pull-to-refresh spinner are stopped for every successful action before
        // dispatch.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.Tunnel_WorkTime_Plan_GetList.action) {
            List<StandardManHourMangeListBean> list = JsonFormat.decodeArrayData(result.getData(), StandardManHourMangeListBean.class);
            // A null decode means the data could not be parsed: a toast shows the format error and
            // the current rows stay as they were.
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // An empty result clears the rows and shows the empty view; a non-empty one fills them
            // and hides it.
            planList.clear();
            if (list != null && list.size() > 0) {
                planList.addAll(list);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            } else {
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (http.getAction() == URLManager.Tunnel_GetEngineeringCategoryList.action) {
            List<EngineeringCategoryBean> list = JsonFormat.decodeArrayData(result.getData(), EngineeringCategoryBean.class);
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (list != null) {
                categoryList.addAll(list);
            }
        } else if (http.getAction() == URLManager.Tunnel_GetEngineeringCategoryTypeList.action) {
            List<EngineeringCategoryBean> list = JsonFormat.decodeArrayData(result.getData(), EngineeringCategoryBean.class);
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Type results reach the popup only if it exists, which it does once the user has
            // opened the filter.
            if (list != null && categoryPopup != null) {
                categoryPopup.setTypeItems(list);
            }
        } else if (http.getAction() == URLManager.Tunnel_Delete.action) {
            // A successful delete triggers a full reload so the removed row disappears.
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Any failed request stops loading and refresh and shows the server message.
        showMessage(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void findIndex(String engineeringCategoryCode) {
        // Called by the popup when a category is picked; the response is routed to
        // categoryPopup.setTypeItems in onDataSuccess.
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("engineeringCategoryCode", engineeringCategoryCode);
        sendRequest(URLManager.Tunnel_GetEngineeringCategoryTypeList, params);
    }

    @Override
    public void onConfirm(String engineeringCategoryCode, List<String> engineeringTypeCodeList) {
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
        categoryCode = engineeringCategoryCode;
        // A copy is stored, so later reloads through onError2 do not depend on the list object the
        // popup passed in.
        typeCodes = new ArrayList<>(engineeringTypeCodeList);
        // Builds the same three parameters as onError2 from the newly confirmed filter and the
        // current keyword.
        params = new HashMap<>(3);
        params.put("keyWord", keyWord);
        params.put("engineeringCategoryCode", engineeringCategoryCode);
        params.put("engineeringTypeCodeList", engineeringTypeCodeList);
        sendRequest(URLManager.Tunnel_WorkTime_Plan_GetList, params);
    }
}
