/*
 * Lets the user pick tasks of one month plan from a paged, searchable, filterable list, then
 * either delete them or give them all the same new start date, end date, owner and per-month
 * percentage split. Every request goes out through sendRequest, and every reply returns to
 * onDataSuccess or onDataFailure, which branch on the request's action. Tasks arrive ten per page:
 * page 1 rebuilds the list adapter and later pages append, while loadingMore and totalCount decide
 * when scrolling may fetch more. The two bottom buttons work in two stages, keyed on their label
 * text and on whether the edit panel (scrollView) is visible. Picking both dates fetches the
 * months they span, whose percentages must add up to 100 before a submit is sent.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.app.Dialog;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.DeleteTaskBean;
import com.selrelin.jiading.model.planmanage.MonthPlanEditRound;
import com.selrelin.jiading.model.planmanage.MonthRound;
import com.selrelin.jiading.model.planmanage.OwnerPersonBean;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthPlanSelectAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthPlanSelectAdapter2;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthRoundEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.MonthPlanFilterPopup;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.swip.SwipeMenuRecyclerView;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Selection and editing both happen on one screen; a successful delete or edit sets RESULT_OK and
 * closes the activity.
 */
public class MonthPlanTasksEditActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private LinearLayout searchLayout;
    private LinearLayout chooseLayout;
    private TextView searchDesText;
    private TextView selectAllText;
    private XswipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView undoRecyclerView;
    private AppCompatTextView tipText;
    private LinearLayout submitLayout;
    private NestedScrollView scrollView;
    private TitleBarView titleBar;
    private ItemView projectSizeItem;
    private TextView ownerNameText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView mulMonthText;
    private RecyclerView roundRecyclerView;
    private RecyclerView selectRecyclerView;
    private Button submitButton;
    private Button cancelButton;
    private DrawableEditText keywordEdit;
    private AppCompatTextView itemSelectText;


    /**
     * Rebuilt by setTaskList on each page-1 reply; later pages are appended to it. Its items carry
     * the chosen flags that every selection count and request reads.
     */
    private MonthPlanSelectAdapter2 taskAdapter;
    private MonthPlanFilterPopup areaDialog;
    /**
     * These three filter lists are filled by the area popup and passed to every loadTasks call, so
     * paging, search and refresh keep the current filter. They are cleared and refilled in place,
     * never replaced.
     */
    private List<String> engineeringCategories;
    private List<String> engineeringTypes;
    private List<String> engineeringList;
    /**
     * Set when a scroll asks for the next page and cleared when a list reply or failure arrives,
     * so a fetch already under way is never requested twice.
     */
    private boolean loadingMore;
    private MonthRoundEditAdapter roundAdapter;
    /**
     * Server-side total of matching tasks from the latest list reply; once the loaded count
     * reaches it, scrolling stops fetching.
     */
    private int totalCount;
    /**
     * Read from the "id" extra with a default of 0; while it is 0, loadTasks sends nothing.
     */
    private int planId;
    private String planName;
    private String workArea;
    /**
     * Created on first use and reused for every round, always with the 0–100 options.
     */
    private PickerDialog percentPickerDialog;
    private List<String> percentOptions=new ArrayList<>();
    private PercentNoticePopup topBarPopup;
    /**
     * Holds only the tasks that were chosen when the edit panel opened; submitChanges reads from
     * this adapter, not from taskAdapter.
     */
    private MonthPlanSelectAdapter selectedAdapter;
    private String month;
    /**
     * Stays null until the owner-list reply is decoded; showOwnerPicker does nothing until then.
     */
    private List<OwnerPersonBean> ownerPersons;
    /**
     * Set only in showOwnerPicker, in the same step that fills ownerNameText; submitChanges reads
     * its account id.
     */
    private OwnerPersonBean selectedOwner;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        // intent and getIntent() return the same Intent, so all four extras come from one source.
        planId=intent.getIntExtra("id",0);
        planName=getIntent().getStringExtra("name");
        workArea=getIntent().getStringExtra("workArea");
        month=getIntent().getStringExtra("month");
        engineeringCategories=new ArrayList<>();
        engineeringTypes=new ArrayList<>();
        engineeringList=new ArrayList<>();
        // Options run from 0 to 100, one per whole percent.
        for(int i=0;i<=100;i++){
            // Stored as strings because PickerDialog shows and returns text; showPercentPicker
            // turns the chosen text back into an int.
            percentOptions.add(String.valueOf(i));
        }
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchLayout = findViewById(R.id.ll_search);
        chooseLayout = findViewById(R.id.ll_choose);
        searchDesText = findViewById(R.id.tv_search_des);
        selectAllText = findViewById(R.id.tv_select_all);
        refreshLayout = findViewById(R.id.sr_layout);
        undoRecyclerView = findViewById(R.id.rv_device_undo);
        tipText = findViewById(R.id.tv_tip);
        submitLayout = findViewById(R.id.ll_submit);
        scrollView = findViewById(R.id.nes_view);
        titleBar = findViewById(R.id.title_view);
        projectSizeItem = findViewById(R.id.item_project_size);
        ownerNameText = findViewById(R.id.tv_owner_name);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        mulMonthText = findViewById(R.id.tv_mul_month);
        roundRecyclerView = findViewById(R.id.rv_round);
        selectRecyclerView = findViewById(R.id.rv_select);
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cancel);
        keywordEdit = findViewById(R.id.et_key);
        itemSelectText = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        // Only the left button does anything: it closes the screen without setting a result.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        // All six views go to the single onClick switch, which branches on the view id.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        ownerNameText.setOnClickListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            // Hiding the edit panel returns to the selection stage, so the button labels are
            // recomputed from the chosen flags.
            @Override
            public void onReturnClick() {
                scrollView.setVisibility(View.GONE);
                updateSelectionButtons();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        itemSelectText.setOnClickListener(view -> showAreaDialog(view));
        projectSizeItem.setOnClickListener(view -> toggleSelectPanel(view));

        // Both icons are fetched once and shared by the watcher and the clear listener below.
        final Drawable searchIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.ic_search);
        final Drawable cancelIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.common_search_cancel);

        keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing clear icon shows only while the trimmed text is non-empty, so text
                // made only of spaces still shows the search icon alone.
                String keywords = s.toString().trim();
                if (TextUtils.isEmpty(keywords)) {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
                } else {
                    keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, cancelIcon, null);
                }
                // Each edit reloads from page 1 with the current filters, so the list always
                // matches the box. Clearing the text goes through this path too.
                loadTasks(1, engineeringCategories, engineeringTypes, engineeringList);
            }
        });

        keywordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // setText("") fires afterTextChanged, which resets the icons and reloads page 1.
                // The explicit icon reset next is done anyway.
                keywordEdit.setText("");
                keywordEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIcon, null, null, null);
            }
        });

        // A pull-to-refresh starts over from page 1; the spinner stops in onDataSuccess or
        // onDataFailure.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTasks(1, engineeringCategories, engineeringTypes, engineeringList);
            }
        });

        undoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Counts come from the layout manager, so totalItemCount is the number of rows
                // loaded so far, not the server total.
                int visibleItemCount = undoRecyclerView.getLayoutManager().getChildCount();
                int totalItemCount = undoRecyclerView.getLayoutManager().getItemCount();
                // Example: 10 rows loaded, first visible row 4 and 6 rows on screen gives 4 + 6 =
                // 10, so the last row is showing; if totalCount is 23, page 2 is requested.
                int firstVisibleItemPosition = ((LinearLayoutManager) undoRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // load the next page once the last loaded item is visible and more items remain
                if (!loadingMore && totalItemCount < totalCount
                         && (totalItemCount == visibleItemCount + firstVisibleItemPosition)) {

                    // The flag is set before the request so further scroll events during the fetch
                    // do not ask for the same page again. It is cleared when the list request
                    // completes.
                    loadingMore = true;
                    loadNextPage();
                }

            }
        });
    }

    private void showAreaDialog(View view) {
        // The popup is built once around the filter anchor and the plan's workArea, then reused,
        // so it keeps its earlier picks between openings.
        if (areaDialog == null) {
            areaDialog = new MonthPlanFilterPopup(this, itemSelectText, workArea);
        }
        areaDialog.show();
        // The listener is set again on every opening. Each search copies the picks into the shared
        // field lists and reloads from page 1.
        areaDialog.setOnSearchListener(new MonthPlanFilterPopup.OnSearchListener() {
            @Override
            public void onSearch(List<String> categories, List<String> types, List<String> engineerings) {
                engineeringCategories.clear();
                engineeringCategories.addAll(categories);
                engineeringTypes.clear();
                engineeringTypes.addAll(types);
                engineeringList.clear();
                engineeringList.addAll(engineerings);
                loadTasks(1, engineeringCategories, engineeringTypes, engineeringList);
            }
        });
    }

    /**
     * The arrow icon follows the panel: right when the picked-task list is hidden, down when it is
     * shown.
     */
    private void toggleSelectPanel(View view) {
        if (selectRecyclerView.getVisibility() == View.VISIBLE) {
            selectRecyclerView.setVisibility(View.GONE);
            projectSizeItem.setIcon(R.mipmap.arrow_right_gray);
        } else {
            selectRecyclerView.setVisibility(View.VISIBLE);
            projectSizeItem.setIcon(R.mipmap.arrow_down_gray);
        }
    }

    private void loadNextPage() {
        // Page number = loaded rows / page size (10) + 1. Example: 20 rows loaded gives 20 / 10 +
        // 1 = 3. The divisor must match the pageSize sent in loadTasks.
        loadTasks((undoRecyclerView.getLayoutManager().getItemCount() / 10 + 1), engineeringCategories, engineeringTypes, engineeringList);
    }

    @Override
    protected void initDefaultValues() {
        // The first task page and the owner list are requested one after the other without
        // waiting, and their replies may arrive in either order.
        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.batch_edit_plan_item_content));
        loadTasks(1, engineeringCategories, engineeringTypes, engineeringList);
        loadOwnerPersons();
    }

    private void loadOwnerPersons() {
        sendRequest(URLManager.GetPlanOptPerson,null);
    }

    private void loadTasks(int pageNum, List<String> engineeringCategories, List<String> engineeringTypes, List<String> engineeringList) {
        // With no plan id there is nothing to list, so no request is made and the refresh spinner
        // is left as it is.
        if (planId == 0) return;
        Map<String, Object> params = new HashMap<String, Object>(10);
        // A page size of 10 is assumed by loadNextPage when it works out the next page number.
        params.put("pageSize", 10);
        params.put("pageNum", pageNum);
        // The keyword is read from the box at send time, so paging and filter reloads carry the
        // current search text.
        params.put("keyWords", keywordEdit.getText().toString().trim());
        params.put("monthPlanId", planId);
        params.put("execState", 1);
        params.put("engineeringCategoryCodeList", engineeringCategories);
        params.put("engineeringTypeCodeList", engineeringTypes);
        params.put("engineeringList", engineeringList);


        sendRequest(URLManager.Get_MonthPlan_ViewList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Each branch compares the reply's action with a URLManager action, so one callback serves
        // the list, the update, the delete, the owner and the round requests.
        if (httpUtils.getAction() == URLManager.Get_MonthPlan_ViewList.action) {
            // Cleared before decoding, so a reply that fails to decode still lets scrolling try
            // again.
            loadingMore = false;
            WorkAreaTasksBean workAreaTasksBean = JsonFormat.decodeData(result.getData(), WorkAreaTasksBean.class);
            if (workAreaTasksBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // A total of 0 hides the select-all bar and the list and shows the empty tip instead.
            if (workAreaTasksBean == null || workAreaTasksBean.getTotal() == 0) {
                chooseLayout.setVisibility(View.GONE);
                undoRecyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                List<WorkAreaTasksBean.ListBean> listBeanList = workAreaTasksBean.getList();
                // A reply whose total is above 0 but whose list is empty leaves the current rows
                // and the result count as they are.
                if (listBeanList != null && !listBeanList.isEmpty()) {
                    // Page 1 replaces the adapter and its chosen flags; later pages append. Both
                    // paths put the select-all label back to "select all".
                    if (workAreaTasksBean.getPageNum() == 1) {
                        setTaskList(listBeanList);
                        updateSelectionButtons();
                        selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));

                    } else {
                        taskAdapter.addItems(listBeanList);
                        selectAllText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));

                    }

                    // Shows how many rows are loaded so far, with the number in an accent color;
                    // this is the loaded count, not the server total.
                    searchDesText.setText(Html.fromHtml("已搜索出<font color='#EE781B'>" + taskAdapter.getItems().size() + "</font>条结果"));
                }
                tipText.setVisibility(View.GONE);
                undoRecyclerView.setVisibility(View.VISIBLE);

                // Overwritten on every page, so a change in the server total moves the paging
                // limit.
                totalCount = workAreaTasksBean.getTotal();
                loadingMore = false;

                chooseLayout.setVisibility(View.VISIBLE);
            }


        } else if (httpUtils.getAction() == URLManager.UpdateOrChange_MonthPlanItem.action
            ||httpUtils.getAction()==URLManager.DeleteMonthPlanEngineering.action) {
            // Update and delete replies are handled the same way: report success to the caller,
            // show the server message and close.
            setResult(RESULT_OK);
            ToastHelper.showToast(result.getMessage());
            finish();
        } else if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            ownerPersons= JsonFormat.decodeArrayData(result.getData(),OwnerPersonBean.class);
            if (ownerPersons==null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        } else if (httpUtils.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
             // Round replies come after both dates are picked; each MonthRound holds a year, a
             // month and a percentage.
             List<MonthRound> rounds=JsonFormat.decodeArrayData(result.getData(),MonthRound.class);
             if (rounds==null) {
                 ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_in_getting_the_scheduled_month));
                 return;
             }
             // With no rounds the round list is hidden, and the submit click then skips the
             // percentage check.
             if (rounds.isEmpty()) {
                 roundRecyclerView.setVisibility(View.GONE);
             } else  {
                 roundRecyclerView.setVisibility(View.VISIBLE);
                 showRoundList(rounds);
             }
        }
    }

    private void showRoundList(List<MonthRound> rounds) {
        if (rounds==null) return;
        // A single month must take the whole 100 percent, so it is set here and the sum check on
        // submit passes without editing. mulMonthText shows the no/yes label for whether the dates
        // span more than one month.
        if (rounds.size() == 1) {
            rounds.get(0).setPerecnt(100);
            mulMonthText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.no));
        } else {
            mulMonthText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.is));
        }
        roundRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roundRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A new adapter is made for each round reply, so percentages edited for an earlier date
        // range are dropped.
        roundAdapter=new MonthRoundEditAdapter();
        roundAdapter.setRounds(rounds);
        roundRecyclerView.setAdapter(roundAdapter);
        roundAdapter.setRoundChangeListener((index, percent) -> onRoundEdited(index, percent));
    }

    private void onRoundEdited(int index, int percent) {
        showPercentPicker(index, percent);
    }

    /**
     * Opens the 0–100 picker on the round's current percentage. On confirm, that round's value is
     * changed in place and the list is redrawn.
     */
    private void showPercentPicker(int index, int percent) {
        if (percentPickerDialog == null) {
            percentPickerDialog = new PickerDialog<String>(this);
            percentPickerDialog.setItems(percentOptions);
        }
        percentPickerDialog.selectItem(percent+"");
        percentPickerDialog.show();
        // Replacing the listener on each opening makes the confirm handler use this round's index
        // instead of the index from the previous opening.
        percentPickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog window, String item) {
                percentPickerDialog.dismiss();
                try {
                    // The size check skips the write if the rounds list now holds fewer entries
                    // than index.
                    if (roundAdapter.getRounds().size() > index) {
                        roundAdapter.getRounds().get(index).setPerecnt(Integer.valueOf(item));
                        roundAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e) {

                }
            }

            @Override
            public void onCancel(PickerDialog window) {

            }
        });
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Only list requests clear loadingMore, so a failed page load lets later scrolling ask
        // again.
        if (httpUtils.getAction() == URLManager.Get_MonthPlan_ViewList.action) {
            loadingMore = false;
        }
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    private void setTaskList(List<WorkAreaTasksBean.ListBean> listBeanList) {
        // A fresh adapter drops all earlier rows and chosen flags; it is given the plan month
        // before its items.
        taskAdapter = new MonthPlanSelectAdapter2(this);
        taskAdapter.setSelectedMonth(month);
        taskAdapter.setItems(listBeanList);
        undoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        undoRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The old divider is removed first so repeated page-1 loads do not add one divider after
        // another.
        if (undoRecyclerView.getItemDecorationCount() != 0) {
            undoRecyclerView.removeItemDecorationAt(0);
        }

        undoRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        undoRecyclerView.setAdapter(taskAdapter);
        // Any full data change, such as a row being picked or a select-all, recomputes the button
        // labels and the picked count.
        taskAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateSelectionButtons();
            }
        });

    }

    /**
     * Derives the button labels and the picked-count value from the chosen flags. An empty count
     * value is the signal onClick uses for "nothing picked".
     */
    private void updateSelectionButtons() {
        if (taskAdapter == null) return;
        List<WorkAreaTasksBean.ListBean> list = taskAdapter.getItems();
        if (list == null){
            cancelButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.delete_the_program));
            submitButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_editorial_projects_in));
            projectSizeItem.setValue("");
        }else {
            // Example: 3 rows chosen gives the count-bearing labels for delete and edit with 3,
            // and a count value of "3" plus its unit suffix. With 0 chosen, the plain labels
            // return and the value is empty.
            int choosedCount = 0;
            for (WorkAreaTasksBean.ListBean item : list) {
                if (item.isChoosed()) choosedCount++;
            }
            if (choosedCount>0) {
                cancelButton.setText(String.format("删除计划（%d）",choosedCount));
                submitButton.setText(String.format("编辑计划（%d）",choosedCount));
                projectSizeItem.setValue(choosedCount+ToolUtils.getStringRes(getBaseContext(),R.string.ge));
            }else {
                cancelButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.delete_the_program));
                submitButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_editorial_projects_in));
                projectSizeItem.setValue("");
            }
        }



    }

    @Override
    public void handleBackPress() {
        // Back first closes the edit panel and returns to selection; only a back press during
        // selection closes the screen.
        if (scrollView.getVisibility()== View.VISIBLE) {
            scrollView.setVisibility(View.GONE);
            updateSelectionButtons();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // With the edit panel open, this button confirms the edit. Without it, the button
                // opens the panel for the picked tasks.
                if (scrollView.getVisibility()==View.VISIBLE) {
                    // The percentage check applies only when rounds are shown. Example: 60 + 40 =
                    // 100 submits, while 60 + 30 = 90 shows the notice popup and sends nothing.
                    if (roundRecyclerView.getVisibility()==View.VISIBLE&&roundAdapter!=null) {
                        List<MonthRound> rounds=roundAdapter.getRounds();
                        int sum=0;
                        for (int i = 0; i < rounds.size(); i++) {
                            sum+=rounds.get(i).getPerecnt();
                        }
                        if (sum==100) {
                            submitChanges();

                        } else {
                            showTopBarPopup();
                        }
                    } else {
                        submitChanges();
                    }
                } else {
                    // An empty count value means updateSelectionButtons found no chosen row, so
                    // the panel is not opened.
                    if (TextUtils.isEmpty(projectSizeItem.getValue())) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_a_plan_item));
                        return;
                    }

                    // The panel labels replace the count labels; the cancel branch below relies on
                    // the exact "cancel edit" text.
                    scrollView.setVisibility(View.VISIBLE);
                    cancelButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.cancel_the_editor));
                    submitButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.confirm_the_editor));
                    showSelectedTasks();
                }


                break;
            case R.id.btn_cancel:
                // The cancel button's action is chosen by its current label: "cancel edit" closes
                // the panel, the plain delete label means nothing is picked, and any other label
                // (the counted form) asks to delete.
                if (ToolUtils.getStringRes(getBaseContext(),R.string.cancel_the_editor).equals(cancelButton.getText().toString())) {
                    scrollView.setVisibility(View.GONE);
                    updateSelectionButtons();
                } else if (ToolUtils.getStringRes(getBaseContext(),R.string.delete_the_program).equals(cancelButton.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_a_plan_item));
                } else {
                    confirmDelete();
                }

                break;
            case R.id.tv_select_all:
                // Select-all flips between its two labels and sets every loaded row to match; rows
                // from pages loaded later are not affected.
                if (ToolUtils.getStringRes(getBaseContext(),R.string.all_choice).equals(selectAllText.getText().toString())) {
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.cancel_all_choice));
                    setAllChecked(true);
                } else {
                    selectAllText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
                    setAllChecked(false);
                }

                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_owner_name:
                showOwnerPicker();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the chosen rows into a separate adapter for the panel, so the later edit works on
     * this snapshot. Returns early when nothing is chosen, keeping any earlier panel list.
     */
    private void showSelectedTasks() {
        if (taskAdapter==null) return;
        List<WorkAreaTasksBean.ListBean> tasks=taskAdapter.getItems();
        if (tasks==null || tasks.isEmpty()) return;
        List<WorkAreaTasksBean.ListBean> selectedTasks=new ArrayList<>();
        for (int i=0;i<tasks.size();i++){
            if (tasks.get(i).isChoosed()) {
                selectedTasks.add(tasks.get(i));
            }
        }
        if (selectedTasks.isEmpty())return;
         selectedAdapter=new MonthPlanSelectAdapter();
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());

        if (selectRecyclerView.getItemDecorationCount() != 0) {
            selectRecyclerView.removeItemDecorationAt(0);
        }

        selectRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));


        selectedAdapter.setItems(selectedTasks);
        selectRecyclerView.setAdapter(selectedAdapter);

        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The count value then follows the panel list's size, not the chosen flags in the
                // main list.
                projectSizeItem.setValue(selectedAdapter.getItemCount()+ToolUtils.getStringRes(getBaseContext(),R.string.ge));
            }
        });
        projectSizeItem.setValue(selectedAdapter.getItemCount()+ToolUtils.getStringRes(getBaseContext(),R.string.ge));
    }

    private void confirmDelete() {
        // The delete runs only after the user confirms in this dialog; cancelling just closes it.
        final ConfirmDialog confirmDialog=new ConfirmDialog(this,ToolUtils.getStringRes(getBaseContext(),R.string.verify_that_the_selected_plan_item_is_deleted),ToolUtils.getStringRes(getBaseContext(),R.string.delete),ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                deleteSelectedTasks();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void deleteSelectedTasks() {
        // Unlike the edit path, deletion reads the chosen flags straight from the full loaded
        // list.
        List<WorkAreaTasksBean.ListBean> tasks=taskAdapter.getItems();
        if (tasks==null || tasks.isEmpty()) return;
        List<DeleteTaskBean> selectedTasks=new ArrayList<>();
        for (int i=0;i<tasks.size();i++){
            if (tasks.get(i).isChoosed()) {
                selectedTasks.add(new DeleteTaskBean(tasks.get(i).getId()));
            }
        }
        // The id list is turned into a JSON array string and sent as the string value of "ids"
        // inside a JSON object, not as a nested array.
        String data=new Gson().toJson(selectedTasks);
       JSONObject jsonObject= ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"ids",data);
        sendRequest(URLManager.DeleteMonthPlanEngineering,jsonObject);
        // The loading indicator is cleared in onDataSuccess, onDataFailure and onRequestFinished.
        showDefaultLoading();
    }

    private void showTopBarPopup() {
        if (topBarPopup==null) {
            // The notice is anchored to the top bar; it is created once and shown whenever the
            // round percentages do not add up to 100.
            topBarPopup=new PercentNoticePopup(this,topBar);
        }
        topBarPopup.show();
    }

    private void showOwnerPicker() {
        // The picker stays closed until the owner-list reply has filled ownerPersons with at least
        // one entry.
        if (ownerPersons==null || ownerPersons.isEmpty()) return;
        PickerDialog picker=new PickerDialog(this);
        picker.setObjectItems(ownerPersons);
        // The current name text preselects the matching person when the picker opens.
        picker.selectItem(ownerNameText.getText().toString());
        picker.show();
        picker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog window, Object item) {
                selectedOwner= (OwnerPersonBean) item;
                ownerNameText.setText(selectedOwner.getRealName());
                window.dismiss();
            }

            @Override
            public void onCancel(PickerDialog window) {
                window.dismiss();
            }
        });
    }

    /**
     * 编辑结束时间
     */
    private void showEndTimePicker() {
        CommonTimePicker commonTimePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        commonTimePicker.setTimeMillis(DateUtils.parseDate(endTimeText.getText().toString()).getTime());
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // A pick earlier than the start date is rejected with a notice, but only when a
                // start date is set; otherwise any date is taken.
                if (millis < DateUtils.toMillis(DateUtils.parseDate(startTimeText.getText().toString())) && !TextUtils.isEmpty(startTimeText.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    endTimeText.setText(DateUtils.formatDate(millis));


                    // Once both dates are set, every accepted change asks the server again for the
                    // months in the range.
                    requestRatioIfReady();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        commonTimePicker.show();
    }

    /**
     * 选择开始时间
     */
    private void showStartTimePicker() {
        CommonTimePicker commonTimePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        commonTimePicker.setTimeMillis(DateUtils.parseDate(startTimeText.getText().toString()).getTime());
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // Mirrors the end-date check: a start later than a set end date is rejected and
                // the text is left as it was.
                if (millis > DateUtils.toMillis(DateUtils.parseDate(endTimeText.getText().toString())) && !TextUtils.isEmpty(endTimeText.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_exceed_end_time));
                } else {
                    startTimeText.setText(DateUtils.formatDate(millis));
                    requestRatioIfReady();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        commonTimePicker.show();
    }

    /**
     * Sends nothing until both dates hold text, so the first of the two picks only records its
     * date.
     */
    private void requestRatioIfReady() {
        if (TextUtils.isEmpty(endTimeText.getText().toString())) return;
        if (TextUtils.isEmpty(startTimeText.getText().toString())) return;
        loadRatioByTime(startTimeText.getText().toString(), endTimeText.getText().toString());
    }

    private void loadRatioByTime(String startTime, String endTime) {
        Map<String,Object> params=new HashMap<>();
        params.put("beginTime",startTime);
        params.put("finishTime",endTime);
        sendRequest(URLManager.Get_MonthPlan_RatioMonth,params);
    }

    /**
     * Checks start date, end date and owner in that order and stops at the first empty one with
     * its own notice.
     */
    private void submitChanges() {
        if (TextUtils.isEmpty(startTimeText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.choice_begin_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_end_time));
            return;
        }
        if (TextUtils.isEmpty(ownerNameText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_responsible_person));
            return;
        }
        if (selectedAdapter==null) return;
        // Only tasks in the panel's snapshot that are still chosen are sent, one map per task.
        List<WorkAreaTasksBean.ListBean> tasks=selectedAdapter.getItems();
        if (tasks==null || tasks.isEmpty()) return;
        List<Map<String,Object>> selectedTasks=new ArrayList<>();
        for (int i=0;i<tasks.size();i++){
            if (tasks.get(i).isChoosed()) {
                Map map=new ArrayMap<>();
                map.put("id",tasks.get(i).getId());
                // Every entry gets the same owner, dates and rounds, so all picked tasks receive
                // one shared edit.
                map.put("operation",2);
                map.put("afterOptPerson",""+selectedOwner.getAccountId());
                map.put("afterBeginTime",startTimeText.getText().toString());
                map.put("afterFinishTime",endTimeText.getText().toString());
                // A rounds list is built for each task from the adapter's current percentages;
                // more than one round sets isBestraddleMonth to 1, one round sets it to 0.
                if (roundRecyclerView.getVisibility()==View.VISIBLE) {
                    List<MonthPlanEditRound> rounds=new ArrayList<>();
                    for (int j = 0; j < roundAdapter.getRounds().size(); j++) {
                        rounds.add(new MonthPlanEditRound(roundAdapter.getRounds().get(j).getYear(),roundAdapter.getRounds().get(j).getMonth(),roundAdapter.getRounds().get(j).getPerecnt()));
                    }
                    if (roundAdapter.getRounds().size()>1){
                        map.put("isBestraddleMonth",1);
                    } else {
                        map.put("isBestraddleMonth",0);
                    }
                    map.put("outPutChangeOrUpdateVOList",rounds);
                } else {
                    map.put("isBestraddleMonth",0);
                }

                selectedTasks.add(map);
            }
        }
        // The whole list is posted in one request; success sets RESULT_OK and closes the screen.
        sendRequest(URLManager.UpdateOrChange_MonthPlanItem,selectedTasks);
        showDefaultLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs when any request ends, so the loading indicator is cleared whether or not a result
        // callback ran.
        dismissLoading();
    }

    private void setAllChecked(boolean checked) {
        // Before the first page is loaded there is no adapter, so select-all changes nothing.
        if (taskAdapter == null) return;
        taskAdapter.selectAll(checked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_edit;
    }

    @Override
    public void handleNetworkChange(int rawLevel, boolean isConnected) {

    }
}
