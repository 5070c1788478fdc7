/*
 * Lists rows in a RecyclerView where each row has a check box, a delete icon and a nested
 * four-column grid of sub-items. The constructor's showDelete and showCheck flags decide which of
 * the two controls appear for every row. Delete taps and check changes are reported by position to
 * the listener from setOnItemClickListener, and when a listener is set a tap on the row body
 * toggles the check box. Each bind gives the row's nested grid a fresh SubentryProjectItemAdapter.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.DesignRate;

import java.util.List;

public class SubentryProjectAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * Fixed at construction; true shows the delete icon on every row.
     */
    private boolean showDelete;

    /**
     * Fixed at construction; false hides the check box on every row, though the row tap below
     * still toggles it.
     */
    private boolean showCheck;

    private List<DesignRate> items;

    private SubentryProjectAdapter.OnItemClickListener listener;

    public SubentryProjectAdapter(Activity activity, boolean showDelete, boolean showCheck) {
        this.activity = activity;
        this.showDelete = showDelete;
        this.showCheck = showCheck;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        return createItemViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i){
        bindViewHolder((SubentryProjectViewHolder)viewHolder, i);
    }

    public SubentryProjectViewHolder createItemViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_choice_subentry_project_item, viewGroup, false);
        return new SubentryProjectViewHolder(view);
    }

    public void bindViewHolder(final SubentryProjectViewHolder holder, final int position){
        // A new inner adapter is created on every bind and replaces whatever adapter a recycled
        // holder's grid had.
        SubentryProjectItemAdapter adapter = new SubentryProjectItemAdapter(activity);
        holder.itemRecyclerView.setAdapter(adapter);
        // Visibility is set both ways because a recycled holder keeps the state from its previous
        // row.
        if (showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        if (!showCheck) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        // Replacing the listener on every bind keeps the reported position tied to the row
        // currently shown.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(position,isChecked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The row tap only toggles when a listener is registered; without one the
                    // check box is left unchanged.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    } else holder.checkBox.setChecked(true);
                    // setChecked above already runs the OnCheckedChangeListener set earlier, so
                    // onCheckedChanged is called from there as well as here.
                    listener.onCheckedChanged(position,holder.checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        // A null or empty list gives zero rows.
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    public void setOnItemClickListener(SubentryProjectAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class SubentryProjectViewHolder extends RecyclerView.ViewHolder{
        private CheckBox checkBox;
        private TextView titleView;
        private ImageView deleteButton;
        private RecyclerView itemRecyclerView;

        public SubentryProjectViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_check);
            titleView = itemView.findViewById(R.id.text_title);
            deleteButton = itemView.findViewById(R.id.img_delete);
            itemRecyclerView = itemView.findViewById(R.id.recycler_view);
            // The nested grid lays sub-items four to a row, top to bottom; it is set up once per
            // holder and reused on each bind, and reading the adapter's activity here works
            // because the holder is a non-static inner class.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
            itemRecyclerView.setLayoutManager(layoutManager);
            itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Both callbacks get the position captured at bind time; onCheckedChanged carries the check
     * box state after the change.
     */
    public interface OnItemClickListener{
        void onDelete(int position);
        void onCheckedChanged(int position, boolean isChecked);
    }

}
