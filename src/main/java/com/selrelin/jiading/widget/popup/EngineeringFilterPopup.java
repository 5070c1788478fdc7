/*
 * Shows a full-width drop-down filter under an anchor view with three checkable grids: engineering
 * categories, engineering types and execution states. Creating the popup requests the category
 * list, and a successful category reply then requests the types, with empty lists, and the states,
 * so each grid fills as its reply arrives. Tapping a category asks for the types again, limited to
 * the checked categories. Confirm reads the checked entries of each grid into code lists, treating
 * the prepended "全部" entry at index 0 as an empty list, and hands them to the OnSearchListener.
 * The three adapters are replaced on every reply, so earlier checks are lost whenever a grid is
 * rebuilt.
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
import com.selrelin.jiading.model.monthworkplan.EngCategroyBean;
import com.selrelin.jiading.model.monthworkplan.EngStateBean;
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.ui.adapter.monthplan.EngCategoryAdapter;
import com.selrelin.jiading.ui.adapter.monthplan.EngStateAdapter;
import com.selrelin.jiading.ui.adapter.monthplan.EngineerCategoryAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineeringFilterPopup extends ActivityHttpCallback {
    private static final String TAG = "ab";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * Set to true on the first createPopup and never reset in this class. The window and its data
     * are therefore built once per instance and reused by later showPopup calls.
     */
    private boolean popupShowing = false;
    private String filterTag;
    /**
     * The drop-down is shown below this view.
     */
    private final View anchorView;

    private NestedScrollView scrollContent;
    private AppCompatTextView tvEngineeringType;
    private RecyclerView rvEngineeringType;
    private AppCompatTextView tvChildEngineeringType;
    private AppCompatTextView tvChildEngineeringTypeExtend;
    private RecyclerView rvChildEngineeringType;
    private AppCompatTextView tvStatus;
    private AppCompatButton btnReset;
    private AppCompatButton btnConfirm;

    private AppCompatTextView tvEngineering;
    private RecyclerView rvEngineering;


    /**
     * If no listener is set, confirm only dismisses the window.
     */
    private OnSearchListener onSearchListener;

    private EngineerCategoryAdapter engineerCategoryAdapter;
    private EngCategoryAdapter engTypeCategroyAdapter;
    private EngStateAdapter engStateAdapter;


    public EngineeringFilterPopup(Activity activity, View anchorView, String filterTag) {
        super(activity);
        this.activity = activity;
        this.popupShowing = false;
        this.filterTag = filterTag;
        this.anchorView = anchorView;
    }

    private void createPopup() {
        if (popupShowing) {
            return;
        }
        popupShowing = true;

        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_month_work_plan_down_filter, null);
        int width = ToolUtils.getScreenWidth(activity);
        // The popup is as wide as the screen, as tall as its content, and focusable.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        initViews(popupView);


        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores full window alpha when the popup closes, undoing the 0.9 that showPopup sets.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });

        bindListeners();
        // Starts the chain category → types + states described in onSuccess.
        loadInitialData();
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopup() {
        createPopup();
        // Dims the window to 0.9 and shows the panel 8dp below the anchor. createPopup must run
        // first because it creates popupWindow.
        ToolUtils.setWindowAlpha(0.9f, activity);
        popupWindow.showAsDropDown(anchorView, 0, ToolUtils.dpToPx(8.0f));
    }

    private void initViews(View view) {
        this.scrollContent = view.findViewById(R.id.sv_content);
        this.tvEngineeringType = view.findViewById(R.id.tv_engineering_type);
        this.rvEngineeringType = view.findViewById(R.id.rv_engineering_type);
        this.tvChildEngineeringType = view.findViewById(R.id.tv_child_engineering_type);
        this.tvChildEngineeringTypeExtend = view.findViewById(R.id.tv_child_engineering_type_extend);
        this.rvChildEngineeringType = view.findViewById(R.id.rv_child_engineering_type);
        this.tvStatus = view.findViewById(R.id.tv_status);
        this.btnReset = view.findViewById(R.id.btn_reset);
        this.btnConfirm = view.findViewById(R.id.btn_confirm);
        this.tvEngineering = view.findViewById(R.id.tv_engineering);
        this.rvEngineering = view.findViewById(R.id.rv_engineering);
    }

    private void bindListeners() {
        btnReset.setOnClickListener(v -> resetFilter(v));
        btnConfirm.setOnClickListener(v -> confirmFilter(v));
        // Toggles the child-type grid. While it is collapsed the label shows the right arrow with
        // "展开", and while it is expanded it shows the down arrow with "收起".
        tvChildEngineeringTypeExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvChildEngineeringType.getVisibility() == View.VISIBLE) {

                    rvChildEngineeringType.setVisibility(View.GONE);
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_right_full);
                    tvChildEngineeringTypeExtend.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    tvChildEngineeringTypeExtend.setText("展开");
                } else {

                    rvChildEngineeringType.setVisibility(View.VISIBLE);
                    Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.arrow_down_full);
                    tvChildEngineeringTypeExtend.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                    tvChildEngineeringTypeExtend.setText("收起");
                }
            }
        });
    }

    /**
     * After clearing the checks, this reloads the categories. Through the onSuccess chain that
     * rebuilds all three grids with new adapters.
     */
    private void resetFilter(View v) {
        if (engineerCategoryAdapter != null) {
            engineerCategoryAdapter.clearChecked();
        }
        if (engTypeCategroyAdapter != null) {
            engTypeCategroyAdapter.clearChecked();
        }
        if (engStateAdapter != null) {
            engStateAdapter.clearChecked();
        }
        requestCategoryList();
    }

    /**
     * The window is dismissed even if the method then returns early. It returns early when any
     * grid's reply has not arrived or failed, because that adapter is still null.
     */
    private void confirmFilter(View v) {
        popupWindow.dismiss();

        if (onSearchListener == null || engTypeCategroyAdapter == null || engineerCategoryAdapter == null || engStateAdapter == null) {
            return;
        }
        List<String> categoryCode = new ArrayList<>();
        List<Integer> state = new ArrayList<>();
        List<String> typeCode = new ArrayList<>();
        // The same rule applies to all three loops. If index 0 ("全部") is checked, the list is
        // empty and the loop stops; otherwise the codes of the checked entries are collected. For
        // example, with [全部, A, B] and B checked, the result is [B]. With 全部 and A checked, or
        // with nothing checked, the result is [].
        for (int i = 0; i < engineerCategoryAdapter.getItems().size(); i++) {
            if (i == 0 && engineerCategoryAdapter.getItems().get(i).isChecked) {
                categoryCode.clear();
                break;
            } else if (engineerCategoryAdapter.getItems().get(i).isChecked) {
                categoryCode.add(engineerCategoryAdapter.getItems().get(i).getEngineeringCategoryCode());
            }
        }
        // States are collected as Integer exec-state values instead of strings.
        for (int i = 0; i < engStateAdapter.getItems().size(); i++) {
            if (i == 0 && engStateAdapter.getItems().get(i).isChecked()) {
                state.clear();
                break;
            } else if (engStateAdapter.getItems().get(i).isChecked()) {
                state.add(engStateAdapter.getItems().get(i).getExecState());
            }
        }
        for (int i = 0; i < engTypeCategroyAdapter.getItems().size(); i++) {
            if (i == 0 && engTypeCategroyAdapter.getItems().get(i).isChecked) {
                typeCode.clear();
                break;
            } else if (engTypeCategroyAdapter.getItems().get(i).isChecked) {
                typeCode.add(engTypeCategroyAdapter.getItems().get(i).getEngineeringTypeCode());
            }
        }
        // Arguments are passed in the order category codes, type codes, state values, matching
        // OnSearchListener.
        onSearchListener.onSearch(categoryCode, typeCode, state);
    }

    private void loadInitialData() {
        requestCategoryList();
    }

    private void requestCategoryList() {
        // The category request is sent with an empty parameter map.
        Map<String, Object> map = new HashMap<>();
        addHttpRequest(URLManager.Get_Manager_getEngineeringCategoryList, map);
    }

    /**
     * The category codes and type codes go into the body under categoryList and
     * engineeringCodeList.
     */
    private void requestEngineeringTypes(List<String> categoryCode, List<String> typeCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryList", categoryCode);
        map.put("engineeringCodeList", typeCode);
        addHttpRequest(URLManager.Query_EngineeringTypeToCodeList, map);
    }

    private void requestStateList() {
        Map<String, Object> map = new HashMap<>();
        addHttpRequest(URLManager.GetItem_StateList, map);
    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Unlike onFail, this calls the superclass handler before dispatching on the action.
        super.onSuccess(httpUtils, result);
        // A synthetic "全部" entry with no code is put at index 0, and the confirm and
        // category-click loops rely on that position. If the category list fails to decode, the
        // type and state requests are never sent, so confirm later returns early.
        if (httpUtils.getAction() == URLManager.Get_Manager_getEngineeringCategoryList.action) {
            List<EngineerCategoryBean> categoryList = JsonFormat.decodeArrayData(result.getData(), EngineerCategoryBean.class);
            if (categoryList == null) {
                ToastHelper.showToast("工程类别获取出错");
                return;
            }
            EngineerCategoryBean bean = new EngineerCategoryBean();
            bean.setEngineeringCategoryName("全部");
            bean.setChecked(false);
            categoryList.add(0, bean);
            setupCategoryGrid(categoryList);
            requestEngineeringTypes(new ArrayList<>(), new ArrayList<>());
            requestStateList();
        } else if (httpUtils.getAction() == URLManager.GetItem_StateList.action) {
            // The state reply gets the same unchecked "全部" entry at index 0.
            List<EngStateBean> engStateBeans = JsonFormat.decodeArrayData(result.getData(), EngStateBean.class);
            if (engStateBeans == null) {
                ToastHelper.showToast("单位工程状态获取出错");
                return;
            }
            EngStateBean oo = new EngStateBean();
            oo.setExecStateDesc("全部");
            oo.setChecked(false);
            engStateBeans.add(0, oo);
            setupStateGrid(engStateBeans);
        } else if (httpUtils.getAction() == URLManager.Query_EngineeringTypeToCodeList.action) {
            // The type reply gets the same unchecked "全部" entry at index 0 before its grid is
            // rebuilt.
            List<EngCategroyBean> engCategroyBeans = JsonFormat.decodeArrayData(result.getData(), EngCategroyBean.class);
            if (engCategroyBeans == null) {
                ToastHelper.showToast("工程类型获取出错");
                return;
            }
            EngCategroyBean oo = new EngCategroyBean();
            oo.setEngineeringTypeName("全部");
            oo.setChecked(false);
            engCategroyBeans.add(0, oo);
            setupTypeGrid(engCategroyBeans);
        }

    }

    /**
     * Each reply makes a new adapter and a three-column vertical grid. Only the first existing
     * decoration is removed before the 8dp spacer is added, so repeated rebuilds keep exactly one
     * spacer instead of stacking them.
     */
    private void setupStateGrid(List<EngStateBean> engStateBeans) {
        engStateAdapter = new EngStateAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (rvEngineering.getItemDecorationCount() != 0) {
            rvEngineering.removeItemDecorationAt(0);
        }
        rvEngineering.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.white)));
        rvEngineering.setItemAnimator(new DefaultItemAnimator());
        rvEngineering.setLayoutManager(gridLayoutManager);
        engStateAdapter.setItems(engStateBeans);
        rvEngineering.setAdapter(engStateAdapter);
    }

    /**
     * This works the same way as setupStateGrid. It also runs after every category tap, so any
     * type checks are dropped.
     */
    private void setupTypeGrid(List<EngCategroyBean> engCategroyBeans) {
        engTypeCategroyAdapter = new EngCategoryAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (rvChildEngineeringType.getItemDecorationCount() != 0) {
            rvChildEngineeringType.removeItemDecorationAt(0);
        }
        rvChildEngineeringType.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.white)));
        rvChildEngineeringType.setItemAnimator(new DefaultItemAnimator());
        rvChildEngineeringType.setLayoutManager(gridLayoutManager);
        engTypeCategroyAdapter.setItems(engCategroyBeans);
        rvChildEngineeringType.setAdapter(engTypeCategroyAdapter);
    }


    /**
     * This works the same way as setupStateGrid, and it also attaches the click hook that
     * refreshes the types.
     */
    private void setupCategoryGrid(List<EngineerCategoryBean> categoryList) {
        this.engineerCategoryAdapter = new EngineerCategoryAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (rvEngineeringType.getItemDecorationCount() != 0) {
            rvEngineeringType.removeItemDecorationAt(0);
        }
        rvEngineeringType.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.white)));
        rvEngineeringType.setItemAnimator(new DefaultItemAnimator());
        rvEngineeringType.setLayoutManager(gridLayoutManager);
        engineerCategoryAdapter.setItems(categoryList);
        rvEngineeringType.setAdapter(engineerCategoryAdapter);

        // Every category tap sends a new type request for the currently checked categories.
        engineerCategoryAdapter.setOnItemClickListener(() -> {
            requestTypesForSelectedCategories();
        });
    }

    /**
     * Uses the same index-0 rule as confirm. The type list is always empty here, so the type codes
     * never narrow this request. If "全部" is checked, both lists are empty.
     */
    private void requestTypesForSelectedCategories() {
        List<String> category = new ArrayList<>();
        List<String> type = new ArrayList<>();
        for (int i = 0; i < engineerCategoryAdapter.getItems().size(); i++) {
            if (i == 0 && engineerCategoryAdapter.getItems().get(i).isChecked) {
                category.clear();
                break;
            } else if (engineerCategoryAdapter.getItems().get(i).isChecked) {
                category.add(engineerCategoryAdapter.getItems().get(i).getEngineeringCategoryCode());
            }
        }

        requestEngineeringTypes(category, type);
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * An empty list means "全部" was checked or nothing in that grid was checked.
     */
    public interface OnSearchListener {
        void onSearch(List<String> category, List<String> type, List<Integer> state);
    }


}
