/*
 * Shows devices awaiting repair with one row each: name and code, type, department, and the first
 * of the device's images. The tapped device goes to a listener. setUnRepairDevices supplies the
 * list and setOnClickListener the listener. onCreateViewHolder keeps the parent's context, which
 * binding uses for label strings and for GlideHelper.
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
import com.selrelin.jiading.model.devicemanage.UnRepairDeviceListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;


public class UnRepairDeviceAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<UnRepairDeviceListBean> unRepairDevices;
    private OnUnRepairDeviceClickListener listener;


    public UnRepairDeviceAdapter() {
    }

    /**
     * Stores the reference without notifying the adapter. It must be set before the list is shown,
     * since getItemCount reads it unchecked.
     */
    public void setUnRepairDevices(List<UnRepairDeviceListBean> unRepairDevices) {
        this.unRepairDevices = unRepairDevices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured before any bind, because label lookups and image loading depend on it.
        context=parent.getContext();
        View view =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_un_repair_record_list,parent,false);
        return new UnRepairDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UnRepairDeviceViewHolder unRepairDeviceViewHolder=(UnRepairDeviceViewHolder)holder;
        UnRepairDeviceListBean device=unRepairDevices.get(position);
        // The line needs both name and code. With either empty it is cleared, so a reused row does
        // not keep an older device's name.
        if(!TextUtils.isEmpty(device.getMechanicalName())&&!TextUtils.isEmpty(device.getMechanicalCode())){
            unRepairDeviceViewHolder.nameView.setText(String.format(ToolUtils.getStringRes(context, R.string.device_name)+"：%s (%s)", device.getMechanicalName(), device.getMechanicalCode()));
        }else{
            unRepairDeviceViewHolder.nameView.setText("");
        }
        // An empty type name clears the line instead of leaving the label with nothing after it.
        if(!TextUtils.isEmpty(device.getTypeName())){
            unRepairDeviceViewHolder.typeView.setText(String.format(ToolUtils.getStringRes(context, R.string.adapter_device_type)+"：%s", device.getTypeName()));
        }else{
            unRepairDeviceViewHolder.typeView.setText("");
        }
        // Filled on every bind with no empty check, unlike the name and type lines above.
        unRepairDeviceViewHolder.deptView.setText(ToolUtils.getStringRes(context, R.string.belong_dept)+"："+device.getDeptName());
        // A null image string skips loading and clears the picture a reused row held.
        if(device.getMechanicalImages()!=null){
            // only the first of the comma-separated image urls is shown
            GlideHelper.loadCertificate(context, device.getMechanicalImages().split(",")[0],unRepairDeviceViewHolder.imageView);
        }else{
            // Reached only for null. An empty string still goes to the loader, since splitting it
            // gives one empty element.
            unRepairDeviceViewHolder.imageView.setImageDrawable(null);
        }
        // A new listener on each bind captures this row's device, so a recycled row reports what
        // it now shows.
        unRepairDeviceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.click(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setUnRepairDevices to have been called first, since the list is read without a
        // null check.
        return unRepairDevices.size();
    }

    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    class UnRepairDeviceViewHolder  extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;
        private TextView deptView;
        private TextView timeView;

        public UnRepairDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.img_device);
            nameView=itemView.findViewById(R.id.tv_name);
            typeView=itemView.findViewById(R.id.tv_type);
            deptView=itemView.findViewById(R.id.tv_dept);
            timeView=itemView.findViewById(R.id.tv_time);

        }
    }

    public void setOnClickListener(final OnUnRepairDeviceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen showing the list. It receives the device bound to the tapped row.
     */
    public interface OnUnRepairDeviceClickListener{

        public void click(UnRepairDeviceListBean device);

    }

}
