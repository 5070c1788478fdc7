/*
 * Lists device types as tappable rows. A checked row shows a check button and the bg background
 * color; an unchecked row hides the button and is white. The adapter only reads each bean's
 * checked flag. A tap passes the row position to the CheckChangeListener, so the mark only changes
 * after that code updates the bean and refreshes the adapter.
 */
package com.selrelin.jiading.ui.adapter.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ChooseDeviceTypeBean;
import com.selrelin.jiading.widget.view.CheckBotton;

import java.util.List;

public class CheckableTypeAdapter extends RecyclerView.Adapter<CheckableTypeAdapter.CheckViewHolder> {

    /**
     * Holds the caller's list by reference, so changes to it appear after a notify call.
     * getItemCount calls size() on it, so it must be non-null.
     */
    private List<ChooseDeviceTypeBean> types = null;
    private Context context;
    private CheckChangeListener listener;

    public CheckableTypeAdapter(Context context, List<ChooseDeviceTypeBean> types) {

        this.context = context;
        this.types = types;

    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCheckViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        bindCheckItem(holder, position);
    }

    @NonNull
    public CheckViewHolder createCheckViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_choose_device_type, parent, false);
        return new CheckViewHolder(view);
    }

    public void bindCheckItem(@NonNull CheckViewHolder holder, int position) {
        // A typed holder always passes this check; only a null holder returns here.
        if (!(holder instanceof CheckViewHolder)) {
            return;
        }

        final ChooseDeviceTypeBean bean = types.get(position);
        // Both branches set visibility and background, so a recycled row never keeps the look of
        // its previous bean.
        if(bean.isChecked()){
            holder.checkButton.setVisibility(View.VISIBLE);
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.bg));
        }else{
            holder.checkButton.setVisibility(View.GONE);
            holder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // With type T, category C and class M, the row reads T (C/M).
        holder.typeView.setText(bean.getTypeName() + " (" + bean.getCategoriesName() + "/" + bean.getMechanicalClassName() + ")");
        holder.checkButton.setCheck(bean.isChecked());
        // The lambda keeps the bind-time position. A row that moves without being rebound reports
        // its old index.
        holder.itemView.setOnClickListener(v -> notifyCheckedChange(position, v));
    }

    private void notifyCheckedChange(int position, View v) {
        // Taps are ignored until setOnItemClickListener provides a listener.
        if(listener == null) {
            return;
        }
        listener.onCheckedChange(position);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class CheckViewHolder extends RecyclerView.ViewHolder {

        private CheckBotton checkButton;
        private TextView typeView;
        private LinearLayout backgroundLayout;

        public CheckViewHolder(@NonNull View itemView ) {
            super(itemView);
            checkButton = itemView.findViewById(R.id.btn_checkbox);
            typeView = itemView.findViewById(R.id.tv_type);
            backgroundLayout = itemView.findViewById(R.id.ll_bg);
        }
    }

    public interface CheckChangeListener {
        void onCheckedChange(int position);
    }

    public void setOnItemClickListener(CheckChangeListener listener) {
        this.listener = listener;
    }
}
