/*
 * Lets the user pick work items for one plan area from a paged, searchable list, fill in plan
 * details, and hand the chosen items back to the calling screen. initData reads the plan row from
 * the intent. initDefaultValues then starts three requests: the first task page, the owner list
 * and the month date rule. onDataSuccess routes each response by its action. The date rule
 * response fills both dates and chains a request for per-month ratio rows. The submit button has
 * two stages: with items chosen it first reveals the plan form, and on the next tap it validates
 * the form and returns the chosen tasks under "addlist" with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.monthworkplan.MonthPlanAddListBean;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.model.monthworkplan.OwnerPersonBean;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.ui.adapter.monthplan.TaskAddAdapter;
import com.selrelin.jiading.ui.adapter.monthplan.MonthEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.CategoryFilterPopup;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick switch serves every view that initEvent
 * registers with this listener; a registered view without a case falls into the default branch and
 * does nothing.
 */
public class MonthWorkPlanTasksAddActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar  topBar;
    private LinearLayout  searchLayout, chooseLayout;
    private TextView      searchDesText, selectAllText;
    private XswipeRefreshLayout   refreshLayout;
    private SwipeMenuRecyclerView taskRecycler;
    private AppCompatTextView     tipText;
    private LinearLayout submitLayout;

    /**
     * Plan row taken from the "bean" extra. It supplies workAreaDeptId for the task and owner
     * requests and workAreaCode for the filter popup; those requests, and the popup, return early
     * while it is null.
     */
    private PlanListBean.ListBean       planItem;
    /**
     * Built anew on each page-1 list response and extended on later pages. It stays null until the
     * first non-empty list arrives, so select-all, submit-state updates and submitPlans all return
     * early before then.
     */
    private TaskAddAdapter              taskAdapter;
    /**
     * Server-side total from the latest non-empty list response. The scroll listener compares it
     * with the loaded row count to decide whether another page exists.
     */
    private int                         totalCount;
    /**
     * Guards against starting several next-page requests while one is in flight; set just before
     * loadNextPage.
     */
    private boolean                     loadingMore;
    /**
     * Filled by the owner-list response; the owner picker does nothing while it is null or empty.
     */
    private List<OwnerPersonBean>       ownerPersons;
    private PickerDialog                ratioPicker;
    /**
     * Set only when the owner picker is confirmed; submitPlans reads the account id and real name
     * from it.
     */
    private OwnerPersonBean             selectedOwner;
    /**
     * Holds the editable per-month ratio rows. It is replaced on every ratio-month response, so
     * edits made before a date change are lost.
     */
    private MonthEditAdapter            roundAdapter;
    private PercentNoticePopup          moreMenu;
    private CategoryFilterPopup         searchPopup;

    private TitleBarView            titleBarView;
    private ItemView                projectSizeItem;
    private TextView                ownerNameText, startTimeText, endTimeText, monthCountText;
    private RecyclerView            roundRecycler;
    private Button                  submitButton;
    private NestedScrollView        inputScrollView;
    /**
     * Filled once in initData and reused by the single ratio picker instance.
     */
    private List<String>            pickerItems = new ArrayList<>();
    private DrawableEditText keywordEdit;
    private AppCompatTextView itemSelectText;
    /**
     * These filter lists are created once and then only cleared and refilled, so the same list
     * objects are what requestTasks receives on refresh, search and paging.
     */
    private List<String> categoryCodes;
    private List<String> extraCodes;
    private List<String> typeCodes;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getSerializableExtra yields null when the extra is absent, which leaves planItem null
        // and turns most requests into no-ops.
        planItem = (PlanListBean.ListBean) getIntent().getSerializableExtra("bean");
        categoryCodes = new ArrayList<>();
        extraCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        // The ratio picker offers the strings "0" to "100". The confirmed value is parsed back into
        // an integer.
        for (int i = 0; i <= 100; i++) {
            pickerItems.add(i + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_plan_tasks_add;
    }

    @Override
    public void initView() {
        topBar          = findViewById(R.id.common_top_bar);
        searchLayout    = findViewById(R.id.ll_search);
        chooseLayout    = findViewById(R.id.ll_choose);
        searchDesText   = findViewById(R.id.tv_search_des);
        selectAllText   = findViewById(R.id.tv_select_all);
        refreshLayout   = findViewById(R.id.sr_layout);
        taskRecycler    = findViewById(R.id.rv_device_undo);
        tipText         = findViewById(R.id.tv_tip);
        submitLayout    = findViewById(R.id.ll_submit);
        titleBarView    = findViewById(R.id.title_view);
        projectSizeItem = findViewById(R.id.item_project_size);
        ownerNameText   = findViewById(R.id.tv_owner_name);
        startTimeText   = findViewById(R.id.tv_start_time);
        endTimeText     = findViewById(R.id.tv_end_time);
        monthCountText  = findViewById(R.id.tv_mul_month);
        roundRecycler   = findViewById(R.id.rv_round);
        submitButton    = findViewById(R.id.btn_submit);
        keywordEdit     = findViewById(R.id.et_key);
        itemSelectText  = findViewById(R.id.item_select);
        // Visibility of this form is the state that decides what the submit button and the back
        // key do.
        inputScrollView = findViewById(R.id.net_input);
    }

    @Override
    public void initEvent() {
        // The left top-bar button closes the screen without setting a result, so the caller
        // receives no added items.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                MonthWorkPlanTasksAddActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
            }
        });

        submitButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        ownerNameText.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // Tapping the title text hides the plan form and returns to the list; values already
        // entered in the form stay in place.
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {
                inputScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {

            }
        });
        // The filter popup opens anchored to this text view.
        itemSelectText.setOnClickListener(this::showSearchPopup);
        final Drawable searchIcon = ToolUtils.getDrawableCompat(this, R.mipmap.ic_search);
        final Drawable clearIcon = ToolUtils.getDrawableCompat(this, R.mipmap.common_search_cancel);
        //设置初始状态下的图标
        keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
        //设置EditText的TextChangedListener
        keywordEdit.addTextChangedListener(new TextWatcher() {

            // Every edit, including clearing the field, reloads page 1. requestTasks reads the
            // keyword from the field itself, so the current text is always what gets sent.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
                } else {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, clearIcon, null);
                }
                // The current category, extra and type lists are passed, so an active filter stays
                // applied during a keyword search.
                MonthWorkPlanTasksAddActivity.this.requestTasks(1, categoryCodes, extraCodes, typeCodes);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Clearing by the right icon goes through setText(""), which also fires afterTextChanged
        // and reloads the unfiltered first page.
        keywordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                keywordEdit.setText("");
                keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
            }
        });
        //设置EditText的EditorActionListener 点击右下角搜索按钮时需要的动作
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Only the IME search action is handled; other actions return false and keep the
            // keyboard's default behaviour.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    final String key = keywordEdit.getText().toString().trim();
                    // An empty keyword sends no request here; the text watcher has already
                    // reloaded when the field was emptied.
                    if (!TextUtils.isEmpty(key)) {
                        requestTasks(1, categoryCodes, extraCodes, typeCodes);
                    }
                    return true;
                }
                return false;
            }
        });

        // Pull-to-refresh restarts at page 1 with the current keyword and filters. The spinner is
        // stopped in both onDataSuccess and onDataFailure.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTasks(1, categoryCodes, extraCodes, typeCodes);
            }
        });

        taskRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = taskRecycler.getLayoutManager().getChildCount();
                int totalItemCount = taskRecycler.getLayoutManager().getItemCount();
                // The cast relies on the LinearLayoutManager that setupTaskList installs.
                int firstVisibleItem = ((LinearLayoutManager) taskRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                if (!loadingMore) {
                    // Loads the next page only when the server total has not been reached and the
                    // last loaded row is on screen. The loadingMore flag blocks repeat triggers
                    // while scrolling. It is cleared when a list response with a non-zero total
                    // arrives or when a list request fails.
                    if (totalItemCount<totalCount&&(totalItemCount == (firstVisibleItem + visibleItemCount))) {
                        // Example: with 10 rows loaded, totalCount 25, first visible position 4
                        // and 6 visible rows, 4 + 6 equals 10, so page 2 is requested.
                        loadingMore = true;
                        loadNextPage();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * The popup is built once and bound to the plan's workAreaCode. The search listener is set
     * again on every show, so only the latest listener is active.
     */
    private void showSearchPopup(View view) {
        if (planItem == null) {
            return;
        }
        if (searchPopup==null) {
            searchPopup = new CategoryFilterPopup(this,itemSelectText,planItem.getWorkAreaCode());
        }
        searchPopup.show();
        searchPopup.setOnSearchListener((categoryCodes, typeCodes) -> {
            applySearchFilter(categoryCodes, typeCodes);
        });
    }

    /**
     * Copies the popup's chosen codes into the long-lived lists and reloads page 1. Extra codes
     * are passed as a new empty list for this request.
     */
    private void applySearchFilter(List categoryCodes, List typeCodes) {
        this.categoryCodes.clear();
        this.categoryCodes.addAll(categoryCodes);
        this.typeCodes.clear();
        this.typeCodes.addAll(typeCodes);
        requestTasks(1, this.categoryCodes,new ArrayList(), this.typeCodes);
    }

    /**
     * Derives the next page from the loaded row count and the page size of 10 used in
     * requestTasks, so the two must change together. Example: 20 rows loaded gives 20 / 10 + 1 =
     * 3.
     */
    private void loadNextPage() {
        int pageNum = taskRecycler.getLayoutManager().getItemCount()/10+1;
        requestTasks(pageNum, categoryCodes,extraCodes, typeCodes);
    }

    @Override
    protected void initDefaultValues() {
        // The three requests run independently and may answer in any order; onDataSuccess handles
        // each one by its own action.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.add_plan_items));
        requestTasks(1,categoryCodes, extraCodes,typeCodes);
        requestOwnerPersons();
        requestMonthDateRule();
    }

    /**
     * Asks for the project's month date window with the configured proCode and type 4. Its
     * response fills both date fields and then requests the ratio rows for that range.
     */
    private void requestMonthDateRule() {
        JSONObject param = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(param, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(param, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, param);
    }

    /**
     * Lists the people who can be chosen as owner for this plan's work-area department.
     */
    private void requestOwnerPersons() {
        if (planItem==null) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("workAreaDeptId", planItem.getWorkAreaDeptId());
        sendRequest(URLManager.GetOptPersionList, new ValueHolder(params));
    }

    /**
     * Builds one page query of 10 rows holding the trimmed keyword, the department id and the
     * category and type code lists as JSON arrays; empty lists become empty arrays.
     */
    private void requestTasks(int page, List<String> categoryCodes,List<String> extraCodes, List<String> typeCodes) {
        if (planItem == null) {
            return;
        }
        final JSONObject param = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(param, "pageSize", 10);
        ToolUtils.putJsonInt(param, "pageNum", page);
        ToolUtils.putJsonString(param, "keyWords", keywordEdit.getText().toString().trim());
        ToolUtils.putJsonString(param, "workAreaDeptId", planItem.getWorkAreaDeptId());
        JSONArray array = new JSONArray(categoryCodes);
        ToolUtils.putJsonArray(param,"engineeringCategoryCodeList",array);
        array = new JSONArray(typeCodes);
        ToolUtils.putJsonArray(param,"engineeringTypeCodeList",array);
        sendRequest(URLManager.Get_Engineering_CodeList, new ValueHolder(param));
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Loading and the refresh spinner are dismissed for every response before it is dispatched
        // by action.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (utils.getAction() == URLManager.Get_Engineering_CodeList.action) {
            MonthPlanAddListBean bean = (MonthPlanAddListBean) JsonFormat.decodeData(result.getData(), MonthPlanAddListBean.class);
            if (bean == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // A total of zero hides the list and the select row and shows the empty tip.
            if (bean==null||bean.getTotal()==0) {
                chooseLayout.setVisibility(View.GONE);
                taskRecycler.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                    List<TaskBean> tasks = bean.getList();
                    if (tasks!=null&&!tasks.isEmpty()) {
                        // Page 1 rebuilds the adapter, which drops all earlier selections; later
                        // pages append. The select-all label is reset either way, so the next tap
                        // selects every row, including newly loaded ones.
                        if (bean.getPageNum()==1) {
                            setupTaskList(tasks);
                            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                        } else {
                            taskAdapter.appendItems(tasks);
                            selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                        }
                        // The highlighted number is the count of rows loaded so far, not the
                        // server total. Example: with 25 matches and one page loaded it shows 10.
                        searchDesText.setText(Html.fromHtml("已搜索出" + "<font color='#EE781B'>" + taskAdapter.getItems().size() + "</font>" + "条结果"));
                    }
                tipText.setVisibility(View.GONE);
                taskRecycler.setVisibility(View.VISIBLE);
                // Storing the total and clearing loadingMore here lets the scroll listener request
                // the next page.
                totalCount = bean.getTotal();
                loadingMore = false;
                chooseLayout.setVisibility(View.VISIBLE);
            }
        } else  if (utils.getAction() == URLManager.GetOptPersionList.action) {
            // The list is only stored; it is shown when the owner field is tapped.
            ownerPersons = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);
            if (ownerPersons == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
        } else if (utils.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
            List<MonthPlanEditRound> rounds = JsonFormat.decodeArrayData(result.getData(), MonthPlanEditRound.class);
            if (rounds == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
            // An empty result hides the ratio list. Submit then skips the 100 percent check, and
            // submitPlans marks tasks as not spanning months and attaches no ratio rows.
            if (rounds.isEmpty()) {
                roundRecycler.setVisibility(View.GONE);
            } else {
                roundRecycler.setVisibility(View.VISIBLE);
                showRounds(rounds);
            }
        }  else if (utils.getAction() == URLManager.GetProjectMonthDateRule.action) {
            RangTimeBean rang = (RangTimeBean) JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (rang == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_scheduled_time));
                return;
            }
            if (rang!=null) {
                // Keeps only the text before the first space, dropping any time part, so the
                // fields hold plain dates in the form the date pickers and submitPlans read back.
                // Both dates are then used to request the ratio rows directly.
                startTimeText.setText(rang.getMonthStartDay().split(" ")[0]);
                endTimeText.setText(rang.getMonthEndDay().split(" ")[0]);
                requestRatioForRange(rang.getMonthStartDay().split(" ")[0], rang.getMonthEndDay().split(" ")[0]);
            }
        }
    }

    /**
     * A single month is forced to a ratio of 100 so the sum check on submit passes without
     * editing. monthCountText shows the yes string when the range spans more than one month and
     * the no string otherwise.
     */
    private void showRounds(List<MonthPlanEditRound> rounds) {
        if (rounds == null) {
            return;
        }
        if (rounds.size()==1) {
            rounds.get(0).setMonthRatio(100.0);
            monthCountText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.no));
        } else {
            monthCountText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.is));
        }
        roundRecycler.setLayoutManager(new LinearLayoutManager(this));
        roundRecycler.setItemAnimator(new DefaultItemAnimator());
        roundAdapter = new MonthEditAdapter();
        roundAdapter.setRounds(rounds);
        roundRecycler.setAdapter(roundAdapter);
        // The adapter reports the tapped row index and its current ratio, which becomes the
        // picker's preselected value.
        roundAdapter.setListener((index, current) -> {
            onRatioItemClick(index,current);
        });
    }

    private void onRatioItemClick(int index,int current) {
        showRatioPicker(index, current);
    }

    /**
     * The picker is created once with the items 0 to 100. The confirm listener is replaced on each
     * show, so it always writes to the row that was last tapped.
     */
    private void showRatioPicker(int index,int current) {
        if (ratioPicker==null) {
            ratioPicker = new PickerDialog<>(this);
            ratioPicker.setItems(pickerItems);
        }
        ratioPicker.selectItem(current+"");
        ratioPicker.show();
        ratioPicker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {

            }

            @Override
            public void onConfirm(PickerDialog dialog, String obj) {
                ratioPicker.dismiss();
                try {
                    // The bound check covers the case where a newer ratio response replaced the
                    // rows while the picker was open. The chosen string is parsed back into the
                    // ratio before the list is redrawn.
                    if (roundAdapter.getRounds().size()> index) {
                        roundAdapter.getRounds().get(index).setMonthRatio(Integer.valueOf(obj));
                        roundAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (utils.getAction() == URLManager.Get_Engineering_CodeList.action) {
            loadingMore = false;
        }
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Each call installs a new adapter and layout manager. Removing the decoration at index 0
     * first keeps repeated page-1 loads from stacking extra dividers.
     */
    private void setupTaskList(List<TaskBean> tasks) {
        taskAdapter  = new TaskAddAdapter(this);
        taskAdapter.setItems(tasks);
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskRecycler.setItemAnimator(new DefaultItemAnimator());
        if (taskRecycler.getItemDecorationCount() != 0) {
            taskRecycler.removeItemDecorationAt(0);
        }
        taskRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        taskRecycler.setAdapter(taskAdapter);
        // Only onChanged, the signal from notifyDataSetChanged, refreshes the submit label.
        // Range-level notifications from the adapter do not update it.
        taskAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateSubmitState();
            }
        });
    }

    /**
     * Counts the chosen rows and shows that count on the submit button and in projectSizeItem.
     * Example: with 3 rows chosen, projectSizeItem shows 3 followed by the unit string. An empty
     * value blocks opening the form in onClick.
     */
    private void updateSubmitState() {
        if (taskAdapter==null) {
            return;
        }
        final List<TaskBean> tasks = taskAdapter.getItems();
        if (tasks==null) {
            submitButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.fill_in_plan_information));
            projectSizeItem.setValue("");
            return;
        }
        int count = 0;
        for (TaskBean item :
                tasks) {
            if (item.isChoose()) {
                count++;
            }
        }
        if (count > 0) {
            submitButton.setText(String.format("填写计划信息（已选%d个分项）", count));
            projectSizeItem.setValue(count+ToolUtils.getStringRes(getBaseContext(), R.string.ge));
        } else {
            submitButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.fill_in_plan_information));
            projectSizeItem.setValue("");
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    /**
     * Back first closes an open plan form; only a second back press finishes the screen.
     */
    @Override
    public void handleBackPress() {
        if (inputScrollView.getVisibility() == View.VISIBLE) {
            inputScrollView.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default: break;
            case R.id.tv_owner_name:
                showOwnerPicker();
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            // First tap, with items chosen, reveals the form; a tap while the form is open
            // submits. When ratio rows are shown they must add up to exactly 100. Example: 60 + 40
            // submits, while 60 + 30 = 90 opens the percent notice popup instead.
            case R.id.btn_submit:
                if (inputScrollView.getVisibility() == View.VISIBLE) {
                    if(roundRecycler.getVisibility() == View.VISIBLE) {
                        final List<MonthPlanEditRound> rounds = roundAdapter.getRounds();
                        int all = 0;
                        for (int i = 0; i < rounds.size(); i++) {
                            all += rounds.get(i).getMonthRatio();
                        }
                        if (all == 100) {
                            submitPlans();
                        } else {
                            showMoreMenu();
                        }
                    } else {
                        submitPlans();
                    }
                }else {
                    // projectSizeItem is empty whenever no row is chosen, as set by
                    // updateSubmitState.
                    if (TextUtils.isEmpty(projectSizeItem.getValue())){
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_plan_item));
                    }else {
                        inputScrollView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // The label text itself holds the toggle state: it shows the select-all string when
            // the next tap selects everything and the cancel string when the next tap clears
            // everything.
            case R.id.tv_select_all:{
                final String text = ToolUtils.getStringRes(getBaseContext(), R.string.all_choice);
                if (text.equals(selectAllText.getText().toString())) {
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    selectAllTasks(true);
                } else {
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    selectAllTasks(false);
                }
                break;
            }
        }
    }

    /**
     * Created once and anchored to the top bar; it is shown when the monthly ratios do not add up
     * to 100.
     */
    private void showMoreMenu() {
        if (moreMenu == null) {
            moreMenu = new PercentNoticePopup(this, topBar);
        }
        moreMenu.show();
    }

    /**
     * Builds a new picker each time, preselected by the currently shown owner name. Confirm stores
     * the whole bean, whose account id and name submitPlans copies onto every chosen task.
     */
    private void showOwnerPicker() {
        if (ownerPersons==null||ownerPersons.isEmpty()) {
            return;
        }
        final PickerDialog dialog = new PickerDialog<>(this);
        dialog.setObjectItems(ownerPersons);
        dialog.selectItem(ownerNameText.getText().toString());
        dialog.show();
        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog dialog, Object obj) {
                selectedOwner = (OwnerPersonBean) obj;
                ownerNameText.setText(selectedOwner.getRealName());
                dialog.dismiss();
            }
        });
    }

    /**
     * The picker opens on the date currently shown in the end field. A confirmed date earlier than
     * the start date is rejected with a toast; the same day is accepted and triggers a new ratio
     * request.
     */
    private void showEndTimePicker() {
        final CommonTimePicker dialog = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        dialog.setTimeMillis(DateUtils.parseDate(endTimeText.getText().toString()).getTime());
        dialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long ms) {
                if (ms < DateUtils.toMillis(DateUtils.parseDate(startTimeText.getText().toString())) && !TextUtils.isEmpty(startTimeText.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    endTimeText.setText(DateUtils.formatDate(ms));
                    requestRatioByDates();
                }
            }
        });
        dialog.show();
    }

    /**
     * Mirrors the end picker: a start date later than the end date is rejected, and an accepted
     * date reloads the ratio rows for the new range.
     */
    private void showStartTimePicker() {
        final CommonTimePicker dialog = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        dialog.setTimeMillis(DateUtils.parseDate(startTimeText.getText().toString()).getTime());
        dialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long ms) {
                if (ms > DateUtils.toMillis(DateUtils.parseDate(endTimeText.getText().toString())) && !TextUtils.isEmpty(endTimeText.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_exceed_end_time));
                } else {
                    startTimeText.setText(DateUtils.formatDate(ms));
                    requestRatioByDates();
                }
            }
        });
        dialog.show();
    }

    /**
     * Both dates must be present before the ratio rows can be requested.
     */
    private void requestRatioByDates() {
        if (TextUtils.isEmpty(endTimeText.getText().toString()) || TextUtils.isEmpty(startTimeText.getText().toString())) {
            return;
        }
        requestRatioForRange(startTimeText.getText().toString(), endTimeText.getText().toString());
    }

    /**
     * The response is handled in the Get_MonthPlan_RatioMonth branch of onDataSuccess, which
     * rebuilds the ratio list.
     */
    private void requestRatioForRange(String startDate, String endDate) {
        final Map<String, Object> params = new HashMap<>();
        params.put("beginTime", startDate);
        params.put("finishTime", endDate);
        sendRequest(URLManager.Get_MonthPlan_RatioMonth, params);
    }

    /**
     * Checks owner, then start date, then end date, showing a toast for the first one missing. A
     * missing adapter or empty list returns without any message.
     */
    private void submitPlans() {
        if (TextUtils.isEmpty(ownerNameText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_responsible_person));
            return;
        }
        if (TextUtils.isEmpty(startTimeText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_end_time));
            return;
        }
        if (taskAdapter==null) {
            return;
        }
        final List<TaskBean> tasks = taskAdapter.getItems();
        if (tasks==null||tasks.isEmpty()) {
            return;
        }
        List<TaskBean> addList = new ArrayList<>();
        addList.clear();
        TaskBean task;
        // Chosen tasks are the adapter's own objects and are changed in place with the form's
        // dates, owner and department id. The work-day count comes from DateUtils.daysBetween with
        // the end date first and the start date second.
        for (int i = 0; i < tasks.size(); i++) {
            task = tasks.get(i);
            if (task.isChoose()) {
                task.setStartDate(startTimeText.getText().toString());
                task.setEndDate(endTimeText.getText().toString());
                task.setWorkDay(DateUtils.daysBetween(endTimeText.getText().toString(),startTimeText.getText().toString()));
                task.setWorkAreaDeptId(planItem.getWorkAreaDeptId());
                task.setOptPerson(selectedOwner.getAccountId());
                task.setOptPersonName(selectedOwner.getRealName());
                // When the ratio list is shown, each task gets its own copy of every month row,
                // tagged with that task's engineering code. Example: 2 chosen tasks and 3 months
                // produce 3 rows per task, and more than one row marks the task as spanning
                // months.
                if(roundRecycler.getVisibility() == View.VISIBLE) {
                    List<MonthPlanEditRound> roundList = new ArrayList<>();
                    for (int j = 0; j < roundAdapter.getRounds().size(); j++) {
                        roundList.add(new MonthPlanEditRound(roundAdapter.getRounds().get(j).getYear(),
                                roundAdapter.getRounds().get(j).getMonth(),
                                roundAdapter.getRounds().get(j).getMonthRatio(),
                                task.getEngineeringCode()));
                    }

                    if (roundAdapter.getRounds().size()>1) {
                        task.setIsBestraddleMonth(true);
                    } else {
                        task.setIsBestraddleMonth(false);
                    }
                    task.setMonthPlanRatioList(roundList);
                } else {
                    task.setIsBestraddleMonth(false);
                }

                task.setBeanType(3);
                addList.add(task);
            }
        }
        // Reached when the list has rows but none of them is chosen.
        if (addList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_add_items));
            return;
        }
        // Returns the chosen tasks to the caller as a Serializable list under "addlist" and closes
        // the screen.
        Intent intent = new Intent();
        intent.putExtra("addlist", (Serializable) addList);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Delegates to the adapter; before any list has loaded, the call does nothing.
     */
    private void selectAllTasks(boolean selected) {
        if (taskAdapter==null) {
            return;
        }
        taskAdapter.setAllChoose(selected);
    }
}
