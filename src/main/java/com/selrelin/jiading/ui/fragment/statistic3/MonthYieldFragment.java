/*
 * Shows one project month's output value for the organisation and its projects. Unlike the daily
 * view, each query first fetches the month's date rule. initDefaultValues sends
 * requestProjectRule, and a picked month sends requestYearMonthRule. The rule reply sets the range
 * label and may replace the month label, then triggers requestOutputValue, which sends that label
 * as its date. Output replies fill the totals, the org grid and the shared proInfos list. Tapping
 * a project chains Update_User_Pro, then Get_User_Info, which stores the user and reopens
 * YieldStatisticsActivity. initView must bind the views first.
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
import com.selrelin.jiading.ui.activity.manage.YieldStatisticsActivity;
import com.selrelin.jiading.ui.adapter.statistics.OrgYieldAdapter;
import com.selrelin.jiading.ui.adapter.statistics.SubAllYieldAdapter;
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

//月产值页面
public class MonthYieldFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Sent as the "type" field of the output-value request; the rule requests use their own
     * numeric type instead.
     */
    private String dateType = "month";
    private TextView titleView,rangTimeView,moneyView,orderView,orderChooseView,partCountView,timePickView;
    private RecyclerView partRecycler,statisticRecycler;
    /**
     * The list currently shown in statisticRecycler, read and replaced by onDataSuccess,
     * sortProInfos and clearProInfos. It stays null until a non-empty response or an error.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfos;
    /**
     * The last decoded output-value reply, kept as a field. The decode result is assigned before
     * the null check, so a reply that fails to decode leaves it null.
     */
    private SubAllYieldRspBean yieldBean;
    /**
     * Built in initEvent in year-month mode; onClick checks for null in case of a tap before that.
     */
    private CommonTimePicker timePicker;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        rangTimeView = view.findViewById(R.id.tv_rang_time);
        moneyView = view.findViewById(R.id.tv_money);
        partRecycler = view.findViewById(R.id.rv_part);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        orderView = view.findViewById(R.id.tv_order);
        orderChooseView = view.findViewById(R.id.tv_order_choose);
        partCountView = view.findViewById(R.id.tv_part_cont);
        timePickView = view.findViewById(R.id.tv_time_pick);
        timePickView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initEvent() {
        orderChooseView.setOnClickListener(this);
        timePickView.setOnClickListener(this);
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        //获得当前月份
        timePicker.setDateText(DateUtils.getCurrentMonth());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long mills) {
                // The month is written to the label before the rule request is sent. The label is
                // updated once more from the rule reply.
                String dateText = DateUtils.formatMonth(mills);
                timePickView.setText(dateText);
                // A picked month sends a rule request, not the output request; the output request
                // follows only when the rule reply succeeds.
                requestYearMonthRule();
                timePicker.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_choose:
                showSortPicker();
                break;
            case R.id.tv_time_pick:
                // Checking isShowing keeps a repeated tap from showing the open picker a second
                // time.
                if(timePicker!=null&&!timePicker.isShowing()) {
                    timePicker.show();
                }
                break;
            default:
                break;
        }
    }

    private void showSortPicker() {
        final String[] sorts = {ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)};
        final PickerDialog<String> picker = new PickerDialog<>(getActivity(), sorts);
        // Big-to-small is preselected because each fresh reply is shown in the natural order of
        // ProInfoBean, which this fragment treats as big-to-small.
        picker.selectItem(sorts[0]);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String content) {
                // An empty choice returns before dismiss, leaving the dialog open.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Matched against the same localized strings the options were built from. A choice
                // that matches neither only dismisses the dialog.
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(content)) {
                    sortProInfos(true);
                    final Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables needs bounds already set on the drawable, so it is
                    // sized to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseView.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(content)) {
                    sortProInfos(false);
                    final Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseView.setCompoundDrawables(null, null, drawable, null);
                }
                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {

            }
        });
        picker.show();
    }

    /**
     * Sorts the shared list in place and rebuilds the adapter. desc=true keeps the natural order;
     * desc=false reverses it. Returns early when nothing is loaded or the list was cleared.
     */
    private void sortProInfos(boolean desc) {
        if (proInfos == null || proInfos.isEmpty()) {
            return;
        }
        Collections.sort(proInfos);
        if (!desc) {
            Collections.reverse(proInfos);
        }
        showProInfos(proInfos);
    }

    @Override
    protected void initDefaultValues() {
        titleView.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_monthly_gross_output));
        orderView.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_monthly_output_ranking));
        // This label is only the starting value. The rule reply may replace it with the project
        // month before the output request reads it.
        timePickView.setText(DateUtils.getCurrentMonth());
        timePickView.setVisibility(View.VISIBLE);
        // Startup goes through the rule request rather than straight to requestOutputValue, so the
        // range label and month are set before values are fetched.
        requestProjectRule();
        orderChooseView.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_rank_of_gross_output));
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismisses the loading indicator after any request finishes.
        dismissLoading();
    }

    private void requestYearMonthRule(){
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(json, "type",2);
        // Unlike the startup rule request, this one also sends the month currently shown in the
        // label.
        ToolUtils.putJsonString(json,"yearMonth",timePickView.getText().toString());
        sendRequest(URLManager.GetProjectMonthDateRule, json);

    }
    private void requestProjectRule() {
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(json, "proCode", AppConfig.proCode);
        // Sends only the project and a type, with no month, leaving the server to pick which month
        // the reply describes.
        ToolUtils.putJsonInt(json, "type",4);
        sendRequest(URLManager.GetProjectMonthDateRule, json);

    }
    private void requestOutputValue() {
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "type", dateType);
        ToolUtils.putJsonString(json, "proCode", AppConfig.proCode);
        // The date is the label's text at the moment of sending, which the rule reply may just
        // have replaced.
        ToolUtils.putJsonString(json, "date", timePickView.getText().toString());
        sendRequest(URLManager.GetOrgProjectOutputValue, json);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        if (httpUtils.getAction() == URLManager.GetOrgProjectOutputValue.action) {
            // Only a failed output-value request clears the list. Failed rule, switch or user-info
            // requests keep what is shown.
            clearProInfos();
        }
    }

    /**
     * Rebuilds the list adapter with an empty list. The proInfos field is emptied as well.
     */
    private void clearProInfos() {
        // A fresh empty list is assigned, so sorting does nothing until a later reply fills
        // proInfos again.
        proInfos = new ArrayList<SubAllYieldRspBean.ProInfoBean>();
        showProInfos(proInfos);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetOrgProjectOutputValue.action) {
            yieldBean = (SubAllYieldRspBean) JsonFormat.decodeData(result.getData(), SubAllYieldRspBean.class);
            // A failed decode only shows a toast; the list, grid and totals from the previous
            // month stay on screen.
            if (yieldBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_the_output_value_at_the_company_level));
                return;
            }
            // A missing or empty project list hides the recycler without rebuilding its adapter.
            if (yieldBean.getProInfo() == null || yieldBean.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.GONE);
            } else {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfos = yieldBean.getProInfo();
                // Sorted in place in natural order, matching the big-to-small option the sort
                // picker preselects.
                Collections.sort(proInfos);
                showProInfos(proInfos);
            }
            // The grid, count and total are refreshed only when orgInfo is present.
            if (yieldBean.getOrgInfo() != null) {
                showOrgOutputs(yieldBean.getOrgInfo().getOrgEngineeringOutputValue());
                // Counted from the project list. With 5 projects and showProjectDept off, the
                // label reads "共计5个分部"; a null list counts as 0.
                int proCount = yieldBean.getProInfo() == null ? 0 : yieldBean.getProInfo().size();
                if(AppConfig.showProjectDept){
                    partCountView.setText(String.format("共计%d个项目部",proCount));
                }else {
                    partCountView.setText(String.format("共计%d个分部",proCount));
                }

                moneyView.setText(NumberUtils.formatMoney(yieldBean.getOrgInfo().getOutputValue()));
            }
        }else if(httpUtils.getAction() == URLManager.GetProjectMonthDateRule.action){
            // A reply to either rule request, the startup one or the picked-month one, lands here.
            RangTimeBean rangTimeBean=(RangTimeBean) JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (rangTimeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_scheduled_time));
                return;
            }else if (rangTimeBean!=null){
                // Stays 0 whenever the start day is empty, so the label can still be built.
                int daysBetweenCount=0;
                // Keeps the text before the first space, dropping any time part. An empty string
                // splits into one empty element, so the index never runs past the array.
                String sta=rangTimeBean.getMonthStartDay().split(" ")[0];
                if (!TextUtils.isEmpty(sta)){
                    // The end day is only read when a start day exists.
                    String end=rangTimeBean.getMonthEndDay().split(" ")[0];
                    daysBetweenCount=DateUtils.daysBetween(sta,end);
                }

                // The server's project month replaces the label only when it is non-empty. This
                // write has to happen before requestOutputValue, which sends the label as its
                // date.
                if (!TextUtils.isEmpty(rangTimeBean.getProjectMonth())){
                    timePickView.setText(rangTimeBean.getProjectMonth());
                }
                // With an empty start day, the count stays 0 and the label reads " 至 <end>，累计0天".
                // Otherwise the count comes from DateUtils.daysBetween on the two trimmed strings.
                rangTimeView.setText(String.format("%s 至 %s，累计%d天",rangTimeBean.getMonthStartDay().split(" ")[0],rangTimeBean.getMonthEndDay().split(" ")[0],daysBetweenCount));
                // Only a successfully decoded rule reply leads on to the output-value request.
                requestOutputValue();
            }

        }else if (httpUtils.getAction() == URLManager.Update_User_Pro.action) {
            //切换项目后重新获取用户信息
            requestUserInfo();
        } else if (httpUtils.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            //解析返回的用户信息
            UserInfo info = (UserInfo) JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (info == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }
            //验证用户组织信息是否有误
            if (!info.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }
            //验证经纬度选择是否有效
            if (info.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            //验证用户角色信息是否有误
            if (info.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }
            // The user is stored only after all four checks pass. A failed check shows a toast and
            // keeps the previous user and AppConfig values.
            UserInfo.setInstance(info);
            UserInfo.save();
            // Later requests, including both rule requests and the output request, read
            // AppConfig.proCode and so target the account's default project.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            //重新打开产值统计页面
            ToolUtils.openActivityWithExtra(getActivity(), YieldStatisticsActivity.class, "index", 1);

        }
    }

    /**
     * Lays out the org-level breakdown as a two-column grid, or hides it when the list is null or
     * empty.
     */
    private void showOrgOutputs(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValueBeans) {
        if (outputValueBeans == null || outputValueBeans.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        partRecycler.setVisibility(View.VISIBLE);
        final OrgYieldAdapter adapter = new OrgYieldAdapter();
        adapter.setOutputValues(outputValueBeans);
        partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(adapter);
    }


    private void showProInfos(List<SubAllYieldRspBean.ProInfoBean> proInfos) {
        // A new adapter is built on every call, for responses, sorts and clears alike, and the
        // item listener is attached to it again below.
        SubAllYieldAdapter adapter = new SubAllYieldAdapter(getActivity(), 1);
        adapter.setYields(proInfos);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Removing the previous call's divider keeps at most one 8dp decoration, instead of
        // stacking one per refresh.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        final DividerItemDecoration decoration = new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor));
        statisticRecycler.addItemDecoration(decoration);
        statisticRecycler.setAdapter(adapter);
        // A tap on a row sends that row's project code to switchProject.
        adapter.setListener(new SubAllYieldAdapter.YieldItemListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean proInfo) {
                switchProject(proInfo.getProCode());
            }
        });
    }

    private void requestUserInfo() {
        // The indicator is closed again by onDataSuccess or onRequestFinished.
        showDefaultLoading();
        final JSONObject json = ToolUtils.newJsonObject();
        sendRequest(URLManager.Get_User_Info, json);
    }

    /**
     * 切换项目
     */
    private void switchProject(String proCode) {
        // On success, onDataSuccess follows up with requestUserInfo.
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, json);
    }

}
