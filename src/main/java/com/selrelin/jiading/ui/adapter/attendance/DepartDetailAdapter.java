/*
 * Binds a list of DepartPerson records into RecyclerView rows, one row per person, each inflated
 * from the depart detail layout. onBindViewHolder fills in the avatar, the name, the role in
 * parentheses and the department names. It also builds a status line by joining the label of every
 * true attendance flag with the "、" separator. Row clicks go to a single listener registered
 * through setOnItemClickListener, and that listener may be unset. The list passed to the
 * constructor is held by reference, and getItemCount reads its current size.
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

public class DepartDetailAdapter extends RecyclerView.Adapter<DepartDetailAdapter.DepartDetailHolder> {
    private Context context;
    /**
     * Held as given, without copying. The row count and every bound row read it directly, so it
     * must be non-null, and the caller must make the matching notify call after changing it.
     */
    private List<DepartPerson> departPersons;
    /**
     * Null until setOnItemClickListener is called; while it is null, row clicks do nothing.
     */
    private OnItemClickListener itemClickListener;

    public DepartDetailAdapter(Context context, List<DepartPerson> departPersons) {
        this.departPersons = departPersons;
        this.context = context;
    }

    @NonNull
    @Override
    public DepartDetailHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_project_depart_detail, parent, false);
        return new DepartDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DepartDetailHolder holder, final int position) {
        final DepartPerson departPerson = departPersons.get(position);
        GlideImageLoader.getInstance(context).load(holder.avatarView, departPerson.getHeadImg(), R.mipmap.ic_default_avatar);
        holder.nameView.setText(departPerson.getRealName());
        // The role name is wrapped in parentheses, so a role "Foreman" shows as "(Foreman)". By
        // string concatenation, a null role shows as "(null)".
        holder.numberView.setText("(" + departPerson.getRoleName() + ")");
        holder.typeView.setText(departPerson.getDeptNames());
        //考勤状态
        List<String> checks = new ArrayList<>();
        // Flags are checked in a fixed order: leave, absenteeism, attendance, late, field,
        // business trip, early leave. Labels therefore appear in that order, and any number of
        // them can be true at once.
        if (departPerson.isVacate()) {
            checks.add(ToolUtils.getStringRes(context, R.string.leave));
        }
        if (departPerson.isAbsenteeism()) {
            checks.add(ToolUtils.getStringRes(context, R.string.absenteeism));
        }
        if (departPerson.isAttend()) {
            checks.add(ToolUtils.getStringRes(context, R.string.attendance));
        }
        if (departPerson.isLate()) {
            checks.add(ToolUtils.getStringRes(context, R.string.late));
        }
        if (departPerson.isAttendOut()) {
            checks.add(ToolUtils.getStringRes(context, R.string.field_personnel));
        }
        if (departPerson.isTravel()) {
            checks.add(ToolUtils.getStringRes(context, R.string.business_out));
        }
        if (departPerson.isLeaveEarly()) {
            checks.add(ToolUtils.getStringRes(context, R.string.early_leave));
        }
        // A separator is added only before a label that is not the first, so labels A, B and C
        // become "A、B、C". With no labels the text is cleared, so a recycled row does not keep the
        // previous person's status.
        if (checks.size() > 0) {
            StringBuilder checkTypesStr = new StringBuilder();
            for (int i = 0; i < checks.size(); i++) {
                if (checkTypesStr.length() > 0) {
                    checkTypesStr.append("、");
                }
                checkTypesStr.append(checks.get(i));
            }
            holder.checkTypeView.setText(checkTypesStr);
        } else {
            holder.checkTypeView.setText("");
        }
        // A new listener is set on every bind and captures this bind's position and person. A
        // click therefore reports the values from the row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, departPerson);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return departPersons.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each later bind reuses them without
     * calling findViewById.
     */
    public class DepartDetailHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private AppCompatTextView nameView;
        private AppCompatTextView numberView;
        private AppCompatTextView typeView;
        private AppCompatTextView leaveTypeView;
        private AppCompatTextView leaveLengthView;
        private AppCompatTextView checkTypeView;

        public DepartDetailHolder(@NonNull View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            numberView = view.findViewById(R.id.tv_number);
            typeView = view.findViewById(R.id.tv_type);
            leaveTypeView = view.findViewById(R.id.tv_leave_type);
            leaveLengthView = view.findViewById(R.id.tv_leave_length);
            checkTypeView = view.findViewById(R.id.tv_check_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, DepartPerson departPerson);
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
