/*
 * Shows a list of materials in a RecyclerView. Each row shows the material name, its formatted
 * quantity with its unit, its output value and its reference price. The caller fills the adapter
 * through updateData, which stores a level along with the list. That level alone picks the view
 * type, so every row from one update uses the same holder class. All three holder classes inflate
 * item_steel_material and bind the same four fields in the same way. A tap on any row reports the
 * current level and the row position to the listener set through setListener.
 */
package com.selrelin.jiading.ui.adapter.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeBean;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to read the string resources that prefix the labels.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before the first updateData. updateData then replaces
     * it with the caller's own list reference.
     */
    private List<MaterialTypeBean> items;
    private OnItemClickListener listener;
    /**
     * Level of the data now shown. It stays 0 until updateData is called, and any value other than
     * 1 or 2 maps to VIEW_TYPE_THREE.
     */
    private int level;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. They are
     * non-final statics, shared by every instance of this adapter.
     */
    private static int VIEW_TYPE_ONE = 1;
    private static int VIEW_TYPE_TWO = 2;
    private static int VIEW_TYPE_THREE = 3;

    public MaterialTypeAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The level is stored before notifyDataSetChanged, so the full rebind it starts asks
     * getItemViewType with the new level. A null list would make getItemCount throw a
     * NullPointerException.
     */
    public void updateData(int level, List<MaterialTypeBean> items){
        this.level = level;
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 takes the final branch, for example 3 for level 3 or for
        // level 0 before any update.
        if (viewType == VIEW_TYPE_ONE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_steel_material, parent, false);
            return new TypeOneViewHolder(view);
        } else if (viewType == VIEW_TYPE_TWO){
            View view = LayoutInflater.from(context).inflate(R.layout.item_steel_material, parent, false);
            return new TypeTwoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_steel_material, parent, false);
            return new TypeThreeViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on level, not on position. After updateData(2, list), every row
        // reports VIEW_TYPE_TWO.
        if (level == 1){
            return VIEW_TYPE_ONE;
        } else if (level == 2){
            return VIEW_TYPE_TWO;
        } else {
            return VIEW_TYPE_THREE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder class is tested rather than level, so each holder binds by the type it was
        // created with.
        if (holder instanceof TypeOneViewHolder){
            TypeOneViewHolder viewHolder = (TypeOneViewHolder) holder;
            MaterialTypeBean bean = items.get(position);
            viewHolder.partName.setText(bean.getMaterialName());
            // The text is the R.string.number label, a full-width colon, the
            // NumberUtils.formatNumber text of the quantity, and then the unit appended as it is.
            viewHolder.sumValue.setText(ToolUtils.getStringRes(context, R.string.number) + "：" + NumberUtils.formatNumber(bean.getMaterialNum()) + bean.getUnit());
            viewHolder.money.setText(NumberUtils.formatAmount(bean.getOutputValue()));
            viewHolder.referenceMoney.setText(ToolUtils.getStringRes(context,R.string.reference_price) + "：" + NumberUtils.formatAmount(bean.getPrice()));

        } else if (holder instanceof TypeTwoViewHolder){
            TypeTwoViewHolder viewHolder = (TypeTwoViewHolder) holder;
            MaterialTypeBean bean = items.get(position);
            viewHolder.partName.setText(bean.getMaterialName());
            viewHolder.sumValue.setText(ToolUtils.getStringRes(context, R.string.number) + "：" + NumberUtils.formatNumber(bean.getMaterialNum()) + bean.getUnit());
            viewHolder.money.setText(NumberUtils.formatAmount(bean.getOutputValue()));
            viewHolder.referenceMoney.setText(ToolUtils.getStringRes(context,R.string.reference_price) + "：" + NumberUtils.formatAmount(bean.getPrice()));
        } else {
            TypeThreeViewHolder viewHolder = (TypeThreeViewHolder) holder;
            MaterialTypeBean bean = items.get(position);
            viewHolder.partName.setText(bean.getMaterialName());
            viewHolder.sumValue.setText(ToolUtils.getStringRes(context, R.string.number) + "：" + NumberUtils.formatNumber(bean.getMaterialNum()) + bean.getUnit());
            viewHolder.money.setText(NumberUtils.formatAmount(bean.getOutputValue()));
            viewHolder.referenceMoney.setText(ToolUtils.getStringRes(context,R.string.reference_price) + "：" + NumberUtils.formatAmount(bean.getPrice()));
        }

        // Each bind sets a new listener that replaces the one from the holder's previous row. The
        // position is fixed when the row is bound, while level is read at the moment of the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(level, position);
                }
            }
        });
    }

    /**
     * Keeps the four TextViews of item_steel_material, so binding does not call findViewById
     * again.
     */
    public class TypeOneViewHolder extends RecyclerView.ViewHolder {

        private TextView partName;
        private TextView sumValue;
        private TextView money;
        private TextView referenceMoney;

        public TypeOneViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }

    public class TypeTwoViewHolder extends RecyclerView.ViewHolder {

        private TextView partName;
        private TextView sumValue;
        private TextView money;
        private TextView referenceMoney;

        public TypeTwoViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }


    public class TypeThreeViewHolder extends RecyclerView.ViewHolder {

        private TextView partName;
        private TextView sumValue;
        private TextView money;
        private TextView referenceMoney;

        public TypeThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            partName = itemView.findViewById(R.id.tv_part_name);
            sumValue = itemView.findViewById(R.id.tv_sum_value);
            money = itemView.findViewById(R.id.tv_money);
            referenceMoney = itemView.findViewById(R.id.tv_refence_money);
        }
    }


    /**
     * Can be set before or after data arrives. While it is null, taps are ignored.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * The receiver gets the adapter's level along with the position, so it can tell which list the
     * tap came from.
     */
    public interface OnItemClickListener {
        void onItemClick(int level, int position);
    }
}
