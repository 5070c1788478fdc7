/*
 * Shows a flat list of departments by name, each row with a check icon. Taps are reported to
 * ThreeObjectClickListener as the row position plus the inverse of that department's checked flag.
 * The adapter does not change the flag, and the icon is redrawn from the model on the next bind.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewThreeObject;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class ThreeObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference; null or empty means no rows.
     */
    private List<DiscloseNewThreeObject> objects;
    private ThreeObjectClickListener listener;

    /**
     * 构造方法
     *
     * @param context
     * @param objects
     */
    public ThreeObjectAdapter(Context context, List<DiscloseNewThreeObject> objects) {
        this.context = context;
        this.objects = objects;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_show_disclose_three_object, parent, false);
        return new ThreeObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The guard always passes here, since onCreateViewHolder creates only
        // ThreeObjectViewHolder.
        if (holder instanceof ThreeObjectViewHolder) {
            ThreeObjectViewHolder viewHolder = (ThreeObjectViewHolder) holder;
            DiscloseNewThreeObject object = objects.get(position);
            viewHolder.nameText.setText(object.getDeptName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Inverts the flag read at tap time, so a checked department reports
                        // false.
                        listener.onItemChecked(position, !objects.get(position).isChecked());
                    }
                }

            });
            // The icon follows the model on every bind, so a reused holder never keeps the
            // previous row's icon.
            if (objects.get(position).isChecked()) {
                viewHolder.checkButton.setIcon(R.mipmap.icon_checked);
            } else {
                viewHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0; otherwise the list size.
        return objects == null || objects.size() == 0 ? 0 : objects.size();
    }

    public class ThreeObjectViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameText;
        public IconButton checkButton;

        /**
         * 构造方法
         *
         * @param itemView
         */
        public ThreeObjectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(ThreeObjectClickListener listener) {
        this.listener = listener;
    }

    public interface ThreeObjectClickListener {
        /**
         * objectPosition is the tapped row, and isChecked is the requested state, which the
         * listener must write back to the model.
         */
        void onItemChecked(int objectPosition, boolean isChecked);
    }

}
