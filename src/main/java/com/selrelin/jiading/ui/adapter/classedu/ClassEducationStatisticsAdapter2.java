/*
 * Feeds an expandable list in which each group is an organization and each child is one of its
 * departments, each labelled with its education-before-work count. A group header's arrow follows
 * whether it is expanded. Tapping a child row loads that department's teams from server request
 * 3809, parses them into ClassEducationTeamBean and inflates them into the row's ll_list. Tapping
 * a team opens ClassEducationContractorDetailActivity with the team's deptId. ll_list's tag holds
 * the deptId bound to the row; it is used to reset recycled rows and to drop responses that arrive
 * after the row shows another department.
 */
package com.selrelin.jiading.ui.adapter.classedu;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationConstructionTeamBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationStaticBean;
import com.selrelin.jiading.model.personmanage.classeducate.ClassEducationTeamBean;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassEducationContractorDetailActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassEducationStatisticsAdapter2 extends BaseExpandableListAdapter {

    private Activity activity;
    private List<ClassEducationStaticBean> groups;
    /**
     * Collects each group header's count view once; headers reused from convertView are already
     * present, so it grows only when a new header view is inflated.
     */
    private List<TextView> countViews;



    public ClassEducationStatisticsAdapter2(Activity activity, List<ClassEducationStaticBean> groups) {
        this.activity = activity;
        countViews=new ArrayList<>();
        this.groups = groups;
    }

    /**
     * Every id method here returns 0 and hasStableIds returns false to match, so no id tells one
     * row from another.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Assumes the group's department list is non-null; getChildrenCount reports 0 children for a
     * null list, so the list view never asks for a child there.
     */
    public ClassEducationConstructionTeamBean getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getOrganizationProDeptVos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ClassEducationStaticBean bean = groups.get(groupPosition);
        // A group whose department list is null shows as having no children instead of throwing.
        if (bean.getOrganizationProDeptVos()==null){
            return 0;
        }else{
            return bean.getOrganizationProDeptVos().size();
        }
    }

    public ClassEducationStaticBean getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Inflates only when there is no view to reuse; otherwise the recycled header is rebound
        // below.
        if (view == null) {
            view = activity.getLayoutInflater()
                    .inflate(R.layout.adapter_group_class_educt_statis_list, parent,false);
        }
        TextView groupTextView = view.findViewById(R.id.tv_group);
        TextView tv_count=view.findViewById(R.id.tv_count);
        if (!countViews.contains(tv_count))
            countViews.add(tv_count);


        ClassEducationStaticBean bean = getGroupItem(groupPosition);

        // Label is the name plus the count and 次 in parentheses: organization "A" with count 5
        // shows "A(5次)".
        groupTextView.setText(bean.getOrgName()+"("+bean.getEducationBeforeWorkCount()+"次)");
        // setCompoundDrawables draws using the drawable's own bounds, so setBounds must come first
        // or the arrow would have no size.
        if (isExpanded) {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_down_open);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_count.setCompoundDrawables(null, null, drawable, null);
        }else {
            Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_nabla_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_count.setCompoundDrawables(null, null, drawable, null);
        }
        return view;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                             ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(
                    R.layout.adapter_item_child_class_eduction_statistics, parent, false);
        }
        // Assumes the group's department list is non-null here as well.
        ClassEducationConstructionTeamBean bean = getChildItem(groupPosition, childPosition);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_count=view.findViewById(R.id.tv_count);
        tv_title.setText(bean.getDeptName()+"("+bean.getEducationBeforeWorkCount()+"次)");
        LinearLayout ll_list=view.findViewById(R.id.ll_list);
        LinearLayout ll_child=view.findViewById(R.id.ll_child);
        // A row reused for another department starts closed; one rebound to its own department
        // keeps its open team list.
        if (!Objects.equals(ll_list.getTag(), bean.getDeptId())) {
            ll_list.setVisibility(View.GONE);
            Drawable arrow = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_nabla_right);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tv_count.setCompoundDrawables(null, null, arrow, null);
        }
        // Written after the comparison so the next bind compares against this department;
        // loadChildTeams also checks this tag before it shows a response.
        ll_list.setTag(bean.getDeptId());

        // Each row opens or hides by its own team list: a shown list is hidden, a hidden one is
        // loaded.
        ll_child.setTag(childPosition);
        // The lambda captures this bind's bean and childPosition, and each bind installs a fresh
        // listener. The tag check compares against the same childPosition set just above, so in
        // practice the list's visibility decides the branch.
        ll_child.setOnClickListener(v -> {
            if ((int)v.getTag()==childPosition && ll_list.getVisibility()!=View.VISIBLE){
                // The arrow turns down at once, but ll_list becomes visible only when showTeams
                // runs after a non-empty response.
                loadChildTeams(bean.getDeptId(),ll_list);
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_down_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_count.setCompoundDrawables(null, null, drawable, null);
            }else {
                ll_list.setVisibility(View.GONE);
                Drawable drawable = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_nabla_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_count.setCompoundDrawables(null, null, drawable, null);
            }
        });

        return view;
    }

    /**
     * Returns false because child taps are handled by the ll_child listener and not by the list's
     * own selection.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }



    public void setOnItemClickListener(ItemClickListener mListener) {
        this.itemClickListener = mListener;
    }

    private ItemClickListener itemClickListener;




    public interface ItemClickListener {

    }

    /**
     * Sends {"deptId": id}, encoded by JsonFormat, as asynchronous request 3809. On success it
     * moves to the UI thread and parses only if ll_list's tag still equals deptId. Example: a row
     * rebound from department A to B before A's reply arrives has tag B, so A's result is dropped.
     * A null deptId matches only a null tag.
     */
    private void loadChildTeams(String deptId,LinearLayout ll_list){
        JSONObject object=new JSONObject();
        ToolUtils.putJsonString(object,"deptId",deptId);
        String json= JsonFormat.encodeJsonFormat(object);
        HttpUtils http=new HttpUtils(3809);
        http.setOnSuccessListener((http1, result) -> activity.runOnUiThread(()-> {
            if (deptId == null ? ll_list.getTag() == null : deptId.equals(ll_list.getTag()))
                parseTeams(ll_list,result);
        }));
        // On failure the server's error text is shown as a toast and ll_list is left unchanged.
        http.setOnFailListener(ClassEducationStatisticsAdapter2::onLoadFailed);
        http.postApiAsync(3809,json);
    }

    private static void onLoadFailed(HttpUtils http, int code, String error) {
        ToastHelper.showToast(error);
    }

    /**
     * Runs on the UI thread. Unparseable JSON gives a toast and hides the list; a missing "data"
     * array hides it without a message. Entries that Gson turns into null are skipped, and if none
     * are left the toast is shown and the list hidden.
     */
    private void parseTeams(LinearLayout ll_list,String result){
        JSONObject object= ToolUtils.parseJsonObject(result);
        if (object==null){
            ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.wrong_format_getting_team_data));
            ll_list.setVisibility(View.GONE);
            return;
        }
        JSONArray array=ToolUtils.getJsonArray(object,"data");
        if (array==null){
            ll_list.setVisibility(View.GONE);
            return;
        }
        List<ClassEducationTeamBean> list=new ArrayList<>();
        for (int i=0;i<array.length();i++){
            String json=ToolUtils.getJsonString(array,i);
            Gson gson =new Gson();
            ClassEducationTeamBean mBean=gson.fromJson(json, ClassEducationTeamBean.class);
            if (mBean==null)
                continue;

            list.add(mBean);
        }
        if (list.size()==0){
            ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.wrong_format_getting_team_data));
            ll_list.setVisibility(View.GONE);
            return;
        }
        // Already on the UI thread here, and Activity.runOnUiThread runs the action at once in
        // that case.
        activity.runOnUiThread(()-> showTeams(ll_list,list));

    }

    /**
     * Makes the list visible and removes the old rows before adding new ones, so opening the same
     * row again does not duplicate its teams.
     */
    private void showTeams(LinearLayout ll_list,List<ClassEducationTeamBean> list){
        ll_list.setVisibility(View.VISIBLE);
        ll_list.removeAllViews();
        for (int i=0;i<list.size();i++){
            View view= LayoutInflater.from(activity).inflate(R.layout.adapter_class_edu_child_down_item,null);

            TextView tv_title=view.findViewById(R.id.tv_title);
            ClassEducationTeamBean bean=list.get(i);
            tv_title.setText(bean.getDeptName()+"("+bean.getEducationBeforeWorkCount()+"次)");
            ll_list.addView(view);
            // Each row's handler captures its own team bean from this iteration.
            view.setOnClickListener(v -> openContractorDetail(bean,v));
        }
    }

    /**
     * Passes the tapped team's deptId to the detail screen under the key "id".
     */
    private void openContractorDetail(ClassEducationTeamBean bean,View view){
        Map<String,Object> map=new HashMap<>(10);
        map.put("id",bean.getDeptId());
        ToolUtils.openActivityClearTop(activity,ClassEducationContractorDetailActivity.class,map);
    }
}
