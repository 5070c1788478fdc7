/*
 * Runs a single-choice filter list in which each row is a CheckBox labelled with a material name,
 * plus a status icon shown only while that row is checked. Each bean's checked flag holds the
 * choice. bindHolder also records row views in two parallel lists so selectItem can repaint the
 * visible rows at once without a rebind. A tap checks only the tapped row and reports its
 * position; setBeans drops the tracked views and redraws.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.TableFoldLandscapeMaterialCodeType;

import java.util.ArrayList;
import java.util.List;

public class TableFilterAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<TableFoldLandscapeMaterialCodeType> beans;
    /**
     * Optional; selectItem checks it for null before calling.
     */
    private SelectListener listener;
    /**
     * Views are collected in bind order, once per holder. selectItem finds the tapped row by its
     * view and expects both lists to have the same length.
     */
    private List<CheckBox> checkBoxes;
    private List<AppCompatImageView> statusIcons;

    public TableFilterAdapter(Activity activity, List<TableFoldLandscapeMaterialCodeType> beans) {

        this.activity = activity;
        this.beans = beans;

        checkBoxes = new ArrayList<>();
        statusIcons = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @NonNull
    public FilterHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        View v =
                LayoutInflater.from(activity)
                        .inflate(R.layout.adatper_table_landscape_filter_item, parent, false);
        return new FilterHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterHolder) holder, position);
    }

    public void bindHolder(@NonNull FilterHolder holder, int position) {

        TableFoldLandscapeMaterialCodeType bean = beans.get(position);
        holder.checkBox.setText(bean.getMaterialName());
        // The check state comes from the bean, which selectItem updates, so a rebind shows the
        // selection again.
        holder.checkBox.setChecked(bean.isChecked());
        holder.statusIcon.setVisibility(bean.isChecked() ? View.VISIBLE : View.GONE);

        // A recycled holder's CheckBox is already tracked, so its old entry and the icon at the
        // same index are removed before re-adding. Each view then stays in the lists once and the
        // two lists stay aligned; for example, tracked [A, B, C] with the holder of B rebound
        // gives [A, C, B].
        int tracked = checkBoxes.indexOf(holder.checkBox);
        if (tracked >= 0) {
            checkBoxes.remove(tracked);
            statusIcons.remove(tracked);
        }
        checkBoxes.add(holder.checkBox);
        statusIcons.add(holder.statusIcon);

        holder.checkBox.setOnCheckedChangeListener(
                (button, checked) -> {
                    onCheckChanged(button, checked);
                });
        // The click listener captures this bind's position, which selectItem uses to mark the bean
        // and report to the listener.
        holder.checkBox.setOnClickListener(
                (view) -> {
                    selectItem(position, holder, view);
                });
    }

    /**
     * Checks the tapped row, then unchecks every other tracked row and hides its icon. The
     * listener fires at most once and always with true, and only when the tapped row is in the
     * tracked list.
     */
    private void selectItem(
            int position, FilterHolder holder, View view) {

        // Marks exactly the tapped bean, including beans whose rows are not tracked; three beans
        // and position 1 give false, true, false.
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setChecked(i == position);
        }
        for (int i = 0; i < checkBoxes.size(); i++) {

            // Views are matched by identity, not by index, since the tracked order follows bind
            // order rather than position.
            if (checkBoxes.get(i) != holder.checkBox) {

                checkBoxes.get(i).setChecked(false);
                statusIcons.get(i).setVisibility(View.GONE);
            } else {

                checkBoxes.get(i).setChecked(true);
                holder.statusIcon.setVisibility(View.VISIBLE);

                if (listener != null) {

                    listener.onItemSelected(position, true);
                }
            }
        }
    }

    private static void onCheckChanged(CompoundButton button, boolean checked) {}

    @Override
    public int getItemCount() {
        // A null beans list counts as empty.
        if (beans == null) return 0;
        return beans.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private AppCompatImageView statusIcon;

        public FilterHolder(
                @androidx.annotation.NonNull View itemView, Activity activity) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.tv_normal);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }

    public void setBeans(List<TableFoldLandscapeMaterialCodeType> beans) {
        // Old views are dropped because each holder re-adds its views when rows are bound again
        // for the new list.
        this.beans = beans;
        if (checkBoxes != null) checkBoxes.clear();
        if (statusIcons != null) statusIcons.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears what is drawn and the beans' checked flags. The listener is not called, so no
     * deselection is reported.
     */
    public void resetSelection() {
        // Bounded by getItemCount, so a null beans list skips the loop instead of throwing.
        for (int i = 0; i < getItemCount(); i++) {
            beans.get(i).setChecked(false);
        }

        if (checkBoxes != null) {

            for (int i = 0; i < checkBoxes.size(); i++) {

                checkBoxes.get(i).setChecked(false);
                statusIcons.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setListener(SelectListener listener) {

        this.listener = listener;
    }

    public interface SelectListener {

        public void onItemSelected(int position, boolean isSelected);
    }
}
