/*
 * Shows sub-contractors by nick name, each with a checkbox. Checked state is kept in the adapter's
 * checkedStates, keyed by row position, not in the beans. Checking the box and tapping the row
 * both report the position to SubContractorClickListener. Only a checkbox change updates
 * checkedStates; a row tap does not toggle the box.
 */
package com.selrelin.jiading.ui.adapter.polling;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.SubContractorBean;

import java.util.List;

public class SubContractorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubContractorBean> contractors;
    private SubContractorClickListener listener;
    /**
     * Maps a row position to its checked state. A position never stored reads as false, so every
     * row starts unchecked. Keys are positions, not items, so a state stays with its index if the
     * list changes.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public SubContractorAdapter(Context context, List<SubContractorBean> contractors) {
        this.context = context;
        this.contractors = contractors;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_special_contract, parent, false);
        return new SubContractorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubContractorViewHolder viewHolder = (SubContractorViewHolder) holder;
        viewHolder.nameView.setText(contractors.get(position).getNickName());
        // The old listener is removed first, so restoring this position's state on a recycled
        // holder does not write into the previous row's entry or call the listener.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state under this row's position, then reports only the position;
                // the listener receives no checked flag.
                checkedStates.put(position, isChecked);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same position as a checkbox change but leaves the box and
                // checkedStates as they are.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (contractors != null && contractors.size() > 0) {
            return contractors.size();
        }

        return  0;
    }

    public class SubContractorViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameView;
        private CheckBox checkBox;

        public SubContractorViewHolder(@NonNull View itemView) {
            super(itemView);
            // The nick name goes into the tv_znum view.
            nameView = itemView.findViewById(R.id.tv_znum);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(SubContractorClickListener listener) {
        this.listener = listener;
    }

    public interface SubContractorClickListener {
        void onItemSelected(int position);
    }
}
