/*
 * Groups signed persons by department. Each row shows the department name with its head count and
 * an expandable nested RecyclerView that lists that department's ProjectPerson entries through
 * SignPersonAdapter. Whether a row is expanded comes from the item's checked flag and is applied
 * on every bind. Tapping the header leaves the flag unchanged; it calls OnToggleListener with the
 * position and the opposite of the current flag. The shown state therefore changes only when the
 * underlying item changes and the row is rebound.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewAlrSignPerson;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.List;

public class SignPersonAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; getItemCount calls size() on it, so it must not be null.
     */
    private List<DiscloseNewAlrSignPerson> personList;

    private Context context;

    private OnToggleListener listener;

    public SignPersonAdapter2(Context context, List<DiscloseNewAlrSignPerson> list) {
        this.context = context;
        this.personList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_show_sign_person, parent, false);
        return new DeptViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeptViewHolder) {
            DeptViewHolder deptViewHolder = (DeptViewHolder) holder;
            DiscloseNewAlrSignPerson item = personList.get(position);
            // The header reads deptName, then the member count in parentheses followed by 人. For
            // example, 4 entries in getPersonnelInfo give "deptName(4人)". getPersonnelInfo() must
            // be non-null for size() to work.
            StringBuilder builder = new StringBuilder();
            builder.append(item.getDeptName())
                    .append("(")
                    .append(item.getPersonnelInfo().size())
                    .append("人)");
            deptViewHolder.deptView.setLeftText(builder.toString());
            // This local shadows the personList field; from here on the name refers to this
            // department's members.
            List<DiscloseNewAlrSignPerson.ProjectPerson> personList = item.getPersonnelInfo();
            // A fresh layout manager and nested adapter are set on every bind, so a recycled
            // holder shows the newly bound department's people, not the previous one's.
            deptViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The cast requires the context given to the constructor to be an Activity; any other
            // Context throws ClassCastException here.
            deptViewHolder.nestedAdapter = new SignPersonAdapter((Activity) context, personList);
            // a recycled holder already carries its divider
            if (deptViewHolder.recyclerView.getItemDecorationCount() == 0) {
                DividerItemDecoration decoration =
                        new DividerItemDecoration(context, 0,
                                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor));
                deptViewHolder.recyclerView.addItemDecoration(decoration);
            }
            deptViewHolder.recyclerView.setAdapter(deptViewHolder.nestedAdapter);
            deptViewHolder.headerLayout.setTag(deptViewHolder);
            // Captures item and position at bind; onToggle then reports !item.isChecked(), so a
            // collapsed row (false) asks for isExpand=true.
            deptViewHolder.headerLayout.setOnClickListener(v -> onToggle(position, item, v));

            // Visibility and arrow are reset on every bind so that a recycled holder never keeps
            // another row's expansion. When expanded, the list is visible with icon_down_gray;
            // when collapsed, it is GONE with arrow_right_gray.
            if (item.isChecked()) {
                deptViewHolder.recyclerView.setVisibility(View.VISIBLE);
                deptViewHolder.arrowView.setImageResource(R.mipmap.icon_down_gray);
            } else {
                deptViewHolder.recyclerView.setVisibility(View.GONE);
                deptViewHolder.arrowView.setImageResource(R.mipmap.arrow_right_gray);
            }

        }
    }

    /**
     * Does nothing without a listener; the item's flag is only read here, never written.
     */
    private void onToggle(int pos, DiscloseNewAlrSignPerson item, View view) {
        if (listener != null) {
            listener.onToggle(pos, !item.isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return personList.size();
    }

    public void setOnItemClickListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public interface OnToggleListener {
        void onToggle(int pos, boolean isExpand);
    }

    /**
     * nestedAdapter holds the inner adapter for the department most recently bound and is replaced
     * on each bind.
     */
    public class DeptViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public SignPersonAdapter nestedAdapter;

        private ImageView arrowView;

        private LinearLayout headerLayout;

        public ItemTextCircleView deptView;

        public DeptViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_sign);
            arrowView = itemView.findViewById(R.id.iv_icon);
            deptView = itemView.findViewById(R.id.item_dept_name);
            headerLayout = itemView.findViewById(R.id.ll_dept);
        }
    }
}
