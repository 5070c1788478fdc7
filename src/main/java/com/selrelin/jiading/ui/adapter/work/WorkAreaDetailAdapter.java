/*
 * Shows a detail screen as a single RecyclerView. Row 0 is a header of labelled ItemView fields,
 * and the rows after it list entries from one of three lists chosen by the type string. Type "1"
 * shows a person's work area, post and managed count over rangeList. Type "3" shows an industry
 * person's area, company, post, process and project count over industryList. Any other type shows
 * a work area's code, head and stake range over areaList. updateData swaps every list and header
 * source at once and redraws. Taps go to one DetailItemListener, with the header's search box and
 * the list rows using different callbacks.
 */
package com.selrelin.jiading.ui.adapter.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.IndustryListBean;
import com.selrelin.jiading.model.workareamanage.LookAreaManageBean;
import com.selrelin.jiading.model.workareamanage.PersonRangeListBean;
import com.selrelin.jiading.model.workareamanage.WorkAreaListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.model.workareamanage.WorkRangeListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

public class WorkAreaDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LookAreaManageBean.WorkList> areaList;
    private List<PersonRangeListBean.WorkRows> rangeList;
    private DetailItemListener listener;
    /**
     * The selector checked throughout. "1" and "3" have their own branches, "2" is singled out
     * only in onItemClick, and every other value uses the work-area header and areaList.
     */
    private String type;
    /**
     * Header sources: areaInfo is used for the default type, personInfo for "1" and industryInfo
     * for "3". When the one for the current type is null, the header sets its labels but leaves
     * the values untouched.
     */
    private WorkAreaListBean.WorkList areaInfo;
    private WorkPersonListBean.WorkRows personInfo;
    private List<IndustryListBean.Industry> industryList;
    private IndustryListBean.WorkList industryInfo;
    /**
     * Shown as the area value in the type "3" header. It is set only by the constructor, so
     * updateData keeps it.
     */
    private String name;

    public WorkAreaDetailAdapter(List<LookAreaManageBean.WorkList> workLists,
        List<PersonRangeListBean.WorkRows> personRangeList,
        Context context, String type, WorkAreaListBean.WorkList area,
        WorkPersonListBean.WorkRows person, IndustryListBean.WorkList industryInfo,
        List<IndustryListBean.Industry> industries, String name) {
        this.areaList = workLists;
        this.rangeList = personRangeList;
        this.context = context;
        this.type = type;
        this.areaInfo = area;
        this.personInfo = person;
        this.industryInfo = industryInfo;
        this.industryList = industries;
        this.name = name;
    }

    /**
     * Unlike the constructor, it takes neither name nor context. The list for the new type must be
     * non-null, because getItemCount reads its size.
     */
    public void updateData(List<LookAreaManageBean.WorkList> workLists,
        List<PersonRangeListBean.WorkRows> personRangeList,
        String type, WorkAreaListBean.WorkList areaInfo, WorkPersonListBean.WorkRows personInfo,
        List<IndustryListBean.Industry> industryList, IndustryListBean.WorkList industryInfo) {
        this.areaList = workLists;
        this.rangeList = personRangeList;
        this.type = type;
        this.areaInfo = areaInfo;
        this.personInfo = personInfo;
        this.industryList = industryList;
        this.industryInfo = industryInfo;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 comes only from position 0 in getItemViewType. Every other type gets the
        // list-row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_area_head, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_work_area_list, parent, false);
            return new ListItemViewHolder(view);
        }
    }

    // one header row followed by the list for the current type
    @Override
    public int getItemCount() {
        // For example, type "1" with four range rows gives 5 rows: the header at 0, and rangeList
        // indices 0 to 3 at positions 1 to 4.
        if ("1".equals(type)) {
            return rangeList.size() + 1;
        } else if ("3".equals(type)) {
            return industryList.size() + 1;
        } else {
            return areaList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 1, and every other position to RecyclerView's default type, 0.
        if (position == 0) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            // Type "1" relabels the three shared fields for a person and hides the process and
            // engineer fields, which only type "3" uses.
            if ("1".equals(type)) {
                headHolder.searchLayout.setVisibility(View.VISIBLE);
                headHolder.areaNumItem.setLabel(ToolUtils.getStringRes(context,R.string.belong_work_area));
                headHolder.personItem.setLabel(ToolUtils.getStringRes(context,R.string.post));
                headHolder.pileItem.setLabel(ToolUtils.getStringRes(context,R.string.manage_projects_under_jurisdiction));
                headHolder.processItem.setVisibility(View.GONE);
                headHolder.engineerItem.setVisibility(View.GONE);
                if (personInfo != null) {
                    headHolder.areaNumItem.setValue(personInfo.getWorkAreaName());
                    headHolder.personItem.setValue(personInfo.getRoleName());
                    headHolder.pileItem.setValue(personInfo.getCount() + ToolUtils.getStringRes(context,R.string.individual));
                }
                // The search box reports onAreaClicked with null data, the header's position 0 and
                // the current type.
                headHolder.searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAreaClicked(null,position,type);
                    }
                });
            } else if ("3".equals(type)) {
                headHolder.searchLayout.setVisibility(View.VISIBLE);
                headHolder.areaNumItem.setLabel(ToolUtils.getStringRes(context,R.string.belong_work_area));
                headHolder.personItem.setLabel(ToolUtils.getStringRes(context,R.string.belong_company));
                headHolder.pileItem.setLabel(ToolUtils.getStringRes(context,R.string.post));
                headHolder.processItem.setVisibility(View.VISIBLE);
                headHolder.engineerItem.setVisibility(View.VISIBLE);
                headHolder.processItem.setLabel(ToolUtils.getStringRes(context,R.string.responsible_the_process));
                headHolder.engineerItem.setLabel(ToolUtils.getStringRes(context,R.string.projects_under_jurisdiction));
                // This overrides the earlier VISIBLE, so the type "3" header ends with its search
                // layout hidden.
                headHolder.searchLayout.setVisibility(View.GONE);
                if (industryInfo != null) {
                    // The area value comes from the name field, not from industryInfo.
                    headHolder.areaNumItem.setValue(name);
                    headHolder.personItem.setValue(industryInfo.getDeptNames());
                    headHolder.pileItem.setValue(industryInfo.getRole_name());
                    headHolder.processItem.setValue(industryInfo.getProcess_name());
                    // The count is followed by the "individual" unit string, so 5 becomes "5"
                    // followed by that string.
                    headHolder.engineerItem.setValue(industryInfo.getItemCounts() + ToolUtils.getStringRes(context,R.string.individual));
                }
                headHolder.searchText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAreaClicked(null,position,type);
                    }
                });
            } else {
                // The default branch covers "2" and every other type besides "1" and "3".
                headHolder.searchLayout.setVisibility(View.GONE);
                headHolder.areaNumItem.setLabel(ToolUtils.getStringRes(context,R.string.work_area_code));
                headHolder.personItem.setLabel(ToolUtils.getStringRes(context,R.string.work_area_person));
                headHolder.pileItem.setLabel(ToolUtils.getStringRes(context,R.string.starting_ending_stake_no));
                if (areaInfo != null) {
                    headHolder.areaNumItem.setValue(areaInfo.getWorkAreaCode());
                    headHolder.personItem.setValue(areaInfo.getAreaHeadName());
                    headHolder.pileItem.setValue(areaInfo.getAreaRange());
                }
                // As in type "1", the work-area header shows only the three shared fields.
                headHolder.processItem.setVisibility(View.GONE);
                headHolder.engineerItem.setVisibility(View.GONE);
            }
        } else if (holder instanceof ListItemViewHolder) {
            // position - 1 skips the header. Type "1" reads rangeList, "3" reads industryList, and
            // every other type reads areaList.
            if (!"1".equals(type) && !"3".equals(type)) {
                LookAreaManageBean.WorkList item = areaList.get(position - 1);
                ((ListItemViewHolder) holder).titleText.setText(
                    item.getEngineering_short_name() + "(" + item.getBegin_stump() + "~" + item.getEnd_stump() + ")");
            } else if ("1".equals(type)) {
                PersonRangeListBean.WorkRows item = rangeList.get(position - 1);
                ((ListItemViewHolder) holder).titleText.setText(item.getEngineeringShortName());
            } else {
                IndustryListBean.Industry item = industryList.get(position - 1);
                ((ListItemViewHolder) holder).titleText.setText(item.getEngineering_short_name());
            }
        }
        // The handler is attached to every row, including the header, but onItemClick acts only on
        // list rows.
        holder.itemView.setOnClickListener(view -> onItemClick(holder, position, view));
    }

    /**
     * Reports the list index, which is position minus 1. Type "2" passes the areaList entry to
     * onRangeClicked. Every other type, including "1" and "3", calls onPersonClicked with null
     * data, so the listener gets only the index. For example, tapping position 3 in type "2" sends
     * areaList.get(2) with index 2.
     */
    private void onItemClick(RecyclerView.ViewHolder holder, int position, View view) {
        if (listener != null) {
            if (holder instanceof ListItemViewHolder) {
                if ("2".equals(type)) {
                    LookAreaManageBean.WorkList item = areaList.get(position - 1);
                    listener.onRangeClicked(item, position - 1);
                } else {
                    listener.onPersonClicked(null, position - 1);
                }
            }
        }
    }

    /**
     * Holds the header's views. processItem and engineerItem are shown only for type "3".
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView searchText;
        private ItemView areaNumItem;
        private ItemView personItem;
        private ItemView pileItem;
        private ConstraintLayout searchLayout;
        private ItemView processItem;
        private ItemView engineerItem;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            searchText = itemView.findViewById(R.id.et_search);
            areaNumItem = itemView.findViewById(R.id.item_area_num);
            personItem = itemView.findViewById(R.id.item_engineering_person);
            pileItem = itemView.findViewById(R.id.item_pile_number);
            searchLayout = itemView.findViewById(R.id.cl_search);
            processItem = itemView.findViewById(R.id.item_process);
            engineerItem = itemView.findViewById(R.id.item_engeer_number);
        }
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_task_name);
        }
    }

    public void setListener(DetailItemListener listener) {
        this.listener = listener;
    }

    /**
     * onAreaClicked comes from the header's search box, and the other two callbacks come from list
     * rows.
     */
    public interface DetailItemListener {

        void onAreaClicked(AreaStaticBean.AreasBean data, int position, String type);

        void onRangeClicked(LookAreaManageBean.WorkList data, int position);

        void onPersonClicked(WorkRangeListBean.WorkRows data, int position);

    }
}
