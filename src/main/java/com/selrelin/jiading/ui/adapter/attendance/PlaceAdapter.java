package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.PlaceItem;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

/**
 * The clock-in places of a rule; the selected row is highlighted.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    private Context context;
    private List<PlaceItem> places;
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public PlaceAdapter(Context context, List<PlaceItem> places) {
        this.context = context;
        this.places = places;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, int position) {
        PlaceItem item = places.get(position);
        holder.nameText.setText(item.getPoiName());
        holder.itemView.setBackgroundColor(position == selectedPosition ? ToolUtils.getColorSafe(R.color.bgColor) : 0);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int pos = holder.getAdapterPosition();
                listener.onItemClick(pos, places.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return places == null ? 0 : places.size();
    }

    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        PlaceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PlaceItem item);
    }
}
