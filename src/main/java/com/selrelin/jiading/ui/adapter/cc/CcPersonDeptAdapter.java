/*
 * Shows departments as expandable groups of people on top of ExpandableAdapter, with a check mark
 * for each person and a select-all check for each group. updateGroups stores the list and passes
 * the same reference to the parent's setGroups, and every bind reads from it, so it must be set
 * before rows are bound. Two paths write the choice flags, toggleGroup and the child overload of
 * bindChildItem. Both keep the group flag in step with its members: a group toggle copies the new
 * flag to each member, and a member toggle recomputes the group flag. Both then call
 * notifyDataSetChanged so every row redraws from the flags.
 */
package com.selrelin.jiading.ui.adapter.cc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CcPersonDeptAdapter extends ExpandableAdapter {

    /**
     * Used only to get the GlideImageLoader instance for avatars.
     */
    private Context context;

    //父类回调转发到具体的组项ViewHolder
    @Override
    public void onGroupExpandChanged(Boolean isExpand, Object holder, int groupPosition) {
        // The cast makes Java pick the CcGroupHolder overload below rather than call this method
        // again; a holder of any other type throws ClassCastException.
        onGroupExpandChanged(isExpand, (CcGroupHolder) holder, groupPosition);
    }

    //父类回调转发到具体的子项ViewHolder
    @Override
    public void bindChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        // The cast resolves to the CcChildHolder overload, which flips that member's choice; a
        // holder of any other type throws ClassCastException.
        bindChildItem((CcChildHolder) holder, groupPosition, childPosition);
    }

    public CcPersonDeptAdapter(Context context) {
        this.context = context;
    }


    /**
     * The raw List is not type-checked here, so elements that are not Group2 only fail later, when
     * a bind casts them; the field and the parent then share one list reference.
     */
    public void updateGroups(List list) {
        groups = list;
        setGroups(groups);
    }

    /**
     * Starts empty, so getGroups does not return null before updateGroups is called.
     */
    private List<Group2<CCpersonDeptBean, CCpersonDeptBean.UserInfoListBean>> groups = new ArrayList<Group2<CCpersonDeptBean, CCpersonDeptBean.UserInfoListBean>>();

    //获取数据源
    public List<Group2<CCpersonDeptBean, CCpersonDeptBean.UserInfoListBean>> getGroups() {
        // Returns the live list, so callers see the current choice flags and any change they make
        // shows in the adapter.
        return groups;
    }


    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        //创建组项视图
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_group, parent, false);
        return new CcGroupHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        //创建项视图
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_subitems, parent, false);
        return new CcChildHolder(itemView);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder genericHolder, int groupPosition) {
        // Name, arrow, group flag and click listener are all set again on every bind because
        // holders are recycled, and the new listener captures the current groupPosition.
        CcGroupHolder holder = (CcGroupHolder) genericHolder;
        //填充组项数据
        holder.title.setText(String.format("%s", groups.get(groupPosition).getKey().getName()));

        //箭头根据展开状态变化
        if ((Boolean) getExpandStates().get(groupPosition)) {
            holder.arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            holder.arrow.setImageResource(R.mipmap.arrow_down);
        }

        //全选按钮选中状态
        holder.checkBox.setChecked(groups.get(groupPosition).getKey().isIschoosed());

        //全选或者全不选
        holder.checkLayout.setOnClickListener(view -> toggleGroup(groupPosition, view));
    }

    /**
     * Example: a group with three members and flag false gets flag true, and entries 0 to 2 are
     * set chosen. The loop counts items but writes to the key's user info list at the same
     * indices, so that list needs at least as many entries as items.
     */
    private void toggleGroup(int groupPosition, View view) {
         //选中状态取反
        groups.get(groupPosition).getKey().setIschoosed(!groups.get(groupPosition).getKey().isIschoosed());

        //同部门的人的选中状态和父的保持一致
        List<CCpersonDeptBean.UserInfoListBean> items = groups.get(groupPosition).getItems();
        if (groups.get(groupPosition).getKey().isIschoosed()){

            for (int i = 0; i < items.size(); i++) {
                groups.get(groupPosition).getKey().getUserInfoList().get(i).setChoosed(true);
            }
        }else {
            for (int i = 0; i < items.size(); i++) {
                groups.get(groupPosition).getKey().getUserInfoList().get(i).setChoosed(false);
            }
        }

        // A full redraw, because the header and all of its children changed.
        notifyDataSetChanged();

    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder genericHolder, int groupPosition, int childPosition) {
        //填充子项数据
        if (groups != null) {
            if (groups.get(groupPosition) != null) {
                List<CCpersonDeptBean.UserInfoListBean> subitems = groups.get(groupPosition).getItems();
                CcChildHolder holder = (CcChildHolder) genericHolder;
                // Child text reads "real name (role name)".
                holder.name.setText(String.format("%s (%s)", subitems.get(childPosition).getRealName(),subitems.get(childPosition).getRoleName()));
                GlideImageLoader.getInstance(context).load(holder.avatar, subitems.get(childPosition).getHeadImg(), R.mipmap.ic_default_avatar);
                // The department label is hidden on every bind in this list.
                holder.part.setVisibility(View.GONE);
                //子项选中状态
                if (subitems.get(childPosition).isChoosed()){
                    holder.checkImage.setImageResource(R.mipmap.ic_checkbox_checked);
                }else{
                    holder.checkImage.setImageResource(R.drawable.sheet_no_checked);
                }
            }
        }
    }


    public void onGroupExpandChanged(Boolean isExpand, CcGroupHolder holder, int groupPosition) {
    }


    /**
     * Example: members A, B and C with A and B chosen. Toggling C leaves no unchosen member, so
     * the group flag becomes true; toggling A afterwards sets it false. With an empty items list
     * the loop never runs, and the group flag becomes true.
     */
    public void bindChildItem(CcChildHolder holder,int groupPosition, int childPosition) {
        //子项选中状态变化
        groups.get(groupPosition).getKey().getUserInfoList().get(childPosition).setChoosed(!groups.get(groupPosition).getKey().getUserInfoList().get(childPosition).isChoosed());
        List<CCpersonDeptBean.UserInfoListBean> items = groups.get(groupPosition).getItems();
        boolean isAllChecked = true;
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isChoosed()){
                isAllChecked = false;
                // One unchosen member is enough to clear the group flag.
                break;
            }
        }
        groups.get(groupPosition).getKey().setIschoosed(isAllChecked);

        notifyDataSetChanged();
    }


    /**
     * Clicks are taken on checkLayout; checkBox only displays the group flag set in
     * bindGroupViewHolder.
     */
    public class CcGroupHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;
        private LinearLayout checkLayout;
        private CheckBox checkBox;

        public CcGroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_group);
            arrow = itemView.findViewById(R.id.img_arr);

            checkBox = itemView.findViewById(R.id.ck_select_all);
            checkLayout =itemView.findViewById(R.id.ll_check);

        }
    }

    /**
     * checkImage is an ImageView swapped between checked and unchecked resources, not a CheckBox,
     * so it never changes state by itself.
     */
    public class CcChildHolder extends RecyclerView.ViewHolder {
        private TextView part;
        private TextView name;
        private ImageView avatar;
        private ImageView checkImage;

        public CcChildHolder(View itemView) {
            super(itemView);
            part = itemView.findViewById(R.id.tv_part);
            name = itemView.findViewById(R.id.tv_name);
            avatar = itemView.findViewById(R.id.img_head);
            checkImage = itemView.findViewById(R.id.img_choose);
        }
    }
}
