/*
 * Turns a list of MaterTypeBean into single-label rows, each showing the bean's kname, and reports
 * a row tap to an optional listener together with that bean and its position. The list is handed
 * over once in the constructor and read directly for the count and for binding, so callers who
 * change it must notify the adapter themselves. Every row uses one layout and one holder type.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.MaterTypeBean;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

/**
 * 原材料品名
 */
public class MaterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterTypeBean> items;
    private OnMaterTypeClickListener listener;


    public MaterTypeAdapter(Context context, List<MaterTypeBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_material_name_item, parent, false);
        return new MaterTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so a null list makes this throw.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Keeps the default type 0 for every row, which is why onBindViewHolder can cast any
        // holder to MaterTypeViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterTypeAdapter.MaterTypeViewHolder voucherHolder = (MaterTypeAdapter.MaterTypeViewHolder) holder;
        MaterTypeBean materTypeBean = items.get(position);
        voucherHolder.labelView.setLabel(materTypeBean.getKname());
        // A new click handler is set on each bind, so a recycled row reports the bean and position
        // of its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so setting it after rows are bound still
                // works; with none set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(materTypeBean, position);
                }
            }
        });
    }

    public void setOnItemClickListener(MaterTypeAdapter.OnMaterTypeClickListener listener) {
        this.listener = listener;
    }

    class MaterTypeViewHolder extends RecyclerView.ViewHolder {

        ItemView labelView;

        public MaterTypeViewHolder(@NonNull View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.item1);
        }
    }

    public interface OnMaterTypeClickListener {
        void onItemClick(MaterTypeBean materTypeBean, int position);

    }

}
