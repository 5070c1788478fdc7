/*
 * A RecyclerView adapter that inflates one check-box row for each entry of a string list and
 * reports row taps by position to an optional listener. The item count comes from the list, and a
 * null list counts as empty. Binding sets only the click handler, so each row shows what its
 * layout supplies. The listener can be set or replaced at any time, because each click reads the
 * field when it fires.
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

public class AddConcreteMaterialAdapter extends RecyclerView.Adapter<AddConcreteMaterialAdapter.ConcreteMaterialHolder> {
    private Activity activity;
    private List<String> items;
    private ConcreteMaterialClickListener itemClickListener;

    public AddConcreteMaterialAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ConcreteMaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_concrete_material_list_item, parent, false);
        return new ConcreteMaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(ConcreteMaterialHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind runs.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setOnItemClickListener(ConcreteMaterialClickListener listener){
        itemClickListener = listener;
    }

    class ConcreteMaterialHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private AppCompatTextView nameView;
        private CheckBox checkBox;

        /**
         * The row's views are looked up once for each inflated row, so rebinding a recycled row
         * does not search the view tree again.
         */
        public ConcreteMaterialHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.linearLayout2);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

    public interface ConcreteMaterialClickListener{
        void onItemClick(int position);
    }
}
