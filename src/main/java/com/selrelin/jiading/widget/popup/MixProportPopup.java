/*
 * Shows a centered dialog that lists a given set of mix-proportion rows and hands that same list
 * back to a listener when the confirm text is tapped. The constructor builds the adapter from the
 * list and the type, so the rows are fixed before show() runs. show() inflates the layout, opens
 * the window, then wires the views, the click handlers and the heading. The type string picks the
 * heading: "1" gives the yesterday heading and any other value gives the theory heading. Closing,
 * confirming or tapping outside dismisses the window, and the dismiss listener restores the
 * activity window alpha.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportListBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * 报价管理--获取昨日配合比/理论配合比
 */
public class MixProportPopup {
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private TextView confirmButton;
    private RecyclerView recyclerView;
    private com.selrelin.jiading.ui.adapter.road.MixRateAdapter adapter;
    private List<RoadSameDayMixProportListBean> dataList;
    private ImageView closeIcon;
    private String yesterdayTitle = "昨日配合比";
    /**
     * Only "1" is tested, so any other value, including this empty default, selects the theory
     * heading.
     */
    private String type = "";
    /**
     * May stay null, and confirm still dismisses the popup when no listener is set.
     */
    private OnConfirmListener listener = null;
    private TextView titleView;

    public MixProportPopup(Activity activity, String type, List<RoadSameDayMixProportListBean> dataList) {
        this.activity = activity;
        this.type = type;
        this.dataList = dataList;
        // The adapter receives the caller's list object itself, so the rows on screen and the list
        // passed to onConfirm are the same object.
        adapter = new com.selrelin.jiading.ui.adapter.road.MixRateAdapter(activity, type, dataList);
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_quote_mix_proprot, null);

        // Width is 80% of the screen width, for example 864 px on a 1080 px wide screen, and
        // height wraps the content. The last argument makes the window focusable.
        popupWindow = new PopupWindow(view, (int) (ToolUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        // The window is shown before initViews runs, so the adapter and heading are attached to
        // views that are already on screen.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        initViews(view);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 在点击外部时让其消失
        popupWindow.setTouchable(true); // 设置Popupwindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置外部可点击
        // Sets the activity window alpha to 0.5 while the popup is up, and the dismiss listener
        // below sets it back to 1.0 however the popup closes.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });

        bindListeners();

        updateTitle();

        popupWindow.setOutsideTouchable(true);
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.tv_user_value);
        closeIcon = view.findViewById(R.id.ic_close);

        recyclerView = view.findViewById(R.id.rv_list);
        titleView = view.findViewById(R.id.tv_title);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if ("1".equals(type)) {
            titleView.setText("昨日配合比");
        }else {
            titleView.setText("理论配合比");
        }
    }

    private void bindListeners(){
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener gets the list given to the constructor, and the popup dismisses
                    // whether or not a listener was set.
                    listener.onConfirm(dataList);
                }

                popupWindow.dismiss();
            }
        });
    }

    private void updateTitle(){
        if ("1".equals(type)) {
            titleView.setText("昨日配合比");
        }else {
            titleView.setText("理论配合比");
        }
    }

    /**
     * The listener is read at tap time, so it can be set before or after show().
     */
    public void setOnPopupWindowListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {

        void onConfirm(List<RoadSameDayMixProportListBean> list);
    }
}
