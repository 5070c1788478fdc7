/*
 * Shows the work sites of a tunnel task in item_mual_device_piont rows, each with a numbered
 * title, begin and end point fields whose labels depend on the site type, a four-column device
 * grid and a delete button. Each bind builds a new TunnelDeviceAdapter2 for the grid, passes it
 * the current editable flag and the site's device list, and forwards its three callbacks to the
 * WorkPointListener with the site and its position. Taps on the point fields reach the listener
 * only while editable, while the delete button removes the site from the list directly.
 * setEditable and addWorkPoint refresh all rows; setWorkPoints only stores the list.
 */
package com.selrelin.jiading.ui.adapter.tunnel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.model.tunnel.TunnelWorkPointBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class WorkPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list: deletions and addWorkPoint change it in place, and
     * getWorkPoints returns it.
     */
    private List<TunnelWorkPointBean> workPoints;
    private Context context;
    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mual_device_piont, parent, false);
        return new WorkPointViewHolder(view);
    }

    public WorkPointAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int realPosition = position;
        TunnelWorkPointBean point = workPoints.get(realPosition);
        // The first site is titled with the bare operation-site label, and later ones append their
        // position, so position 2 shows the label followed by 2.
        if (realPosition == 0) {
            ((WorkPointViewHolder) holder).titleView.setText(ToolUtils.getStringRes(context, R.string.operation_site));
        } else {
            ((WorkPointViewHolder) holder).titleView.setText(ToolUtils.getStringRes(context, R.string.operation_site) + realPosition);
        }
        // Types 1 and 2 hide the begin field and show only the end; type 0 shows both, labelled
        // start point and end point. Titles are written for both fields even when the begin field
        // is hidden.
        if (point.getType() == 1) {
            ((WorkPointViewHolder) holder).beginLayout.setVisibility(View.GONE);
            ((WorkPointViewHolder) holder).endLayout.setVisibility(View.VISIBLE);

            ((WorkPointViewHolder) holder).beginTitle.setText(ToolUtils.getStringRes(context, R.string.excavation_point));
            ((WorkPointViewHolder) holder).endTitle.setText(ToolUtils.getStringRes(context, R.string.excavation_point));
        } else if (point.getType() == 0) {
            ((WorkPointViewHolder) holder).beginLayout.setVisibility(View.VISIBLE);
            ((WorkPointViewHolder) holder).endLayout.setVisibility(View.VISIBLE);

            ((WorkPointViewHolder) holder).beginTitle.setText(ToolUtils.getStringRes(context, R.string.start_point));
            ((WorkPointViewHolder) holder).endTitle.setText(ToolUtils.getStringRes(context, R.string.end_point));
        } else if (point.getType() == 2) {
            ((WorkPointViewHolder) holder).beginLayout.setVisibility(View.GONE);
            ((WorkPointViewHolder) holder).endLayout.setVisibility(View.VISIBLE);

            ((WorkPointViewHolder) holder).beginTitle.setText(ToolUtils.getStringRes(context, R.string.operation_site));
            ((WorkPointViewHolder) holder).endTitle.setText(ToolUtils.getStringRes(context, R.string.operation_site));
        }
        // Each point name is written when its area object is present, and cleared otherwise.
        if (point.getGetArea() != null) {
            ((WorkPointViewHolder) holder).beginView.setText(point.getGetArea().getPointName());
        } else {
            ((WorkPointViewHolder) holder).beginView.setText("");
        }
        // The end field shows the push area's point name in the same way that the begin field
        // shows the get area's.
        if (point.getPushArea() != null) {
            ((WorkPointViewHolder) holder).endView.setText(point.getPushArea().getPointName());
        } else {
            ((WorkPointViewHolder) holder).endView.setText("");
        }

        ((WorkPointViewHolder) holder).deviceList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        // A new grid adapter is built on every bind, so a change to editable reaches the devices
        // only after a rebind, such as the one setEditable triggers.
        TunnelDeviceAdapter2 adapter2 = new TunnelDeviceAdapter2();
        adapter2.setEditMode(editable);
        adapter2.setDevices(point.getDeviceList());
        ((WorkPointViewHolder) holder).deviceList.setAdapter(adapter2);

        ((WorkPointViewHolder) holder).operateButton.setVisibility(View.VISIBLE);
        // The delete button starts visible each bind because holders are reused; it is then hidden
        // for the first site, for a site with any device carrying an engineering code, and
        // whenever only one site remains.
        if (realPosition == 0) {
            ((WorkPointViewHolder) holder).operateButton.setVisibility(View.GONE);
        }
        // getDeviceList is iterated here as well as handed to the grid, so each site needs a
        // non-null device list.
        for (TunnelDeviceBean device : point.getDeviceList()) {
            if (!TextUtils.isEmpty(device.getEngineeringCode())) {
                ((WorkPointViewHolder) holder).operateButton.setVisibility(View.GONE);
            }
        }
        // With a single site the button is hidden, so this button can never empty the list.
        if (workPoints.size() == 1) {
            ((WorkPointViewHolder) holder).operateButton.setVisibility(View.GONE);
        }
        // The delete text copies the button's final visibility, so label and button always appear
        // together.
        holder.itemView.findViewById(R.id.text_work_point_delete).setVisibility(((WorkPointViewHolder) holder).operateButton.getVisibility());
        ((WorkPointViewHolder) holder).operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the site at the position captured at bind time and redraws everything,
                // which renumbers the titles of later sites.
                workPoints.remove(realPosition);
                notifyDataSetChanged();
            }
        });

        ((WorkPointViewHolder) holder).endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the end field calls onPointDeleted and tapping the begin field calls
                // onPointTapped, each only when a listener is set and editable is true.
                if (listener != null && editable) {
                    listener.onPointDeleted(point);
                }
            }
        });

        ((WorkPointViewHolder) holder).beginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && editable) {
                    listener.onPointTapped(point);
                }
            }
        });

        // Grid callbacks are forwarded whatever the editable flag: add goes to onPointSelected
        // with the position, stop to onPointAdded, and remove to onPointChanged with the position.
        adapter2.setOnItemClickListener(new TunnelDeviceAdapter2.ItemClickListener() {
            @Override
            public void onAddClick() {
                if (listener != null) {
                    listener.onPointSelected(realPosition, point);
                }
            }

            @Override
            public void onStopClick() {
                if (listener != null) {
                    listener.onPointAdded(point);
                }
            }

            @Override
            public void onRemoveClick() {
                if (listener != null) {
                    listener.onPointChanged(realPosition, point);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return workPoints.size();
    }

    /**
     * Stores the list without notifying, so it should be called before the list is shown, or
     * followed by a refresh.
     */
    public void setWorkPoints(List<TunnelWorkPointBean> workPoints) {
        this.workPoints = workPoints;
    }

    /**
     * Ignored until setWorkPoints has supplied a list; otherwise the site is appended and all rows
     * refresh, so it gets the next numbered title.
     */
    public void addWorkPoint(TunnelWorkPointBean point) {
        if (workPoints != null) {
            workPoints.add(point);
            notifyDataSetChanged();
        }
    }
    private boolean editable;
    /**
     * The full refresh rebuilds every grid adapter with the new mode and re-applies the editable
     * check on the point fields.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, reflecting any sites added or deleted since it was set.
     */
    public List<TunnelWorkPointBean> getWorkPoints() {
        return workPoints;
    }

    class WorkPointViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        TextView titleView;
        ImageButton operateButton;
        LinearLayout beginLayout;
        TextView beginTitle;
        AppCompatTextView beginView;

        LinearLayout endLayout;
        TextView endTitle;
        AppCompatTextView endView;

        TextView addTitle;
        RecyclerView deviceList;

        public WorkPointViewHolder(@NonNull View itemView) {
            super(itemView);

            titleLayout = itemView.findViewById(R.id.ll_work_point_title);
            titleView = itemView.findViewById(R.id.text_work_point_name);
            operateButton = itemView.findViewById(R.id.text_work_point_opreate);

            beginLayout = itemView.findViewById(R.id.ll_work_point_begin);
            beginTitle = itemView.findViewById(R.id.text_work_point_begin_title);
            beginView = itemView.findViewById(R.id.text_work_point_begin);

            endLayout = itemView.findViewById(R.id.ll_work_point_end);
            endTitle = itemView.findViewById(R.id.text_work_point_end_title);
            endView = itemView.findViewById(R.id.text_work_point_end);

            addTitle = itemView.findViewById(R.id.text_add_title);
            deviceList = itemView.findViewById(R.id.rv_device);
        }
    }

    /**
     * Each method is invoked from one tap in onBindViewHolder, as mapped there, and receives the
     * site bean bound to that row.
     */
    public interface WorkPointListener {
        void onPointAdded(TunnelWorkPointBean point);
        void onPointSelected(int position, TunnelWorkPointBean point);
        void onPointChanged(int position, TunnelWorkPointBean point);
        void onPointTapped(TunnelWorkPointBean point);
        void onPointDeleted(TunnelWorkPointBean point);
    }

    private WorkPointListener listener;


    public void setOnItemClickListener(WorkPointListener listener) {
        this.listener = listener;
    }
}
