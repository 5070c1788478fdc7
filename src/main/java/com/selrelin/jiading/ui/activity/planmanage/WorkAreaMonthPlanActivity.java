/*
 * Shows the paged task list of one month plan for a work area and lets the user search, filter,
 * delete, add, edit and open tasks. initData reads the plan id, name, work area and month from the
 * launching intent, and initDefaultValues then loads page 1. Every later load goes through
 * loadTasks with the current keyword and the filter lists held in fields: pull to refresh, a
 * keyword change, the filter popup, scrolling to the end, a deleted task or an OK result from a
 * child screen. onDataSuccess rebuilds the adapter for page 1 and appends later pages, while total
 * and loading3 decide whether the scroll listener may ask for another page.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.DeleteTaskBean;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthPlanTaskAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.MonthPlanFilterPopup;
import com.selrelin.jiading.widget.popup.MonthPlanMenuPopup;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WorkAreaMonthPlanActivity extends BaseActivity {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private MonthPlanTaskAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Server-side count of all matching tasks from the last non-empty list response; the scroll
     * listener only requests more pages while the adapter holds fewer items than this.
     */
    private int total;
    private boolean loading3;
    private AppCompatTextView emptyTip;
    private DrawableEditText keyEdit;
    private MonthPlanFilterPopup searchPopup;
    private AppCompatTextView itemSelect;
    /**
     * These three filter lists are created once in initData and only ever cleared and refilled, so
     * every loadTasks call made from refresh, scrolling, search or activity results sends the
     * latest popup selection.
     */
    private List<String> categoryCodes;
    private List<String> typeCodes;
    private List<String> engineeringList;
    /**
     * Defaults to 0 when the intent has no "id" extra, and loadTasks sends nothing in that case.
     */
    private int monthPlanId;
    private String planName;
    private String workArea;
    private String month;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The same four extras are written back by onUncheckAll and openAddPage when starting the
        // add or edit screens.
        monthPlanId = getIntent().getIntExtra("id", 0);
        planName = getIntent().getStringExtra("name");
        workArea = getIntent().getStringExtra("workArea");
        month = getIntent().getStringExtra("month");

        categoryCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        engineeringList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_undo);
        emptyTip = findViewById(R.id.tv_tip);
        keyEdit = findViewById(R.id.et_key);

        itemSelect = findViewById(R.id.item_select);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_area_month_plan;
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
                onCheckAll();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The end is detected when the first visible position plus the number of attached
                // children equals the adapter count. For example, 10 items with 4 visible starting
                // at position 6 gives 6 + 4 = 10, so the next page is requested if total is above
                // 10.
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // 滑到底部且还有未加载的数据时加载下一页
                if ((!loading3 && (totalItemCount < total))
                        && (totalItemCount == (visibleItemCount + lastVisibleItem))) {
                    // Set before the request goes out so further scroll callbacks during the same
                    // fling don't send duplicate page requests. It is cleared when a list
                    // response with a non-zero total arrives or when the list request fails.
                    loading3 = true;
                    onError2();
                }
            }
        });

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) this::refresh);

        itemSelect.setOnClickListener(this::showSearchPopup);

        Drawable searchIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_search);
        Drawable cancelIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.common_search_cancel);
        // 左侧的图片
        keyEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索文字删除后
                if (TextUtils.isEmpty(s.toString().trim())) {
                    // The clear icon is shown only while the trimmed text is non-empty, which is
                    // what makes the right-drawable click listener below reachable.
                    keyEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
                } else {
                    keyEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, cancelIcon, null);
                }
                // Every edit reloads from page 1 with the new keyword, so typing sends one request
                // per keystroke, and clearing the field through the icon also lands here.
                loadTasks(1, categoryCodes, typeCodes, engineeringList);
            }
        });
        keyEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                keyEdit.setText("");
                keyEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
            }
        });
    }

    private void refresh() {
        loadTasks(1, categoryCodes, typeCodes, engineeringList);
    }

    /**
     * 显示筛选弹窗
     */
    private void showSearchPopup(View view) {
        // The popup is built once and reused; its search listener is set again on each show,
        // replacing the previous one.
        if (searchPopup == null) {
            searchPopup = new MonthPlanFilterPopup(this, itemSelect, workArea);
        }

        searchPopup.show();

        searchPopup.setOnSearchListener(new MonthPlanFilterPopup.OnSearchListener() {
            @Override
            public void onSearch(List<String> categoryCodes, List<String> typeCodes, List<String> engineeringList) {
                // The incoming lists are copied into the activity's own lists instead of replacing
                // the references, because the other load paths keep reading these fields.
                WorkAreaMonthPlanActivity.this.categoryCodes.clear();
                WorkAreaMonthPlanActivity.this.categoryCodes.addAll(categoryCodes);

                WorkAreaMonthPlanActivity.this.typeCodes.clear();
                WorkAreaMonthPlanActivity.this.typeCodes.addAll(typeCodes);

                WorkAreaMonthPlanActivity.this.engineeringList.clear();
                WorkAreaMonthPlanActivity.this.engineeringList.addAll(engineeringList);

                loadTasks(1, WorkAreaMonthPlanActivity.this.categoryCodes, WorkAreaMonthPlanActivity.this.typeCodes, WorkAreaMonthPlanActivity.this.engineeringList);
            }
        });

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {

    }

    @Override
    protected void initDefaultValues() {
        // Relies on initView having assigned topBar.
        topBar.setTitle(planName);
        loadTasks(1, categoryCodes, typeCodes, engineeringList);
    }

    private void onError2() {
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        // The next page number comes from the item count and the page size of 10 used in
        // loadTasks. For example, 20 loaded items give 20 / 10 + 1 = 3, and an incomplete count
        // such as 25 also gives 3.
        int nextPage = totalItemCount / 10 + 1;
        loadTasks(nextPage, categoryCodes, typeCodes, engineeringList);
    }

    private void loadTasks(int page, List<String> categoryCodes, List<String> typeCodes, List<String> engineeringList) {
        if (monthPlanId == 0)
            return;

        // Request body for the list call: page size fixed at 10, the trimmed keyword, the plan id
        // and the three filter lists, which may be empty.
        Map<String, Object> hashMap = new HashMap<>(10);
        hashMap.put("pageSize", 10);
        hashMap.put("pageNum", page);
        hashMap.put("keyWords", keyEdit.getText().toString().trim());
        hashMap.put("monthPlanId", monthPlanId);
        hashMap.put("engineeringCategoryCodeList", categoryCodes);
        hashMap.put("engineeringTypeCodeList", typeCodes);
        hashMap.put("engineeringList", engineeringList);
        sendRequest(URLManager.Get_MonthPlan_ViewList, hashMap);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Responses are routed by action, so the list call and the delete call share this
        // callback.
        if (httpUtils.getAction() == URLManager.Get_MonthPlan_ViewList.action) {
            WorkAreaTasksBean data = (WorkAreaTasksBean) JsonFormat.decodeData(response.getData(), WorkAreaTasksBean.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // A zero total hides the list and shows the empty tip; total and loading3 keep their
            // previous values in this branch.
            if (data == null || data.getTotal() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            } else {
                List<WorkAreaTasksBean.ListBean> dataList = data.getList();
                if (dataList != null && !dataList.isEmpty()) {
                    // Page 1 rebuilds the adapter through showTaskList, which drops the rows of
                    // the previous query, while later pages are appended to the existing adapter.
                    if (data.getPageNum() == 1) {
                        showTaskList(dataList);
                    } else {
                        adapter.addTasks(dataList);
                    }
                }
                emptyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // loading3 is cleared only after total is updated, so the next scroll callback
                // compares against the new count.
                total = data.getTotal();
                loading3 = false;
            }

        } else if (httpUtils.getAction() == URLManager.DeleteMonthPlanEngineering.action) {
            // After a delete, the list restarts from page 1 with the current keyword and filters,
            // and the server message is then shown.
            loadTasks(1, categoryCodes, typeCodes, engineeringList);
            ToastHelper.showToast(response.getMessage());
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Get_MonthPlan_ViewList.action) {
            // Only a failed list request clears loading3, so a later scroll to the end can retry
            // the same page.
            loading3 = false;
        }
        super.onDataFailure(httpUtils, response);
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void onCheckAll() {
        MonthPlanMenuPopup menu = new MonthPlanMenuPopup(this);
        // The menu is anchored to the top-right of the window, 8dp from the edge and 62dp down.
        menu.showAtLocation(getWindow().getDecorView()
                , Gravity.TOP | Gravity.RIGHT
                , ToolUtils.dpToPx(8.0F)
                , ToolUtils.dpToPx(62.0F));

        menu.setListener(new MonthPlanMenuPopup.MonthPlanMenuListener() {
            @Override
            public void onAddClicked() {
                menu.dismiss();
                openAddPage();
            }

            @Override
            public void onEditClicked() {
                menu.dismiss();
                onUncheckAll();
            }
        });

        // The window is dimmed to half alpha while the menu is open, and this dismiss listener
        // restores full alpha.
        menu.setOnDismissListener(this::restoreWindowAlpha);

        ToolUtils.setWindowAlpha(0.5f, this);

    }

    private void restoreWindowAlpha() {
        ToolUtils.setWindowAlpha(1f, this);
    }

    private void onUncheckAll() {
        Intent intent = new Intent(this, MonthPlanTasksEditActivity.class);
        intent.putExtra("id", monthPlanId);
        intent.putExtra("name", planName);
        intent.putExtra("workArea", workArea);
        intent.putExtra("month", month);
        // The add, edit-list and single-task edit screens all use request code 101, and
        // onActivityResult reloads on RESULT_OK whatever the code is.
        startActivityForResult(intent, 101);
    }

    private void openAddPage() {
        Intent intent = new Intent(this, MonthPlanTasksAddActivity.class);
        intent.putExtra("id", monthPlanId);
        intent.putExtra("name", planName);
        intent.putExtra("workArea", workArea);
        intent.putExtra("month", month);
        startActivityForResult(intent, 101);
    }

    private void showTaskList(List<WorkAreaTasksBean.ListBean> list) {
        // A new adapter is created on every page-1 response, and addTasks for later pages works on
        // whichever adapter was created last.
        adapter = new MonthPlanTaskAdapter(this);
        if (month != null) {
            adapter.setSelectedMonth(month);
        }
        adapter.setTasks(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Removing the first decoration before adding one keeps repeated page-1 loads from adding
        // another divider each time.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0
                , ToolUtils.dpToPx(8.0F)
                , ToolUtils.getColorSafe(R.color.bgColor)));

        recyclerView.setAdapter(adapter);
        adapter.setListener(new MonthPlanTaskAdapter.OnTaskActionListener() {
            @Override
            public void onItemClick(WorkAreaTasksBean.ListBean bean) {
                openDetail(bean);
            }

            @Override
            public void onDeleteClick(WorkAreaTasksBean.ListBean bean) {
                confirmDelete(bean);
            }

            @Override
            public void onEditClick(WorkAreaTasksBean.ListBean bean) {
                openEdit(bean);
            }
        });
    }

    private void confirmDelete(WorkAreaTasksBean.ListBean bean) {
        ConfirmDialog dialog = new ConfirmDialog(this
                , ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_deletion) + bean.getEngineeringShortName()
                , ToolUtils.getStringRes(getBaseContext(), R.string.delete)
                , ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deleteTask(bean.getId());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteTask(int id) {
        DeleteTaskBean deleteTaskBean = new DeleteTaskBean(id);
        List<DeleteTaskBean> list = new ArrayList<>();
        list.add(deleteTaskBean);
        // The server expects "ids" to hold a JSON array string, so a one-element list of
        // DeleteTaskBean is serialized with Gson and stored as a string value.
        String ids = new Gson().toJson(list);
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "ids", ids);
        sendRequest(URLManager.DeleteMonthPlanEngineering, json);
        // The loading indicator is dismissed by onDataSuccess, onDataFailure or onRequestFinished.
        showDefaultLoading();
    }

    private void openDetail(WorkAreaTasksBean.ListBean bean) {
        Intent intent = new Intent(this, MonthPlanTaskDetailActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("monthPlanId", monthPlanId);
        // The detail screen is started without a request code, so returning from it does not
        // reload the list.
        startActivity(intent);
    }

    private void openEdit(WorkAreaTasksBean.ListBean bean) {
        Intent intent = new Intent(this, MonthPlanTaskEditActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("monthPlanId", monthPlanId);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whether from adding, editing the list or editing one task, reloads page 1
        // with the current filters.
        if (resultCode == RESULT_OK) {
            loadTasks(1, categoryCodes, typeCodes, engineeringList);
        }
    }

}
