/*
 * Lists mixing plants as check boxes in a RecyclerView. A click marks only that row's model as
 * checked and visually unchecks every other tracked box. Each distinct CheckBox and status icon
 * that gets bound is collected, so the click handler and resetChecks can update visible rows
 * without a rebind. Only selections are reported to the listener, always with true. resetChecks
 * clears the models and the tracked views without a callback.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadProjectCheckMixingPlant;

import java.util.ArrayList;
import java.util.List;

public class MixingPlantCheckAdapter extends RecyclerView.Adapter {


    private Activity activity;
    /**
     * Source of truth for checked state: bindViewHolder reads isChecked, and the click handler
     * rewrites it for every plant.
     */
    private List<RoadProjectCheckMixingPlant> plants;
    /**
     * checkBoxes and statusIcons are appended together once per holder and must stay the same
     * length, since the loops below index both by i.
     */
    private List<CheckBox> checkBoxes;
    private List<AppCompatImageView> statusIcons;
    private OnPlantCheckListener listener;

    public interface OnPlantCheckListener {
        public void onPlantChecked(int position, boolean flag);
    }

    public MixingPlantCheckAdapter(Activity activity, List<RoadProjectCheckMixingPlant> plants) {
        this.activity = activity;
        this.plants = plants;
        checkBoxes = new ArrayList<>();
        statusIcons = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlantViewHolder(parent, viewType);
    }

    @NonNull
    public MixingPlantViewHolder createPlantViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_back_court_check_filter_item, parent, false);
        return new MixingPlantViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createPlantViewHolder, so the cast holds.
        bindViewHolder((MixingPlantViewHolder)holder, position);
    }

    public void bindViewHolder(@NonNull MixingPlantViewHolder holder, int position) {
        RoadProjectCheckMixingPlant item = plants.get(position);
        holder.checkBox.setText(item.getDeptName());
        holder.checkBox.setChecked(item.isChecked());
        // The status icon mirrors the checked flag: visible when checked, gone otherwise.
        holder.statusIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        // A recycled holder is added only once, so the lists grow with the number of holders
        // created, not the number of binds.
        if (!checkBoxes.contains(holder.checkBox)) {
            checkBoxes.add(holder.checkBox);
            statusIcons.add(holder.statusIcon);
        }
        // Uses a click listener rather than a checked-change listener, so the setChecked calls
        // here and in bindViewHolder do not re-enter it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The models keep the choice, so a rebound row shows it again.
                for (int i=0; i<plants.size(); i++) {
                    // For example, with three plants and position 1, the flags become false, true,
                    // false.
                    plants.get(i).setChecked(i == position);
                }
                // The loop compares each tracked box with this holder's box, so entry i need not
                // match position i.
                for (int i=0; i<checkBoxes.size(); i++) {
                    if (checkBoxes.get(i) != holder.checkBox) {
                        checkBoxes.get(i).setChecked(false);
                        statusIcons.get(i).setVisibility(View.GONE);
                    } else {
                        // A click on an already checked box first toggles it off by default; this
                        // sets it back on, so a row cannot be unchecked by clicking it.
                        checkBoxes.get(i).setChecked(true);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            // Fires once, for the tracked entry that is this holder's box, even
                            // when the row was already selected.
                            listener.onPlantChecked(position, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return plants == null ? 0 : plants.size();
    }

    public class MixingPlantViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private AppCompatImageView statusIcon;

        public MixingPlantViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }

    /**
     * Clears every tracked box and icon, and the models' checked flags, without notifying the
     * listener.
     */
    public void resetChecks() {
        // Bounded by getItemCount, so a null plant list skips this loop.
        for (int i=0; i<getItemCount(); i++) {
            plants.get(i).setChecked(false);
        }
        if (checkBoxes != null) {
            // Visual reset only reaches tracked holders; unbound rows pick up the cleared flags
            // when they are next bound.
            for (int i=0; i<checkBoxes.size(); i++) {
                checkBoxes.get(i).setChecked(false);
                statusIcons.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setOnPlantCheckListener(OnPlantCheckListener listener) {
        this.listener = listener;
    }

}
