/*
 * Shows the tasks of one month plan, given by the "id" and "name" extras, in pages of ten. The
 * user can select some of them to delete, or hand them to MonthPlanTasksDetailActivity for
 * editing. requestPage builds the query, and onDataSuccess either rebuilds the list for page 1 or
 * appends later pages. The scroll listener asks for the next page when the last loaded row comes
 * into view. isLoading and totalCount are shared between the scroll listener and the response
 * handlers, which keeps a single next-page request in flight. After a delete or a return from the
 * detail screen, the list is reloaded from page 1.
 */
package com.selrelin.jiading.ui.activity.planmanage;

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
import androidx.appcompat.widget.AppCompatImageView;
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

public class MonthPlanTasksModeflyActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private LinearLayout searchLayout;
    private AppCompatEditText keywordInput;
    private IconButton locationButton;
    private XswipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView taskList;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    private Button cancelButton;
    private Button submitButton;
    /**
     * Set when the scroll listener asks for a page; cleared by a page response or by any failure.
     */
    private boolean isLoading;
    /**
     * Zero when no "id" extra was given, and requestPage then sends nothing.
     */
    private int monthPlanId;
    private String planName;
    private EditTaskAdapter adapter;
    /**
     * Server-side total from the last page response; the scroll listener stops asking for pages
     * once the list holds this many rows.
     */
    private int totalCount;
    private LinearLayout chooseLayout;
    private TextView searchDesc;
    private TextView selectAllText;

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_modefiy;
    }

    @Override
    public void initData(Bundle bundle) {
        monthPlanId = getIntent().getIntExtra("id",0);
        planName = getIntent().getStringExtra("name");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchLayout = findViewById(R.id.ll_search);
        keywordInput = findViewById(R.id.et_key);
        locationButton = findViewById(R.id.btn_location);
        refreshLayout = findViewById(R.id.sr_layout);
        taskList = findViewById(R.id.rv_device_undo);
        tipText = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
        chooseLayout = findViewById(R.id.ll_choose);
        searchDesc = findViewById(R.id.tv_search_des);
        selectAllText = findViewById(R.id.tv_select_all);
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

            }
        });
        // The submit button opens the edit screen for the chosen rows, while the cancel button,
        // registered below, leads to deletion.
        submitButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh starts again from page 1, which replaces the adapter.
                requestPage(1);
            }
        });

        taskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleCount = taskList.getLayoutManager().getChildCount();
                int totalCounts = taskList.getLayoutManager().getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) taskList.getLayoutManager()).findFirstVisibleItemPosition();

                // load the next page once the last loaded item is reached and more remain on the server
                if (!isLoading) {
                    if (totalCounts < totalCount) {
                        // For example, with 10 rows loaded, a server total of 25, 6 rows visible
                        // and the first visible at position 4, 6 + 4 = 10 and the next page is
                        // requested. isLoading blocks repeats until a page response or a failed
                        // request clears it.
                        if (totalCounts == visibleCount + firstVisibleItemPosition) {
                            isLoading = true;
                            reOnError();
                        }
                    }
                }
            }
        });

        selectAllText.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
    }

    private void reOnError(){
        // The next page number comes from the rows already loaded: 20 rows give 20 / 10 + 1 = 3.
        // This only lines up while each earlier page held exactly pageSize 10 rows.
        int pageNum = taskList.getLayoutManager().getItemCount() / 10 + 1;
        requestPage(pageNum);
    }

    @Override
    protected void initDefaultValues() {
        topBar.setTitle(planName);
        // The first page is loaded as soon as the screen opens, under the plan name from the
        // intent.
        requestPage(1);
    }

    private void requestPage(int pageNum) {
        if (monthPlanId == 0){
            return;
        }
        JSONObject param = ToolUtils.newJsonObject();

        // The page size of 10 here must match the divisor in reOnError.
        ToolUtils.putJsonInt(param,"pageSize",10);
        ToolUtils.putJsonInt(param,"pageNum",pageNum);
        JSONObject data = ToolUtils.newJsonObject();
        // The keyword is the trimmed text of the search box, so an empty box sends an empty
        // keyword.
        ToolUtils.putJsonString(data,"keyWord",keywordInput.getText().toString().trim());
        ToolUtils.putJsonInt(data,"monthPlanId",monthPlanId);
        ToolUtils.putJsonInt(data,"execState",1);
        ToolUtils.putJsonObject(param,"data",data);

        sendRequest(URLManager.GetMonthPlanView,param);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (task.getAction() == URLManager.GetMonthPlanView.action){
            WorkAreaTasksBean workAreaTasksBean = (WorkAreaTasksBean) JsonFormat.decodeData(result.getData(),WorkAreaTasksBean.class);
            if (workAreaTasksBean == null){
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            // A total of zero hides the list and the select bar and shows the tip view instead.
            if (workAreaTasksBean == null || workAreaTasksBean.getTotal() == 0){
                chooseLayout.setVisibility(View.GONE);
                taskList.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }else {
                List<WorkAreaTasksBean.ListBean> workAreaTasks = workAreaTasksBean.getList();
                if (workAreaTasks != null && !workAreaTasks.isEmpty()) {
                    // Page 1 builds a new adapter and resets the select-all label, while later
                    // pages are appended to the existing adapter.
                    if (workAreaTasksBean.getPageNum() == 1){
                        setupTaskList(workAreaTasks);
                        selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    }else {
                        adapter.addItems(workAreaTasks);
                    }
                    // The summary counts the rows loaded so far, not the server total, and shows
                    // the number in colour through Html.fromHtml.
                    String content1 = "已搜索出" + "<font color='#EE781B'>" + adapter.getItems().size() +  "</font>" + "条结果";
                    searchDesc.setText(Html.fromHtml(content1));
                }
                tipText.setVisibility(View.GONE);
                taskList.setVisibility(View.VISIBLE);
                // totalCount and isLoading are updated even when the page comes back with no rows.
                totalCount= workAreaTasksBean.getTotal();
                isLoading = false;
                chooseLayout.setVisibility(View.VISIBLE);
            }
        }else if (task.getAction() == URLManager.DeleteMonthPlanEngineering.action){
            // After a delete the list is rebuilt from page 1, and the caller is told something
            // changed.
            requestPage(1);
            setResult(RESULT_OK);
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Clearing isLoading lets a later scroll retry the page that failed.
        isLoading = false;
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    private void setupTaskList(List<WorkAreaTasksBean.ListBean> datas){
        adapter = new EditTaskAdapter(this);
        adapter.setItems(datas);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setItemAnimator(new DefaultItemAnimator());

        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        // The same single-divider replacement as in the detail screen, here with 8dp gaps between
        // cards.
        taskList.addItemDecoration(new DividerItemDecoration(this, 0,ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                // The cancel button opens the delete confirmation through onCheckAll.
                onCheckAll();
              break;
            case R.id.btn_submit:
                openEditPage();
                break;
            case R.id.tv_select_all:
                // The label text holds the toggle state. If it reads the select-all string, every
                // row is selected and the label switches to the cancel string; otherwise every row
                // is cleared and the label switches back.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(selectAllText.getText().toString())){
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    setAllChoosed(true);
                }else {
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    setAllChoosed(false);
                }
                break;
        }
    }

    private void onCheckAll() {
        final ConfirmDialog dialog = new ConfirmDialog(this, "确认提交删除？",
                ToolUtils.getStringRes(getBaseContext(), R.string.cofirm),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The delete request is built and sent only after the user confirms.
                onUncheckAll();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void onUncheckAll(){
        if (adapter == null){
            return;
        }
        List<WorkAreaTasksBean.ListBean> datas = adapter.getItems();
        if (datas == null || datas.isEmpty()){
            return;
        }

        List<DeleteTaskBean> deleteTaskBeans = new ArrayList<>();
        // Only rows marked as chosen are collected. For example, rows with ids 3, 7 and 9 where 3
        // and 9 are chosen give two DeleteTaskBean entries.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChoosed()){
                deleteTaskBeans.add(new DeleteTaskBean(datas.get(i).getId()));
            }
        }
        // With nothing chosen, no request is sent and no message is shown.
        if (deleteTaskBeans.isEmpty()){
            return;
        }
        // The id list is sent as a JSON array string under "ids".
        String ids = new Gson().toJson(deleteTaskBeans);
        JSONObject param = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(param,"ids",ids);

        sendRequest(URLManager.DeleteMonthPlanEngineering,param);
        showDefaultLoading();
    }

    private void setAllChoosed(boolean isChoosed){
        if (adapter == null || adapter.getItemCount() == 0){
            return;
        }
        adapter.selectAll(isChoosed);
    }

    private void openEditPage(){
        if (adapter == null){
            return;
        }
        List<WorkAreaTasksBean.ListBean> datas = adapter.getItems();
        if (datas == null || datas.isEmpty()){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_cannot_be_empty));
            return;
        }
        List<WorkAreaTasksBean.ListBean> selectedList = new ArrayList<>();

        // Collects the chosen rows themselves, which travel to the detail screen as a Serializable
        // extra.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChoosed()){
                selectedList.add(datas.get(i));
            }
        }


        if (selectedList.isEmpty()){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_edit_project));
            return;
        }
        Intent intent = new Intent(this,MonthPlanTasksDetailActivity.class);
        intent.putExtra("list",(Serializable) selectedList );
        // Request code 11 is not checked when the screen returns.
        startActivityForResult(intent,11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return reloads page 1, including back or cancel on the detail screen, so the list is
        // always rebuilt from the server afterwards.
        requestPage(1);
    }
}
