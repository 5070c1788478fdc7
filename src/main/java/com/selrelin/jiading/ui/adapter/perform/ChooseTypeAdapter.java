/*
 * Lists ChooseSmallPerformType entries as rows whose CheckBotton shows each entry's isChecked
 * value. Creation and binding go through createHolder and bindHolder, and a tap on the check
 * button or the row sends the position to the OnChooseListener. Selection lives only in the types
 * list. To change what is checked, the caller edits isChecked on the entries and refreshes the
 * adapter; the adapter itself only reads the flag.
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
 * 选择类型类表适配器。
 */
public class ChooseTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is stored as passed in and must be non-null, since getItemCount calls size on it
     * with no null check. It is public so the owner can change the check flags in place.
     */
    public List<ChooseSmallPerformType> types;



    public ChooseTypeAdapter(Context context, List<ChooseSmallPerformType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This is safe only because createHolder is the sole producer of holders here, so every
        // holder is a ChooseTypeViewHolder.
        bindHolder((ChooseTypeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ChooseTypeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_perform_choose_type, parent, false);
        return new ChooseTypeViewHolder(view);
    }

    public void bindHolder(@NonNull final ChooseTypeViewHolder holder, final int position) {
        if (holder instanceof ChooseTypeViewHolder) {
            // The state is set explicitly both ways because a recycled holder would otherwise
            // still show the check state of the row it last displayed.
            if (types.get(position).isChecked()) {
                holder.checkButton.setCheck(true);
            } else {
                holder.checkButton.setCheck(false);
            }
            // The check button has its own click listener, and it reports the same position as the
            // row listener below. Tapping either one ends in a single onChooseClick call.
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
        return types.size();
    }

///////////////////////////////////////////////////////////////////////////
// 内部类ViewHolder。
///////////////////////////////////////////////////////////////////////////

    public class ChooseTypeViewHolder extends RecyclerView.ViewHolder {
        private CheckBotton checkButton;
        private TextView nameView;

        public ChooseTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.btn_check);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

///////////////////////////////////////////////////////////////////////////
// 选择点击接口
///////////////////////////////////////////////////////////////////////////

    private OnChooseListener listener;

    /**
     * This can be called before or after binding, because click handlers look up the current
     * listener when they fire.
     */
    public void setOnItemClickListener(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row. The receiver decides what being chosen
     * means, for example setting isChecked on that entry.
     */
    public interface OnChooseListener {
        void onChooseClick(int position);
    }

}
