/*
 * Shows a RecyclerView list of rows inflated from adapter_add_concrete_material_list_item, each
 * holding a name text and a CheckBox. Binding only attaches a row click that reports the bound
 * position to an optional ItemClickListener. The row count is the size of items, or zero while it
 * is null.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class ConcreteMaterialAdapter extends RecyclerView.Adapter {

    /**
     * Used only as the LayoutInflater context.
     */
    private Activity activity;
    private List<String> items;
    private ItemClickListener listener;

    public ConcreteMaterialAdapter(Activity activity) {

        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself; parent still supplies
     * the layout params.
     */
    public ItemHolder createHolder(ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(activity)
                        .inflate(R.layout.adapter_add_concrete_material_list_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    public void bindHolder(ItemHolder holder, int position) {

        // The handler reads listener at click time, so the callback can be set or changed after
        // rows are bound; it reports the position given at bind time.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {

                            listener.onItemClick(position);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Null items means an empty list.
        if (items == null) return 0;
        return items.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private AppCompatTextView name;
        private CheckBox checkBox;

        public ItemHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.linearLayout2);
            name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

    /**
     * Null is accepted and silences row clicks.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        public void onItemClick(int position);
    }
}
