/*
 * Drives the material output statistics screen: a chain of network requests fills a top overview
 * of engineering and material totals, then an expandable list of work areas. In month mode,
 * initDefaultValues asks for the month's date rule. The rule reply sets the shown month and range,
 * then requests the overview. The overview reply fills the totals and requests the per-area data,
 * whose reply builds the list adapter. Clicking a collapsed group sends a per-area request, and
 * the expandRequested flag makes onDataSuccess decode that reply as area data instead of an
 * overview. Both entry rows and both adapter callbacks open the detail activities with the current
 * statistics.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.MaterialDateRule;
import com.selrelin.jiading.model.materials.statistics.EngineeringBean;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownListBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaListBean;
import com.selrelin.jiading.ui.activity.manage.material.MaterialEngineerActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialTypeActivity;
import com.selrelin.jiading.ui.adapter.material.WorkAreaExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**材料产值统计页面*/
public class MaterialTotalFragment2 extends BaseFragment implements View.OnClickListener,ExpandableListView.OnGroupClickListener,ExpandableListView.OnGroupCollapseListener,ExpandableListView.OnGroupExpandListener {
    private TextView rangeTimeView;// 月份范围 要显示的时间
    /**
     * Date string sent with requests: empty for history, today's date for day, the month for month
     * mode; the date picker replaces it when the user confirms.
     */
    private String selectedDate = "";

    /**
     * One of "history", "day" or "month"; chooses the request date, the picker mode and the label
     * texts.
     */
    private String dayType = "history";// 时间类型

    private TextView noEngineerView;//工程类型无数据提示
    private TextView noMaterialView;//材料类型无数据提示
    private ImageView engineerIconView;//工程类型图标
    private ImageView materialIconView;//材料类型图标
    private LinearLayout materialListLayout;//材料类型布局
    private LinearLayout engineerListLayout;//工程类型布局

    private TextView todayLabel;//金额标题
    private TextView todayMoneyView;//总金额
    private TextView subTimeView;// 累计天数
    private TextView dayTimeView;// 显示当前的日期或月份


    private LinearLayout engineerEntry;//工程类型入口
    private LinearLayout materialEntry;//材料类型入口

    private CustomExpandableListView expandableList;
    /**
     * Stays empty here, so the overview request is never narrowed to one work area.
     */
    private String workAreaCode="";
    /**
     * Replaced in initData by the configured project code before any request is sent.
     */
    private String projectCode = "5";
    /**
     * Group whose expansion data is awaited; the expansion reply writes into and expands this
     * group.
     */
    private int expandedGroupIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_total_money;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
//        获取上个界面传过来的数据
        Intent intent = getActivity().getIntent();
        dayType=intent.getStringExtra("dayType");

        // Empty list so workAreas is never null before the first per-area reply replaces it.
        workAreas=new ArrayList<>();

        // Overrides the value read from the intent, so only the month branch below runs; it sets
        // selectedDate but sends nothing, and loading starts from initDefaultValues.
        dayType = "month";
        projectCode = "" + AppConfig.proCode;
        if ("history".equals(dayType)) {
            selectedDate = "";
            requestMaterialInfo(dayType, selectedDate, projectCode, workAreaCode);
        } else if ("day".equals(dayType)) {
            selectedDate = DateUtils.getToday();
            requestMaterialInfo(dayType, selectedDate, projectCode, workAreaCode);
        } else if ("month".equals(dayType)) {
            selectedDate = DateUtils.getCurrentMonth();
        }



    }

    @Override
    public void initEvent() {
        dayTimeView.setOnClickListener(this);
        // Each entry opens its detail activity with the overview statistics as they stand at click
        // time.
        engineerEntry.setOnClickListener(v -> openEngineerActivity(v));
        materialEntry.setOnClickListener(v -> openMaterialActivity(v));

    }
    /**打开工程类型页面*/
    private void openEngineerActivity(View v) {
        Intent intent = new Intent(getActivity(), MaterialEngineerActivity.class);
        // topStatistic is the last decoded overview; the shown date text and mode go with it so
        // the detail screen queries the same period.
        intent.putExtra("materialTopEngineer",topStatistic);
        intent.putExtra("materialCommonData",dayTimeView.getText().toString());
        intent.putExtra("dayType",dayType);
//        顶部总览点进来的工程类型
        intent.putExtra("materialEngnieerTopDataTag",1);
        startActivity(intent);
    }
    /**打开材料类型页面*/
    private void openMaterialActivity(View v) {
        Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
        intent.putExtra("materialTopEngineer",topStatistic);
        intent.putExtra("materialCommonData",dayTimeView.getText().toString());
        intent.putExtra("dayType",dayType);
//        顶部总览点进来的材料类型
        intent.putExtra("materialMaterialTopDataTag",1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the date text is registered with this listener, and it opens a picker for the
        // current mode.
        if (i == R.id.tv_time_day) {
            showDatePicker(dayType);

        }


    }

    @Override
    public void initView(View view) {
        rangeTimeView = view.findViewById(R.id.tv_rang_time);//月份范围 要显示的时间
        subTimeView = view.findViewById(R.id.tv_sub_time);// 累计天数

        noEngineerView = view.findViewById(R.id.tv_no_data1);//工程类型无数据提示
        noMaterialView = view.findViewById(R.id.tv_no_data2);//材料类型无数据提示
        engineerIconView = view.findViewById(R.id.img_icon1);//工程类型图标
        materialIconView = view.findViewById(R.id.img_icon2);//材料类型图标
        todayLabel = view.findViewById(R.id.tv_today);//金额标题
        materialListLayout = view.findViewById(R.id.ll_material_list);//材料类型布局
        engineerListLayout = view.findViewById(R.id.ll_engineer_list);//工程类型布局

        expandableList = view.findViewById(R.id.lvExp1);//工区分组列表

        engineerEntry = view.findViewById(R.id.ll_engineer);//工程类型入口
        materialEntry = view.findViewById(R.id.ll_material);//材料类型入口

        todayMoneyView = view.findViewById(R.id.tv_today_money);//顶部总产值
        dayTimeView = view.findViewById(R.id.tv_time_day);//显示当前的日期
    }

    @Override
    protected void initDefaultValues() {
        // Removes the default arrow; expansion state is driven by onGroupClick instead.
        expandableList.setGroupIndicator(null);
        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);

        // Sets the date text, whether it can be tapped and the amount label for the mode; only
        // month mode starts a request here, beginning the load chain.
        if ("day".equals(dayType)) {
            dayTimeView.setEnabled(true);
            dayTimeView.setText(DateUtils.getToday());
            todayLabel.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_material_amount_of_the_day));
        } else if ("month".equals(dayType)) {
            // The month request's reply overwrites this text with the project month when one is
            // given.
            dayTimeView.setEnabled(true);
            dayTimeView.setText(DateUtils.getCurrentMonth());
            todayLabel.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_monthly_material_amount));
//                请求当前月份的时间范围
            requestProjectMonthRule(projectCode);
        } else {
            // History mode shows today's date but disables the picker, since there is no period to
            // choose.
            dayTimeView.setEnabled(false);
            dayTimeView.setText(DateUtils.getToday());
            todayLabel.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_amount_of_carryover_materials));
        }
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator once any request finishes.
        dismissLoading();
    }


    /****************************工区可伸缩布局--start**********************/
    ProjectMaterialStatisticBean topStatistic;
    /**
     * Rebuilt on every per-area reply; the expansion reply calls it to redraw.
     */
    private WorkAreaExpandableAdapter areaAdapter;
    private List<WorkAreaBean> workAreas;//工区层级
    /**
     * Last per-area reply; expansion data is written into its work area entries.
     */
    WorkAreaListBean workAreaList;
    /**
     * Set before a per-area expansion request and cleared by its reply or by an error, so only
     * that reply to GetMaterialInfo is decoded as WorkAreaDownListBean.
     */
    private boolean expandRequested;//标记是否需要展开

    @Override
    public void onGroupExpand(int groupPosition) {
    /* do nothing. */
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Expanded groups collapse at once; collapsed ones expand only after their data arrives in
        // onDataSuccess.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            expandedGroupIndex = groupPosition;
            // This local code shadows the field, so the overview request still sends the empty
            // field value.
            String workAreaCode = workAreas.get(groupPosition).getWorkAreaCode();
            // A null code only shows a toast; the empty check below then skips the request.
            if (workAreaCode == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_work_area_code_is_empty));
            }
            // Groups with one or no engineering entries are never requested, so a click on them
            // does nothing.
            if (workAreas.get(groupPosition).getEngineering().size() > 1 && !TextUtils.isEmpty(workAreaCode)) {
                requestWorkAreaMaterialInfo(expandedGroupIndex, dayType, selectedDate, projectCode, workAreaCode);
            }
        }
        // Consuming the click stops the list's default toggle, which would expand before the data
        // is loaded.
        return true;
    }
    /**请求顶部总揽信息*/
    private void requestMaterialInfo(String dayType, String date, String projectCode, String workAreaCode) {
        // 10 is only the map's initial capacity.
        Map<String, Object> map = new HashMap<String, Object>(10);
        if ("month".equals(dayType)) {//按月
            // In month mode the shown text wins over the passed date, so the month set by the rule
            // reply is what gets sent.
            date = dayTimeView.getText().toString();
        }
        map.put("type", dayType);
        map.put("date", date);
        map.put("proCode", projectCode);
        map.put("workAreaCode", workAreaCode);
        // Same endpoint as the expansion request; this one sends a tag and no area-specific flag,
        // and the reply is told apart by expandRequested.
        map.put("tag", "3");
        sendRequest(URLManager.GetMaterialInfo, map);
    }

    /**获取各工区下工程/材料类型产值信息*/
    private void requestAreaMaterialOutput(String dayType, String date, String projCode) {
        // Called only from the overview reply, so area data always follows a successful overview.
        Map<String, Object> map = new HashMap<String, Object>(10);
        if ("month".equals(dayType)) {
            date = dayTimeView.getText().toString();
        }
        map.put("type", dayType);
        map.put("date", date);
        map.put("proCode", projCode);
        map.put("tag", "4");
        sendRequest(URLManager.GetAreaMaterialOutputValue, map);
    }
    // 所选月份的时间范围
    private void requestMonthRule(String month, String proCode) {
        Map<String, Object> map = new HashMap<String, Object>(10);
        // Type "2" with an explicit yearMonth asks for the range of the picked month; the
        // current-month request below sends type "4" and no month.
        map.put("type", "2");
        map.put("yearMonth", month);
        map.put("proCode", proCode);
        sendRequest(URLManager.GetProjectMonthDate, map);
    }
//当前月份的日期范围
    private void requestProjectMonthRule(String proCode) {
        Map<String, Object> map = new HashMap<String, Object>(10);
        map.put("type", "4");
        map.put("proCode", proCode);
        sendRequest(URLManager.GetProjectMonthDate, map);
    }

    private void requestWorkAreaMaterialInfo(int groupPosition,String dayType, String date, String projectCode, String workAreaCode) {
        // Must be set before sending, since onDataSuccess checks it when the reply arrives.
        expandRequested=true;
        showDefaultLoading();
        expandedGroupIndex = groupPosition;
        Map<String, Object> map = new HashMap<String, Object>(10);
        if ("month".equals(dayType)) {
            date = dayTimeView.getText().toString();
        }
        map.put("type", dayType);
        map.put("date", date);
        map.put("proCode", projectCode);
        map.put("workAreaCode", workAreaCode);
        sendRequest(URLManager.GetMaterialInfo, map);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    /**请求的监听*/
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Both the request-finished callback and this one dismiss loading; dismissing twice
        // happens on success.
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
//        总揽
        if (httpUtils.getAction() == URLManager.GetMaterialInfo.action) {
//展开工区的数据
            if (expandRequested) {
                // Cleared first so a decode failure below does not make the next overview reply be
                // read as area data.
                expandRequested = false;
                WorkAreaDownListBean data = (WorkAreaDownListBean) JsonFormat.decodeData(result.getData(), WorkAreaDownListBean.class);
                if (data == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                List<WorkAreaDownBean> work = data.getEngineering();
                // One or zero entries mean no sub-level, so the group is left collapsed.
                if (work.size() == 1) {//无层级
                    return;
                } else if (work.size() == 0) {
                   return;
                }
                // Attaches the loaded sub-level to the clicked group before expanding it and
                // redrawing, so the adapter can show the children.
                workAreaList.getWorkArea().get(expandedGroupIndex).setEngineering1( work);
                expandableList.expandGroup(expandedGroupIndex, true);
                areaAdapter.notifyDataSetChanged();

            }else {

                // Overview reply: fills the top totals and then starts the per-area request.
                ProjectMaterialStatisticBean bean = (ProjectMaterialStatisticBean) JsonFormat.decodeData(result.getData(), ProjectMaterialStatisticBean.class);
                if (bean == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                // Stored before the null checks, so detail screens get the bean even if a list
                // below is missing.
                topStatistic = bean;
                // A null list stops processing: no material rows, totals or per-area request
                // follow.
                if (bean.getEngineering() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
//                显示工程类型
                if (bean.getEngineering().size() > 0) {
//                总的工程类型
                    showEngineers(bean.getEngineering());
                } else {
//            没有工程类型
                    noEngineerView.setVisibility(View.VISIBLE);
                    engineerListLayout.setVisibility(View.GONE);
                    engineerIconView.setVisibility(View.GONE);
                }
                if (bean.getMaterial() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                if (bean.getMaterial().size() > 0) {
//                总的材料类型
                    showMaterials(bean.getMaterial());
                } else {
//            没有材料类型
                    noMaterialView.setVisibility(View.VISIBLE);
                    materialListLayout.setVisibility(View.GONE);
                    materialIconView.setVisibility(View.GONE);

                }
                // Total and cumulative day count are set only after both lists passed their null
                // checks.
                todayMoneyView.setText(NumberUtils.formatMoney(bean.getOutputValue()));//总金额
                subTimeView.setText(String.format("累计：%d天", bean.getCumulative()));//累计天数
                // Chains the per-area request with the same mode and date as the overview.
                requestAreaMaterialOutput(dayType, selectedDate, projectCode);
//        工区下面的数据是通过另外一个接口请求的
            }

        }else if (httpUtils.getAction() == URLManager.GetAreaMaterialOutputValue.action) {
//        工区下的数据
            workAreaList = (WorkAreaListBean) JsonFormat.decodeData(result.getData(), WorkAreaListBean.class);
            if (workAreaList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_format_error_for_output_value_associated_with_each_work_area));
                return;
            }

            // 处理工区内数据
            workAreas = workAreaList.getWorkArea();
            // A new adapter is built on each reply with the current overview, date and mode, so
            // the rows show the latest period.
            areaAdapter = new WorkAreaExpandableAdapter(getActivity(), workAreas, topStatistic, selectedDate, dayType);
            expandableList.setAdapter(areaAdapter);
            areaAdapter.notifyDataSetChanged();
            // Clicks inside a group's rows open the detail activities for that work area.
            areaAdapter.setListener(new WorkAreaExpandableAdapter.OnSubListClickListener() {
                //        工区工程类型点击事件
                @Override
                public void onEngineeringClick(int position) {
                    // Guards against a click before any work area has been loaded.
                    if ( workAreas == null || workAreas.size() == 0) {
                        return;
                    }

                    WorkAreaBean model = workAreas.get(position);

                    Intent intent = new Intent(getActivity(), MaterialEngineerActivity.class);
                    intent.putExtra("materialTopEngineer",topStatistic);
                    intent.putExtra("materialOneListArea",model);
                    intent.putExtra("materialCommonData",dayTimeView.getText().toString());
                    intent.putExtra("dayType",dayType);
//        工区点进来的工程类型
                    intent.putExtra("materialEngnieerTopDataTag",2);
                    startActivity(intent);

                }

                //        工区材料类型点击事件
                @Override
                public void onMaterialClick(int position) {
                    //                    空的拦截
                    if ( workAreas == null || workAreas.size() == 0) {
                        return;
                    }

                    WorkAreaBean model = workAreas.get(position);


                    Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
                    intent.putExtra("materialTopEngineer",topStatistic);
                    intent.putExtra("materialCommonData",dayTimeView.getText().toString());
                    intent.putExtra("dayType",dayType);
                    intent.putExtra("materialOneListArea",model);
//        工区点进来的材料类型
                    intent.putExtra("materialMaterialTopDataTag",2);
                    startActivity(intent);

                }
            });

        }else if (httpUtils.getAction() == URLManager.GetProjectMonthDate.action) {
            // Answers both month-rule requests, the current one at start and the one after picking
            // a month.
            MaterialDateRule bean = (MaterialDateRule) JsonFormat.decodeData(result.getData(), MaterialDateRule.class);

            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_time_rule));
                return;
            }
            if (bean != null) {
                // An empty project month keeps the text already shown.
                if (!TextUtils.isEmpty(bean.projectMonth)) {
                    dayTimeView.setText(bean.projectMonth);
                }
                // Keeping the part before the first space drops any time part, so a value such as
                // a date followed by a time shows just the date; the range text becomes begin,
                // "至", end.
                String beginDate = bean.getMonthStartDay().split(" ")[0];
                String endDate = bean.getMonthEndDay().split(" ")[0];
                // After the range is shown, the overview request follows, so a new month reloads
                // all totals and the work area list.
                rangeTimeView.setText(String.format("%s至%s", beginDate, endDate));//时间范围
            }
            //获取的所有数据--所有类型数据的请求
            requestMaterialInfo(dayType, selectedDate, projectCode, workAreaCode);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult data) {
        super.showErrorMessage(httpUtils, data);
        // Clearing the flag means a failed expansion request does not cause the next overview
        // reply to be decoded as area data.
        expandRequested = false;
        dismissLoading();
        ToastHelper.showToast(data.getMsg());

    }

    /****************************工区可伸缩布局--end**********************/
    private void showEngineers(List<EngineeringBean> level1) {
        noEngineerView.setVisibility(View.GONE);
        engineerListLayout.setVisibility(View.VISIBLE);
        engineerIconView.setVisibility(View.VISIBLE);
        // Clears old rows so a reload does not append to the previous list.
        engineerListLayout.removeAllViews();
        for (int j = 0; j < level1.size(); j++) {
            View row = View.inflate(getActivity(), R.layout.item_material_enginneer_type, null);
            TextView material_type = row.findViewById(R.id.tv_subgrade);
            EngineeringBean engineering = level1.get(j);
            material_type.setText(engineering.getCategoryName()+"："+ NumberUtils.formatAmount(engineering.getOutputValue()) + ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
            // Height 0 with weight 1 gives each row an equal share of the layout's height; three
            // rows each get a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            row.setLayoutParams(params);
            engineerListLayout.addView(row);
        }
    }

    private void showMaterials(List<MaterialBean> level2) {
        noMaterialView.setVisibility(View.GONE);
        materialListLayout.setVisibility(View.VISIBLE);
        materialIconView.setVisibility(View.VISIBLE);
        materialListLayout.removeAllViews();
        for (int s = 0; s < level2.size(); s++) {
            View row = View.inflate(getActivity(), R.layout.item_material_statis_type, null);
            TextView material_type = row.findViewById(R.id.tv_subgrade);
            MaterialBean material = level2.get(s);
            material_type.setText(material.getName() +"："+ NumberUtils.formatAmount(material.getOutputValue()) + ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            row.setLayoutParams(params);
            materialListLayout.addView(row);
        }
    }

    private boolean monthChanged;

    private void showDatePicker(final String type) {
        // The picker mode follows the type: a date picker for day, a year-month picker for month.
        CommonTimePicker picker = null;
        if ("day".equals(type)) {
//日期
            picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
        } else if ("month".equals(type)) {
//月份
            picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.YEAR_MONTH);
        }
        picker.show();
        Date date = null;
        if ("day".equals(type)) {
            // The picker starts at the date now shown, parsed with the same format used when a
            // pick is confirmed.
            date = com.selrelin.jiading.utils.common.DateUtils.parseDate(dayTimeView.getText().toString());
        } else if ("month".equals(type)) {
            date = com.selrelin.jiading.utils.common.DateUtils.parseMonth(dayTimeView.getText().toString());
        }
        // Starts the picker at the shown date or month.
        picker.setTimeMillis(date.getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                if ("day".equals(type)) {
                    dayTimeView.setText(com.selrelin.jiading.utils.common.DateUtils.formatDate(timeMillis));
                    // Day mode reloads the overview at once; there is no range rule for a single
                    // day.
                    selectedDate = com.selrelin.jiading.utils.common.DateUtils.formatDate(timeMillis);
                    requestMaterialInfo(type, selectedDate, projectCode, workAreaCode);
                } else if ("month".equals(type)) {
                    dayTimeView.setText(com.selrelin.jiading.utils.common.DateUtils.formatMonth(timeMillis));
                    selectedDate=com.selrelin.jiading.utils.common.DateUtils.formatMonth(timeMillis);
                    // Month mode first asks for the month's range; its reply then requests the
                    // overview for the text set above.
                    requestMonthRule(dayTimeView.getText().toString(), "" + AppConfig.proCode);

                    monthChanged=true;
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });



    }
}
