/*
 * Lists teams, and each row shows the team name, edit and delete buttons, and a nested
 * non-scrolling list of that team's staff drawn by TeamStaffListAdapter. Each TeamHolder creates
 * its own staff list and inner adapter once, and every bind refills that list through setStaffs.
 * Edit and delete taps go to a single TeamActionListener with the bound position and team. The
 * adapter never changes the team list itself.
 */
package com.selrelin.jiading.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.teammanage.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Team> teams;

    public TeamAdapter(Context context, List<Team> teams) {
        super();
        this.context = context;
        this.teams = teams;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public TeamHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_team_manage, parent, false);

        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TeamHolder) holder, position);
    }

    public void bindItem(@NonNull TeamHolder holder, int position) {
        Team team = teams.get(position);
        holder.nameText.setText(team.getName());
        holder.setStaffs(team.getStaffList());

        // The position is the one captured when the row was bound, and the team object goes with
        // it, so the listener can identify the row even if indexes later shift.
        holder.editButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onEdit(position, team);
            }
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onDelete(position, team);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teams == null
                ? 0
                : teams.size();
    }

    public class TeamHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView deleteButton;
        ImageView editButton;
        /**
         * Nested list of the team's staff. Its layout manager and adapter are set up once in the
         * constructor.
         */
        RecyclerView staffList;
        TeamStaffListAdapter staffAdapter;

        /**
         * The inner adapter holds this same list object, so the list must be refilled in place
         * rather than replaced. If it were replaced, the adapter would keep drawing the old staff.
         */
        List<Team.Staff> staffs = new ArrayList<>();

        public TeamHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_team_name);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            editButton = itemView.findViewById(R.id.btn_edit);

            staffList = itemView.findViewById(R.id.lv_team_staffs);
            Context listContext = staffList.getContext();
            // Vertical scrolling is turned off so the inner list does not scroll by itself inside
            // the outer team row.
            LinearLayoutManager manager = new LinearLayoutManager(listContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            staffList.setLayoutManager(manager);
            staffAdapter = new TeamStaffListAdapter(listContext, staffs);
            staffList.setAdapter(staffAdapter);
        }

        /**
         * Copies the given staff into the shared list and refreshes the inner adapter. A null
         * argument leaves the list empty, so a reused holder shows no rows rather than the
         * previous team's staff.
         */
        public void setStaffs(List<Team.Staff> staffs) {
            this.staffs.clear();
            if (null != staffs) {
                this.staffs.addAll(staffs);
            }
            staffAdapter.notifyDataSetChanged();
        }
    }

    /*-------------------------------- listener --------------------------------*/
    private TeamActionListener listener;

    public void setListener(TeamActionListener listener) {
        this.listener = listener;
    }

    public interface TeamActionListener {
        void onEdit(int position, Team team);

        void onDelete(int position, Team team);
    }
}
