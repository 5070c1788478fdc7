/*
 * Shows one row per entry of a day statistic list, each with an address and a text of the form
 * "count车/load m³". setStatistic swaps in the data and redraws everything, and until it is called
 * the list has no rows. The RecyclerView callbacks hand off to the public createItemViewHolder and
 * bindItem, so other code can build and fill rows the same way.
 */
package com.selrelin.jiading.ui.adapter.earthwork.debit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.CarDayStatisticList;

public class CarDayStatisticAdapter extends RecyclerView.Adapter {


    private Activity activity;
    private CarDayStatisticList statistic;

    /**
     * Replacing the whole object and calling notifyDataSetChanged redraws every row. Passing null
     * empties the list, because getItemCount then returns 0.
     */
    public void setStatistic(CarDayStatisticList statistic) {
        this.statistic = statistic;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because every holder comes from createItemViewHolder, which only builds
        // DayStatisticViewHolder.
        bindItem((DayStatisticViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    public CarDayStatisticAdapter(Activity activity) {

        this.activity = activity;
    }


    @NonNull
    public DayStatisticViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.debit_manage_day_collect_item, parent, false);
        return new DayStatisticViewHolder(view);

    }

    public void bindItem(@NonNull DayStatisticViewHolder holder, int position) {

        holder.addressView.setText(statistic.list.get(position).address);
        // A carCount of 3 and a carLoadSum of 24.5 show as "3车/24.5m³".
        holder.countView.setText(statistic.list.get(position).carCount + "车/" + statistic.list.get(position).carLoadSum + "m³");

    }


    @Override
    public int getItemCount() {


        // A null statistic gives zero rows, so the RecyclerView can lay out before any data
        // arrives.
        return statistic != null && statistic.list.size() > 0 ? statistic.list.size() : 0;
    }


    public class DayStatisticViewHolder extends RecyclerView.ViewHolder {


        private TextView addressView;
        private TextView countView;

        DayStatisticViewHolder(View itemView) {
            super(itemView);

            addressView = itemView.findViewById(R.id.text_title);
            countView = itemView.findViewById(R.id.text_count);
        }
    }


    private DayStatisticClickListener itemClickListener;

    public void setOnItemClickListener(DayStatisticClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface DayStatisticClickListener {


    }
}
