/*
 * Supplies RecyclerView rows for a list of other-material positions, using one item layout whose
 * holder caches task name, storage number and storage date views. setItems stores the list
 * together with a key string and redraws everything. Each row click passes its position and that
 * key to the OnItemClickListener, so one listener can tell which data set the click came from. A
 * null list means no rows.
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

import java.util.List;

public class OtherMaterialPositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;
    private OnItemClickListener listener;
    private String key;

    public OtherMaterialPositionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The key is stored with the list so that clicks on any row report the key of the data set now
     * shown. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<String> items, String key) {
        this.items = items;
        this.key = key;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_other_material_position, parent, false);
        return new PositionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PositionHolder) {
            PositionHolder temp = (PositionHolder) holder;

        }

        // The key field is read when the click happens, so a row bound before a later setItems
        // call reports the newer key.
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

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every row, so all rows share the single PositionHolder
        // layout.
        return super.getItemViewType(position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }


    public class PositionHolder extends RecyclerView.ViewHolder {


        public TextView taskNameText;
        public TextView storageNumText;
        public TextView storageDateText;

        public PositionHolder(@NonNull View itemView) {
            super(itemView);

            taskNameText = itemView.findViewById(R.id.tv_task_name);

            storageNumText = itemView.findViewById(R.id.tv_storage_num);

            storageDateText = itemView.findViewById(R.id.tv_storage_date);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }

}
