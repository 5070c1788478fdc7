/*
 * Shows a small menu near the top-right of the activity and reports which of its five entries was
 * tapped, as an index. show() inflates the layout, creates a 160 dp wide focusable window, finds
 * the buttons, dims the activity and binds the click handlers, and only then displays the menu.
 * Taps call the listener with 0 for add, 1 for modify, 2 for delete, 3 for bounds and 4 for team
 * add. A tap does not close the popup, so the caller uses dismiss() when needed. Dismissal
 * restores the window alpha to 1.0.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * 分包商列表--右上角的菜单
 */
public class SubcontractMenuPopup {
    private static final String TAG = "al";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private AppCompatTextView addButton;
    private AppCompatTextView modifyButton;
    private AppCompatTextView deleteButton;
    private AppCompatTextView boundsButton;
    private AppCompatTextView teamAddButton;
    /**
     * May stay null. Each click handler checks it, so taps before it is set do nothing.
     */
    private OnItemClickListener listener;

    public SubcontractMenuPopup(Activity context) {
        activity = context;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_subcontract_menu, null);

        popupWindow = new PopupWindow(view, ToolUtils.dpToPx(160.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        initViews(view);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true); // 设置Popupwindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置外部可点击
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });

        bindListeners();
        showPopup();
    }

    /**
     * Does nothing if show() was never called or the popup is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initViews(View view) {
        addButton = view.findViewById(R.id.tv_add);
        deleteButton = view.findViewById(R.id.tv_del_content);
        modifyButton = view.findViewById(R.id.tv_modi_info);
        boundsButton = view.findViewById(R.id.tv_bounds);
        teamAddButton = view.findViewById(R.id.tv_team_add);
    }

    private void bindListeners() {
        addButton.setOnClickListener(v -> onAddClick(v));
        modifyButton.setOnClickListener(v -> onModifyClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        boundsButton.setOnClickListener(v -> onBoundsClick(v));
        teamAddButton.setOnClickListener(v -> onTeamAddClick(v));
    }

    /**
     * These fixed index values are the only contract with the listener, so reordering the menu
     * must not change them.
     */
    private void onAddClick(View view) {
        if (listener != null) {
            listener.onItemClick(0);
        }
    }

    private void onModifyClick(View view) {
        if (listener != null) {
            listener.onItemClick(1);
        }
    }

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onItemClick(2);
        }
    }

    private void onBoundsClick(View view) {
        if (listener != null) {
            listener.onItemClick(3);
        }
    }

    private void onTeamAddClick(View view) {
        if (listener != null) {
            listener.onItemClick(4);
        }
    }

    private void showPopup() {
        popupWindow.setOutsideTouchable(true);
        // TOP and RIGHT gravity makes the x offset count from the right edge, so the menu sits 8
        // dp in from the right and 62 dp down from the top.
        popupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.TOP | Gravity.RIGHT,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.dpToPx(62.0F));
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
