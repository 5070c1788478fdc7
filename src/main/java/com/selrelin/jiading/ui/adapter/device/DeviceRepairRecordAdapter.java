/*
 * Shows device repair records with one row each: device name and code, type, department, and the
 * first image. The tapped record goes to a listener. setRepairRecords supplies the list and
 * setOnClickListener the listener. onCreateViewHolder keeps the parent's context, which
 * onBindViewHolder needs for string lookups and image loading.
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
import com.selrelin.jiading.model.devicemanage.DeviceRepairRecordListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

/**
 * Title:DeviceRepairRecordAdapter
 */


public class DeviceRepairRecordAdapter extends RecyclerView.Adapter {


    private Context context;
    private List<DeviceRepairRecordListBean> repairRecords;
    private OnRepairRecordClickListener listener;


    public DeviceRepairRecordAdapter() {
    }

    /**
     * Keeps the reference without notifying the adapter, so the caller must notify after setting
     * it. It must be set before the list is shown, since getItemCount reads it unchecked.
     */
    public void setRepairRecords(List<DeviceRepairRecordListBean> repairRecords) {
        this.repairRecords = repairRecords;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured before binding starts, because the label lookups and GlideHelper both need it.
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_repair_record_list,parent,false);
        return new RepairRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RepairRecordViewHolder repairRecordHolder=(RepairRecordViewHolder)holder;
        DeviceRepairRecordListBean record=repairRecords.get(position);

        // Name and code must both be non-empty. If either is missing, the whole line is cleared
        // rather than shown in part; for example, name "Pump" with an empty code gives an empty
        // line.
        if(!TextUtils.isEmpty(record.getMechanical_name())&&!TextUtils.isEmpty(record.getMechanical_code())){
            // With name "Pump" and code "P-01", this shows the device-name label, a full-width
            // colon, then "Pump (P-01)".
            repairRecordHolder.nameView.setText(String.format(ToolUtils.getStringRes(context, R.string.device_name)+"：%s (%s)",record.getMechanical_name(),record.getMechanical_code()));
        }else{
            repairRecordHolder.nameView.setText("");
        }
        // An empty value clears the line, so a reused row shows nothing of the record it held before.
        if(!TextUtils.isEmpty(record.getMechanicalClassCn())){
            repairRecordHolder.typeView.setText(String.format(ToolUtils.getStringRes(context, R.string.adapter_device_type)+"：%s",record.getMechanicalClassCn()));
        }else{
            repairRecordHolder.typeView.setText("");
        }
        if(!TextUtils.isEmpty(record.getDeptName())){
            repairRecordHolder.deptView.setText(String.format(ToolUtils.getStringRes(context, R.string.device_dept)+"：%s",record.getDeptName()));
        }else{
            repairRecordHolder.deptView.setText("");
        }
        // Only the first image is loaded. A null or empty list clears the picture.
        if(record.getImageList()!=null&&!record.getImageList().isEmpty()){
            GlideHelper.loadCertificate(context,record.getImageList().get(0),repairRecordHolder.imageView);
        }else{
            repairRecordHolder.imageView.setImageDrawable(null);
        }
        // A new listener is set on every bind and captures this row's record, so a reused row
        // reports the record it now shows.
        repairRecordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.click(record);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setRepairRecords has not been called, since the list is read without a null
        // check.
        return repairRecords.size();
    }

    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    class RepairRecordViewHolder  extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;
        private TextView deptView;
        private TextView timeView;

        public RepairRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView= itemView.findViewById(R.id.img_device);
            nameView=itemView.findViewById(R.id.tv_name);
            typeView=itemView.findViewById(R.id.tv_type);
            deptView=itemView.findViewById(R.id.tv_dept);
            timeView=itemView.findViewById(R.id.tv_time);
        }
    }

    public void setOnClickListener(final OnRepairRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen showing the list. It receives the record bound to the tapped row.
     */
    public interface OnRepairRecordClickListener{

        public void click(DeviceRepairRecordListBean record);

    }

}
