/*
 * A RecyclerView adapter that inflates one row for each entry of a string list and sends row taps
 * by position to an optional listener. Every row shows or hides a delete icon according to a flag
 * fixed when the adapter is built. The item count follows the list, and a null list counts as
 * empty. The click handler reads the listener field at click time, so the listener can be set
 * before or after the rows are bound.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.List;

public class AddMaterialAdapter extends RecyclerView.Adapter<AddMaterialAdapter.AddMaterialHolder> {
    private Activity activity;
    private boolean showDelete;
    private List<String> items;
    private MaterialClickListener itemClickListener;

    /**
     * showDelete has no setter, so one adapter either shows the delete icon on every row or on
     * none.
     */
    public AddMaterialAdapter(Activity activity, boolean showDelete) {
        this.activity = activity;
        this.showDelete = showDelete;
    }

    @Override
    public AddMaterialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_material_item, parent, false);
        return new AddMaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(AddMaterialHolder holder, final int position) {
        // Visibility is set on every bind rather than left to the layout default. GONE removes the
        // icon from the row's layout instead of leaving an empty gap.
        if (showDelete) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set. The position passed on is the one
                // captured at bind time.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setOnItemClickListener(MaterialClickListener listener) {
        itemClickListener = listener;
    }

    class AddMaterialHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private AppCompatTextView nameView;
        private ImageView deleteIcon;

        public AddMaterialHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.linearLayout2);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteIcon = itemView.findViewById(R.id.img_delete);
        }
    }

    public interface MaterialClickListener {
        void onItemClick(int position);
    }
}
