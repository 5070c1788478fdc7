/*
 * Renders managed-person rows from WorkPersonListBean.WorkRows: an avatar, "name(role)", the
 * department and the managed-project count, plus add, edit, rate and delete icons. setData swaps
 * the rows together with a status string, and that status plus each row's count decides which
 * action icons are shown. Every tap resolves the row from rows at the bound position and forwards
 * it, with that position, to a ManagePersonActionListener. The five actions map to its five
 * callbacks.
 */
package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class ManagePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WorkPersonListBean.WorkRows> rows;
    private ManagePersonActionListener listener;
    /**
     * Set only through setData. Until then it is null, which the binding treats the same as any
     * value other than "0".
     */
    private String status;

    public ManagePersonAdapter(Context context,List<WorkPersonListBean.WorkRows> rows) {
        this.context = context;
        this.rows = rows;
    }

    /**
     * Replaces the rows and status together and redraws everything, so icon visibility is
     * recomputed for each row.
     */
    public void setData(List<WorkPersonListBean.WorkRows> data, String status) {
        rows = data;
        this.status = status;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_manage_person, parent, false);
        return new ManagePersonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ManagePersonViewHolder) {
            WorkPersonListBean.WorkRows item = rows.get(position);
            ManagePersonViewHolder myViewHolder = (ManagePersonViewHolder) holder;
            // Joins the real name and role as "name(role)". A null role prints as "null".
            myViewHolder.nameText.setText(item.getRealName() + "(" + item.getRoleName() + ")");
            myViewHolder.departNameText.setText(ToolUtils.getStringRes(context,R.string.belong_dept) + ":" + item.getWorkAreaName());
            myViewHolder.departText.setText(ToolUtils.getStringRes(context,R.string.manage_projects_under_jurisdiction) + ":" + item.getCount());

            // Status "0" hides the edit icon for every row. Otherwise, a row whose count is not
            // "0" shows add, edit and rate, and a row with count "0" hides only edit. For example,
            // status "1" with count "2" shows all three icons, while status "1" with count "0"
            // hides edit and leaves add and rate as they were.
            if (!"0".equals(status)) {
                if (!"0".equals(item.getCount())) {
                    myViewHolder.addIcon.setVisibility(View.VISIBLE);
                    myViewHolder.editIcon.setVisibility(View.VISIBLE);
                    myViewHolder.rateIcon.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.editIcon.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.editIcon.setVisibility(View.GONE);
            }
            // The text_edit view copies the edit icon's final visibility, so the edit label and
            // icon appear and hide together.
            myViewHolder.itemView.findViewById(R.id.text_edit).setVisibility(myViewHolder.editIcon.getVisibility());
            if (item.getHeadImg() != null) {
                GlideImageLoader.getInstance(context).load(myViewHolder.avatar,item.getHeadImg(), R.mipmap.ic_default_avatar);
            } else {
                myViewHolder.avatar.setImageResource(R.mipmap.ic_default_avatar);
            }
            // Add and edit go through helper methods. Rate, delete and row taps use inline
            // handlers that check for a listener first.
            myViewHolder.addIcon.setOnClickListener(view -> onAddClick(position, view));
            myViewHolder.editIcon.setOnClickListener(view -> onEditClick(position, view));
            myViewHolder.rateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        WorkPersonListBean.WorkRows workRows = rows.get(position);
                        listener.onRateClicked(workRows, position);
                    }
                }
            });
            myViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        WorkPersonListBean.WorkRows workRows = rows.get(position);
                        listener.onDeleteClicked(workRows, position);
                    }
                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        WorkPersonListBean.WorkRows workRows = rows.get(position);
                        listener.onItemClicked(workRows, position);
                    }
                }
            });
        }
    }

    /**
     * Resolves the row at the bound position and passes it, with that position, to onAddClicked. A
     * listener must be set by the time the add icon is tapped.
     */
    private void onAddClick(int position, View view) {
        WorkPersonListBean.WorkRows item = rows.get(position);
        listener.onAddClicked(item, position);
    }

    /**
     * Same path as onAddClick, ending in onEditClicked. It also needs a listener set before the
     * edit icon is tapped.
     */
    private void onEditClick(int position, View view) {
        WorkPersonListBean.WorkRows item = rows.get(position);
        listener.onEditClicked(item, position);
    }

    /**
     * Caches one item_manage_person row's views, looked up once per holder.
     */
    class ManagePersonViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView deleteIcon;

        private ImageView avatar;
        private TextView nameText;
        private TextView departNameText;
        private TextView departText;
        private AppCompatImageView addIcon;
        private AppCompatImageView editIcon;
        private AppCompatImageView rateIcon;

        public ManagePersonViewHolder(View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.iv_delete);
            avatar = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_part_name);
            departNameText = view.findViewById(R.id.tv_sub_depart_name);
            departText = view.findViewById(R.id.tv_sub_depart);
            addIcon = view.findViewById(R.id.iv_add);
            editIcon = view.findViewById(R.id.iv_edit);
            rateIcon = view.findViewById(R.id.tv_mix_rate);
        }
    }

    public void setListener(ManagePersonActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the tapped row and the position it was bound at.
     */
    public interface ManagePersonActionListener {

        void onItemClicked(WorkPersonListBean.WorkRows data, int position);

        void onAddClicked(WorkPersonListBean.WorkRows data, int position);

        void onEditClicked(WorkPersonListBean.WorkRows data, int position);

        void onRateClicked(WorkPersonListBean.WorkRows data, int position);

        void onDeleteClicked(WorkPersonListBean.WorkRows data, int position);

    }
}
