/*
 * Shows engineering parts as checkable rows, reusing the cost-type row layout, and hands a tapped
 * part to OnPartClickListener. The checkbox state is read from each part's choose flag on bind and
 * is never written here. To change what is ticked, the owner updates the flags and calls setParts,
 * which triggers a full refresh.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.TempCostDoingPart;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class DoingPartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TempCostDoingPart> parts;
    private OnPartClickListener listener;

    public void setParts(List<TempCostDoingPart> parts) {
        this.parts = parts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_doing_part, viewGroup, false);
        return new PartViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TempCostDoingPart part = parts.get(i);
        PartViewHolder holder = (PartViewHolder) viewHolder;
        holder.nameView.setText(part.getEngineeringName());
        holder.checkBox.setCheck(part.isChoose());
        // The listener is replaced on every bind, so a reused holder reports the part of its
        // current row.
        holder.checkBox.setOnCheckedChangeListener(isCheck -> dispatchCheck(part, isCheck));
    }


    /**
     * Only the part is forwarded and the new check state is not passed on, so the listener works
     * from the part's own flag.
     */
    private void dispatchCheck(TempCostDoingPart part, boolean isCheck) {
        if (listener != null) {
            listener.click(part);
        }
    }


    @Override
    public int getItemCount() {
        // setParts must be called first, because parts is null before then.
        return parts.size();
    }

    class PartViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBotton checkBox;


        public PartViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

    public void setOnItemClickListener(OnPartClickListener listener) {
        this.listener = listener;
    }

    public interface OnPartClickListener {
        void click(TempCostDoingPart part);
    }
}
