/*
 * Lists theoretical types as rows that can be checked. Tapping a row flips the checked flag on its
 * TheoreticalBean and swaps the check icon to match. The checked state lives in the beans, so a
 * rebind or setTypes redraws each icon from its bean.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.TheoreticalBean;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class TheoreticalTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TheoreticalBean> types;
    private Context context;

    public TheoreticalTypeAdapter(List<TheoreticalBean> types, Context context) {
        this.types = types;
        this.context = context;
    }

    /**
     * Replaces the list and redraws all rows. The checked flags travel with the new beans.
     */
    public void setTypes(List<TheoreticalBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teoretical_type, parent, false);
        return new TheoreticalTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final TheoreticalTypeViewHolder viewHolder = (TheoreticalTypeViewHolder) holder;
        TheoreticalBean bean = types.get(position);
        viewHolder.nameView.setText(bean.getTypeName());
        // The row's position is stored as a tag and read at tap time to pick the bean. The tag is
        // rewritten on each bind, so a recycled view points at its current row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (Integer) view.getTag();
                TheoreticalBean bean = types.get(index);
                // The else-if repeats the test, so exactly one branch runs per tap: unchecked
                // becomes checked and checked becomes unchecked.
                if (!bean.isChecked()) {
                    viewHolder.checkButton.setIcon(R.mipmap.icon_checked);
                    bean.setChecked(true);
                } else if (bean.isChecked()) {
                    viewHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
                    bean.setChecked(false);
                }
            }
        });

        // The icon is set from the bean on every bind, so a recycled view never keeps another
        // row's icon.
        if (types.get(position).isChecked()) {
            viewHolder.checkButton.setIcon(R.mipmap.icon_checked);
        } else {
            viewHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    class TheoreticalTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        IconButton checkButton;

        public TheoreticalTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            checkButton = itemView.findViewById(R.id.btn_check);
        }
    }
}
