/*
 * Shows a list of road points as checkboxes and reports taps back by position. The adapter holds
 * the caller's list by reference and reads each bean's checked flag when binding. A tap does not
 * change that flag here, so the listener set through setOnPointCheckListener must update the bean
 * and refresh the list itself. clearChecked resets every flag in that same list and redraws all
 * rows.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadPointBean;

import java.util.List;

public class PointCheckFilterAdapter extends RecyclerView.Adapter<PointCheckFilterAdapter.PointCheckFilterViewHolder> {

    private Activity activity;

    private List<RoadPointBean> points;

    private PointCheckListener listener;

    public PointCheckFilterAdapter(Activity activity, List<RoadPointBean> points) {
        this.activity = activity;
        this.points = points;
    }

    @NonNull
    @Override
    public PointCheckFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.adatper_point_check_filter_item, parent, false);
        return new PointCheckFilterViewHolder(rootView, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull PointCheckFilterViewHolder holder, int position) {
        RoadPointBean roadPointBean = points.get(position);

        holder.checkBox.setText(roadPointBean.getName());
        // Both branches set the box because a recycled checkbox may still carry the state of
        // another row.
        if(points.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The position is fixed when the row is bound and is passed unchanged to the listener.
        holder.checkBox.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v){
        if(listener != null){
            listener.onCheckClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public void clearChecked() {
        // A null list is skipped, but the redraw below still runs.
        if(points != null){
            for (int i = 0; i < points.size(); i++) {
                points.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public class PointCheckFilterViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        public PointCheckFilterViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.tv_normal);
        }
    }

    public void setOnPointCheckListener(PointCheckListener listener){
        this.listener = listener;
    }

    public interface PointCheckListener{
        void onCheckClick(int pos);
    }
}
