/*
 * Lists machines with a check box and colours each title and icon by state: offline when the state
 * is 0, otherwise free when isFree is 1, otherwise working. The check mark is read from each
 * machine, and every toggle is passed with the bound machine to one optional listener; nothing
 * here writes the new value back to the machine. At most the first 50 machines are shown.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.main.DriverListMachine;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends RecyclerView.Adapter<DriverListAdapter.DriverViewHolder> {

    private Activity activity;
    private List<DriverListMachine> machines;
    private OnCheckedChangeListener listener;

    public DriverListAdapter(Activity activity, List<DriverListMachine> machines) {
        this.activity = activity;
        if (machines == null) {
            this.machines = new ArrayList<>();
        }
        this.machines = machines;
    }

    @NonNull
    @Override
    public DriverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_driver_list_item, parent, false);
        return new DriverViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DriverViewHolder holder, int position) {
        final DriverListMachine data = machines.get(position);
        // The check state is restored from the model on every bind, because holders are reused for
        // other machines.
        holder.checkButton.setCheck(data.isChecked());
        holder.titleView.setText(data.getMechanicalCode());
        // The state is tested first, so an offline machine is grey even when its isFree is 1.
        if (data.getState() == 0) { //离线
            holder.titleView.setTextColor(0xffb2b2b2);
            holder.iconView.setImageResource(R.mipmap.icon_car_offline);
        } else if (data.getIsFree() == 1) { //空闲
            holder.titleView.setTextColor(0xff179efd);
            holder.iconView.setImageResource(R.mipmap.icon_car_online);
        } else {  //作业
            holder.titleView.setTextColor(0xffff8142);
            holder.iconView.setImageResource(R.mipmap.icon_car_working);
        }
        // The listener is replaced on each bind so that a recycled holder reports the machine now
        // at its position, not the one it showed before.
        holder.checkButton.setOnCheckedChangeListener(checked -> onMachineCheckedChange(data, checked));
    }

    /**
     * Does nothing until a listener has been set.
     */
    private void onMachineCheckedChange(DriverListMachine data, boolean checked) {
        if (listener != null) {
            listener.onCheckedChange(data, checked);
        }
    }

    @Override
    public int getItemCount() {
        if (machines == null) {
            return 0;
        }
        // The row count is capped; for example, 80 machines give 50 rows, and machines past index
        // 49 are never bound.
        return machines.size() >= 50 ? 50 : machines.size();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(DriverListMachine machine, boolean checked);
    }

    public class DriverViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView iconView;
        private AppCompatTextView titleView;
        private CheckBotton checkButton;

        public DriverViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_car);
            titleView = itemView.findViewById(R.id.tv_car_name);
            checkButton = itemView.findViewById(R.id.btn_check);
        }
    }
}
