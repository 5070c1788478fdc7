/*
 * Shows ContentItem entries as rows whose title joins an engineering short name and a process
 * name, each with a more button. Taps on that button are forwarded by position to an optional
 * BoundsClickListener. The list starts empty in the constructor, and setItems replaces it, turning
 * null into an empty list, without notifying the RecyclerView.
 */
package com.selrelin.jiading.ui.adapter.subcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.ContentItem;

import java.util.ArrayList;
import java.util.List;

public class SubcontractBoundsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Never null after construction or setItems.
     */
    private List<ContentItem> items;
    private BoundsClickListener listener;

    public interface BoundsClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((BoundsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public SubcontractBoundsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @NonNull
    public BoundsViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the stored context for inflation.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_subcontract_bounds_item, parent, false);

        return new BoundsViewHolder(view);
    }

    public void bindHolder(@NonNull BoundsViewHolder holder, int position) {
        ContentItem item = items.get(position);
        // Joins the two names with " - ", e.g. "Bridge A" and "Piling" give "Bridge A - Piling"; a
        // null part prints as "null".
        holder.tvTitle.setText(item.getEngineeringShortName() + " - " + item.getProcessName());
        // Only the more button is clickable, not the whole row, and it reports the position
        // captured at this bind.
        holder.btnMore.setOnClickListener(view -> {
            notifyItemClick(position, view);
        });
    }

    /**
     * Ignores the tap when no listener is set; the view argument is not forwarded.
     */
    private void notifyItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Keeps the caller's list reference; the view only shows the change after the caller notifies
     * the adapter.
     */
    public void setItems(List<ContentItem> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(BoundsClickListener listener) {
        this.listener = listener;
    }

    public class BoundsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Private, yet the enclosing adapter can still read it because it is an inner class.
         */
        private AppCompatTextView tvTitle;
        public AppCompatImageView btnMore;

        public BoundsViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            btnMore = view.findViewById(R.id.btn_more);
        }
    }
}
