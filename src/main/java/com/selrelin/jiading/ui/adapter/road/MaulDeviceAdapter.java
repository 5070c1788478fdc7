/*
 * Shows a grid of machinery devices in which any entry flagged isAddType is drawn as an add tile
 * instead of a device. The add tile lives in the list itself, so getItemViewType picks a layout
 * per position and each position indexes straight into that list. A device tile shows the device
 * image and code, and its delete icon passes the bean to onDeviceClick; the add tile calls
 * onAddClick. setDevices only stores the list, so the caller triggers the redraw.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadMaulDeviceBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class MaulDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int DEVICE = 0, ADD = 1;

    private List<RoadMaulDeviceBean> devices;
    private Context context;
    private MaulDeviceClickListener listener;

    public void setDevices(List<RoadMaulDeviceBean> devices) {
        this.devices = devices;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the image loader used while binding device tiles.
        context = parent.getContext();
        if (viewType == ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_add, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_display, parent, false);
            return new DeviceViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            // The position indexes the full list, add entries included.
            RoadMaulDeviceBean device = devices.get(position);
            GlideImageLoader.getInstance(context)
                    .load(((DeviceViewHolder) holder).deviceImage,
                            device.getMechanicalImages(),R.mipmap.car_default);
            ((DeviceViewHolder) holder).nameView.setText(device.getMechanicalCode());
            ((DeviceViewHolder) holder).deleteImage.setOnClickListener(v -> onDeleteClicked(device, v));
        } else if (holder instanceof AddViewHolder) {
            // The whole add tile is clickable, not just part of it.
            holder.itemView.setOnClickListener(v -> onAddClicked(v));
        }
    }

    /**
     * The delete icon reaches the listener through onDeviceClick with the tile's bean; with no
     * listener nothing happens.
     */
    private void onDeleteClicked(RoadMaulDeviceBean device, View v) {
        if (listener != null) {
            listener.onDeviceClick(device);
        }
    }

    private void onAddClicked(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 添加按钮返回 ADD 类型
        RoadMaulDeviceBean device = devices.get(position);
        if (device.isAddType()) {
            return ADD;
        } else {
            return DEVICE;
        }
    }

    public void setOnItemClickListener(MaulDeviceClickListener listener) {
        this.listener = listener;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteImage;
        private ImageView deviceImage;
        private TextView nameView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteImage = itemView.findViewById(R.id.img_delete);
            deviceImage = itemView.findViewById(R.id.iv_device);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }


    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * onAddClick comes from the add tile and onDeviceClick from a device tile's delete icon.
     */
    public interface MaulDeviceClickListener {
        void onAddClick();

        void onDeviceClick(RoadMaulDeviceBean device);
    }
}
