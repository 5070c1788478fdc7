/*
 * Fills a read-only summary of one monthly work plan taken from the hosting
 * MonthWorkPlanDetailActivity. initView binds the text views first, and initDefaultValues then
 * reads the plan once and writes each field. Dates, day counts and amounts are reformatted for
 * display and suffixed with localized unit strings.
 */
package com.selrelin.jiading.ui.fragment.monthworkplan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.ui.activity.monthworkplan.MonthWorkPlanDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

public class MonthWorkPlanDetailFragment extends BaseFragment {

    private TextView monthText;
    private TextView respNameText;
    private TextView targetAmountText;
    private TextView disTimeText;
    private TextView daysText;
    private TextView createTimeText;
    private TextView workAreaText;
    private TextView planAmountText;
    private TextView realAmountText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_plan_detail;
    }

    @Override
    public void initView(View rootView) {
        monthText = rootView.findViewById(R.id.text_month);
        workAreaText = rootView.findViewById(R.id.text_work_area);
        respNameText = rootView.findViewById(R.id.text_resp_name);
        disTimeText = rootView.findViewById(R.id.text_dis_time);
        daysText = rootView.findViewById(R.id.text_days);
        createTimeText = rootView.findViewById(R.id.text_create_time);
        targetAmountText = rootView.findViewById(R.id.text_target_amount);
        planAmountText = rootView.findViewById(R.id.text_plan_amount);
        realAmountText = rootView.findViewById(R.id.text_real_amount);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initDefaultValues() {
        // The cast requires this fragment to be hosted by MonthWorkPlanDetailActivity, or it
        // throws ClassCastException. A null plan leaves every view with its layout text.
        PlanListBean.ListBean bean = ((MonthWorkPlanDetailActivity) getActivity()).getPlanBean();
        if (bean == null) {
            return;
        }

        // 设置月份文本
        monthText.setText(String.format("%d年%d月", bean.getYear(), bean.getMonth()));
        workAreaText.setText(bean.getWorkAreaName());

        // 设置负责人名称
        respNameText.setText(bean.getWorkAreaAdminName());

        // 设置调度时间区间，日期中的"-"替换为"."
        if (!TextUtils.isEmpty(bean.getStartDate()) && !TextUtils.isEmpty(bean.getEndDate())) {
            String startDate = bean.getStartDate().replace("-", ".");
            String endDate = bean.getEndDate().replace("-", ".");
            disTimeText.setText(String.format("%s-%s", startDate, endDate));
        }

        // 设置调度天数
        daysText.setText(bean.getPlanDays() + ToolUtils.getStringRes(getContext(), R.string.fragment_day));

        // 设置创建时间，有更新时间时优先显示更新时间
        if (TextUtils.isEmpty(bean.getUpdateTime())) {
            createTimeText.setText(bean.getAddTime());
        } else {
            createTimeText.setText(bean.getUpdateTime());
        }

        // 设置各种金额数据
        targetAmountText.setText(NumberUtils.formatAmount(bean.getTaskPlanAmount()) + ToolUtils.getStringRes(getContext(), R.string.fragment_yuan));
        planAmountText.setText(NumberUtils.formatAmount(bean.getPlanAmount()) + ToolUtils.getStringRes(getContext(), R.string.fragment_yuan));
        realAmountText.setText(NumberUtils.formatAmount(bean.getDoneAmount()) + ToolUtils.getStringRes(getContext(), R.string.fragment_yuan));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Only hides the loading indicator, because this fragment builds no request of its own.
        dismissLoading();
    }
}
