/*
 * Lists the tasks of the monthly work plan held by the hosting MonthWorkPlanDetailActivity, ten
 * per page. The list is filtered by a typed keyword and by category codes, type codes and
 * execution states picked in EngineeringFilterPopup. Resume, pull-to-refresh, a confirmed filter,
 * the search button or keyboard action, clearing the keyword and scrolling to the end all lead to
 * requestTaskPage, which reads the current keyword and the shared filter lists at call time. A
 * page-1 reply rebuilds the adapter and later pages append, while the loadingMore flag keeps
 * scrolling from sending a second page request before the first is answered. Tapping a task opens
 * its detail screen by id.
 */
package com.selrelin.jiading.ui.fragment.monthworkplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.monthworkplan.MonthWorkAreaTasksBean;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.ui.activity.monthworkplan.MonthWorkPlanDetailActivity;
import com.selrelin.jiading.ui.activity.monthworkplan.MonthWorkPlanTaskDetailActivity;
import com.selrelin.jiading.ui.adapter.monthplan.TaskListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.EngineeringFilterPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthWorkPlanTasksFragment extends BaseFragment {

    private LinearLayout topSearchLayout;

    private EditText keyEdit;
    private TextView searchText;
    private AppCompatTextView itemSelectText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView taskRecyclerView;
    private AppCompatTextView tipText;

    /**
     * Plan taken from the host activity. While it is null, every request and the filter popup
     * return early.
     */
    private PlanListBean.ListBean workPlan;

    /**
     * Server total from the last non-empty reply. It stays 0 until then, so the scroll listener
     * asks for nothing more.
     */
    private int totalCount;

    /**
     * Set when a next-page request goes out, and cleared by a non-empty reply or by a failed page
     * request.
     */
    private boolean loadingMore;

    private EngineeringFilterPopup searchDialog;
    private TaskListAdapter taskAdapter;
    /**
     * Plan month as year, hyphen, two-digit month, handed to the adapter as its month key. For
     * example, month 3 gives the year followed by -03.
     */
    private StringBuffer monthBuffer;
    /**
     * The three filter lists are created once in initData and then cleared and refilled in place,
     * so each request reads the latest popup selection.
     */
    private List<String> engineeringCategoryCodes;
    private List<Integer> execStateList;
    private List<String> engineeringTypeCodes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_plan_tasks;
    }

    @Override
    public void initView(View rootView) {
        topSearchLayout = rootView.findViewById(R.id.ll_top_search);

        keyEdit = rootView.findViewById(R.id.et_key);
        searchText = rootView.findViewById(R.id.text_search);
        itemSelectText = rootView.findViewById(R.id.item_select);
        refreshLayout = rootView.findViewById(R.id.sr_layout);
        taskRecyclerView = rootView.findViewById(R.id.rv_tasks);
        tipText = rootView.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        taskRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = taskRecyclerView.getLayoutManager().getChildCount();
                int totalItemCount = taskRecyclerView.getLayoutManager().getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) taskRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // Requests the next page only when no load is in flight, fewer tasks are held than
                // the server total, and the last loaded item is on screen. For example, 20 items
                // with the first visible at 14 and 6 visible gives 14 + 6 = 20.
                if (!loadingMore) {
                    if (totalItemCount < totalCount) {
                        if (totalItemCount == visibleItemCount + pastVisibleItems) {
                            loadingMore = true;
                            loadMore();
                        }
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            refreshList();
        });
        itemSelectText.setOnClickListener(this::showSearchDialog);
        searchText.setOnClickListener(this::onSearchClick);
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing alone sends nothing. Only when the trimmed text becomes empty is page 1
                // reloaded, so clearing the box restores the list without a keyword.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
                }
            }
        });
        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed by returning true, even with an
                // empty keyword, which sends nothing. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String keyText = keyEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyText)) {
                        requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshList() {
        requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
    }

    private void showSearchDialog(View v) {
        if (workPlan == null) {
            return;
        }
        // The popup is built once, anchored to the filter label and tied to the plan's work area
        // code, and then reused on later opens.
        if (searchDialog == null) {
            searchDialog = new EngineeringFilterPopup(getActivity(), itemSelectText, workPlan.getWorkAreaCode());
        }
        searchDialog.showPopup();
        // The listener is set again on each open, replacing the previous one with the same
        // behaviour.
        searchDialog.setOnSearchListener((categoryCodes, typeCodes, stateList) -> {
            applySearchFilter(categoryCodes, typeCodes, stateList);
        });
    }

    /**
     * The raw list parameters are copied unchecked into the typed fields. Clearing before
     * refilling keeps the same list objects that every caller passes to requestTaskPage.
     */
    private void applySearchFilter(List categoryCodes, List typeCodes, List stateList) {
        engineeringCategoryCodes.clear();
        engineeringCategoryCodes.addAll(categoryCodes);

        execStateList.clear();
        execStateList.addAll(stateList);

        engineeringTypeCodes.clear();
        engineeringTypeCodes.addAll(typeCodes);
        requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
    }

    private void onSearchClick(View v) {
        // An empty box sends nothing. Whitespace-only text passes this check, but requestTaskPage
        // trims it, so an empty keyword is sent.
        if (TextUtils.isEmpty(keyEdit.getText())) {
            return;
        }
        requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast requires MonthWorkPlanDetailActivity as host. A null plan disables every
        // request path.
        workPlan = ((MonthWorkPlanDetailActivity) getActivity()).getPlanBean();

        engineeringCategoryCodes = new ArrayList<>();
        execStateList = new ArrayList<>();
        engineeringTypeCodes = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (workPlan == null) {
            return;
        }
        // Rebuilt on every resume from the plan's own year and month. Months below 10 get a leading zero.
        monthBuffer = new StringBuffer();
        if (workPlan.getMonth() < 10) {
            monthBuffer.append(workPlan.getYear()).append("-0").append(workPlan.getMonth());
        } else {
            monthBuffer.append(workPlan.getYear()).append("-").append(workPlan.getMonth());
        }
        // Every resume reloads page 1 with the current keyword and filters, so the list is fresh
        // after returning from a task's detail screen.
        requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
    }

    private void loadMore() {
        // Pages hold 10 tasks, matching pageSize below. With 10 loaded it asks for page 2, and
        // with 30 loaded for page 4.
        int page = taskRecyclerView.getLayoutManager().getItemCount() / 10 + 1;
        requestTaskPage(page, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
    }

    /**
     * The list parameters shadow the fields of the same names, and every caller passes those
     * fields. The keyword is read from the edit box at call time and trimmed.
     */
    private void requestTaskPage(int pageIndex, List<String> engineeringCategoryCodes, List<Integer> execState, List<String> engineeringTypeCodes) {
        if (workPlan == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageSize", 10);
        params.put("pageNum", pageIndex);
        params.put("isView", true);
        params.put("execStateList", execState);
        params.put("keyWords", keyEdit.getText().toString().trim());
        params.put("workPlanId", workPlan.getId());
        params.put("engineeringCategoryCodeList", engineeringCategoryCodes);
        params.put("engineeringTypeCodeList",engineeringTypeCodes);
        sendRequest(URLManager.Get_WorkMonthPlan_ItemPageList, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        // Replies are told apart by comparing the request action with each URL's action.
        if (request.getAction() == URLManager.Get_WorkMonthPlan_ItemPageList.action) {
            MonthWorkAreaTasksBean workAreaTasks = JsonFormat.decodeData(result.getData(),
                    MonthWorkAreaTasksBean.class);
            if (workAreaTasks == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // A total of 0 hides the list and shows the tip. A null or empty page with a non-zero
            // total leaves the rows as they are, but it still stores the total and clears the
            // paging flag.
            if (workAreaTasks != null && workAreaTasks.getTotal() != 0) {
                List<TaskBean> list = workAreaTasks.getList();
                if (list != null && !list.isEmpty()) {
                    // The page number echoed in the reply picks rebuilding for page 1 or appending
                    // for later pages.
                    if (workAreaTasks.getPageNum() == 1) {
                        setupTaskList(list);
                    } else {
                        taskAdapter.appendItems(list);
                    }
                }
                tipText.setVisibility(View.GONE);
                taskRecyclerView.setVisibility(View.VISIBLE);
                totalCount = workAreaTasks.getTotal();
                loadingMore = false;
            } else {
                taskRecyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        } else if (request.getAction() == URLManager.DeleteMonthPlanEngineering.action) {
            // After a delete reply, page 1 reloads with the same keyword and filters, and the
            // server's message is shown.
            requestTaskPage(1, engineeringCategoryCodes, execStateList,engineeringTypeCodes);
            ToastHelper.showToast(result.getMessage());
        }
    }

    private void setupTaskList(List<TaskBean> tasks) {
        // A new adapter replaces any earlier one for each page-1 reply, discarding appended pages.
        // The month key is set only when the buffer text is non-empty.
        taskAdapter = new TaskListAdapter(getActivity());
        if (!TextUtils.isEmpty(monthBuffer.toString())) {
            taskAdapter.setMonthKey(monthBuffer.toString());
        }
        taskAdapter.setItems(tasks);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider from a previous setup so refreshes do not stack them, since this
        // method adds exactly one.
        if (taskRecyclerView.getItemDecorationCount() != 0) {
            taskRecyclerView.removeItemDecorationAt(0);
        }
        taskRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskRecyclerView.setAdapter(taskAdapter);
        taskAdapter.setOnTaskClickListener(new TaskListAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(TaskBean task) {
                openTaskDetail(task);
            }
        });
    }

    private void openTaskDetail(TaskBean task) {
        Intent intent = new Intent(getActivity(), MonthWorkPlanTaskDetailActivity.class);
        // Only the task id is passed to the detail screen.
        intent.putExtra("id", task.getId());
        startActivity(intent);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.showErrorMessage(httpUtils, simpleResult);
        // A failed page request must not block later paging.
        if (httpUtils.getAction() == URLManager.Get_WorkMonthPlan_ItemPageList.action) {
            loadingMore = false;
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Loading and refresh indicators are cleared here once a request ends, not in
        // onDataSuccess.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void initDefaultValues() {
    }
}
