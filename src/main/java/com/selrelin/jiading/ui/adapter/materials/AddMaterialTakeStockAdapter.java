/*
 * A RecyclerView adapter that lists DesignRate entries in rows with a check box, a title ItemView
 * and two text labels held in a label container. A flag fixed at construction shows or collapses
 * that label container on every row. The item count follows designRates, and a null or empty list
 * gives no rows.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class AddMaterialTakeStockAdapter extends RecyclerView.Adapter<AddMaterialTakeStockAdapter.TakeStockHolder> {
    private Activity activity;
    private boolean labelVisible;
    private List<DesignRate> designRates;

    /**
     * labelVisible has no setter, so every row of one adapter shows the label container or every
     * row hides it.
     */
    public AddMaterialTakeStockAdapter(Activity activity, boolean labelVisible) {
        this.activity = activity;
        this.labelVisible = labelVisible;
    }

    @Override
    public TakeStockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_material_take_stock_list_item, parent, false);
        return new TakeStockHolder(view);
    }

    @Override
    public void onBindViewHolder(TakeStockHolder holder, int position) {
        // GONE collapses the label container, so the row shrinks instead of keeping blank space.
        // The value is applied on each bind, so recycled rows follow the flag too.
        holder.labelLayout.setVisibility(labelVisible ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (designRates == null || designRates.size() == 0) {
            return 0;
        } else {
            return designRates.size();
        }
    }

    class TakeStockHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1View;
        private TextView label2View;
        private LinearLayout labelLayout;

        /**
         * labelLayout is the container whose visibility the bind step toggles. The two label views
         * inside it are cached separately.
         */
        public TakeStockHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1View = itemView.findViewById(R.id.text_lable1);
            label2View = itemView.findViewById(R.id.text_lable2);
            labelLayout = itemView.findViewById(R.id.lin_lable);
        }
    }
}
