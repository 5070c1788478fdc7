/*
 * Shows engineering items as simple RecyclerView rows with a name and a formatted output value,
 * and reports taps to a ListClickListener. The adapter starts with an empty list, and updateData
 * swaps in a new mode and list together, then refreshes every row. The mode selects one of four
 * holder classes for all rows, each inflating the same layout and bound the same way. The current
 * mode is sent back with the tapped position.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.ProjectUnitEngineerinfoBean;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class EngineerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ProjectUnitEngineerinfoBean> items;
    private int viewType;
    private static int firstViewType = 1;
    private static int secondViewType = 2;
    private static int thirdViewType = 3;
    private static int fourthViewType = 4;
    private ListClickListener clickListener;

    /**
     * Starting with an empty list makes getItemCount return 0 before the first updateData call.
     * viewType stays 0 until then.
     */
    public EngineerListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Replaces the mode and the list together, keeping the list by reference, then calls
     * notifyDataSetChanged so every row rebinds. Because getItemViewType reads the new mode, a
     * changed mode makes RecyclerView create holders of the new class.
     */
    public void updateData(int viewType, List<ProjectUnitEngineerinfoBean> items) {
        this.viewType = viewType;
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All four branches inflate the same layout. Code 4 and any unknown code end in
        // FourthViewHolder.
        if (viewType == firstViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engneering_list, parent, false);
            return new FirstViewHolder(view);

        } else if (viewType == secondViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engneering_list, parent, false);
            return new SecondViewHolder(view);
        } else if (viewType == thirdViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engneering_list, parent, false);
            return new ThirdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_engneering_list, parent, false);
            return new FourthViewHolder(view);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored. Mode 2 gives code 2 for every row, and any mode outside 1 to 3,
        // including the initial 0, gives 4.
        if (viewType == 1) {
            return firstViewType;
        } else if (viewType == 2) {
            return secondViewType;
        } else if (viewType == 3) {
            return thirdViewType;
        } else {
            return fourthViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch writes the bean's engineering name and its output value formatted by
        // NumberUtils.formatNumber into the matching holder.
        if (holder instanceof FirstViewHolder) {
            FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
            ProjectUnitEngineerinfoBean bean = items.get(position);
            firstViewHolder.partName.setText(bean.getEngineeringName());
            firstViewHolder.sumValue.setText(NumberUtils.formatNumber(bean.getOutputValue()));
        } else if (holder instanceof SecondViewHolder) {
            SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
            ProjectUnitEngineerinfoBean bean = items.get(position);
            secondViewHolder.partName.setText(bean.getEngineeringName());
            secondViewHolder.sumValue.setText(NumberUtils.formatNumber(bean.getOutputValue()));
        } else if (holder instanceof ThirdViewHolder) {
            ThirdViewHolder thirdViewHolder = (ThirdViewHolder) holder;
            ProjectUnitEngineerinfoBean bean = items.get(position);
            thirdViewHolder.partName.setText(bean.getEngineeringName());
            thirdViewHolder.sumValue.setText(NumberUtils.formatNumber(bean.getOutputValue()));
        } else {
            FourthViewHolder fourthViewHolder = (FourthViewHolder) holder;
            ProjectUnitEngineerinfoBean bean = items.get(position);
            fourthViewHolder.partName.setText(bean.getEngineeringName());
            fourthViewHolder.sumValue.setText(NumberUtils.formatNumber(bean.getOutputValue()));
        }

        // A new listener is set on every bind. It reads clickListener and viewType when tapped, so
        // it reports the mode current at tap time along with the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onItemClicked(viewType, position);
            }
        });
    }

    /**
     * Looks up the row's text views once when the holder is created.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, sumValue, money, referenceMoney;

        public FirstViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }

    /**
     * Same lookups as FirstViewHolder. It is a distinct class only so that onBindViewHolder can
     * branch on it.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, sumValue, money, referenceMoney;

        public SecondViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }

    public class ThirdViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, sumValue, money, referenceMoney;

        public ThirdViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }

    /**
     * Also created for any mode other than 1, 2 or 3, including the initial 0.
     */
    public class FourthViewHolder extends RecyclerView.ViewHolder {
        private TextView partName, sumValue, money, referenceMoney;

        public FourthViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }

    public void setClickListener(ListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * type is the adapter's mode at tap time, and position is the row index from the last bind.
     */
    public interface ListClickListener {
        void onItemClicked(int type, int position);
    }
}
