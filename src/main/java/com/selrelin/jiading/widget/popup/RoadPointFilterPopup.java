/*
 * Shows a dropdown below an anchor view with a three-column grid of road points, where taps keep
 * the selection to one point, and dims the activity's window while it is open. The constructor
 * builds the window and its views once, so show() can be called again on the same instance.
 * onCheckClick toggles the selection, tracked by selectedPosition and selectedId, and the reset
 * button clears it. Confirm reports selectedId through findIndex and dismisses. Every dismissal,
 * by confirm or by touching outside, runs notifyDismiss, which calls onError2 and restores the
 * window alpha to 1.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadPointBean;
import com.selrelin.jiading.ui.adapter.road.PointCheckFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class RoadPointFilterPopup implements View.OnClickListener, PointCheckFilterAdapter.PointCheckListener {
    private Activity activity;
    private PopupWindow popupWindow;

    private LinearLayout pointLayout;
    private RecyclerView typeRecycler;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    private List<RoadPointBean> points;
    private PointCheckFilterAdapter adapter;

    /**
     * Starts null, so confirming before any tap or reset passes null to findIndex. Reset and
     * deselecting set it to an empty string instead.
     */
    String selectedId;
    private View anchorView;
    /**
     * -1 means no point is selected. Otherwise it is the index into points of the checked item.
     */
    int selectedPosition = -1;

    public RoadPointFilterPopup(Activity activity, List<RoadPointBean> points, View anchorView) {
        this.activity = activity;
        this.points = points;
        this.points = points;
        this.anchorView = anchorView;

        // The adapter must exist before initPopup, because initViews attaches it to the recycler.
        adapter = new PointCheckFilterAdapter(activity, points);
        initPopup();
    }

    /**
     * 初始化dropdown
     */
    private void initPopup() {
        //loading view
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_point, null);
        int screenWidth = ToolUtils.getScreenWidth(activity);

        // The window spans the full screen width and wraps its content height, and is created
        // focusable.
        popupWindow = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //关闭时回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyDismiss();
            }
        });

        initViews(view);
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.onError2();
        }
        // 此处类似dialog  getWindow
        ToolUtils.setWindowAlpha(1f, activity);
    }

    private OnFilterListener listener;

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        pointLayout = view.findViewById(R.id.ll_point);
        typeRecycler = view.findViewById(R.id.rv_point_type);
        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_confirm);

        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // With a null list the grid gets no layout manager, no adapter and no check listener, so
        // only the buttons work.
        if (points != null) {
            // 3 columns, vertical, not reversed.
            GridLayoutManager manager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
            typeRecycler.setLayoutManager(manager);
            typeRecycler.setAdapter(adapter);

            adapter.setOnPointCheckListener(this);
        }
    }

    /**
     * 展现popup
     */
    public void show() {
        // On API 24 and above, positions is a fresh array that is never filled, so offsetX is 0
        // minus 50dp in pixels, and the dropdown is shifted that far left of the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            int[] positions = new int[2];
            //获取tab所在的view位置
            anchorView.getGlobalVisibleRect(visibleFrame);
            // 获取屏幕高度
            int screenHeight2 = anchorView.getResources().getDisplayMetrics().heightPixels;
            int dropdownHeight = screenHeight2 - visibleFrame.bottom;

            int offsetX = positions[0] - ToolUtils.dpToPx(activity, 50.0F);
            int offsetY = positions[1] - ToolUtils.dpToPx(activity, 50.0F);
            popupWindow.showAsDropDown(anchorView, offsetX, 0);
        } else {

            popupWindow.showAsDropDown(anchorView);
        }
        // Dims the window after the popup is shown. notifyDismiss restores it to 1 when the popup
        // closes.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm and reset buttons act, and clicks from any other view id are ignored.
        int id = v.getId();
        if (id != R.id.btn_confirm) {
            if (id == R.id.btn_reset) {
                // Reset clears the selection state and the adapter's checks, but neither dismisses
                // nor notifies the listener.
                selectedId = "";
                selectedPosition = -1;
                if (adapter != null) {
                    adapter.clearChecked();
                }
            }
        } else {
            if (listener != null) {
                // 获用户每次选择的item都是唯一的 并且告诉tab
                listener.findIndex(selectedId);
            }
            // Dismissing triggers notifyDismiss, so the listener receives findIndex first and then
            // onError2.
            popupWindow.dismiss();
        }
    }

    @Override
    public void onCheckClick(int position) {
        // Example: with nothing selected, tapping 2 checks point 2. Tapping 2 again unchecks all
        // points and resets the state to -1 and "". Tapping 4 while 2 is selected checks only 4.
        for (RoadPointBean p : points) {
            p.setChecked(false);
        }
        if (selectedPosition == -1) {
            points.get(position).setChecked(true);
            selectedPosition = position;
            selectedId = points.get(selectedPosition).getId();
        } else if (selectedPosition == position) {
            for (RoadPointBean p1 : points) {
                p1.setChecked(false);
            }
            selectedPosition = -1;
            selectedId = "";
        } else if (selectedPosition != position) {
            for (RoadPointBean p1 : points) {
                p1.setChecked(false);
            }
            points.get(position).setChecked(true);
            selectedPosition = position;
            selectedId = points.get(selectedPosition).getId();
        }

        adapter.notifyDataSetChanged();
    }

    public interface OnFilterListener {
        /**
         * Receives selectedId, which is a point id, an empty string after a reset or deselect, or
         * null if nothing was ever tapped.
         */
        void findIndex(String index1);

        /**
         * Called on every dismissal, after findIndex when the dismissal came from confirm.
         */
        void onError2();
    }
}
