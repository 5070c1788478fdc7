/*
 * Shows per-person attendance statistics in a RecyclerView, reusing the depart detail row layout.
 * The statType string, set at construction or in setData, picks which counts fill the row's two
 * text fields. Type "0" writes a full summary of day counts into the type field. The other handled
 * types write department names plus a single day count, or no count for "6". setData swaps the
 * list and the type together and redraws every row, and clicks report the position, the person's
 * account id and the person to an optional listener.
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
import com.selrelin.jiading.model.attendmanage.DepartPerson;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DepartStatAdapter extends RecyclerView.Adapter<DepartStatAdapter.DepartStatHolder> {
    private Context context;
    /**
     * Starts as an empty list so the adapter can be attached and counted before setData runs.
     * setData later replaces the reference without copying.
     */
    private List<DepartPerson> departPersons = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Compared against string literals in onBindViewHolder. A value that matches none of the
     * branches leaves both text fields as they were.
     */
    private String statType;

    /**
     * Replaces the list and the type in one call, then calls notifyDataSetChanged so every visible
     * row is rebound with the new type. getItemCount calls size on the new list, so it must not be
     * null.
     */
    public void setData(List<DepartPerson> list, String statType) {
        this.departPersons = list;
        this.statType = statType;
        notifyDataSetChanged();
    }

    /**
     * No list is taken here, so nothing is shown until setData is called.
     */
    public DepartStatAdapter(Context context, String statType) {
        this.context = context;
        this.statType = statType;
    }

    @NonNull
    @Override
    public DepartStatHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_project_depart_detail, parent, false);
        return new DepartStatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartStatHolder holder, final int position) {
        final DepartPerson departPerson = departPersons.get(position);
        GlideImageLoader.getInstance(context).load(holder.avatarView, departPerson.getHeadImg(), R.mipmap.ic_default_avatar);
        holder.nameView.setText(departPerson.getRealName());
        holder.numberView.setText("(" + departPerson.getRoleName() + ")");
        // Type "0" writes seven counts into one line, each as a label followed by the count and
        // the day unit in parentheses, separated by commas. For example, an attendance count of 20
        // reads as the attendance label, then "(20", the day unit and "),". The count field is
        // cleared for this type.
        if ("0".equals(statType)) {
            holder.typeView.setText(ToolUtils.getStringRes(context,R.string.attendance) + "(" + departPerson.getAttendNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," + ToolUtils.getStringRes(context,R.string.absenteeism) + "(" + departPerson.getAbsenteeismNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," + ToolUtils.getStringRes(context,R.string.rest) + "(" + departPerson
                    .getRestNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," + ToolUtils.getStringRes(context,R.string.leave) + "("
                    + departPerson.getVacateNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," + ToolUtils.getStringRes(context,R.string.late) + "(" + departPerson.getLateNumber() + ToolUtils.getStringRes(context,R.string.day)
                    + ")," + ToolUtils.getStringRes(context,R.string.early_leave) + "(" + departPerson.getLeaveEarlyNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," + ToolUtils.getStringRes(context,R.string.field_trips) + "("
                    + departPerson
                    .getAttendOutNumber() + ToolUtils.getStringRes(context,R.string.day) + ")," );
            holder.checkTypeView.setText("");
        } else if ("2".equals(statType)) {
            // Types "2" to "5", "7" and "8" share one pattern: department names in the type field
            // and one count with the day unit in the count field. For "2" the count is
            // absenteeism.
            holder.typeView.setText(departPerson.getDeptNames());
            holder.checkTypeView.setText(departPerson.getAbsenteeismNumber() + ToolUtils.getStringRes(context,R.string.day));
        } else if ("3".equals(statType)) {
            holder.typeView.setText(departPerson.getDeptNames());
            // "3" shows the late count.
            holder.checkTypeView.setText(departPerson.getLateNumber() + ToolUtils.getStringRes(context,R.string.day));
        } else if ("4".equals(statType)) {
            holder.typeView.setText(departPerson.getDeptNames());
            // "4" shows the early-leave count.
            holder.checkTypeView.setText(departPerson.getLeaveEarlyNumber() + ToolUtils.getStringRes(context,R.string.day));
        } else if ("5".equals(statType)) {
            holder.typeView.setText(departPerson.getDeptNames());
            // "5" shows the field (attend-out) count.
            holder.checkTypeView.setText(departPerson.getAttendOutNumber() + ToolUtils.getStringRes(context,R.string.day));
        } else if ("6".equals(statType)) {
            // "6" shows only the department names and clears the count.
            holder.typeView.setText(departPerson.getDeptNames());
            holder.checkTypeView.setText("");
        } else if ("7".equals(statType)) {
            holder.typeView.setText(departPerson.getDeptNames());
            // "7" shows the leave count; "8" below shows the travel count.
            holder.checkTypeView.setText(departPerson.getVacateNumber() + ToolUtils.getStringRes(context,R.string.day));
        } else if ("8".equals(statType)) {
            holder.typeView.setText(departPerson.getDeptNames());
            holder.checkTypeView.setText(departPerson.getTravelNumber() + ToolUtils.getStringRes(context,R.string.day));
        }
        // The listener is rebound on every bind with that bind's position and person. The account
        // id is read from the person only when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, departPerson.getAccountId(), departPerson);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return departPersons.size();
    }

    /**
     * Holds the five views this adapter writes, each looked up once when the row is inflated.
     */
    public class DepartStatHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private AppCompatTextView nameView, checkTypeView;
        private AppCompatTextView numberView;
        private AppCompatTextView typeView;

        public DepartStatHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            typeView = itemView.findViewById(R.id.tv_type);
            checkTypeView = itemView.findViewById(R.id.tv_check_type);
        }
    }

    public interface OnItemClickListener {
        /**
         * The id argument is the person's account id, passed separately from the person object.
         */
        void onItemClick(int position, String id, DepartPerson departPerson);
    }

    /**
     * Replaces any earlier listener; with null, clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
