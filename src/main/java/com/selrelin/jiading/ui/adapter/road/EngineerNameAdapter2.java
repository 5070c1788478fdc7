/*
 * Shows engineering names in a RecyclerView, each with a custom check button that starts from the
 * item's checked flag. Toggling a button reports the row position and its new state to the
 * listener. The adapter does not write that state back into the item, so the listener has to do it
 * for rebinds to show the change.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadEngineerNameBean;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class EngineerNameAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<RoadEngineerNameBean.RoadEngineerName> items;

    public EngineerNameAdapter2(Context context, List<RoadEngineerNameBean.RoadEngineerName> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Receives the adapter position and the new checked value.
     */
    public interface OnItemCheckListener {
        public void onCheckChanged(int position, boolean checked);
    }

    private OnItemCheckListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_add_settle_pos_item, parent, false);
        return new EngineerNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EngineerNameViewHolder) {
            EngineerNameViewHolder vh = (EngineerNameViewHolder)holder;
            RoadEngineerNameBean.RoadEngineerName item = items.get(position);
            vh.titleText.setText(item.getEngineeringName());
            // The initial state comes from the model, so a recycled holder shows its new item's
            // flag, not the previous one's.
            vh.checkButton.setCheck(item.isChecked());
            // The lambda captures this bind's position. Rebinding a recycled holder replaces it
            // with one for the new position.
            vh.checkButton.setOnCheckedChangeListener(check -> notifyCheckChanged(position, check));
        }
    }

    private void notifyCheckChanged(int position, boolean check) {
        if (listener != null) {
            listener.onCheckChanged(position, check);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    class EngineerNameViewHolder extends RecyclerView.ViewHolder {

        private CheckBotton checkButton;
        private TextView titleText;

        public EngineerNameViewHolder(@NonNull View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.btn_check);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Despite the name, this sets the check listener; null disables callbacks.
     */
    public void setOnItemClickListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

}
