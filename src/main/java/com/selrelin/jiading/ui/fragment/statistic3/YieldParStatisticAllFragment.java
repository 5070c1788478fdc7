/*
 * Shows company-wide material output value for one month, as a total, a grid of per-category
 * values and a sortable list of per-project values. On start it asks for the current schedule
 * range; every range response fills the date-range label and the month label, then requests the
 * output value for that month. The month label is the shared state: the time picker writes it, and
 * each request reads its month from it. Tapping a project first updates the user's project, then
 * reloads and checks the user profile, then opens the material statistics screen.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.manage.SubAllYieldRspBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.adapter.statistics.OrgYieldAdapter;
import com.selrelin.jiading.ui.adapter.statistics.ProjectYieldAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 公司级月度物料产值统计
 */
public class YieldParStatisticAllFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last decoded output response; its category list may be filled in locally when the server
     * omits it.
     */
    private SubAllYieldRspBean yieldResult;
    /**
     * The list currently shown in the project recycler; it is sorted in place and set to null
     * after a failed output request, which turns sorting into a no-op.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList;

    private TextView titleText, rangTimeText, moneyText;
    private RecyclerView partRecycler, statisticRecycler;

    private TextView orderText, orderChooseText, partCountText, timePickText;

    private CommonTimePicker timePicker;

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
        rangTimeText = view.findViewById(R.id.tv_rang_time);
        moneyText = view.findViewById(R.id.tv_money);

        partRecycler = view.findViewById(R.id.rv_part);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        orderText = view.findViewById(R.id.tv_order);

        orderChooseText = view.findViewById(R.id.tv_order_choose);

        partCountText = view.findViewById(R.id.tv_part_cont);

        timePickText = view.findViewById(R.id.tv_time_pick);
        timePickText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        orderChooseText.setOnClickListener(this);
        timePickText.setOnClickListener(this);

        // The picker starts on the current month; its confirm callback drives every later month
        // change.
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        timePicker.setDateText(DateUtils.getCurrentMonth());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The label must be set before requestMonthRule runs, because that request reads
                // its month back from this label.
                String month = DateUtils.formatMonth(time);
                timePickText.setText(month);
                requestMonthRule();
                timePicker.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_choose:
                showOrderChooser();
                break;
            case R.id.tv_time_pick:
                // The picker is created in initEvent, so a click before that does nothing; an
                // already open picker is not shown a second time.
                if (null == timePicker || timePicker.isShowing()) {
                    return;
                }
                timePicker.show();
                break;
            default:
                break;
        }
    }

    // 排序
    private void showOrderChooser() {
        // Both options are compared by their localized text, so the confirm handler must look up
        // the same string resources to tell which one was picked.
        String[] choose = {ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)};
        final PickerDialog<String> dialog = new PickerDialog<>(getActivity(), choose);
        // The first option is preselected, matching the natural order applied when data first
        // loads.
        dialog.selectItem(choose[0]);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, String text) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // The arrow icon needs explicit bounds, because setCompoundDrawables draws nothing
                // for a drawable whose bounds are empty.
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(text)) {
                    sortProInfo(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(text)) {
                    sortProInfo(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
            }
        });

        dialog.show();
    }

    //升序 降序
    private void sortProInfo(boolean swap) {
        // The first option (true) keeps the list in its natural Comparable order and the second
        // reverses it; either way the list is sorted in place and the adapter is rebuilt.
        if (null == proInfoList || proInfoList.isEmpty()) {
            return;
        }
        Collections.sort(proInfoList);
        if (!swap) {
            Collections.reverse(proInfoList);
        }
        showProInfoList(proInfoList);
    }

    @Override
    protected void initDefaultValues() {
        // The month label is set before requestRankRule so that it holds the current month until
        // the range response may replace it.
        titleText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_total_amount_of_materials_in_current_month));
        orderText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_monthly_material_ranking));
        timePickText.setVisibility(View.VISIBLE);
        timePickText.setText(DateUtils.getCurrentMonth());
        requestRankRule();
        orderChooseText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_order_the_total_amount_of_material));
    }

    /**
     * Sent as the type field of the output value request; nothing in this fragment changes it.
     */
    private String dateType = "month";

    // 月物料产值
    private void requestOutputValue() {
        // The date comes from the month label, so it is whatever the last range response or picker
        // confirm wrote there.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "type", dateType);
        ToolUtils.putJsonString(params, "proCode", AppConfig.proCode);
        ToolUtils.putJsonString(params, "date", timePickText.getText().toString());
        sendRequest(URLManager.GetOrgMaterialOutputValue, params);
    }

    // 获取月排期时间段
    private void requestMonthRule() {
        // Requests the schedule range for the month in the label; the response follows the same
        // path as the initial range request and ends by reloading output values.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(params, "type", 2);
        ToolUtils.putJsonString(params, "yearMonth", timePickText.getText().toString());
        sendRequest(URLManager.GetProjectMonthDateRule, params);
    }

    // 获取当前排期时间段（type 4）
    private void requestRankRule() {
        // Unlike requestMonthRule, no month is sent; the response's project month, when present,
        // becomes the label text.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(params, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, params);
    }

    /**
     * Every finished request, whether it succeeded or failed, hides the loading indicator.
     */
    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Only a failed output request clears the project list; failures of other actions just
        // show the toast.
        if (http.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            proInfoList = null;
            showEmptyProInfo();
        }
    }

    /**
     * A new empty list is passed, so the recycler shows no rows while proInfoList stays null.
     */
    private void showEmptyProInfo() {
        List<SubAllYieldRspBean.ProInfoBean> proInfoBeans = new ArrayList<>();
        showProInfoList(proInfoBeans);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        dismissLoading();
        // Responses are routed by action: output value, range rule, user project update, and user
        // info.
        if (http.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            // On a decode failure the previous yieldResult is replaced with null and the views
            // keep their old content.
            yieldResult = JsonFormat.decodeData(result.getData(), SubAllYieldRspBean.class);
            if (null == yieldResult) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_material_output_value_format_at_company_level));
                return;
            }
            // An empty project list hides the recycler but leaves proInfoList as it was, so
            // sorting can still act on the old list.
            if (null == yieldResult.getProInfo() || yieldResult.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.GONE);
            } else {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = yieldResult.getProInfo();

                // Fresh data is always shown in natural order, the same order as the first sort
                // option.
                Collections.sort(proInfoList);
                showProInfoList(proInfoList);
            }

            //4 大类别下划分类别的产值数据
            if (null != yieldResult.getOrgInfo()) {

                // When no breakdown list comes back, four entries are built from the separate
                // rebar, concrete, mixture and other totals and stored on the bean.
                if (null == yieldResult.getOrgInfo().getOrgEngineeringOutputValue()) {
                    List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> values = new ArrayList<>();
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean value1 = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    value1.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_reinforced));
                    value1.setOutputValue(yieldResult.getOrgInfo().getRebarOutputValue());
                    values.add(value1);
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean value2 = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    value2.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete));
                    value2.setOutputValue(yieldResult.getOrgInfo().getConcreteOutputValue());
                    values.add(value2);
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean value3 = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    value3.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_the_mixture));
                    value3.setOutputValue(yieldResult.getOrgInfo().getMixtureOutputValue());
                    values.add(value3);
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean value4 = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    value4.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_other));
                    value4.setOutputValue(yieldResult.getOrgInfo().getOtherOutputValue());
                    values.add(value4);
                    yieldResult.getOrgInfo().setOrgEngineeringOutputValue(values);
                }

                showEngineeringOutputs(yieldResult.getOrgInfo().getOrgEngineeringOutputValue());
                // The count comes from the raw project list, so a null list reads as 0, for
                // example "共计0个分部".
                int proCount = null == yieldResult.getProInfo() ? 0 : yieldResult.getProInfo().size();
                if (AppConfig.showProjectDept) {
                    partCountText.setText(String.format("共计%d个项目部", proCount));
                } else {
                    partCountText.setText(String.format("共计%d个分部", proCount));
                }
            }
            // The total is shown only when org info exists; otherwise the previous amount stays on
            // screen.
            if (null != yieldResult.getOrgInfo()) {
                moneyText.setText(NumberUtils.formatMoney(yieldResult.getOrgInfo().getOutputValue()));
            }
        } else if (http.getAction() == URLManager.GetProjectMonthDateRule.action) {
            // A decode failure stops here, so no output request follows and the screen keeps its
            // old data.
            RangTimeBean rangTimeBean = JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (null == rangTimeBean) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_scheduled_time));
                return;
            }

            if (null != rangTimeBean) {
                // Only the text before the first space is used, which drops any time part of the
                // start value.
                String startDay = rangTimeBean.getMonthStartDay().split(" ")[0];
                int maxDays = 0;
                // With an empty start date the day count stays 0 and no day difference is
                // computed.
                if (!TextUtils.isEmpty(startDay)) {
                    String endDay = rangTimeBean.getMonthEndDay().split(" ")[0];
                    maxDays = DateUtils.daysBetween(startDay, endDay);
                }
                // An empty project month leaves the label unchanged, so the next output request
                // uses the month that was already shown.
                if (!TextUtils.isEmpty(rangTimeBean.getProjectMonth())) {
                    timePickText.setText(rangTimeBean.getProjectMonth());
                }
                // The label shows the two date parts and the day count as returned by
                // DateUtils.daysBetween.
                rangTimeText.setText(String.format("%s 至 %s，累计%d天", rangTimeBean.getMonthStartDay().split(" ")[0], rangTimeBean.getMonthEndDay().split(" ")[0], maxDays));
                // The output request is chained here so that it always runs after the month label
                // has been updated.
                requestOutputValue();
            }
        } else if (http.getAction() == URLManager.Update_User_Pro.action) {
            // 获取用户信息
            requestUserInfo();
        } else if (http.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            // Each check below shows a toast and stops before anything is saved or opened, so a
            // profile without the right department, a project point or a selected role is never
            // stored.
            UserInfo info = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (null == info) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }

            if (!info.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }

            if (null == info.getProPoint()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }

            if (null == info.getSelectRole()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }

            // The profile is stored and then read back through getInstance, so the global project
            // code and role are taken from the saved instance.
            UserInfo.setInstance(info);
            UserInfo.save();
            // 项目编号
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            // 角色
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            // The statistics screen is opened with index 1 only after the profile passes every
            // check.
            ToolUtils.openActivityWithExtra(getActivity(), MaterialStatisticsActivity.class, "index", 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * A null or empty list hides the category grid; otherwise a new two-column grid adapter is set
     * each time.
     */
    private void showEngineeringOutputs(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> orgEngineeringOutputValue) {
        if (null == orgEngineeringOutputValue || orgEngineeringOutputValue.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        partRecycler.setVisibility(View.VISIBLE);
        OrgYieldAdapter orgYieldAdapter = new OrgYieldAdapter();
        orgYieldAdapter.setOutputValues(orgEngineeringOutputValue);
        partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(orgYieldAdapter);
    }

    private void showProInfoList(List<SubAllYieldRspBean.ProInfoBean> proInfoList) {
        // A new adapter is built for each call, so click listeners and data never carry over from
        // an earlier list.
        ProjectYieldAdapter yieldAdapter = new ProjectYieldAdapter(1);
        yieldAdapter.setYieldList(proInfoList);

        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // At most one divider is kept; without this removal every re-sort or reload would stack
        // another 8dp gap between rows.
        if (0 != statisticRecycler.getItemDecorationCount()) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(yieldAdapter);

        // A row tap starts the chain of project update, user info request, checks, and navigation.
        yieldAdapter.setListener(new ProjectYieldAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean bean) {
                // 更新用户项目编号
                updateUserProject(bean.getProCode());
            }
        });
    }

    // 获取用户信息
    private void requestUserInfo() {
        // The loading indicator shown here is hidden again by onRequestFinished or by the user
        // info branch.
        showDefaultLoading();
        JSONObject params = ToolUtils.newJsonObject();
        sendRequest(URLManager.Get_User_Info, params);
    }

    // 更新用户项目编号
    private void updateUserProject(String proCode) {
        // On success this does not navigate directly; the update branch in onDataSuccess requests
        // the user profile first.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, params);
    }
}
