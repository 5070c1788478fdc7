/*
 * Bottom sheet that lists road devices with checkable rows and returns the checked ones to a
 * listener on submit. Callers pass the list through setDevices before the first show: onCreate,
 * which runs on first show, takes the window height computed there, and it only builds the adapter
 * and RecyclerView wiring when devices is non-null. The choose flag on each device object is the
 * shared selection state. setDevices and cancel clear it, and submit reads it back from the
 * adapter's list.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadMaulDeviceBean;
import com.selrelin.jiading.ui.adapter.road.DeviceBindAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class RoadDeviceChooseDialog extends Dialog implements View.OnClickListener {

    private LinearLayout titleLayout;

    private Context context;
    private TextView cancelButton;
    private TextView titleView;//title
    private TextView submitButton;//confirm
    private RecyclerView recyclerView;
    private List<RoadMaulDeviceBean> devices;//data source
    private DeviceBindAdapter adapter;
    private DeviceChooseListener chooseListener;

    public RoadDeviceChooseDialog(Context context) {
        super(context, R.style.popwin_anim_style);
        this.context = context;
    }

    /**
     * Clears the choose flag on every item of the passed list, so the caller's objects lose any
     * earlier selection. devices must be non-null, since its size is read right away.
     */
    public void setDevices(List<RoadMaulDeviceBean> devices) {

        this.devices = devices;
        for (int i = 0; i < this.devices.size(); i++) {
            this.devices.get(i).setChoosed(false);
        }
        if (adapter != null) {
            adapter.setDevices(devices);
        }

        // 1. get screen params
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // 2. get dialog params
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Height in dp. Up to eight devices it is 60 per row plus 96 plus one per gap, e.g. 3
        // devices give 180+96+2 = 278 dp and 8 give 583 dp. Beyond eight it is 576 (eight 60-dp
        // rows plus 96) plus one per gap, e.g. 10 devices give 585 dp, so the sheet barely grows
        // past eight rows.
        if (devices.size() > 8) {
            p.height = ToolUtils.dpToPx(devices.size() - 1 + 576);
        } else {
            p.height = ToolUtils.dpToPx((60 * devices.size()) + 96 + (devices.size() - 1));
        }
        p.width = display.getWidth(); // 宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        //设置弹窗位于屏幕底部
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.popwin_anim_style); // 添加动画
        // Reads back the height that setDevices stored in the window attributes. If no devices
        // have been set yet, the sheet wraps its content.
        int height = devices != null ? window.getAttributes().height : WindowManager.LayoutParams.WRAP_CONTENT;

        setContentView(R.layout.layout_popup_device_choose);//popup layout
        // Calling setLayout after setContentView re-applies full width together with that height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        titleLayout = findViewById(R.id.ll_title); // dialog title

        cancelButton = findViewById(R.id.btn_cancel);
        titleView = findViewById(R.id.tv_title);
        submitButton = findViewById(R.id.btn_submit);

        recyclerView = findViewById(R.id.re_list);
        /*** listeners ***/
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // If devices were not set before the first show, no adapter is created. Later setDevices
        // calls then update only the window size, and the list stays empty.
        if (devices != null) {
            adapter = new DeviceBindAdapter();
            adapter.setDevices(devices);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    context, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void show() {
        super.show();
        // Refreshes the rows on every show so they reflect flags cleared by setDevices or cancel
        // since the last display.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (adapter != null) {
                    // Cancel unchecks every device before closing, so reopening starts with
                    // nothing selected.
                    for (int i = 0; i < adapter.getDevices().size(); i++) {
                        adapter.getDevices().get(i).setChoosed(false);
                    }
                }
                dismiss();
                break;
            case R.id.btn_submit:
                // Submit needs a listener: without one the tap is ignored and the dialog stays
                // open. The result is a new list of the checked devices in adapter order, and it
                // may be empty.
                if (chooseListener != null) {
                    List<RoadMaulDeviceBean> devices = new ArrayList<>();
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getDevices().size(); i++) {
                            if (adapter.getDevices().get(i).isChoosed()) {
                                devices.add(adapter.getDevices().get(i));
                            }
                        }
                    }
                    chooseListener.onChoose(devices);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setChooseListener(DeviceChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public interface DeviceChooseListener {
        void onChoose(List<RoadMaulDeviceBean> devices);
    }
}
