/*
 * Lists engineering type names with their counts, showing at most eight entries until it is
 * expanded. setExpanded changes the flag and refreshes the list itself, while setEngineers only
 * stores the list, so the owner sets the engineers before attaching the adapter, as
 * AreaYieldAdapter does.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.AreaYieldBean;

import java.util.List;

public class EngineerNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AreaYieldBean.EngineerNum> engineers;
    private boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The refresh makes RecyclerView ask getItemCount again: eleven entries go from eight rows to
     * eleven, and back when collapsed.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        notifyDataSetChanged();
    }

    public void setEngineers(List<AreaYieldBean.EngineerNum> engineers) {
        this.engineers = engineers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_area_top_num, parent, false);
        return new EngineerNumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The "%d" in the format below accepts only integral values, so String.format throws if
        // the count is of any other type.
        AreaYieldBean.EngineerNum engineerNum = engineers.get(position);
        ((EngineerNumHolder) holder).numText.setText(String.format("%s: %d",
                engineerNum.getEngineeringTypeName(), engineerNum.getEngineeringTypeNum()));
    }

    @Override
    public int getItemCount() {
        // The cap applies only while collapsed and above eight. Twelve entries give 8 rows
        // collapsed and 12 expanded; five entries give 5 either way.
        if (!isExpanded && engineers.size() > 8) {
            return 8;
        }
        return engineers.size();
    }

    class EngineerNumHolder extends RecyclerView.ViewHolder {
        TextView numText;

        public EngineerNumHolder(@NonNull View itemView) {
            super(itemView);
            numText = itemView.findViewById(R.id.text_num);
        }
    }
}
