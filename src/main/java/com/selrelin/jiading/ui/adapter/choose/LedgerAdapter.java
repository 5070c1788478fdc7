/*
 * Renders ledger entries as checkable rows, using the same layout as the part and type lists, and
 * forwards the tapped LedgerBean to OnLedgerClickListener. Selection lives in each bean's choose
 * flag: bind reads it and the adapter never writes it. setLedgers replaces the list and refreshes
 * all rows, so changes made by the listener show up.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class LedgerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LedgerBean> ledgers;
    private OnLedgerClickListener listener;

    public void setLedgers(List<LedgerBean> ledgers) {
        this.ledgers = ledgers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_doing_part, viewGroup, false);
        return new LedgerViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LedgerBean part = ledgers.get(i);
        LedgerViewHolder holder = (LedgerViewHolder) viewHolder;
        holder.nameView.setText(part.getLedgerName());
        holder.checkBox.setCheck(part.isChoose());
        // Capturing the bean means the callback identifies the ledger directly, so the caller does
        // not have to map a position back to the list.
        holder.checkBox.setOnCheckedChangeListener(isCheck -> dispatchCheck(part, isCheck));
    }


    /**
     * The checked value is ignored, and the listener decides the new state itself. Without a
     * listener, taps change nothing.
     */
    private void dispatchCheck(LedgerBean bean, boolean isCheck) {
        if (listener != null) {
            listener.onLedgerClick(bean);
        }
    }


    @Override
    public int getItemCount() {
        // ledgers is null until setLedgers runs, so it must be called before the list is attached.
        return ledgers.size();
    }

    class LedgerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CheckBotton checkBox;


        public LedgerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            checkBox = itemView.findViewById(R.id.btn_check);
        }
    }

    public void setOnItemClickListener(OnLedgerClickListener listener) {
        this.listener = listener;
    }

    public interface OnLedgerClickListener {
        void onLedgerClick(LedgerBean bean);
    }
}
