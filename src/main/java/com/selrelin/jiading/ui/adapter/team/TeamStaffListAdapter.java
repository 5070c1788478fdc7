/*
 * Shows a read-only list of staff, each with avatar, name, role and a leader badge. Tapping a row
 * opens PersonDetailActivity for that staff member. TeamAdapter uses it as the nested list inside
 * each team row and shares the holder's staff list with it by reference, so the rows change
 * whenever that list is refilled and notified.
 */
package com.selrelin.jiading.ui.adapter.team;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.ui.activity.user.PersonDetailActivity;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

public class TeamStaffListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference, not copied. Callers holding the same list can refill it and call
     * notifyDataSetChanged to update the rows.
     */
    private List<Team.Staff> staffs;

    public TeamStaffListAdapter(Context context, List<Team.Staff> staffs) {
        super();
        this.context = context;
        this.staffs = staffs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public TeamStaffListHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_team_manage_staff, parent, false);

        return new TeamStaffListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TeamStaffListHolder) holder, position);
    }

    public void bindItem(@NonNull TeamStaffListHolder holder, int position) {
        Team.Staff staff = staffs.get(position);

        // Set both ways because holders are reused: when a leader's row is rebound to a
        // non-leader, the badge must be hidden again. GONE also gives up the badge's space.
        holder.leaderIcon.setVisibility(staff.isLeader() ? View.VISIBLE : View.GONE);
        GlideHelper.loadCertificate(holder.avatar.getContext(),
                        staff.getHeadImg(),
                        holder.avatar,
                        R.mipmap.icon_default_loading_certificate,
                        R.mipmap.icon_default_loading_certificate);

        holder.nameText.setText(staff.getRealName());
        holder.occText.setText(staff.getRoleName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the clicked view's context rather than the stored one. The staff
                // account travels under the KEY_ORG_STAFF extra, which the detail screen has to
                // read with the same key.
                Intent intent = new Intent(v.getContext(), PersonDetailActivity.class);
                intent.putExtra("KEY_ORG_STAFF", staff.getAccount());
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return staffs == null ? 0 : staffs.size();
    }

    public class TeamStaffListHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView occText;
        ImageView leaderIcon;

        public TeamStaffListHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            occText = itemView.findViewById(R.id.tv_occ);
            leaderIcon = itemView.findViewById(R.id.iv_leader);
        }
    }
}
