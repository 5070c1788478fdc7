/*
 * Shows yield figures as an expandable list. Each group row shows an organisation and department
 * with a formatted amount, and its child rows show engineering names with their unit product. Data
 * comes in through updateGroups, which gives the same list to ExpandableAdapter, and the bind
 * methods read that list back by group and child index. The ExpandableAdapter hooks forward to
 * onGroupToggled, which redraws everything, and to onChildClicked, which passes the group's keys
 * and the child bean to the registered listener. The group label depends on dateType, so
 * setDateType should come before rows are bound.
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
import com.selrelin.jiading.model.manage.SubAreaYieldBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaProductAdapter extends ExpandableAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Groups keyed by a SubAreaYieldBean with ListBean children. Positions from the base class
     * index straight into this list, so it must stay the list the base class was given.
     */
    private List<Group2<SubAreaYieldBean, SubAreaYieldBean.ListBean>> groups5 = new ArrayList<>();
    private Context context;
    private SubItemClickListener subItemListener;
    /**
     * Chooses which amount label the group rows show; starts as "day".
     */
    private String dateType = "day";

    @Override
    public void onGroupExpandChanged(Boolean expanded, Object holder, int position) {
        onGroupToggled(expanded, (ProductGroupHolder) holder, position);
    }

    /**
     * ExpandableAdapter hook for a child row. Here it only forwards to onChildClicked, so the
     * listener fires whenever the base class calls this hook.
     */
    @Override
    public void bindChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        onChildClicked((ProductChildHolder) holder, groupPosition, childPosition);
    }

    public AreaProductAdapter(Context context) {
        this.context = context;
    }

    public void setDateType(String type) {
        this.dateType = type;
    }

    /**
     * The raw List is assigned to the typed field unchecked. Its elements must be Group2 instances
     * of SubAreaYieldBean and ListBean, or binding throws ClassCastException. The same reference,
     * not a copy, goes to the base class through setGroups.
     */
    public void updateGroups(List groups) {
        this.groups5 = groups;
        setGroups(this.groups5);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_product_group, parent, false);
        return new ProductGroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_product_subitems, parent, false);
        return new ProductChildHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any dateType other than "day" or "month", including null, selects the total label. The
        // amount beside the label is read from getDayProduct in every case.
        if ("day".equals(dateType)) {
            ((ProductGroupHolder) holder).product.setText(ToolUtils.getStringRes(context, R.string.amount_day));
        } else if ("month".equals(dateType)) {
            ((ProductGroupHolder) holder).product.setText(ToolUtils.getStringRes(context, R.string.amount_month));
        } else {
            ((ProductGroupHolder) holder).product.setText(ToolUtils.getStringRes(context, R.string.amount_total));
        }

        ((ProductGroupHolder) holder).groupName.setText(groups5.get(position).getKey().getOrgName() + "(" + groups5.get(position).getKey().getDeptName() + ")");
        ((ProductGroupHolder) holder).value.setText(NumberUtils.formatAmount(groups5.get(position).getKey().getDayProduct()));
        // The arrow points up while the base class reports the group expanded and down otherwise.
        // It is rebound after every toggle because onGroupToggled redraws the whole list.
        if (getExpandStates().get(position))
            ((ProductGroupHolder) holder).arrow.setImageResource(R.mipmap.arrow_up);
        else
            ((ProductGroupHolder) holder).arrow.setImageResource(R.mipmap.arrow_down);
    }

    /**
     * The count line is built as the subcontract label, a full-width colon, then the formatted
     * unit product.
     */
    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        SubAreaYieldBean.ListBean product = groups5.get(groupPosition).getItems().get(childPosition);
        // An empty engineering name clears the text, so a recycled row shows no earlier name.
        if (!TextUtils.isEmpty(product.getEngineeringName())) {
            ((ProductChildHolder) holder).name.setText(product.getEngineeringName());
        } else {
            ((ProductChildHolder) holder).name.setText("");
        }
        ((ProductChildHolder) holder).compCount.setText(ToolUtils.getStringRes(context, R.string.subcontract_amount) + "：" + NumberUtils.formatAmount(product.getUnitProduct()));
    }

    /**
     * Ignores its arguments and redraws every row, which is how the arrows and the visible
     * children are rebound after a toggle.
     */
    public void onGroupToggled(Boolean expanded, ProductGroupHolder holder, int position) {
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a listener is set. The listener receives the group's work area codes as
     * childId, its department id as selfId, and the tapped child bean.
     */
    public void onChildClicked(ProductChildHolder childHolder, int groupPosition, int childPosition) {
        if (subItemListener != null) {
            subItemListener.onSubItemClick(groups5.get(groupPosition).getKey().getWorkAreaCodes(), groups5.get(groupPosition).getKey().getDeptId(), groups5.get(groupPosition).getItems().get(childPosition));
        }
    }

    /**
     * Child row views. bindChildViewHolder writes only name and compCount.
     */
    public class ProductChildHolder extends RecyclerView.ViewHolder {

        TextView name, count, sum, price, unit, compCount, allDesignAmount;

        public ProductChildHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tv_name);
            count = view.findViewById(R.id.tv_count);
            sum = view.findViewById(R.id.tv_sum);
            price = view.findViewById(R.id.tv_price);
            unit = view.findViewById(R.id.tv_unit);
            compCount = view.findViewById(R.id.tv_comp_count);
            allDesignAmount = view.findViewById(R.id.tv_all_design_amount);
        }
    }

    /**
     * Group row views; bindGroupViewHolder fills the label, amount, name and arrow.
     */
    public class ProductGroupHolder extends RecyclerView.ViewHolder {

        TextView groupName, product, value, count;
        ImageView arrow;

        public ProductGroupHolder(View view) {
            super(view);

            groupName = view.findViewById(R.id.tv_group);
            product = view.findViewById(R.id.tv_product);
            value = view.findViewById(R.id.tv_value);
            count = view.findViewById(R.id.tv_count);
            arrow = view.findViewById(R.id.img_arr);

        }
    }

    public void setSubItemListener(SubItemClickListener listener) {
        this.subItemListener = listener;
    }

    /**
     * Receives a tapped child together with its group's work area codes and department id.
     */
    public interface SubItemClickListener {
        void onSubItemClick(String childId, int selfId, SubAreaYieldBean.ListBean item);
    }
}
