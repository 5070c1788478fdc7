/*
 * Read-only list of monthly rounds; each row shows the year and month, then the round's plan
 * amount with its ratio as a percentage. Rounds and plan amount come in through setters that do
 * not refresh the view, so the caller must notify after setting them.
 */
package com.selrelin.jiading.ui.adapter.monthplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class MonthRoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to look up the proportion label string while binding.
     */
    private Context context;
    private List<MonthPlanEditRound> rounds;
    private double planAmount;

    public MonthRoundAdapter(Context context) {
        this.context = context;
    }


    public void setPlanAmount(double planAmount) {
        this.planAmount = planAmount;
    }

    public void setRounds(List<MonthPlanEditRound> rounds) {
        this.rounds = rounds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_plan_round, parent, false);
        return new RoundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MonthPlanEditRound round = rounds.get(position);
        RoundViewHolder viewHolder = (RoundViewHolder) holder;
        // The month is not zero-padded, so month 3 shows after the hyphen as "3", not "03".
        viewHolder.monthText.setText(round.getYear() + "-" + round.getMonth());
        // The ratio is a double joined to "%". A round with amount 1500 and ratio 25 shows the
        // formatted 1500, then "(", the proportion label, "25.0%" and ")".
        viewHolder.percentText.setText(String.format("%s(" + ToolUtils.getStringRes(context, R.string.proportion) + "%s)", NumberUtils.formatAmount(round.getPlanAmount()), round.getMonthRatio() + "%"));
    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }

    class RoundViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        AutoLinefeedTextView percentText;

        public RoundViewHolder(@NonNull View itemView) {
            super(itemView);
            percentText = itemView.findViewById(R.id.tv_percent);
            monthText = itemView.findViewById(R.id.text_month);
        }
    }
}
