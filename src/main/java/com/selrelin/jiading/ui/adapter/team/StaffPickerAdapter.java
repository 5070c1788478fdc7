/*
 * Shows a list of staff members, each with name, role, avatar and a check icon, and lets the user
 * toggle each one. Selection is kept in the Team.Staff objects themselves, not in the adapter, so
 * the list passed in is changed in place. A row click flips that staff's flag, redraws every row,
 * then hands the listener a new list of all selected staff along with the multiSelect flag given
 * at construction. The adapter does not clear other selections itself, so what multiSelect means
 * is left to the listener.
 */
package com.selrelin.jiading.ui.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class StaffPickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private java.util.List<Team.Staff> staffs;
    /**
     * Only passed through to the listener; nothing else in this adapter reads it.
     */
    private boolean multiSelect;

    public StaffPickerAdapter(Context context, List<Team.Staff> staffs, boolean multiSelect) {
        super();
        this.context = context;
        // Kept by reference, so the selection flags set here are visible to whoever owns this
        // list.
        this.staffs = staffs;
        this.multiSelect = multiSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public StaffPickerHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_team_staff_picker, parent, false);

        return new StaffPickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((StaffPickerHolder) holder, position);
    }

    public void bindItem(@NonNull StaffPickerHolder holder, int position) {
        Team.Staff staff = staffs.get(position);

        holder.nameText.setText(staff.getRealName());
        holder.occText.setText(staff.getRoleName());
        GlideHelper.loadCertificate(holder.avatar.getContext(),
                staff.getHeadImg(),
                holder.avatar,
                R.mipmap.icon_default_loading_certificate,
                R.mipmap.icon_default_loading_certificate);
        // Both branches set an image because holders are reused: a row that showed a selected
        // staff must be reset when it is rebound to an unselected one.
        holder.checkIcon.setImageResource(staff.isSelected() ? R.mipmap.icon_checked : R.mipmap.icon_disable_checked);

        holder.itemView.setOnClickListener(v -> {
            staff.setSelected(!staff.isSelected());
            // Redraws every row rather than only this position, so on the next bind each check
            // icon is read again from its staff's flag.
            notifyDataSetChanged();

            if (null != listener) {
                // The selected list is rebuilt on each click. For example, if the first of three
                // staff is already selected and the second is tapped, the listener receives
                // [first, second], in adapter order.
                listener.onSelectionChanged(getSelectedStaffs(), multiSelect);
            }
        });
    }

    @Override
    public int getItemCount() {
        return staffs == null
                ? 0
                : staffs.size();
    }

    /**
     * Walks the backing list in order and collects each staff whose flag is set. If staffs is
     * null, the loop throws, the catch drops the exception, and an empty list is returned.
     */
    public ArrayList<Team.Staff> getSelectedStaffs() {
        ArrayList<Team.Staff> selectedStaffs = new ArrayList<Team.Staff>();

        try {

            for (Team.Staff staff : staffs) {
                if (staff.isSelected()) {
                    selectedStaffs.add(staff);
                }
            }
        } catch (Exception e) {

        }
        return selectedStaffs;
    }

    public class StaffPickerHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView checkIcon;
        TextView nameText;
        TextView occText;

        public StaffPickerHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            checkIcon = itemView.findViewById(R.id.iv_check);
            nameText = itemView.findViewById(R.id.tv_name);
            occText = itemView.findViewById(R.id.tv_occ);
        }
    }

    /*---------------------------- listener ----------------------------*/
    private StaffSelectionListener listener;

    public void setSelectionListener(StaffSelectionListener listener) {
        this.listener = listener;
    }

    public interface StaffSelectionListener {
        void onSelectionChanged(ArrayList<Team.Staff> staffs, boolean multiSelect);
    }
}
