/*
 * Shows daily plans in two tabs, pending (status 0) and finished (status 1), each hosted by its
 * own DayPlanProcessFragment that is added, shown or hidden in one container. Above the fragments
 * sits a horizontal list of process nodes, fetched for the current tab using the filters held in
 * searchObject. Picking a node clones searchObject, sets the process name on the clone and passes
 * it to the visible fragment's applySearch. searchObject is the shared filter state: the search
 * box, the filter popup and the process list all write to it, and loadProcessList reads it to
 * build the request. initData must run before initEvent and initDefaultValues, because they use
 * the adapter, filter options and searchObject it creates.
 */
package com.selrelin.jiading.ui.activity.dayplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.SearchObject;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;
import com.selrelin.jiading.ui.adapter.process.ProcessNameAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.dayplan.DayPlanProcessFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.CommonChoosePopup;
import com.selrelin.jiading.widget.view.CommonSearchView;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DayPlanActivity extends BaseActivity {


    private TitleSwitchBarView titleSwitchBar;
    /**
     * Backing list for the filter popup. It starts with a single entry whose parsKey "0" stands
     * for all types, and onConfirm clears both engineering type filters when that entry is chosen.
     */
    private List<FilterKey> filterOptions;
    private CommonChoosePopup<FilterKey> filterPopup;
    private CommonSearchView searchView;
    private SearchObject searchObject;
    /**
     * List shown by processAdapter. onDataSuccess clears and refills it in place, so the adapter
     * keeps the same list reference.
     */
    private List<FilterKey> processList;
    private ProcessNameAdapter processAdapter;
    private RecyclerView processRecycler;
    /**
     * Process node currently picked. A reload keeps it when the new list has the same parsKey; a
     * tab change resets it to null so the new list's first node is chosen.
     */
    private FilterKey selectedProcess;

    private AppCompatTextView filterButton;
    private DayPlanProcessFragment pendingFragment;
    private DayPlanProcessFragment finishedFragment;
    /**
     * Fragment now visible in the container. It is null until the first showTab call, and
     * switchFragment uses it to know what to hide.
     */
    private DayPlanProcessFragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_plan;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        filterOptions = new ArrayList<>();
        // The entry starts checked, so the popup opens with it selected until the user picks
        // another type.
        FilterKey filter = new FilterKey();
        filter.setChecked(true);
        filter.setParsKey("0");
        filter.setParsValue(ToolUtils.getStringRes(this.getBaseContext(), R.string.all));
        filterOptions.add(filter);

        processList = new ArrayList<>();
        // The adapter is built over the still-empty list; it gets rows only after the process list
        // response arrives.
        processAdapter = new ProcessNameAdapter(this, processList);

        searchObject = new SearchObject();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch carrying isRefresh=true resets only the pending fragment's action buttons.
        // The isAdded check skips this when that fragment has not been attached yet.
        if (intent.getBooleanExtra("isRefresh", false)) {
            if (pendingFragment != null && pendingFragment.isAdded()) {
                pendingFragment.resetActionButtons(true);
            }
        }
    }

    @Override
    public void initView() {
        titleSwitchBar = findViewById(R.id.title_view);
        filterButton = findViewById(R.id.btn_filter);
        searchView = findViewById(R.id.et_key);
        processRecycler = findViewById(R.id.rv_process_name);
    }

    @Override
    public void initEvent() {
        titleSwitchBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onItemClick(String value, int index) {
                // The tapped title text decides the tab: the to_be_arranged string maps to tab 0,
                // and any other title maps to tab 1.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                // Clearing the selection here makes the next process list response fall back to
                // its first node instead of looking for a node from the other tab.
                selectedProcess = null;
                if (ToolUtils.getStringRes(getBaseContext(), R.string.to_be_arranged).equals(value)) {
                    loadProcessList(0);
                    showTab(0);
                } else {
                    loadProcessList(1);
                    showTab(1);
                }
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });

        filterButton.setOnClickListener(this::onFilterClick);

        searchView.setOnClickListener(this::onSearchClick);

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The typed text becomes the search
                // key and the current tab's process list reloads. Other actions return false so
                // their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchObject.setKey(searchView.getText().toString());
                    reloadProcessList();
                    return true;
                }
                return false;
            }
        });

        processAdapter.setOnItemClickListener(new ProcessNameAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(FilterKey filterItem) {
                // The tapped node becomes the selection and is pushed at once into the visible
                // fragment's search. The adapter then redraws its rows.
                selectedProcess = filterItem;
                applyProcessFilter(selectedProcess);
                processAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Toggles the filter popup. The popup is built once on first open and reused after that; its
     * options come from the Get_Day_Plan_Child_Engineering_Type request set on it.
     */
    private void onFilterClick(View v) {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            if (filterPopup == null) {
                filterPopup = new CommonChoosePopup<>(this, filterOptions, false, 3, R.layout.adatper_concrete_filter_item);
                filterPopup.select(filterOptions.get(0));
                filterPopup.setTitle(ToolUtils.getStringRes(this.getBaseContext(), R.string.component_type));

                filterPopup.setOnSearchListener(new CommonChoosePopup.OnChooseActionListener<FilterKey>() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(List<FilterKey> items) {
                        // Only the first confirmed item counts. The parsKey "0" entry clears both
                        // engineering types. Any other item is named engineeringTypeCode and
                        // stored as the child engineering type, then the process list reloads.
                        FilterKey item = items.get(0);
                        if (item != null) {
                            if ("0".equals(item.getParsKey())) {
                                searchObject.setChildEngineeringType(null);
                                searchObject.setEngineeringType(null);
                            } else {
                                item.setName("engineeringTypeCode");
                                searchObject.setChildEngineeringType(item);
                            }
                            reloadProcessList();
                        }
                    }

                    @Override
                    public void onItemAction(CommonChoosePopup<FilterKey> popup, CommonViewHolder helper, FilterKey data) {
                        CheckBox tvNoraml = (CheckBox) helper.findView(R.id.tv_normal);
                        tvNoraml.setText(data.getParsValue());
                        // Checked rows get one fixed text color and unchecked rows another.
                        if (data.isChecked()) {
                            tvNoraml.setTextColor(0xFF06A9FF);
                        } else {
                            tvNoraml.setTextColor(0xFF848484);
                        }
                        // The listener is removed before setChecked so that binding a recycled row
                        // does not fire onCheckChanged for that row's old data.
                        tvNoraml.setOnCheckedChangeListener(null);
                        tvNoraml.setChecked(data.isChecked());
                        tvNoraml.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(data, buttonView, isChecked));
                    }

                    // Makes the choice single: every option is unchecked first, then only the
                    // tapped one is checked again if its box was turned on. Turning a box off
                    // leaves all options unchecked and deselects that item in the popup.
                    private void onCheckChanged(FilterKey item, CompoundButton buttonView, boolean isChecked) {
                        for (FilterKey filterKey : filterOptions) {
                            filterKey.setChecked(false);
                        }
                        item.setChecked(isChecked);
                        if (isChecked) {
                            filterPopup.selectSingle(item);
                        } else {
                            filterPopup.deselect(item);
                        }
                    }
                });
                HashMap<String, Object> args = new HashMap<>(10);
                filterPopup.setRequest(URLManager.Get_Day_Plan_Child_Engineering_Type.action, args, FilterKey.class);
            }

            // The popup top is placed 5dp below the filter button's bottom edge, and its height
            // fills the rest of the screen. Example: a button at y=100px with height 40px, and 5dp
            // equal to 15px on a 3x screen, gives y=155 and a height of the screen height minus
            // 155.
            int y = Math.round(filterButton.getY()) + filterButton.getHeight() + ToolUtils.dpToPx(5.0F);
            int height = ToolUtils.getScreenHeight((Context) this) - y;
            filterPopup.show(y, height);
            hideKeyboard();
        }
    }

    /**
     * Tapping the search box closes an open filter popup so the two do not overlap.
     */
    private void onSearchClick(View v) {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetWorkAvailable) {

    }

    @Override
    protected void initDefaultValues() {
        if (searchObject != null) {
            if (searchObject.getKey() != null) {
                // Puts a previously set search key back into the search box.
                searchView.setText(searchObject.getKey());
            }
        }
        // searchObject is serialized into both fragments' arguments only when onCheckAll finds at
        // least one active filter; otherwise the fragments get only task_status.
        List<FilterKey> filterList = onCheckAll();
        Bundle pendingArgs = new Bundle();
        pendingFragment = new DayPlanProcessFragment();
        pendingArgs.putInt("task_status", 0);
        if (filterList != null && filterList.size() >= 1) {
            pendingArgs.putString("searchObject", searchObject.toString());
        }
        pendingFragment.setArguments(pendingArgs);
        Bundle finishedArgs = new Bundle();
        finishedFragment = new DayPlanProcessFragment();
        finishedArgs.putInt("task_status", 1);
        if (filterList != null && filterList.size() >= 1) {
            finishedArgs.putString("searchObject", searchObject.toString());
        }
        finishedFragment.setArguments(finishedArgs);

        processRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        processRecycler.setItemAnimator(new DefaultItemAnimator());
        processRecycler.setAdapter(processAdapter);
        // Starts on the pending tab and loads its process list.
        showTab(0);
        loadProcessList(0);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    private void showTab(int position) {
        if (position == 0) {
            switchFragment(pendingFragment);
        } else {
            switchFragment(finishedFragment);
        }
    }

    /**
     * Does nothing for null or for the fragment already shown. An added fragment is swapped in
     * with hide/show, so its state is kept. On the first call the fragment is just added; later
     * calls hide the current one while adding the new one. commitAllowingStateLoss lets a
     * transaction commit even after the activity's state has been saved.
     */
    private void switchFragment(DayPlanProcessFragment fragment) {
        if (fragment == null || fragment == currentFragment) {
            return;
        }
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            if (currentFragment == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.alloc_task_pager_container, fragment)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.alloc_task_pager_container, fragment)
                        .commitAllowingStateLoss();
            }
        }
        // Updated only after a transaction, so an early return keeps the old value.
        currentFragment = fragment;
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        // For the engineering type list, checks the entry whose parsKey matches the current
        // engineering type, or the first entry when no type is set. A null decode or an empty list
        // only shows a toast.
        if (http.getAction() == URLManager.Get_Day_Plan_Engineering_Type.action) {
            List<FilterKey> list = JsonFormat.decodeArrayData(result.getData(), FilterKey.class);
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
            } else if (list.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(this.getBaseContext(), R.string.gets_an_empty_list_of_project_types));
            } else {
                if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().getParsKey() != null) {
                    for (FilterKey fi : list) {
                        if (fi.getParsKey().equals(searchObject.getEngineeringType().getParsKey())) {
                            fi.setChecked(true);
                            break;
                        }
                    }
                } else {
                    list.get(0).setChecked(true);
                }
            }
        } else if (http.getAction() == URLManager.Get_Daily_Plan_Process_List.action) {
            // A response that fails to decode shows the format error and leaves the current
            // process list and fragments untouched.
            List<FilterKey> list = JsonFormat.decodeArrayData(result.getData(), FilterKey.class);
            if (list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Keys are sorted as strings, so "10" comes before "9". Null keys sort first.
            Collections.sort(list, (o1, o2) -> DayPlanActivity.compareProcessKey(o1, o2));
            if (list != null && list.size() >= 1) {
                processRecycler.setVisibility(View.VISIBLE);
                // Keeps the previous selection when its parsKey is still in the new list;
                // otherwise the first sorted node is selected. Example: previous key "3" with new
                // keys "1" and "2" selects "1".
                boolean selectedFound = false;
                if (selectedProcess != null) {
                    for (FilterKey key : list) {
                        if (Objects.equals(selectedProcess.getParsKey(), key.getParsKey())) {
                            key.setChecked(true);
                            selectedFound = true;
                            break;
                        }
                    }
                }
                if (!selectedFound) {
                    selectedProcess = list.get(0);
                    selectedProcess.setChecked(true);
                }
                // The list is replaced in place and the visible fragment is then searched with the
                // chosen node.
                processList.clear();
                processList.addAll(list);
                processAdapter.notifyDataSetChanged();
                applyProcessFilter(selectedProcess);
            } else {
                // An empty list hides the node bar and searches the fragment with no process name.
                processRecycler.setVisibility(View.GONE);
                applyProcessFilter(null);
            }
        }
    }

    /**
     * String order of parsKey. Null keys sort before all others.
     */
    private static int compareProcessKey(FilterKey o1, FilterKey o2) {
        // Example: keys null, "9" and "10" sort as null, "10", "9".
        if (o1.getParsKey() == null) {
            return o2.getParsKey() == null ? 0 : -1;
        }
        if (o2.getParsKey() == null) {
            return 1;
        }
        return o1.getParsKey().compareTo(o2.getParsKey());
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after every request, so the loading indicator hides whether the request succeeded
        // or failed.
        dismissLoading();
    }

    /**
     * Picks the status from the title bar's selected title, the same way tab clicks do. Of the
     * load paths shown here, only this one shows the loading indicator first.
     */
    private void reloadProcessList() {
        showDefaultLoading();
        if (ToolUtils.getStringRes(this.getBaseContext(), R.string.to_be_arranged).equals(titleSwitchBar.getSelectTitle())) {
            loadProcessList(0);
        } else {
            loadProcessList(1);
        }
    }

    private void applyProcessFilter(FilterKey filterItem) {
        // The process name is set on the clone, not on searchObject itself, and the clone goes to
        // the fragment of the currently selected title.
        SearchObject vo = searchObject.clone(SearchObject.class);
        vo.setProcessName(filterItem);
        if (ToolUtils.getStringRes(this.getBaseContext(), R.string.to_be_arranged).equals(titleSwitchBar.getSelectTitle())) {
            pendingFragment.applySearch(vo);
        } else {
            finishedFragment.applySearch(vo);
        }
    }


    /**
     * 收集当前生效的筛选条件
     */
    private List<FilterKey> onCheckAll() {
        // Collects active filters in a fixed order. The date pair counts only when both ends are
        // non-empty. Its text drops every four digits followed by a dash, so year-month-day
        // becomes month-day, and it is checked according to isDateEnable. Status counts only when
        // its parsKey is "1" or "2". The other filters count when their parsValue is non-null.
        List<FilterKey> list = new ArrayList<>();
        // 1 日期
        if (searchObject.getFromDate() != null && !"".equals(searchObject.getFromDate()) &&
                searchObject.getToDate() != null && !"".equals(searchObject.getToDate())) {
            FilterKey dateobj = new FilterKey();
            dateobj.setParsKey("");
            dateobj.setParsValue((searchObject.getFromDate() + ToolUtils.getStringRes(this.getBaseContext(), R.string.until) + searchObject.getToDate()).replaceAll("\\d{4}-", ""));

            if (searchObject.isDateEnable()) {
                dateobj.setChecked(true);
            } else {
                dateobj.setChecked(false);
            }
            dateobj.setName("date");
            list.add(dateobj);
        }

        // 2 状态
        if (searchObject.getStatus() != null && searchObject.getStatus().getParsValue() != null &&
                ("1".equals(searchObject.getStatus().getParsKey()) || "2".equals(searchObject.getStatus().getParsKey()))) {
            list.add(searchObject.getStatus());
        }

        // 3 工程分类
        if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().getParsValue() != null) {
            list.add(searchObject.getEngineeringType());
        }

        // 4 工程类型
        if (searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().getParsValue() != null) {
            list.add(searchObject.getChildEngineeringType());
        }

        // 5 流程节点
        if (searchObject.getProcessName() != null && searchObject.getProcessName().getParsValue() != null) {
            list.add(searchObject.getProcessName());
        }

        // 6 工程编码
        if (searchObject.getEngineeringCode() != null && searchObject.getEngineeringCode().getParsValue() != null) {
            list.add(searchObject.getEngineeringCode());
        }
        return list;
    }

    /**
     * Builds {state: status, cond: {...}}. Each engineering filter goes into cond only when its
     * parsKey is non-null and non-empty and the filter is checked. keyWord is always sent, as an
     * empty string when no key is set. Example: no key, with child type "A" checked, gives cond
     * {engineeringTypeCode: "A", keyWord: ""}.
     */
    private void loadProcessList(int status) {
        String keyword = searchObject.getKey();
        if (keyword == null) {
            keyword = "";
        }
        String engineeringType = "";
        if (searchObject.getEngineeringType() != null && searchObject.getEngineeringType().getParsKey() != null) {
            //只有选中的才筛选
            if (searchObject.getEngineeringType().isChecked()) {
                engineeringType = searchObject.getEngineeringType().getParsKey();
            }
        }

        String childEngineeringType = "";
        if (searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().getParsKey() != null) {
            if (searchObject.getChildEngineeringType().isChecked()) {
                childEngineeringType = searchObject.getChildEngineeringType().getParsKey();
            }
        }
        List<String> engineeringCodeList = new ArrayList<>();
        if (searchObject.getEngineeringCode() != null && searchObject.getEngineeringCode().getParsKey() != null) {
            if (!"".equalsIgnoreCase(searchObject.getEngineeringCode().getParsKey())) {
                if (searchObject.getEngineeringCode().isChecked())
                    engineeringCodeList.add(searchObject.getEngineeringCode().getParsKey());
            }
        }

        Map<String, Object> args = new HashMap<>();
        args.put("state", status);

        Map<String, Object> cond = new HashMap<>(10);
        if (!"".equalsIgnoreCase(engineeringType)) {
            cond.put("engineeringCategoryCode", engineeringType);
        }
        if (!"".equalsIgnoreCase(childEngineeringType)) {
            cond.put("engineeringTypeCode", childEngineeringType);
        }
        if (engineeringCodeList.size() > 0) {
            cond.put("engineeringCodeList", engineeringCodeList);
        }

        cond.put("keyWord", keyword);

        args.put("cond", cond);
        sendRequest(URLManager.Get_Daily_Plan_Process_List, args);
    }

}
