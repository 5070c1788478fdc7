/*
 * Shows a list of plain strings, one per row, each set into an ItemView, and reports row taps by
 * index to an optional IncumbencyClickListener. The list comes from the constructor and is held by
 * reference, so a caller who changes its contents must call the notify methods itself. The
 * listener can be set or replaced at any time, because the click handler reads the field only when
 * a tap happens.
 */
package com.selrelin.jiading.ui.adapter.incumbency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class IncumbencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * reached.
     */
    private List<String> companies;
    private IncumbencyClickListener listener;

    public IncumbencyAdapter(Context context, List<String> companies) {
        this.context = context;
        this.companies = companies;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_incum_bency,parent,false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
        viewHolder.companyItem.setValue(companies.get(position));
        // the click handler reads the position back from the tag
        holder.itemView.setTag(position);
        // A new handler is attached on each bind and replaces the one left from the holder's
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Taps are ignored until setOnItemClickListener has supplied a listener.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (companies == null) {
            return 0;
        }

        return companies.size();
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        public ItemView companyItem;
        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            companyItem = itemView.findViewById(R.id.item_company);
        }
    }

    public void setOnItemClickListener(IncumbencyClickListener listener) {
        this.listener = listener;
    }

    public interface IncumbencyClickListener {
        void onItemClick(int position);
    }
}
