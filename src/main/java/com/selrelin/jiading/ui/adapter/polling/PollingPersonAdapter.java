/*
 * Lists technicians with an avatar, a name and their roles in parentheses. A row tap passes its
 * index to a PollingPersonClickListener if one is set. The list comes from the constructor and is
 * held by reference, so later changes to it need a notify call from the caller.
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
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class PollingPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PollingTechnicianBean> technicians;
    private PollingPersonClickListener listener;

    public PollingPersonAdapter(Context context, List<PollingTechnicianBean> technicians) {
        this.technicians = technicians;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_polling_person, parent, false);
        return new PollingPersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PollingPersonViewHolder viewHolder = (PollingPersonViewHolder) holder;
        // Loads the head image and passes the default avatar resource to the loader.
        GlideImageLoader.getInstance(context).load(viewHolder.avatar, technicians.get(position).getHeadImg(), R.mipmap.ic_default_avatar);
        viewHolder.nameView.setText(technicians.get(position).getRealName());
        // Roles are wrapped in parentheses, so roles "B" show as "(B)" in the tv_number view.
        viewHolder.roleView.setText("(" + technicians.get(position).getRoleNames() + ")");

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

    public class PollingPersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView roleView;
        private CheckBox checkBox;

        public PollingPersonViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            roleView = itemView.findViewById(R.id.tv_number);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(PollingPersonClickListener listener) {
        this.listener = listener;
    }

    public interface PollingPersonClickListener {
        void onItemSelected(int position);
    }
}
