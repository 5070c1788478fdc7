/*
 * Shows a bottom-anchored popup that lists task areas and lets the user pick one area for each of
 * two sides, kept under the keys "get" and "put" in a shared map. setAreas may be called before or
 * after show: before, bindViews builds the adapter from the stored list; after, the live adapter
 * is refreshed. The left and right tabs flip isRightSelected, which decides the key each pick from
 * the adapter lands under, and report the side to an optional listener. Submit hands the map to
 * the choose listener and closes the popup, and any close clears the chosen flag on every area.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskAreaBean;
import com.selrelin.jiading.ui.adapter.area.AreaChooseAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChoosePopup implements View.OnClickListener {

    private Activity activity = null;
    private PopupWindow popupWindow = null;


    private TextView cancelView, titleView, submitView;
    private LinearLayout titleLayout;
    private RecyclerView listView;

    /**
     * The items are the caller's own objects, stored by reference, so clearChoices changes their
     * flags in place.
     */
    private List<TaskAreaBean> areas;

    private AreaChooseAdapter adapter;

    /**
     * Holds at most one area per side: "get" for the left tab and "put" for the right, and a later
     * pick on the same side replaces the earlier one.
     */
    private Map<String, TaskAreaBean> chosen = new HashMap<>();

    private EnsureChooseListener chooseListener;
    private SideChangeListener sideListener;

    private static final String TAG = "s";
    private TextView leftView, rightView;
    private boolean isRightSelected;

    public AreaChoosePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Before show this only stores the list for bindViews; after show it pushes the list into the
     * live adapter and redraws every row.
     */
    public void setAreas(List<TaskAreaBean> areas) {
        this.areas = areas;
        if (adapter != null) {
            adapter.setAreas(areas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A fresh view and PopupWindow are built on each call, so the adapter and all listeners are
     * rebuilt; areas must be set first or the list gets no adapter.
     */
    public void show() {

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        final View popupView = mLayoutInflater.inflate(R.layout.layout_popup_area_choose, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed by the content view; every other key passes on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        isRightSelected = false;
        bindViews(popupView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearChoices();
            }
        });
        popupWindow.setFocusable(false);
        // With outside touches enabled, a tap beyond the popup dismisses it, which also runs
        // clearChoices through the dismiss listener.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Unmarks every area so the next show starts with no row flagged; with no list set it does
     * nothing.
     */
    private void clearChoices() {
        if (areas == null) {
            return;
        }
        for (int i = 0; i < areas.size(); i++) {
            areas.get(i).setIschoosed(false);
        }
    }

    public void dismiss() {
        if (activity == null) {
            return;
        }
        // Posting to the UI thread lets callers on any thread close the popup; popupWindow exists
        // only after show has run.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                popupWindow.dismiss();
            }
        });

    }

    public void setOnEnsureChooseListener(EnsureChooseListener evaluateListener) {
        this.chooseListener = evaluateListener;
    }

    /**
     * 绑定views
     *
     * @param popupView
     */
    private void bindViews(View popupView) {
        titleLayout = popupView.findViewById(R.id.ll_title);
        cancelView = popupView.findViewById(R.id.btn_cancel);
        titleView = popupView.findViewById(R.id.tv_title);
        submitView = popupView.findViewById(R.id.btn_submit);
        listView = popupView.findViewById(R.id.re_list);
        leftView = popupView.findViewById(R.id.tv_left);
        rightView = popupView.findViewById(R.id.tv_right);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Without areas at bind time the adapter stays null, and a later setAreas then only stores
        // the list.
        if (areas != null) {
            adapter = new AreaChooseAdapter();
            adapter.setAreas(areas);

            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0f), ToolUtils.getColorSafe(R.color.bgColor)));
            listView.setAdapter(adapter);
            adapter.setOnChoosedListener(new AreaChooseAdapter.AreaChooseListener() {
                @Override
                public void onChoose(TaskAreaBean bean) {
                    // isRightSelected is reset to false on each show, so picks go to "get" until
                    // the right tab is tapped.
                    if (isRightSelected) {
                        chosen.put("put", bean);
                    } else {
                        chosen.put("get", bean);
                    }
                }
            });
        }

    }

    /**
     * A tab tap turns that tab blue with white text and the other white, then reports the side;
     * submit does nothing, not even closing, unless a choose listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_right:
                rightView.setTextColor(activity.getResources().getColor(R.color.white));
                rightView.setBackgroundColor(activity.getResources().getColor(R.color.blue_color));
                leftView.setTextColor(activity.getResources().getColor(R.color.dialog_content_color));
                leftView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                isRightSelected = true;
                if (sideListener != null) {
                    sideListener.isRight(isRightSelected);
                }
                break;
            case R.id.tv_left:
                leftView.setTextColor(activity.getResources().getColor(R.color.white));
                leftView.setBackgroundColor(activity.getResources().getColor(R.color.blue_color));
                rightView.setTextColor(activity.getResources().getColor(R.color.dialog_content_color));
                rightView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                isRightSelected = false;
                if (sideListener != null) {
                    sideListener.isRight(isRightSelected);
                }
                break;
            case R.id.btn_submit:
                if (chooseListener != null) {
                    chooseListener.ensureChoose(chosen);
                    dismiss();
                }
                break;
        }
    }

    public void setOnGetPutChangeListener(SideChangeListener sideChangeListener) {
        this.sideListener = sideChangeListener;
    }

    /**
     * The map passed in is the popup's own field, holding a "get" or "put" entry only for sides
     * that received a pick.
     */
    public interface EnsureChooseListener {
        void ensureChoose(Map<String, TaskAreaBean> choosed);
    }

    /**
     * isRight is true after the right tab is tapped and false after the left.
     */
    public interface SideChangeListener {
        void isRight(boolean isRight);
    }

}
