/*
 * Shows an output-value summary and a sorted list of per-unit progress rows. The "type" string
 * from the hosting activity's intent drives both the request parameters and the summary title, so
 * initData must run before initDefaultValues. A single ListOutputValueProgress response fills the
 * header through showSummary and the list through showProList. The sort picker then re-sorts the
 * stored proInfoList and rebinds it.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ProgressRspBean;
import com.selrelin.jiading.ui.adapter.statistics.ProjectProgressAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductionProgressFragment extends BaseFragment  implements View.OnClickListener {

    private RecyclerView partList;

    private TextView rangeTimeText, titleText, moneyText, timePickText, partCountText, orderText, orderChooseText;
    private RecyclerView statisticList;
    private View line;
    /**
     * Read from the activity intent; if the extra is absent it stays null and the summary falls
     * back to the annual title.
     */
    private String type;

    /**
     * Rows from the last response, sorted in place; null before a response arrives or when the
     * response carries none.
     */
    private List<ProgressRspBean.ProInfoBean> proInfoList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_production_progress;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public void initView(View rootView) {

        rangeTimeText = rootView.findViewById(R.id.tv_rang_time);
        titleText = rootView.findViewById(R.id.tv_title);
        moneyText = rootView.findViewById(R.id.tv_money);
        timePickText = rootView.findViewById(R.id.tv_time_pick);
        partList = rootView.findViewById(R.id.rv_part);
        line = rootView.findViewById(R.id.view_line);
        partCountText = rootView.findViewById(R.id.tv_part_cont);
        orderText = rootView.findViewById(R.id.tv_order);
        orderChooseText = rootView.findViewById(R.id.tv_order_choose);
        statisticList = rootView.findViewById(R.id.rv_statistic);
    }

    @Override
    public void initEvent() {
        orderChooseText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        // The project code is turned into a string by appending an empty string.
        param.put("proCode", AppConfig.proCode + "");
        sendRequest(URLManager.ListOutputValueProgress, param);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The base handler runs before this fragment's own handling of the action.
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.ListOutputValueProgress.action) {
            ProgressRspBean rspBean = JsonFormat.decodeData(simpleResult.getData(), ProgressRspBean.class);
            if (rspBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_in_getting_total_score_mode_output_value_schedule_format));
                return;
            }

            if (rspBean != null) {
                showSummary(rspBean.getOrgInfo());
                proInfoList = rspBean.getProInfo();
                // A null list skips sorting, and showProList then returns early, leaving any
                // earlier rows and count on screen.
                if (proInfoList != null) {
                    Collections.sort(proInfoList);
                }
                showProList(proInfoList);
            }
        }
    }

    /**
     * Here the unit count is the list size: for example, five rows outside project-department mode
     * give "共计5个分部". The header labels are reset and the adapter and 8 dp divider are rebuilt on
     * every call. The old decoration is removed first so that dividers do not stack after each
     * sort.
     */
    private void showProList(List<ProgressRspBean.ProInfoBean> list) {
       if (list == null){
           return;
       }

       if (AppConfig.isProjectDept){
           partCountText.setText(String.format("共计%d个项目部", list.size()));
       } else {
           partCountText.setText(String.format("共计%d个分部", list.size()));
       }
        orderText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_schedule_ranking));
        orderChooseText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_progress_of_the_sorting));
        ProjectProgressAdapter adapter = new ProjectProgressAdapter(getActivity());
        adapter.setProjects(list);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        if (statisticList.getItemDecorationCount() != 0) {
            statisticList.removeItemDecorationAt(0);
        }
        statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticList.setAdapter(adapter);
    }

    private void showSummary(ProgressRspBean.OrgInfoBean bean) {
        if (bean == null) {
            return;
        }
        // 日期范围
        rangeTimeText.setText(String.format("%s 至 %s, 累计%d天", bean.getStartTime(), DateUtils.getToday(), bean.getCumulative()));
        // "history" selects the aggregate title; any other value, null included, selects the
        // annual one.
        if ("history".equals(type)) {
            titleText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_aggregate_output_value));
        } else {
            titleText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_annual_gross_output_value));
        }

        moneyText.setText(NumberUtils.formatValue(bean.getOutputValue()));
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Errors here leave the list and summary as they were once the base handler has run.
        super.showErrorMessage(httpUtils, simpleResult);
        dismissLoading();

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_order_choose) {
            onDismissed();
        }
    }

    /**
     * Works like the picker in ParStatisticFragment, but largest-first is preselected. setBounds
     * is needed because setCompoundDrawables draws with the drawable's existing bounds.
     */
    private void onDismissed() {
        final String[] items = {ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large)};
        PickerDialog<String> dialog = new PickerDialog<>(getActivity(), items);
        dialog.selectItem(items[0]);
        dialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog picker, String item) {
                if (TextUtils.isEmpty(item)) {
                    return;
                }
                if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_big_to_small).equals(item)) {
                    sortList(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    orderChooseText.setCompoundDrawables(null,null,drawable,null);
                } else {
                    if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(item)) {
                        sortList(false);
                        Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                        orderChooseText.setCompoundDrawables(null,null,drawable,null);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog picker) {

            }
        });
        dialog.show();
    }

    /**
     * Re-sorts to natural order, treated as largest-first, before reversing if needed, so repeated
     * smallest-first picks don't toggle the order. Does nothing while the list is null or empty.
     */
    private void sortList(boolean isFromBigToSmall) {
        if (proInfoList == null || proInfoList.isEmpty()){
            return;
        }
        Collections.sort(proInfoList);
        if (!isFromBigToSmall) {
            Collections.reverse(proInfoList);
        }
        showProList(proInfoList);
    }
}
