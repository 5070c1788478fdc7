/*
 * Adapter for rows built from the item_small_perform_product_manage layout, each with seven text
 * fields. onCreateViewHolder and onBindViewHolder hand off to inflateHolder and bindHolder, which
 * use the typed ProductManageViewHolder. The row count is read from the items list, and while that
 * list is null getItemCount returns zero, so no row is created or bound.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class ProductManageAdapter extends RecyclerView.Adapter {
    /**
     * Only the size of this list affects the adapter, through getItemCount.
     */
    private List<String> items;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only creating ProductManageViewHolder.
        bindHolder((ProductManageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so there is a single row layout.
        return inflateHolder(parent, viewType);
    }

    public ProductManageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    public ProductManageViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored context field.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.item_small_perform_product_manage, parent, false);

        return new ProductManageViewHolder(view);
    }

    public void bindHolder(@NonNull ProductManageViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Caches the seven text views of one row so binding does not search the view tree each time.
     */
    public class ProductManageViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvDate;
        public TextView tvType;
        public TextView tvMode;
        public TextView tvVolume;
        public TextView tvSteelValue;
        public TextView tvPlanPerson;

        public ProductManageViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvType = itemView.findViewById(R.id.tv_type);
            tvMode = itemView.findViewById(R.id.tv_mode);
            tvVolume = itemView.findViewById(R.id.tv_volume);
            tvSteelValue = itemView.findViewById(R.id.tv_steel_value);
            tvPlanPerson = itemView.findViewById(R.id.tv_plan_person);
        }

    }


}
