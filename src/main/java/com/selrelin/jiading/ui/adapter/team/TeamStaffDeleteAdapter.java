/*
 * Backs a ListView-style widget whose rows show a staff member's name, role and avatar, plus a
 * delete button. Rows are reused through the convertView passed in, and the child views found in a
 * row are cached in a holder stored as that view's tag. A delete tap removes nothing here. It
 * reports the adapter and the staff to a listener, which can change the data and then call
 * setStaffs and notifyDataSetChanged on the adapter it receives.
 */
package com.selrelin.jiading.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.List;

public class TeamStaffDeleteAdapter extends BaseAdapter {
    private Context context;
    private List<Team.Staff> staffs;

    public TeamStaffDeleteAdapter(Context context, List<Team.Staff> staffs) {
        super();
        this.context = context;
        this.staffs = staffs;
    }

    @Override
    public int getCount() {
        return staffs == null ? 0 : staffs.size();
    }

    @Override
    public Object getItem(int position) {
        return staffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamStaffDeleteHolder holder = null;
        View view = null;

        // A new row inflates the layout and caches its child views in a holder on the tag. A
        // recycled row reads that holder back, so findViewById runs only once per row view.
        if (convertView == null) {
            holder = new TeamStaffDeleteHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_team_staff, parent, false);
            view.setTag(holder);

            holder.avatar = view.findViewById(R.id.iv_avatar);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.occText = view.findViewById(R.id.tv_occ);
            holder.deleteButton = view.findViewById(R.id.btn_delete);
        } else {
            view = convertView;
            holder = ((TeamStaffDeleteHolder) view.getTag());
        }

        Team.Staff staff = staffs.get(position);
        holder.nameText.setText(staff.getRealName());
        holder.occText.setText(staff.getRoleName());
        GlideHelper.loadCertificate(context,
                staff.getHeadImg(),
                holder.avatar,
                R.mipmap.icon_default_loading_certificate,
                R.mipmap.icon_default_loading_certificate);

        // A new listener is attached on every getView call, so a reused row always reports the
        // staff it shows now.
        holder.deleteButton.setOnClickListener(v -> {
            if (null != listener) {
                listener.onStaffDelete(this, staff);
            }
        });
        return view;
    }

    static class TeamStaffDeleteHolder {
        ImageView avatar;
        TextView nameText;
        TextView occText;
        ImageView deleteButton;
    }

    /**
     * Only swaps the reference. Rows refresh once notifyDataSetChanged is called.
     */
    public void setStaffs(List<Team.Staff> staffs) {
        this.staffs = staffs;
    }


    /*------------------------------ listener ------------------------------*/
    private TeamStaffDeleteListener listener;

    public void setOnTeamStaffDeleteListener(TeamStaffDeleteListener listener) {
        this.listener = listener;
    }

    public interface TeamStaffDeleteListener {
        /**
         * The adapter is passed along so that one listener can serve several adapters and refresh
         * the one that fired.
         */
        void onStaffDelete(TeamStaffDeleteAdapter adapter, Team.Staff staff);
    }
}
