/*
 * Shows tunnel devices in item_change_device_state rows with a name, a code, an icon and a choose
 * toggle, so the user can mark several devices at once. The choice is kept on each
 * TunnelDeviceBean through setChoosed, so the list returned by getDevices carries the selection.
 * Icons load through GlideImageLoader with a default device image as the fallback.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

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
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class TunnelDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TunnelDeviceBean> devices;

    /**
     * Only replaces the reference and sends no notification, so the caller refreshes the view.
     */
    public void setDevices(List<TunnelDeviceBean> devices) {
        this.devices = devices;
    }

    /**
     * Returns the same list given to setDevices, with any choose flags that taps have toggled.
     */
    public List<TunnelDeviceBean> getDevices() {
        return devices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_device_state, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TunnelDeviceBean device = devices.get(position);
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        viewHolder.name.setText(device.getMechanicalTypeName());
        viewHolder.code.setText(device.getMechanicalCode());
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing icon URL
        // skips the loader and sets the default image directly.
        if (!TextUtils.isEmpty(device.getMechanicalIcon())) {
            GlideImageLoader.getInstance(holder.itemView.getContext())
                    .load(viewHolder.icon, device.getMechanicalIcon(), R.mipmap.icon_defualt_device);
        } else {
            viewHolder.icon.setImageResource(R.mipmap.icon_defualt_device);
        }

        // A chosen row gets the checked icon and black name text, and an unchosen row gets the
        // unchecked icon and #333333 grey text.
        if (device.isChoosed()) {
            viewHolder.chooseIcon.setBackgroundResource(R.mipmap.icon_tunnel_choosed);
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
        } else {
            viewHolder.chooseIcon.setBackgroundResource(R.mipmap.icon_tunnel_unchoose);
            viewHolder.name.setTextColor(Color.parseColor("#333333"));
        }
        viewHolder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag of the item at the position captured at bind time, then redraws
                // every row so the icon and colour follow the flag; other rows keep their own
                // flags, which allows several choices.
                devices.get(position).setChoosed(! devices.get(position).isChoosed());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name, code;
        private ImageView chooseIcon;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            name = itemView.findViewById(R.id.tv_device_name);
            code = itemView.findViewById(R.id.tv_device_code);
            chooseIcon = itemView.findViewById(R.id.img_choose);
        }
    }
}
