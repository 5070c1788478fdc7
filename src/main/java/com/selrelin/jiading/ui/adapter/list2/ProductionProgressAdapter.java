/*
 * Lists production-progress items, each with a section title, a design amount, a reviewed amount
 * and the reviewed share of the design amount as a percentage. Unlike the setData-based adapters
 * beside it, this one takes its Context and list through the constructor and uses them both to
 * inflate rows and to read string resources. It sets no click handling. getItemCount reads the
 * list directly, so the list passed in must not be null.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.ProductionProgressItem;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ProductionProgressAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ProductionProgressItem> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProductionProgressHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The Context must be able to inflate the row layout and resolve the string resources that
     * bindHolder reads.
     */
    public ProductionProgressAdapter(Context context, List<ProductionProgressItem> items) {
        this.items = items;
        this.context = context;
    }

    public ProductionProgressHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the stored Context rather than the parent's means the row takes that
        // Context's theme.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.adapter_production_progress_item, parent, false);
        return new ProductionProgressHolder(v);
    }

    public void bindHolder(ProductionProgressHolder holder, int position) {
        ProductionProgressItem item = items.get(position);
        // A section whose name contains the project string is shown as that string alone with the
        // tip hidden. Any other section shows its number followed by the chapter string, with its
        // full name in the tip.
        if (item.getSectionName() != null && item.getSectionName().contains(ToolUtils.getStringRes(context, R.string.project))) {
            holder.tvName.setText(ToolUtils.getStringRes(context, R.string.project));
            holder.tvTip.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(item.getSectionNumber() + ToolUtils.getStringRes(context, R.string.chapter));
            // Visibility is set in both branches because a recycled holder may come from a row of
            // the other kind.
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.tvTip.setText(item.getSectionName());
        }
        holder.tvDesignValue.setText(NumberUtils.formatNumber(item.getDesignAmount()));
        holder.tvProductValue.setText(NumberUtils.formatNumber(item.getReviewAmount()));
        // The percentage is reviewed / design × 100 in double arithmetic, or 0 when the design
        // amount is 0. For example, 250 of 1000 gives 25.0.
        double percent = item.getDesignAmount() != 0 ? item.getReviewAmount() * 100.0 / item.getDesignAmount() : 0;
        // %.01f keeps one decimal, so 1 of 3 gives 33.333… and shows 33.3%, with the decimal
        // separator following the default locale.
        holder.tvPercent.setText(String.format("%.01f", percent) + "%");
    }

    @Override
    public int getItemCount() {
        // The list from the constructor is read as is, with no null check.
        return items.size();
    }

    public class ProductionProgressHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView tvName;
        public AppCompatTextView tvTip;
        public AppCompatTextView lbDesignValue;
        public AppCompatTextView lbProductValue;
        public AppCompatTextView tvDesignValue;
        public AppCompatTextView tvProductValue;
        public AppCompatTextView tvPercent;


        public ProductionProgressHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTip = itemView.findViewById(R.id.tv_tip);
            lbDesignValue = itemView.findViewById(R.id.lb_design_value);
            lbProductValue = itemView.findViewById(R.id.lb_product_value);
            tvDesignValue = itemView.findViewById(R.id.tv_design_value);
            tvProductValue = itemView.findViewById(R.id.tv_product_value);
            tvPercent = itemView.findViewById(R.id.tv_percent);
        }
    }
}
