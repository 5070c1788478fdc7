/*
 * Shows one text row per ChooseSpecailBean, displaying its nickname, and reports the tapped row's
 * position to a SpecialClickListener. It keeps no selection state of its own, so what a tap means
 * is left entirely to the listener.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseSpecailBean;

import java.util.List;

public class ChooseSpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public class SpecialViewHolder extends RecyclerView.ViewHolder{
        public AppCompatTextView nameView;

        public SpecialViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    private SpecialClickListener listener;
    private Context context;
    /**
     * Held by reference; changes to it show only after the caller notifies the adapter.
     */
    private List<ChooseSpecailBean> specials;

    public ChooseSpecialAdapter(Context context, List<ChooseSpecailBean> specials) {
        this.context = context;
        this.specials = specials;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_safe_choose_special, parent, false);
        return new SpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpecialViewHolder specialViewHolder = (SpecialViewHolder) holder;

        ChooseSpecailBean bean = specials.get(position);
        specialViewHolder.nameView.setText(bean.getNickName());

        // The tag stores the position at bind time. A tap therefore reports the position the row
        // was last bound to, and this only changes when the row is bound again.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = (int) v.getTag();
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemSelected(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return specials.size();
    }

    /**
     * The click handler reads this field at tap time, so a listener set after rows are bound still
     * receives their taps.
     */
    public void setOnItemClickListener(SpecialClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Its only callback receives the bound position of the tapped row.
     */
    public interface SpecialClickListener{
        void onItemSelected(int position);
    }
}
