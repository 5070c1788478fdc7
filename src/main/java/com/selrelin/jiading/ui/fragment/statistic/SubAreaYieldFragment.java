/*
 * Shows a work area's subcontractor yield as expandable groups, with the area codes, date and type
 * supplied by the host WorkAreaSubYieldActivity. Pull-to-refresh and a confirmed date choice both
 * call requestData, which posts to Get_Sub_Statistics_Third_List. The decoded SubAreaYieldBean
 * list is wrapped into Group2 entries for a new AreaProductAdapter. Tapping a sub item sends its
 * area code, department id and bean through onItemClick to openThirdYield, which starts
 * SecondSubYieldActivity.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.SubAreaYieldBean;
import com.selrelin.jiading.ui.activity.manage.SecondSubYieldActivity;
import com.selrelin.jiading.ui.activity.manage.WorkAreaSubYieldActivity;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.adapter.list2.AreaProductAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SubAreaYieldFragment extends BaseFragment implements View.OnClickListener, XswipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private TextView timeText;
    private String workAreaCodes;
    private String selectedDate;
    private String type;
    private LinearLayout timeLayout;
    private XswipeRefreshLayout refreshLayout;
    /**
     * Cleared and refilled on every successful non-empty load, one group per bean with that bean's
     * child list.
     */
    private List<ExpandableAdapter.Group2<SubAreaYieldBean, SubAreaYieldBean.ListBean>> adapterItems = new ArrayList<>();
    private CommonTimePicker timePicker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_second_yield_stais;
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.rv);
        timeText = parent.findViewById(R.id.tv_time);
        timeLayout = parent.findViewById(R.id.ll_time);
        refreshLayout = parent.findViewById(R.id.swipe_refresh);
    }

    @Override
    public void initEvent() {
        timeText.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Casts the host to WorkAreaSubYieldActivity, so this fragment only works inside that
     * activity. An empty date shows today, and 'history' hides the date row. No request is sent
     * here: in this class, the list loads only through onRefresh or the date picker.
     */
    @Override
    protected void initDefaultValues() {
        workAreaCodes = ((WorkAreaSubYieldActivity)getActivity()).getCode();
        selectedDate = ((WorkAreaSubYieldActivity)getActivity()).getDate();
        type = ((WorkAreaSubYieldActivity)getActivity()).getType();

        if(TextUtils.isEmpty(selectedDate)) {
            timeText.setText(DateUtils.getToday());
        } else {
            timeText.setText(selectedDate);
        }
        if("history".equals(type)) {
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                onDismissed();
                break;
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Picks a date for 'day' or a year and month for 'month', starting from the shown text. On
     * confirm the formatted value replaces the text, and requestData reloads with it as the date.
     */
    private void onDismissed() {
        Date date = null;
        if("day".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
            date = com.selrelin.jiading.utils.common.DateUtils.parseDate(timeText.getText().toString());
        } else if("month".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
            date = com.selrelin.jiading.utils.common.DateUtils.parseMonth(timeText.getText().toString());
        }
        timePicker.show();
        timePicker.setTimeMillis(date.getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                if("day".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatDate(time));
                } else if("month".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatMonth(time));
                }
                requestData();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

    /**
     * Sends nothing without area codes. The date is the shown text for 'day' and 'month' and empty
     * for any other type. The list is requested with the plural workAreaCodes key.
     */
    private void requestData() {
        if(TextUtils.isEmpty(this.workAreaCodes)) {
            return;
        }

        JSONObject data = ToolUtils.newJsonObject();

        if("day".equals(type) || "month".equals(type)) {
            ToolUtils.putJsonString(data, "date", timeText.getText().toString());
        } else {
            ToolUtils.putJsonString(data, "date", "");
        }
        ToolUtils.putJsonString(data, "workAreaCodes", workAreaCodes);
        ToolUtils.putJsonString(data, "type", type);
        ToolUtils.putJsonString(data, "proCode", AppConfig.proCode);

        showDefaultLoading();
        sendRequest(URLManager.Get_Sub_Statistics_Third_List, data);
    }

    /**
     * Hides the loading indicator and the refresh spinner as well, so a failed pull resets the
     * screen.
     */
    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    /**
     * Matches only the sub-statistics action. A null decode shows the format-error toast and keeps
     * the old list, an empty array hides the list, and any other array is shown.
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if(request.getAction() == URLManager.Get_Sub_Statistics_Third_List.action) {
            List<SubAreaYieldBean> areaYields = JsonFormat.decodeArrayData(result.getData(), SubAreaYieldBean.class);

            if (areaYields == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_data_format_getting_bang_subcontractor_is_third_level_page));
            } else {
                if (areaYields != null && !areaYields.isEmpty()) {
                    showList(areaYields);
                } else {
                    hideList();
                }
            }
        }
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the groups and the adapter for each reply and adds the divider only when the
     * RecyclerView has none. A reply with a single group is expanded right away.
     */
    private void showList(List<SubAreaYieldBean> data) {
        recyclerView.setVisibility(View.VISIBLE);
        adapterItems.clear();

        for (int i = 0; i < data.size(); i++) {
            adapterItems.add(new ExpandableAdapter.Group2<>(data.get(i),
                    data.get(i).getList()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        AreaProductAdapter adapter = new AreaProductAdapter(getActivity());
        adapter.setDateType(type);

        adapter.updateGroups(adapterItems);
        recyclerView.setAdapter(adapter);

        // The adapter hands back the tapped item's area code, department id and bean. They are
        // passed on unchanged.
        adapter.setSubItemListener((areaCode, deptId, subCate) -> onItemClick(areaCode, deptId, subCate));

        if(data.size() < 2) {
            adapter.expandAll();
        }
    }

    private void onItemClick(String areaCode, int deptId, SubAreaYieldBean.ListBean subArea) {
        openThirdYield(areaCode, deptId, subArea);
    }

    /**
     * Returns without navigating when this screen's area codes equal the literal checked here.
     * Otherwise it passes the shown date, the type and the bean's engineering fields, with the
     * numeric ones turned into strings. It also passes lastCode as workAreaCodes and subPos as the
     * integer deptId extra.
     */
    private void openThirdYield(String lastCode, int subPos, SubAreaYieldBean.ListBean subCate) {
        if("GQ0019".equals(workAreaCodes)) {
            return;
        }
        Intent intent = new Intent(getActivity(), SecondSubYieldActivity.class);
        intent.putExtra("date", timeText.getText().toString());
        intent.putExtra("type", type);
        intent.putExtra("engineeringCategoryCode", "" + subCate.getEngineeringCategoryCode());
        intent.putExtra("engineeringCode", subCate.getEngineeringCode());
        intent.putExtra("engineeringItemId", "" + subCate.getEngineeringItemId());
        intent.putExtra("engineeringName", subCate.getEngineeringName());
        intent.putExtra("workAreaCodes", lastCode);
        intent.putExtra("deptId", subPos);

        startActivity(intent);
    }
}
