/*
 * Shows ProductThreeBean.ListBean rows in a RecyclerView, one inflated item layout per row, and
 * passes a tapped row's bean to an optional listener. The caller supplies the list through
 * setData, which refreshes every row. RecyclerView then calls onCreateViewHolder, which inflates
 * the layout and records the parent's Context, and onBindViewHolder, which fills the holder's text
 * views from the bean at that position. bindHolder reads its string resources through that
 * recorded Context, so it relies on a holder having been created before any bind.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.ProductThreeBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ProductThreeAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createHolder and null until the first holder is created; bindHolder
     * reads every resource string through it.
     */
    private Context context;
    private ProductThreeItemClickListener listener;
    /**
     * The caller's list as given to setData; while it is null the adapter reports zero rows.
     */
    private List<ProductThreeBean.ListBean> items;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((ProductThreeHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself, not a copy, and notifyDataSetChanged makes every visible row
     * rebind from it.
     */
    public void setData(List<ProductThreeBean.ListBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @NonNull
    public ProductThreeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_three_product_item_detail, parent, false);
        this.context = parent.getContext();
        return new ProductThreeHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData is
        // called.
        return items == null ? 0 : items.size();
    }

    public void bindHolder(@NonNull ProductThreeHolder holder, int position) {
        ProductThreeBean.ListBean bean = items.get(position);
        // The empty-text branch matters because holders are recycled and would otherwise keep the
        // previous row's name.
        if (!TextUtils.isEmpty(bean.getLedgerName())) {
            holder.tvName.setText(bean.getLedgerName());
        } else {
            holder.tvName.setText("");
        }
        // One-based row number: position 0 shows 1 and position 4 shows 5.
        holder.tvNumber.setText((position + 1) + "");
        holder.tvCount.setText(String.valueOf(bean.getCheckQuantity()));
        // The unit goes in parentheses after the resource label, so unit m gives label(m)：.
        holder.tvCountDesc.setText(String.format(ToolUtils.getStringRes(context, R.string.real_number) + "(%s)：", bean.getUnit()));
        // Appending an empty string turns the price into text whatever its type.
        holder.tvAmountDesc.setText(bean.getPrice() + "");
        holder.tvAmount.setText(NumberUtils.formatNumber(bean.getDesignAmount()));//设计金额
        // The element string and the unit are joined without a separator, so unit m gives
        // label(Em)： where E is the element string.
        holder.tvPriceDesc.setText(String.format(ToolUtils.getStringRes(context, R.string.unit_price) + "(" + ToolUtils.getStringRes(context, R.string.element) + "%s)：", bean.getUnit()));
        if (!TextUtils.isEmpty(bean.getOutputTime())) {
            // Only the text before the first space is kept, so a date followed by a time shows
            // just the date.
            holder.tvTime.setText(String.format(ToolUtils.getStringRes(context, R.string.complete_time) + "：%s", bean.getOutputTime().split(" ")[0]));
        } else {
            holder.tvTime.setText("");
        }
        // The listener is read when the tap happens, so one set after binding still receives
        // clicks, and bean is the value captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickItem(bean);
                }
            }
        });
    }


    public void setOnItemClickListener(ProductThreeItemClickListener listener) {
        this.listener = listener;
    }

    class ProductThreeHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCountDesc;
        TextView tvCount;
        TextView tvPrice;
        TextView tvAmount;
        TextView tvTime;
        TextView tvPriceDesc;
        TextView tvAmountDesc;
        AppCompatTextView tvNumber;

        public ProductThreeHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCountDesc = itemView.findViewById(R.id.tv_count_des);
            tvCount = itemView.findViewById(R.id.tv_count);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPriceDesc = itemView.findViewById(R.id.tv_price_des);
            tvAmountDesc = itemView.findViewById(R.id.tv_amount_des);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface ProductThreeItemClickListener {
        void clickItem(ProductThreeBean.ListBean product);
    }
}
