/*
 * Slides up a bottom sheet listing tunnel points, with two tabs that switch between a get mode and
 * a put mode, and returns the picks through OnSubmitListener. Each pick is stored in a map under
 * the key "get" or "put", depending on which tab is active at that moment, so one point per mode
 * is kept and a later pick replaces the earlier one. show() inflates a new window each time and
 * builds the list only if setAreas has already supplied points; calling setAreas after show
 * refreshes the existing adapter instead. Tab changes are reported through
 * OnGetPutChangedListener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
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
import com.selrelin.jiading.model.tunnel.TunnelPointBean;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelPointChooseAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelAreaPopup implements View.OnClickListener {

    private static final String TAG = "ar";

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private List<TunnelPointBean> areas;

    private LinearLayout titleLayout;
    private TextView cancelButton;
    private TextView titleText;
    private TextView submitButton;
    private RecyclerView areaList;
    private TunnelPointChooseAdapter areaAdapter;

    private TextView leftTab;
    private TextView rightTab;

    /**
     * false selects the get tab and true the put tab; it starts as get and decides which map key a
     * pick is stored under.
     */
    private boolean putMode = false; // false=get

    private OnSubmitListener submitListener;
    private OnGetPutChangedListener getPutListener;

    /**
     * Holds at most two entries, keyed "get" and "put"; it is never cleared in this class, so a
     * reopened sheet submits earlier picks too.
     */
    private Map<String, TunnelPointBean> selected = new HashMap<>();

    public TunnelAreaPopup(final Activity baseActivity) {
        activity = baseActivity;
    }

    /**
     * When the adapter is not built yet, the list is only stored and is used by the next show().
     */
    public void setAreas(List<TunnelPointBean> areas) {
        this.areas = areas;
        if (areaAdapter != null) {
            areaAdapter.setTunnelPoints(areas);
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call inflates a fresh layout and window, so the views and adapter are rebuilt while
     * putMode and selected carry over.
     */
    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.layout_popup_tunnel_area_choose, null);

        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        // Consumes the back key, so pressing back does not close the sheet.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        // Full width and content height; focusable so the root view can receive the key events
        // handled above.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(root);

        bindViews(root);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Placed at the bottom edge of the decor view, with the slide animation from
        // popwin_anim_style.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (activity == null) {
            return;
        }

        // Dismissal is posted to the UI thread so this method can be called from other threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        });
    }

    private void bindViews(View root) {
        titleLayout = root.findViewById(R.id.ll_title);
        cancelButton = root.findViewById(R.id.btn_cancel);
        titleText = root.findViewById(R.id.tv_title);
        submitButton = root.findViewById(R.id.btn_submit);
        areaList = root.findViewById(R.id.re_list);

        leftTab = root.findViewById(R.id.tv_left);
        rightTab = root.findViewById(R.id.tv_right);

        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Without points the list gets no adapter, and a later setAreas will not create one,
        // because it only updates an existing adapter.
        if (areas != null) {
            areaAdapter = new TunnelPointChooseAdapter();
            areaAdapter.setTunnelPoints(areas);

            areaList.setLayoutManager(new LinearLayoutManager(activity));
            areaList.setItemAnimator(new DefaultItemAnimator());
            areaList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            areaList.setAdapter(areaAdapter);

            areaAdapter.setOnChoosedListener(new TunnelPointChooseAdapter.PointChooseListener() {
                @Override
                public void onPointChoosed(TunnelPointBean bean) {
                    // The pick goes under the key of the current tab and overwrites the previous
                    // pick for that mode.
                    if (putMode) {
                        selected.put("put", bean);
                    } else {
                        selected.put("get", bean);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dismiss();
                break;
            }
            case R.id.btn_submit: {
                // Without a listener, submit does nothing and the sheet stays open.
                if (submitListener != null) {
                    submitListener.onSubmit(selected);
                    dismiss();
                }
                break;
            }
            case R.id.tv_left: {
                // Highlights the left tab, greys the right one, then switches to get mode and
                // reports it.
                leftTab.setTextColor(activity.getResources().getColor(R.color.white));
                leftTab.setBackgroundColor(activity.getResources().getColor(R.color.blue_color));

                rightTab.setTextColor(activity.getResources().getColor(R.color.dialog_content_color));
                rightTab.setBackgroundColor(activity.getResources().getColor(R.color.white));

                putMode = false;

                if (getPutListener != null) {
                    getPutListener.onPutGetChanged(putMode);
                }
                break;
            }
            case R.id.tv_right: {
                // Highlights the right tab, greys the left one, then switches to put mode and
                // reports it.
                rightTab.setTextColor(activity.getResources().getColor(R.color.white));
                rightTab.setBackgroundColor(activity.getResources().getColor(R.color.blue_color));

                leftTab.setTextColor(activity.getResources().getColor(R.color.dialog_content_color));
                leftTab.setBackgroundColor(activity.getResources().getColor(R.color.white));

                putMode = true;

                if (getPutListener != null) {
                    getPutListener.onPutGetChanged(putMode);
                }
                break;
            }
        }
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setOnGetPutChangeListener(OnGetPutChangedListener getPutListener) {
        this.getPutListener = getPutListener;
    }

    /**
     * The map holds the picks under "get" and/or "put"; a mode with no pick has no entry.
     */
    public interface OnSubmitListener {
        public void onSubmit(Map<String, TunnelPointBean> selected);
    }

    public interface OnGetPutChangedListener {
        public void onPutGetChanged(boolean isPut);
    }
}
