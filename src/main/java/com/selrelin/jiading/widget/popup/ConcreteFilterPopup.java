/*
 * Shows a full-height drop-down filter with a single-choice material type grid over the caller's
 * list, start and end date pickers, and reset and confirm buttons. Confirm passes the selected
 * type code and the trimmed text of both date items to the listener. Reset clears types, dates and
 * labels, then reports the empty filter through the same onConfirm. Taps on the top spacer, the
 * scroll content or the bottom view close the popup through dismiss(), which also calls the
 * listener's onDismissed.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.SuppressLint;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.TableFoldLandscapeMaterialCodeType;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class ConcreteFilterPopup {

    private Activity activity;

    private PopupWindow popupWindow;

    private View topView;
    private View bottomView;

    private NestedScrollView scrollContent;
    private ItemSelectView startDateItem;
    private ItemSelectView endDateItem;
    private AppCompatTextView typeLabel;
    private AppCompatButton confirmButton;
    private AppCompatButton resetButton;
    private RecyclerView typeRecycler;

    private DecoratedRecyclerAdapter<TableFoldLandscapeMaterialCodeType> typeAdapter;

    /**
     * Starts as null rather than empty, so a confirm before any type tap sends null. Reset and
     * unchecking set it to "".
     */
    private String selectedType;
    /**
     * Written only on confirm or reset; the date items themselves hold the live values.
     */
    private String startDate = "";
    private String endDate = "";

    private ConcreteFilterListener filterListener;

    /**
     * The caller's list, used as the adapter's data; check flags are written into these beans in
     * place.
     */
    private List<TableFoldLandscapeMaterialCodeType> types;

    private View anchorView;

    /**
     * Builds the popup immediately, so types must be non-null, because reset and each type tap
     * walk it.
     */
    public ConcreteFilterPopup(Activity activity, List<TableFoldLandscapeMaterialCodeType> types, View anchorView) {
        this.activity = activity;
        this.types = types;
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_concrete_check, null);
        final int width = ToolUtils.getScreenWidth((Context) activity);
        // Screen width and full available height, focusable so the window takes input.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // The adapter is created before bindViews, because bindViews attaches it to typeRecycler.
        typeAdapter = new DecoratedRecyclerAdapter<TableFoldLandscapeMaterialCodeType>(activity, R.layout.adatper_concrete_filter_item, types) {
            @Override
            public void bindItem(CommonViewHolder holder, TableFoldLandscapeMaterialCodeType materialCodeType) {
                ((CheckBox) holder.findView(R.id.tv_normal)).setText(materialCodeType.getMaterialName());
                ((CheckBox) holder.findView(R.id.tv_normal)).setChecked(materialCodeType.isChecked());
                holder.findView(R.id.tv_normal).setOnClickListener((View v) -> onTypeClick(holder, materialCodeType, v));
            }

            // When the tap left the box checked, the tapped code becomes the only checked type, and
            // the grid is rebound from the model. When it left the box unchecked, no type is selected.
            private void onTypeClick(CommonViewHolder holder, TableFoldLandscapeMaterialCodeType materialCodeType, View v) {
                // Reads the CheckBox after its own click toggle, so this is the new state.
                if (((CheckBox)holder.findView(R.id.tv_normal)).isChecked()) {
                    selectedType = materialCodeType.getMaterialCodeType();
                    for (int i = 0; i < types.size(); i++) {
                        if (types.get(i).getMaterialCodeType().equals(materialCodeType.getMaterialCodeType()))
                            types.get(i).setChecked(true);
                        else {
                            types.get(i).setChecked(false);
                        }
                    }
                    // Rebinds so that any other checked box is shown cleared.
                    typeAdapter.notifyDataSetChanged();
                } else {
                    // Only the model flag changes here. The box already shows unchecked, so no
                    // rebind is needed.
                    materialCodeType.setChecked(false);
                    selectedType = "";
                }
            }
        };
        bindViews(popupView);
    }

    @SuppressLint("WrongConstant")
    private void bindViews(View view) {
        topView = view.findViewById(R.id.view_top);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
        // The spacer height is the status bar height plus 95dp as converted by ToolUtils.dpToPx.
        // The cast requires view_top to sit directly in a ConstraintLayout.
        params.height = ScreenAdapter.getStatusBarHeight(activity) + ToolUtils.dpToPx(95);
        topView.setLayoutParams(params);
        bottomView = view.findViewById(R.id.view);

        scrollContent = view.findViewById(R.id.sv_content);
        startDateItem = view.findViewById(R.id.item_start_date);
        endDateItem = view.findViewById(R.id.item_end_date);

        // Both items open on today's date plus two spaces, with no label. onConfirmClick trims
        // what getText returns.
        startDateItem.setLabelAndText("", DateUtils.getToday() + "  ");
        endDateItem.setLabelAndText("", DateUtils.getToday() + "  ");

        typeLabel = view.findViewById(R.id.tv_engineering_type);
        typeRecycler = view.findViewById(R.id.rv_engineering_type);
        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_confirm);
        typeRecycler.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        typeRecycler.setAdapter(typeAdapter);

        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
        // Choosing a date hides that item's placeholder label.
        startDateItem.setOnSelectFinishListener(this::onStartDateSelected);
        endDateItem.setOnSelectFinishListener(this::onEndDateSelected);
        scrollContent.setOnClickListener(this::onContentClick);
        topView.setOnClickListener(this::onTopClick);
        bottomView.setOnClickListener(this::onBottomClick);
    }

    /**
     * Without a listener nothing happens, including the updates to startDate and endDate, and the
     * popup stays open.
     */
    private void onConfirmClick(View view) {
        if (filterListener != null) {
            startDate = startDateItem.getText().trim();
            endDate = endDateItem.getText().trim();
            filterListener.onConfirm(selectedType, startDate, endDate);
        }
    }

    /**
     * Resets every type, both dates and selectedType, restores the placeholder labels, then at
     * once reports empty strings through onConfirm. filterListener must be set before reset is
     * tapped, since it is called here without a null check.
     */
    private void onResetClick(View view) {
        for (int i = 0; i < types.size(); i++) {
            types.get(i).setChecked(false);
        }
        typeAdapter.notifyDataSetChanged();
        startDate = "";
        endDate = "";
        selectedType = "";
        startDateItem.setValue("");
        endDateItem.setValue("");
        startDateItem.setLabel("  开始时间");
        endDateItem.setLabel("  结束时间");
        filterListener.onConfirm(selectedType, startDate, endDate);
    }

    private void onStartDateSelected(long date) {
        startDateItem.setLabel("");
        // Stores the item's displayed text as its value.
        startDateItem.setValue(startDateItem.getText());
    }

    private void onEndDateSelected(long date) {
        endDateItem.setLabel("");
        endDateItem.setValue(endDateItem.getText());
    }

    private void onContentClick(View view) {
        dismiss();
    }

    private void onTopClick(View view) {
        dismiss();
    }

    private void onBottomClick(View view) {
        dismiss();
    }

    /**
     * Unlike the back-court popup, this one does not dim the activity window.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            int[] loc = new int[2];
            anchorView.getGlobalVisibleRect(rect);

            int xOffset = loc[0] - ToolUtils.dpToPx(activity, 50);

            popupWindow.showAsDropDown(anchorView, xOffset, 0);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void setFilterListener(ConcreteFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * onDismissed is called even when the window was not showing, so every call notifies the
     * listener.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (filterListener != null) {
            filterListener.onDismissed();
        }
    }

    /**
     * onConfirm gets the type code (null, empty or a code) and the two date strings. onDismissed
     * follows every dismiss() call.
     */
    public interface ConcreteFilterListener {
        void onDismissed();

        void onConfirm(String selectedType, String startDate, String endDate);
    }
}
