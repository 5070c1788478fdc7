/*
 * Shows person search results in a RecyclerView, one row per SearchProjectPersonBean with name,
 * role, department names and avatar. The list given to the constructor is held by reference and
 * read on every bind and count. A click passes only the row position, so the listener must map
 * that position back to a person itself, for example from the same list.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.SearchProjectPersonBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class SearchPersonAdapter extends RecyclerView.Adapter<SearchPersonAdapter.SearchPersonHolder> {
    private Context context;
    /**
     * Must be non-null; changes the caller makes to it appear only after a matching notify call.
     */
    private List<SearchProjectPersonBean> persons;
    private OnItemClickListener itemClickListener;

    public SearchPersonAdapter(Context context, List<SearchProjectPersonBean> persons) {
        this.persons = persons;
        this.context = context;
    }

    @NonNull
    @Override
    public SearchPersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_seach_checkin_person_item, parent, false);
        return new SearchPersonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchPersonHolder holder, final int position) {
        SearchProjectPersonBean model = persons.get(position);
        holder.nameView.setText(model.getRealName());
        // The role is written into the tv_number view.
        holder.roleView.setText(model.getRoleName());
        holder.deptView.setText(model.getDeptNames());
        // Passes the default avatar resource along with the person's head image.
        GlideImageLoader.getInstance(context).load(holder.avatarView, model.getHeadImg(), R.mipmap.ic_default_avatar);
        // The lambda captures the bound position; with no listener set, the click is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public class SearchPersonHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are public, so code holding a holder can reach these views directly.
         */
        public AppCompatTextView nameView, roleView, deptView, checkTypeView;
        public ImageView avatarView;

        public SearchPersonHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            roleView = itemView.findViewById(R.id.tv_number);
            deptView = itemView.findViewById(R.id.tv_type);
            checkTypeView = itemView.findViewById(R.id.tv_check_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
