/*
 * Binds DeviceClearListBean entries to rows built from item_device_clear_list. Each row shows a
 * labelled name with code, a class line, a department line and the first device image. setDevices
 * supplies the list and setOnClickListener an optional tap callback. The Context captured in
 * onCreateViewHolder is used during binding for label strings and image loading. Optional lines
 * appear only when their data is non-empty, and the time line is always hidden.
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
import com.selrelin.jiading.model.devicemanage.DeviceClearListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

/**
 * @Description: 设备三清栏适配器
 */
public class DeviceClearAdapter extends RecyclerView.Adapter<DeviceClearAdapter.DeviceClearViewHolder> {

    /**
     * Backing list, indexed by adapter position. It stays null until setDevices runs, and
     * getItemCount reads its size.
     */
    private List<DeviceClearListBean> devices;
    /**
     * Set when the first holder is created and reused by every later bind for strings and images.
     */
    private Context context;
    private DeviceClearClickListener clickListener;

    /**
     * Stores the list without notifying; a change only shows after the caller notifies the
     * adapter.
     */
    public void setDevices(List<DeviceClearListBean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceClearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_clear_list, parent, false);
        return new DeviceClearViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceClearViewHolder holder, int position) {
        DeviceClearListBean bean = devices.get(position);

        // Both name and code must be non-empty. For name Pump and code B7 the line reads
        // label：Pump (B7); with either missing the line is hidden.
        if (!TextUtils.isEmpty(bean.getMechanical_name()) && !TextUtils.isEmpty(bean.getMechanical_code())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_name) + "：%s (%s)",
                    bean.getMechanical_name(), bean.getMechanical_code()));
        } else {
            // Each branch sets visibility explicitly, because a recycled holder may still carry
            // the state of a previous row.
            holder.nameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getMechanicalClassCn())) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.typeText.setText(String.format(ToolUtils.getStringRes(context, R.string.adapter_device_type) + "：%s", bean.getMechanicalClassCn()));
        } else {
            holder.typeText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getDeptName())) {
            holder.deptText.setVisibility(View.VISIBLE);
            holder.deptText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_dept) + "：%s", bean.getDeptName()));
        } else {
            holder.deptText.setVisibility(View.GONE);
        }

        // The shared layout has a time line, but this list never shows it.
        holder.timeText.setVisibility(View.GONE);


        // Only the first entry of the mechanical image list is used. With no images, icon_device
        // is set directly so that a recycled row does not show a stale picture.
        if (bean.getMechanicalImageList() != null && !bean.getMechanicalImageList().isEmpty()) {
            GlideHelper.loadCertificate(context, bean.getMechanicalImageList().get(0), holder.deviceImage, R.mipmap.icon_device, R.mipmap.icon_device);
        } else {
            holder.deviceImage.setImageResource(R.mipmap.icon_device);
        }

        // Rebinding replaces the listener, so a tap always reports the bean last bound to this
        // holder. A null listener makes the tap a no-op.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.click(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Caches the five child views of the row layout, found once when the holder is created.
     */
    class DeviceClearViewHolder extends RecyclerView.ViewHolder {

        private ImageView deviceImage;
        private TextView nameText;
        private TextView typeText;
        private TextView deptText;
        private TextView timeText;

        public DeviceClearViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameText = itemView.findViewById(R.id.tv_name);
            typeText = itemView.findViewById(R.id.tv_type);
            deptText = itemView.findViewById(R.id.tv_dept);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Called with the bean of the tapped row.
     */
    public interface DeviceClearClickListener {
        void click(DeviceClearListBean bean);
    }

    public void setOnClickListener(DeviceClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
