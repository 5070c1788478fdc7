/*
 * Shows past search terms as rows of text, and tapping one passes the term to one optional
 * listener. setHistory swaps in the caller's list, or an empty one for null, but does not call
 * notifyDataSetChanged, so the rows on screen change only once the caller notifies.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<String> history;

    private HistoryItemClickListener listener;

    /**
     * Starts with an empty list so the count is 0, not a crash, before setHistory runs.
     */
    public SearchHistoryAdapter(Context context) {
        this.context = context;
        history = new ArrayList<>();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        final String name = history.get(position);
        holder.nameView.setText(name);
        // Taps are caught on the text view, and the term is read back from it, so the listener
        // gets exactly what the row shows.
        holder.nameView.setOnClickListener(v -> onHistoryItemClicked(holder, v));
    }

    private void onHistoryItemClicked(HistoryViewHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(holder.nameView.getText().toString());
        }
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * A non-null list is kept by reference, so later changes the caller makes to it appear after
     * the next refresh.
     */
    public void setHistory(List<String> history) {
        if (history == null) {
            this.history = new ArrayList<>();
        } else {
            this.history = history;
        }
    }

    public void setOnItemClickListener(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    public interface HistoryItemClickListener {
        void onItemClick(String name);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);

        }
    }
}
