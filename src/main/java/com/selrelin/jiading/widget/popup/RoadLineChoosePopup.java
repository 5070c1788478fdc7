/*
 * Shows a bottom popup listing groups of route lines so the user can pick one group, open its
 * detail screen or switch to choosing a line on the map. The caller supplies the groups and an
 * edit flag. show() builds the window, finds the views and calls setupList, which binds the
 * adapter and its callbacks. Choices are reported through OnRoadLineChooseListener, which is read
 * at click time, so it may be set before or after show().
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNewLookRecommendLineActivity;
import com.selrelin.jiading.ui.adapter.road.NewLineChooseAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.route.LineGroup;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.List;

public class RoadLineChoosePopup extends ActivityHttpCallback {
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private OnRoadLineChooseListener listener = null;
    // views
    private RecyclerView recyclerView;
    private TextView customTextView;
    // data
    private List<LineGroup> lineGroups;
    /**
     * This flag is only passed on to the detail screen as isEdit.
     */
    private boolean editable;
    // adapters
    private NewLineChooseAdapter lineAdapter;

    public RoadLineChoosePopup(Activity activity, List<LineGroup> lineGroups, boolean edit) {
        super(activity);
        this.activity = activity;
        this.lineGroups = lineGroups;
        editable = edit;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_popup_new_roadline_choose, null);
        // Focusable in touch mode lets the content view receive key events for the listener set on
        // the next line.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener((v, keyCode, event) -> isBackKey(v, keyCode, event));
        popupWindow = new PopupWindow(view,
                (int) (ToolUtils.getScreenWidth(activity) * 0.9),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        // The order matters: setupList uses recyclerView and customTextView, so initViews must run
        // before it.
        initViews(view);
        setupList();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // This overrides the focusable true given to the constructor, and it is set before
        // showAtLocation.
        popupWindow.setFocusable(false);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void initViews(View view) {
        customTextView = view.findViewById(R.id.tv_custom);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * This method is public, but it needs the views from initViews first. Each call builds a fresh
     * adapter.
     */
    public void setupList() {
        lineAdapter = new NewLineChooseAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(lineAdapter);
        lineAdapter.setData(lineGroups);
        lineAdapter.setOnItemClickListener(new NewLineChooseAdapter.OnLineChooseListener() {
            @Override
            public void onClick(int position, boolean checked) {
                // The position indexes lineGroups directly, which matches the adapter because it
                // was given this same list by setData.
                LineGroup group = lineGroups.get(position);
                if (listener != null) {
                    // Only the group's lines are forwarded. The popup stays open after this.
                    listener.onLinesSelected(group.getList());
                }
            }

            @Override
            public void onDetail(int position) {
                LineGroup group = lineGroups.get(position);
                Intent intent = new Intent(activity, RoadNewLookRecommendLineActivity.class);
                // The number sent is one-based, so the first group (position 0) is sent as "1".
                intent.putExtra("lineNum", (position + 1) + "");
                intent.putExtra("isEdit", editable);
                // The group's lines go with the intent: the screen starts later and shows them itself.
                intent.putExtra("lines", (Serializable) group.getList());
                activity.startActivity(intent);
            }
        });
        // listeners
        customTextView.setOnClickListener((view) -> onCustomClick(view));
    }


    /**
     * The listener is told first, then a toast asks the user to pick the line on the map, and the
     * popup closes.
     */
    private void onCustomClick(View view) {
        if (listener != null) {
            listener.onCustomSelected();
        }
        ToastHelper.showToast("在地图上选择线");
        popupWindow.dismiss();
    }

    public void setOnPopupWindowListener(OnRoadLineChooseListener pwl) {
        listener = pwl;
    }

    /**
     * Returns true only for the back key, which marks that key as handled. Every other key returns
     * false and passes on.
     */
    private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        return true;
    }

    public interface OnRoadLineChooseListener {
        void onLinesSelected(List<Line> list);

        void onCustomSelected();
    }
}
