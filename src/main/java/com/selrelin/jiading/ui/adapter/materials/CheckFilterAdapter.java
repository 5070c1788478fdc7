package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice filter over mixing plants, labelled with department names. Selecting a row reports
 * its position to OnItemCheckListener.
 */
public class CheckFilterAdapter extends RecyclerView.Adapter<CheckFilterAdapter.FilterViewHolder> {
    private List<BackCheckMixingPlant> plants;
    private Activity activity;
    private CheckFilterAdapter.OnItemCheckListener listener;
    /**
     * A bind appends a holder's checkbox and icon at the same index the first time that holder is
     * seen, so the two lists always have equal length.
     */
    private List<CheckBox> checkBoxes;
    private List<AppCompatImageView> statusIcons;

    public CheckFilterAdapter(Activity activity, List<BackCheckMixingPlant> plants) {
        this.activity = activity;
        this.plants = plants;
        checkBoxes = new ArrayList<>();
        statusIcons = new ArrayList<>();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_front_court_check_filter_item, parent, false);
        return new FilterViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        BackCheckMixingPlant plant = plants.get(position);
        holder.checkBox.setText(plant.getDeptName());
        // The checked state comes from the bean, which a click below updates.
        holder.checkBox.setChecked(plant.isChecked());
        holder.statusIcon.setVisibility(plant.isChecked() ? View.VISIBLE : View.GONE);
        // The click loop and clearSelection both depend on checkBoxes and statusIcons growing
        // together.
        if (!checkBoxes.contains(holder.checkBox)) {
            checkBoxes.add(holder.checkBox);
            statusIcons.add(holder.statusIcon);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plants keep the choice, so a rebound row shows it again.
                for (int i = 0; i < plants.size(); i++) {
                    plants.get(i).setChecked(i == position);
                }
                // Single choice: only the clicked entry stays checked
                for (int i = 0; i < checkBoxes.size(); i++) {
                    // Every collected entry other than the clicked one is unchecked, and its
                    // icon is hidden.
                    if (checkBoxes.get(i) != holder.checkBox) {
                        checkBoxes.get(i).setChecked(false);
                        statusIcons.get(i).setVisibility(View.GONE);
                    } else {
                        checkBoxes.get(i).setChecked(true);
                        // The clicked row's own icon is shown through its holder.
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            // This is always called with true. A click never reports an uncheck.
                            listener.onItemChecked(position, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (plants == null) {
            return 0;
        }
        return plants.size();
    }

    /**
     * Unchecks every collected checkbox and hides its icon, and clears the bean flags. No listener
     * is called.
     */
    public void clearSelection() {
        for (int i = 0; i < getItemCount(); i++) {
            plants.get(i).setChecked(false);
        }
        if (checkBoxes != null) {
            for (int i = 0; i < checkBoxes.size(); i++) {
                checkBoxes.get(i).setChecked(false);
                statusIcons.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private AppCompatImageView statusIcon;

        public FilterViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
