/*
 * Lists cost types as rows with a name and a checkbox, and reports a tapped type through
 * OnCostTypeClickListener. Each bind sets the checkbox from the bean's choose flag. The adapter
 * never writes that flag itself, so a tick survives a rebind only if the listener updates the bean
 * and passes the list to setTypes, which refreshes every row.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.TempCostTypeBean;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class CostTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TempCostTypeBean> types;
    private OnCostTypeClickListener listener;

    public void setTypes(List<TempCostTypeBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_doing_part, viewGroup, false);
        return new CostTypeViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TempCostTypeBean type = types.get(i);
        CostTypeViewHolder holder = (CostTypeViewHolder) viewHolder;
        holder.checkBox.setCheck(type.isChoose());
        holder.nameView.setText(type.getTemporaryTypeName());
        // The lambda captures the bean rather than the position, so the callback names the right
        // type even if positions shift.
        holder.checkBox.setOnCheckedChangeListener(isCheck -> dispatchCheck(type, isCheck));
    }


    /**
     * isCheck is dropped and only the bean is forwarded. Nothing happens when no listener is set.
     */
    private void dispatchCheck(TempCostTypeBean type, boolean isCheck) {
        if (listener != null) {
            listener.onTypeClick(type);
        }
    }


    @Override
    public int getItemCount() {
        // types is null until setTypes runs, so that call must come before the list is shown.
        return types.size();
    }

    class CostTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBotton checkBox;


        public CostTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

    public void setOnItemClickListener(OnCostTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnCostTypeClickListener {
        void onTypeClick(TempCostTypeBean type);
    }
}
