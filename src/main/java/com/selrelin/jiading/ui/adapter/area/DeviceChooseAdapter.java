/*
 * Shows a list of DeviceBean items as selectable rows, each with a type-and-code line, a nickname
 * line and a toggle image. The list comes in through setDeviceList, which redraws the whole view.
 * Tapping a row's image flips that bean's chosen flag in place and redraws everything. The beans
 * therefore carry the selection, and getDeviceList returns them with it.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.DeviceBean;

import java.util.List;

public class DeviceChooseAdapter extends RecyclerView.Adapter<DeviceChooseAdapter.DeviceChooseHolder> {
    //上下文
    private Context context;
    //车辆数据集合
    private List<DeviceBean> deviceList;

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Keeps the list the caller passes, so later changes to it show on the next redraw. A full
     * refresh follows because any number of rows may differ.
     */
    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceChooseHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public DeviceChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建车辆列表ViewHolder对象
     */
    @NonNull
    public DeviceChooseHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_bind_choose, parent, false);
        // The context is only set once the first row has been created.
        context = parent.getContext();
        return new DeviceChooseHolder(view);
    }

    /**
     * 绑定车辆列表ViewHolder数据
     */
    public void bindHolder(@NonNull final DeviceChooseHolder holder, final int position) {
        final DeviceBean deviceBean = deviceList.get(position);
        // The title joins type name and code, so a bean with type "X" and code "07" reads "X(07)".
        holder.deviceNameView.setText(deviceBean.getDeviceTypeName() + "(" + deviceBean.getDeviceCode() + ")");
        holder.driverNameView.setText(deviceBean.getNickName());
        // Chosen rows get black text and the chosen icon; others get grey #333333 and the unchosen
        // icon. Both branches set the image, so a recycled row never keeps the previous bean's
        // icon.
        if (deviceBean.isChoosed()) {
            holder.chooseImage.setBackgroundResource(R.mipmap.icon_device_choosed);
            holder.deviceNameView.setTextColor(Color.parseColor("#000000"));
            holder.driverNameView.setText(deviceBean.getNickName());
        } else {
            holder.chooseImage.setBackgroundResource(R.mipmap.icon_device_unchoose);
            holder.deviceNameView.setTextColor(Color.parseColor("#333333"));
        }
        holder.chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bean at the position captured when this row was bound,
                // then refreshes all rows so the icon and colour are redrawn from the bean.
                deviceList.get(position).setChoosed(!deviceList.get(position).isChoosed());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so setDeviceList must have been given a list before the
        // adapter is attached.
        return deviceList.size();
    }

    /**
     * 车辆列表ViewHolder类
     */
    class DeviceChooseHolder extends RecyclerView.ViewHolder {
        //车辆编号控件
        private TextView deviceNameView;
        //驾驶员名称控件
        private TextView driverNameView;
        //选择图片控件
        private ImageView chooseImage;

        public DeviceChooseHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            driverNameView = itemView.findViewById(R.id.tv_driver_name);
            chooseImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
