/*
 * Shows added-device records as cards, each with an image, class name, time, plate number, device
 * code, department and a status label. A caller passes the data through setDevices and registers
 * an OnDeviceActionListener. Binding then forwards taps on a card and on its two action icons to
 * that listener, along with the record of that row. The Context is taken from the parent in
 * onCreateViewHolder, and binding reads labels through it, so it relies on a holder having been
 * created first.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.AddDeviceListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

public class AddDeviceAdapter extends RecyclerView.Adapter<AddDeviceAdapter.DeviceViewHolder> {

    private Context context;
    private List<AddDeviceListBean> devices;

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * to refresh rows on screen. It must be set before the adapter is queried, because
     * getItemCount reads the list's size.
     */
    public void setDevices(List<AddDeviceListBean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_apply, parent, false);
        // Kept in a field because getStatusText and the label lookups during binding need a
        // Context and have no parent at hand.
        context = parent.getContext();
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder viewHolder, int position) {
        final AddDeviceListBean device = devices.get(position);
        viewHolder.titleView.setText(device.getMechanicalClassCn());
        viewHolder.timeView.setText(device.getAddTime());
        // The first uploaded image wins. With a null or empty image list, the card falls back to
        // the class icon.
        if (device.getImageList() != null && !device.getImageList().isEmpty()) {
            GlideHelper.loadCertificate(context, device.getImageList().get(0), viewHolder.deviceImage);
        } else {
            GlideHelper.loadCertificate(context, device.getMechanicalIcon(), viewHolder.deviceImage);
        }
        // The plate number text is set when one exists and cleared otherwise.
        if (!TextUtils.isEmpty(device.getCarNum())) {
            viewHolder.nameView.setText(new StringBuilder().append(ToolUtils.getStringRes(context, R.string.icense_plate_number)).append("：").append(device.getCarNum()));
        } else {
            viewHolder.nameView.setText("");
        }
        // Each label is joined to its value with a full-width colon, for example the device-code
        // label, then "：", then the code.
        viewHolder.codeView.setText(String.format(ToolUtils.getStringRes(context, R.string.device_code) + "：%s", device.getMechanicalCode()));
        viewHolder.deptView.setText(new StringBuilder().append(ToolUtils.getStringRes(context, R.string.belong_dept)).append("：").append(device.getDeptName()));
        viewHolder.stateView.setText(getStatusText(device.getReviewState(), device.getState()));
        // The edit and reset icons appear only while the review state is 0. Both branches set
        // visibility, so a recycled holder never keeps the icons of an earlier row.
        if (device.getReviewState() == 0) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.restButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.restButton.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so each closure holds the record of the row being
        // bound. The listener field is read at click time, so a listener set later still receives
        // taps.
        viewHolder.restButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceActionListener != null) {
                    deviceActionListener.onRest(device);
                }
            }
        });
        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceActionListener != null) {
                    deviceActionListener.onEdit(device);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceActionListener != null) {
                    deviceActionListener.onItemClick(device);
                }
            }
        });
    }

    /**
     * Picks the status label from two codes. State 0 defers to the review state: 0 is launch, 1
     * under review, 2 approved, 3 reject and 4 revoke. States 1, 2 and 3 map to their own labels
     * whatever the review state is. Any other combination, such as state 0 with review state 7, or
     * state 5, keeps the launch default. For example, state 2 with review state 1 gives the
     * clearance label.
     */
    private String getStatusText(int reviewType, int state) {
        String result = ToolUtils.getStringRes(context, R.string.launch);
        if (state == 0) { //state为0时按审核状态显示
            switch (reviewType) {
                case 0:
                    result = ToolUtils.getStringRes(context, R.string.launch);
                    break;
                case 1:
                    result = ToolUtils.getStringRes(context, R.string.under_review);
                    break;
                case 2:
                    result = ToolUtils.getStringRes(context, R.string.approved);
                    break;
                case 3:
                    result = ToolUtils.getStringRes(context, R.string.reject);
                    break;
                case 4:
                    result = ToolUtils.getStringRes(context, R.string.revoke);
                    break;
            }
        } else if (state == 1) {
            result = ToolUtils.getStringRes(context, R.string.device_nomal);
        } else if (state == 2) {
            result = ToolUtils.getStringRes(context, R.string.clearance);
        } else if (state == 3) {
            result = ToolUtils.getStringRes(context, R.string.exit_clear);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, timeView, nameView, codeView, deptView, stateView;
        private View divider;
        private ImageView deviceImage, editButton, restButton;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameView = itemView.findViewById(R.id.tv_name);
            codeView = itemView.findViewById(R.id.tv_code);
            deptView = itemView.findViewById(R.id.tv_dept);
            divider = itemView.findViewById(R.id.line);
            stateView = itemView.findViewById(R.id.tv_state);
            editButton = itemView.findViewById(R.id.img_edit);
            restButton = itemView.findViewById(R.id.img_rest);
        }
    }

    /**
     * Optional; while it is null, taps on cards and icons do nothing.
     */
    private OnDeviceActionListener deviceActionListener;

    public interface OnDeviceActionListener {

        void onRest(AddDeviceListBean device);

        void onEdit(AddDeviceListBean device);

        void onItemClick(AddDeviceListBean device);
    }

    public void setOnDeviceActionListener(OnDeviceActionListener deviceActionListener) {
        this.deviceActionListener = deviceActionListener;
    }
}
