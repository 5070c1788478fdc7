/*
 * Lists technicians with an avatar, a name and an account number, and reports row taps by index to
 * a PollingTechnicianClickListener if one is set. The number line joins the R.string.code label,
 * an ASCII colon and the account id. The list comes from the constructor and is held by reference,
 * so a caller changing it must call the notify methods itself.
 */
package com.selrelin.jiading.ui.adapter.polling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PollingTechnicianBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class PollingTechnicianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PollingTechnicianBean> technicians;
    private PollingTechnicianClickListener listener;

    public PollingTechnicianAdapter(Context context, List<PollingTechnicianBean> technicians) {
        this.context = context;
        this.technicians = technicians;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_indust_person, parent, false);
        return new PollingTechnicianViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PollingTechnicianViewHolder viewHolder = (PollingTechnicianViewHolder) holder;
        // Loads the head image and passes the default avatar resource to the loader.
        GlideImageLoader.getInstance(context).load(viewHolder.avatar, technicians.get(position).getHeadImg(), R.mipmap.ic_default_avatar);
        viewHolder.nameView.setText(technicians.get(position).getRealName());
        // For an account id of 1001, this shows the code label text followed by ":1001".
        viewHolder.numberView.setText(ToolUtils.getStringRes(context, R.string.code) + ":" + technicians.get(position).getAccountId());

        // The handler is re-created on each bind and captures the position of this bind.
        holder.itemView.setOnClickListener(view -> notifyItemClicked(position, view));
    }

    private void notifyItemClicked(int position, View view) {
        // Taps are ignored until a listener has been set.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (technicians != null && technicians.size() > 0) {
            return technicians.size();
        }

        return  0;
    }

    public void setOnItemClickListener(PollingTechnicianClickListener listener) {
        this.listener = listener;
    }

    public class PollingTechnicianViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView numberView;
        private CheckBox checkBox;

        public PollingTechnicianViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public interface PollingTechnicianClickListener {
        void onItemSelected(int position);
    }
}
