/*
 * Supplies RecyclerView rows for a material list, each inflated from one item layout and wrapped
 * in a MaterialHolder that caches the row's layout, name text and check box. The row count follows
 * the items list. Binding only attaches a click handler, which reports the row position to an
 * optional OnItemClickListener. RecyclerView's onCreateViewHolder and onBindViewHolder forward to
 * the public createHolder and bindHolder.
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

public class MaterialListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<String> items;
    private OnItemClickListener listener;

    public MaterialListAdapter(Activity context) {
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made, and it always
        // returns a MaterialHolder.
        bindHolder((MaterialHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MaterialHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout parameters still apply.
        final View view = LayoutInflater.from(activity).inflate(R.layout.adapter_add_concrete_material_list_item, parent, false);
        return new MaterialHolder(view);
    }

    public void bindHolder(MaterialHolder holder, int position) {

        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still receives clicks. The position passed is the one captured at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows until a list exists.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }


    class MaterialHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private AppCompatTextView nameText;
        private CheckBox checkBox;

        public MaterialHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.linearLayout2);
            nameText = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
