/*
 * Inflates item_small_perform_mater_consump_config rows and reports a tap on any row to an
 * OnItemClickListener by position. RecyclerView's create and bind calls are forwarded to the typed
 * createHolder and bindHolder. The row count comes from items, which counts as zero rows while
 * null. Binding attaches only the click handler; the holder finds the name and type views but sets
 * no text on them.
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

public class MaterConsumpConfigAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;

    public MaterConsumpConfigAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast is valid because createHolder, the only holder factory here, always returns a
        // ConfigViewHolder.
        bindHolder((ConfigViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ConfigViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_mater_consump_config, parent, false);
        return new ConfigViewHolder(view);
    }

    public void bindHolder(@NonNull ConfigViewHolder holder, final int position) {
        if (holder instanceof ConfigViewHolder) {
            // The handler keeps the position from bind time and passes it to the listener on tap.
            // Nothing happens if no listener is set.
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
        // Guards against a null list so the RecyclerView shows no rows instead of throwing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

///////////////////////////////////////////////////////////////////////////
// ViewHolder。
///////////////////////////////////////////////////////////////////////////

    public class ConfigViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;

        /**
         * tv_name and tv_type must exist in the inflated layout, or these fields are null.
         */
        public ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Public and initially null. The click handler checks it on every tap, so it may be set after
     * the rows are bound.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
