/*
 * Adapter for the car rows nested inside a transport card. The type fixed at construction picks
 * one of two row layouts: 0 inflates a play row with carry area, car number, driver name and
 * delete and edit buttons, and any other value inflates a working row with car number and driver,
 * transport volume and state. The row count comes from the items list and is 0 while that list is
 * null. RecyclerView's own viewType is not consulted, so every row in one adapter instance shares
 * the same layout.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class CarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private CarItemSelectListener listener;
    private List<String> items;
    private Activity activity;
    /**
     * Layout selector for the whole adapter: 0 means the play layout, any other value the working
     * layout.
     */
    private int type;

    public CarItemAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root;
        // Branches on the constructor's type field rather than the viewType argument, so the same
        // holder class is created for every row.
        if (type == 0) {
            root = LayoutInflater.from(activity).inflate(R.layout.adapter_carry_car_play_item, parent, false);
            return new PlayItemHolder(root);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.adapter_carry_car_working_item, parent, false);
            return new WorkingItemHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlayItemHolder playItemHolder = (PlayItemHolder) holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows instead of failing on
        // size().
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Holds the views of the play row layout inflated when type is 0.
     */
    public class PlayItemHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView carryAreaView;//装运场
        private AppCompatTextView carNumberView;//车辆序号
        private AppCompatTextView driverNameView;//驾驶员

        private IconButton deleteButton;
        private IconButton editButton;

        public PlayItemHolder(View itemView) {
            super(itemView);
            carryAreaView = itemView.findViewById(R.id.tv_carry_area);
            carNumberView = itemView.findViewById(R.id.tv_car_number);
            driverNameView = itemView.findViewById(R.id.tv_driver_name);

            deleteButton = itemView.findViewById(R.id.btn_delete);
            editButton = itemView.findViewById(R.id.btn_edit);
        }
    }

    /**
     * Holds the views of the working row layout inflated when type is not 0.
     */
    public class WorkingItemHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView carNumberDriverNameView;//车辆序号驾驶员
        private AppCompatTextView carNumberView;//车辆序号
        private AppCompatTextView capacityView;//运输方量（方）
        private AppCompatTextView stateView;//执行状态

        public WorkingItemHolder(View itemView) {
            super(itemView);
            carNumberDriverNameView = itemView.findViewById(R.id.tv_car_number_driver_name);
            carNumberView = itemView.findViewById(R.id.tv_car_number);
            capacityView = itemView.findViewById(R.id.tv_capacity);
            stateView = itemView.findViewById(R.id.tv_state);

        }
    }

    /**
     * Stores the listener; it replaces any earlier one.
     */
    public void setOnItemClickListener(CarItemSelectListener listener) {
        this.listener = listener;
    }

    public interface CarItemSelectListener {

    }

}
