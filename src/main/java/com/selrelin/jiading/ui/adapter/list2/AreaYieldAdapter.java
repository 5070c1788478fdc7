/*
 * Renders an expandable list in which each group is an area yield summary and each child is an
 * engineering entry under it, using ExpandableAdapter's group and child holder callbacks.
 * updateGroups stores the group list for binding and hands the same list to setGroups. Each group
 * row also holds a nested two-column grid of engineering type counts, filled by a new
 * EngineerNumAdapter on every bind, with an "open"/"collapse" text that switches between eight and
 * all entries. Toggling a group shows or hides that grid, may report the category to the listener,
 * and rebinds every row. Child clicks report the group's work area codes together with the clicked
 * child bean.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.AreaYieldBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaYieldAdapter extends ExpandableAdapter {

    /**
     * Binding indexes this list by group and child position, so it has to match what setGroups
     * received. updateGroups sets both at once.
     */
    private List<Group2<AreaYieldBean, AreaYieldBean.ListBean>> groups2;
    private Context context;
    private OnAreaSelectListener listener;
    /**
     * When true, child rows hide their image view.
     */
    private boolean isScreenEventOper;
    private String dateType;  // "day", "month" or total

    /**
     * Does not refresh anything itself. The new label appears on the next group bind.
     */
    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public AreaYieldAdapter(Context context, boolean isScreenEventOper) {
        this.groups2 = new ArrayList<>();
        // Defaults to "day", so the daily output label is shown until setDateType says otherwise.
        this.dateType = "day";
        this.context = context;
        this.isScreenEventOper = isScreenEventOper;
    }

    public void updateGroups(List<Group2<AreaYieldBean, AreaYieldBean.ListBean>> groups2) {
        this.groups2 = groups2;
        setGroups(groups2);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        // Replaces the constructor's context with the parent's. The bind methods use this context
        // for strings, drawables and the nested grid.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_product_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_product_subitems, parent, false);
        return new SubItemHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        // "day" and "month" choose their own labels. Any other value, including null, falls
        // through to the gross output label.
        if ("day".equals(dateType)) {
            ((GroupHolder) holder).productText.setText(ToolUtils.getStringRes(context, R.string.daily_output_value));
        } else if ("month".equals(dateType)) {
            ((GroupHolder) holder).productText.setText(ToolUtils.getStringRes(context, R.string.month_value));
        } else {
            ((GroupHolder) holder).productText.setText(ToolUtils.getStringRes(context, R.string.gross_output_value));
        }
        ((GroupHolder) holder).groupText.setText(groups2.get(groupPosition).getKey().getCategoryName());
        ((GroupHolder) holder).valueText.setText(NumberUtils.formatNumber(groups2.get(groupPosition).getKey().getDayProduct()));

        // The arrow follows the base class's stored expand state for this group: down when
        // expanded, right when not.
        if ((Boolean) getExpandStates().get(groupPosition)) {
            ((GroupHolder) holder).arrowImage.setImageResource(R.mipmap.arrow_down_full);
        } else {
            ((GroupHolder) holder).arrowImage.setImageResource(R.mipmap.arrow_right_full);
        }

        // A fresh inner adapter is created on each bind, so its expanded flag starts false every
        // time the row is rebound, including the full rebind that toggleGroup triggers.
        EngineerNumAdapter engineerNumAdapter = new EngineerNumAdapter();
        if (groups2.get(groupPosition).getKey().getEngineerNumList() != null) {
            engineerNumAdapter.setEngineers(groups2.get(groupPosition).getKey().getEngineerNumList());
            // The toggle appears only when there are more than eight types, which matches
            // EngineerNumAdapter's collapsed cap of eight. Nine types show it; eight do not.
            if (groups2.get(groupPosition).getKey().getEngineerNumList().size() > 8) {
                ((GroupHolder) holder).extendText.setVisibility(View.VISIBLE);
                ((GroupHolder) holder).extendText.setText(ToolUtils.getStringRes(context, R.string.open));
                ((GroupHolder) holder).extendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(context, R.mipmap.arrow_right_full), null);
            } else {
                ((GroupHolder) holder).extendText.setVisibility(View.GONE);
            }
        } else {
            // An empty list is supplied so the inner adapter's getItemCount always has a list to
            // size.
            engineerNumAdapter.setEngineers(new ArrayList<>());
            ((GroupHolder) holder).extendText.setVisibility(View.GONE);
        }

        // Group holders are rebound many times, so the decoration added on the previous bind is
        // removed first; otherwise the dividers would stack. Only index 0 is removed, which relies
        // on this method adding the only decoration.
        if (((GroupHolder) holder).numList.getItemDecorationCount() != 0) {
            ((GroupHolder) holder).numList.removeItemDecorationAt(0);
        }

        ((GroupHolder) holder).numList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        ((GroupHolder) holder).numList.setLayoutManager(new GridLayoutManager(context, 2));
        ((GroupHolder) holder).numList.setAdapter(engineerNumAdapter);

        // Both drawables are resolved once per bind and captured by the click lambda below.
        Drawable drawableRight = ToolUtils.getDrawableCompat(context, R.mipmap.arrow_right_full);
        Drawable drawableUp = ToolUtils.getDrawableCompat(context, R.mipmap.arrow_up_full_disable);

        ((GroupHolder) holder).extendText.setOnClickListener(v -> {
            // Flipping the flag makes the inner adapter refresh and show either eight or all rows.
            // The text and arrow are then set to match the new state.
            engineerNumAdapter.setExpanded(!engineerNumAdapter.isExpanded());
            if (engineerNumAdapter.isExpanded()) {
                ((GroupHolder) holder).extendText.setText(ToolUtils.getStringRes(context, R.string.collapse));
                ((GroupHolder) holder).extendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableUp, null);
            } else {
                ((GroupHolder) holder).extendText.setText(ToolUtils.getStringRes(context, R.string.open));
                ((GroupHolder) holder).extendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            }
        });

        // This check runs last so that it overrides the visibility chosen above. When toggleGroup
        // has hidden the grid, the toggle is hidden too and reset to "open" with the right arrow.
        if ((((GroupHolder) holder).numList.getVisibility() == View.GONE)) {
            ((GroupHolder) holder).extendText.setVisibility(View.GONE);
            ((GroupHolder) holder).extendText.setText(ToolUtils.getStringRes(context, R.string.open));
            ((GroupHolder) holder).extendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
        }
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        AreaYieldBean.ListBean childItem = groups2.get(groupPosition).getItems().get(childPosition);
        // An empty name clears the view, so a recycled row does not keep the previous child's
        // name.
        if (!TextUtils.isEmpty(childItem.getEngineeringName())) {
            ((SubItemHolder) holder).nameText.setText(childItem.getEngineeringName());
        } else {
            ((SubItemHolder) holder).nameText.setText("");
        }
        ((SubItemHolder) holder).compCountText.setText(ToolUtils.getStringRes(context, R.string.output_value) + "：" + NumberUtils.formatNumber(childItem.getUnitProduct()));
        if (isScreenEventOper) {
            ((SubItemHolder) holder).image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupExpandChanged(Boolean fromUser, Object holder, int groupPosition) {
        // The holder is cast to GroupHolder, so the base class must pass the group row's holder
        // here.
        toggleGroup(fromUser, (GroupHolder) holder, groupPosition);
    }

    @Override
    public void bindChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // Child clicks travel from the base class through here and notifyChildClick to the
        // listener.
        this.notifyChildClick((SubItemHolder) holder, groupPosition, childPosition);
    }

    public void toggleGroup(Boolean fromUser, GroupHolder groupHolder, int groupPosition) {
        // The listener is told only for groups with a non-null key whose category code is "2".
        // Other groups toggle without a callback.
        if (listener != null && groups2.get(groupPosition).getKey() != null && "2".equals(groups2.get(groupPosition).getKey().getCategoryCode())) {
            listener.onCategorySelected(groups2.get(groupPosition).getKey().getCategoryCode());
        }
        // Visibility comes straight from the argument, not from the current state: false shows the
        // grid and true hides it.
        if (!fromUser) {
            groupHolder.numList.setVisibility(View.VISIBLE);
        } else {
            groupHolder.numList.setVisibility(View.GONE);
        }
        // A full rebind makes each group row re-read its arrow state and grid visibility, and
        // rebuilds every inner grid collapsed.
        notifyDataSetChanged();
    }

    public void notifyChildClick(SubItemHolder holder, int groupPosition, int childPosition) {
        if (listener != null) {
            listener.onChildSelected(groups2.get(groupPosition).getKey().getWorkAreaCodes(), groups2.get(groupPosition).getItems().get(childPosition));
        }
    }

    public void setListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the category code of a toggled category-"2" group, and the work area codes plus
     * bean of a clicked child.
     */
    public interface OnAreaSelectListener {
        void onCategorySelected(String categoryCode);

        void onChildSelected(String workAreaCodes, AreaYieldBean.ListBean bean);
    }

    public class SubItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView countText;
        TextView sumText;
        TextView priceText;
        TextView unitText;
        TextView compCountText, designAmountText;
        ImageView image;

        public SubItemHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            sumText = itemView.findViewById(R.id.tv_sum);
            priceText = itemView.findViewById(R.id.tv_price);
            unitText = itemView.findViewById(R.id.tv_unit); // 单位
            compCountText = itemView.findViewById(R.id.tv_comp_count);
            designAmountText = itemView.findViewById(R.id.tv_all_design_amount);
            image = itemView.findViewById(R.id.img);
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        TextView groupText;
        TextView productText, countText, extendText, valueText;
        ImageView arrowImage;
        RecyclerView numList;

        public GroupHolder(View itemView) {
            super(itemView);
            groupText = itemView.findViewById(R.id.tv_group);
            productText = itemView.findViewById(R.id.tv_product);
            valueText = itemView.findViewById(R.id.tv_value);
            countText = itemView.findViewById(R.id.tv_count);
            extendText = itemView.findViewById(R.id.text_extend);
            arrowImage = itemView.findViewById(R.id.img_arr);
            numList = itemView.findViewById(R.id.rv_top_num);
        }
    }
}
