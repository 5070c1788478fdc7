/*
 * Shows devices in a RecyclerView, where each list entry becomes either a device row (image, code
 * and a delete icon) or an add row when the entry reports isAddType. getItemViewType picks the
 * layout from the entry, onCreateViewHolder inflates it, and onBindViewHolder fills it and sends
 * clicks to one OnItemClickListener. The Context taken from the parent during creation is reused
 * in binding for image loading, so creation must come before binding, which RecyclerView already
 * ensures.
 */
package com.selrelin.jiading.ui.adapter.earthwork.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DeviceBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DeviceBean> devices;
    private OnItemClickListener listener;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. Any value
     * other than TYPE_ADD_DEVICE falls through to the device layout.
     */
    private final int TYPE_DEVICE = 0, TYPE_ADD_DEVICE = 1;
    private Context context;

    /**
     * Only swaps the list reference and does not notify the adapter. The list must be set before
     * the RecyclerView asks for getItemCount. Add entries sit in the same list at their own
     * positions, so a row's position indexes the list directly.
     */
    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which passes it to GlideImageLoader.
        context = parent.getContext();
        View view;
        if (viewType == TYPE_ADD_DEVICE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_add, parent, false);
            return new AddDeviceViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_display, parent, false);
            return new DeviceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            DeviceBean device = devices.get(position);
            DeviceAdapter.DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // Loads the device image into the view and passes R.mipmap.car_default to the loader
            // as the fallback drawable.
            GlideImageLoader.getInstance(context).load(deviceViewHolder.deviceImage, device.getDeviceImg(), R.mipmap.car_default);
            deviceViewHolder.nameText.setText(device.getDeviceCode());
            // Only the delete icon, not the whole row, reports onDeviceClick with the bound
            // device. A new listener is set on each bind, so a recycled holder reports the device
            // it now shows.
            deviceViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onDeviceClick(device);
                    }
                }
            });

        } else if (holder instanceof AddDeviceViewHolder) {
            ((AddDeviceViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the entry itself. For example, an entry at position 3 with
        // isAddType true makes row 3 use the add layout.
        if (devices.get(position).isAddType()) {
            return TYPE_ADD_DEVICE;
        } else {
            return TYPE_DEVICE;
        }
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView deviceImage;
        private ImageView deleteButton;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.img_delete);
            deviceImage = itemView.findViewById(R.id.iv_device);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    class AddDeviceViewHolder extends RecyclerView.ViewHolder {
        public AddDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }


    /**
     * One callback for each row kind: onAddClick when the add row is tapped anywhere, and
     * onDeviceClick when a device row's delete icon is tapped.
     */
    public interface OnItemClickListener {
        void onAddClick();
        void onDeviceClick(DeviceBean device);
    }
}
