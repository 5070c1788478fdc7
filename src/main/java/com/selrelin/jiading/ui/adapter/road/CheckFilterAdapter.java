/*
 * Shows a check-statistics filter panel as a vertical list of groups. Each row has a title and a
 * three-column grid of checkable CheckStaBean items, drawn by a nested CheckItemAdapter. The group
 * map is shared by reference with those nested adapters, so a box ticked in a grid changes the
 * same beans that clearChecked resets and getCheckedCodes reads. Rows are chosen by map size and
 * position, not by iterating the map. One entry gives one row for the "itemType" list; two entries
 * give a "workArea" row at position 0 and an "itemType" row at position 1.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.CheckStaBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckFilterAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Keyed by group name. bindFilter only looks up the fixed keys "workArea" and "itemType",
     * while clearChecked and getCheckedCodes walk every entry whatever its key.
     */
    private Map<String, List<CheckStaBean>> filterGroups;

    public CheckFilterAdapter(Activity activity, Map<String, List<CheckStaBean>> filterGroups) {
        this.activity = activity;
        this.filterGroups = filterGroups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createFilterHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        bindFilter(((FilterViewHolder) viewHolder), i);
    }

    @NonNull
    public FilterViewHolder createFilterHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adatper_road_check_statistics_filter_item, parent, false);
        return new FilterViewHolder(view, activity);
    }

    /**
     * Each bind builds a fresh CheckItemAdapter over the shared list, so ticked state survives
     * recycling because it lives in the beans, not in the adapter. A key missing from the map
     * hands the grid a null list, which CheckItemAdapter counts as zero items. A map with three or
     * more entries leaves the rows without a title or grid set here.
     */
    public void bindFilter(@NonNull FilterViewHolder holder, int pos) {
        // 确定Key
        String areaKey = "workArea", itemKey = "itemType";
        if (filterGroups.size() == 1) {
            holder.titleView.setText(ToolUtils.getStringRes(activity, R.string.sub_category));
            CheckItemAdapter adapter = new CheckItemAdapter(activity, filterGroups.get(itemKey));
            adapter.setListener((index, isChecked) -> onSubItemChecked(index, isChecked));
            holder.recyclerView.setAdapter(adapter);
        } else if (filterGroups.size() == 2) {
            if (pos == 0) {
                holder.titleView.setText(ToolUtils.getStringRes(activity, R.string.work_area));
                CheckItemAdapter adapter = new CheckItemAdapter(activity, filterGroups.get(areaKey));
                holder.recyclerView.setAdapter(adapter);
            } else if (pos == 1) {
                holder.titleView.setText(ToolUtils.getStringRes(activity, R.string.sub_category));
                CheckItemAdapter adapter = new CheckItemAdapter(activity, filterGroups.get(itemKey));
                holder.recyclerView.setAdapter(adapter);
            }
        }
    }

    private static void onSubItemChecked(int index, boolean isChecked) {

    }

    @Override
    public int getItemCount() {
        // One row per map entry; a null map gives an empty list instead of a crash.
        return (filterGroups == null) ? 0 : filterGroups.size();
    }

    /**
     * Unticks every bean in every group, including any "all" entry. The full refresh then rebinds
     * each row, which creates new grid adapters, so every visible box redraws unticked.
     */
    public void clearChecked() {
        if (filterGroups != null) {
            Iterator<Map.Entry<String, List<CheckStaBean>>> iterator = filterGroups.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<CheckStaBean>> next = iterator.next();
                for (CheckStaBean bean : next.getValue()) {
                    bean.setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new map with the same keys, each holding the codes of its ticked beans in list
     * order. A group with nothing ticked still appears with an empty list. For example,
     * {"itemType": [code "3" ticked, code "5" unticked]} becomes {"itemType": ["3"]}. Returns
     * null, not an empty map, when no groups were given.
     */
    public Map<String, List<String>> getCheckedCodes() {
        Map<String, List<String>> checks = new HashMap<>(10);
        if (filterGroups != null) {
            Iterator<Map.Entry<String, List<CheckStaBean>>> iterator = filterGroups.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<CheckStaBean>> next = iterator.next();
                List<CheckStaBean> beans = next.getValue();
                List<String> codes = new ArrayList<>();
                for (CheckStaBean bean : beans) {
                    if (bean.isChecked()) {
                        codes.add(bean.getCode());
                    }
                }
                checks.put(next.getKey(), codes);
            }
            return checks;
        }
        return null;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleView;
        private RecyclerView recyclerView;

        public FilterViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // The three-column vertical grid is set once per holder, so rebinding only swaps the
            // adapter.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        }
    }
}
