/*
 * Lists added device detail entries as cards. Each card is titled with a localized label and a
 * 1-based index. Tapping a card sends its bean to the OnDetailClickListener. The holder looks up
 * name, model, number, delete and date views, but binding fills only the title.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.AddDeviceDetailBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.DetailViewHolder> {

    private Context context;
    private OnDetailClickListener listener;
    /**
     * Created empty in the constructor and owned by the adapter; getItemCount and bindDetail both
     * index into it.
     */
    private List<AddDeviceDetailBean> details;

    public DeviceDetailAdapter(Context context) {
        this.context = context;
        details = new ArrayList<>();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        bindDetail(holder, position);
    }

    @NonNull
    public DetailViewHolder createDetailViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the parent's. The string lookup in
        // bindDetail then uses the RecyclerView's context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_device_detail, parent, false);
        return new DetailViewHolder(view);
    }

    public void bindDetail(@NonNull DetailViewHolder holder, int position) {
        // Read once and kept final, so the click handler reports the bean shown at bind time, not
        // whatever later sits at this index.
        final AddDeviceDetailBean detail = details.get(position);
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder viewHolder = holder;
            // The index is position plus one. For example, position 2 gives the label followed by
            // (3).
            viewHolder.titleView.setText(ToolUtils.getStringRes(context, R.string.device_detail) + "(" + (position + 1) + ")");

        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(detail);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public void setOnClickListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    public interface OnDetailClickListener {
        void onDetailClick(AddDeviceDetailBean bean);
    }

    /**
     * Only titleView is written by this adapter. The other fields are lookups into the item
     * layout.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        public ItemEditorView deviceNameView;
        public ItemEditorView specialModelView;
        public ItemEditorView deviceNumberView;
        public ImageView deleteIcon;
        public TextView titleView;
        public ItemSelectView enterDateView;
        public ItemSelectView exitDateView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);

            deviceNameView = itemView.findViewById(R.id.item_device_name);
            specialModelView = itemView.findViewById(R.id.item_special_model);
            deviceNumberView = itemView.findViewById(R.id.item_device_number);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            titleView = itemView.findViewById(R.id.tv_title_name);
            enterDateView = itemView.findViewById(R.id.item_enter_date);
            exitDateView = itemView.findViewById(R.id.item_exit_date);
        }
    }
}
