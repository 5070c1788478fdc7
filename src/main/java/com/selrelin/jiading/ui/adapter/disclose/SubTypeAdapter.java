/*
 * Lists engineering sub-types by name, each with a check icon. A row tap reports its position and
 * the inverse of that sub-type's checked flag to SubTypeClickListener. The adapter leaves the flag
 * alone, so the icon changes only after the listener updates the model and the row is bound again.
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
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseSubType;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class SubTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The caller's list; getItemCount calls size on it, so it must be non-null.
     */
    private List<DiscloseNewChooseSubType> subTypes;
    private SubTypeClickListener listener;

    private String label;

    /**
     * 构造方法
     *
     * @param context
     * @param subTypes
     */
    public SubTypeAdapter(Context context, List<DiscloseNewChooseSubType> subTypes, String label) {
        this.context = context;
        this.subTypes = subTypes;
        this.label = label;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_new_sub_type, parent, false);
        return new SubTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only SubTypeViewHolder.
        SubTypeViewHolder subTypeHolder = (SubTypeViewHolder) holder;
        DiscloseNewChooseSubType subType = subTypes.get(position);
        subTypeHolder.nameText.setText(subType.getEngineeringTypeName());
        subTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (listener != null) {
                        // The flag is read when the tap happens, not at bind time, and inverted;
                        // e.g. an unchecked sub-type reports true.
                        listener.onSubTypeChecked(position, !subTypes.get(position).isChecked());
                    }
                }
            }
        });
        // Both branches set the icon, so a reused holder always reflects the current sub-type's
        // flag.
        if (subTypes.get(position).isChecked()) {
            subTypeHolder.checkButton.setIcon(R.mipmap.icon_checked);
        } else {
            subTypeHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    @Override
    public int getItemCount() {
        return subTypes.size();
    }

    public class SubTypeViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameText;
        public AppCompatTextView numText;
        public IconButton checkButton;

        /**
         * 构造方法
         *
         * @param itemView
         */
        public SubTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_item);
            numText = itemView.findViewById(R.id.tv_znum);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(SubTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * isChecked is the requested new state; the listener must store it and refresh for the icon to
     * follow.
     */
    public interface SubTypeClickListener {
        void onSubTypeChecked(int position, boolean isChecked);
    }
}
