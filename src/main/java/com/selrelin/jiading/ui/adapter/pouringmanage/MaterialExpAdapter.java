/*
 * Lists MaterialExpBean entries as single-label rows, using the same row layout as the type list.
 * The keyword given at construction decides which name each row shows. A row tap is forwarded with
 * its bean and position to an optional listener. The keyword and the list are fixed by the
 * constructor, and the adapter holds no other state.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.MaterialExpBean;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class MaterialExpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterialExpBean> items;
    private OnMaterialExpClickListener listener;
    /**
     * Acts as a display switch, not a search term: only the exact value "2" selects the material
     * name, and anything else picks the nickname.
     */
    private String keyword;

    public MaterialExpAdapter(Context context, List<MaterialExpBean> items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_name_item, parent, false);
        return new MaterialExpViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row keeps the default view type, so the cast in onBindViewHolder always matches
        // the holder created here.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialExpAdapter.MaterialExpViewHolder voucherHolder = (MaterialExpAdapter.MaterialExpViewHolder) holder;
        MaterialExpBean materTypeBean = items.get(position);
        // Example: keyword "2" shows getMaterialName(), while "1", an empty string or null all end
        // up showing getMaterialNickName().
        if (!TextUtils.isEmpty(this.keyword)) {
            if ("2".equals(this.keyword)) {
                voucherHolder.labelView.setLabel(materTypeBean.getMaterialName());
            } else {
                voucherHolder.labelView.setLabel(materTypeBean.getMaterialNickName());
            }
        } else {
            voucherHolder.labelView.setLabel(materTypeBean.getMaterialNickName());
        }
        // The click handler is rebuilt on each bind and captures this bind's bean and position;
        // taps are dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(materTypeBean, position);
                }
            }
        });
    }

    public void setOnItemClickListener(MaterialExpAdapter.OnMaterialExpClickListener listener) {
        this.listener = listener;
    }

    class MaterialExpViewHolder extends RecyclerView.ViewHolder {

        ItemView labelView;

        public MaterialExpViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.item1);
        }
    }

    public interface OnMaterialExpClickListener {
        void onItemClick(MaterialExpBean materTypeBean, int position);

    }
}
