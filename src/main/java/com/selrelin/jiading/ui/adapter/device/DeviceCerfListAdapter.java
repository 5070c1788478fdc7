/*
 * Binds a list of device certificate entries to RecyclerView rows, one row per DeviceCerfListBean.
 * The caller supplies the list with setDevices and an optional tap callback with
 * setOnClickListener. onCreateViewHolder inflates item_device_cerf_list and captures the parent's
 * Context. onBindViewHolder then uses that Context to read label strings and to load the first
 * image of the entry. Each text line is shown only when its data is non-empty and is hidden
 * otherwise.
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
import com.selrelin.jiading.model.devicemanage.DeviceCerfListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

/**
 * @Description: 设备证书列表adapter
 */
public class DeviceCerfListAdapter extends RecyclerView.Adapter<DeviceCerfListAdapter.DeviceCerfViewHolder> {

    /**
     * Backing list, read by position. It starts as null, so setDevices must be called before the
     * RecyclerView asks for getItemCount.
     */
    private List<DeviceCerfListBean> devices;
    /**
     * Taken from the parent in onCreateViewHolder. A holder is always created before it is bound,
     * so this is set by the time onBindViewHolder reads labels with it.
     */
    private Context context;
    private DeviceCerfClickListener clickListener;

    /**
     * Only swaps the reference and does not notify the adapter. The caller must call
     * notifyDataSetChanged or a similar method afterwards for the rows to refresh.
     */
    public void setDevices(List<DeviceCerfListBean> devices) {
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceCerfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_cerf_list, parent, false);
        return new DeviceCerfViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceCerfViewHolder holder, int position) {
        DeviceCerfListBean bean = devices.get(position);

        // Name and code are shown together only when both are non-empty. For name Crane and code
        // A01 the line reads label：Crane (A01), where the label is the device_name string.
        if (!TextUtils.isEmpty(bean.getMechanical_name()) && !TextUtils.isEmpty(bean.getMechanical_code())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_name) + "：%s (%s)",
                    bean.getMechanical_name(), bean.getMechanical_code()));
        } else {
            // Holders are recycled, so every field sets both VISIBLE and GONE explicitly. Without
            // the else branch, a line filled for an earlier item could stay visible on this one.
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

        if (!TextUtils.isEmpty(bean.getAddTime())) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_add_time) + "：%s", bean.getAddTime()));
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // The remark line follows the same show-or-hide rule as the lines above. It is the only
        // optional line this adapter has that the clear and in/out adapters lack.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkText.setText(String.format(ToolUtils.getStringRes(context, R.string.device_remarks) + "：%s", bean.getRemark()));
        } else {
            holder.remarkText.setVisibility(View.GONE);
        }


        // Only the first image of the list is loaded. A null or empty list sets icon_device
        // directly, which also replaces any image left in a recycled holder.
        if (bean.getImageList() != null && !bean.getImageList().isEmpty()) {
            // icon_device is passed for both drawable arguments of loadCertificate.
            GlideHelper.loadCertificate(context, bean.getImageList().get(0), holder.deviceImage, R.mipmap.icon_device, R.mipmap.icon_device);
        } else {
            holder.deviceImage.setImageResource(R.mipmap.icon_device);
        }

        // A new listener is attached on every bind, so a tap reports the bean currently shown in
        // this holder. clickListener is read at tap time, so a listener set after binding still
        // takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Looks up the row's child views once, at creation, so that binding does not search the view
     * tree again.
     */
    class DeviceCerfViewHolder extends RecyclerView.ViewHolder {

        private ImageView deviceImage;
        private TextView nameText;
        private TextView typeText;
        private TextView deptText;
        private TextView timeText;
        private TextView remarkText;

        public DeviceCerfViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameText = itemView.findViewById(R.id.tv_name);
            typeText = itemView.findViewById(R.id.tv_type);
            deptText = itemView.findViewById(R.id.tv_dept);
            timeText = itemView.findViewById(R.id.tv_time);
            remarkText = itemView.findViewById(R.id.tv_remark);
        }
    }

    /**
     * Receives the bean of the tapped row. Setting no listener, or null, makes taps do nothing.
     */
    public interface DeviceCerfClickListener {
        void onItemClick(DeviceCerfListBean bean);
    }

    public void setOnClickListener(DeviceCerfClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
