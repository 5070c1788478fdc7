/*
 * Shows concrete and material statistics rows in a RecyclerView. One adapter-wide type string
 * chooses which of four row layouts and holder classes every row uses. onCreateViewHolder picks
 * the holder from that type, and onBindViewHolder tells the holders apart by instanceof to fill
 * each one from the matching bean fields. getItemViewType keeps the default, so all rows share one
 * view type, and the type, set only in the constructor, stays fixed for the adapter's life. Row
 * clicks go to an optional listener with the position and the same type string.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.ConcreteStatisticFragmentBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ConcreteStatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ConcreteStatisticFragmentBean> items;
    /**
     * Compared with "1", "2" and "3" by equals, so null or any other value falls through to the
     * inventory layout.
     */
    private String type;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickListener listener;

    public ConcreteStatisticAdapter(Context context, List<ConcreteStatisticFragmentBean> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter-wide type decides the layout: 1 produce, 2 storage, 3 out stock, otherwise inventory
        if ("1".equals(type)) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_concrete_produce_statistics, parent, false);
            return new ProduceViewHolder(view);
        } else if ("2".equals(type)) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_concrete_storage, parent, false);
            return new StorageViewHolder(view);
        } else if ("3".equals(type)) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_out_stock, parent, false);
            return new OutStockViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_material_inventory, parent, false);
            return new InventoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the four holder classes made in onCreateViewHolder ever reach here, so the final
        // else branch only ever sees an InventoryViewHolder and its cast holds.
        if (holder instanceof ProduceViewHolder) {
            ConcreteStatisticFragmentBean bean = items.get(position);
            ProduceViewHolder produceViewHolder = (ProduceViewHolder) holder;
            produceViewHolder.nameText.setText(bean.getConcreteMark());
            // The amount is followed directly by the unit, with no space between them.
            produceViewHolder.numberText.setText(bean.getUseConcrete() + bean.getUnit());
        } else if (holder instanceof StorageViewHolder) {
            ConcreteStatisticFragmentBean bean = items.get(position);
            StorageViewHolder storageViewHolder = (StorageViewHolder) holder;
            storageViewHolder.nameText.setText(bean.getMaterialName());
            storageViewHolder.numberText.setText(bean.getApplyTime());
            // Each labelled line is the localized label, a full-width colon, then the value;
            // storage rows put the apply time in the number field.
            storageViewHolder.storagePersonText.setText(ToolUtils.getStringRes(context, R.string.warehouse_keeper) + "：" + bean.getApplyName());
            storageViewHolder.storageNumText.setText(ToolUtils.getStringRes(context, R.string.warehouse_number) + "：" + bean.getProcurementQuantity() + bean.getUnit());
        } else if (holder instanceof OutStockViewHolder) {
            ConcreteStatisticFragmentBean bean = items.get(position);
            OutStockViewHolder outStockViewHolder = (OutStockViewHolder) holder;
            outStockViewHolder.nameText.setText(bean.getMaterialName());
            // Out-stock rows show only the name and a delivery-quantity line built the same way as
            // the storage lines.
            outStockViewHolder.quantityText.setText(ToolUtils.getStringRes(context, R.string.delivery_quantity) + "：" + bean.getProcurementQuantity() + bean.getUnit());
        } else {
            ConcreteStatisticFragmentBean bean = items.get(position);
            InventoryViewHolder inventoryViewHolder = (InventoryViewHolder) holder;
            inventoryViewHolder.nameText.setText(bean.getMaterialName());
            inventoryViewHolder.numberText.setText(ToolUtils.getStringRes(context, R.string.inventory_quantity) + "：" + bean.getProcurementQuantity() + bean.getUnit());
        }
        // A new listener is set on each bind, replacing the one left by the row's previous item,
        // and it holds the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The adapter-wide type goes along with the position, so the receiver gets the
                    // same type for every row of this adapter.
                    listener.onItemClick(position, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns the same view type for every position, so the holder kind depends on
        // the type field alone.
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String type);
    }

    /**
     * Produce rows show the concrete mark and the used amount with its unit.
     */
    public class ProduceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;

        public ProduceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            numberText = itemView.findViewById(R.id.tv_number);
        }
    }

    public class StorageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;
        public TextView storageNumText;
        public TextView storagePersonText;

        public StorageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            numberText = itemView.findViewById(R.id.tv_number);
            storageNumText = itemView.findViewById(R.id.tv_storage_num);
            storagePersonText = itemView.findViewById(R.id.tv_storage_person);
        }
    }

    /**
     * quantityText is found by the same tv_number id that the other holders call numberText.
     */
    public class OutStockViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView quantityText;

        public OutStockViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            quantityText = itemView.findViewById(R.id.tv_number);
        }
    }

    public class InventoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numberText;

        public InventoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_task_name);
            numberText = itemView.findViewById(R.id.tv_number);
        }
    }
}
