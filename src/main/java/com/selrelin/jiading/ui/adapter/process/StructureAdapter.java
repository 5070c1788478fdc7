/*
 * Lists structure parameters as rows of name and value, with the unit appended to the value. The
 * list comes from setBeans and is read as given. It must be set before RecyclerView counts items,
 * since getItemCount reads it without a null check, and the caller must notify after replacing it.
 */
package com.selrelin.jiading.ui.adapter.process;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.process.ProcessSubDetail;

import java.util.List;

public class StructureAdapter extends RecyclerView.Adapter {

    /**
     * Null until setBeans is called.
     */
    private List<ProcessSubDetail.StructureBean> beans;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        StructureAdapter.StructureViewHolder holder = (StructureAdapter.StructureViewHolder) viewHolder;
        bindStructureView(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createStructureViewHolder(viewGroup, i);
    }

    public void setBeans(List<ProcessSubDetail.StructureBean> beans) {
        this.beans = beans;
    }

    @NonNull
    public StructureAdapter.StructureViewHolder createStructureViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_structure, viewGroup, false);
        StructureAdapter.StructureViewHolder orderViewHolder = new StructureAdapter.StructureViewHolder(view);

        return orderViewHolder;
    }

    public void bindStructureView(@NonNull StructureAdapter.StructureViewHolder viewHolder, int i) {
        StructureAdapter.StructureViewHolder holder = viewHolder;
        ProcessSubDetail.StructureBean bean = beans.get(i);
        holder.nameText.setText(bean.getStructureParameterName());
        // Value and unit are joined with no space between them; for example, a value of 30 with
        // unit "mm" shows "30mm".
        holder.valueText.setText(bean.getStructureParameterValue() + bean.getStructureParameterUnit());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class StructureViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView valueText;

        public StructureViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
