/*
 * Shows a project's material output value as a summary, as breakdowns by engineering category and
 * by material, and as an expandable list of work areas. Loading is chained. initData requests the
 * summary, and a successful summary then triggers the work-area output request. Clicking a
 * collapsed work area requests that area's category detail, and the group expands only after that
 * detail arrives. The summary and the area detail share the GetMaterialInfo action, so the
 * loadingEngineering flag decides how a response is decoded. Header and sub-list clicks open the
 * engineer and material-type screens, passing the last summary and the displayed date text.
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
 * Acts as its own group click, expand and collapse listener, so the work-area list follows
 * onGroupClick instead of toggling groups by itself.
 */
public class MaterialTotalMoneyFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {


    private TextView dayTimeText, todayMoneyText, rangeTimeText, subTimeText, todayText;
    private ImageView engineerIcon, materialIcon;
    private TextView noEngineerText, noMaterialText;
    private LinearLayout engineerListLayout, materialListLayout, materialLayout;
    private CustomExpandableListView expandableList;
    private LinearLayout engineerLayout;
    private WorkAreaExpandableAdapter adapter;
    private List<WorkAreaBean> workAreas;
    /**
     * Period sent with every request: history, day or month. It also selects the date string, the
     * label text and the date picker mode.
     */
    private String type = "history"; // 历史累计，day按天，month按月
    /**
     * Project code sent with every request; initData replaces this default with AppConfig.proCode.
     */
    private String proCode = "5";
    /**
     * Never reassigned in this class, so summary requests always send an empty work-area code.
     */
    private String workAreaCode = "";
    /**
     * Empty for history; otherwise the day or month string from DateUtils, updated when a date is
     * picked.
     */
    private String date = ""; // 日期
    /**
     * Last decoded summary. It is kept even when its lists are missing, so the detail screens and
     * the area adapter still receive it.
     */
    ProjectMaterialStatisticBean projectStatistic;
    /**
     * Decoded work-area output response. Detail results for an expanded group are written into its
     * entries.
     */
    WorkAreaListBean workAreaList;
    /**
     * Group whose detail request is in flight. It is read when the response arrives to know which
     * entry to fill and expand.
     */
    private int groupPosition = 0;

    /**
     * True while an area detail request is pending. loadWorkAreaMaterial sets it, and its response
     * or any GetMaterialInfo error clears it. It is the only thing that tells the two
     * GetMaterialInfo responses apart.
     */
    private boolean loadingEngineering;

    @Override
    public void onGroupCollapse(int i) {

    }

    @Override
    public void onGroupExpand(int i) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
        // An expanded group collapses at once. A collapsed group is expanded later, in
        // onDataSuccess, once its detail has loaded.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
        } else {
            this.groupPosition = groupPosition;
            String code = workAreas.get(groupPosition).getWorkAreaCode();
            if (code == null) {
                ToastHelper.showToast(ToolUtils.getStringRes( getContext(),R.string.fragment_the_work_area_code_is_empty));
            }
            // Groups with zero or one engineering entry, or with a null or empty code, never send
            // a request and so stay collapsed. A null code shows the toast above and then also
            // fails the isEmpty check.
            if (workAreas.get(groupPosition).getEngineering().size() > 1 && !TextUtils.isEmpty(code))
                loadWorkAreaMaterial(this.groupPosition, type, date, proCode, code);
        }
        return true; // 返回true，表示已处理点击事件
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getActivity().getIntent().getStringExtra("dayType");
        type = "history";
        workAreas = new ArrayList<>();
        proCode = "" + AppConfig.proCode;
        // Picks the request date from the period: no date for history, today's date for day, and
        // the current month for month.
        if ("history".equals(type)) { // 历史累计
            date = "";
        } else if ("day".equals(type)) {
            date = com.selrelin.jiading.utils.date.DateUtils.getToday();
        } else if ("month".equals(type)) {
            date = com.selrelin.jiading.utils.date.DateUtils.getCurrentMonth();
        }
        // Starts the chain; the summary response then requests the work-area list.
        loadMaterialInfo(type, date, proCode, workAreaCode);
    }

    @Override
    public void initEvent() {
        dayTimeText.setOnClickListener(this);
        engineerLayout.setOnClickListener(v -> goToEngineerActivity(v));
        materialLayout.setOnClickListener(v -> goToMaterialTypeActivity(v));
    }

    /**
     * Opens the engineering breakdown for the whole project. Tag 1 marks a project-level entry,
     * while a work-area sub-list click passes tag 2 together with the area bean.
     */
    private void goToEngineerActivity(View v) {
        Intent intent = new Intent(getActivity(), MaterialEngineerActivity.class);
        intent.putExtra("materialTopEngineer", projectStatistic);
        // The shown date text is passed as it stands, so the detail screen gets the same period
        // label.
        intent.putExtra("materialCommonData", dayTimeText.getText().toString());
        intent.putExtra("dayType", type);
        intent.putExtra("materialEngnieerTopDataTag", 1);
        startActivity(intent);
    }

    /**
     * Same as goToEngineerActivity but for the material-type screen, under its own tag key.
     */
    private void goToMaterialTypeActivity(View v) {
        Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
        intent.putExtra("materialTopEngineer", projectStatistic);
        intent.putExtra("materialCommonData", dayTimeText.getText().toString());
        intent.putExtra("dayType", type);
        intent.putExtra("materialMaterialTopDataTag", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_day:
                // The date text is enabled only for day and month periods, and a disabled view
                // gets no clicks, so history never opens the picker.
                showDatePicker(type);
                break;
        }

    }

    @Override
    public void initView(View view) {
        noEngineerText = view.findViewById(R.id.tv_no_data1);
        noMaterialText = view.findViewById(R.id.tv_no_data2);
        engineerIcon = view.findViewById(R.id.img_icon1);
        materialIcon = view.findViewById(R.id.img_icon2);
        rangeTimeText = view.findViewById(R.id.tv_rang_time);
        subTimeText = view.findViewById(R.id.tv_sub_time);
        todayText = view.findViewById(R.id.tv_today);
        materialListLayout = view.findViewById(R.id.ll_material_list);
        engineerListLayout = view.findViewById(R.id.ll_engineer_list);

        expandableList = view.findViewById(R.id.lvExp1);
        engineerLayout = view.findViewById(R.id.ll_engineer);
        materialLayout = view.findViewById(R.id.ll_material);
        todayMoneyText = view.findViewById(R.id.tv_today_money);
        dayTimeText = view.findViewById(R.id.tv_time_day);

    }

    @Override
    protected void initDefaultValues() {
        expandableList.setGroupIndicator(null); // 隐藏列示符
        // Attaching the fragment as group click listener hands every expand and collapse decision
        // to onGroupClick.
        expandableList.setOnGroupExpandListener(this);
        expandableList.setOnGroupCollapseListener(this);
        expandableList.setOnGroupClickListener(this);
        // Day and month enable date picking and show the current day or month. Any other type,
        // history included, disables picking and shows today with the carry-over label.
        if ("day".equals(type)) {
            dayTimeText.setEnabled(true);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_material_amount_of_the_day));
        } else if ("month".equals(type)) {
            dayTimeText.setEnabled(true);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getCurrentMonth());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_monthly_material_amount));
        } else {
            dayTimeText.setEnabled(false);
            dayTimeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
            todayText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_amount_of_carryover_materials));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_total_money;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Summary request. The tag is 1 here and 2 in loadAreaMaterialOutput, while the area detail
     * request sends no tag at all.
     */
    private void loadMaterialInfo(String type, String date, String proCode, String workAreaCode) {

        showDefaultLoading();
        HashMap params = new HashMap<>(10);
        params.put("type", type);
        params.put("date", date);  // 日期
        params.put("proCode", proCode);
        params.put("workAreaCode", workAreaCode);
        params.put("tag", "1");
        sendRequest(URLManager.GetMaterialInfo, params);
    }

    private void loadAreaMaterialOutput(String type, String date, String proCode) {

        showDefaultLoading();
        HashMap params = new HashMap<>(10);
        params.put("type", type);
        params.put("date", date);  // 日期
        params.put("proCode", proCode);
        params.put("tag", "2");
        sendRequest(URLManager.GetAreaMaterialOutputValue, params);
    }

    /**
     * Area detail request on the same action as the summary. The flag must be set before sending
     * so the response is decoded as WorkAreaDownListBean.
     */
    private void loadWorkAreaMaterial(int groupPosition, String type, String date, String proCode, String workAreaCode) {
        loadingEngineering = true;
        showDefaultLoading();
        this.groupPosition = groupPosition;
        HashMap params = new HashMap<>(10);
        params.put("type", type);
        params.put("date", date);
        params.put("proCode", proCode);
        params.put("workAreaCode", workAreaCode);

        sendRequest(URLManager.GetMaterialInfo, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetMaterialInfo.action) {
            // Both loaders use GetMaterialInfo, so the flag picks the decoder. It is cleared first
            // so that a later summary response is not misread.
            if (loadingEngineering) {
                loadingEngineering = false;
                WorkAreaDownListBean data = JsonFormat.<WorkAreaDownListBean>decodeData(result.getData(), WorkAreaDownListBean.class);
                if (data == null) {
                    ToastHelper.showToast("获取项目（工区详情）纬度下的物资产值格式错误");
                    return;
                }
                // Zero or one category leaves the group collapsed, matching the onGroupClick check
                // that only requests areas with more than one.
                if (data.getEngineering().size() == 1 || data.getEngineering().size() == 0) {
                    return;
                }
                // Stores the categories on the clicked area entry, expands it with animation and
                // refreshes the adapter so the children show.
                workAreaList.getWorkArea().get(groupPosition).setEngineering1(data.getEngineering());
                expandableList.expandGroup(groupPosition, true);
                adapter.notifyDataSetChanged();
            } else {
                ProjectMaterialStatisticBean data = JsonFormat.<ProjectMaterialStatisticBean>decodeData(result.getData(), ProjectMaterialStatisticBean.class);
                if (data == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                // Saved before the list checks, so it stays available even if the response is
                // rejected below.
                projectStatistic = data;
                // A null engineering or material list shows a toast and returns before the totals
                // are set and before the work-area request, so the area list is not reloaded.
                if (data.getEngineering() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                // An empty list shows the no-data text and hides the rows and the icon;
                // showEngineering reverses both.
                if (data.getEngineering() != null && data.getEngineering().size() > 0) {
                    showEngineering(data.getEngineering());
                } else {
                    noEngineerText.setVisibility(View.VISIBLE);
                    engineerListLayout.setVisibility(View.GONE);
                    engineerIcon.setVisibility(View.GONE);
                }
                if (data.getMaterial() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_format_of_output_value_of_materials_in_the_project_area_is_wrong));
                    return;
                }
                if (data.getMaterial() != null && data.getMaterial().size() > 0) {
                    showMaterials(data.getMaterial());
                } else {
                    noMaterialText.setVisibility(View.VISIBLE);
                    materialListLayout.setVisibility(View.GONE);
                    materialIcon.setVisibility(View.GONE);
                }

                todayMoneyText.setText(NumberUtils.formatMoney(data.getOutputValue()));
                // Cumulative days appear after the label. The range runs from the server's start
                // time to today's date.
                subTimeText.setText("累计：" + data.getCumulative() + ToolUtils.getStringRes(getContext(),R.string.fragment_day));
                rangeTimeText.setText(String.format("%s至%s", data.getStartTime(), com.selrelin.jiading.utils.date.DateUtils.getToday()));
                // Second step of the chain, with the same period, date and project code.
                loadAreaMaterialOutput(type, date, proCode);
            }
        } else if (httpUtils.getAction() == URLManager.GetAreaMaterialOutputValue.action) {
            // A null result leaves the previous adapter and list in place.
            workAreaList = JsonFormat.<WorkAreaListBean>decodeData(result.getData(),
                    WorkAreaListBean.class);
            if (workAreaList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_format_error_for_output_value_associated_with_each_work_area));
                return;
            }
            // A new adapter is built on each load and given the summary, date and period it needs
            // for its rows.
            workAreas = workAreaList.getWorkArea();
            adapter = new WorkAreaExpandableAdapter(getActivity(), workAreas, projectStatistic, date, type);
            expandableList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setListener(new WorkAreaExpandableAdapter.OnSubListClickListener() {
                @Override
                public void onEngineeringClick(int groupPosition) {
                    // Sub-list clicks open the same screens as the header buttons but add the area
                    // bean and tag 2.
                    if (workAreas == null || workAreas.size() == 0) {
                        return;
                    }
                    WorkAreaBean bean = workAreas.get(groupPosition);
                    Intent intent = new Intent(getActivity(), MaterialEngineerActivity.class);
                    intent.putExtra("materialTopEngineer", projectStatistic);
                    intent.putExtra("materialOneListArea", bean);
                    intent.putExtra("materialCommonData", dayTimeText.getText().toString());
                    intent.putExtra("dayType", type);
                    intent.putExtra("materialEngnieerTopDataTag", 2);
                    startActivity(intent);
                }

                @Override
                public void onMaterialClick(int groupPosition) {
                    if (workAreas == null || workAreas.size() == 0) {
                        return;
                    }
                    WorkAreaBean bean = workAreas.get(groupPosition);
                    Intent intent = new Intent(getActivity(), MaterialTypeActivity.class);
                    intent.putExtra("materialTopEngineer", projectStatistic);
                    intent.putExtra("materialCommonData", dayTimeText.getText().toString());
                    intent.putExtra("dayType", type);
                    intent.putExtra("materialOneListArea", bean);
                    intent.putExtra("materialMaterialTopDataTag", 2);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        dismissLoading();
        // Clearing the flag on a failed GetMaterialInfo keeps the next summary response from being
        // decoded as area detail.
        if (httpUtils.getAction() == URLManager.GetMaterialInfo.action) {
            loadingEngineering = false;
        }
        ToastHelper.showToast(result.getMsg());
    }


    private void showEngineering(List<EngineeringBean> engineerings) {
        noEngineerText.setVisibility(View.GONE);
        engineerListLayout.setVisibility(View.VISIBLE);
        engineerIcon.setVisibility(View.VISIBLE);
        // Clears the earlier rows so a reload does not duplicate them.
        engineerListLayout.removeAllViews();
        for (int i = 0; i < engineerings.size(); i++) {

            View view = View.inflate(getActivity(), R.layout.item_material_enginneer_type, null);
            TextView text = view.findViewById(R.id.tv_subgrade);
            EngineeringBean engineering = engineerings.get(i);
            text.setText(engineering.getCategoryName() + "：" + NumberUtils.formatDecimal(engineering.getOutputValue()) + ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
            // Zero height with weight 1 gives each row an equal share of the layout's height. With
            // four categories, each row gets a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            view.setLayoutParams(params);

            engineerListLayout.addView(view);
        }

    }

    /**
     * Same layout logic as showEngineering, using the material name and the material row layout.
     */
    private void showMaterials(List<MaterialBean> materials) {
        noMaterialText.setVisibility(View.GONE);
        materialListLayout.setVisibility(View.VISIBLE);
        materialIcon.setVisibility(View.VISIBLE);
        materialListLayout.removeAllViews();
        for (int i = 0; i < materials.size(); i++) {

            View view = View.inflate(getActivity(), R.layout.item_material_statis_type, null);
            TextView text = view.findViewById(R.id.tv_subgrade);
            MaterialBean material = materials.get(i);
            text.setText(material.getName() + "：" + NumberUtils.formatDecimal(material.getOutputValue()) + ToolUtils.getStringRes(getContext(),R.string.fragment_yuan));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
            view.setLayoutParams(params);

            materialListLayout.addView(view);
        }

    }

    /**
     * The type parameter hides the field of the same name. The local date below hides the date
     * field, which is why onConfirm qualifies its assignment.
     */
    private void showDatePicker(String type) {

        CommonTimePicker timePicker = null;

        if ("day".equals(type)) {
            timePicker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
        } else if ("month".equals(type)) {
            timePicker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.YEAR_MONTH);
        }
        timePicker.show();

        // Seeds the picker with the date currently shown, parsed in the format that matches the
        // period.
        Date date = null;
        if ("day".equals(type)) {
            date = DateUtils.parseDate(dayTimeText.getText().toString());
        } else if ("month".equals(type)) {
            date = DateUtils.parseMonth(dayTimeText.getText().toString());
        }
        timePicker.setTimeMillis(date.getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeStamp) {
                // 记录当前选择的时间

                if ("day".equals(type)) {
                    // The chosen value becomes both the label and the request date, and then the
                    // whole summary chain reloads.
                    dayTimeText.setText(DateUtils.formatDate(timeStamp));
                    MaterialTotalMoneyFragment.this.date = DateUtils.formatDate(timeStamp);
                    loadMaterialInfo(type, MaterialTotalMoneyFragment.this.date, proCode, workAreaCode);

                } else if ("month".equals(type)) {
                    dayTimeText.setText(DateUtils.formatMonth(timeStamp));
                    MaterialTotalMoneyFragment.this.date = DateUtils.formatMonth(timeStamp);
                    loadMaterialInfo(type, MaterialTotalMoneyFragment.this.date, proCode, workAreaCode);

                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

}
