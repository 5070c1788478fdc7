/*
 * Right-side filter panel for task monitoring that collects a date range, a task status and a
 * chain of dependent engineering choices, then reports them through SearchListener. The chain
 * loads step by step over HTTP: checking an engineering category requests its child types,
 * checking a child type requests process names, and checking a process name or an entry of a
 * loaded level requests another level of engineering items, which is appended to selectedItems.
 * All responses come back through onSuccess, which tells the three requests apart by action and
 * fills the matching adapter. A change higher in the chain clears everything below it before the
 * new request goes out. The window is built once, on the first show(), and is reused after that; a
 * SearchObject passed in pre-fills the dates and re-checks earlier child type and process choices
 * as their lists arrive.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.SearchObject;
import com.selrelin.jiading.model.management.task_monitor.FilterItem;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;
import com.selrelin.jiading.ui.adapter.merge.FilterAdapter;
import com.selrelin.jiading.ui.adapter.merge.FilterAdapter2;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ActivityHttpCallback so that the results of addHttpRequest arrive in onSuccess and
 * onFail below, and implements OnClickListener for the two date fields.
 */
public class TaskMonitorFilterPopup2 extends ActivityHttpCallback implements View.OnClickListener {

    private static final String TAG = "ba";

    private NestedScrollView contentScroll = null;

    private AppCompatButton resetButton = null;
    private AppCompatButton confirmButton = null;

    private AppCompatTextView fromDateText = null;
    private AppCompatTextView toDateText = null;
    private RecyclerView statusList = null;
    private RecyclerView engineeringTypeList = null;
    private AppCompatTextView engineeringTypeText = null;

    private RecyclerView childEngineeringTypeList = null;
    private RecyclerView processNameList = null;
    private AppCompatTextView processNameText = null;
    private AppCompatTextView processNameLabel = null;
    private AppCompatTextView childEngineeringTypeText = null;

    private RecyclerView filterList = null;

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    // 任务状态选项
    private List<FilterKey> statusKeys = null;
    // 工程类别选项
    private List<FilterKey> engineeringTypeKeys = null;
    // 已加载的分项筛选层级
    private List<FilterItem> selectedItems = null;

    private FilterAdapter statusAdapter = null;
    private FilterAdapter engineeringTypeAdapter = null;
    /**
     * Starts with no items; onSuccess fills it with replaceItems when the child type response
     * arrives.
     */
    private FilterAdapter childEngineeringTypeAdapter = null;
    /**
     * Starts with no items; filled by the process list response.
     */
    private FilterAdapter processNameAdapter = null;

    private FilterAdapter2 filterItemAdapter = null;

    private SearchListener searchListener = null;

    private LinearLayout containerLayout = null;

    private SearchObject searchObject = null;

    /**
     * Set by initPopup so the window and its views are built only once per instance.
     */
    private boolean initialized = false;

    private CommonTimePicker timePicker = null;

    /**
     * Builds every adapter at once so that bindListeners can attach to them later.
     * engineeringTypeKeys must hold at least one entry, since setupViews reads its first element.
     */
    public TaskMonitorFilterPopup2(Activity activity,
                                   List<FilterKey> engineeringTypeKeys,
                                   List<FilterKey> statusKeys,
                                   SearchObject searchObject) {
        super(activity);
        this.activity = activity;
        this.engineeringTypeKeys = engineeringTypeKeys;
        this.statusKeys = statusKeys;
        this.searchObject = searchObject;

        this.selectedItems = new ArrayList<>();
        this.initialized = false;

        statusAdapter = new FilterAdapter(activity, statusKeys);
        engineeringTypeAdapter = new FilterAdapter(activity, engineeringTypeKeys);
        childEngineeringTypeAdapter = new FilterAdapter(activity, null);
        processNameAdapter = new FilterAdapter(activity, null);
        filterItemAdapter = new FilterAdapter2(activity, selectedItems);
    }

    /**
     * Builds the window, binds views, attaches listeners and then runs setupViews. setupViews ends
     * by sending the child type request, so its response always finds the views already bound.
     */
    private void initPopup() {

        if (initialized)
            return;

        initialized = true;

        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_task_monitor_filter, null, false);

        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, (int)(ToolUtils.getScreenWidth(activity) * 0.8), LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 从右侧滑出
        popupWindow.setAnimationStyle(R.style.popup_window_right_anim_style);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.RIGHT , 0, 0);

        // 绑定视图
        bindViews(popupWindow_view);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 允许点击外部
        popupWindow.setOutsideTouchable(true);
        // Restores the full alpha that show() lowers, whichever way the panel is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });

        // 绑定监听事件
        bindListeners();

        // 初始化视图
        setupViews();

        popupWindow.setOutsideTouchable(true);
    }

    /**
     * From the second call on, the same window is shown again with the selections and loaded
     * levels it held when it was closed.
     */
    public void show() {
        initPopup();
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT , 0, 0);
    }

    // 绑定视图
    private void bindViews(View popupWindow_view) {

        contentScroll = popupWindow_view.findViewById(R.id.sv_content);

        resetButton = popupWindow_view.findViewById(R.id.btn_reset);
        confirmButton = popupWindow_view.findViewById(R.id.btn_confirm);

        fromDateText = popupWindow_view.findViewById(R.id.tv_from_date);
        toDateText = popupWindow_view.findViewById(R.id.tv_to_date);

        statusList = popupWindow_view.findViewById(R.id.rv_status);

        engineeringTypeList = popupWindow_view.findViewById(R.id.rv_engineering_type);

        childEngineeringTypeList = popupWindow_view.findViewById(R.id.rv_child_engineering_type);
        processNameList = popupWindow_view.findViewById(R.id.rv_process_name);

        filterList = popupWindow_view.findViewById(R.id.rv_list);

        processNameText = popupWindow_view.findViewById(R.id.tv_process_name);
        engineeringTypeText = popupWindow_view.findViewById(R.id.tv_engineering_type);
        childEngineeringTypeText = popupWindow_view.findViewById(R.id.tv_child_engineering_type);
        processNameLabel = popupWindow_view.findViewById(R.id.tv_process_name);
    }

    // 绑定监听事件
    private void bindListeners() {

        fromDateText.setOnClickListener(TaskMonitorFilterPopup2.this);
        toDateText.setOnClickListener(TaskMonitorFilterPopup2.this);

        // Hides and empties both lower lists and all loaded levels, then requests child types only
        // when the new key is checked. Unchecking a category therefore leaves the chain below it
        // empty.
        engineeringTypeAdapter.setOnSelectChangeListener(new FilterAdapter.OnFilterSelectListener() {

            @Override
            public void onSelectChange(FilterKey key) {

                childEngineeringTypeText.setVisibility(View.GONE);
                childEngineeringTypeList.setVisibility(View.GONE);
                childEngineeringTypeAdapter.replaceItems(null);
                childEngineeringTypeAdapter.notifyDataSetChanged();

                processNameLabel.setVisibility(View.GONE);
                processNameList.setVisibility(View.GONE);
                processNameAdapter.replaceItems(null);
                processNameAdapter.notifyDataSetChanged();

                selectedItems.clear();
                filterItemAdapter.setItems(selectedItems);
                filterItemAdapter.notifyDataSetChanged();

                if (key != null && key.isChecked()) {
                    requestChildEngineeringTypes(key.getParsKey());
                }
            }
        });

        // Clears the process list and all levels, then asks for the processes of the newly checked
        // child type.
        childEngineeringTypeAdapter.setOnSelectChangeListener(new FilterAdapter.OnFilterSelectListener() {

            @Override
            public void onSelectChange(FilterKey key) {

                processNameLabel.setVisibility(View.GONE);
                processNameList.setVisibility(View.GONE);
                processNameAdapter.replaceItems(null);
                processNameAdapter.notifyDataSetChanged();

                selectedItems.clear();
                filterItemAdapter.setItems(selectedItems);
                filterItemAdapter.notifyDataSetChanged();

                if (key != null && key.isChecked()) {
                    requestProcessList(key.getParsKey());
                }
            }
        });

        // Clears all levels and requests the first level. The empty engineering code makes
        // requestEngineeringItems leave that parameter out. Both upper choices must be checked;
        // otherwise a toast is shown and nothing is requested.
        processNameAdapter.setOnSelectChangeListener(new FilterAdapter.OnFilterSelectListener() {

            @Override
            public void onSelectChange(FilterKey key) {

                selectedItems.clear();
                filterItemAdapter.setItems(selectedItems);
                filterItemAdapter.notifyDataSetChanged();

                if (key != null && key.isChecked()) {

                    FilterKey engineeringType = engineeringTypeAdapter.getSelectedKey();
                    FilterKey childEngineeringType = childEngineeringTypeAdapter.getSelectedKey();

                    if (engineeringType == null) {
                        ToastHelper.showToast("\u672a\u9009\u62e9\u5de5\u7a0b\u7c7b\u522b");
                        return;
                    }

                    if (childEngineeringType == null) {
                        ToastHelper.showToast("\u672a\u9009\u62e9\u5206\u9879\u5de5\u7a0b\u7c7b\u522b");
                        return;
                    }

                    requestEngineeringItems(engineeringType.getParsKey(), childEngineeringType.getParsKey(), "");
                }
            }
        });

        filterItemAdapter.setOnCheckedChangeListener(new FilterAdapter2.OnSelectChangeListener() {

            @Override
            public void onSelectChange(int index, FilterKey key) {

                // 移除当前层级之后的所有筛选层级
                for (int i = selectedItems.size() - 1; i > index; i--) {
                    selectedItems.remove(i);
                }

                filterItemAdapter.setItems(selectedItems);
                filterItemAdapter.notifyDataSetChanged();

                if (key != null && key.isChecked()) {

                    FilterKey engineeringType = engineeringTypeAdapter.getSelectedKey();
                    FilterKey childEngineeringType = childEngineeringTypeAdapter.getSelectedKey();

                    if (engineeringType == null) {
                        ToastHelper.showToast("\u672a\u9009\u62e9\u5de5\u7a0b\u7c7b\u522b");
                        return;
                    }

                    if (childEngineeringType == null) {
                        ToastHelper.showToast("\u672a\u9009\u62e9\u5206\u9879\u5de5\u7a0b\u7c7b\u522b");
                        return;
                    }

                    // Sends the checked entry's key as engineeringCode, so the response is the
                    // level beneath that entry.
                    requestEngineeringItems(engineeringType.getParsKey(), childEngineeringType.getParsKey(), key.getParsKey());
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastHelper.showToast("\u6682\u4e0d\u652f\u6301\u91cd\u7f6e\u6309\u94ae");
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rejects a second tap that comes too soon after the first before any checks run.
                if (AppConfig.isRapidClick(confirmButton)) {

                    ToastHelper.showToast(activity.getString(R.string.please_not_apply_repeat));
                    return;
                }

                // Dates are read from the fields as they are shown, with no format or order check.
                String fromDate = fromDateText.getText().toString().trim();
                String toDate = toDateText.getText().toString().trim();

                // Status, engineering type, child type and process name are each required and are
                // checked in this order; the first one missing stops the search with a toast.
                FilterKey status = statusAdapter.getSelectedKey();
                if (status == null) {
                    ToastHelper.showToast("\u672a\u9009\u62e9\u4efb\u52a1\u72b6\u6001\u7c7b\u578b");
                    return;
                }

                String statusKey = status.getParsKey();

                FilterKey engineeringType = engineeringTypeAdapter.getSelectedKey();
                if (engineeringType == null) {
                    ToastHelper.showToast("\u672a\u9009\u62e9\u5de5\u7a0b\u7c7b\u522b");
                    return;
                }

                String engineeringTypeKey = engineeringType.getParsKey();

                FilterKey childEngineeringType = childEngineeringTypeAdapter.getSelectedKey();
                if (childEngineeringType == null) {
                    ToastHelper.showToast("\u672a\u9009\u62e9\u5206\u9879\u5de5\u7a0b\u7c7b\u522b");
                    return;
                }

                String childEngineeringTypeKey = childEngineeringType.getParsKey();

                FilterKey processName = processNameAdapter.getSelectedKey();
                if (processName == null) {
                    ToastHelper.showToast("\u672a\u9009\u62e9\u5de5\u5e8f\u540d\u79f0");
                    return;
                }

                String processNameKey = processName.getParsKey();

                // Optional: when no level entry is checked, null is passed to onSearch as the
                // filterItem argument.
                FilterKey checked = filterItemAdapter.getCheckedKey();
                String checkedKey = null;
                if (checked != null) {
                    checkedKey = checked.getParsKey();
                }

                if (searchListener != null) {
                    searchListener.onSearch(fromDate, toDate, status, engineeringType, childEngineeringType, processName, checked);
                }

                // Closed only after every required choice is present; closing triggers the alpha
                // restore in the dismiss listener.
                popupWindow.dismiss();
            }
        });
    }

    // 初始化视图
    private void setupViews() {

        // A stored date is restored only when it is exactly 10 characters long, the length of the
        // yyyy-MM-dd text the picker writes.
        if (searchObject != null) {
            if (!(searchObject.getFromDate() == null || searchObject.getFromDate().length() != 10)) {
                fromDateText.setText(searchObject.getFromDate());
            }
            if (!(searchObject.getToDate() == null || searchObject.getToDate().length() != 10)) {
                toDateText.setText(searchObject.getToDate());
            }
        }

        GridLayoutManager statusLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        statusList.setLayoutManager(statusLayoutManager);
        statusList.setAdapter(statusAdapter);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        engineeringTypeList.setLayoutManager(linearLayoutManager);
        engineeringTypeList.setAdapter(engineeringTypeAdapter);

        GridLayoutManager layoutManager2  = new GridLayoutManager(activity,3, GridLayoutManager.VERTICAL, false);
        childEngineeringTypeList.setLayoutManager(layoutManager2);
        childEngineeringTypeList.setAdapter(childEngineeringTypeAdapter);

        GridLayoutManager layoutManager3  = new GridLayoutManager(activity,3, GridLayoutManager.VERTICAL, false);
        processNameList.setLayoutManager(layoutManager3);
        processNameList.setAdapter(processNameAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        filterList.setLayoutManager(layoutManager);
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        filterList.setAdapter(filterItemAdapter);

        // Falls back to the first category when none is checked, then uses the first checked one.
        // Its child types are requested directly, because the engineering type listener does not
        // fire for a preset selection.
        String checkedKey = engineeringTypeKeys.get(0).getParsKey();
        for (FilterKey keyItem : engineeringTypeKeys) {
            if (keyItem.isChecked()) {
                checkedKey = keyItem.getParsKey();
                break;
            }
        }

        requestChildEngineeringTypes(checkedKey);
    }

    private void requestChildEngineeringTypes(String category) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("category", category);
        addHttpRequest(URLManager.Get_Task_Monitor_Child_Engineering_Type, parameters);
    }

    private void requestProcessList(String engineeringTypeCode) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("engineeringTypeCode", engineeringTypeCode);
        addHttpRequest(URLManager.Get_Task_Monitor_Process_List, parameters);
    }

    /**
     * editText is the code of a level entry; null or empty leaves engineeringCode out, which asks
     * for the first level.
     */
    private void requestEngineeringItems(String engineeringCategoryCode, String engineeringTypeCode, String editText) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("engineeringCategoryCode", engineeringCategoryCode);
        parameters.put("engineeringTypeCode", engineeringTypeCode);
        if (editText != null && !"".equals(editText)) {
            parameters.put("engineeringCode", editText);
        }

        addHttpRequest(URLManager.Get_Task_Monitor_Engineering_Item, parameters);
    }

    /**
     * Tells responses apart by comparing the action value of each request. Item responses are
     * appended in arrival order, so every one of them adds one level.
     */
    @Override
    public void onSuccess(HttpUtils action, SimpleResult sr) {

        // 获取分项筛选层级
        if (action.getAction() == URLManager.Get_Task_Monitor_Engineering_Item.action) {

            FilterItem filterItem = (FilterItem) JsonFormat.decodeData(sr.getData(), FilterItem.class);
            if (filterItem == null) {
                ToastHelper.showToastInActivity(activity, "\u83b7\u53d6\u5206\u9879\u7b5b\u9009\u683c\u5f0f\u51fa\u9519");
                return;
            }

            if (filterItem.getList() == null) {
                ToastHelper.showToastInActivity(activity, "\u83b7\u53d6\u5206\u9879\u7b5b\u9009\u5217\u8868\u683c\u5f0f\u51fa\u9519");
                return;
            }

            // 数目为0，直接返回
            if (filterItem.getList().size() == 0) {
                return;
            }

            selectedItems.add(filterItem);
            filterItemAdapter.setItems(selectedItems);
            filterItemAdapter.notifyDataSetChanged();

            // Posted so the scroll runs after the list has laid out its new level, which brings
            // that level into view at the bottom.
            filterList.post(new Runnable() {
                @Override
                public void run() {
                    contentScroll.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        else if (action.getAction() == URLManager.Get_Task_Monitor_Child_Engineering_Type.action) {

            List<FilterKey> filterKeys = JsonFormat.decodeArrayData(sr.getData(), FilterKey.class);
            if (filterKeys == null) {
                ToastHelper.showToastInActivity(activity, "\u83b7\u53d6\u5206\u9879\u5de5\u7a0b\u7c7b\u522b\u683c\u5f0f\u51fa\u9519");
                return;
            }

            // 数目为0，直接返回
            if (filterKeys.size() == 0) {
                // On an empty result the child type section stays hidden, as the engineering type
                // listener left it.
                return;
            }

            // Restores the previous child type choice. A match is checked, and its process list
            // and item levels are requested right away. A match needs the engineering type of
            // searchObject to be non-null.
            if (searchObject != null && searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().getParsKey() != null) {
                for (FilterKey keyItem : filterKeys) {
                    if (keyItem.getParsKey().equals(searchObject.getChildEngineeringType().getParsKey())) {
                        keyItem.setChecked(true);

                        requestProcessList(keyItem.getParsKey());
                        requestEngineeringItems(searchObject.getEngineeringType().getParsKey(), keyItem.getParsKey(), "");

                        break;
                    }
                }
            }

            // The list is handed to the adapter after the restore loop, so any restored entry is
            // already checked when it is drawn.
            childEngineeringTypeText.setVisibility(View.VISIBLE);
            childEngineeringTypeList.setVisibility(View.VISIBLE);
            childEngineeringTypeAdapter.replaceItems(filterKeys);
            childEngineeringTypeAdapter.notifyDataSetChanged();
        }
        else if (action.getAction() == URLManager.Get_Task_Monitor_Process_List.action) {

            List<FilterKey> filterKeys = JsonFormat.decodeArrayData(sr.getData(), FilterKey.class);
            if (filterKeys == null) {
                ToastHelper.showToastInActivity(activity, "\u83b7\u53d6\u5206\u9879\u5de5\u7a0b\u7c7b\u522b\u683c\u5f0f\u51fa\u9519");
                return;
            }

            // 数目为0，直接返回
            if (filterKeys.size() == 0) {
                return;
            }

            // Only re-checks the stored process; no further request is sent, since the child type
            // branch already asked for the first level.
            if (searchObject != null && searchObject.getProcessName() != null && searchObject.getProcessName().getParsKey() != null) {
                for (FilterKey keyItem : filterKeys) {
                    if (keyItem.getParsKey().equals(searchObject.getProcessName().getParsKey())) {
                        keyItem.setChecked(true);
                        break;
                    }
                }
            }

            processNameLabel.setVisibility(View.VISIBLE);
            processNameList.setVisibility(View.VISIBLE);
            processNameAdapter.replaceItems(filterKeys);
            processNameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils action, SimpleResult sr) {
        // Every failed request, whatever its action, only shows the message from the result.
        ToastHelper.showToastInActivity(activity, sr.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Only the two date fields are registered with this listener.
        switch (v.getId()) {
            case R.id.tv_from_date: {
                showDatePicker(true);
                break;
            }
            case R.id.tv_to_date: {
                showDatePicker(false);
                break;
            }
        }
    }

    /**
     * The picker is created on first use and reused afterwards. The tag tells the shared confirm
     * callback which field to write: for example, tapping the end date sets the tag to false, so
     * the chosen day goes to toDateText.
     */
    private void showDatePicker(boolean from) {
        if (timePicker == null) {
            timePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long time) {
                    CommonTimePicker timePicker = (CommonTimePicker) dialog;
                    // 标记为 true 表示正在选择开始日期
                    boolean from = (boolean) timePicker.getTag();
                    String timeStr = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                    if (from) {
                        fromDateText.setText(timeStr);
                    }
                    else {
                        toDateText.setText(timeStr);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    timePicker.dismiss();
                }
            });
        }
        // The tag must be set before show() so that a confirm in this session reads the right
        // field.
        timePicker.setTag(from);
        timePicker.show();
        if (from) {
            String text = fromDateText.getText().toString().trim();
            // Seeds the picker with the field's current text, which is empty until a date has been
            // chosen or restored.
            timePicker.setDateText(text);
        }
        else {
            String text = toDateText.getText().toString().trim();
            timePicker.setDateText(text);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one, and with none set a confirm only
     * closes the panel.
     */
    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Receives whole FilterKey objects rather than their key strings; filterItem may be null,
     * while every other key has already been checked to be non-null.
     */
    public interface SearchListener {
        void onSearch(String fromDate,
                      String toDate,
                      FilterKey status,
                      FilterKey engineeringType,
                      FilterKey childEngineeringType,
                      FilterKey processName,
                      FilterKey filterItem);
    }
}
