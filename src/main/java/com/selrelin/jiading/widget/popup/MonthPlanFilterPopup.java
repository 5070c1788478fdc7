/*
 * Builds a full-width drop-down popup under an anchor view for filtering a month plan by
 * engineering category, engineering type and engineering item, each shown as a three-column grid
 * of checkable entries. The popup is built on the first show. Loading is chained: the category
 * request goes first, and its success sends the type and item requests with empty filters.
 * Clicking a category re-requests types and items, and clicking an item re-requests types only.
 * Each response rebuilds its adapter with an "all" entry at index 0, and confirm passes the
 * checked codes to the search listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.EngCategroyBean;
import com.selrelin.jiading.model.planmanage.EngineerBean;
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.ui.adapter.monthplan2.EngCategoryAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.EngineerAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.EngineerCategoryAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gets its HTTP plumbing from the base class: requests go out through addHttpRequest, and
 * responses come back through onSuccess or onFail, which this class overrides.
 */
public class MonthPlanFilterPopup extends ActivityHttpCallback {

    private static final String TAG = "z";

    /**
     * Used to inflate the layout, convert sizes, dim the host window and show failure toasts.
     */
    private Activity activity = null;
    /**
     * The view the popup drops down from; it is fixed at construction.
     */
    private final View anchorView;
    /**
     * Stays null until the first show builds it.
     */
    private PopupWindow popupWindow = null;

    private NestedScrollView contentScroll;
    private AppCompatTextView engineeringTypeText, statusText, childEngineeringTypeText, childEngineeringTypeExtendText, engineeringText;
    private AppCompatButton resetButton,confirmButton;
    private RecyclerView engineeringTypeRecycler,engineeringRecycler,childEngineeringTypeRecycler;
    /**
     * Adapter for the top category grid. The three adapter fields stay null until their own
     * response arrives, so every reader has to allow for null.
     */
    private EngineerCategoryAdapter categoryAdapter;
    /**
     * Adapter for the engineering type grid, shown under the "child" type views.
     */
    private EngCategoryAdapter engCategoryAdapter;
    /**
     * Adapter for the engineering item grid.
     */
    private EngineerAdapter engineerAdapter;

    private OnSearchListener searchListener;

    /**
     * Guards createPopup so the window, views, listeners and first data load are set up only once
     * for this instance.
     */
    private boolean initialized = false;
    /**
     * Sent with every engineering item request to scope the items to one work area.
     */
    private String workAreaCode;

    public MonthPlanFilterPopup(Activity activity, View anchorView, String workAreaCode) {
        super(activity);
        this.activity = activity;
        this.initialized = false;
        this.workAreaCode = workAreaCode;
        this.anchorView = anchorView;
    }

    /**
     * Later calls return at once, so a popup that is shown again keeps its earlier selections and
     * loaded lists.
     */
    private void createPopup() {
        if (initialized) {
            return;
        }
        this.initialized = true;

        // Inflated with a null parent, so the popup window alone sets the size, not any layout
        // params from the root.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_month_plan_down_filter, null);
        int screenWidth = ToolUtils.getScreenWidth(activity);
        // Width is the full screen width, height wraps the content, and the final true makes the
        // window focusable.
        popupWindow = new PopupWindow(contentView,
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // Views must be bound before bindListeners and loadData run, because both of those use the
        // recycler and button fields.
        bindViews(contentView);

        // A background drawable is set so that touches outside the window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击空白区域消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Restores full opacity on the host window, undoing the dimming that show applies, however
        // the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });

        bindListeners();
        // Starts the request chain only once, on the first build.
        loadData();
        popupWindow.setOutsideTouchable(true); // 设置点击外部可取消 popup
    }

    /**
     * Safe to call repeatedly. The first call builds the window and starts loading, and later
     * calls just show it again.
     */
    public void show() {
        createPopup();

        // Dims the host window before showing; the dismiss listener sets it back to 1.
        ToolUtils.setWindowAlpha(0.9f, activity);

        // Drops the popup directly below the anchor with no horizontal shift and an 8dp vertical
        // gap.
        popupWindow.showAsDropDown(anchorView, 0, ToolUtils.dpToPx(8.0F));
    }

    private void bindViews(View contentView) {
        contentScroll = contentView.findViewById(R.id.sv_content);

        engineeringTypeText = contentView.findViewById(R.id.tv_engineering_type);
        engineeringTypeRecycler = contentView.findViewById(R.id.rv_engineering_type);

        childEngineeringTypeText = contentView.findViewById(R.id.tv_child_engineering_type);
        childEngineeringTypeExtendText = contentView.findViewById(R.id.tv_child_engineering_type_extend);
        childEngineeringTypeRecycler = contentView.findViewById(R.id.rv_child_engineering_type);

        statusText = contentView.findViewById(R.id.tv_status);

        resetButton = contentView.findViewById(R.id.btn_reset);
        confirmButton = contentView.findViewById(R.id.btn_confirm);

        engineeringText = contentView.findViewById(R.id.tv_engineering);
        engineeringRecycler = contentView.findViewById(R.id.rv_engineering);
    }

    private void bindListeners() {
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // Toggles the type grid between shown and hidden. The label and the arrow at the end
        // position follow the new state, with a right arrow when collapsed and a down arrow when
        // expanded.
        childEngineeringTypeExtendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (childEngineeringTypeRecycler.getVisibility() == View.VISIBLE) {
                    // 需要收起的状态
                    childEngineeringTypeRecycler.setVisibility(View.GONE);
                    Drawable leftDrawable = ToolUtils.getDrawableCompat(activity,R.mipmap.arrow_right_full);
                    childEngineeringTypeExtendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, leftDrawable, null);
                    childEngineeringTypeExtendText.setText("展开");
                }else {
                    // 需要展开的状态
                    childEngineeringTypeRecycler.setVisibility(View.VISIBLE);
                    Drawable leftDrawable = ToolUtils.getDrawableCompat(activity,R.mipmap.arrow_down_full);
                    childEngineeringTypeExtendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, leftDrawable, null);
                    childEngineeringTypeExtendText.setText("收起");
                }

            }
        });
    }

    /**
     * Clears every check mark and then re-requests the category list. Because of the chain in
     * onSuccess, that request rebuilds all three grids from the server with no filters.
     */
    private void onResetClick(View v) {
        if (categoryAdapter != null) {
            categoryAdapter.uncheckAll();
        }
        if (engCategoryAdapter != null) {
            engCategoryAdapter.uncheckAll();
        }
        if (engineerAdapter != null) {
            engineerAdapter.uncheckAll();
        }
        requestCategoryList();
    }

    /**
     * Dismisses first, so the popup closes even when no search is reported. If there is no
     * listener, or any grid has not loaded yet, no callback is made.
     */
    private void onConfirmClick(View v) {
        popupWindow.dismiss();
        if (searchListener == null || engCategoryAdapter == null || categoryAdapter == null || engineerAdapter == null) {
            return;
        }

        List<String> engineeringCategoryCodeList = new ArrayList<>();
        List<String> engineeringTypeCodeList = new ArrayList<>();
        List<String> engineeringCodeList = new ArrayList<>();

        // Index 0 is the "all" entry. If it is checked, the loop breaks before adding anything,
        // and an empty list is reported to mean no filter. Otherwise the codes of the checked
        // entries from index 1 on are collected in order. For example, with [all, A, B, C] and A
        // and C checked, the result is [A, C]. If nothing is checked, the list is also empty.
        for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
            if (i == 0) {
                if (categoryAdapter.getItems().get(i).isChecked) {
                    engineeringCategoryCodeList.clear();
                    break;
                }
            }else {
                if (categoryAdapter.getItems().get(i).isChecked) {
                    engineeringCategoryCodeList.add(categoryAdapter.getItems().get(i).getEngineeringCategoryCode());
                }
            }
        }

        // Same rule for engineering types: a checked "all" entry or no checks gives an empty list.
        for (int i = 0; i < engCategoryAdapter.getItems().size(); i++) {
            if (i == 0) {
                if (engCategoryAdapter.getItems().get(i).isChecked) {
                    engineeringTypeCodeList.clear();
                    break;
                }
            }else {
                if (engCategoryAdapter.getItems().get(i).isChecked) {
                    engineeringTypeCodeList.add(engCategoryAdapter.getItems().get(i).getEngineeringTypeCode());
                }
            }
        }

        // Same rule for engineering items.
        for (int i = 0; i < engineerAdapter.getItems().size(); i++) {
            if (i == 0) {
                if (engineerAdapter.getItems().get(i).isChecked) {
                    engineeringCodeList.clear();
                    break;
                }
            }else {
                if (engineerAdapter.getItems().get(i).isChecked) {
                    engineeringCodeList.add(engineerAdapter.getItems().get(i).getEngineeringCode());
                }
            }
        }

        // Each list may be empty, meaning no filter for that level.
        searchListener.onSearch(engineeringCategoryCodeList,engineeringTypeCodeList,engineeringCodeList);
    }

    private void loadData() {
        requestCategoryList();
    }

    /**
     * Sends no parameters. Its response drives the rest of the loading chain.
     */
    private void requestCategoryList() {
        Map<String, Object> params = new HashMap<>();

        addHttpRequest(URLManager.Get_Manager_getEngineeringCategoryList, params);
    }

    /**
     * Filters engineering types by the chosen category codes and engineering item codes. Empty
     * lists are sent as they are.
     */
    private void requestEngineeringTypeCodes(List<String> engineeringCategoryCodeList,List<String> engineeringCodeList) {
        Map<String, Object> params = new HashMap<>();
        params.put("categoryList", engineeringCategoryCodeList);
        params.put("engineeringCodeList", engineeringCodeList);

        addHttpRequest(URLManager.Query_EngineeringTypeToCodeList, params);
    }

    /**
     * Filters items by category codes within this popup's work area. The engineering level code is
     * always sent as 2.
     */
    private void requestEngineeringItems(List<String> engineeringCategoryCodeList) {
        Map<String, Object> params = new HashMap<>();
        params.put("engineeringCategoryCodeList", engineeringCategoryCodeList);
        params.put("workAreaCode", workAreaCode);
        params.put("engineeringLevelCode", 2);

        addHttpRequest(URLManager.Get_Manager_getEngineeringItemList, params);
    }

    @Override
    public void onSuccess(HttpUtils action, SimpleResult result) {
        super.onSuccess(action, result);

        if (action.getAction() == URLManager.Get_Manager_getEngineeringCategoryList.action) {

            List<EngineerCategoryBean> beans = JsonFormat.decodeArrayData(result.getData(), EngineerCategoryBean.class);

            if (beans == null) {

                ToastHelper.showToast("工程类别获取出错");
                return;
            }

            // The "all" entry is built locally and put at index 0, which the selection loops treat
            // as the "all" position. It carries no code.
            EngineerCategoryBean allTab = new EngineerCategoryBean();
            allTab.setEngineeringCategoryName("全部");
            allTab.setChecked(false);
            beans.add(0, allTab);

            // The category grid must be built before the follow-up requests, because their
            // responses and the click handlers read categoryAdapter.
            setupCategoryAdapter(beans);
            // Loads the full type and item lists with empty filters. Their responses can arrive in
            // either order.
            requestEngineeringTypeCodes(new ArrayList<>(),new ArrayList<>());
            requestEngineeringItems(new ArrayList<>());

        }else if (action.getAction() == URLManager.Query_EngineeringTypeToCodeList.action) {

            List<EngCategroyBean> beans = JsonFormat.decodeArrayData(result.getData(), EngCategroyBean.class);

            if (beans == null) {

                ToastHelper.showToast("工程类型获取出错");
                return;
            }

            EngCategroyBean allTab = new EngCategroyBean();
            allTab.setEngineeringTypeName("全部");
            allTab.setChecked(false);
            beans.add(0, allTab);
            setupEngCategoryAdapter(beans);

        }else if (action.getAction() == URLManager.Get_Manager_getEngineeringItemList.action) {

            // Engineering items go through the same steps: decode, prepend an unchecked "all"
            // entry and rebuild the grid.
            List<EngineerBean> beans = JsonFormat.decodeArrayData(result.getData(), EngineerBean.class);

            if (beans == null) {

                ToastHelper.showToast("工程类型获取出错");
                return;
            }

            EngineerBean allTab = new EngineerBean();
            allTab.setEngineeringShortName("全部");
            allTab.setChecked(false);
            beans.add(0, allTab);
            setupEngineeringAdapter(beans);

        }
    }

    /**
     * Builds a new adapter on each response, so earlier check marks in this grid are lost. The
     * first existing item decoration is removed before a new one is added, so repeated loads do
     * not stack the 8dp white spacing.
     */
    private void setupEngineeringAdapter(List<EngineerBean> beans) {
        engineerAdapter = new EngineerAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (engineeringRecycler.getItemDecorationCount() != 0) {
            engineeringRecycler.removeItemDecorationAt(0);
        }
        int dp8 = ToolUtils.dpToPx(8.0F);
        engineeringRecycler.addItemDecoration(new DividerItemDecoration(activity,
                0,
                dp8,
                ToolUtils.getColorSafe(R.color.white)));
        engineeringRecycler.setItemAnimator(new DefaultItemAnimator());
        engineeringRecycler.setLayoutManager(layoutManager);

        engineerAdapter.setItems(beans);
        engineeringRecycler.setAdapter(engineerAdapter);

        // Clicking an item only re-filters the type grid.
        engineerAdapter.setOnItemClickListener(this::onEngineeringItemClick);
    }

    /**
     * Builds item codes and category codes with the same "all"-at-index-0 rule used on confirm.
     * Then it asks for the types that match both. The item adapter is not null-checked here
     * because this runs only from its own click listener.
     */
    private void onEngineeringItemClick() {
        List<String> engineeringCategoryCodeList = new ArrayList<>();
        List<String> engineeringCodeList = new ArrayList<>();

        for (int i = 0; i < engineerAdapter.getItems().size(); i++) {
            if (i == 0) {
                if (engineerAdapter.getItems().get(i).isChecked) {
                    engineeringCodeList.clear();
                    break;
                }
            }else {
                if (engineerAdapter.getItems().get(i).isChecked) {
                    engineeringCodeList.add(engineerAdapter.getItems().get(i).getEngineeringCode());
                }
            }
        }

        // The category grid may not exist yet, and then an empty category filter is sent.
        if (categoryAdapter != null) {
            for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
                if (i == 0) {
                    if (categoryAdapter.getItems().get(i).isChecked) {
                        engineeringCategoryCodeList.clear();
                        break;
                    }
                }else {
                    if (categoryAdapter.getItems().get(i).isChecked) {
                        engineeringCategoryCodeList.add(categoryAdapter.getItems().get(i).getEngineeringCategoryCode());
                    }
                }
            }
        }

        // Only the type grid is reloaded. Because it gets a new adapter, type selections are
        // cleared.
        requestEngineeringTypeCodes(engineeringCategoryCodeList,engineeringCodeList);
    }

    /**
     * Same rebuild pattern as the item grid, applied to the category grid.
     */
    private void setupCategoryAdapter(List<EngineerCategoryBean> beans) {
        categoryAdapter = new EngineerCategoryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (engineeringTypeRecycler.getItemDecorationCount() != 0) {
            engineeringTypeRecycler.removeItemDecorationAt(0);
        }
        int dp8 = ToolUtils.dpToPx(8.0F);
        engineeringTypeRecycler.addItemDecoration(new DividerItemDecoration(activity,
                0,
                dp8,
                ToolUtils.getColorSafe(R.color.white)));
        engineeringTypeRecycler.setItemAnimator(new DefaultItemAnimator());
        engineeringTypeRecycler.setLayoutManager(layoutManager);

        categoryAdapter.setItems(beans);
        engineeringTypeRecycler.setAdapter(categoryAdapter);

        // Clicking a category refreshes both lower grids.
        categoryAdapter.setOnItemClickListener(this::onCategoryItemClick);
    }

    /**
     * Collects the chosen category codes, plus the item codes if the item grid has loaded. It then
     * re-requests types using both lists, and items using categories only. When the item response
     * comes back, the item grid is rebuilt, so item selections are cleared.
     */
    private void onCategoryItemClick() {
        List<String> engineeringCategoryCodeList = new ArrayList<>();
        List<String> engineeringCodeList = new ArrayList<>();

        for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
            if (i == 0) {
                if (categoryAdapter.getItems().get(i).isChecked) {
                    engineeringCategoryCodeList.clear();
                    break;
                }
            }else {
                if (categoryAdapter.getItems().get(i).isChecked) {
                    engineeringCategoryCodeList.add(categoryAdapter.getItems().get(i).getEngineeringCategoryCode());
                }
            }
        }

        if (engineerAdapter != null) {
            for (int i = 0; i < engineerAdapter.getItems().size(); i++) {
                if (i == 0) {
                    if (engineerAdapter.getItems().get(i).isChecked) {
                        engineeringCodeList.clear();
                        break;
                    }
                }else {
                    if (engineerAdapter.getItems().get(i).isChecked) {
                        engineeringCodeList.add(engineerAdapter.getItems().get(i).getEngineeringCode());
                    }
                }
            }

        }

        requestEngineeringTypeCodes(engineeringCategoryCodeList,engineeringCodeList);
        requestEngineeringItems(engineeringCategoryCodeList);
    }

    /**
     * Builds the type grid the same way but gives it no click listener, so changing a type does
     * not trigger any request and is read only on confirm.
     */
    private void setupEngCategoryAdapter(List<EngCategroyBean> beans) {
        engCategoryAdapter = new EngCategoryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (childEngineeringTypeRecycler.getItemDecorationCount() != 0) {
            childEngineeringTypeRecycler.removeItemDecorationAt(0);
        }
        int dp8 = ToolUtils.dpToPx(8.0F);
        childEngineeringTypeRecycler.addItemDecoration(new DividerItemDecoration(activity,
                0,
                dp8,
                ToolUtils.getColorSafe(R.color.white)));
        childEngineeringTypeRecycler.setItemAnimator(new DefaultItemAnimator());
        childEngineeringTypeRecycler.setLayoutManager(layoutManager);

        engCategoryAdapter.setItems(beans);
        childEngineeringTypeRecycler.setAdapter(engCategoryAdapter);
    }

    @Override
    public void onFail(HttpUtils action, SimpleResult result) {
        ToastHelper.showToastInActivity(activity,result.getMessage());
    }

    /**
     * Must be set before confirm for the chosen filters to be reported. Setting it again replaces
     * the earlier listener.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    // Callback interface
    public interface OnSearchListener {
        /**
         * Receives the checked codes for each level, where an empty list means "all" or no
         * selection.
         */
        void onSearch(List<String> engineeringCategoryCodeList, List<String> engineeringTypeCodeList, List<String> engineeringCodeList);
    }

}
