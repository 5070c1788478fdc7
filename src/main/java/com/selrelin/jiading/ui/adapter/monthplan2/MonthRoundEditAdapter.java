/*
 * Shows one editable row per MonthRound, with its year-month as a label and its percent in an
 * input, and writes each edit of the input straight back to the MonthRound at that position. The
 * list is held by reference, so getRounds returns the same objects the rows have been editing.
 * setRounds must be called before RecyclerView asks for items, because getItemCount and binding
 * read the list without a null check.
 */
package com.selrelin.jiading.ui.adapter.monthplan2;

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
import com.selrelin.jiading.model.planmanage.MonthRound;

import java.util.List;

public class MonthRoundEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller: edits made through the rows land in these same MonthRound objects.
     */
    private List<MonthRound> rounds;
    private RoundChangeListener listener;

    public void setRounds(List<MonthRound> rounds) {
        this.rounds = rounds;
    }

    public List<MonthRound> getRounds() {
        return rounds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_month_plan_edit_round, viewGroup, false);
        return new RoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Marks the holder as not recyclable, so RecyclerView does not hand this view to another
        // position while the watcher added below, which is tied to this position, is attached.
        viewHolder.setIsRecyclable(false);

        final MonthRound round = rounds.get(position);
        RoundViewHolder holder = (RoundViewHolder) viewHolder;

        holder.monthText.setText(round.getYearMonth());
        // A percent of 0 shows as an empty input rather than "0". This pairs with the watcher,
        // which stores 0 when the input is cleared.
        if (round.getPerecnt() == 0) {
            holder.percentInput.setText("");
        } else {
            holder.percentInput.setText(round.getPerecnt() + "");
        }
        // The watcher captures position, so every write goes to rounds.get(position) as it was at
        // bind time. It never re-reads the holder's current adapter position.
        holder.percentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input stores 0. For example, deleting "25" leaves a percent of 0.
                if (TextUtils.isEmpty(editable.toString())) {
                    rounds.get(position).setPerecnt(0);
                } else {
                    // Text that is not a valid int is ignored, and the last parsed percent stays
                    // in the model. Examples are a lone "-" or a value past Integer.MAX_VALUE such
                    // as "99999999999".
                    try {
                        rounds.get(position).setPerecnt(Integer.valueOf(editable.toString()));
                    } catch (NumberFormatException ignored) {

                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }

    class RoundViewHolder extends RecyclerView.ViewHolder {

        EditText percentInput;
        TextView monthText;

        public RoundViewHolder(@NonNull View itemView) {
            super(itemView);
            percentInput = itemView.findViewById(R.id.tv_percent);
            monthText = itemView.findViewById(R.id.text_month);
        }
    }

    public void setRoundChangeListener(RoundChangeListener listener) {
        this.listener = listener;
    }

    public interface RoundChangeListener {
        void onRoundChanged(int position, int percent);
    }
}
