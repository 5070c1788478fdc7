/*
 * Shows a single-choice list in which each row is a string array holding an id, a number, a name
 * and a "true"/"false" selected flag at index 3. Binding copies those four slots into the row's
 * texts and check icon, and the select type picks the leading icon. Tapping a row rewrites index 3
 * of every array in the shared list so that only the tapped one holds "true", then redraws all
 * rows. Callers that keep the list can read the choice straight from their arrays.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class CarSwitchAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each array needs at least four entries, and selection rewrites index 3 in place.
     */
    private List<String[]> items = null;
    /**
     * Only "select_type_product_line" and "select_type_device" change the icon; any other value,
     * including this default, shows the car icon.
     */
    private String selectType = "select_type_car";

    public CarSwitchAdapter(Context context, List<String[]> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes effect at the next bind, since nothing is redrawn here.
     */
    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_swith_car_item, parent, false);
        return new CarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarViewHolder carViewHolder = (CarViewHolder) holder;
        carViewHolder.idView.setText(items.get(position)[0]);
        carViewHolder.numberView.setText(items.get(position)[1]);
        carViewHolder.nameView.setText(items.get(position)[2]);
        // The comparison ignores case, so "TRUE" also counts as checked; any other value, null
        // included, shows the unchecked icon.
        if ("true".equalsIgnoreCase(items.get(position)[3])) {
            carViewHolder.checkStatusView.setImageResource(R.mipmap.icon_checked);
        } else {
            carViewHolder.checkStatusView.setImageResource(R.mipmap.icon_disable_checked);
        }

        if (selectType.equals("select_type_product_line")) {
            carViewHolder.iconView.setImageResource(R.mipmap.icon_pro_line);
        } else if (selectType.equals("select_type_device")) {
            carViewHolder.iconView.setImageResource(R.mipmap.icon_device);
        }else {
            carViewHolder.iconView.setImageResource(R.mipmap.icon_car);
        }
        // The position is stored as a tag so the shared click handler knows which row was tapped;
        // it is set again on every bind, so a reused view carries its current index.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> onCarSelected(v));

    }

    /**
     * For example, tapping row 2 of 4 leaves the flags as false, false, true, false; the full
     * redraw is needed because the previously checked row elsewhere must lose its icon.
     */
    private void onCarSelected(View v) {
        int num = (int) v.getTag();
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);
            if (i == num) {
                item[3] = "true";
            } else {
                item[3] = "false";
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    class CarViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView idView;
        public AppCompatTextView numberView;
        public AppCompatTextView nameView;
        public AppCompatImageView checkStatusView;
        public AppCompatImageView iconView;

        CarViewHolder(View v) {
            super(v);
            idView = v.findViewById(R.id.tv_car_id);
            numberView = v.findViewById(R.id.tv_car_number);
            nameView = v.findViewById(R.id.tv_car_name);
            checkStatusView = v.findViewById(R.id.iv_car_check_status);
            iconView = v.findViewById(R.id.iv_car_icon);
        }
    }

}
