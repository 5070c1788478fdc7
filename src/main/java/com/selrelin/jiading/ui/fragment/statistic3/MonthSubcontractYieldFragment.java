/*
 * Shows one month's subcontractor output for the current project: a total amount, a grid of values
 * per organisation, and a sortable list of projects whose rows switch the user's project. Loading
 * is a two-step chain. A month-rule request fixes the date range and the month label, and only its
 * success handler sends the output request, which reads the month back from timePickText; that
 * label is state shared by the two calls. Replies for all four request actions arrive in
 * onDataSuccess and are told apart by the finished request's action. Tapping a project row sends
 * Update_User_Pro, then Get_User_Info, stores the refreshed user and project code, and reopens the
 * statistics activity.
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
import com.selrelin.jiading.ui.activity.manage.YieldSubStatisticsActivity;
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

/**
 * 月度分包产值
 */
public class MonthSubcontractYieldFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView rangTimeText;
    private TextView moneyText;
    private RecyclerView partRecycler;
    private RecyclerView statisticRecycler;
    private TextView timePickText;
    private TextView orderText;
    private TextView orderChooseText;
    private TextView partCountText;//参与项目部(或分部)
    /**
     * Last project list shown. The order picker sorts it in place, and a failed output request
     * replaces it with an empty list.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList;
    /**
     * Last decoded output response. It is only written in onDataSuccess.
     */
    private SubAllYieldRspBean subAllYield;

    /**
     * Built in initEvent, so it is null before that; onClick checks for this.
     */
    private CommonTimePicker timePicker;
    /**
     * Sent as the "type" field of every output request. It is never changed in this fragment.
     */
    private String yieldType = "month";

    @Override
    public int getLayoutId() {
        // The yearly fragment uses the same layout, but only this fragment makes the month picker
        // label visible.
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void initView(View root) {
        titleText = root.findViewById(R.id.tv_title);
        rangTimeText = root.findViewById(R.id.tv_rang_time);
        moneyText = root.findViewById(R.id.tv_money);
        partRecycler = root.findViewById(R.id.rv_part);
        statisticRecycler = root.findViewById(R.id.rv_statistic);
        orderText = root.findViewById(R.id.tv_order);
        orderChooseText = root.findViewById(R.id.tv_order_choose);
        partCountText = root.findViewById(R.id.tv_part_cont);
        // The month label is also the control that opens the picker, through onClick.
        timePickText = root.findViewById(R.id.tv_time_pick);
        timePickText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        orderChooseText.setOnClickListener(this);
        timePickText.setOnClickListener(this);

        //月选择
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        // Presets the picker to the current month, so it opens on the same month the label shows
        // at start-up.
        timePicker.setDateText(DateUtils.getCurrentMonth());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The chosen month is written to the label before the rule request is sent,
                // because requestMonthRule and later requestSubcontractData both read the month
                // from that label.
                String month = DateUtils.formatMonth(time);
                timePickText.setText(month);
                requestMonthRule();//获取时间区间
                timePicker.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_choose:
                onDismissed();
                break;
            case R.id.tv_time_pick:
                // timePicker only exists after initEvent, so the null check covers earlier clicks.
                // A picker that is already showing is not shown again.
                if (null != timePicker) {
                    if (!timePicker.isShowing()) {
                        timePicker.show();
                    }
                }
                break;
        }
    }

    //选择排序方式
    private void onDismissed() {
        // Both labels are loaded from resources again in onConfirm and compared there, so the
        // order of this array only decides which entry is preselected.
        String[] orders = new String[]{ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)};
        final PickerDialog picker = new PickerDialog(getActivity(), orders);
        // Preselects the big-to-small entry every time, whatever order the list is in now.
        picker.selectItem(orders[0]);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
            }

            @Override
            public void onConfirm(PickerDialog dialog, String selectedItem) {
                // An empty selection returns before picker.dismiss(), so the picker stays open.
                if (TextUtils.isEmpty(selectedItem)) {
                    return;
                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(selectedItem)) {
                    // Big to small keeps the bean's compareTo order and shows a down arrow. Small
                    // to large reverses that order and shows an up arrow.
                    sortProInfo(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws nothing without bounds, so the drawable is sized
                    // to its own minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(selectedItem)) {
                    sortProInfo(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Sorts into compareTo order first and only then reverses for ascending, so the result does
     * not depend on the previous order. For example, if compareTo gives [C, B, A], ascending
     * yields [A, B, C] whether the list was sorted or reversed before.
     */
    private void sortProInfo(boolean isDesc) {
        // There is nothing to reorder before the first successful response or after an error has
        // emptied the list.
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        Collections.sort(proInfoList);
        if (!isDesc) {
            Collections.reverse(proInfoList);
        }
        showProInfoList(proInfoList);
    }


    @Override
    protected void initDefaultValues() {
        titleText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_monthly_total_subcontract_amount));
        orderText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_monthly_amount_ranking));


        // The local current month is only a first label. The rule reply can overwrite it with the
        // server's project month.
        timePickText.setText(DateUtils.getCurrentMonth());
        timePickText.setVisibility(View.VISIBLE);
        // Starts the load chain. The rule reply is what triggers requestSubcontractData.
        requestCurrentMonthRule();

        orderChooseText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_order_of_total_subcontract_amount));
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        this.dismissLoading();
    }

    /**
     * Builds the output request from yieldType, the current AppConfig.proCode and the month text
     * on the label, so it must run only after the label holds the intended month.
     */
    private void requestSubcontractData() {
        JSONObject jo = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jo, "type", yieldType);
        ToolUtils.putJsonString(jo, "proCode", AppConfig.proCode);
        ToolUtils.putJsonString(jo, "date", timePickText.getText().toString());
        sendRequest(URLManager.GetOrgSubcontractorOutputValue, jo);
    }

    //获取可选时间区间（2 月选择）
    private void requestMonthRule() {
        // Sends the month the user picked with rule type 2. requestCurrentMonthRule sends type 4
        // and no month at all.
        JSONObject jo = ToolUtils.newJsonObject();
        // The rule is looked up for AppConfig.proCode, while the output request uses
        // AppConfig.proCode.
        ToolUtils.putJsonString(jo, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(jo, "type", 2);
        // The month is read from the label, which is why onConfirm sets the text before calling
        // this method.
        ToolUtils.putJsonString(jo, "yearMonth", timePickText.getText().toString());
        sendRequest(URLManager.GetProjectMonthDateRule, jo);
    }

    //获取当前时间区间（4月选择）
    private void requestCurrentMonthRule() {
        // Sends no yearMonth, so the server's reply decides which month is shown. This request is
        // only made from initDefaultValues.
        JSONObject jo = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jo, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(jo, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, jo);
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        // Every failure shows the server message as a toast. Only a failed output request also
        // empties the project list, so rows from an earlier month do not stay on screen.
        this.dismissLoading();
        ToastHelper.showToast(result.getMessage());
        if (http.getAction() == URLManager.GetOrgSubcontractorOutputValue.action) {//显示内容为空
            showEmptyProInfo();
        }
    }

    /**
     * A new empty list replaces proInfoList, so later sort requests return early, and the adapter
     * is rebuilt with no rows.
     */
    private void showEmptyProInfo() {
        proInfoList = new ArrayList<>();
        showProInfoList(proInfoList);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        this.dismissLoading();
        if (http.getAction() == URLManager.GetOrgSubcontractorOutputValue.action) {
            // The decoded response is also kept in the subAllYield field.
            subAllYield = JsonFormat.decodeData(result.getData(), SubAllYieldRspBean.class);
            if (subAllYield == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_format_of_subcontract_output_value_at_company_level));
                return;
            }
            // With no projects the list is only hidden; proInfoList is not reassigned in this
            // branch.
            if (subAllYield.getProInfo() == null || subAllYield.getProInfo().isEmpty()) {
                this.statisticRecycler.setVisibility(View.GONE);
            } else {
                this.statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = subAllYield.getProInfo();
                // Sorted once on arrival into compareTo order, which is the order
                // sortProInfo(true) produces and matches the big-to-small entry the picker
                // preselects.
                Collections.sort(proInfoList);
                //列表
                showProInfoList(proInfoList);
            }

            if (subAllYield.getOrgInfo() != null) {
                //显示参与项目部
                showOrgValueList(subAllYield.getOrgInfo().getOrgEngineeringOutputValue());
                // The count is the number of project rows, not of organisation entries. Three
                // projects give "共计3个项目部" for a project-department user and "共计3个分部" otherwise.
                int proCount = subAllYield.getProInfo() == null ? 0 : subAllYield.getProInfo().size();
                if (AppConfig.isProjectDept) {
                    partCountText.setText(String.format("共计%d个项目部", proCount));
                } else {
                    partCountText.setText(String.format("共计%d个分部", proCount));
                }
            }
            // Without orgInfo there is no total to show, and returning here keeps the getOrgInfo()
            // call below from running on null.
            if (subAllYield.getOrgInfo() == null) {
                return;
            }

            moneyText.setText(NumberUtils.formatMoney(subAllYield.getOrgInfo().getOutputValue()));
        } else if (http.getAction() == URLManager.GetProjectMonthDateRule.action) {
            RangTimeBean bean = JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_in_getting_the_scheduled_time));
                return;
            }
            if (null != bean) {
                // Each bound keeps only the text before its first space, which drops any
                // time-of-day part. The label below repeats the same split.
                String start = bean.getMonthStartDay().split(" ")[0];
                String last = bean.getMonthEndDay().split(" ")[0];
                // Stays 0 when the start is empty, so the label then reads 累计0天.
                int rangTime = 0;
                if (!TextUtils.isEmpty(start)) {
                    rangTime = DateUtils.daysBetween(start, last);
                }
                // A project month from the server replaces the label. requestSubcontractData sends
                // that label next, so the server's month wins over both the picked month and the
                // local one.
                if (!TextUtils.isEmpty(bean.getProjectMonth())) {
                    timePickText.setText(bean.getProjectMonth());
                }
                rangTimeText.setText(String.format("%s 至 %s，累计%d天", bean.getMonthStartDay().split(" ")[0], bean.getMonthEndDay().split(" ")[0], rangTime));
                // This is the only place the output request is sent, and it runs after the label
                // holds its final month.
                requestSubcontractData();
            }
        } else if (http.getAction() == URLManager.Update_User_Pro.action) {
            // The server has saved the project switch; the user is fetched again so the new
            // default project can be read back.
            requestUserInfo();
        } else if (http.getAction() == URLManager.Get_User_Info.action) {
            // Hides the indicator that requestUserInfo showed.
            this.dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_user_information_format_error));
                return;
            }
            // Each check stops with a toast before anything is stored, so a user that fails any
            // check never replaces the current instance.
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.user_organization_error));
                return;
            }
            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.user_role_error));
                return;
            }
            // The new user has to be installed before the two lines below, which read it through
            // getInstance().
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // Global state: the rule and output requests in this fragment read AppConfig.proCode,
            // so they follow the switched project.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            // Reopens the statistics activity for the switched project. This monthly fragment
            // passes index 1.
            ToolUtils.openActivityWithExtra(getActivity(), YieldSubStatisticsActivity.class, "index", 1); //分包产值 0 月度产值 1
        }
    }

    /**
     * Shows the organisation values in a two-column grid, or hides the grid when there are none. A
     * new adapter is set on every call.
     */
    private void showOrgValueList(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> valueBeans) {
        if (valueBeans == null || valueBeans.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
        } else {
            partRecycler.setVisibility(View.VISIBLE);
            OrgYieldAdapter orgYieldAdapter = new OrgYieldAdapter();
            orgYieldAdapter.setOutputValues(valueBeans);
            partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            partRecycler.setItemAnimator(new DefaultItemAnimator());
            partRecycler.setAdapter(orgYieldAdapter);
        }
    }

    /**
     * Rebuilds the project list with a new adapter on every call, so sorting and clearing only
     * need to pass the updated list here.
     */
    private void showProInfoList(List<SubAllYieldRspBean.ProInfoBean> proInfos) {
        SubAllYieldAdapter adapter = new SubAllYieldAdapter(getActivity(), 1);
        adapter.setYields(proInfos);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Keeps a single divider decoration. Without removing the old one, each rebuild would add
        // another 8 dp gap between rows.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(adapter);
        // A row tap switches the user's project to that row's proCode.
        adapter.setListener(new SubAllYieldAdapter.YieldItemListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean info) {
                switchProject(info.getProCode());
            }
        });
    }

    //重新获取用户信息
    private void requestUserInfo() {
        // Shows a loading indicator, which onDataSuccess or onRequestFinished hides.
        this.showDefaultLoading();
        JSONObject jo = ToolUtils.newJsonObject();
        sendRequest(URLManager.Get_User_Info, jo);
    }

    //切换机构
    private void switchProject(String proCode) {
        // Only proCode is sent. The reply is handled in onDataSuccess under Update_User_Pro and
        // leads on to requestUserInfo.
        JSONObject jo = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jo, "proCode", proCode);
        sendRequest(URLManager.Update_User_Pro, jo);
    }
}
