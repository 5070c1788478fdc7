/*
 * Supplies outer rows for a planned purchase list, where each row holds a nested RecyclerView laid
 * out as a five-column vertical grid. setItems stores the string list that sets the row count,
 * together with a key. Each row click reports its position and that key to the
 * OnItemClickListener. Binding builds a new TypeAdapter and GridLayoutManager for the nested list
 * every time, while the spacing decoration stays on the holder across rebinds.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class PlannedPurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;
    private OnItemClickListener listener;
    private String key;

    public PlannedPurchaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored, and the previous items and key stay in place. This method sends no
     * change notification, so callers must trigger a refresh before new data shows.
     */
    public void setItems(List<String> items, String key) {
        if (items == null) return;
        this.items = items;
        this.key = key;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_planned_purchase_list, parent, false);
        return new PlannedListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from onCreateViewHolder as a PlannedListHolder, so the cast holds.
        PlannedListHolder plannedListHolder = (PlannedListHolder) holder;
        // A new nested adapter and layout manager are made on each bind, so no nested-list state
        // from a previous row carries over to a recycled holder.
        TypeAdapter typeAdapter = new TypeAdapter(context);
        // Span count 5 puts five cells across each nested row and fills downward, with reverse
        // layout off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        plannedListHolder.nestedList.setLayoutManager(gridLayoutManager);
        plannedListHolder.nestedList.setItemAnimator(new DefaultItemAnimator());
        // Puts 4dp of white spacing between grid cells, added once per holder.
        if (plannedListHolder.nestedList.getItemDecorationCount() == 0) {
            plannedListHolder.nestedList.addItemDecoration(new DividerItemDecoration(context, RecyclerView.HORIZONTAL, ToolUtils.dpToPx(4.0F), ToolUtils.getColorSafe(R.color.white)));
        }
        plannedListHolder.nestedList.setAdapter(typeAdapter);

        // The key field is read at click time, so the key reported is the latest one passed to
        // setItems.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, key);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which is also the state before setItems succeeds.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, so all rows share one layout.
        return super.getItemViewType(position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }


    public class PlannedListHolder extends RecyclerView.ViewHolder {


        public TextView taskNameText;
        public TextView numberText;

        public RecyclerView nestedList;

        public PlannedListHolder(@NonNull View itemView) {
            super(itemView);

            taskNameText = itemView.findViewById(R.id.tv_task_name);

            numberText = itemView.findViewById(R.id.tv_number);
            nestedList = itemView.findViewById(R.id.recyclerView);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }

}
