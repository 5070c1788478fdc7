/*
 * Lists users with an avatar, a name with roles, an account number and a checkbox whose state is
 * read from each user object. Checking the box, either directly or by tapping the row, takes one
 * path: the checkbox change listener, which reports the position and the new state to the
 * OnItemCheckListener. The adapter does not write the new state back to the user. The listener
 * receives the change, and user.isChecked() is read again on the next bind.
 */
package com.selrelin.jiading.ui.adapter.inspect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class InspectUserChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ViewInspectionNoticeUsers> users;
    private OnItemCheckListener listener;

    public InspectUserChoiceAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choice_indust_person, parent, false);
        return new UserChoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserChoiceViewHolder viewHolder = (UserChoiceViewHolder) holder;

        ViewInspectionNoticeUsers user = users.get(position);
        GlideImageLoader.getInstance(context).loadDefault(viewHolder.avatar, user.getHeadImg(), R.mipmap.ic_default_avatar);
        // Joins name and roles, so a name "A" with roles "B" shows as "A(B)".
        viewHolder.nameView.setText(user.getRealName() + "(" + user.getRoleNames() + ")");
        viewHolder.numberView.setText(ToolUtils.getStringRes(context, R.string.code) + ":" + user.getAccountId());
        // The old listener is removed first. Otherwise setChecked, which restores this user's
        // state on a recycled holder, would fire the callback left from the holder's previous row.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(user.isChecked());
        // Attached only after the state is restored, so only later changes to the box reach
        // notifyItemChecked.
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> notifyItemChecked(position, buttonView, isChecked));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                   // Toggling the box fires its change listener, so a row tap is reported through
                   // the same onItemChecked path as tapping the box. With no listener set, a row
                   // tap does nothing.
                   viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                }

            }
        });
    }

    private void notifyItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onItemChecked(position, isChecked);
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

    public class UserChoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView numberView;
        private TextView stateView;
        private CheckBox checkBox;

        public UserChoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            stateView = itemView.findViewById(R.id.tv_state);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setUsers(List<ViewInspectionNoticeUsers> users) {
        this.users = users;
        // Replaces the held list by reference and redraws every row.
        notifyDataSetChanged();
    }

    /**
     * Registers the OnItemCheckListener, which serves both the checkbox and the row tap.
     */
    public void setOnItemClickListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }
}
