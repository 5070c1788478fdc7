/*
 * Lists DesignRate entries in a RecyclerView, one row per element of the list passed to the
 * constructor, each inflated from adapter_add_material_allot_list_item. Binding applies the
 * constructor's iconShown flag to every row's task-name ItemView. The count is zero when the list
 * is null or empty.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class MaterialAllotAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<DesignRate> rates;
    /**
     * Same value for every row, and fixed at construction since nothing else assigns it.
     */
    private boolean iconShown;

    /**
     * rates is kept as the given reference, so later size changes to that list show up in the next
     * getItemCount.
     */
    public MaterialAllotAdapter(Activity activity, boolean iconShown, List<DesignRate> rates) {

        this.activity = activity;
        this.iconShown = iconShown;
        this.rates = rates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(activity)
                        .inflate(R.layout.adapter_add_material_allot_list_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    /**
     * Position is not read here; every row gets the same setIconShow(iconShown) call, so rows look
     * alike wherever they are bound.
     */
    public void bindHolder(ItemHolder holder, int position) {

        holder.taskName.setIconShow(iconShown);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and an empty list both give zero; otherwise the list size.
        if (rates == null || rates.size() == 0) return 0;
        return rates.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView number;
        private ItemView taskName;
        private ItemView detailItem;
        private ImageView deleteIcon;

        public ItemHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.tv_number);
            taskName = itemView.findViewById(R.id.tv_task_name);
            detailItem = itemView.findViewById(R.id.item1);
            deleteIcon = itemView.findViewById(R.id.img_delete);
        }
    }
}
