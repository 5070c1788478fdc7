/*
 * Single-choice picker over states, marking the choice with the checked flag on each StateBean and
 * using the same row layout and colours as the category picker. A tap unchecks all beans, checks
 * the tapped one and redraws the list. No callback runs, so the caller reads the choice from
 * getStates.
 */
package com.selrelin.jiading.ui.adapter.picker;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.newtunnel.StateBean;

import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<StateBean> states;
    private StateClickListener listener;

    /**
     * Keeps the caller's list itself, so checked flags set here are visible through it. It must be
     * set before the list is laid out, since getItemCount reads its size directly.
     */
    public void setStates(List<StateBean> states) {
        this.states = states;
    }

    public List<StateBean> getStates() {
        return states;
    }

    public void clearChecked() {
        for (int i = 0; i < states.size(); i++) {
            states.get(i).setChecked(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_cost_type_choose, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StateBean state = states.get(position);
        StateViewHolder viewHolder = (StateViewHolder) holder;
        viewHolder.typeText.setText(state.getStateName());
        if (state.isChecked()) {
            viewHolder.typeText.setBackgroundResource(R.drawable.shape_full_littet_blue_rect_4);
            viewHolder.typeText.setTextColor(Color.parseColor("#06A9FF"));
        } else {
            viewHolder.typeText.setBackgroundResource(R.drawable.shape_full_littet_gray_rect_4);
            viewHolder.typeText.setTextColor(Color.parseColor("#848484"));
        }
        viewHolder.typeText.setOnClickListener(v -> selectItem(position, v));
    }

    /**
     * Clears every flag before setting one, so at most one state is checked. Tapping the checked
     * row keeps it checked.
     */
    private void selectItem(int position, View v) {
        for (int i = 0; i < states.size(); i++) {
            states.get(i).setChecked(false);
        }
        states.get(position).setChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    public void setOnItemClickListener(StateClickListener clickListener) {
        this.listener = clickListener;
    }

    class StateViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.text_type);
        }
    }

    /**
     * Declares no methods; setOnItemClickListener only stores the instance.
     */
    public interface StateClickListener {

    }
}
