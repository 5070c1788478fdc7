/*
 * Shows a screen-wide drop-down filter with two three-column checkbox grids. One is a
 * single-choice category grid built over the caller's list, and the other is a multi-choice type
 * grid whose rows arrive later through setTypeItems. Tapping a new category records its code and
 * reports it through the listener's findIndex. Confirm hands the listener the last tapped category
 * code and the codes of the checked types, while reset clears only the type checks. show() dims
 * the activity to half alpha, and the dismiss listener restores full alpha whichever way the
 * window closes.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.EngineeringCategoryBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BackCourtCheckPopup {

    private Activity activity;

    private PopupWindow popupWindow;

    private RecyclerView categoryRecycler;
    private RecyclerView typeRecycler;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    private DecoratedRecyclerAdapter<EngineeringCategoryBean> categoryAdapter;
    private DecoratedRecyclerAdapter<EngineeringCategoryBean> typeAdapter;

    /**
     * Code of the last tapped category. It stays empty until the first tap, and onReset does not
     * clear it, so a confirm after a reset still sends the earlier category.
     */
    private String selectedCode = "";

    /**
     * The caller's list, used directly as the category adapter's data; check flags are written
     * into these beans in place.
     */
    private List<EngineeringCategoryBean> categories;
    /**
     * Created once and never reassigned, because typeAdapter holds this same list; setTypeItems
     * refills it rather than replacing it.
     */
    private List<EngineeringCategoryBean> typeItems;

    /**
     * The same list object is cleared, refilled and passed to the listener on every confirm, so a
     * listener that keeps the reference sees later changes.
     */
    private List<String> selectedCodes;

    private BackCourtFilterListener filterListener;

    private View anchorView;

    /**
     * Builds the whole popup at once. categories must be non-null, since every category tap walks
     * it.
     */
    public BackCourtCheckPopup(Activity activity, List<EngineeringCategoryBean> categories, View anchorView) {
        this.activity = activity;
        this.categories = categories;
        typeItems = new ArrayList<>();
        selectedCodes = new ArrayList<>();
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        // Inflated without a parent, so the root's XML layout params are ignored; the PopupWindow
        // constructor below supplies the size.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_tunnel_popup_filter_back_court_check, null);
        final int width = ToolUtils.getScreenWidth((Context) activity);
        // Full screen width and content height. Passing true makes the window focusable, so it
        // takes input and the back key can close it.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        // A non-null background lets outside touches and the back key dismiss the window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // Runs on every dismissal and undoes the 0.5 dimming applied in show().
        popupWindow.setOnDismissListener(this::resetBackgroundAlpha);

        bindViews(popupView);
    }

    private void resetBackgroundAlpha() {
        ToolUtils.setWindowAlpha(1f, activity);
    }

    private void bindViews(View view) {
        typeRecycler = view.findViewById(R.id.rv_engineering_type);
        categoryRecycler = view.findViewById(R.id.rv_engineering_category);
        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // Three columns, vertical, not reversed.
        typeRecycler.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        categoryRecycler.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));

        categoryAdapter = new DecoratedRecyclerAdapter<EngineeringCategoryBean>(activity, R.layout.adatper_back_court_check_filter_item, categories) {
            @Override
            public void bindItem(CommonViewHolder holder, EngineeringCategoryBean category) {
                // Text, check state and status icon all come from the bean, so a model change
                // appears only after a rebind.
                holder.<CheckBox>findView(R.id.tv_normal).setText(category.getEngineeringCategoryName());
                holder.<CheckBox>findView(R.id.tv_normal).setChecked(category.isChecked());
                holder.<AppCompatImageView>findView(R.id.iv_status).setVisibility(category.isChecked() ? View.VISIBLE : View.GONE);
                holder.setOnClickListener2(R.id.tv_normal, view -> onCategoryClick(category, view));
            }

            private void onCategoryClick(EngineeringCategoryBean category, View view) {
                selectedCode = category.getEngineeringCategoryCode();
                // findIndex fires only when the tapped category was not already checked, so
                // tapping the current choice again does not notify. selectedCode is still
                // reassigned.
                if (filterListener != null && !category.isChecked()) {
                    filterListener.findIndex(category.getEngineeringCategoryCode());
                }
                // Single choice: rows are matched by code, so every category with the tapped code
                // ends up checked and all others are cleared in the model; rows are rebound from it.
                for (int i = 0; i < categories.size(); i++) {
                    if (!categories.get(i).getEngineeringCategoryCode().equals(category.getEngineeringCategoryCode())) {
                        categories.get(i).setChecked(false);
                    } else {
                        categories.get(i).setChecked(true);
                    }
                }
                // Rebinding forces each box back to the model state. For example, tapping an
                // already checked category toggles the box off, the loop sets it true again, and
                // the rebind shows it checked.
                notifyDataSetChanged();

            }
        };

        typeAdapter = new DecoratedRecyclerAdapter<EngineeringCategoryBean>(activity, R.layout.adatper_back_court_check_filter_item, typeItems) {
            @Override
            public void bindItem(CommonViewHolder holder, EngineeringCategoryBean type) {
                CheckBox checkBox = holder.findView(R.id.tv_normal);
                checkBox.setText(type.getEngineeringCategoryName());
                checkBox.setChecked(type.isChecked());
                View icon = holder.findView(R.id.iv_status);
                icon.setVisibility(type.isChecked() ? View.VISIBLE : View.GONE);
                // The icon view is captured so that a tap can update it directly without rebinding
                // the grid.
                holder.setOnClickListener2(R.id.tv_normal, view -> toggleType(type, icon, view));
            }

            // Flips the model flag and the icon in place. The CheckBox toggles its own state on
            // click, so box and model stay in step without notifyDataSetChanged.
            private void toggleType(EngineeringCategoryBean type, View icon, View view) {
                if (type.isChecked()) {
                    type.setChecked(false);
                    icon.setVisibility(View.GONE);
                } else {
                    type.setChecked(true);
                    icon.setVisibility(View.VISIBLE);
                }
            }
        };

        categoryRecycler.setAdapter(categoryAdapter);
        typeRecycler.setAdapter(typeAdapter);

        confirmButton.setOnClickListener(v -> onConfirm(v));
        resetButton.setOnClickListener(v -> onReset(v));

    }


    /**
     * selectedCodes is emptied and refilled with the currently checked type codes. selectedCode
     * stays "" until a category is tapped. Without a listener nothing happens, and the popup stays
     * open either way.
     */
    private void onConfirm(View view) {
        if (filterListener != null) {
            selectedCodes.clear();
            if (typeItems != null) {
                for (EngineeringCategoryBean type : typeItems) {
                    // Codes keep typeItems order. For example, types A (checked), B and C
                    // (checked) give [A, C].
                    if (type.isChecked())
                        selectedCodes.add(type.getEngineeringCategoryCode());
                }
            }
            filterListener.onConfirm(selectedCode, selectedCodes);
        }
    }

    /**
     * Clears only the type checks and the output list. Category checks, selectedCode and the
     * listener are left untouched.
     */
    private void onReset(View view) {
        selectedCodes.clear();
        if (typeItems != null) {
            for (EngineeringCategoryBean type : typeItems) {
                type.setChecked(false);
                typeAdapter.notifyDataSetChanged();
            }
        }
    }

    public void show() {
        // API 24 and up drop the window below the anchor with xOffset; older versions use the
        // default drop-down position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            int[] loc = new int[2];
            anchorView.getGlobalVisibleRect(rect);
            int height = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;

            int xOffset = loc[0] - ToolUtils.dpToPx(activity, 50);
            int yOffset = loc[1] + ToolUtils.dpToPx(activity, 50);

            popupWindow.showAsDropDown(anchorView, xOffset, 0);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // Dims the activity behind the popup. The dismiss listener set in initPopup restores it.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    public void setFilterListener(BackCourtFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Copies the given items into the existing list, since typeAdapter holds that list. items must
     * be non-null, and the check flags come from the beans as given.
     */
    public void setTypeItems(List<EngineeringCategoryBean> items) {
        typeItems.clear();
        typeItems.addAll(items);
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * Calling this while hidden does nothing. A real dismissal still triggers the alpha-restoring
     * listener.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * findIndex receives a category code when a not-yet-checked category is tapped. onConfirm
     * receives the category code (empty if none was tapped) and the checked type codes.
     */
    public interface BackCourtFilterListener {

        void onConfirm(String categoryFilter, List<String> typeFilter);

        void findIndex(String engineeringCategoryCode);
    }

}
