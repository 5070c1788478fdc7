/*
 * Shows a checkable list of roles from a list given at construction. Each row has a label and a
 * CheckBox, seeded from the item's isChoiced flag. Checking the box or tapping the row reports the
 * position and new checked state to a ProfessionCheckListener. The adapter never writes the flag
 * back itself, so the caller must update the list for the state to survive rebinds.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class ProfessionSelectAdapter extends RecyclerView.Adapter<ProfessionSelectAdapter.ProfessionViewHolder> {

    private Activity activity;
    private ProfessionCheckListener listener;
    private List<ProfessionBean> professions;

    public ProfessionSelectAdapter(Activity activity, List<ProfessionBean> professionList) {
        this.activity = activity;
        this.professions = professionList;
    }

    @Override
    public ProfessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_choice_project_list_item, parent, false);
        return new ProfessionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProfessionViewHolder holder, int position) {
        holder.roleItem.setLabel(professions.get(position).getRoleName());
        // Clears the old listener before setChecked. Otherwise, resetting a recycled box to this
        // item's state would report a change for the row the holder showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(professions.get(position).isChoiced());
        // Reads the box's current state rather than the isChecked argument. Both give the same
        // value at this point.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onItemChecked(position, holder.checkBox.isChecked());
                }
            }
        });
        // The toggle happens only when a listener is set, so with none attached, tapping the row
        // leaves the box unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(false);
                    }else {
                        holder.checkBox.setChecked(true);
                    }
                    listener.onItemChecked(position, holder.checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (professions != null && professions.size() != 0)
            return professions.size();
        return 0;
    }

    public void setOnItemClickListener(ProfessionCheckListener listener) {
        this.listener = listener;
    }

    class ProfessionViewHolder extends RecyclerView.ViewHolder {

        private ItemView roleItem;
        private CheckBox checkBox;

        public ProfessionViewHolder(View view) {
            super(view);
            roleItem = view.findViewById(R.id.item1);
            checkBox = view.findViewById(R.id.btn_check);
        }
    }

    public interface ProfessionCheckListener {

        void onItemChecked(int position, boolean isChecked);
    }
}
