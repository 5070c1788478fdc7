/*
 * Shows ledgers as tappable chips and keeps their choose flags in step with a leading select-all
 * entry. Taps are handled inside the adapter: onItemClick flips flags in the shared list and
 * refreshes every row, and bind colors each chip by its flag. The select-all row is found by
 * comparing its text with the a_all string, while the aggregate update always uses index 0, so
 * that entry has to be first in the list.
 */
package com.selrelin.jiading.ui.adapter.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class LedgerChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<LedgerBean> ledgers;
    private Context context;

    /**
     * This does not notify, so a caller that swaps the list after the first layout has to refresh
     * the view itself.
     */
    public void setLedgers(List<LedgerBean> ledgers) {
        this.ledgers = ledgers;
    }

    public LedgerChooseAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_temp_cost_type_choose, viewGroup, false);
        return new LedgerChooseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LedgerBean ledger = ledgers.get(i);
        LedgerChooseViewHolder holder = (LedgerChooseViewHolder) viewHolder;
        holder.typeView.setText(ledger.getLedgerName());
        // A blue background marks a chosen ledger and a gray one an unchosen ledger.
        if (ledger.isChoose()) {
            holder.typeView.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
        } else {
            holder.typeView.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
        }

        holder.typeView.setOnClickListener((v) -> onItemClick(viewHolder, i, v));
    }


    private void onItemClick(RecyclerView.ViewHolder holder, int pos, View v) {
        // Tapping the select-all entry sets every flag, its own included, to the opposite of its
        // current flag.
        if (ToolUtils.getStringRes(context, R.string.a_all).equals(((LedgerChooseViewHolder) (holder)).typeView.getText().toString())) {
            if (ledgers.get(pos).isChoose()) {
                for (LedgerBean type : ledgers) {
                    type.setChoose(false);
                }
            } else {
                for (LedgerBean type : ledgers) {
                    type.setChoose(true);
                }
            }
            notifyDataSetChanged();
            return;
        }
        // Example with [all, A, B] and A chosen: tapping B chooses B, the loop finds indexes 1 and
        // 2 both chosen and sets all. Tapping A again clears both A and all.
        if (!ledgers.get(pos).isChoose()) {
            ledgers.get(pos).setChoose(true);
            boolean isChooseAll = true;
            //从第1位开始循环判断，
            for (int i = 1; i < ledgers.size(); i++) {
                if (!ledgers.get(i).isChoose()) {
                    isChooseAll = false;
                    break;
                }
            }
            ledgers.get(0).setChoose(isChooseAll);
        } else {
            ledgers.get(pos).setChoose(false);
            ledgers.get(0).setChoose(false);
        }
        // A full refresh is needed because changing one chip can also change the select-all chip.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ledgers.size();
    }

    class LedgerChooseViewHolder extends RecyclerView.ViewHolder{

        TextView typeView;

        public LedgerChooseViewHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.text_type);
        }
    }
}
