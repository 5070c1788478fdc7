/*
 * Shows subcontract output value for one day. It has a company summary, a two-column grid of
 * engineering output values and a ranked list of projects or branches that can be re-sorted.
 * requestOutputValue posts type, proCode and the date shown in timePickText; both
 * initDefaultValues and the date picker trigger it. Tapping a list row starts a chain:
 * Update_User_Pro switches the user's project, and its success fetches Get_User_Info. A user who
 * passes the organization, location and role checks is saved, copied into AppConfig and used to
 * open YieldSubStatisticsActivity at index 2. Loading, sorting and clearing all share proInfoList,
 * and each redraws through bindProInfoList.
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

public class YieldPartStatisticFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView rangeTimeText;
    private TextView moneyText;
    private TextView partContText;
    private RecyclerView partRecycler;
    private RecyclerView statisticRecycler;
    private TextView orderText;
    private TextView orderChooseText;
    private TextView timePickText;

    // 查询的时间类型
    private String timeType = "day";

    private CommonTimePicker timePicker;
    /**
     * The last loaded project rows. This is null until the first successful load. It is replaced
     * by the server list, or by an empty list after a failed output-value request, and sortProInfo
     * sorts it in place.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View v) {
        titleText = v.findViewById(R.id.tv_title);
        rangeTimeText = v.findViewById(R.id.tv_rang_time);
        moneyText = v.findViewById(R.id.tv_money);
        partRecycler = v.findViewById(R.id.rv_part);
        statisticRecycler = v.findViewById(R.id.rv_statistic);
        orderText = v.findViewById(R.id.tv_order);
        orderChooseText = v.findViewById(R.id.tv_order_choose);
        partContText = v.findViewById(R.id.tv_part_cont);
        timePickText = v.findViewById(R.id.tv_time_pick);
    }

    @Override
    public void initEvent() {
        orderChooseText.setOnClickListener(this);
        timePickText.setOnClickListener(this);

        // The picker starts on the current month, while the label starts on today's date from
        // initDefaultValues.
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        timePicker.setDateText(DateUtils.getCurrentMonth());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The picked date is written into timePickText first because requestOutputValue
                // reads its date from that label.
                String dateText = DateUtils.formatDate(time);
                timePickText.setText(dateText);
                requestOutputValue();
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
                onDismissed();
                break;
            case R.id.tv_time_pick:
                // Checks isShowing so a second tap while the picker is open does not show it
                // again. timePicker is null until initEvent has run.
                if (timePicker != null && !timePicker.isShowing()) {
                    timePicker.show();
                }
                break;
        }
    }

    private void onDismissed() {
        // onConfirm looks these titles up again from the same resources, so the picked string is
        // matched against identical text.
        final String[] titles = {ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)};

        PickerDialog<String> pickerDialog = new PickerDialog<>(getActivity(), titles);
        pickerDialog.selectItem(titles[0]);
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
            }

            @Override
            public void onConfirm(PickerDialog dialog, String current) {
                // An empty pick returns before dismiss, so the dialog stays open.
                if (TextUtils.isEmpty(current)) {
                    return;
                }

                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(current)) {
                    YieldPartStatisticFragment.this.sortProInfo(true);
                    // 下箭头
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws with the drawable's own bounds. They are set to
                    // its minimum size first; without them the arrow would have zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                } else if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large).equals(current)) {
                    sortProInfo(false);
                    // 上箭头
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(
                            null, null, drawable, null);
                }
                pickerDialog.dismiss();
            }
        });

        pickerDialog.show();
    }

    /**
     * Re-sorts from the natural order each time instead of flipping the current order, so picking
     * the same option twice gives the same result. For a list that compareTo puts as A, B, C, true
     * keeps A, B, C and false gives C, B, A. A null or empty list returns without rebinding,
     * though the caller still swaps the arrow.
     */
    private void sortProInfo(boolean isReversed) {
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }
        Collections.sort(proInfoList);
        if (!isReversed) {
            Collections.reverse(proInfoList);
        }
        bindProInfoList(proInfoList);
    }

    @Override
    protected void initDefaultValues() {
        titleText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_total_output_value_of_day_subcontract));
        orderText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_daily_amount_ranking));
        // The label is set before requestOutputValue, which sends this text as the query date.
        timePickText.setText(DateUtils.getToday());
        timePickText.setVisibility(View.VISIBLE);
        requestOutputValue();
        orderChooseText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_order_of_total_subcontract_amount));
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    // 按所选日期查询分包产值
    private void requestOutputValue() {
        // No loading indicator is shown here, unlike requestUserInfo. proCode comes from
        // AppConfig, which the Get_User_Info branch can change after a project switch.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "type", timeType);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        ToolUtils.putJsonString(jsonObject, "date", timePickText.getText().toString());
        sendRequest(URLManager.GetOrgSubcontractorOutputValue, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        int action = httpUtils.getAction();
        // Only a failed output-value request clears the list, so stale rows do not stay on screen.
        // Other failed actions just show the server message.
        if (action == URLManager.GetOrgSubcontractorOutputValue.action) {
            clearProInfo();
        }
    }

    private void clearProInfo() {
        // A new empty list replaces the old one, so later sorts return early until the next
        // successful load.
        proInfoList = new ArrayList<SubAllYieldRspBean.ProInfoBean>();
        bindProInfoList(proInfoList);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        int action = httpUtils.getAction();
        if (action == URLManager.GetOrgSubcontractorOutputValue.action) {
            SubAllYieldRspBean bean = JsonFormat.decodeData(result.getData(), SubAllYieldRspBean.class);
            // A body that cannot be decoded shows a format error and leaves the current list and
            // summary as they were.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_format_of_subcontract_output_value_at_company_level));
                return;
            }
            if (bean.getProInfo() == null || bean.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.GONE);
            } else {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = bean.getProInfo();
                // Each fresh load is put in natural order; the arrow icon on orderChooseText is
                // not reset here.
                Collections.sort(proInfoList);
                bindProInfoList(proInfoList);
            }
            if (bean.getOrgInfo() != null) {
                bindOrgValues(bean.getOrgInfo().getOrgEngineeringOutputValue());
                // Counts rows from proInfo, not from orgInfo. With 3 rows the label reads
                // "共计3个项目部" when AppConfig.isProjectDept is true, and "共计3个分部" otherwise.
                int proCount = bean.getProInfo() == null ? 0 : bean.getProInfo().size();
                if (AppConfig.isProjectDept) {
                    partContText.setText(String.format("共计%d个项目部", proCount));
                } else {
                    partContText.setText(String.format("共计%d个分部", proCount));
                }
                moneyText.setText(NumberUtils.formatMoney(bean.getOrgInfo().getOutputValue()));
                rangeTimeText.setText(String.format("%s,共计%d个项目", DateUtils.getToday(), bean.getOrgInfo().getProNum()));
            }
            // Hidden after every output-value response, even when it was filled just above.
            rangeTimeText.setVisibility(View.GONE);
        } else if (action == URLManager.Update_User_Pro.action) {
            // Success of the project switch leads straight to reloading the user, which continues
            // in the Get_User_Info branch.
            requestUserInfo();
        } else if (action == URLManager.Get_User_Info.action) {
            dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(result.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }
            // 检查组织架构
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }
            // 检查当前项目地理位置
            if (userInfo.getProPoint() == null) {
                // 当前项目经纬度不在范围内
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }
            // 检查角色
            if (userInfo.getSelectRole() == null) {
                // 角色错误
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }
            // The instance is set before save, and before AppConfig reads the default project code
            // and the selected role code from it. Later output-value requests then send the new
            // proCode.
            UserInfo.setInstance(userInfo);
            UserInfo.save();
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            ToolUtils.openActivityWithExtra(getActivity(), YieldSubStatisticsActivity.class, "index", 2);
        }
    }

    private void bindOrgValues(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> list) {
        // Null or empty hides the grid. A non-empty list gets a new adapter and a two-column
        // GridLayoutManager on each call.
        if (list == null || list.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        partRecycler.setVisibility(View.VISIBLE);
        OrgYieldAdapter adapter = new OrgYieldAdapter();
        adapter.setOutputValues(list);
        partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(adapter);
    }

    private void bindProInfoList(List<SubAllYieldRspBean.ProInfoBean> list) {
        // A new adapter, layout manager and animator are set on every bind, with a scale of 2
        // passed to SubAllYieldAdapter.
        int scale = 2;
        SubAllYieldAdapter adapter = new SubAllYieldAdapter(getActivity(), scale);
        adapter.setYields(list);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Removing the existing decoration before adding keeps a single 8dp divider; without it,
        // each rebind after a sort would stack another. Only index 0 is removed, so this works
        // while this method is the only place that adds decorations.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(adapter);
        adapter.setListener(new SubAllYieldAdapter.YieldItemListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean bean) {
                // A row tap switches the user's project to that row's proCode; the Update_User_Pro
                // branch in onDataSuccess handles the reply.
                requestUpdateUserPro(bean.getProCode());
            }
        });
    }

    // 重新获取用户信息
    private void requestUserInfo() {
        showDefaultLoading();
        // Sends an empty JSON body. onDataSuccess hides the loading shown here once the user info
        // arrives.
        this.sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    // 切换用户当前项目
    private void requestUpdateUserPro(String proCode) {
        // Unlike requestUserInfo, this shows no loading indicator before sending.
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "proCode", proCode);
        this.sendRequest(URLManager.Update_User_Pro, params);
    }
}
