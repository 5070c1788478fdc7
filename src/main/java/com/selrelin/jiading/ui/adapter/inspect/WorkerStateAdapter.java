/*
 * Lists users with an avatar, a face image, a name with roles, a time and an address. Row taps are
 * forwarded by index to a WorkerStateClickListener. The list is given to the constructor and held
 * by reference, and there is no setter, so a caller changing its contents must call the notify
 * methods itself.
 */
package com.selrelin.jiading.ui.adapter.inspect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class WorkerStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ViewInspectionNoticeUsers> users;
    private WorkerStateClickListener listener;

    public WorkerStateAdapter(Context context, List<ViewInspectionNoticeUsers> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_look_worker_state, parent, false);
        return new WorkerStateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkerStateViewHolder viewHolder = (WorkerStateViewHolder) holder;

        // Called only for positions below getItemCount, so users is non-null here.
        ViewInspectionNoticeUsers user = users.get(position);
        // Both images load through the shared GlideImageLoader instance, and no default image
        // resource is passed for either one.
        GlideImageLoader.getInstance(context).load(viewHolder.avatar, user.getHeadImg());
        GlideImageLoader.getInstance(context).load(viewHolder.faceImage, user.getFaceImg());
        viewHolder.nameView.setText(user.getRealName() + "(" + user.getRoleNames() + ")");
        // The tv_num view shows the user's add time.
        viewHolder.numView.setText(user.getAddTime());
        viewHolder.addrView.setText(user.getAddress());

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
        if (users != null && users.size() > 0) {
            return users.size();
        }

        return  0;
    }

    public void setOnItemClickListener(WorkerStateClickListener listener) {
        this.listener = listener;
    }

    public class WorkerStateViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView faceImage;
        private AppCompatTextView nameView;
        private AppCompatTextView numView;
        private AppCompatTextView addrView;

        public WorkerStateViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            faceImage = itemView.findViewById(R.id.iv_face_img);
            nameView = itemView.findViewById(R.id.tv_name);
            numView = itemView.findViewById(R.id.tv_num);
            addrView = itemView.findViewById(R.id.tv_addr);
        }
    }

    public interface WorkerStateClickListener {
        void onItemSelected(int position);
    }
}
