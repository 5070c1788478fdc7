/*
 * Lists, for one checker, each risk table type with how many were filled. Each row shows the table
 * name as label and the count plus a unit string as value. setData supplies the rows and redraws;
 * before that there are none. Tapping a row opens QueryTabToTabCodeDetailActivity with that row's
 * account and table code.
 */
package com.selrelin.jiading.ui.adapter.safepatrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.safepatrol.TabWhistleEntityList;
import com.selrelin.jiading.ui.activity.safemanage.QueryTabToTabCodeDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabWhistleAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Null until setData is called; getItemCount returns 0 in that case.
     */
    private List<TabWhistleEntityList> items;

    public TabWhistleAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((TabWhistleHolder) viewHolder, i);
    }

    @NonNull
    public TabWhistleHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.one_man_one_table_statistics_detail_item, viewGroup, false);
        return new TabWhistleHolder(v);
    }

    public void bindViewHolder(@NonNull TabWhistleHolder holder, int position) {
        TabWhistleEntityList item = items.get(position);
        holder.item.setLabel(item.getRiskTabName());
        // Value is the number followed directly by the activity_zhang string, e.g. 4 becomes "4"
        // plus that text.
        holder.item.setValue(item.getTabNum()+activity.getString(R.string.activity_zhang));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The risk table name travels under the key "realName", alongside the account and
                // the table code.
                Map<String ,Object> map = new HashMap<>(10);
                map.put("checkAccount",item.getCheckAccount());
                map.put("riskTabCode",item.getRiskTabCode());
                map.put("realName",item.getRiskTabName());
                ToolUtils.openActivityClearTop(activity, QueryTabToTabCodeDetailActivity.class,map);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The row's single ItemView comes from the view with id item1.
     */
    public class TabWhistleHolder extends RecyclerView.ViewHolder {
        private ItemView item;

        TabWhistleHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item1);
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setData(List<TabWhistleEntityList> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
