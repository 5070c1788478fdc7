/*
 * Shows a list of cars as rows with a running number, car code, capacity, image and forecast
 * arrival time, each with a check button. The adapter keeps the caller's list as given (an empty
 * list replaces null) and binds each CarInfo into a CarViewHolder. Check toggles go out as
 * (position, checked) to the single CarCheckListener set through setOnItemClickListener. The
 * adapter itself never writes isChecked back to the CarInfo, so the listener side must update the
 * model and notify the adapter if the checked state is to survive rebinding.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouring.CarInfo;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.List;

public class CarSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CarInfo> carList = null;
    private CarCheckListener listener;

    public CarSelectAdapter(Context context, List<CarInfo> carList){
        this.context = context;
        // The list is not copied, so later changes the caller makes to it show here once the
        // adapter is notified.
        this.carList = carList == null ? new ArrayList<>() : carList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pouring_select_car_item, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CarViewHolder viewHolder = (CarViewHolder) holder;
        CarInfo carInfo = carList.get(position);

        // Numbers are one-based: the row at position 0 shows "1".
        viewHolder.numberView.setText(String.valueOf(position + 1));
        viewHolder.carCodeView.setText(carInfo.getCarCode());
        // The unit string is appended directly after the formatted capacity, with no space between
        // them.
        viewHolder.sizeView.setText(NumberUtils.formatNumber(carInfo.getCapacity()) + carInfo.getCapacityUnit());
        GlideImageLoader.getInstance(context).load(viewHolder.carIconView, carInfo.getCarImage(), R.mipmap.icon_defualt_device);
        viewHolder.reachTimeView.setText(carInfo.getForecastTime());
        // The check state is read from the model on every bind, since a recycled holder still
        // shows the state of the row it held before.
        viewHolder.checkButton.setCheck(carInfo.isChecked());

        // The listener is replaced on each bind, so a recycled holder reports the position it was
        // last bound to rather than an older one.
        viewHolder.checkButton.setOnCheckedChangeListener(isChecked -> notifyCheckChanged(position, isChecked));

    }

    /**
     * When no listener has been set, the event is dropped.
     */
    private void notifyCheckChanged(int position, boolean isChecked){
        if (listener != null){
            listener.onCheckChanged(position, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(CarCheckListener listener){
        this.listener = listener;
    }

    class CarViewHolder extends RecyclerView.ViewHolder{
        public AppCompatTextView  numberView;
        public AppCompatImageView  carIconView;
        public AppCompatTextView  carCodeView;
        public AppCompatTextView  sizeLabelView;
        public AppCompatTextView  sizeView;
        public AppCompatTextView  lineView;
        public AppCompatTextView  reachTimeLabelView;
        public AppCompatTextView  reachTimeView;
        public CheckBotton checkButton;
        CarViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_number);
            carIconView = itemView.findViewById(R.id.iv_car_icon);
            carCodeView = itemView.findViewById(R.id.tv_car_number);
            sizeLabelView = itemView.findViewById(R.id.lb_car_size);
            sizeView = itemView.findViewById(R.id.tv_car_size);
            lineView = itemView.findViewById(R.id.line);
            reachTimeLabelView = itemView.findViewById(R.id.lb_reach_time);
            reachTimeView = itemView.findViewById(R.id.tv_reach_time);
            checkButton = itemView.findViewById(R.id.btn_check);
        }

    }

    public interface CarCheckListener{
        void onCheckChanged(int position, boolean isCheck);
    }
}
