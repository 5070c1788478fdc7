/*
 * Shows a bottom-anchored list of devices with checkable rows and hands the checked ones to a
 * listener. setDevices must be called before show: it clears each device's choosed flag, and
 * initViews builds the list and adapter only when devices is set. Submit gathers the checked
 * entries from the adapter, passes them to DeviceChooseListener.onChosen, and then dismisses.
 * Cancel only dismisses. Every dismissal clears the choosed flags on devices again, so the next
 * showing starts with nothing checked.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DeviceBean;
import com.selrelin.jiading.ui.adapter.area.DeviceChooseAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceChoosePopup implements View.OnClickListener {
    private static final String TAG = "v";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private RecyclerView recyclerView = null;
    private DeviceChooseAdapter adapter = null;
    private LinearLayout titleLayout = null;
    private TextView cancelButton = null;
    private TextView titleView = null;
    private TextView submitButton = null;
    /**
     * List given by setDevices; a device counts as picked when its choosed flag is set.
     */
    private List<DeviceBean> devices = null;
    private DeviceChooseListener listener = null;


    public DeviceChoosePopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list throws here, because the loop reads its size.
     */
    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
        for (int i = 0;i < devices.size();i ++) {
            devices.get(i).setChoosed(false);
        }
    }

    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_popup_device_choose, null);
        // Focus lets the key listener below receive the back key, which it consumes.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        initViews(view);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the flags so a later show starts unchecked.
                clearChoices();
            }
        });
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns without doing anything when setDevices was never called.
     */
    private void clearChoices() {
        if (devices == null) {
            return;
        }
        for (int i = 0;i < devices.size();i ++) {
            devices.get(i).setChoosed(false);
        }
    }

    /**
     * Posts the dismiss to the UI thread, so it may be called from any thread; does nothing when
     * there is no activity.
     */
    public void dismiss() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        });
    }

    private void initViews(View view) {
        titleLayout = view.findViewById(R.id.ll_title);
        cancelButton = view.findViewById(R.id.btn_cancel);
        titleView = view.findViewById(R.id.tv_title);
        submitButton = view.findViewById(R.id.btn_submit);
        recyclerView = view.findViewById(R.id.re_list);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Without devices no adapter is created, so the list stays empty and submit reports an
        // empty list.
        if (devices != null) {
            adapter = new DeviceChooseAdapter();
            adapter.setDeviceList(devices);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Rows are separated by a 1dp divider in the bgColor resource.
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, 0,ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel :
                dismiss();
                break;
            case R.id.btn_submit :
                // With no listener set, submit does nothing and the popup stays open.
                if (listener != null) {
                    List<DeviceBean> choseList = new ArrayList<>();
                    if (adapter != null) {
                        // Keeps the entries of the adapter's list whose choosed flag is set. For
                        // example, devices A, B and C with only B checked yield [B].
                        for (int i = 0;i < adapter.getDeviceList().size();i ++) {
                            if (adapter.getDeviceList().get(i).isChoosed()) {
                                choseList.add(adapter.getDeviceList().get(i));
                            }
                        }
                    }
                    // The listener runs before dismiss, whose dismiss listener then clears the
                    // choosed flags on devices.
                    listener.onChosen(choseList);
                    dismiss();
                }
                break;
        }
    }

    public void setListener(DeviceChooseListener listener) {
        this.listener = listener;
    }

    public interface DeviceChooseListener {
        void onChosen(List<DeviceBean> choosed);
    }
}
