/*
 * Shows a bottom sheet that lists DeviceBean items for multiple selection and hands the chosen
 * ones to SelectListener. setDevices clears every item's chosen flag, passes the list to the
 * adapter if one exists, and sizes the window from the item count. It has to be called before the
 * first show for the list to be built, because onCreate creates the adapter only when devices is
 * set. Submit collects the items whose chosen flag is set, reports them and dismisses; cancel only
 * dismisses.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

public class DeviceChooseDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private LinearLayout titleLayout;
    private TextView cancelButton, titleView;
    private List<DeviceBean> devices;
    private RecyclerView listView;
    private DeviceChooseAdapter adapter;

    private TextView submitButton;

    private SelectListener listener;

    public DeviceChooseDialog(Context context) {
        super(context, R.style.popwin_anim_style);
        this.context = context;
    }

    /**
     * devices must not be null. The beans themselves are changed: setChoosed(false) acts on the
     * caller's objects, so earlier choices are cleared each time a list is set.
     */
    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
        if(devices.size()>0){
            for(int i=0;i<devices.size();i++){
                DeviceBean bean = devices.get(i);
                bean.setChoosed(false);
            }
        }
        if (adapter != null) {
            adapter.setDeviceList(devices);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获得窗口管理
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int height;
        // Height in dp. Above 8 items it is 96*6 plus (count - 1), so 10 items give 576 + 9 = 585
        // dp. Otherwise it is 96 + 60 per item + (count - 1), so 3 items give 96 + 180 + 2 = 278
        // dp.
        if (devices.size() > 8) {
            height = ToolUtils.dpToPx(96*6+(devices.size()-1));
        } else {
            height = ToolUtils.dpToPx((96 + 60 * (devices.size())+(devices.size()-1)));
        }
        lp.height = height;
        // Display.getWidth is the full display width in pixels, so the sheet spans the screen.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // If setDevices ran first, the height it computed is kept; otherwise the window wraps its
        // content.
        int height = devices != null ? window.getAttributes().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(R.layout.layout_popup_device_choose);
        // setLayout after setContentView applies full width and that height to the window.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setCanceledOnTouchOutside(true);//点击dialog之外的时候取消
        initViews();

    }

    private void initViews() {
        titleLayout = findViewById(R.id.ll_title);
        cancelButton = findViewById(R.id.btn_cancel);
        titleView = findViewById(R.id.tv_title);
        submitButton = findViewById(R.id.btn_submit);
        listView = findViewById(R.id.re_list);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // onCreate runs only once. If devices is still null here, no adapter is created, and a
        // later setDevices only resizes the window.
        if (devices != null) {
            adapter = new DeviceChooseAdapter();
            adapter.setDeviceList(devices);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(1),ToolUtils.getColorSafe(R.color.bgColor)));
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void show() {
        // notifyDataSetChanged rebinds all rows on every show, so changes to the beans, such as
        // the reset in setDevices, are displayed.
        super.show();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                // Without a listener, submit does nothing and the dialog stays open.
                if (listener != null) {
                    List<DeviceBean> choosedList = new ArrayList<>();
                    if(adapter!=null){
                        // Reads the adapter's list rather than the devices field; with no adapter
                        // the listener receives an empty list.
                        for(int i=0;i<adapter.getDeviceList().size();i++){
                            if(adapter.getDeviceList().get(i).isChoosed()) {
                                choosedList.add(adapter.getDeviceList().get(i));
                            }
                        }
                    }
                    listener.onSelected(choosedList);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelected(List<DeviceBean> choosedList);
    }
}
