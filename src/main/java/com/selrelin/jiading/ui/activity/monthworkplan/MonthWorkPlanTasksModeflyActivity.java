/*
 * Shows the tasks of one month plan (execState 1), ten per page, and lets the user choose rows to
 * open in MonthWorkPlanTasksDetailActivity or to delete. Every list request goes through
 * loadPlanTasks to GetMonthPlanView. onDataSuccess builds a new adapter for page 1 and appends
 * later pages. Pull-to-refresh, returning from the detail page and a finished delete all restart
 * at page 1. Scrolling to the last loaded row asks for the next page while fewer rows than the
 * server's total are loaded, guarded by loadingMore. The chosen state lives on each row item in
 * the adapter, and select-all, delete and edit all read or set it there.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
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
import com.selrelin.jiading.ui.adapter.monthplan2.EditTaskAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.IconButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列为修改或删除的几个项目列表
 */
public class MonthWorkPlanTasksModeflyActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar common_top_bar;
    private LinearLayout ll_search;
    private AppCompatEditText et_key;
    private IconButton btn_location;
    private XswipeRefreshLayout sr_layout;
    private SwipeMenuRecyclerView rv_device_undo;
    private AppCompatTextView tv_tip;
    private Button btn_cancel;
    private Button btn_submit;
    private LinearLayout ll_choose;
    private TextView tv_select_all;
    private TextView tv_search_des;

    private EditTaskAdapter adapter;
    /**
     * Read from the "id" extra; 0, the default when the extra is absent, makes loadPlanTasks send
     * nothing, so the list never loads.
     */
    private int planId;
    private String planName;
    /**
     * The server's total row count from the latest nonempty response; the scroll listener compares
     * the loaded row count against it to decide whether another page exists.
     */
    private int total;
    private boolean loadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_modefiy;
    }

    @Override
    public void initData(Bundle bundle) {
        planId = getIntent().getIntExtra("id", 0);
        planName = getIntent().getStringExtra("name");
    }

    @Override
    public void initView() {
        common_top_bar = findViewById(R.id.common_top_bar);
        ll_search = findViewById(R.id.ll_search);
        et_key = findViewById(R.id.et_key);
        btn_location = findViewById(R.id.btn_location);
        sr_layout = findViewById(R.id.sr_layout);
        rv_device_undo = findViewById(R.id.rv_device_undo);
        tv_tip = findViewById(R.id.tv_tip);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_submit = findViewById(R.id.btn_submit);
        ll_choose = findViewById(R.id.ll_choose);
        tv_search_des = findViewById(R.id.tv_search_des);
        tv_select_all = findViewById(R.id.tv_select_all);
    }

    @Override
    public void initEvent() {
        common_top_bar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View mView) {
                MonthWorkPlanTasksModeflyActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View mView) {

            }
        });
        btn_submit.setOnClickListener(this);

        sr_layout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlanTasks(1);
            }
        });
        rv_device_undo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = rv_device_undo.getLayoutManager().getChildCount(); //可见的子条目个数
                int totalItemCount = rv_device_undo.getLayoutManager().getItemCount();    //recyclerView的所有子项的个数
                int firstVisibleItemPosition = ((LinearLayoutManager) (rv_device_undo.getLayoutManager())).findFirstVisibleItemPosition(); //屏幕可见区域的第一个item的Position
                // loadingMore blocks repeat requests while the list sits at its bottom. It is
                // cleared once a response with a nonzero total arrives, or a request or its parsing fails.
                if (!loadingMore) {
                    if (totalItemCount < total) {
                        // Example: with 10 rows loaded and 4 visible starting at position 6, 6 + 4
                        // equals 10, so the last row is on screen and the next page is fetched.
                        if ((visibleItemCount + firstVisibleItemPosition) == totalItemCount) {
                            //请求可视范围的 下一页的数据
                            loadingMore = true;
                            onError2();
                        }
                    }
                }

            }
        });
        tv_select_all.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    private void onError2(){
        // The page size is 10, so the next page is the loaded count divided by 10, plus one: 10
        // loaded rows give page 2, and 20 give page 3. The count and the cast in the scroll
        // listener rely on the LinearLayoutManager installed in setupAdapter.
        int pageNum = rv_device_undo.getLayoutManager().getItemCount() / 10 + 1;
        loadPlanTasks(pageNum);
    }

    @Override
    protected void initDefaultValues() {
        // Needs initView to have run, since it uses the top bar and, through loadPlanTasks, the
        // keyword field.
        common_top_bar.setTitle(planName);
        loadPlanTasks(1);
    }

    private void loadPlanTasks(int pageNum) {
        if (planId == 0) return;
        JSONObject mRootJson = ToolUtils.newJsonObject();
        // This 10 must match the divisor in onError2, or the computed next page would not line up
        // with the rows already loaded.
        ToolUtils.putJsonInt(mRootJson, "pageSize", 10);
        ToolUtils.putJsonInt(mRootJson, "pageNum", pageNum);

        JSONObject mDataJson = ToolUtils.newJsonObject();
        // The keyword is read fresh on each call, so later pages and refreshes use whatever the
        // field holds at that moment, not the text of the first search.
        ToolUtils.putJsonString(mDataJson, "keyWord", et_key.getText().toString().trim());
        ToolUtils.putJsonInt(mDataJson, "monthPlanId", planId);
        ToolUtils.putJsonInt(mDataJson, "execState", 1);

        ToolUtils.putJsonObject(mRootJson, "data", mDataJson);
        sendRequest(URLManager.GetMonthPlanView, mRootJson);
    }

    @Override
    public void onDataSuccess(HttpUtils mHttpRequest, SimpleResult mResultInfo) {
        dismissLoading();
        // Both list and delete responses end the pull-to-refresh spinner here.
        sr_layout.setRefreshing(false);
        if (mHttpRequest.getAction() == URLManager.GetMonthPlanView.action) {
            WorkAreaTasksBean bean = (WorkAreaTasksBean) JsonFormat.decodeData(mResultInfo.getData(), WorkAreaTasksBean.class);
            // A null decode is treated as a format error: loadingMore is cleared so a later scroll
            // can retry, and the request's format message is shown.
            if (bean == null) {
                loadingMore = false;
                ToastHelper.showToast(mHttpRequest.getFormatErrorMessage());
                return;
            }
            // A total of 0 hides the list and the choice bar and shows the tip; the old adapter
            // stays attached but unseen.
            if (bean == null || bean.getTotal() == 0) {
                ll_choose.setVisibility(View.GONE);
                rv_device_undo.setVisibility(View.GONE);
                tv_tip.setVisibility(View.VISIBLE);
                return;
            } else {
                List<WorkAreaTasksBean.ListBean> items = bean.getList();
                if (items != null && !items.isEmpty()) {
                    // The pageNum echoed by the server decides between replace and append. Page 1
                    // builds a fresh adapter and resets the select-all label so the toggle starts
                    // from choosing all again.
                    if (bean.getPageNum() == 1) {
                        setupAdapter(items);
                        tv_select_all.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    } else {
                        adapter.addItems(items);
                    }
                    // The count shown is the number of rows loaded so far, not the server total,
                    // so it grows as pages are appended.
                    tv_search_des.setText(Html.fromHtml("已搜索出<font color='#EE781B'>" + adapter.getItems().size() + "</font>条结果"));
                }
                tv_tip.setVisibility(View.GONE);
                rv_device_undo.setVisibility(View.VISIBLE);
                total = bean.getTotal();
                loadingMore = false;
                ll_choose.setVisibility(View.VISIBLE);
            }
        } else if (mHttpRequest.getAction() == URLManager.DeleteMonthPlanEngineering.action) {
            //删除完成：重新加载数据并通知上层
            loadPlanTasks(1);
            // RESULT_OK tells the activity that started this one that rows were deleted; once set,
            // it stays in effect when this activity finishes.
            setResult(Activity.RESULT_OK);
            ToastHelper.showToast(mResultInfo.getMessage());
        }
    }

    @Override
    public void onDataFailure(HttpUtils mHttpRequest, SimpleResult mResultInfo) {
        dismissLoading();
        // Clearing loadingMore lets the next scroll to the bottom request the failed page again.
        loadingMore = false;
        sr_layout.setRefreshing(false);
        ToastHelper.showToast(mResultInfo.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils mHttpRequest) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int result, boolean fromNet) {

    }

    /**
     * Runs for every page-1 response, so each refresh or reload replaces the adapter, layout
     * manager and divider instead of reusing them.
     */
    private void setupAdapter(List<WorkAreaTasksBean.ListBean> items) {
        adapter = new EditTaskAdapter(this);
        adapter.setItems(items);
        rv_device_undo.setLayoutManager(new LinearLayoutManager(this));
        rv_device_undo.setItemAnimator(new DefaultItemAnimator());
        // Only one divider is kept: the earlier one is removed before the new one is added, so
        // repeated page-1 loads don't stack gaps between rows.
        if (rv_device_undo.getItemDecorationCount() != 0) {
            rv_device_undo.removeItemDecorationAt(0);
        }
        rv_device_undo.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rv_device_undo.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit: //到修改界面
                openDetailPage();
                break;
            case R.id.btn_cancel: //删除
                onCheckAll();
                break;
            case R.id.tv_select_all:
                // The label text doubles as the toggle state. If it reads the all-choice string,
                // every row is chosen and the label switches to cancel-all; otherwise every row is
                // cleared and the label switches back.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(tv_select_all.getText().toString())) {
                    tv_select_all.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    setAllChoosed(true);
                } else {
                    tv_select_all.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    setAllChoosed(false);
                }
                break;
        }
    }

    /**
     * Only the confirm button goes on to onUncheckAll, which sends the delete; either button
     * dismisses the dialog.
     */
    private void onCheckAll() {
        ConfirmDialog dialog = new ConfirmDialog(this, "确认提交删除？", ToolUtils.getStringRes(getBaseContext(), R.string.cofirm), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                onUncheckAll();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Collects the id of every chosen row among those loaded and sends one delete request for all
     * of them. With no adapter, no rows or nothing chosen it returns without any message, even
     * though the user has already confirmed.
     */
    private void onUncheckAll() {
        if (adapter == null) return;
        List<WorkAreaTasksBean.ListBean> items = adapter.getItems();
        if (items == null || items.isEmpty()) return;
        List<DeleteTaskBean> deleteList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChoosed()) {
                deleteList.add(new DeleteTaskBean(items.get(i).getId()));
            }
        }
        if (deleteList.isEmpty()) return;

        Gson gson = new Gson();
        // The ids field carries a JSON array as a string value, with one DeleteTaskBean per chosen
        // row.
        String ids = gson.toJson(deleteList);

        JSONObject mRootJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(mRootJson, "ids", ids);
        sendRequest(URLManager.DeleteMonthPlanEngineering, mRootJson);
        // The loading indicator is cleared by dismissLoading in whichever callback handles the
        // response.
        showDefaultLoading();
    }

    private void setAllChoosed(boolean isCheck) {
        // Does nothing before the first page loads or when the list is empty, though onClick has
        // already flipped the label by then.
        if (adapter == null || adapter.getItemCount() == 0) return;
        adapter.selectAll(isCheck);
    }

    /**
     * With no adapter yet it returns silently. With no rows, or with rows but none chosen, it
     * shows a toast instead of opening the page.
     */
    private void openDetailPage() {
        if (adapter == null) return;
        List<WorkAreaTasksBean.ListBean> items = adapter.getItems();
        if (items == null || items.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_cannot_be_empty));
            return;
        }
        List<WorkAreaTasksBean.ListBean> choosedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChoosed()) {
                choosedItems.add(items.get(i));
            }
        }

        if (choosedItems.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_edit_project));
            return;
        }

        //跳转到修改页面
        Intent intent = new Intent(MonthWorkPlanTasksModeflyActivity.this, MonthWorkPlanTasksDetailActivity.class);
        // Only the chosen rows are passed, as one list extra under the "list" key.
        intent.putExtra("list", (Serializable) choosedItems);
        startActivityForResult(intent, 11); //返回时刷新列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 on any return, whatever the request code or result, so the list
        // reflects changes made on the detail page.
        loadPlanTasks(1);
    }
}
