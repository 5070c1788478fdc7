/*
 * Presents a filter drawer that slides in from the right over a dimmed activity and covers 80% of
 * the screen width. Dates, status, engineering type and work area are picked from grids backed by
 * the caller's key lists. Choosing an engineering type fetches its child types, choosing a child
 * type fetches the first level of items, and choosing an item in any level drops the deeper levels
 * and fetches the next one. Replies arrive through onSuccess and onFail. The window is built once
 * and reused by later show() calls, and confirm hands the picks to the search listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The class extends the HTTP callback base, so replies to addHttpRequest come back to onSuccess
 * and onFail, which tell the two request kinds apart by action.
 */
public class TaskMonitorFilterPopup extends ActivityHttpCallback implements View.OnClickListener {

    private static final String TAG = "av";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private LinearLayout rootLayout = null;
    private NestedScrollView scrollView;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    private AppCompatTextView fromDateView;
    private AppCompatTextView toDateView;
    private AppCompatTextView statusView;
    private AppCompatTextView engineeringTypeView;
    private AppCompatTextView childEngineeringTypeView;
    private RecyclerView statusList;
    private RecyclerView engineeringTypeList;
    private RecyclerView workAreaList;
    private RecyclerView childEngineeringTypeList;
    private RecyclerView resultList;

    private CommonTimePicker timePicker;

    private OnSearchListener searchListener;

    /**
     * This is set on the first createPopup call, so later show() calls reuse the same window,
     * views, adapters and listeners.
     */
    private boolean initialized;
    private List<FilterKey> engineeringTypeKeys;
    private List<FilterKey> statusKeys;
    private List<FilterKey> workAreaKeys;
    /**
     * Supplies the saved dates and child engineering type used to preselect the drawer, and reset
     * partly clears it.
     */
    private SearchObject searchObject;

    private FilterAdapter statusAdapter;
    private FilterAdapter engineeringTypeAdapter;
    private FilterAdapter workAreaAdapter;
    private FilterAdapter childEngineeringTypeAdapter;

    private FilterAdapter2 filterAdapter;
    /**
     * Holds one entry per loaded item level, in depth order. The same list instance is handed to
     * filterAdapter, so it is cleared and trimmed in place and passed again rather than replaced.
     */
    private List<FilterItem> selectedItems;


    public TaskMonitorFilterPopup(Activity activity, List<FilterKey> engineeringTypeKeys, List<FilterKey> statusKeys, List<FilterKey> workAreaKeys, SearchObject searchObject) {
        super(activity);
        this.activity = activity;
        this.engineeringTypeKeys = engineeringTypeKeys;
        this.statusKeys = statusKeys;
        this.workAreaKeys = workAreaKeys;
        this.searchObject = searchObject;
        selectedItems = new ArrayList<>();

        initialized = false;

        statusAdapter = new FilterAdapter(activity, statusKeys);
        engineeringTypeAdapter = new FilterAdapter(activity, engineeringTypeKeys);
        workAreaAdapter = new FilterAdapter(activity, workAreaKeys);
        // The child-type adapter starts with no items and is filled only from a child-type reply.
        childEngineeringTypeAdapter = new FilterAdapter(activity, null);

        filterAdapter = new FilterAdapter2(activity, selectedItems);
    }

    private void createPopup() {
        // Later calls return at once, leaving the existing window and bindings untouched.
        if (initialized) return;
        initialized = true;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_task_monitor_filter, null);
        // Width is 80% of the screen, truncated: a 1080 px screen gives 864 px.
        popupWindow = new PopupWindow(contentView, (int) ((double) ToolUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popup_window_right_anim_style);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
        bindViews(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Only the alpha is restored on dismiss; the window itself is kept for the next show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }

        });

        setupListeners();
        // setupContent sends the first child-type request, and its reply fills and reveals the
        // child grid.
        setupContent();

        popupWindow.setOutsideTouchable(true);
    }

    /**
     * The alpha is lowered on every call because each dismissal restores it.
     */
    public void show() {
        createPopup();
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.sv_content);

        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_confirm);
        fromDateView = view.findViewById(R.id.tv_from_date);
        toDateView = view.findViewById(R.id.tv_to_date);
        statusList = view.findViewById(R.id.rv_status);
        workAreaList = view.findViewById(R.id.rv_work_area);
        engineeringTypeList = view.findViewById(R.id.rv_engineering_type);
        childEngineeringTypeList = view.findViewById(R.id.rv_child_engineering_type);
        resultList = view.findViewById(R.id.rv_list);
        statusView = view.findViewById(R.id.tv_status);
        engineeringTypeView = view.findViewById(R.id.tv_engineering_type);
        childEngineeringTypeView = view.findViewById(R.id.tv_child_engineering_type);
    }

    private void setupListeners() {
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        // A new engineering type invalidates the child types and every loaded item level, so all
        // are hidden or cleared. Child types for a newly checked type are then fetched.
        engineeringTypeAdapter.setOnSelectChangeListener(new FilterAdapter.OnFilterSelectListener() {

            @Override
            public void onSelectChange(FilterKey item) {
                // A null or unchecked item leaves the child section hidden and sends no request.
                childEngineeringTypeView.setVisibility(View.GONE);
                childEngineeringTypeList.setVisibility(View.GONE);
                childEngineeringTypeAdapter.replaceItems(null);
                childEngineeringTypeAdapter.notifyDataSetChanged();
                if (item != null && item.isChecked()) requestChildEngineeringTypes(item.getParsKey());


                // Item levels depend on the old child type, so all of them are dropped.
                selectedItems.clear();
                filterAdapter.setItems(selectedItems);
                filterAdapter.notifyDataSetChanged();
            }

        });
        childEngineeringTypeAdapter.setOnSelectChangeListener(new FilterAdapter.OnFilterSelectListener() {

            @Override
            public void onSelectChange(FilterKey item) {
                // Choosing another child type restarts the item cascade from nothing, even when
                // the change unchecks it.
                selectedItems.clear();
                filterAdapter.setItems(selectedItems);
                filterAdapter.notifyDataSetChanged();

                if (item != null && item.isChecked()) {
                    FilterKey parent = engineeringTypeAdapter.getSelectedKey();
                    FilterKey child = childEngineeringTypeAdapter.getSelectedKey();
                    if (parent == null) {
                        ToastHelper.showToast("未选择工程类别");
                        return;
                    }
                    if (child == null) {
                        ToastHelper.showToast("未选择分项工程类别");
                        return;
                    }
                    String parentName = parent.getParsKey();
                    String childName = child.getParsKey();
                    // The empty last key makes requestEngineeringItems omit engineeringCode, which
                    // asks for the first item level.
                    requestEngineeringItems(parentName, childName, "");
                }
            }

        });
        filterAdapter.setOnCheckedChangeListener(new FilterAdapter2.OnSelectChangeListener() {

            @Override
            public void onSelectChange(int index, FilterKey item) {
                // Keeps levels 0 through index and drops everything deeper, walking from the end.
                // For example, with four levels and index 1, entries 3 and 2 are removed and
                // entries 0 and 1 stay.
                for (int i = selectedItems.size() - 1; i > index; i--) {
                    selectedItems.remove(i);
                }

                filterAdapter.setItems(selectedItems);
                filterAdapter.notifyDataSetChanged();

                // 请求后续数据
                if (item != null && item.isChecked()) {
                    FilterKey parent = engineeringTypeAdapter.getSelectedKey();
                    FilterKey child = childEngineeringTypeAdapter.getSelectedKey();
                    if (parent == null) {
                        ToastHelper.showToast("未选择工程类别");
                        return;
                    }
                    if (child == null) {
                        ToastHelper.showToast("未选择分项工程类别");
                        return;
                    }
                    String parentName = parent.getParsKey();
                    String childName = child.getParsKey();
                    // The reply is appended to selectedItems, so it becomes level index + 1 below
                    // the item just chosen.
                    requestEngineeringItems(parentName, childName, item.getParsKey());
                }
            }

        });
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset clears the dates and the selected status, engineering type and work area.
                // It leaves the child types and the loaded item levels as they are.
                fromDateView.setText("");
                toDateView.setText("");

                FilterKey statusKey = statusAdapter.getSelectedKey();
                if (statusKey != null) {
                    statusKey.setChecked(false);
                    statusAdapter.notifyDataSetChanged();
                }

                FilterKey engineeringKey = engineeringTypeAdapter.getSelectedKey();
                if (engineeringKey != null) {
                    engineeringKey.setChecked(false);
                    engineeringTypeAdapter.notifyDataSetChanged();
                }
                FilterKey workKey = workAreaAdapter.getSelectedKey();
                if (workKey != null) {
                    workKey.setChecked(false);
                    workAreaAdapter.notifyDataSetChanged();
                }

                // The search object is changed directly, so the cleared fields persist even if the
                // drawer is closed without confirming.
                searchObject.setDateEnable(false);
                searchObject.setStatus(null);
                searchObject.setEngineeringType(null);
                searchObject.setWorkAreaCode(null);
            }

        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are rejected with a toast before any search
                // runs.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(activity.getString(R.string.please_not_apply_repeat));
                    return;
                }

                // Unset dates are passed as empty strings. The child type and item levels are not
                // handed to the listener.
                String fromDate = fromDateView.getText().toString().trim();
                String toDate = toDateView.getText().toString().trim();

                FilterKey status = statusAdapter.getSelectedKey();
                FilterKey engineeringType = engineeringTypeAdapter.getSelectedKey();
                FilterKey workArea = workAreaAdapter.getSelectedKey();
                if (searchListener != null) searchListener.onSearch(fromDate, toDate, status, engineeringType, workArea);

                // Dismissing fires the dismiss listener, which restores the activity's alpha.
                popupWindow.dismiss();
            }

        });
    }

    private void setupContent() {
        if (searchObject != null) {
            // Only a ten-character value is shown, the length of a yyyy-MM-dd string as the date
            // picker writes it; anything else leaves the field empty.
            if (searchObject.getFromDate() != null && searchObject.getFromDate().length() == 10) {
                fromDateView.setText(searchObject.getFromDate());
            }
            if (searchObject.getToDate() != null && searchObject.getToDate().length() == 10) {
                toDateView.setText(searchObject.getToDate());
            }
        }


        // Each key grid lays its keys out in three columns.
        statusList.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        statusList.setAdapter(statusAdapter);

        engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        engineeringTypeList.setAdapter(engineeringTypeAdapter);

        workAreaList.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        workAreaList.setAdapter(workAreaAdapter);

        childEngineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        childEngineeringTypeList.setAdapter(childEngineeringTypeAdapter);

        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultList.setItemAnimator(new DefaultItemAnimator());
        resultList.addItemDecoration(new DividerItemDecoration(activity, 0,
                ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        resultList.setAdapter(filterAdapter);

        // 激活父分类并拉取数据
        String defaultParentName = engineeringTypeKeys.get(0).getParsKey();
        for (FilterKey key: engineeringTypeKeys) {
            if (key.isChecked()) {
                defaultParentName = key.getParsKey();
                break;
            }
        }
        requestChildEngineeringTypes(defaultParentName);
    }

    // 请求横向数据
    private void requestChildEngineeringTypes(String parentName) {
        Map<String, String> map = new HashMap<>();
        // Every child-type reply is handled by the same branch of onSuccess, whichever selection
        // caused it.
        map.put("category", parentName);
        addHttpRequest(URLManager.Get_Task_Monitor_Child_Engineering_Type, map);
    }

    // 请求纵向数据
    private void requestEngineeringItems(String parentName, String childName, String latestName) {
        Map<String, String> map = new HashMap<>();
        map.put("engineeringCategoryCode", parentName);
        map.put("engineeringTypeCode", childName);
        // A null or empty latestName leaves out engineeringCode, and either case asks the server
        // for the first level under the child type.
        if (!"".equals(latestName) && latestName != null) map.put("engineeringCode", latestName);
        addHttpRequest(URLManager.Get_Task_Monitor_Engineering_Item, map);
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Task_Monitor_Engineering_Item.action) {
            FilterItem filterItem = JsonFormat.decodeData(result.getData(), FilterItem.class);
            // A missing object or a missing list is reported as a format error and adds no level.
            if (filterItem == null) {
                ToastHelper.showToastInActivity(activity, "获取分项筛选格式出错");
                return;
            }
            if (filterItem.getList() == null) {
                ToastHelper.showToastInActivity(activity, "获取分项筛选列表格式出错");
                return;
            }
            // An empty list adds no level, which ends the cascade at the current depth.
            if (filterItem.getList().size() == 0) return;
            selectedItems.add(filterItem);
            filterAdapter.setItems(selectedItems);
            filterAdapter.notifyDataSetChanged();
            // The scroll is posted so it runs after the list has laid out the new level, which
            // brings that level into view at the bottom.
            resultList.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }

            });
        } else if (http.getAction() == URLManager.Get_Task_Monitor_Child_Engineering_Type.action) {
            List<FilterKey> keys = JsonFormat.decodeArrayData(result.getData(), FilterKey.class);
            if (keys == null) {
                ToastHelper.showToastInActivity(activity, "获取分项工程类别格式出错");
                return;
            }
            if (keys.size() == 0) return;

            // On every child-type reply, the saved child type is checked again if it appears. Its
            // first item level is then requested with the engineering type stored in the search
            // object, not the one selected in the grid.
            if (searchObject != null && searchObject.getChildEngineeringType() != null && searchObject.getChildEngineeringType().getParsKey() != null) {
                for (FilterKey key: keys) {
                    if (key.getParsKey().equals(searchObject.getChildEngineeringType().getParsKey())) {
                        key.setChecked(true);
                        requestEngineeringItems(searchObject.getEngineeringType().getParsKey(), key.getParsKey(), "");
                        break;
                    }
                }
            }

            // The section is revealed and filled even when no saved child type matched.
            childEngineeringTypeView.setVisibility(View.VISIBLE);
            childEngineeringTypeList.setVisibility(View.VISIBLE);
            childEngineeringTypeAdapter.replaceItems(keys);
            childEngineeringTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        // Both request kinds share this handler, so a failure only shows the server message and
        // leaves the grids as they were.
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two date fields are registered with this listener, so other ids are ignored.
        if (id == R.id.tv_from_date) {
            showDatePicker(true);
        } else if (id == R.id.tv_to_date) {
            showDatePicker(false);
        }
    }

    // The picker's tag tells whether the "from" (true) or "to" (false) date is being edited
    private void showDatePicker(boolean leftRight) {
        // One picker and one listener serve both date fields. The tag set on each call tells the
        // listener which field to fill.
        if (timePicker == null) {
            timePicker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
            timePicker.setListener(new CommonTimePicker.OnPickListener() {

                @Override
                public void onConfirm(Dialog dialog, long milliseconds) {
                    boolean leftRight = (Boolean) ((CommonTimePicker) dialog).getTag();
                    // The date is written as yyyy-MM-dd, the ten-character form that setupContent
                    // accepts from the search object.
                    String date = DateUtils.format2(new Date(milliseconds), "yyyy-MM-dd");
                    if (leftRight) fromDateView.setText(date);
                    else toDateView.setText(date);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    timePicker.dismiss();
                }

            });
        }
        timePicker.setTag(leftRight);
        timePicker.show();
        // The field's current text is passed after show(), so an unset field gives the picker an
        // empty string.
        if (leftRight) {
            String fromDate = fromDateView.getText().toString().trim();
            timePicker.setDateText(fromDate);
        } else {
            String toDate = toDateView.getText().toString().trim();
            timePicker.setDateText(toDate);
        }
    }

    /**
     * The listener may stay unset, in which case confirm only closes the drawer.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public interface OnSearchListener {

        /**
         * Dates are the trimmed field text and are empty when unset. Each key may be null when its
         * grid has no selection.
         */
        void onSearch(String from, String to, FilterKey status, FilterKey engineeringType, FilterKey workArea);

    }

}
