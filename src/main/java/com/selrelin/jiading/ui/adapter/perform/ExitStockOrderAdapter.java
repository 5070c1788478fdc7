/*
 * Builds rows from the item_small_exit_stock_order layout, and the only behaviour it binds is a
 * click handler per row. getItemCount reads the items list and reports zero rows while it is null.
 * A row tap is passed as a position to the OnItemClickListener, if one has been set. The holder
 * looks up the row's name, type, mode, volume and delete views, while bindHolder itself sets no
 * text on them.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

/**
 * 展示出库单的适配器。
 */
public class ExitStockOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public ExitStockOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createHolder being the only holder factory in this adapter.
        bindHolder((ExitStockOrderViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ExitStockOrderViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_exit_stock_order, parent, false);
        return new ExitStockOrderViewHolder(view);
    }

    /**
     * The position is captured when the row is bound, and that value is the one passed to the
     * listener on a later tap.
     */
    public void bindHolder(@NonNull ExitStockOrderViewHolder holder, final int position) {
        if (holder instanceof ExitStockOrderViewHolder) {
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
        // A null list is treated as empty, so RecyclerView lays out nothing rather than failing on
        // size.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

///////////////////////////////////////////////////////////////////////////
// 内部类ViewHolder。
///////////////////////////////////////////////////////////////////////////

    public class ExitStockOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView typeView;
        private TextView modeView;
        private TextView volumeView;
        private AppCompatImageView deleteView;

        /**
         * findViewById returns null for any of these ids that are missing from
         * item_small_exit_stock_order, so the layout and these lookups must stay in step.
         */
        public ExitStockOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            modeView = itemView.findViewById(R.id.tv_mode);
            volumeView = itemView.findViewById(R.id.tv_volume);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Public and null by default. Clicks made while it is null do nothing.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
