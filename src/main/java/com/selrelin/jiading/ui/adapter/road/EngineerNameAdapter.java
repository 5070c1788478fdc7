/*
 * Shows a numbered list of engineering names in a RecyclerView, one row per RoadEngineerName, each
 * with a delete icon that can be hidden. setData swaps in a new list and the delete-icon flag
 * together and redraws every row. onBindViewHolder fills each row and sends taps on the right-hand
 * layout and on the delete icon to the registered OnItemActionListener as a row position. With no
 * listener set, taps do nothing.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadEngineerNameBean;

import java.util.ArrayList;
import java.util.List;

public class EngineerNameAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called. setData stores the caller's
     * list reference itself, so later edits to that list show only after another notify call.
     */
    private List<RoadEngineerNameBean.RoadEngineerName> engineers;
    private Context context;
    /**
     * When true, every row hides its delete icon with GONE, so the icon takes no space.
     */
    private boolean hideDelete;
    private OnItemActionListener listener;

    public EngineerNameAdapter(Context context) {
        this.context = context;
        engineers = new ArrayList<>();
    }

    public void setData(List<RoadEngineerNameBean.RoadEngineerName> datas,boolean hideDelete) {
        this.engineers = datas;
        this.hideDelete = hideDelete;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_settle_locate, parent, false);
        return new EngineerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoadEngineerNameBean.RoadEngineerName engineerName = engineers.get(position);

        if (holder instanceof EngineerViewHolder) {
            EngineerViewHolder vh = (EngineerViewHolder) holder;

            // Row numbers are one-based: position 0 shows "1" and position 4 shows "5".
            vh.numberView.setText(""+(position+1));
            vh.nameView.setText(engineerName.getEngineeringName());

            vh.deleteIcon.setVisibility(hideDelete ? View.GONE : View.VISIBLE);

            // Both handlers capture the position from this bind and pass it to the listener as an
            // index into the list given to setData.
            vh.rightLayout.setOnClickListener(v -> onRowClick(position, v));
            vh.deleteIcon.setOnClickListener(v -> onDeleteClick(position, v));

        }

    }

    private void onRowClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    private void onDeleteClick(int position, View view) {
        if (listener != null) {
            listener.onDelete(position);
        }
    }

    @Override
    public int getItemCount() {
        return engineers.size();
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onItemClick(int pos);

        void onDelete(int pos);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets text,
     * visibility and listeners.
     */
    public class EngineerViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public TextView nameView;
        public TextView lookView;
        public TextView removeView;
        public ImageView deleteIcon;
        public LinearLayout rightLayout;

        public EngineerViewHolder(@NonNull View itemView) {
            super(itemView);

            this.numberView = itemView.findViewById(R.id.tv_number);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.lookView = itemView.findViewById(R.id.tv_look_pos);
            this.removeView = itemView.findViewById(R.id.tv_remove_pos);
            this.deleteIcon = itemView.findViewById(R.id.iv_delete);
            this.rightLayout = itemView.findViewById(R.id.ll_right);
        }
    }

}
