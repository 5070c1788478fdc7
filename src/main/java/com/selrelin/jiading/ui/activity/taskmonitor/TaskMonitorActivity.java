/*
 * Shows a paged list of task-monitor records from the server, filtered by a search object that can
 * be saved per user to a file and restored on the next visit. Filters reach that object from the
 * keyboard search, from the title-bar filter popup and from toggling filter chips. Each of those
 * paths ends in onError2, which rebuilds the chips and requests page 1. Page numbers come from a
 * LoadMoreAdapter wrapper, which reports whether a response was a refresh or a further page, so
 * the shared task list is either replaced or extended. Tapping an item's more control opens the
 * step list for that task's process.
 */
package com.selrelin.jiading.ui.activity.taskmonitor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.SearchObject;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;
import com.selrelin.jiading.model.monitor.TaskData;
import com.selrelin.jiading.model.monitor.TaskObject;
import com.selrelin.jiading.ui.activity.enter.main.StepListActivity;
import com.selrelin.jiading.ui.adapter.monitor.FilterAdapter;
import com.selrelin.jiading.ui.adapter.monitor.TaskMonitorAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.TaskMonitorFilterPopup2;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network responses arrive in onDataSuccess and onDataFailure and are told apart by comparing the
 * request's action with URLManager entries, so a new request type needs its own branch in both.
 */
public class TaskMonitorActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatEditText keyEdit;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;

    /**
     * Holds every active filter and the keyword. It is replaced in onCheckAll, written out in
     * onUncheckAll, and read by requestTaskList and buildFilterKeys, so it must be set before
     * either of those runs.
     */
    private SearchObject searchObject;

    /**
     * Created on the first filter-icon tap and reused afterwards, so it is built with whatever
     * engineeringTypes list the field held at that moment; a later engineering-type response
     * replaces the field, not that list.
     */
    private TaskMonitorFilterPopup2 searchDialog;

    /**
     * The three fixed status choices built in initData and handed to the popup.
     */
    private List<FilterKey> statusFilters;
    /**
     * Set only when an engineering-type response decodes to a non-empty list; while it is null or
     * empty the filter popup refuses to open.
     */
    private List<FilterKey> engineeringTypes;
    /**
     * Shared with the adapter: the load callbacks replace or extend it in place, and openStepList
     * indexes into it by adapter position.
     */
    private List<TaskData> taskList;

    private TaskMonitorAdapter adapter;
    private FilterAdapter filterAdapter;
    /**
     * Wraps the task adapter to track the current page and to report whether a finished load was a
     * refresh or a further page.
     */
    private LoadMoreAdapter loadMoreHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_monitor;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskList = new ArrayList<>();
        adapter = new TaskMonitorAdapter(this, taskList);

        loadMoreHelper = new LoadMoreAdapter(adapter);

        statusFilters = new ArrayList<>();
        // onCheckAll must run here, before buildFilterKeys and the status loop below, because both
        // dereference searchObject.
        onCheckAll();
        filterAdapter = new FilterAdapter(this, buildFilterKeys());

        FilterKey filterAll = new FilterKey();
        // An option is pre-checked only when the saved status key equals its own key; with no
        // saved status, none of the three is checked, All included.
        if (searchObject.getStatus() != null && searchObject.getStatus().getParsKey() != null && "".equals(searchObject.getStatus().getParsKey())) {
            filterAll.setChecked(true);
        } else {
            filterAll.setChecked(false);
        }
        filterAll.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.all));
        // The empty key marks All; requestTaskList never sends an empty status, so choosing All
        // removes the state condition.
        filterAll.setParsKey("");
        statusFilters.add(filterAll);

        FilterKey filterNotAt = new FilterKey();
        if (searchObject.getStatus() != null && searchObject.getStatus().getParsKey() != null && "1".equals(searchObject.getStatus().getParsKey())) {
            filterNotAt.setChecked(true);
        } else {
            filterNotAt.setChecked(false);
        }
        filterNotAt.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.not_at_the));
        filterNotAt.setParsKey("1");
        statusFilters.add(filterNotAt);

        FilterKey filterOffTheStocks = new FilterKey();
        if (searchObject.getStatus() != null && searchObject.getStatus().getParsKey() != null && "2".equals(searchObject.getStatus().getParsKey())) {
            filterOffTheStocks.setChecked(true);
        } else {
            filterOffTheStocks.setChecked(false);
        }
        filterOffTheStocks.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
        filterOffTheStocks.setParsKey("2");
        statusFilters.add(filterOffTheStocks);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keyEdit = findViewById(R.id.et_key);
        recyclerView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);

    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                TaskMonitorActivity.this.finish();
            }

            @Override
            public void onTextClick() {
            }

            @Override
            public void onIconClick() {
                // Returns at once while the icon is hidden, which is how initDefaultValues leaves
                // it.
                if (!titleBar.isIconShow()) {
                    return;
                }
                if (engineeringTypes == null || engineeringTypes.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.engineering_type_error));
                    return;
                }

                if (searchDialog == null) {
                    searchDialog = new TaskMonitorFilterPopup2(TaskMonitorActivity.this, engineeringTypes, statusFilters, searchObject);
                    // The listener is attached only when the popup is created, and the popup is
                    // reused, so onSearch below handles every later search from it.
                    searchDialog.setOnSearchListener(this::onSearch);
                }
                hideKeyboard();
                searchDialog.show();
            }

            // Writes the popup's choices into searchObject. Each key is tagged with the name that
            // onFilterChanged and buildFilterKeys match on, and a null key clears that filter.
            // Dates are always re-enabled, then the object is saved and the list reloads from page
            // 1.
            private void onSearch(String fromDate, String toDate, FilterKey statusKey, FilterKey engineeringTypeKey, FilterKey childEngineeringTypeKey, FilterKey processNameKey, FilterKey engineeringCodeKey) {

                searchObject.setFromDate(fromDate);
                searchObject.setToDate(toDate);
                searchObject.setDateEnable(true);

                if (engineeringTypeKey != null) {
                    engineeringTypeKey.setName("engineeringType");
                }
                searchObject.setEngineeringType(engineeringTypeKey);

                if (childEngineeringTypeKey != null) {
                    childEngineeringTypeKey.setName("childEngineeringType");
                }
                searchObject.setChildEngineeringType(childEngineeringTypeKey);

                if (processNameKey != null) {
                    processNameKey.setName("processName");
                }
                searchObject.setProcessName(processNameKey);

                if (statusKey != null) {
                    statusKey.setName("status");
                }
                searchObject.setStatus(statusKey);

                if (engineeringCodeKey != null) {
                    engineeringCodeKey.setName("engineeringCode");
                }
                searchObject.setEngineeringCode(engineeringCodeKey);

                onUncheckAll();
                onError2();
            }
        });

        keyEdit.setOnTouchListener(this::onSearchClearTouch);
        keyEdit.setOnEditorActionListener(this::onSearchAction);
        filterAdapter.setOnSelectChangeListener(this::onFilterChanged);
        adapter.setOnMoreClickListener(this::openStepList);
    }

    private boolean onSearchClearTouch(View v, MotionEvent event) {
        // Treats a touch in the rightmost 48dp of the field as a tap on the clear icon. With a
        // 1080px-wide field and 48dp converting to 144px, any x from 936 upwards clears the text.
        // Every touch action in that zone clears, and returning true stops the field's own touch
        // handling for that event.
        if (event.getX() >= (keyEdit.getWidth() - ToolUtils.dpToPx(48.0F))) {
            keyEdit.setText("");
            return true;
        }
        return false;
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query; other actions return false, so the
        // field handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            //搜索事件
            searchObject.setKey(keyEdit.getText().toString());
            // Saves the keyword together with the other conditions, then reloads from page 1.
            onUncheckAll();
            onError2();
            return true;
        }
        return false;
    }

    /**
     * Called when a chip is toggled; the chip's name picks the searchObject slot it goes into.
     * Both branches store the same key, because the checked flag travels with it and
     * requestTaskList skips unchecked keys. The date chip only flips dateEnable and keeps the
     * dates. Unknown names store nothing but still reload. Unlike onSearch, this path does not
     * call onUncheckAll, so toggles are not written to the file.
     */
    private void onFilterChanged(FilterKey filterKey) {
        if ("status".equals(filterKey.getName())) {
            if (filterKey.isChecked()) {
                searchObject.setStatus(filterKey);
            } else {
                searchObject.setStatus(filterKey);
            }
        } else if ("engineeringType".equals(filterKey.getName())) {
            if(filterKey.isChecked()){
                searchObject.setEngineeringType(filterKey);
            }else{
                searchObject.setEngineeringType(filterKey);
            }
        } else if ("childEngineeringType".equals(filterKey.getName())) {
            if(filterKey.isChecked()){
                searchObject.setChildEngineeringType(filterKey);
            }else{
                searchObject.setChildEngineeringType(filterKey);
            }
        } else if ("processName".equals(filterKey.getName())) {
            if(filterKey.isChecked()){
                searchObject.setProcessName(filterKey);
            }else{
                searchObject.setProcessName(filterKey);
            }
        } else if ("engineeringCode".equals(filterKey.getName())) {
            if(filterKey.isChecked()){
                searchObject.setEngineeringCode(filterKey);
            }else{
                searchObject.setEngineeringCode(filterKey);
            }
        } else if ("date".equals(filterKey.getName())) {
            if(filterKey.isChecked()){
                searchObject.setDateEnable(true);
            }else{
                searchObject.setDateEnable(false);
            }
        }

        onError2();
    }

    /**
     * The adapter's position is used directly on taskList, which the adapter shares, so the two
     * must stay in step. The step list receives the process id and name through
     * openActivityClearTop.
     */
    private void openStepList(int position) {
        TaskData data = taskList.get(position);
        Map<String, Object> extras = new HashMap<>(10);
        extras.put("processId", data.getProcessId());
        extras.put("processName", data.getProcessName());
        ToolUtils.openActivityClearTop(this, StepListActivity.class, extras);
    }

    @Override
    protected void initDefaultValues() {
        // Restores a saved keyword into the search box, so the box matches what the first request
        // sends.
        if (searchObject.getKey() != null) {
            keyEdit.setText(searchObject.getKey());
        }
        titleBar.setIconShow(false);
        // The load-more listener is registered before onError2 issues the first request for page
        // 1.
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        loadMoreHelper.setOnLoadMorePageListener(this::onLoadMore);
        onError2();
    }

    /**
     * start is the page number supplied by the load-more helper, and it goes straight into the
     * request.
     */
    private void onLoadMore(int start) {
        loadPage(start);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Engineering-type list: a decode failure or an empty list only shows a toast and leaves
        // engineeringTypes as it was.
        if (httpUtils.getAction() == URLManager.Get_Task_Monitor_Engineering_Type.action) {
            List<FilterKey> list = JsonFormat.decodeArrayData(simpleResult.getData(), FilterKey.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_project_category_format));
                return;
            }

            if (list.size() == 0) {
                ToastHelper.showToast("工程类别数量为0");
                return;
            }

            // 选择默认选中项
            boolean checked = false;
            // With a saved engineering type, only the first entry whose key matches it is checked;
            // if none matches, nothing is checked. Without a saved key, the first entry is
            // checked. For entries A, B and C with saved key B, only B is checked; with nothing
            // saved, only A is.
            if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().getParsKey() != null) {
                for (FilterKey filter : list) {
                    if (!checked && filter.getParsKey().equals(searchObject.getEngineeringType().getParsKey())) {
                        filter.setChecked(true);
                        checked = true;
                        break;
                    }
                }
            } else {
                list.get(0).setChecked(true);
            }

            engineeringTypes = list;
            return;
        }

        // Task page: given the current row count and the number of rows received, the helper calls
        // back onRefreshResult for a refresh or onLoadMoreSuccess for a further page.
        if (httpUtils.getAction() == URLManager.Get_Task_Monitor_List.action) {
            TaskObject dataSource = (TaskObject) JsonFormat.decodeData(simpleResult.getData(), TaskObject.class);
            if (dataSource == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            List<TaskData> list = dataSource.getList();
            loadMoreHelper.onLoadFinished(taskList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean noData) {
                    // An empty refresh swaps the list for the tip text and leaves the old taskList
                    // contents as they were.
                    if(noData){
                        recyclerView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending them to the previous search's results.
                        taskList.clear();
                        taskList.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    taskList.addAll(list);
                }
            });
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        hideLoading(true);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {

        if (httpUtils.getAction() == URLManager.Get_Task_Monitor_List.action) {
            // Only task-list failures roll back the helper's page; any other failure just shows
            // the server message.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    /**
     * Builds cond from searchObject. A filter is sent only when its key exists, is checked and has
     * a non-empty parsKey; dates are sent only while dateEnable is set, and the keyword only when
     * non-empty. For example, a checked status with key 1, dates set but disabled, and keyword abc
     * give cond {state=1, keyWord=abc}. The request body then carries page and cond.
     */
    private void requestTaskList(int page) {
        Map<String, Object> cond = new HashMap<>(10);
        if (searchObject.getStatus() != null && searchObject.getStatus().isChecked()
                && searchObject.getStatus().getParsKey() != null && !"".equals(searchObject.getStatus().getParsKey())) {
            cond.put("state", searchObject.getStatus().getParsKey());
        }
        if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().isChecked()
                && searchObject.getEngineeringType().getParsKey() != null && !"".equals(searchObject.getEngineeringType().getParsKey())) {
            cond.put("engineeringCategoryCode", searchObject.getEngineeringType().getParsKey());
        }
        if (searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().isChecked()
                && searchObject.getChildEngineeringType().getParsKey() != null && !"".equals(searchObject.getChildEngineeringType().getParsKey())) {
            cond.put("engineeringTypeCode", searchObject.getChildEngineeringType().getParsKey());
        }
        if (searchObject.getProcessName() != null && searchObject.getProcessName().isChecked()
                && searchObject.getProcessName().getParsKey() != null && !"".equals(searchObject.getProcessName().getParsKey())) {
            cond.put("processCode", searchObject.getProcessName().getParsKey());
        }
        if (searchObject.getEngineeringCode() != null && searchObject.getEngineeringCode().isChecked()
                && searchObject.getEngineeringCode().getParsKey() != null && !"".equals(searchObject.getEngineeringCode().getParsKey())) {
            cond.put("engineeringCode", searchObject.getEngineeringCode().getParsKey());
        }
        if (searchObject.isDateEnable()) {
            if (searchObject.getFromDate() != null && !"".equals(searchObject.getFromDate())) {
                cond.put("fromDate", searchObject.getFromDate());
            }
            if (searchObject.getToDate() != null && !"".equals(searchObject.getToDate())) {
                cond.put("toDate", searchObject.getToDate());
            }
        }
        if (searchObject.getKey() != null && !"".equals(searchObject.getKey())) {
            cond.put("keyWord", searchObject.getKey());
        }

        showLoading(true);

        Map<String, Object> params = new HashMap<>(10);
        params.put("page", page);
        params.put("cond", cond);
        // Sent with 2 * 60 * 1000, which is 120000, as its first argument, and with the task-list
        // action that the response callbacks compare against.
        sendRequestInternal(2 * 60 * 1000, URLManager.Get_Task_Monitor_List.action, URLManager.Get_Task_Monitor_List, params, null);
    }

    /**
     * The shared refresh path: restarts paging, rebuilds the chips from the current searchObject
     * so they show the conditions about to be sent, and requests page 1.
     */
    private void onError2() {
        loadMoreHelper.resetPage();

        List<FilterKey> filterList = buildFilterKeys();
        filterAdapter.setFilterKeys(filterList);
        filterAdapter.notifyDataSetChanged();
        requestTaskList(1);
    }

    private void loadPage(int page) {
        requestTaskList(page);
    }

    /**
     * Sets searchObject from the per-user file when saving is enabled and the file was read;
     * otherwise it starts with an empty SearchObject. The file name is the username followed by
     * _task_monitor_search.dat.
     */
    private void onCheckAll() {
        if (!AppConfig.saveSearchCondition) {
            searchObject = new SearchObject();
            return;
        }
        String text = FileManager.getInstance().readFromFiles(SystemConfig.username + "_task_monitor_search.dat");
        if (text == null) {
            searchObject = new SearchObject();
        } else {
            searchObject = SearchObject.toObject(text, SearchObject.class);
        }
    }

    /**
     * Writes searchObject's string form to the same per-user file that onCheckAll reads back with
     * SearchObject.toObject; does nothing when saving is disabled.
     */
    private void onUncheckAll() {
        if (!AppConfig.saveSearchCondition) {
            return;
        }
        String text = searchObject.toString();
        FileManager.getInstance().writeFile(SystemConfig.username + "_task_monitor_search.dat", text);
    }

    /**
     * Produces the chip list from searchObject in a fixed order: date, status, engineering type,
     * child type, process name, engineering code. Apart from the date chip, the entries are
     * searchObject's own FilterKey instances, so a chip's checked flag is the one requestTaskList
     * reads.
     */
    private List<FilterKey> buildFilterKeys() {
        List<FilterKey> filterList = new ArrayList<>();
        // The date chip needs both ends of the range; its key stays empty and its checked state
        // mirrors dateEnable.
        if (searchObject.getFromDate() != null && !"".equals(searchObject.getFromDate())
                && searchObject.getToDate() != null && !"".equals(searchObject.getToDate())) {
            FilterKey filterDate = new FilterKey();
            filterDate.setParsKey("");

            // The regex drops every run of four digits followed by a hyphen, so a yyyy-MM-dd value
            // shows as MM-dd on both sides of the until text.
            String dateText = (searchObject.getFromDate() + ToolUtils.getStringRes(getBaseContext(), R.string.until) + searchObject.getToDate()).replaceAll("\\d{4}-", "");
            filterDate.setParsValue(dateText);
            if (searchObject.isDateEnable()) {
                filterDate.setChecked(true);
            } else {
                filterDate.setChecked(false);
            }
            filterDate.setName("date");
            filterList.add(filterDate);
        }
        // Only status keys 1 and 2 get a chip; All, with its empty key, never does.
        if (searchObject.getStatus() != null && searchObject.getStatus().getParsValue() != null
                && ("1".equals(searchObject.getStatus().getParsKey()) || "2".equals(searchObject.getStatus().getParsKey()))) {
            filterList.add(searchObject.getStatus());
        }
        // Each remaining filter appears only when it has a display value, whether it is checked or
        // not.
        if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().getParsValue() != null) {
            filterList.add(searchObject.getEngineeringType());
        }
        if (searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().getParsValue() != null) {
            filterList.add(searchObject.getChildEngineeringType());
        }
        if (searchObject.getProcessName() != null && searchObject.getProcessName().getParsValue() != null) {
            filterList.add(searchObject.getProcessName());
        }
        if (searchObject.getEngineeringCode() != null && searchObject.getEngineeringCode().getParsValue() != null) {
            filterList.add(searchObject.getEngineeringCode());
        }
        return filterList;
    }

}
