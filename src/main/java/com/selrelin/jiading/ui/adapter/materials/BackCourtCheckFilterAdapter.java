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
 * Single-choice filter over mixing plants. Checking one row unchecks every other tracked row and
 * shows the status icon only on the chosen one.
 */
public class BackCourtCheckFilterAdapter extends RecyclerView.Adapter<BackCourtCheckFilterAdapter.FilterHolder> {
    private Activity activity;
    private List<CheckBox> checkBoxes;
    private List<AppCompatImageView>  statusIcons;
    private FilterListener  filterListener;

    private List<BackCheckMixingPlant> plants;

    public BackCourtCheckFilterAdapter(Activity activity, List<BackCheckMixingPlant> plants) {
        this.activity = activity;
        this.plants = plants;
        // checkBoxes and statusIcons are parallel lists. Entry i in one belongs with entry i in
        // the other, and onItemChecked compares each stored check box with the tapped holder's.
        checkBoxes = new ArrayList<>();
        statusIcons = new ArrayList<>();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_back_court_check_filter_item, parent, false);
        return new FilterHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, final int position) {
        BackCheckMixingPlant mixingPlant = plants.get(position);
        holder.checkBox.setText(mixingPlant.getDeptName());
        holder.checkBox.setChecked(mixingPlant.isChecked());
        holder.statusIcon.setVisibility(mixingPlant.isChecked() ? View.VISIBLE : View.GONE);
        // Each holder's check box and icon are appended together once, so the two lists always stay
        // the same length.
        if (!checkBoxes.contains(holder.checkBox)) {
            checkBoxes.add(holder.checkBox);
            statusIcons.add(holder.statusIcon);
        }
        // The lambda captures the position and holder from this bind.
        holder.checkBox.setOnClickListener(v -> onItemChecked(position, holder, v));
    }

    private void onItemChecked(final int position, final FilterHolder holder, View v) {
        // The plants keep the choice, so a rebound row shows it again.
        for (int i = 0; i < plants.size(); i++) {
            plants.get(i).setChecked(i == position);
        }
        // Every tracked entry except the tapped holder's is unchecked and its icon hidden. The
        // listener fires once per tap, always with isSelect true.
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i) != holder.checkBox) {
                checkBoxes.get(i).setChecked(false);
                statusIcons.get(i).setVisibility(View.GONE);
            } else {
                checkBoxes.get(i).setChecked(true);
                // The icon shown is the tapped holder's own icon, not the one stored at index i.
                holder.statusIcon.setVisibility(View.VISIBLE);
                if (filterListener != null)
                    filterListener.onFilterSelected(position, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (plants == null)
            return 0;
        else
            return plants.size();
    }

    /**
     * Unchecks every tracked row and hides its icon, and clears the plants' checked flags. It does
     * not call the listener.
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

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView statusIcon;
        private CheckBox checkBox;

        public FilterHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }

    public interface FilterListener {
        void onFilterSelected(int position, boolean isSelect);
    }
}
