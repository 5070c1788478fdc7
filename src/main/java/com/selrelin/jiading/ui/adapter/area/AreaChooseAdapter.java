/*
 * Shows a list of task areas, each row with a choose icon, and keeps at most one area marked as
 * chosen. setAreas replaces the list, clears every choose flag and redraws. Tapping a row's icon
 * clears all flags, marks that row, redraws the whole list and then passes the tapped bean to the
 * registered listener. The chosen state is stored on the beans themselves, so the caller's list
 * objects are changed directly.
 */
package com.selrelin.jiading.ui.adapter.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TaskAreaBean;

import java.util.List;

public class AreaChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; the choose flags are written straight onto these beans.
     */
    private List<TaskAreaBean> areas;
    private AreaChooseListener listener;
    private Context context;

    /**
     * Flags are cleared before the redraw, so any choose flag already set on incoming beans is
     * dropped and no row starts as chosen.
     */
    public void setAreas(List<TaskAreaBean> areas) {
        this.areas = areas;
        clearChoices();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_bind_choose, parent, false);
        context = parent.getContext();
        return new AreaChooseAdapter.AreaHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaChooseAdapter.AreaHolder viewHolder = (AreaChooseAdapter.AreaHolder) holder;
        TaskAreaBean areaBean = areas.get(position);
        viewHolder.deviceNameView.setText(areaBean.getSourceAreaName());
        // The icon is picked from the bean's flag on every bind, so a full redraw is enough to
        // move the highlight from one row to another.
        if (areaBean.isIschoosed()) {
            viewHolder.chooseIcon.setBackgroundResource(R.mipmap.pouring_icon_save);
        } else {
            viewHolder.chooseIcon.setBackgroundResource(R.mipmap.pouring_icon_remove);
        }

        viewHolder.chooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting the tapped one keeps a single selection;
                // notifyDataSetChanged then rebinds all rows, so the previously chosen icon
                // switches back as well.
                clearChoices();
                // Uses the position captured when this row was bound; each tap redraws the list,
                // which rebinds and replaces these click handlers.
                areas.get(position).setIschoosed(true);
                notifyDataSetChanged();
                // A listener is optional; without one the selection still changes on screen.
                if (listener != null) {
                    listener.onChoose(areaBean);
                }
            }
        });

    }

    private void clearChoices() {
        for (TaskAreaBean item : areas) {
            item.setIschoosed(false);
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * Caches the row's views once per inflated row so binding does not search the layout again.
     */
    class AreaHolder extends RecyclerView.ViewHolder {
        private TextView deviceNameView, driverNameView;
        private ImageView chooseIcon;

        public AreaHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            driverNameView = itemView.findViewById(R.id.tv_driver_name);
            chooseIcon = itemView.findViewById(R.id.img_choose);
        }
    }

    public void setOnChoosedListener(AreaChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Callback raised after the tapped area has been marked as chosen and the list redrawn.
     */
    public interface AreaChooseListener {
        void onChoose(TaskAreaBean areaBean);
    }

}
