/*
 * Renders item_small_finish_warehours_query_info rows and forwards a tap on any row, as a
 * position, to an OnItemClickListener. RecyclerView's create and bind calls go through the typed
 * createHolder and bindHolder. The count comes from items, which is treated as empty while null.
 * The holder finds name, type, mode, volume and time views, and binding attaches only the click
 * handler.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

/**
 * 展示产品入库信息的适配器。
 */
public class WarehouseQueryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public WarehouseQueryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This relies on createHolder being the sole factory, so every holder passed in is a
        // WarehouseViewHolder.
        bindHolder((WarehouseViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public WarehouseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_finish_warehours_query_info, parent, false);
        return new WarehouseViewHolder(view);
    }

    public void bindHolder(@NonNull WarehouseViewHolder holder, final int position) {
        if (holder instanceof WarehouseViewHolder) {
            // The position is fixed when the row is bound, and the listener field is read when the
            // tap happens. A missing listener makes the tap a no-op.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException from size.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

///////////////////////////////////////////////////////////////////////////
// ViewHodler
///////////////////////////////////////////////////////////////////////////

    public class WarehouseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView typeView;
        private TextView modeView;
        private TextView volumeView;
        private TextView timeView;

        /**
         * Each id must exist in item_small_finish_warehours_query_info, otherwise the matching
         * field stays null.
         */
        public WarehouseViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            modeView = itemView.findViewById(R.id.tv_mode);
            volumeView = itemView.findViewById(R.id.tv_volume);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Public and null by default. It can be assigned directly or through the setter, and either
     * way it is picked up on the next tap.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
