/*
 * Shows one row per transport detail with vehicle code, driver name in parentheses, formatted load
 * volume, transport number and status. Begin and end pouring times are shown for every state
 * except 7 and 8. The list may be null, which counts as empty, and setDetails replaces it, after
 * which the caller must send a notify call. A tap on either the more button or the volume text
 * passes the row's TransportDetail object, not its position, to an optional OnMoreListener through
 * notifyMore.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.TransportDetail;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.List;

public class TransportDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * May be null. getItemCount returns 0 in that case, so no row is bound and details is never
     * indexed while null.
     */
    private List<TransportDetail> details;
    private OnMoreListener moreListener;

    public TransportDetailAdapter(Context context, List<TransportDetail> details) {
        this.context = context;
        this.details = details;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    /**
     * Public, so detail holders can also be built outside onCreateViewHolder.
     */
    @NonNull
    public DetailViewHolder createDetailViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_detail_item, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindDetail((DetailViewHolder) holder, position);
    }

    public void bindDetail(@NonNull DetailViewHolder holder, final int position) {
        // The detail is captured as final for the click handlers, so a tap reports the object that
        // was bound to this holder at the time.
        final TransportDetail detail = details.get(position);

        holder.carCodeView.setText(detail.getMechanicalCode());
        holder.driverView.setText("(" + detail.getDriverName() + ")");
        holder.produceVolumeView.setText(NumberUtils.formatDecimal(detail.getLoadCapacity()) + "m³");

        holder.transportNumberItem.setValue(detail.getOddNum());
        holder.transportStatusItem.setValue(detail.getStatus());

        // States 7 and 8 hide the whole time group. Any other state shows it and fills both times,
        // which replaces values left over from a previously bound record.
        if(detail.getState() == 7 ||detail.getState() == 8){
            holder.timeGroup.setVisibility(View.GONE);
        }else{
            holder.timeGroup.setVisibility(View.VISIBLE);
            holder.beginTimeItem.setValue(detail.getPouringBeginTime());
            holder.finishTimeItem.setValue(detail.getPouringEndTime());
        }

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click targets go through notifyMore, which reads the listener at tap time.
                notifyMore(holder, detail);
            }
        });

        holder.produceVolumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMore(holder, detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (details == null) {
            return 0;
        }
        return details.size();
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyMore(DetailViewHolder holder, TransportDetail detail) {
        if (moreListener != null) {
            moreListener.onMore(detail);
        }
    }

    /**
     * Kept as given, null included, which getItemCount then treats as an empty list.
     */
    public void setDetails(List<TransportDetail> details) {
        this.details = details;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        this.moreListener = listener;
    }

    public interface OnMoreListener {
        void onMore(TransportDetail detail);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView carCodeView;
        public AppCompatTextView driverView;
        public AppCompatTextView produceVolumeView;
        public IconButton moreButton;
        public Group contentGroup;
        public LineView lineView;
        public ItemView transportNumberItem;
        public ItemView transportStatusItem;
        public ItemView beginTimeItem;
        public ItemView finishTimeItem;
        public Group timeGroup;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            carCodeView = itemView.findViewById(R.id.tv_car_code);
            driverView = itemView.findViewById(R.id.tv_car_driver);
            produceVolumeView = itemView.findViewById(R.id.tv_produce_volume);
            moreButton = itemView.findViewById(R.id.btn_more);
            contentGroup = itemView.findViewById(R.id.group_content);
            lineView = itemView.findViewById(R.id.line);
            transportNumberItem = itemView.findViewById(R.id.item_transport_number);
            transportStatusItem = itemView.findViewById(R.id.item_transport_status);
            beginTimeItem = itemView.findViewById(R.id.item_begin_time);
            finishTimeItem = itemView.findViewById(R.id.item_finish_time);
            timeGroup  = itemView.findViewById(R.id.group_time);
        }
    }
}
