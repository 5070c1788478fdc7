/*
 * Shows a list of ChooseSmallPerformType entries, one row each with a CheckBotton whose state
 * mirrors the entry's isChecked flag. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * and these forward to the typed createHolder and bindHolder. A tap on the check button or on the
 * whole row reports that row's position to the OnChooseListener set through
 * setOnItemClickListener. The adapter never changes isChecked itself, so the listener must update
 * the models list and notify the adapter before the check mark moves.
 */
package com.selrelin.jiading.ui.adapter.perform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.smallperform.ChooseSmallPerformType;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

/**
 * 展示型号列表的适配器
 */
public class ChooseModelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Public so the owner can flip isChecked on entries and read the result. The constructor keeps
     * the list it is given rather than a copy, and it must not be null, because getItemCount and
     * bindHolder use it directly.
     */
    public List<ChooseSmallPerformType> models;

    public ChooseModelAdapter(Context context, List<ChooseSmallPerformType> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place that builds holders for this
        // adapter.
        bindHolder((ChooseModelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ChooseModelViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_choose_model, parent, false);
        return new ChooseModelViewHolder(view);
    }

    public void bindHolder(@NonNull final ChooseModelViewHolder holder, final int position) {
        if (holder instanceof ChooseModelViewHolder) {
            // Both branches are needed because holders are recycled: a reused row keeps the
            // previous entry's check state until it is set here.
            if (models.get(position).isChecked()) {
                holder.checkButton.setCheck(true);
            } else {
                holder.checkButton.setCheck(false);
            }
            // The button and the row run the same callback, so tapping either one gives the
            // listener the same position. A click made before any listener is set is ignored.
            holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseClick(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChooseClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

///////////////////////////////////////////////////////////////////////////
// 内部类ViewHolder
///////////////////////////////////////////////////////////////////////////

    public class ChooseModelViewHolder extends RecyclerView.ViewHolder {
        private CheckBotton checkButton;
        private TextView nameView;

        public ChooseModelViewHolder(@NonNull View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.btn_check);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Null until setOnItemClickListener is called. The click handlers read this field when the
     * click happens, so a listener set after rows are bound still receives their clicks.
     */
    private OnChooseListener listener;

    public void setOnItemClickListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public interface OnChooseListener {
        void onChooseClick(int position);
    }

}
