/*
 * Builds a form that creates or edits a standard man-hour plan. The user picks an engineering
 * category from a list passed in the intent, then a subitem type on a separate screen whose choice
 * comes back through onNewIntent and triggers a request for that type's process steps. Steps
 * appear as collapsible groups of editable minute fields, and each edit writes straight into the
 * step beans in processList and recomputes totalMinutes. Every request goes through the inherited
 * sendRequest with the shared params field, and onDataSuccess dispatches on the action to fill the
 * steps, load an existing plan, or leave after a save.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.AddStandardManHourBean;
import com.selrelin.jiading.model.tunnel.AddStandardManHourBean.StepList;
import com.selrelin.jiading.model.tunnel.AddStandardManHourDetailBean;
import com.selrelin.jiading.model.tunnel.EngineeringCategoryBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddStandardManHourActivity extends BaseActivity implements ItemSelectView.OnSelectFinishListener {
    private CommonTopBar topBar; // 顶部栏
    private ItemView workTimePlanView; // 工时计划
    private ItemSelectView categorySelectView; // 工程类别
    private ItemView typeView; // 子项类别
    private ItemView totalTimeView; // 总时长
    private RecyclerView stepListView; // 数据列表
    private AppCompatButton commitButton; // 提交按钮

    private DecoratedRecyclerAdapter<AddStandardManHourBean> adapter; // 数据列表适配器
    /**
     * The outer adapter is built over this list object; the code only clears and refills it, each
     * time followed by notifyDataSetChanged.
     */
    private List<AddStandardManHourBean> processList; // 工序列表
    private List<EngineeringCategoryBean> categoryList; // 工程类别列表
    /**
     * An empty string means nothing is chosen yet; onCommitClick compares against exactly ""
     * before it allows a submit.
     */
    private String categoryCode = "", categoryName = "", typeCode = "", typeName = ""; // 工程代码信息
    /**
     * Sum of every step's minuteNum. It is recomputed on each edit and after each step load, and
     * sent as totalMinuteNum.
     */
    private int totalMinutes = 0; // 总时长
    /**
     * -1 means a new plan. Any other value comes from the launching intent and puts the screen in
     * edit mode: the plan detail is loaded and the id is sent on submit.
     */
    private int workTimePlanId = -1; // 工时计划ID

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_standard_man_hour;
    }

    /**
     * 子项项目选择界面返回之后
     * @param intent 意图
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The null check skips the update when the views have not been bound yet.
        if (typeView != null) {
            typeCode = intent.getStringExtra("engineeringTypeCode");
            typeName = intent.getStringExtra("engineeringTypeName");
            typeView.setValue(typeName);
            // Choosing a type replaces the steps with the ones fetched for it, so minutes typed
            // for the previous type are dropped when the response arrives.
            loadProcessSteps();
        }
    }

    /**
     * 获取所选子项类别的工序列表
     */
    private void loadProcessSteps() {
        // params is an inherited field that every request reuses. It gets a fresh map here rather
        // than being cleared.
        params = new HashMap<>(1);
        params.put("engineeringTypeCode", typeCode);
        // The response is handled in onDataSuccess under the Tunnel_GetProcessStepList action.
        sendRequest(URLManager.Tunnel_GetProcessStepList, params);
    }

    /**
     * Adds the minuteNum of every step in every process and skips processes whose step list is
     * null. For example, one process with steps of 10 and 20 and another with 15 give 45; an empty
     * processList gives 0.
     */
    private int sumStepMinutes() {
        int sum = 0;
        for (AddStandardManHourBean process : processList) {
            if (process.getStepList() != null) {
                for (StepList step : process.getStepList()) {
                    sum += step.getMinuteNum();
                }
            }
        }
        return sum;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the intent carries no such extra, this stays null and the category select view gets
        // no choices.
        categoryList = (List<EngineeringCategoryBean>) getIntent().getSerializableExtra("engineeringCategoryBean");
        workTimePlanId = getIntent().getIntExtra("workTimePlanId", -1);
        // This must exist before the adapter in initDefaultValues is built over it.
        processList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        workTimePlanView = findViewById(R.id.item_1);
        categorySelectView = findViewById(R.id.item_2);
        typeView = findViewById(R.id.item_3);
        totalTimeView = findViewById(R.id.item_4);
        stepListView = findViewById(R.id.rv_list_1);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    protected void initDefaultValues() {
        // Each process row shows its name as a header and holds its own inner list of editable
        // steps.
        adapter = new DecoratedRecyclerAdapter<AddStandardManHourBean>(this, R.layout.adapter_add_standard_man_hour_list_item, processList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, AddStandardManHourBean item) {
                AppCompatTextView menuView = holder.findView(R.id.item_1);
                menuView.setText(item.getProcessName());
                RecyclerView subitemList = holder.findView(R.id.rv_list_1);

                // Tapping the process name shows or hides that process's step rows.
                menuView.setOnClickListener(v -> toggleSubitems(subitemList, menuView, v));

                // A new inner adapter is created on every bind and attached to the row's inner
                // RecyclerView, so a recycled outer row always shows the steps of the process now
                // bound to it.
                new DecoratedRecyclerAdapter<AddStandardManHourBean.StepList>
                        (AddStandardManHourActivity.this, R.layout.adapter_add_standard_man_hour_list_item_item, item.getStepList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, AddStandardManHourBean.StepList item) {
                        ItemEditorView itemEditorView = holder.findView(R.id.item);
                        // A reused row keeps its one listener, which acts on the step in its tag.
                        boolean reused = itemEditorView.getTag() != null;
                        // Clearing the tag first stops the existing listener from writing into the
                        // previous step while setValue below changes the text, because the
                        // listener acts only when a tag is present.
                        itemEditorView.setTag(null);
                        itemEditorView.setName(item.getStepName());
                        // Input is capped at 10 characters. A 10-digit value such as 9999999999 is
                        // still above Integer.MAX_VALUE, so parseInt fails on it and the step
                        // stores 0.
                        itemEditorView.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                        // A zero minute count shows as an empty field rather than "0".
                        if (item.getMinuteNum() != 0) {
                            itemEditorView.setValue(String.valueOf(item.getMinuteNum()));
                        } else {
                            itemEditorView.setValue("");
                        }
                        // The tag is set only after the value, so the listener starts acting on
                        // this step only once its text is in place.
                        itemEditorView.setTag(item);
                        // Only a view seen for the first time gets a listener, which keeps
                        // listeners from stacking up on reused views.
                        if (!reused) itemEditorView.addOnStatusListener(() -> {
                            if (itemEditorView.getTag() != null) updateMinutes(itemEditorView, (StepList) itemEditorView.getTag());
                        });
                    }

                    // Parses the field into the step's minuteNum, with empty or unparseable text
                    // becoming 0, then sums minutes over all processes. For example, typing 30
                    // into one step while the other steps sum to 45 gives 75.
                    private void updateMinutes(ItemEditorView itemEditorView, StepList item) {
                        String number = itemEditorView.getText();
                        if (!TextUtils.isEmpty(number)) {
                            try {
                                item.setMinuteNum(Integer.parseInt(number));
                            } catch (NumberFormatException e) {
                                item.setMinuteNum(0);
                            }
                        } else {
                            item.setMinuteNum(0);
                        }

                        totalMinutes = 0;
                        for (AddStandardManHourBean itemB : processList) {
                            if (itemB.getStepList() != null) {
                                for (StepList stepList : itemB.getStepList()) {
                                    totalMinutes += stepList.getMinuteNum();
                                }
                            }
                        }
                        totalTimeView.setValue(DateUtils.formatMinutes(totalMinutes));
                    }
                }.setupRecyclerView(subitemList, LinearLayoutManager.VERTICAL, ToolUtils.getColorSafe(R.color.bgColor));
            }

            // If the steps are visible, this hides them and shows a right arrow; otherwise it
            // shows them with a down arrow.
            private void toggleSubitems(RecyclerView subitemList, AppCompatTextView menuView, View v) {
                if (subitemList.getVisibility() == View.VISIBLE) {
                    subitemList.setVisibility(View.GONE);
                    menuView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(AddStandardManHourActivity.this, R.mipmap.arrow_right_full), null);
                } else {
                    subitemList.setVisibility(View.VISIBLE);
                    menuView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(AddStandardManHourActivity.this, R.mipmap.arrow_down_full), null);
                }
            }
        };
        adapter.setupRecyclerView(stepListView);
        if (categoryList != null) {
            // Display names keep the order of categoryList; onSelectFinish maps the chosen text
            // back to a category by matching names.
            String[] list = new String[categoryList.size()];
            for (int i = 0; i < categoryList.size(); i++) {
                list[i] = categoryList.get(i).getEngineeringCategoryName();
            }
            categorySelectView.setList(list);
        }

        // In edit mode the plan-number row is shown and the existing plan is requested.
        if (workTimePlanId != -1) {
            workTimePlanView.setVisibility(View.VISIBLE);

            loadPlanDetail();
        }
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
        categorySelectView.setOnSelectFinishListener(this);
        typeView.setOnClickListener(v -> openSubitemChoice(v));
        commitButton.setOnClickListener(v -> onCommitClick(v));
    }

    private void openSubitemChoice(View v) {
        // A category must be shown before a subitem type can be chosen, because the type list
        // depends on the category's code and name.
        if (TextUtils.isEmpty(categorySelectView.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_project_category));
        } else {
            params = new HashMap<>(2);
            params.put("engineeringCategoryCode", categoryCode);
            params.put("engineeringCategoryName", categoryName);
            // The chosen type comes back through onNewIntent.
            ToolUtils.openActivityClearTop(this, ChoiceSubitemProjectActivity.class, params);
        }
    }

    private void onCommitClick(View v) {
        // Checks run in order (category, type, then at least one process), and each failure shows
        // a toast and stops before the dialog appears.
        if ("".equals(categoryCode)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_project_category));
            return;
        }

        if ("".equals(typeCode)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_item_type));
            return;
        }

        if (this.processList == null || this.processList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.non_working_step));
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.activity_whether_to_submit_immediately),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Submitting happens only on confirm. The result arrives later in onDataSuccess,
                // after the dialog is already dismissed.
                submitPlan();

                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示工时计划详情
     */
    private void loadPlanDetail() {
        showDefaultLoading();

        params = new HashMap<>(1);
        params.put("workTimePlanId", workTimePlanId);
        sendRequest(URLManager.Tunnel_GetDetail, params);
    }

    /**
     * 添加或修改标准用时情况
     */
    private void submitPlan() {
        // Collects every step. The first step with 0 minutes aborts with a toast naming it, so a
        // plan is sent only when every step has a nonzero count. Processes with a null step list
        // contribute nothing.
        List<StepList> stepLists = new ArrayList<>();
        for (AddStandardManHourBean item : processList) {
            if (item.getStepList() != null) {
                for (StepList stepList : item.getStepList()) {
                    if (stepList.getMinuteNum() != 0) {
                        stepLists.add(stepList);
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation) + stepList.getStepName() + ToolUtils.getStringRes(getBaseContext(), R.string.the_length_of_the));
                        return;
                    }
                }
            }
        }

        // The loading indicator appears only after validation passes, so an early return never
        // leaves it showing.
        showDefaultLoading();

        params = new HashMap<>(7);
        // The server receives id null for a new plan and the plan id for an edit.
        if (workTimePlanId != -1) {
            params.put("id", workTimePlanId);
        } else {
            params.put("id", null);
        }

        params.put("engineeringCategoryCode", categoryCode);
        params.put("engineeringCategoryName", categoryName);
        params.put("engineeringTypeCode", typeCode);
        params.put("engineeringTypeName", typeName);
        // This is the total as last computed, either from an edit or from a step or detail load.
        params.put("totalMinuteNum", totalMinutes);
        params.put("stepList", stepLists);
        sendRequest(URLManager.Tunnel_AddOrUpdate, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean isFailure) {
    }

    @Override
    public void onSelectFinish(long position) {
        // The chosen text is matched against category names, and position is not used. With
        // duplicate names the last match wins; with no match the previous code and name are kept.
        for (int i = 0; i < categoryList.size(); i++) {
            EngineeringCategoryBean bean = categoryList.get(i);
            if (categorySelectView.getText().equals(bean.getEngineeringCategoryName())) {
                categoryCode = bean.getEngineeringCategoryCode();
                categoryName = bean.getEngineeringCategoryName();
            }
        }

        // A new category invalidates the type and its steps, so the list, type, and total are all
        // reset.
        this.processList.clear();
        adapter.notifyDataSetChanged();

        typeCode = "";
        typeName = "";
        totalMinutes = 0;
        totalTimeView.setValue("");
        typeView.setValue("");
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        dismissLoading();

        // The three request kinds are told apart by the action of the finished request.
        if (utils.getAction() == URLManager.Tunnel_GetProcessStepList.action) {
            List<AddStandardManHourBean> dataList = JsonFormat.decodeArrayData(result.getData(), AddStandardManHourBean.class);
            // A null result means the data could not be decoded, so a format error is shown and
            // the current steps stay as they are.
            if (dataList == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            // An empty step list clears the current steps.
            if (dataList != null) {
                processList.clear();
                processList.addAll(dataList);
                adapter.notifyDataSetChanged();
                // Loaded steps may already carry minutes, so the total is recomputed from them.
                totalMinutes = sumStepMinutes();
                totalTimeView.setValue(DateUtils.formatMinutes(totalMinutes));
            }
        } else if (utils.getAction() == URLManager.Tunnel_AddOrUpdate.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_a_success));
            // After a save this opens the management screen and closes the form.
            ToolUtils.openActivity(this, StandardManHourMangeActivity.class);
            finish();
        } else if (utils.getAction() == URLManager.Tunnel_GetDetail.action) {
            AddStandardManHourDetailBean data = JsonFormat.decodeData(result.getData(), AddStandardManHourDetailBean.class);
            if (data == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            if (data != null) {
                // Filling the codes and names lets a resubmit in edit mode pass validation without
                // reselecting the category or type.
                categoryCode = data.getEngineeringCategoryCode();
                categoryName = data.getEngineeringCategoryName();
                typeCode = data.getEngineeringTypeCode();
                typeName = data.getEngineeringTypeName();

                workTimePlanView.setValue(data.getWorkTimePlanNum());
                categorySelectView.setValue(categoryName);
                typeView.setValue(typeName);
                // The shown total comes from the server's totalMinuteNum, while totalMinutes,
                // which a later submit sends, is recomputed from the loaded steps below.
                totalTimeView.setValue(DateUtils.formatMinutes(data.getTotalMinuteNum()));

                if (data.getStepList() != null) {
                    processList.clear();
                    // The detail's steps use the same bean type as the process list, so they can
                    // fill the list directly.
                    processList.addAll(data.getStepList());
                    adapter.notifyDataSetChanged();
                    totalMinutes = sumStepMinutes();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        dismissLoading();
        // On failure the server's message is shown to the user.
        showMessage(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Hides the loading indicator whenever a request finishes, in addition to the success and
        // failure paths.
        dismissLoading();
    }
}
