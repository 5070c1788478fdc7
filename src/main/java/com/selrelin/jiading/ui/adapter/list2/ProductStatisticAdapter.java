/*
 * Shows output-value statistics as expandable groups on top of ExpandableAdapter. Each group row
 * summarizes one category, and its child rows list ledger lines with unit, counts, unit price and
 * amounts. updateGroups stores the group list and hands the same list to setGroups, so the base
 * class and the bind methods index one list. The group caption follows dateType, and each group
 * toggle refreshes the whole list so the arrow icons re-read the expand states. Child clicks are
 * forwarded as a ListBean to an optional listener.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.ProductTwoBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 产值统计
 */
public class ProductStatisticAdapter extends ExpandableAdapter {
    private Context context;
    /**
     * Each entry pairs a ProductTwoBean group key with its ListBean children; group and child
     * positions index into it directly.
     */
    private List<Group2<ProductTwoBean, ProductTwoBean.ListBean>> groups3;

    /**
     * Starts as "day"; only "day" and "month" have their own captions.
     */
    private String dateType = "day";

    private OnChildClickListener listener;

    public ProductStatisticAdapter(Context context) {
        this.context = context;
        this.groups3 = new ArrayList<>();
    }

    //设置时间类型
    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * Takes a raw List. Its entries must be Group2 values of the declared types, or the casts in
     * the bind methods fail.
     */
    public void updateGroups(List list) {
        this.groups3 = list;
        setGroups(this.groups3);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_subitems, parent, false);
        return new ChildViewHolder(view);
    }

    /**
     * The count line is built as a prefix string, then %d, then a suffix string, so an engineer
     * count of 3 appears as prefix + "3" + suffix. getEngineerCount must therefore be integral for
     * %d.
     */
    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {

        // "day" picks the daily caption, "month" the monthly one, and any other value, null
        // included, the total caption. The amount beside the caption always comes from
        // getDayProduct, whatever the date type.
        if ("day".equals(this.dateType)) {
            ((GroupViewHolder) holder).productView.setText(ToolUtils.getStringRes(this.context, R.string.daily_output_value));
        } else if ("month".equals(this.dateType)) {
            ((GroupViewHolder) holder).productView.setText(ToolUtils.getStringRes(this.context, R.string.month_value));
        } else {
            ((GroupViewHolder) holder).productView.setText(ToolUtils.getStringRes(this.context, R.string.gross_output_value));
        }

        ((GroupViewHolder) holder).groupView.setText(
                groups3.get(position).getKey().getCategoryName()
        );

        ((GroupViewHolder) holder).valueView.setText(
                MoneyFormat.formatAmount(groups3.get(position).getKey().getDayProduct())
        );

        ((GroupViewHolder) holder).countView.setText(
                String.format(ToolUtils.getStringRes(this.context, R.string.complete_individual_number) + "%d" + ToolUtils.getStringRes(this.context, R.string.individual),
                        groups3.get(position).getKey().getEngineerCount())
        );

        // 设置当前项的展开/收起状态
        boolean isExpanded = (Boolean) getExpandStates().get(position);

        // The expand-state list must hold a Boolean for this position; a null entry would throw
        // when unboxed.
        if (isExpanded) {
            ((GroupViewHolder) holder).arrowView.setImageResource(R.mipmap.arrow_up);
        } else {
            ((GroupViewHolder) holder).arrowView.setImageResource(R.mipmap.arrow_down);
        }
    }

    /**
     * Reads the child at groupPosition and position from groups3, so both indices must be in range
     * for the same list that was given to setGroups.
     */
    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int position) {
        ProductTwoBean.ListBean item = this.groups3.get(groupPosition).getItems().get(position);

        // The name is shown only when both name and code are non-empty, for example "Pump（P01）".
        if (!TextUtils.isEmpty(item.getLedgerName()) && !TextUtils.isEmpty(item.getLedgerCode())) {
            ((ChildViewHolder) holder).nameView.setText(
                    String.format(
                            "%s（%s）",
                            item.getLedgerName(),
                            item.getLedgerCode()
                    )
            );
        } else {
            ((ChildViewHolder) holder).nameView.setText("");
        }

        // The unit line is blanked when empty so a recycled row loses its old text. In the lines
        // below, counts go through %d and need integral values. The price is rounded to two
        // decimals, so 12.5 gives "12.50", and both amounts are formatted by
        // MoneyFormat.formatAmount.
        if (!TextUtils.isEmpty(item.getUnit())) {
            ((ChildViewHolder) holder).unitView.setText(
                    String.format(
                            ToolUtils.getStringRes(this.context, R.string.unit) + "：%s",
                            item.getUnit()
                    )
            );
        } else {
            ((ChildViewHolder) holder).unitView.setText("");
        }

        ((ChildViewHolder) holder).countView.setText(
                String.format(
                        ToolUtils.getStringRes(this.context, R.string.numbers) + "：%d",
                        item.getLedgerCount()
                )
        );

        ((ChildViewHolder) holder).compCountView.setText(
                String.format(
                        ToolUtils.getStringRes(this.context, R.string.number) + "：%d",
                        item.getCheckQuantity()
                )
        );

        ((ChildViewHolder) holder).priceView.setText(
                String.format(
                        ToolUtils.getStringRes(this.context, R.string.unit_price) + "：%.2f" + ToolUtils.getStringRes(this.context, R.string.element),
                        item.getPrice()
                )
        );

        ((ChildViewHolder) holder).sumView.setText(
                String.format(
                        ToolUtils.getStringRes(this.context, R.string.output_value) + "：%s",
                        MoneyFormat.formatAmount(item.getDesignAmount())
                )
        );

        ((ChildViewHolder) holder).allDesignAmountView.setText(
                String.format(
                        ToolUtils.getStringRes(this.context, R.string.total_output_value) + "：%s",
                        MoneyFormat.formatAmount(item.getAllDesignAmount())
                )
        );
    }

    /**
     * Redraws every row rather than just one, which rebinds each group's arrow from the current
     * expand states.
     */
    public void onGroupToggled(Boolean isExpand, GroupViewHolder holder, int position) {
        this.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpandChanged(Boolean isExpand, Object holder, int position) {
        // The holder passed in by the base class must be a GroupViewHolder, or the cast throws.
        this.onGroupToggled(isExpand, (GroupViewHolder) holder, position);
    }

    @Override
    public void bindChildItem(RecyclerView.ViewHolder childHolder, int groupPosition, int position) {
        // Does no binding of its own; it calls handleChildClick right away with the given
        // positions.
        this.handleChildClick((ChildViewHolder) childHolder, groupPosition, position);
    }

    public void handleChildClick(ChildViewHolder holder, int groupPosition, int position) {
        // With no listener set, the click is dropped; otherwise the listener receives the ListBean
        // at those positions.
        if (this.listener != null) {
            this.listener.onChildClick(this.groups3.get(groupPosition).getItems().get(position));
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView groupView;
        TextView productView;
        TextView valueView;
        TextView countView;

        ImageView arrowView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.tv_group);
            productView = itemView.findViewById(R.id.tv_product);
            valueView = itemView.findViewById(R.id.tv_value);
            countView = itemView.findViewById(R.id.tv_count);
            arrowView = itemView.findViewById(R.id.img_arr);
        }


    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView countView;
        TextView sumView;
        TextView priceView;
        TextView unitView;

        TextView compCountView;

        TextView allDesignAmountView;

        public ChildViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
            sumView = itemView.findViewById(R.id.tv_sum);
            priceView = itemView.findViewById(R.id.tv_price);
            unitView = itemView.findViewById(R.id.tv_unit);
            compCountView = itemView.findViewById(R.id.tv_comp_count);
            allDesignAmountView = itemView.findViewById(R.id.tv_all_design_amount);
        }
    }

    public interface OnChildClickListener {
        void onChildClick(ProductTwoBean.ListBean model);
    }

    public void setItemClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

}
