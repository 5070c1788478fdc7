/*
 * Shows each string of the items array as a row with a title, inflating one layout per row and
 * writing the string at the row's index into its title. The item count is the array length, and a
 * null or empty array gives zero rows. onCreateViewHolder and onBindViewHolder hand off to
 * inflateHolder and bindHolder.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

public class SubentryProjectAdapter2 extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Null counts as no rows.
     */
    private String[] items;

    public SubentryProjectAdapter2(Activity activity) {
        this.activity = activity;
    }

    public SubentryViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_choice_subentry_project_item_item, parent, false);
        return new SubentryViewHolder(view);
    }

    public void bindHolder(SubentryViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, which is items.length, so the
        // index stays in range.
        holder.titleText.setText(items[position]);
    }

    @Override
    public int getItemCount() {
        if (items == null || items.length == 0) {
            return 0;
        } else {
            return items.length;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns SubentryViewHolder.
        bindHolder((SubentryViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Caches the title view once per inflated row.
     */
    class SubentryViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public SubentryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
        }
    }

    private SubentryItemListener listener;

    public void setOnItemClickListener(SubentryItemListener listener) {
        this.listener = listener;
    }

    public interface SubentryItemListener {


    }

}
