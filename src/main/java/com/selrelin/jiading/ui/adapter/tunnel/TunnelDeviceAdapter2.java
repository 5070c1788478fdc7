/*
 * Shows tunnel devices together with action tiles, using each bean's mualType as the view type: 0
 * device, 1 add, 2 stop, 3 remove. setDevices rewrites the given list so that a stop tile exists
 * only while some device is in state 1 to 3, and a remove tile exists only while some type-0
 * device has no engineering code. Action tiles are bound visible only in edit mode and forward
 * taps to the ItemClickListener. Device tiles show an icon and a code. When the list holds no
 * type-0 device, only its first entry is shown.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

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
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 巷道设备adapter
 */
public class TunnelDeviceAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which always runs before a holder is bound, and
     * then used for the image loader.
     */
    private Context context;

    private List<TunnelDeviceBean> devices;
    /**
     * 是否编辑状态
     */
    private boolean editMode;


    /**
     * Rebinding every row is what shows or hides the action tiles.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    /**
     * Changes the caller's list in place and does not notify. Tiles are appended at the end, and
     * type 1 entries are never added or removed here. For example, one type-0 device in state 2
     * with engineering code X and no tiles gives isStop true and isAdd false, so one type 2 tile
     * is appended.
     */
    public void setDevices(List<TunnelDeviceBean> devices) {
        if (devices!=null){
            boolean isStop = false;
            boolean isAdd = false;
            boolean isAddStop = false;
            boolean isAddDelete = false;
            for (TunnelDeviceBean info:devices){
                // States 1, 2 and 3 each call for the stop tile.
                if(info.getState()>0 &&info.getState()<4){
                    isStop = true;
                }
                // Only a type-0 device without an engineering code calls for the remove tile.
                if(TextUtils.isEmpty(info.getEngineeringCode()) && info.getMualType()==0){
                    isAdd =true;
                }
                if (info.getMualType()==2){
                    isAddStop =true;
                }
                if (info.getMualType()==3){
                    isAddDelete =true;
                }
            }
            // Adds the stop tile once, or strips every type 2 entry when no device qualifies.
            if (isStop){
                if (!isAddStop){
                    TunnelDeviceBean deviceBean = new TunnelDeviceBean();
                    deviceBean.setMualType(2);
                    devices.add(deviceBean);
                }
            }else {
                if (isAddStop){
                    Iterator<TunnelDeviceBean>  iterator = devices.iterator();
                    while (iterator.hasNext()) {
                        TunnelDeviceBean item = iterator.next();
                        if (item.getMualType()==2) {
                            iterator.remove();
                        }
                    }
                }
            }
            // The remove tile follows the same rule, using type 3 entries.
            if (isAdd){
                if (!isAddDelete){
                    TunnelDeviceBean deviceBean = new TunnelDeviceBean();
                    deviceBean.setMualType(3);
                    devices.add(deviceBean);
                }
            }else {
                if (isAddDelete){
                    Iterator<TunnelDeviceBean>  iterator = devices.iterator();
                    while (iterator.hasNext()) {
                        TunnelDeviceBean item = iterator.next();
                        if (item.getMualType()==3) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        this.devices = devices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tunnel_add, parent, false);
            return new AddViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tunnel_display, parent, false);
            return new DeviceViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tunnel_stop, parent, false);
            return new StopViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tunnel_remove, parent, false);
            return new RemoveViewHolder(view);
        }
        // Any other view type falls back to the device layout and is then bound as a device.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_tunnel_display, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which follows the view type returned by getItemViewType.
        if (holder instanceof DeviceViewHolder) {
            TunnelDeviceBean device = devices.get(position);

            GlideImageLoader glideImageLoader = GlideImageLoader.getInstance(context);
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            glideImageLoader.load(deviceViewHolder.icon, device.getMechanicalIcon(), R.mipmap.icon_defualt_device);
            deviceViewHolder.name.setText(device.getMechanicalCode());

        } else if (holder instanceof AddViewHolder) {

            // Action tiles are bound in every mode but are GONE outside edit mode, so setEditMode
            // only needs a rebind to reveal them.
            holder.itemView.setOnClickListener(this::handleAddClick);

            if (editMode) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        }else if(holder instanceof RemoveViewHolder){
            holder.itemView.setOnClickListener(this::handleRemoveClick);

            if (editMode) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        }else if(holder instanceof StopViewHolder){
            holder.itemView.setOnClickListener(this::handleStopClick);

            if (editMode) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        }
    }

    private void handleAddClick(View view) {
        // Taps are dropped while no listener is set.
        if (listener != null) listener.onAddClick();
    }

    private void handleRemoveClick(View view) {
        if (listener != null) listener.onRemoveClick();
    }

    private void handleStopClick(View view) {
        if (listener != null) listener.onStopClick();
    }

    @Override
    public int getItemCount() {
        if (devices == null) return 0;
        // With at least one type-0 device every entry is counted. Otherwise a non-empty list shows
        // only position 0, so a list of an add tile then a stop tile shows only the add tile. A
        // null or empty list gives 0.
        boolean stateSign = hasDisplayDevice(devices);
        if (stateSign) {
            return devices.size();
        }
        if (devices.size()>0){
            return 1;
        }
        return devices.size() ;
    }

    /**
     * 是否含有正常显示的设备（类型0）
     */
    private boolean hasDisplayDevice(List<TunnelDeviceBean> devices) {
        for (TunnelDeviceBean device: devices) {
            if (device.getMualType()==0) return true;
        }

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's mualType is the view type, so it picks the layout in onCreateViewHolder.
        return devices.get(position).getMualType();

    }

    // ----------------------- listener ---------------------
    public interface ItemClickListener {
        /**
         * Each callback matches one action tile and carries no position or device.
         */
        void onAddClick();
        void onStopClick();
        void onRemoveClick();
    }

    private ItemClickListener listener;

    public void setOnItemClickListener (ItemClickListener listener) {
        this.listener = listener;
    }

    //0:正常，1：添加设备 2：停止 3：删除
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_device);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class RemoveViewHolder extends RecyclerView.ViewHolder {

        public RemoveViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class StopViewHolder extends RecyclerView.ViewHolder {

        public StopViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
