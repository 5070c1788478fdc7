/*
 * Shows one editable row per MonthPlanEditRound, labelled with its year and month, and writes each
 * typed ratio straight back into that round object. The caller hands over the list with setRounds,
 * lets the user edit, then reads the same list back through getRounds to collect the new ratios.
 * No copy is made in between, so the edited values are already in the caller's list.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

public class MonthEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MonthPlanEditRound> rounds;
    private RatioListener listener;

    /**
     * Stores the list without notifying. It must be set before the view asks for getItemCount,
     * which reads its size directly.
     */
    public void setRounds(List<MonthPlanEditRound> rounds) {
        this.rounds = rounds;
    }

    public List<MonthPlanEditRound> getRounds() {
        return rounds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_plan_edit_round, parent, false);
        return new EditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Keeps this holder out of the recycled pool, so the watcher added below, which captures
        // this position, is not carried over to another row.
        holder.setIsRecyclable(false);
        MonthPlanEditRound round = rounds.get(position);
        EditViewHolder viewHolder = (EditViewHolder) holder;
        viewHolder.monthText.setText(round.getYear() + "-" + round.getMonth());
        // A ratio of zero shows as an empty field. This matches the write-back below, where
        // clearing the field stores zero.
        if (round.getMonthRatio() == 0) {
            viewHolder.ratioEdit.setText("");
        } else {
            viewHolder.ratioEdit.setText(NumberUtils.formatNumber(round.getMonthRatio()));
        }

        // The watcher is added after the text is set, so filling the field here does not write
        // back into the round.
        viewHolder.ratioEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    rounds.get(position).setMonthRatio(0);
                } else {
                    // Text that does not parse, such as a lone "." or "-", leaves the stored ratio
                    // at its last value.
                    try {
                        double ratioValue = Double.parseDouble(s.toString());
                        rounds.get(position).setMonthRatio(ratioValue);
                    } catch (NumberFormatException e) {

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    class EditViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        EditText ratioEdit;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            ratioEdit = itemView.findViewById(R.id.tv_percent);
            monthText = itemView.findViewById(R.id.text_month);
        }
    }

    /**
     * Callback that takes a row position and a whole-number percent. setListener keeps the
     * implementation in listener.
     */
    public interface RatioListener {
        void onRatioChanged(int position, int percent);
    }
}
