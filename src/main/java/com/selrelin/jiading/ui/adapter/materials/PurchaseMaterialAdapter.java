/*
 * Supplies purchase material rows whose layout depends on a key string set along with the list.
 * Keys "1", "2" and "3" each inflate their own layout wrapped in PurchaseHolder. Any other key,
 * including null or empty, inflates a fourth layout wrapped in OtherPurchaseHolder. setItems
 * replaces list and key together and redraws, and getItemViewType gives each key a distinct type
 * so RecyclerView keeps holders of different layouts apart. Each row click reports its position
 * and the current key.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class PurchaseMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;
    private OnItemClickListener listener;
    private String key;

    public PurchaseMaterialAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new key changes both the layout and the view type of every row. notifyDataSetChanged makes
     * RecyclerView rebind, and with the new type it inflates rows in the new layout.
     */
    public void setItems(List<String> items, String key) {
        this.items = items;
        this.key = key;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is picked from the key field, not the viewType argument. The two agree
        // because getItemViewType derives the type from the same key. For example, key "3" gives
        // type 3 and the unplanned layout, while key "4" gives the default type and the
        // other-purchase layout.
        if (!TextUtils.isEmpty(key) && "1".equals(key)) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_material_list, parent, false);
            return new PurchaseHolder(view);
        } else if (!TextUtils.isEmpty(key) && "2".equals(key)) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_plan_purchase_material, parent, false);
            return new PurchaseHolder(view);
        } else if (!TextUtils.isEmpty(key) && "3".equals(key)) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_unplan_purchase_material, parent, false);
            return new PurchaseHolder(view);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_other_purchase_material, parent, false);
            return new OtherPurchaseHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A cast to PurchaseHolder is valid only under keys "1" to "3". Every other key creates an
        // OtherPurchaseHolder.
        if (!TextUtils.isEmpty(key) && "1".equals(key)) {
            PurchaseHolder temp = (PurchaseHolder) holder;
        } else if (!TextUtils.isEmpty(key) && "2".equals(key)) {
        } else if (!TextUtils.isEmpty(key) && "3".equals(key)) {
        }

        // The key field is read at click time, so the listener gets the key of the current data
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, key);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Returns a view type per key, so holders built under one key are not reused under another.
     */
    @Override
    public int getItemViewType(int position) {
        if ("1".equals(key)) {
            return 1;
        } else if ("2".equals(key)) {
            return 2;
        } else if ("3".equals(key)) {
            return 3;
        }
        // Keys other than "1", "2" and "3" fall through to the default type, which all
        // other-purchase rows share.
        return super.getItemViewType(position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }


    /**
     * Shared by the three keyed layouts. Each layout needs views with ids tv_task_name and
     * tv_number, since findViewById returns null for an id the layout lacks.
     */
    public class PurchaseHolder extends RecyclerView.ViewHolder {


        public TextView taskNameText;
        public TextView numberText;


        public PurchaseHolder(@NonNull View itemView) {
            super(itemView);

            taskNameText = itemView.findViewById(R.id.tv_task_name);

            numberText = itemView.findViewById(R.id.tv_number);

        }
    }

    /**
     * Used only for keys outside "1" to "3". It holds the task name and storage number views of
     * the other-purchase layout.
     */
    public class OtherPurchaseHolder extends RecyclerView.ViewHolder {


        public TextView taskNameText;
        public TextView storageNumText;

        public OtherPurchaseHolder(@NonNull View itemView) {
            super(itemView);

            taskNameText = itemView.findViewById(R.id.tv_task_name);

            storageNumText = itemView.findViewById(R.id.tv_storage_num);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }

}
