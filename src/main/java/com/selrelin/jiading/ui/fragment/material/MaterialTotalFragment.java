/*
 * Shows project-wide material output statistics for a chosen day or month, then lists each work
 * area as an expandable group whose engineering rows can be fetched on demand. Loading runs as a
 * chain. initData sends the overall GetMaterialInfo request, and its success fills the engineering
 * and material summary rows and then requests per-area output values. That reply builds the
 * expandable adapter. Clicking a group with more than one engineering entry sends a second
 * GetMaterialInfo request for that area, and the expandRequested flag alone tells onDataSuccess
 * which of the two reply shapes to decode. The date label, the picker and the detail screens it
 * opens all share dayType, selectedDate and projectStatistic.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.EngineeringBean;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownListBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaListBean;
import com.selrelin.jiading.ui.activity.manage.material.MaterialEngineerActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialTypeActivity;
import com.selrelin.jiading.ui.adapter.material.WorkAreaExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, group click, collapse and expand listener. The view fields below stay
 * null until initView assigns them, so initDefaultValues and initEvent depend on it having run
 * first.
 */
public class MaterialTotalFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener,ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    /**
     * Sent as the type parameter of every request and passed on to the adapter and detail screens;
     * initData sets it to "day" before it is first used.
     */
    private String dayType = "history";  //当前类型  日 day 月 month
    /**
     * Empty for history, otherwise a date or month string from the date utilities. The picker
     * rewrites it on confirm, so later requests and the next adapter use the new period.
     */
    private String selectedDate = "";    //当前选择

    /**
     * Replaced in initData by AppConfig.proCode as a string before any request is sent.
     */
    private String proCode = "5";
    /**
     * Sent with each overall request. The shown code does not assign it, so it stays empty there,
     * and group clicks send the clicked area's own code instead.
     */
    private String workAreaCode = "";

    private LinearLayout materialLayout;
    private LinearLayout engineerLayout;
    private TextView rangeTimeText;
    private TextView subTimeText;

    private LinearLayout engineerListLayout;
    private TextView noEngineerText;
    private ImageView engineerIconView;
    private TextView noMaterialText;
    private ImageView materialIconView;
    private LinearLayout materialListLayout;
    private TextView todayText;
    private TextView todayMoneyText;
    private TextView dayTimeText;

    /**
     * Index of the last clicked group. The expansion reply uses it to find which work area
     * receives the fetched engineering list and which group to open.
     */
    private int groupPosition = 0;
    private CustomExpandableListView expandableList;
    private List<WorkAreaBean> workAreas;
    private WorkAreaExpandableAdapter adapter;
    private ProjectMaterialStatisticBean projectStatistic;
    private WorkAreaListBean workAreaListBean;
    /**
     * Reset on both success and error of GetMaterialInfo, so a later overall load is not decoded
     * as a group expansion.
     */
    private boolean expandRequested;  //刚开始加载前的单元格为false,属于自动加载；点击施工分区：加载后的单元格true ,属于点击加载；

    /**
     * Resolves the period and project code, then starts the load chain. The value read from the
     * intent is replaced by "day" on the next step, so selectedDate becomes today's date and the
     * first request asks for that day.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        dayType = getActivity().getIntent().getStringExtra("dayType");
        workAreas =  new ArrayList<>();
        dayType = "day";
        proCode = AppConfig.proCode+"";
        if ("history".equals(dayType)) {
            selectedDate = "";
        } else {
            if ("day".equals(dayType)) {
                selectedDate = com.selrelin.jiading.utils.date.DateUtils.getToday();
            } else if ("month".equals(dayType)) {
                selectedDate = com.selrelin.jiading.utils.date.DateUtils.getCurrentMonth();
            }
        }
        requestMaterialInfo(dayType, selectedDate, proCode, workAreaCode);
    }

    /**
     * Needs the views bound in initView. The date label goes through onClick, while the two
     * summary blocks open their detail screens through lambdas.
     */
    @Override
    public void initEvent() {
        dayTimeText.setOnClickListener(this);
        engineerLayout.setOnClickListener(v -> openEngineerActivity(v));
        materialLayout.setOnClickListener(v -> openMaterialTypeActivity(v));
    }

    /**
     * Opens the engineering detail for the whole project, with tag 1 marking the top-level view.
     * projectStatistic is whatever the last successful overall reply stored, and stays null until
     * one arrives.
     */
    private void openEngineerActivity(View view) {
        Intent intent = new Intent(getActivity(), MaterialEngineerActivity.class);
        intent.putExtra("materialTopEngineer", projectStatistic);
        intent.putExtra("materialCommonData", dayTimeText.getText().toString());
        intent.putExtra("dayType", dayType);
        intent.putExtra("materialEngnieerTopDataTag", 1);
        startActivity(intent);
    }

    /**
     * Sends the same extras as the engineering screen, but keyed with materialMaterialTopDataTag.
     * The per-area handler sends 2 on that key and adds the area bean.
     */
    private void openMaterialTypeActivity(View view) {
        Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
        intent.putExtra("materialTopEngineer", projectStatistic);
        intent.putExtra("materialCommonData", dayTimeText.getText().toString());
        intent.putExtra("dayType", dayType);
        intent.putExtra("materialMaterialTopDataTag", 1);
        startActivity(intent);
    }

    /**
     * Only the date label is routed here; the other clickable views use lambdas set in initEvent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_day) {
            showDatePicker(dayType);
        }
    }

    /**
     * Binds the views used by every other method; each id must exist in the layout returned by
     * getLayoutId.
     */
    @Override
    public void initView(View view) {
        rangeTimeText = view.findViewById(R.id.tv_rang_time);
        subTimeText = view.findViewById(R.id.tv_sub_time);
        noEngineerText = view.findViewById(R.id.tv_no_data1);
        noMaterialText = view.findViewById(R.id.tv_no_data2);
        engineerIconView = view.findViewById(R.id.img_icon1);
        materialIconView = view.findViewById(R.id.img_icon2);
        todayText = view.findViewById(R.id.tv_today);

        materialListLayout = view.findViewById(R.id.ll_material_list);
        engineerListLayout = view.findViewById(R.id.ll_engineer_list);
        expandableList = view.findViewById(R.id.lvExp1);
        engineerLayout = view.findViewById(R.id.ll_engineer);
        materialLayout = view.findViewById(R.id.ll_material);
        todayMoneyText = view.findViewById(R.id.tv_today_money);
        dayTimeText = view.findViewById(R.id.tv_time_day);
    }

    /**
     * Removing the group indicator and registering this fragment as group listener lets
     * onGroupClick decide expansion itself. Day and month modes enable the picker label, and any
     * other value disables it and shows the carryover heading.
     */
    @Override
    protected void initDefaultValues() {
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);

        if ("day".equals(dayType)) {
            dayTimeText.setEnabled(true);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_material_amount_of_the_day));
        } else if ("month".equals(dayType)) {
            dayTimeText.setEnabled(true);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getCurrentMonth());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_monthly_material_amount));
        } else {
            dayTimeText.setEnabled(false);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_amount_of_carryover_materials));
        }
    }

    /**
     * Hides the loading dialog when any request ends, in addition to the dismiss calls in the
     * success and error handlers.
     */
    @Override
    public void onRequestFinished(HttpUtils requestInfo) {
        dismissLoading();
    }

    /**
     * Collapses an open group directly, and for a closed one decides whether to fetch its
     * engineering rows. Example: a group whose bean holds three engineering entries and a code
     * sends a request, while a group with one entry neither requests nor opens.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition);
            } else {
                // Stored before the request so the reply can find this group;
                // requestWorkAreaMaterial stores it again.
                this.groupPosition = groupPosition;
                String  workAreaCode = workAreas.get(groupPosition).getWorkAreaCode();
                if (workAreaCode == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_work_area_code_is_empty));
                }
                // A request goes out only when the local engineering count exceeds one and the
                // area code is non-empty. A null code shows a toast and then fails the emptiness
                // check.
                if (workAreas.get(groupPosition).getEngineering().size() > 1) {
                    if (!TextUtils.isEmpty(workAreaCode)) {
                        requestWorkAreaMaterial(this.groupPosition, dayType, selectedDate, proCode, workAreaCode);
                    }
                }

            }
            // Returning true consumes the click, so the list does not expand the group itself.
            // Expansion happens only in onDataSuccess after the area reply returns.
            return true;
        }


        @Override
        public void onGroupCollapse (int i){
        }

        @Override
        public void onGroupExpand (int i){
        }

        /**
         * The tag value 5 separates this overall request from the area request, which sends no
         * tag. The reply handler still tells the two apart only through expandRequested.
         */
        private void requestMaterialInfo (String type, String date, String proCode, String workAreaCode){
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("type", type);
            params.put("date", date);
            params.put("proCode", proCode);
            params.put("workAreaCode", workAreaCode);
            params.put("tag", "5");
            sendRequest(URLManager.GetMaterialInfo, params);
        }

        /**
         * Sent only after an overall reply has been handled, so projectStatistic is already set
         * when the adapter is built from this reply.
         */
        private void requestAreaMaterialOutput (String type, String date, String proCode){
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("type", type);
            params.put("date", date);
            params.put("proCode", proCode);
            params.put("tag", "6");
            sendRequest(URLManager.GetAreaMaterialOutputValue, params);
        }


        /**
         * Raises the flag and shows loading before sending, so the next GetMaterialInfo success is
         * decoded as a WorkAreaDownListBean for this group.
         */
        private void requestWorkAreaMaterial ( int groupPosition , String type,  String date, String proCode, String workAreaCode){
            expandRequested = true;//区分施工分区单元格是 手动  还是 自动 点击 打开 的
            showDefaultLoading();
            this.groupPosition = groupPosition;
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("type", type);
            params.put("date", date);
            params.put("proCode", proCode);
            params.put("workAreaCode", workAreaCode);
            sendRequest(URLManager.GetMaterialInfo, params);
        }

        /**
         * Routes by action id. GetMaterialInfo carries either an expansion reply or the overall
         * statistics, and GetAreaMaterialOutputValue carries the work-area list.
         */
        @Override
        public void onDataSuccess (HttpUtils requestInfo, SimpleResult result){
            super.onDataSuccess(requestInfo, result);
            dismissLoading();
            if (requestInfo.getAction() == URLManager.GetMaterialInfo.action) {
                if (expandRequested == true) {     //对施工分组的点击加载的数据
                    expandRequested = false;
                    WorkAreaDownListBean bean = JsonFormat.decodeData(result.getData(), WorkAreaDownListBean.class);
                    if (bean != null) {
                        if (bean.getEngineering().size() != 1) {//当子项<2 不展开
                            // Example: a reply with two or more entries is copied into the clicked
                            // work area and its group is opened, while zero or one entry leaves it
                            // closed. workAreas was assigned from the same getWorkArea call, so
                            // the adapter sees the change after notify.
                            if (bean.getEngineering().size() != 0) {
                                //这里我单独用了一个  groupPosition 来记录点击的是第几个父列表
                                workAreaListBean.getWorkArea().get(groupPosition).setEngineering1(bean.getEngineering());
                                expandableList.expandGroup(groupPosition, true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_format_of_output_value_of_material_under_project_area));
                    }
                } else {  //刚开始装载完成 进入页面打开时    对全部页面的加载
                    // The overall reply is kept in projectStatistic for the detail screens and the
                    // adapter, then drives the two summary blocks.
                    ProjectMaterialStatisticBean bean = JsonFormat.decodeData(result.getData(), ProjectMaterialStatisticBean.class);
                    if (bean != null) {
                        projectStatistic = bean;

                        // A null engineering or material list stops processing with a toast, so
                        // the output value is not shown and the area request is not sent. An empty
                        // list only switches to the no-data text.
                        if (bean.getEngineering() != null) {
                            if (bean.getEngineering().size() > 0) {
                                showEngineeringList(bean.getEngineering());
                            } else {
                                noEngineerText.setVisibility(View.VISIBLE);
                                engineerListLayout.setVisibility(View.GONE);
                                engineerIconView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                            return;
                        }
                        if (bean.getMaterial() != null) {
                            if (bean.getMaterial().size() > 0) {
                                showMaterialList(bean.getMaterial());
                            } else {
                                noMaterialText.setVisibility(View.VISIBLE);
                                materialListLayout.setVisibility(View.GONE);
                                materialIconView.setVisibility(View.GONE);
                            }
                        } else {
                            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                            return;
                        }
                        // The cumulative text is filled in, but hidden together with the range
                        // label.
                        todayMoneyText.setText(NumberUtils.formatOutputValue(bean.getOutputValue()));
                        subTimeText.setText("累计：" + bean.getCumulative() + ToolUtils.getStringRes(getContext(),R.string.fragment_day));
                        subTimeText.setVisibility(View.GONE);
                        rangeTimeText.setVisibility(View.GONE);
                        // Chains the area list request only after the summary succeeded, using the
                        // same period and project.
                        requestAreaMaterialOutput(dayType, selectedDate, proCode);
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    }
                }
            } else if (requestInfo.getAction() == URLManager.GetAreaMaterialOutputValue.action) {   //加载最外层 父列表的 施工分区
                // Each reply replaces workAreas and builds a new adapter with the current
                // projectStatistic, selectedDate and dayType.
                workAreaListBean = JsonFormat.decodeData(result.getData(), WorkAreaListBean.class);
                if (workAreaListBean != null) {
                    workAreas = workAreaListBean.getWorkArea();
                    adapter = new WorkAreaExpandableAdapter(getActivity(), workAreas, projectStatistic, selectedDate, dayType);
                    expandableList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Sub-row taps open the same detail screens as the summary blocks, with tag 2
                    // and the tapped area's bean. Each handler returns early when the list is null
                    // or empty.
                    adapter.setListener(new WorkAreaExpandableAdapter.OnSubListClickListener() {
                        @Override
                        public void onEngineeringClick(int position) {
                            if (workAreas == null || workAreas.size() == 0) return;
                            WorkAreaBean oneListBean = workAreas.get(position);
                            Intent intentEngineer = new Intent(getActivity(), MaterialEngineerActivity.class);
                            intentEngineer.putExtra("materialTopEngineer", projectStatistic);
                            intentEngineer.putExtra("materialOneListArea", oneListBean);
                            intentEngineer.putExtra("materialCommonData", dayTimeText.getText().toString());
                            intentEngineer.putExtra("dayType", dayType);
                            intentEngineer.putExtra("materialEngnieerTopDataTag", 2);
                            startActivity(intentEngineer);
                        }

                        @Override
                        public void onMaterialClick(int position) {
                            if (workAreas == null || workAreas.size() == 0) return;
                            WorkAreaBean oneListBean = workAreas.get(position);
                            Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
                            intent.putExtra("materialTopEngineer", projectStatistic);
                            intent.putExtra("materialCommonData", dayTimeText.getText().toString());
                            intent.putExtra("dayType", dayType);
                            intent.putExtra("materialOneListArea", oneListBean);
                            intent.putExtra("materialMaterialTopDataTag", 2);
                            startActivity(intent);
                        }
                    });
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_format_error_for_output_value_associated_with_each_work_area));
                }
            }
        }

        /**
         * Shows the server message for any failed request after dismissing the loading dialog.
         */
        @Override
        public void showErrorMessage (HttpUtils
        requestInfo, SimpleResult result){
            super.showErrorMessage(requestInfo, result);
            dismissLoading();
            if (requestInfo.getAction() == URLManager.GetMaterialInfo.action) {
                // Clearing the flag keeps a failed expansion from making the next overall reply be
                // decoded as expansion data.
                expandRequested = false;
            }
            ToastHelper.showToast(result.getMsg());
        }

        /**
         * Rebuilds the engineering rows from scratch; removeAllViews stops a reload from appending
         * to the previous rows.
         */
        private void showEngineeringList (List < EngineeringBean > enginList){
            noEngineerText.setVisibility(View.GONE);
            engineerListLayout.setVisibility(View.VISIBLE);
            engineerIconView.setVisibility(View.VISIBLE);
            engineerListLayout.removeAllViews();
            for (int i = 0; i < enginList.size(); i++) {
                View itemView = View.inflate(getActivity(), R.layout.item_material_enginneer_type, null);
                TextView engineerName = itemView.findViewById(R.id.tv_subgrade);
                EngineeringBean importantBean = enginList.get(i);
                engineerName.setText(importantBean.getCategoryName() + "：" + NumberUtils.formatAmount(importantBean.getOutputValue())+ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
                // Zero height with weight 1 splits the container height evenly, so four entries
                // each take a quarter. Each row reads the category name, a full-width colon, the
                // formatted amount and the currency string resource.
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.0f));
                engineerListLayout.addView(itemView);
            }
        }

        /**
         * Builds rows the same way as showEngineeringList, but uses the material name and a
         * different row layout.
         */
        private void showMaterialList (List < MaterialBean > materialList){
            noMaterialText.setVisibility(View.GONE);
            materialListLayout.setVisibility(View.VISIBLE);
            materialIconView.setVisibility(View.VISIBLE);
            materialListLayout.removeAllViews();
            for (int i = 0; i < materialList.size(); i++) {
                View itemView = View.inflate(getActivity(), R.layout.item_material_statis_type, null);
                TextView engineerName = itemView.findViewById(R.id.tv_subgrade);

                MaterialBean importantBean = materialList.get(i);
                engineerName.setText(importantBean.getName() + "：" + NumberUtils.formatAmount(importantBean.getOutputValue())+ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.0f));
                materialListLayout.addView(itemView);
            }
        }


        /**
         * 时间选择控件
         *
         * @param dayType
         */
        private void showDatePicker (String dayType){
            // Day mode picks a full date and month mode a year and month.
            CommonTimePicker picker = null;
            if ("day".equals(dayType)) {
                picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
            } else if ("month".equals(dayType)) {
                picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.YEAR_MONTH);
            }

            picker.show();
            Date dateTime = null;
            // The picker starts at the period parsed from the label, so it opens on the last
            // confirmed value or the initial one.
            if ("day".equals(dayType)) {
                dateTime = DateUtils.parseDate(dayTimeText.getText().toString());
            } else if ("month".equals(dayType)) {
                dateTime = DateUtils.parseMonth(dayTimeText.getText().toString());
            }
            picker.setTimeMillis(dateTime.getTime());
            picker.setListener(new CommonTimePicker.OnPickListener() {
                @Override
                public void onConfirm(Dialog dialog, long date) {
                    // Confirming writes the formatted value into both the label and selectedDate,
                    // then reloads the overall statistics, which in turn re-requests the area
                    // list. Cancel changes nothing.
                    if ("day".equals(dayType)) {
                        dayTimeText.setText(DateUtils.formatDate(date));
                        selectedDate = DateUtils.formatDate(date);
                        requestMaterialInfo(dayType, selectedDate, proCode, workAreaCode);
                    } else if ("month".equals(dayType)) {
                        dayTimeText.setText(DateUtils.formatMonth(date));
                        selectedDate = DateUtils.formatMonth(date);
                        requestMaterialInfo(dayType, selectedDate, proCode, workAreaCode);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                }
            });
        }

        /**
         * Layout inflated for this fragment; it must contain every id looked up in initView.
         */
        @Override
        public int getLayoutId () {
            return R.layout.fragment_material_total_money;
        }

}
