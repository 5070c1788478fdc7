/*
 * Drop-down filter that loads engineering categories from the server, then the child types for the
 * checked categories. Each list is shown as a three-column checkable grid, with an extra entry
 * inserted at index 0. Requests go through addHttpRequest, and onSuccess tells the results apart
 * by action. The category response builds the category grid and at once requests child types with
 * empty filters, and each category click requests child types again. The popup is built lazily on
 * the first show(). Confirm reports the checked codes to the SearchListener, giving an empty list
 * when the index-0 entry is checked.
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
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.ui.adapter.monthplan.EngineerCategoryAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.EngCategoryAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFilterPopup extends ActivityHttpCallback {
    private static final String TAG = "aa";
    private NestedScrollView scrollContent;
    private AppCompatTextView engineeringTypeText;
    private RecyclerView engineeringTypeList;
    private AppCompatTextView childTypeText;
    private RecyclerView childTypeList;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;


    private AppCompatTextView childTypeExtendText;

    // data
    private EngineerCategoryAdapter categoryAdapter;
    /**
     * Both adapters are replaced by new instances on every matching response, so checked states do
     * not survive a reload.
     */
    private EngCategoryAdapter childAdapter;

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    /**
     * Guards initPopup so the window, the listeners and the first category request are created
     * only once.
     */
    private boolean loaded = false;

    public interface SearchListener {
        void onSearch(List<String> categorys, List<String> childs);
    }

    private String title;
    private final View anchorView;
    private SearchListener listener;

    /**
     * Only stores the arguments; no view or request is created until show().
     */
    public CategoryFilterPopup(Activity activity, View anchorView, String title) {
        super(activity);
        this.activity = activity;
        this.loaded = false;
        this.title = title;
        this.anchorView = anchorView;
    }

    private void initPopup() {
        if (loaded) return;
        loaded = true;
        // 准备View
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_popup_month_work_plan_down_no_state_filter, null);
        // size
        int width = ToolUtils.getScreenWidth(activity);
        // The popup spans the full screen width, wraps its content's height and is focusable.
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        // Views must be bound before the category request below, because its responses fill these
        // lists.
        bindViews(layout);
        // 初始化PopupWindow
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Undoes the dimming applied by show() whenever the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        // bindListeners
        bindListeners();
        // reload
        reloadCategories();
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        initPopup();
        // Dims the activity window to 0.9 alpha and drops the popup 8dp below the anchor.
        ToolUtils.setWindowAlpha(0.9f, activity);
        popupWindow.showAsDropDown(anchorView, 0, ToolUtils.dpToPx(8));
    }

    private void bindViews(View layout) {
        scrollContent = layout.findViewById(R.id.sv_content);
        engineeringTypeText = layout.findViewById(R.id.tv_engineering_type);
        engineeringTypeList = layout.findViewById(R.id.rv_engineering_type);
        childTypeText = layout.findViewById(R.id.tv_child_engineering_type);
        childTypeExtendText = layout.findViewById(R.id.tv_child_engineering_type_extend);
        childTypeList = layout.findViewById(R.id.rv_child_engineering_type);
        resetButton = layout.findViewById(R.id.btn_reset);
        confirmButton = layout.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        childTypeExtendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the child-type grid, swapping the arrow icon and the label to match its
                // new state.
                if (childTypeList.getVisibility() == View.VISIBLE) {
                    childTypeList.setVisibility(View.GONE);
                    Drawable rightDrawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                    childTypeExtendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
                    childTypeExtendText.setText("展开");
                } else {
                    childTypeList.setVisibility(View.VISIBLE);
                    Drawable downDrawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                    childTypeExtendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, downDrawable, null);
                    childTypeExtendText.setText("收起");
                }
            }
        });
    }

    /**
     * Clears the checks and re-requests categories. The response rebuilds both grids with fresh
     * adapters, so the child list returns to its unfiltered request.
     */
    private void onResetClick(View v) {
        if(categoryAdapter != null) categoryAdapter.clearChecked();
        if(childAdapter != null) childAdapter.uncheckAll();
        requestCategories();
    }

    private void onConfirmClick(View v) {
        // The popup closes first, so it dismisses even when there is no listener or a list has not
        // loaded.
        popupWindow.dismiss();
        if (listener == null || childAdapter == null || categoryAdapter == null) return;
        List<String> categoryList = new ArrayList();
        List<String> childTypeList = new ArrayList();
        // Index 0 is the inserted catch-all entry. If it is checked, the loop stops with an empty
        // list, meaning no category filter. Example: items [catch-all, A, B] with A and B checked
        // give [A's code, B's code].
        for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
            if(i == 0 && categoryAdapter.getItems().get(i).isChecked){
                categoryList.clear();
                break;
            }
            if (categoryAdapter.getItems().get(i).isChecked) {
                categoryList.add(categoryAdapter.getItems().get(i).getEngineeringCategoryCode());
            }
        }
        // Applies the same index-0 rule to child types, collecting type codes.
        for (int j = 0; j < childAdapter.getItems().size(); j++) {
            if(j == 0 && childAdapter.getItems().get(j).isChecked){
                childTypeList.clear();
                break;
            }
            if (childAdapter.getItems().get(j).isChecked) {
                childTypeList.add(childAdapter.getItems().get(j).getEngineeringTypeCode());
            }
        }
        listener.onSearch(categoryList, childTypeList);
    }

    private void reloadCategories() {
        requestCategories();
    }

    /**
     * Sends an empty form. The response is handled in onSuccess under the category-list action.
     */
    private void requestCategories() {
        Map<String, Object> formData = new HashMap<>();
        addHttpRequest(URLManager.Get_Manager_getEngineeringCategoryList, formData);
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult result) {
        super.onSuccess(http, result);
        if (http.getAction() == URLManager.Get_Manager_getEngineeringCategoryList.action) {
            // A null decode shows an error toast and leaves any earlier grid in place.
            List<EngineerCategoryBean> list = JsonFormat.decodeArrayData(result.getData(), EngineerCategoryBean.class);
            if (list == null) {
                ToastHelper.showToast("工程类别获取出错");
                return;
            }
            // The placeholder has no code and starts unchecked. It sits at index 0, which the
            // selection loops treat as the catch-all.
            EngineerCategoryBean categoryBean = new EngineerCategoryBean();
            categoryBean.setEngineeringCategoryName("全部");
            categoryBean.setChecked(false);
            list.add(0, categoryBean);

            showCategories(list);
            // Child types are requested only after categories arrive, at first with empty filter
            // lists.
            requestChildTypes(new ArrayList<>(), new ArrayList<>());
        } else if (http.getAction() == URLManager.Query_EngineeringTypeToCodeList.action) {
            List<EngCategroyBean> list = JsonFormat.decodeArrayData(result.getData(), EngCategroyBean.class);
            if (list == null) {
                ToastHelper.showToast("工程类型获取出错");
                return;
            }
            EngCategroyBean categoryBean = new EngCategroyBean();
            categoryBean.setEngineeringTypeName("全部");
            categoryBean.setChecked(false);
            list.add(0, categoryBean);
            showChildTypes(list);
        }
    }

    /**
     * Both callers here pass an empty engineeringCodeList, so only categoryList carries codes.
     */
    private void requestChildTypes(List<String> categoryCodeList, List<String> engineeringCodeList) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("categoryList", categoryCodeList);
        formData.put("engineeringCodeList", engineeringCodeList);
        addHttpRequest(URLManager.Query_EngineeringTypeToCodeList, formData);
    }

    private void showChildTypes(List<EngCategroyBean> items) {
        childAdapter = new EngCategoryAdapter();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        // Removes the decoration added by an earlier load so spacing does not stack; this method
        // adds exactly one.
        if (childTypeList.getItemDecorationCount() != 0) {
            childTypeList.removeItemDecorationAt(0);
        }
        childTypeList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.white)));
        childTypeList.setItemAnimator(new DefaultItemAnimator());
        childTypeList.setLayoutManager(mGridLayoutManager);
        childAdapter.setItems(items);
        childTypeList.setAdapter(childAdapter);

    }

    private void showCategories(List<EngineerCategoryBean> types) {
        categoryAdapter = new EngineerCategoryAdapter();
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        // Same single-decoration rule as in showChildTypes.
        if (engineeringTypeList.getItemDecorationCount() != 0) {
            engineeringTypeList.removeItemDecorationAt(0);
        }
        engineeringTypeList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.white)));
        engineeringTypeList.setItemAnimator(new DefaultItemAnimator());
        engineeringTypeList.setLayoutManager(mGridLayoutManager);
        categoryAdapter.setItems(types);
        engineeringTypeList.setAdapter(categoryAdapter);
        // Registered after setAdapter, so each category click triggers onCategoryChanged.
        categoryAdapter.setOnItemClickListener(this::onCategoryChanged);
    }

    /**
     * Rebuilds the checked category codes by the same index-0 rule as onConfirmClick and
     * re-requests child types. That response replaces the child adapter and drops its checks.
     */
    private void onCategoryChanged() {
        List<String> categoryList = new ArrayList();
        List<String> childTypeList = new ArrayList();
        for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
            if(i == 0 && categoryAdapter.getItems().get(i).isChecked){
                categoryList.clear();
                break;
            }
            if (categoryAdapter.getItems().get(i).isChecked) {
                categoryList.add(categoryAdapter.getItems().get(i).getEngineeringCategoryCode());
            }
        }
        requestChildTypes(categoryList, childTypeList);
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    /**
     * Must be set before confirm, or the selection is discarded after the popup closes.
     */
    public void setOnSearchListener(SearchListener listener) {
        this.listener = listener;
    }

}
