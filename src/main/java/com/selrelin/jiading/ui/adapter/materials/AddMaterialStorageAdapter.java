/*
 * A RecyclerView adapter that lists DesignRate entries, each in a row holding a check box, a title
 * ItemView and two text labels. Rows are inflated from the storage list layout, and their views
 * are looked up once per row in the holder. The item count follows designRates, and a null or
 * empty list gives no rows.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class AddMaterialStorageAdapter extends RecyclerView.Adapter<AddMaterialStorageAdapter.StorageHolder> {
    private Activity activity;

    private List<DesignRate> designRates;

    public AddMaterialStorageAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public StorageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_material_storage_list_item, parent, false);
        return new StorageHolder(view);
    }

    @Override
    public void onBindViewHolder(StorageHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind runs until a list exists.
        if (designRates == null || designRates.size() == 0) {
            return 0;
        } else {
            return designRates.size();
        }
    }

    class StorageHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1View;
        private TextView label2View;

        /**
         * The views are cached here so that rebinding a recycled row does not repeat the lookups.
         */
        public StorageHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1View = itemView.findViewById(R.id.text_lable1);
            label2View = itemView.findViewById(R.id.text_lable2);
        }
    }
}
