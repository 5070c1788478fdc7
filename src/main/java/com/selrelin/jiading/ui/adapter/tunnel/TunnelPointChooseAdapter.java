/*
 * Lets the user choose one tunnel point from item_tunnel_area_bind_choose rows. The selection is
 * stored on each TunnelPointBean: tapping a row's choose icon clears the flag on every point, sets
 * it on the tapped one, refreshes all rows and then reports that point to an optional listener.
 * setTunnelPoints replaces the list and refreshes.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelPointBean;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

import java.util.List;

public class TunnelPointChooseAdapter extends RecyclerView.Adapter {

    private List<TunnelPointBean> tunnelPoints;
    private Context context;
    private PointChooseListener listener;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int realPosition = position;
        bindViewHolder((PointViewHolder) holder, realPosition);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPointViewHolder(parent, viewType);
    }

    /**
     * Takes the caller's list as it is, so any flags it already carries are shown as chosen.
     */
    public void setTunnelPoints(List<TunnelPointBean> tunnelPoints) {
        this.tunnelPoints = tunnelPoints;
        notifyDataSetChanged();
    }

    public @NonNull
    PointViewHolder createPointViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tunnel_area_bind_choose, parent, false);
        // The context comes from the parent rather than from a constructor, so it is only set once
        // a holder has been created.
        this.context = parent.getContext();
        return new PointViewHolder(view);
    }

    public void bindViewHolder(@NonNull PointViewHolder holder, int realPosition) {
        TunnelPointBean point = tunnelPoints.get(realPosition);
        holder.pointName.setText(point.getPointName());

        // The icon follows the flag stored on the bean, so a rebind after a tap shows the new
        // state.
        if (point.isIschoosed()) {
            holder.chooseIcon.setBackgroundResource(R.mipmap.icon_tunnel_choosed);
        } else {
            holder.chooseIcon.setBackgroundResource(R.mipmap.icon_tunnel_unchoose);
        }
        holder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves at most one point chosen after any tap.
                clearChoosed();
                tunnelPoints.get(realPosition).setIschoosed(true);
                // A full refresh is needed because the previously chosen row, wherever it sits in
                // the list, must change its icon as well.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener runs after the flags and views are updated, so the list it can
                    // read already holds the new choice.
                    listener.onPointChoosed(point);
                }
            }
        });
    }

    /**
     * Walks the whole list, which is the list given to setTunnelPoints, not a copy.
     */
    private void clearChoosed() {
        for (TunnelPointBean point : tunnelPoints) {
            point.setIschoosed(false);
        }
    }

    @Override
    public int getItemCount() {
        return tunnelPoints.size();
    }

    class PointViewHolder extends RecyclerView.ViewHolder {

        private AutoLinefeedTextView pointName;
        private TextView driverName;
        private ImageView chooseIcon;
        public PointViewHolder(@NonNull View itemView) {
            super(itemView);
            pointName = itemView.findViewById(R.id.tv_device_name);
            driverName = itemView.findViewById(R.id.tv_driver_name);
            chooseIcon = itemView.findViewById(R.id.img_choose);
        }
    }

    public interface PointChooseListener {
        void onPointChoosed(TunnelPointBean point);
    }
    public void setOnChoosedListener(PointChooseListener listener) {
        this.listener = listener;
    }
}
