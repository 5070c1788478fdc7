/*
 * A RecyclerView adapter that lists DesignRate entries in rows with a check box, a title ItemView
 * and two text labels. Tapping any row opens AddMaterialsDetailActivity through
 * ToolUtils.openActivity, started from the adapter's activity. The item count follows designRates,
 * and a null or empty list gives no rows.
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
import com.selrelin.jiading.ui.activity.materials.AddMaterialsDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 新增非计划采购
 */
public class AddUnplanedPurchaseAdapter extends RecyclerView.Adapter<AddUnplanedPurchaseAdapter.UnplanedPurchaseHolder> {
    private Activity activity;

    private List<DesignRate> designRates;

    /**
     * The activity serves two roles. It is the inflater's context, and it is also the context that
     * starts the detail screen on a tap.
     */
    public AddUnplanedPurchaseAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public UnplanedPurchaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_unplaned_purchase_item, parent, false);
        return new UnplanedPurchaseHolder(view);
    }

    @Override
    public void onBindViewHolder(UnplanedPurchaseHolder holder, int position) {
        // openActivity receives only the activity and the target class. No position or item goes
        // with it, so every row opens the same screen in the same way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtils.openActivity(activity, AddMaterialsDetailActivity.class);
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

    class UnplanedPurchaseHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ItemView titleView;
        private TextView label1View;
        private TextView label2View;

        /**
         * The row's views are cached once here, so rebinding does not search the view tree again.
         */
        public UnplanedPurchaseHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            label1View = itemView.findViewById(R.id.text_lable1);
            label2View = itemView.findViewById(R.id.text_lable2);
        }
    }
}
