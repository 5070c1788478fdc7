/*
 * Shows staff as an expandable list of departments. Each group row carries a head count, and each
 * child row shows a member's name, role, status, account id, department, address and avatar. Group
 * data comes in through updateGroups and is shared with ExpandableAdapter. The base class's expand
 * states drive the arrow, and its hooks are routed to notifyGroupClick and onChildStateChanged.
 * Each member has a moreState flag: tapping the more button sets it for that member after clearing
 * it for the rest of the group, and the row then shows a phone button instead. Tapping the phone
 * button clears the flag and reports the member, and every change redraws the whole list.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.StaffGroupBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StaffGroupAdapter extends ExpandableAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Groups keyed by StaffGroupBean with MemberListBean children. Base-class positions index
     * straight into this list, so it must match what setGroups received.
     */
    private List<Group2<StaffGroupBean, StaffGroupBean.MemberListBean>> groups4 = new ArrayList<>();
    private Context context;
    /**
     * A value of 2 selects the header without an online count; any other value shows online/total.
     */
    private int mode;
    private StaffActionListener staffListener;
    private GroupClickListener itemClickListener;

    @Override
    public void onGroupExpandChanged(Boolean expanded, Object holder, int position) {
        notifyGroupClick(expanded, (GroupHolder) holder, position);
    }

    @Override
    public void bindChildItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        onChildStateChanged((StaffHolder) holder, groupPosition, childPosition);
    }

    public StaffGroupAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * The raw List is assigned unchecked, so its elements must be Group2 of StaffGroupBean and
     * MemberListBean or binding throws ClassCastException. The same reference goes to the base
     * class.
     */
    public void updateGroups(List groups) {
        this.groups4 = groups;
        setGroups(this.groups4);
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_subitems, parent, false);
        return new StaffHolder(view);
    }

    @Override
    public void bindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: department X with 3 of 10 members online reads "X (3/10", then the person
        // string, then ")" in the default mode. In mode 2 it reads "X (10", then the person
        // string, then ")".
        if (mode == 2) {
            ((GroupHolder) holder).groupName.setText(String.format("%s (%d" + ToolUtils.getStringRes(context, R.string.person) + ")", groups4.get(position).getKey().getDeptName(), groups4.get(position).getKey().getMemberCount()));
        } else {
            ((GroupHolder) holder).groupName.setText(String.format("%s (%d/%d" + ToolUtils.getStringRes(context, R.string.person) + ")", groups4.get(position).getKey().getDeptName(), groups4.get(position).getKey().getOnline(), groups4.get(position).getKey().getMemberCount()));
        }
        // Down arrow while the base class reports the group expanded, right arrow while collapsed.
        if (getExpandStates().get(position))
            ((GroupHolder) holder).arrow.setImageResource(R.mipmap.arrow_down_full);
        else
            ((GroupHolder) holder).arrow.setImageResource(R.mipmap.arrow_right_full);
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) {
        StaffGroupBean.MemberListBean bean = groups4.get(groupPosition).getItems().get(childPosition);
        ((StaffHolder) holder).name.setText(String.format("%s (%s)", bean.getRealName(), bean.getRoleName()));
        // Online value 2 highlights the name and hides the state text. Value 1 highlights the name
        // and shows the online text. Any other value uses the normal color with the offline text.
        // Each branch writes the colors, text and visibility, so a recycled row keeps nothing from
        // the member it showed before.
        if (bean.getOnline() == 2) {
            ((StaffHolder) holder).name.setTextColor(context.getResources().getColor(R.color.navi_item_text_select_color));
            ((StaffHolder) holder).stateText.setText(ToolUtils.getStringRes(context, R.string.be_present));
            ((StaffHolder) holder).stateText.setVisibility(View.GONE);
            ((StaffHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.navi_item_text_select_color));
        } else if (bean.getOnline() == 1) {
            ((StaffHolder) holder).name.setTextColor(context.getResources().getColor(R.color.navi_item_text_select_color));
            ((StaffHolder) holder).stateText.setText(ToolUtils.getStringRes(context, R.string.online));
            ((StaffHolder) holder).stateText.setVisibility(View.VISIBLE);
            ((StaffHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.navi_item_text_select_color));
        } else {
            ((StaffHolder) holder).name.setTextColor(context.getResources().getColor(R.color.item_text_color));
            ((StaffHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.item_text_color));
            ((StaffHolder) holder).stateText.setVisibility(View.VISIBLE);
            ((StaffHolder) holder).stateText.setText(ToolUtils.getStringRes(context, R.string.offline));
        }
        ((StaffHolder) holder).code.setText(String.valueOf(bean.getAccountId()));
        ((StaffHolder) holder).part.setText(bean.getDeptName());
        ((StaffHolder) holder).partSpace.setText(groups4.get(groupPosition).getItems().get(childPosition).getAddress());
        // The avatar load passes the default avatar resource as its last argument.
        GlideImageLoader.getInstance(context).load(((StaffHolder) holder).headImage, bean.getHeadImg(), R.mipmap.ic_default_avatar);


        // Code 1 shows the marker; any other value hides it.
        if (groups4.get(groupPosition).getItems().get(childPosition).getPoliticalOutlookCode() == 1) {
            ((StaffHolder) holder).partyMarker.setVisibility(View.VISIBLE);
        } else {
            ((StaffHolder) holder).partyMarker.setVisibility(View.GONE);
        }

        //如果状态是已经圈出则显示拨打电话按钮
        if (!bean.isMoreState()) {
            ((StaffHolder) holder).moreButton.setVisibility(View.VISIBLE);
            ((StaffHolder) holder).phoneButton.setVisibility(View.GONE);
        } else {
            ((StaffHolder) holder).moreButton.setVisibility(View.GONE);
            ((StaffHolder) holder).phoneButton.setVisibility(View.VISIBLE);
        }
        ((StaffHolder) holder).partSpace.setText(bean.getAddress());
        ((StaffHolder) holder).moreButton.setOnClickListener(v -> {
            // Uses the positions captured at this bind. They stay current because every change
            // redraws and rebinds the rows.
            showMoreAt(groupPosition, childPosition, v);
        });
        ((StaffHolder) holder).phoneButton.setOnClickListener(v -> {
            // Captures this bind's bean, so the phone tap acts on the member the row shows.
            onPhoneClicked(bean, v);
        });
        ((StaffHolder) holder).name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the member up again by the captured positions. This names the same element
                // as bean while the list is unchanged.
                if (staffListener != null) {
                    staffListener.onNameClick(groups4.get(groupPosition).getItems().get(childPosition));
                }
            }
        });
    }

    /**
     * Clears the flag for every member of the group first, which leaves only this member flagged
     * within the group; members of other groups keep their flags. parentView is not read.
     */
    private void showMoreAt(int groupPosition, int memberIndex, View parentView) {
        resolvePosition(groupPosition);
        groups4.get(groupPosition).getItems().get(memberIndex).setMoreState(true);
        notifyDataSetChanged();
    }

    /**
     * Without a listener, a phone tap does nothing and the flag stays set. With one, the flag is
     * cleared and the list redrawn before onPhoneCall runs, so the row shows the more button
     * again.
     */
    private void onPhoneClicked(StaffGroupBean.MemberListBean staffBean, View v) {
        if (staffListener != null) {
            staffBean.setMoreState(false);
            notifyDataSetChanged();
            staffListener.onPhoneCall(staffBean);
        }
    }

    /**
     * Resets moreState for each member of one group. Callers redraw afterwards.
     */
    private void resolvePosition(int groupPosition) {
        for (int i = 0; i < groups4.get(groupPosition).getItems().size(); i++) {
            groups4.get(groupPosition).getItems().get(i).setMoreState(false);
        }
    }

    /**
     * The listener is called only when the base class reports this group collapsed at this point,
     * so the isExpanded it receives is always false. The list is redrawn either way, so the arrow
     * is rebound.
     */
    public void notifyGroupClick(Boolean expanded, GroupHolder holder, int position) {
        StaffGroupBean bean = groups4.get(position).getKey();
        if (!getExpandStates().get(position) && itemClickListener != null) {
            itemClickListener.onItemClick(getExpandStates().get(position),bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Any child hook from the base class clears the group's moreState flags, which hides its phone
     * buttons after the redraw.
     */
    public void onChildStateChanged(StaffHolder childHolder, int groupPosition, int childPosition) {
        resolvePosition(groupPosition);
        notifyDataSetChanged();
    }

    /**
     * Child row views. moreButton and phoneButton are shown one at a time, following the member's
     * moreState.
     */
    public class StaffHolder extends RecyclerView.ViewHolder {

        TextView name, code, part, partSpace, stateText;
        ImageView headImage, partyMarker, moreButton, phoneButton;


        public StaffHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tv_name);
            code = view.findViewById(R.id.tv_code);
            part = view.findViewById(R.id.tv_part);
            partSpace = view.findViewById(R.id.tv_part_space);
            headImage = view.findViewById(R.id.img_head);
            partyMarker = view.findViewById(R.id.img_dangyuan);
            moreButton = view.findViewById(R.id.img_more);
            phoneButton = view.findViewById(R.id.img_phone);
            stateText = view.findViewById(R.id.tv_state);
        }
    }

    public class GroupHolder extends RecyclerView.ViewHolder {

        TextView groupName;
        ImageView arrow;

        public GroupHolder(View view) {
            super(view);

            groupName = view.findViewById(R.id.tv_group);
            arrow = view.findViewById(R.id.img_arr);
        }
    }

    public void setStaffListener(StaffActionListener listener) {
        this.staffListener = listener;
    }

    /**
     * Receives group header events, filtered by notifyGroupClick.
     */
    public void setOnItemClickListener(GroupClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * onPhoneCall follows a phone tap once the flag is cleared; onNameClick follows a tap on the
     * member's name.
     */
    public interface StaffActionListener {
        void onPhoneCall(StaffGroupBean.MemberListBean staff);

        void onNameClick(StaffGroupBean.MemberListBean staff);
    }

    public interface GroupClickListener {
        void onItemClick(boolean isExpanded,StaffGroupBean staffGroupBean);
    }
}
