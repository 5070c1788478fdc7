/*
 * Presents mixture devices as rows with an image, the device code and a check icon, and lets the
 * user pick one device at a time by tapping. The selection lives in each CarInfo's chosen flag
 * rather than in the adapter. A tap clears every flag, sets the tapped one and redraws the whole
 * list, and callers read the choice back through getCars.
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
import com.selrelin.jiading.model.road.CarInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

/**
 * 项目名：JiaDing
 * 包名： com.selrelin.jiading.ui.adapter.road
 */
public class MixtureDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CarInfo> cars;
    private Context context;

    /**
     * Replacing the list triggers a full refresh, so no separate notify call is needed.
     */
    public void setCars(List<CarInfo> cars) {
        this.cars = cars;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, whose chosen flags reflect the current selection.
     */
    public List<CarInfo> getCars() {
        return cars;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here for the check-icon lookups in onBindViewHolder.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.adapter_mixture_select_device_item,parent,false);
        return new DeviceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarInfo car = cars.get(position);
        DeviceViewHolder vh = (DeviceViewHolder) holder;
        vh.nameView.setText(car.getMechanicalCode());
        // The name and number views both show the mechanical code.
        vh.numberView.setText(car.getMechanicalCode());
        //图片
        GlideImageLoader.getInstance(holder.itemView.getContext()).load(vh.deviceImage,car.getMechanicalImages(),R.mipmap.icon_device_mixture);
        // The position is captured at bind time. Each selection redraws every row, which also
        // renews these handlers.
        vh.itemView.setOnClickListener(v->{
            selectItem(position,v);
        });
        if(car.isChoosed()){
            vh.chooseIcon.setImageDrawable(ToolUtils.getDrawableCompat(context,R.mipmap.pouring_icon_save));
        }else vh.chooseIcon.setImageDrawable(ToolUtils.getDrawableCompat(context,R.mipmap.pouring_icon_remove));
    }

    /**
     * Keeps a single selection: with three cars and a tap on position 2, the flags end as false,
     * false, true. The full refresh then rebinds every row, so each check icon matches its flag.
     */
    private void selectItem(int position, View v) {
        for(int i=0;i<cars.size();i++){
            cars.get(i).setChoosed(false);
        }
        cars.get(position).setChoosed(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cars.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImage;
        TextView nameView;
        TextView numberView;
        ImageView chooseIcon;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceImage = itemView.findViewById(R.id.img_device);
            nameView = itemView.findViewById(R.id.text_device_name);
            numberView = itemView.findViewById(R.id.text_device_no);
            chooseIcon = itemView.findViewById(R.id.img_choose);
        }
    }
}
