/*
 * Lists machinery devices with a tap-to-toggle choice icon. Each choice is stored in the
 * RoadMaulDeviceBean's choosed flag, and getDevices returns that same list so the caller can read
 * which devices were picked. Each row shows the name with the code in brackets, and a driver label
 * only when a real name and a non-zero account id are both present.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadMaulDeviceBean;

import java.util.List;

public class DeviceBindAdapter extends RecyclerView.Adapter {

    private List<RoadMaulDeviceBean> devices;
    private Context context;

    /**
     * Returns the live list, so the flags toggled in the UI are readable here.
     */
    public List<RoadMaulDeviceBean> getDevices() {
        return devices;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setDevices(List<RoadMaulDeviceBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createBindHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindDevice(((BindViewHolder) viewHolder), i);
    }

    @NonNull
    public BindViewHolder createBindHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_bind_choose, parent, false);
        // Stored on each holder creation, which always comes before any bind.
        context = parent.getContext();
        return new BindViewHolder(view);
    }

    public void bindDevice(@NonNull BindViewHolder holder, int pos) {
        RoadMaulDeviceBean device = devices.get(pos);
        // For example, name "Loader" and code "L01" show as "Loader(L01)".
        holder.nameView.setText(device.getMechanicalName() + "(" + device.getMechanicalCode() + ")");
        // A real name "Driver" with account id 12 shows "Driver(12)". An empty name or id 0 clears
        // the text so a recycled row doesn't keep an older driver.
        if (!TextUtils.isEmpty(device.getRealName())&&device.getAccountId() != 0) {
            holder.driverView.setText(String.format("%s(%d)",device.getRealName(), device.getAccountId()));
        } else {
            holder.driverView.setText("");
        }

        // 选中和不选中
        if (device.isChoosed()) {
            // Both branches set both the icon and the text colour, so a recycled holder never
            // keeps the other state's look.
            holder.chooseImage.setBackgroundResource(R.mipmap.icon_device_choosed);
            holder.nameView.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.chooseImage.setBackgroundResource(R.mipmap.icon_device_unchoose);
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }

        holder.chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bean's flag, then refreshes the whole list so the icon redraws from
                // the bean.
                devices.get(pos).setChoosed(!devices.get(pos).isChoosed());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class BindViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView driverView;
        private ImageView chooseImage;

        public BindViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device_name);
            driverView = itemView.findViewById(R.id.tv_driver_name);
            chooseImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
