/*
 * Lets the user pick items from a paged, filterable server list and add them to the monthly plan
 * whose id arrives in the intent, together with a responsible person, a date range and a per-month
 * percentage split. initDefaultValues starts three requests: the item list, the person list and
 * the month date rule. Every response arrives in onDataSuccess and is routed by its action; the
 * date-rule response fills both dates and then requests the month ratios, which build the round
 * list. Ticking rows updates the submit button label. The first submit tap opens the input panel,
 * and the second tap validates the percentages and sends one map per chosen item. The totalCount
 * and loadingMore fields control paging as the list scrolls.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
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
import com.selrelin.jiading.model.planmanage.MonthPlanAddListBean;
import com.selrelin.jiading.model.planmanage.MonthPlanEditRound;
import com.selrelin.jiading.model.planmanage.MonthRound;
import com.selrelin.jiading.model.planmanage.OwnerPersonBean;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthPlanAddAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthRoundEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.MonthPlanFilterPopup;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：月计划添加分项页面
 */
public class MonthPlanTasksAddActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private LinearLayout llSearch;
    private LinearLayout llChoose;
    private TextView tvSearchDes;
    private TextView tvSelectAll;
    private XswipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView rvDeviceUndo;
    private AppCompatTextView tvTip;
    private LinearLayout llSubmit;

    private TitleBarView titleView;

    private ItemView itemProjectSize;
    private TextView tvOwnerName;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvMulMonth;
    private RecyclerView rvRound;
    private Button btnSubmit;
    private DrawableEditText etKey;
    private AppCompatTextView itemSelect;
    private NestedScrollView netInput;

    private MonthPlanFilterPopup filterPopup;
    private List<String> selectedProjectCodes;
    private List<String> categoryCodes;
    private List<String> typeCodes;
    private String projectName;
    private String workAreaCode;
    private int planId;
    private PickerDialog pickerDialog;
    private MonthRoundEditAdapter roundAdapter;
    private List<String> percentOptions = new ArrayList<>();
    private PercentNoticePopup planPopup;
    private List<OwnerPersonBean> ownerPersonList;
    private OwnerPersonBean ownerPerson;
    private MonthPlanAddAdapter taskAdapter;

    /**
     * totalCount is the server's total row count and bounds paging. loadingMore blocks repeat
     * load-more calls while one is pending; it is cleared by a decoded list response and by a
     * failed list request.
     */
    private int totalCount;
    private boolean loadingMore;

    @Override
    public void initData(Bundle bundle) {
        // planId falls back to 0 when the extra is missing, and loadPlanAddList then sends no
        // request, so the list stays empty for the whole screen.
        planId = getIntent().getIntExtra("id", 0);
        projectName = getIntent().getStringExtra("name");
        workAreaCode = getIntent().getStringExtra("workArea");
        selectedProjectCodes = new ArrayList<>();
        categoryCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        // The percent picker offers "0" to "100" (101 entries).
        for (int i = 0; i <= 100; i++) {
            percentOptions.add(String.valueOf(i));
        }
    }


    @Override
    public void handleBackPress() {
        // Back first closes the plan-information panel that the submit button opens, and only
        // finishes the screen when that panel is already hidden, so a half-filled panel returns
        // the user to the item list.
        if(netInput.getVisibility()== View.VISIBLE){
            netInput.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        llSearch = findViewById(R.id.ll_search);
        llChoose = findViewById(R.id.ll_choose);
        tvSearchDes = findViewById(R.id.tv_search_des);
        tvSelectAll = findViewById(R.id.tv_select_all);
        refreshLayout = findViewById(R.id.sr_layout);
        rvDeviceUndo = findViewById(R.id.rv_device_undo);
        tvTip = findViewById(R.id.tv_tip);
        llSubmit = findViewById(R.id.ll_submit);
        titleView = findViewById(R.id.title_view);
        itemProjectSize = findViewById(R.id.item_project_size);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        tvMulMonth = findViewById(R.id.tv_mul_month);
        rvRound = findViewById(R.id.rv_round);
        btnSubmit = findViewById(R.id.btn_submit);
        etKey = findViewById(R.id.et_key);
        itemSelect = findViewById(R.id.item_select);
        netInput = findViewById(R.id.net_input);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        // All of these views share onClick below, which tells them apart by view id; llSubmit is
        // registered too, but onClick has no case for its id.
        btnSubmit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvOwnerName.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        titleView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {
                // Tapping the title text hides the input panel without clearing the owner, dates
                // or rounds already entered there, so reopening it shows the same values.
                netInput.setVisibility(View.GONE);
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {

            }
        });
        itemSelect.setOnClickListener(view -> showSearchFilter(view));
        Drawable searchIcon = ToolUtils.getDrawableCompat(this, R.mipmap.ic_search);
        Drawable clearIcon = ToolUtils.getDrawableCompat(this, R.mipmap.common_search_cancel);
        etKey.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each text change, including the setText("") from the clear icon, swaps the trailing
            // clear icon in or out and reloads page 1 with the current keyword and filters, so
            // every keystroke sends its own request.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    etKey.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
                } else {
                    etKey.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, clearIcon, null);
                }
                loadPlanAddList(1, selectedProjectCodes, categoryCodes, typeCodes);
            }
        });
        etKey.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Clearing the text fires afterTextChanged above, so this also reloads page 1
                // without a keyword; the icon reset here repeats what that callback already does.
                etKey.setText("");
                etKey.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlanAddList(1, selectedProjectCodes, categoryCodes, typeCodes);
            }
        });
        rvDeviceUndo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = rvDeviceUndo.getLayoutManager().getChildCount();
                int totalItemCount = rvDeviceUndo.getLayoutManager().getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) rvDeviceUndo.getLayoutManager()).findFirstVisibleItemPosition();
                if (!loadingMore) {
                    if (totalItemCount < totalCount) {
                        if ((totalItemCount == (visibleItemCount + firstVisibleItem))) {
                            loadingMore = true;
                            loadMore();
                        }
                    }
                }
            }
        });

    }

    private void showSearchFilter(View view) {
        // The popup is built once and reused, so the filter choices made in it persist between
        // openings; the search listener is attached again on each show.
        if (filterPopup == null) {
            filterPopup = new MonthPlanFilterPopup(this, itemSelect, workAreaCode);
        }
        filterPopup.show();
        filterPopup.setOnSearchListener(new MonthPlanFilterPopup.OnSearchListener() {
            @Override
            public void onSearch(List<String> categoryCodes, List<String> typeCodes, List<String> projectCodes) {
                // The popup's lists are copied into the activity's own lists instead of kept as
                // references, so later paging, keyword searches and refreshes reuse this exact
                // filter set.
                MonthPlanTasksAddActivity.this.selectedProjectCodes.clear();
                MonthPlanTasksAddActivity.this.selectedProjectCodes.addAll(projectCodes);
                MonthPlanTasksAddActivity.this.categoryCodes.clear();
                MonthPlanTasksAddActivity.this.categoryCodes.addAll(categoryCodes);
                MonthPlanTasksAddActivity.this.typeCodes.clear();
                MonthPlanTasksAddActivity.this.typeCodes.addAll(typeCodes);
                loadPlanAddList(1, MonthPlanTasksAddActivity.this.selectedProjectCodes,
                        MonthPlanTasksAddActivity.this.categoryCodes, MonthPlanTasksAddActivity.this.typeCodes);
            }
        });
    }

    private void loadMore() {
        // The page number comes from the row count and the page size of 10 set in loadPlanAddList,
        // so the two must change together. Example: 20 rows loaded gives 20 / 10 + 1 = page 3.
        loadPlanAddList((rvDeviceUndo.getLayoutManager().getItemCount() / 10) + 1, selectedProjectCodes, categoryCodes, typeCodes);
    }

    @Override
    protected void initDefaultValues() {
        // The three requests below do not depend on each other; each response is handled by its
        // own branch in onDataSuccess, whatever order they arrive in.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.add_plan_items));
        loadPlanAddList(1, selectedProjectCodes, categoryCodes, typeCodes);
        loadOwnerPersons();
        loadMonthDateRule();
    }

    private void loadMonthDateRule() {
        // Asks for the project's month date rule with the configured project code and the fixed
        // type 4; the response supplies the default start and end days shown in the panel.
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(json, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, json);
    }

    private void loadOwnerPersons() {
        // Sent with no body; the decoded response fills ownerPersonList, which the owner picker
        // reads and which keeps the picker closed while it is null or empty.
        sendRequest(URLManager.GetPlanOptPerson, null);
    }


    private void loadPlanAddList(int pageIndex, List<String> projectCodeList, List<String> categoryCodes, List<String> typeCodes) {
        // With no plan id nothing is requested, so the refresh spinner, scroll paging and the
        // search box all do nothing.
        if (planId == 0) {
            return;
        }
        // Paging fields sit at the top level and the filters under "data"; the keyword is read
        // from the search box at call time, and empty filter lists go out as empty JSON arrays.
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, "pageSize", 10);
        ToolUtils.putJsonInt(json, "pageNum", pageIndex);
        JSONObject dataJson = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(dataJson, "keyWord", etKey.getText().toString().trim());
        ToolUtils.putJsonString(dataJson, "workAreaCode", workAreaCode);
        ToolUtils.putJsonArray(dataJson, "engineeringCategoryCodeList", new JSONArray(categoryCodes));
        ToolUtils.putJsonArray(dataJson, "engineeringTypeCodeList", new JSONArray(typeCodes));
        ToolUtils.putJsonArray(dataJson, "engineeringList", new JSONArray(projectCodeList));
        ToolUtils.putJsonObject(json, "data", dataJson);
        sendRequest(URLManager.GetMonthPlanAddList, json);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The loading dialog and the refresh spinner are stopped for every action before the
        // response is routed by its action id.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.GetMonthPlanAddList.action) {
            MonthPlanAddListBean listBean = JsonFormat.decodeData(simpleResult.getData(), MonthPlanAddListBean.class);
            // A list response that cannot be decoded shows a toast and leaves the current rows and
            // loadingMore as they are.
            if (listBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            } else {
                // A total of 0 hides the list and the select-all bar and shows the empty tip; a
                // non-zero total shows the list again.
                if (listBean != null && listBean.getTotal() != 0) {
                    List<MonthPlanAddListBean.RowsBean> dataList = listBean.getRows();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Page 1 builds a fresh adapter so a new search or refresh replaces the
                        // old rows; later pages are appended. The select-all label is reset in
                        // both cases so it offers selecting the newly loaded rows.
                        if (listBean.getPageNum() == 1) {
                            setupTaskList(dataList);
                            tvSelectAll.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                        } else {
                            taskAdapter.addItems(dataList);
                            tvSelectAll.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                        }
                        // The count in this summary is the number of rows loaded so far, not the
                        // server total, so it grows as more pages load.
                        tvSearchDes.setText(Html.fromHtml("已搜索出<font color='#EE781B'>" + taskAdapter.getItems().size() + "</font>条结果"));
                    }
                    tvTip.setVisibility(View.GONE);
                    rvDeviceUndo.setVisibility(View.VISIBLE);
                    // totalCount is refreshed from every page, so the scroll check always compares
                    // against the latest server total.
                    totalCount = listBean.getTotal();
                    loadingMore = false;
                    llChoose.setVisibility(View.VISIBLE);
                } else {
                    loadingMore = false;
                    llChoose.setVisibility(View.GONE);
                    rvDeviceUndo.setVisibility(View.GONE);
                    tvTip.setVisibility(View.VISIBLE);
                }
            }
        } else if (httpUtils.getAction() == URLManager.Add_MonthPlanItem.action) {
            // A successful add returns RESULT_OK to the calling screen, shows the server message
            // and closes this screen.
            setResult(RESULT_OK);
            ToastHelper.showToast(simpleResult.getMessage());
            finish();
        } else if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            ownerPersonList = JsonFormat.decodeArrayData(simpleResult.getData(), OwnerPersonBean.class);
            // If decoding fails, ownerPersonList stays null and showOwnerPicker returns early, so
            // no responsible person can be chosen until the screen is opened again.
            if (ownerPersonList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
        } else if (httpUtils.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
            List<MonthRound> roundList = JsonFormat.decodeArrayData(simpleResult.getData(), MonthRound.class);
            if (roundList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
            // With no rounds the list is hidden, and onClick then submits without the 100-percent
            // check while submitPlan sends isBestraddleMonth 0 and no ratio list.
            if (roundList.isEmpty()) {
                rvRound.setVisibility(View.GONE);
            } else {
                rvRound.setVisibility(View.VISIBLE);
                showRoundList(roundList);
            }
        } else if (httpUtils.getAction() == URLManager.GetProjectMonthDateRule.action) {
            RangTimeBean timeBean = JsonFormat.decodeData(simpleResult.getData(), RangTimeBean.class);
            if (timeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_scheduled_time));
                return;
            } else {
                if (timeBean != null) {
                    // The server days carry more after a space; only the text before the first
                    // space is shown and used, and the ratio request is sent directly with those
                    // values instead of through requestRatioIfReady.
                    tvStartTime.setText(timeBean.getMonthStartDay().split(" ")[0]);
                    tvEndTime.setText(timeBean.getMonthEndDay().split(" ")[0]);
                    requestRatio(timeBean.getMonthStartDay().split(" ")[0], timeBean.getMonthEndDay().split(" ")[0]);
                }
            }
        }
    }

    private void showRoundList(List<MonthRound> roundList) {
        if (roundList == null) {
            return;
        }
        // A single month is forced to 100 percent so the total check in onClick passes without the
        // user editing anything; tvMulMonth shows the no string for one month and the is string
        // for several.
        if (roundList.size() == 1) {
            roundList.get(0).setPerecnt(100);
            tvMulMonth.setText(ToolUtils.getStringRes(getBaseContext(), R.string.no));
        } else {
            tvMulMonth.setText(ToolUtils.getStringRes(getBaseContext(), R.string.is));
        }
        rvRound.setLayoutManager(new LinearLayoutManager(this));
        rvRound.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is built for every ratio response, so changing either date throws away
        // percentages the user edited for the previous range.
        roundAdapter = new MonthRoundEditAdapter();
        roundAdapter.setRounds(roundList);
        rvRound.setAdapter(roundAdapter);
        roundAdapter.setRoundChangeListener((index, percent) -> onRoundClick(index, percent));
    }

    private void onRoundClick(int index, int percent) {
        showPercentPicker(index, percent);
    }

    private void showPercentPicker(int position, int percent) {
        // The percent dialog is built once and keeps its 0 to 100 items; selectItem preselects the
        // round's current value, and the listener is set again on each call so it captures this
        // round's position.
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog(this);
            pickerDialog.setItems(percentOptions);
        }
        pickerDialog.selectItem("" + percent);
        pickerDialog.show();
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String item) {
                pickerDialog.dismiss();
                try {
                    // The size check guards against the rounds list having been replaced by a
                    // newer ratio response while the dialog was open; the picked item is parsed
                    // back to an int, and any exception leaves the round unchanged.
                    if (roundAdapter.getRounds().size() > position) {
                        roundAdapter.getRounds().get(position).setPerecnt(Integer.valueOf(item));
                        roundAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel(PickerDialog dialog) {

            }
        });
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only a failed list request clears loadingMore, so scrolling can try the same page again;
        // every failure still passes to the base handler and shows the server message.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.GetMonthPlanAddList.action) {
            loadingMore = false;
        }
        super.onDataFailure(httpUtils, simpleResult);
        ToastHelper.showToast(simpleResult.getMessage());
    }

    private void setupTaskList(List<MonthPlanAddListBean.RowsBean> dataList) {
        // A new adapter is made for each page-1 load, so the earlier data observer and row
        // selections are dropped along with the old rows.
        taskAdapter = new MonthPlanAddAdapter(this);
        taskAdapter.setItems(dataList);
        rvDeviceUndo.setLayoutManager(new LinearLayoutManager(this));
        rvDeviceUndo.setItemAnimator(new DefaultItemAnimator());
        // Removing the existing decoration at index 0 keeps repeated page-1 loads from stacking
        // one divider on top of another.
        if (rvDeviceUndo.getItemDecorationCount() !=0) {
            rvDeviceUndo.removeItemDecorationAt(0);
        }
        rvDeviceUndo.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        rvDeviceUndo.setAdapter(taskAdapter);
        // The observer recomputes the submit label whenever the adapter reports onChanged; the
        // direct call below sets the label for the new rows right away.
        taskAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshSubmitState();
            }
        });
        refreshSubmitState();
    }

    /**
     * Counts chosen rows and writes the count into the button and the project-size item. Example:
     * 3 chosen rows give the label with 3 inside and a size value of 3 followed by the ge string.
     * With none chosen the size value is empty, and onClick reads that empty value as nothing
     * selected.
     */
    private void refreshSubmitState() {
        if (taskAdapter == null) {
            return;
        }
        List<MonthPlanAddListBean.RowsBean> dataList = taskAdapter.getItems();
        if (dataList == null) {
            btnSubmit.setText(ToolUtils.getStringRes(getBaseContext(), R.string.fill_in_plan_information));
            itemProjectSize.setValue("");
        } else {
            int selectCount = 0;
            for (MonthPlanAddListBean.RowsBean bean : dataList) {
                if (bean.isChoosed()) {
                    selectCount++;
                }
            }
            if (selectCount > 0) {
                btnSubmit.setText(String.format("填写计划信息（已选%d个分项）", selectCount));
                itemProjectSize.setValue(selectCount + ToolUtils.getStringRes(getBaseContext(), R.string.ge));
            } else {
                btnSubmit.setText(ToolUtils.getStringRes(getBaseContext(), R.string.fill_in_plan_information));
                itemProjectSize.setValue("");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_add;
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }


    @Override
    public void onClick(View view) {
        // The submit button works in two steps: while the panel is hidden it opens it, and while
        // the panel is showing it validates and sends.
        switch (view.getId()) {
            case R.id.btn_submit:
                if (netInput.getVisibility()==View.VISIBLE) {
                    // When rounds are shown their percentages must add up to exactly 100. Example:
                    // 60 and 40 submit; 60 and 30 give 90 and open the notice popup instead.
                    if (rvRound.getVisibility() == View.VISIBLE) {
                        List<MonthRound> rounds = roundAdapter.getRounds();
                        int totalPercent = 0;
                        for (int i = 0; i < rounds.size(); i++) {
                            MonthRound round = rounds.get(i);
                            totalPercent += round.getPerecnt();
                        }
                        if (totalPercent == 100) {
                            submitPlan();
                        } else {
                            showPlanPopup();
                        }
                    } else {
                        submitPlan();
                    }
                }else{
                    // The size value is only non-empty when refreshSubmitState counted at least
                    // one chosen row, so the panel cannot open with nothing selected.
                    if (!TextUtils.isEmpty(itemProjectSize.getValue())) {
                        netInput.setVisibility(View.VISIBLE);
                    }else{
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_plan_item));
                    }
                }
                break;
            case R.id.tv_select_all:
                // The toggle reads the label's current text: if it offers select all, every row is
                // selected and the label switches to cancel; otherwise every row is cleared.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(tvSelectAll.getText().toString())) {
                    tvSelectAll.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    selectAll(true);
                } else {
                    tvSelectAll.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    selectAll(false);
                }
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_owner_name:
                showOwnerPicker();
                break;
        }
    }

    private void showPlanPopup() {
        if (planPopup == null) {
            // The popup is built once, anchored to the top bar, and reused on later failed total
            // checks.
            planPopup = new PercentNoticePopup(this, topBar);
        }
        planPopup.show();
    }

    private void showOwnerPicker() {
        // Returns quietly while the person list is missing or empty, so tapping the owner field
        // does nothing until the person request has succeeded.
        if (ownerPersonList == null || ownerPersonList.isEmpty()) {
            return;
        }
        PickerDialog pickerDialog = new PickerDialog(this);
        // A new dialog is built on each tap and preselects the name now shown; the cast in
        // onConfirm relies on the items being the OwnerPersonBean list passed here.
        pickerDialog.setObjectItems(ownerPersonList);
        pickerDialog.selectItem(tvOwnerName.getText().toString());
        pickerDialog.show();
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object item) {
                ownerPerson = (OwnerPersonBean) item;
                tvOwnerName.setText(ownerPerson.getRealName());
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showEndTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // The picker opens at the date now shown. An end date before the start is rejected only
        // when a start date is set; an accepted date updates the field and asks for the month
        // ratios again.
        timePicker.setTimeMillis(DateUtils.parseDate(tvEndTime.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                if (timeMillis < DateUtils.toMillis(DateUtils.parseDate(tvStartTime.getText().toString()))
                        && !TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    tvEndTime.setText(DateUtils.formatDate(timeMillis));
                    requestRatioIfReady();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        timePicker.show();
    }

    private void showStartTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Mirrors the end-date picker: a start date after the end is rejected only when an end
        // date is set, and an accepted date triggers a new ratio request.
        timePicker.setTimeMillis(DateUtils.parseDate(tvStartTime.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                if (timeMillis > DateUtils.toMillis(DateUtils.parseDate(tvEndTime.getText().toString()))
                        && !TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_exceed_end_time));
                } else {
                    tvStartTime.setText(DateUtils.formatDate(timeMillis));
                    requestRatioIfReady();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        timePicker.show();
    }

    private void requestRatioIfReady() {
        // The ratios are requested only once both dates are filled, because the request needs both
        // ends of the range.
        if (!TextUtils.isEmpty(tvEndTime.getText().toString()) && !TextUtils.isEmpty(tvStartTime.getText().toString())) {
            requestRatio(tvStartTime.getText().toString(), tvEndTime.getText().toString());
        }
    }

    private void requestRatio(String beginTime, String endTime) {
        // The range goes out as a plain string map with beginTime and finishTime; the response
        // rebuilds the round list through showRoundList.
        Map<String, String> map = new HashMap<>();
        map.put("beginTime", beginTime);
        map.put("finishTime", endTime);
        sendRequest(URLManager.Get_MonthPlan_RatioMonth, map);
    }

    private void submitPlan() {
        // Checks run in this order: owner, start date, end date, each with its own toast. A
        // missing adapter or an empty row list returns without any message.
        if (TextUtils.isEmpty(tvOwnerName.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_responsible_person));
            return;
        }
        if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }
        if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_end_time));
            return;
        }
        if (taskAdapter == null) {
            return;
        }
        List<MonthPlanAddListBean.RowsBean> dataList = taskAdapter.getItems();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<Object> param = new ArrayList<>();
        new ArrayList<>();
        // Each chosen row becomes one map with the same plan id, owner, dates and workDay, and
        // only its engineeringCode differs; ownerPerson is the value set by the owner picker.
        for (int i = 0; i < dataList.size(); i++) {
            MonthPlanAddListBean.RowsBean bean = dataList.get(i);
            if (bean.isChoosed()) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("monthPlanId", planId);
                map.put("engineeringCode", bean.getEngineeringCode());
                map.put("optPerson", "" + ownerPerson.getAccountId());
                map.put("optPersonName", "" + ownerPerson.getRealName());
                map.put("beginTime", tvStartTime.getText().toString());
                map.put("finishTime", tvEndTime.getText().toString());
                // workDay is computed by DateUtils.daysBetween with the end date passed first and
                // the start date second.
                map.put("workDay", DateUtils.daysBetween(tvEndTime.getText().toString(), tvStartTime.getText().toString()));
                // Every chosen item gets the same month ratio list; isBestraddleMonth is 1 only
                // when there is more than one round, and 0 for one round or when the round list is
                // hidden.
                if (rvRound.getVisibility() == View.VISIBLE) {
                    List<MonthPlanEditRound> monthRatios = new ArrayList<>();
                    for (int m = 0; m < roundAdapter.getRounds().size(); m++) {
                        monthRatios.add(new MonthPlanEditRound(roundAdapter.getRounds().get(m).getYear(), roundAdapter.getRounds().get(m).getMonth(), roundAdapter.getRounds().get(m).getPerecnt()));
                    }
                    if (roundAdapter.getRounds().size() > 1) {
                        map.put("isBestraddleMonth", 1);
                    } else {
                        map.put("isBestraddleMonth", 0);
                    }
                    map.put("monthRatioList", monthRatios);
                } else {
                    map.put("isBestraddleMonth", 0);
                }
                param.add(map);
            }
        }
        // The whole list of item maps is the request body; the loading dialog shown here is
        // dismissed by onRequestFinished and by both data callbacks.
        sendRequest(URLManager.Add_MonthPlanItem, param);
        showDefaultLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void selectAll(boolean select) {
        // Before the first page arrives there is no adapter, so the select-all tap has already
        // flipped the label but selects nothing.
        if (taskAdapter == null) {
            return;
        }
        taskAdapter.selectAll(select);
    }
}
