/*
 * Shows one day's material output values: a single request sends the chosen date and fills a
 * category grid, a project ranking and a project-count line, and the date picker sends it again
 * for another day. The request takes its date from timePickText, so each path writes that view
 * before calling requestOutputValue. The ranking rows are kept in proInfoList, which the order
 * picker re-sorts in place and redraws through showProjectList. Tapping a row sets off two
 * requests, a project switch and then a user reload. The chain ends by storing the new user and
 * opening MaterialStatisticsActivity with index 2.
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
 * 当日材料统计
 *
 */
public class DailyMaterialFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView rangeTimeText;
    private TextView moneyText;
    private RecyclerView partRecycler;
    private RecyclerView statisticRecycler;
    private TextView orderText;
    private TextView orderChooseText;
    private TextView partCountText;
    private TextView timePickText;
    /**
     * Sent as the request's type field. Nothing in this class changes it, so every material
     * request sends "day".
     */
    private String dateType = "day";
    /**
     * Holds the rows of the latest response that had projects. Sorting changes this list in place.
     * It stays null until such a response arrives, and a failed request empties it.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList;
    /**
     * Created once in initEvent. onClick checks it for null and for an open dialog, so a second
     * tap never opens a second picker.
     */
    private CommonTimePicker timePicker;

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
        rangeTimeText = view.findViewById(R.id.tv_rang_time);
        moneyText = view.findViewById(R.id.tv_money);
        partRecycler = view.findViewById(R.id.rv_part);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        orderText = view.findViewById(R.id.tv_order);
        orderChooseText = view.findViewById(R.id.tv_order_choose);
        partCountText = view.findViewById(R.id.tv_part_cont);
        timePickText = view.findViewById(R.id.tv_time_pick);
    }

    @Override
    public void initEvent() {
        orderChooseText.setOnClickListener(this);
        timePickText.setOnClickListener(this);
        timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
        // Starts on today, matching the text that initDefaultValues writes into timePickText.
        timePicker.setDateText(DateUtils.getToday());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {
            }

            @Override
            public void onConfirm(Dialog dialog, long millis) {
                String time = DateUtils.formatDate(millis);
                // Must run before requestOutputValue, because the request reads its date field
                // from this view.
                timePickText.setText(time);
                requestOutputValue();
                timePicker.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_order_choose) {
            onDismissed();

        } else if (id == R.id.tv_time_pick) {
            // Ignores the tap while the picker is already open, and before initEvent has built it.
            if (timePicker != null && !timePicker.isShowing()) {
                timePicker.show();
            }
        }
    }

    /**
     * Opens a two-item picker for the ranking order with the large-to-small item preselected.
     * Confirming re-sorts proInfoList and swaps the arrow beside orderChooseText. Cancelling
     * changes nothing.
     */
    private void onDismissed() {
        String[] sex = {ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small), ToolUtils.getStringRes(getContext(), R.string.fragment_from_small_to_large)};
        PickerDialog<String> picker = new PickerDialog<>(getActivity(), sex);
        picker.selectItem(sex[0]);
        picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {

            }

            @Override
            public void onConfirm(PickerDialog dialog, String text) {
                // An empty pick returns before picker.dismiss(), so the dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // The choice is matched by its displayed string against the same resources that
                // filled the picker. Text that matches neither still closes the dialog and leaves
                // the order and icon unchanged.
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(text)) {
                    sortProjects(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
                    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                    // bounds are taken from the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);

                } else if (ToolUtils.getStringRes(getContext(),R.string.fragment_from_small_to_large).equals(text)) {
                    sortProjects(false);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    orderChooseText.setCompoundDrawables(null, null, drawable, null);
                }
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * sortProjects(true) leaves the rows in the natural order of ProInfoBean, and false gives that
     * order reversed. Since it sorts before reversing on each call, picking small-to-large twice
     * gives the same list instead of flipping back: rows A,B,C in natural order give A,B,C for
     * true and C,B,A for false every time. A null or empty list is left alone and nothing is
     * redrawn.
     */
    private void sortProjects(boolean isLarge) {
        if (proInfoList == null || proInfoList.isEmpty()) {
            return;
        }

        Collections.sort(proInfoList);
        if (!isLarge) {
            Collections.reverse(proInfoList);
        }
        showProjectList(proInfoList);
    }

    @Override
    protected void initDefaultValues() {
        titleText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_total_amount_of_material_of_the_day));
        orderText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_material_ranking_of_the_day));
        // Must come before requestOutputValue, which reads its date from this view.
        timePickText.setText(DateUtils.getToday());
        timePickText.setVisibility(View.VISIBLE);
        requestOutputValue();

        orderChooseText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_order_the_total_amount_of_material));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    /**
     * Runs when any request ends and closes the loading dialog that requestUserInfo opens.
     */
    @Override
    public void onRequestFinished(HttpUtils client) {
        dismissLoading();
    }

    /**
     * The body carries type from dateType, proCode from AppConfig.proCode, and date as
     * whatever text timePickText shows.
     */
    private void requestOutputValue() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"type", dateType);
        ToolUtils.putJsonString(jsonObject,"proCode", AppConfig.proCode);
        ToolUtils.putJsonString(jsonObject,"date", timePickText.getText().toString());
        sendRequest(URLManager.GetOrgMaterialOutputValue, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils client, SimpleResult rsp) {
        dismissLoading();
        ToastHelper.showToast(rsp.getMessage());
        if (client.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            showEmptyList();
        }
    }

    /**
     * The ranking's visibility is left as it is, so a list that an empty response hid stays
     * hidden.
     */
    private void showEmptyList() {
        proInfoList = new ArrayList<>();
        showProjectList(proInfoList);
    }

    @Override
    public void onDataSuccess(HttpUtils client, SimpleResult rsp) {
        dismissLoading();
        // Responses are routed by comparing the client's action with the action of the endpoint
        // each request used.
        if (client.getAction() == URLManager.GetOrgMaterialOutputValue.action) {
            SubAllYieldRspBean yieldRspBean = JsonFormat.decodeData(rsp.getData(), SubAllYieldRspBean.class);
            if (yieldRspBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_material_output_value_format_at_company_level));
                return;
            }

            // A missing or empty project list hides the ranking but keeps proInfoList from an
            // earlier response, so the order picker can still re-sort those older rows.
            if (yieldRspBean.getProInfo() != null && !yieldRspBean.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = yieldRspBean.getProInfo();
                // New rows start in natural order, the same order the picker's preselected
                // large-to-small item produces.
                Collections.sort(proInfoList);
                showProjectList(proInfoList);
            }else{
                statisticRecycler.setVisibility(View.GONE);
            }

            if (yieldRspBean.getOrgInfo() != null) {
                // 没有分类产值时，用钢筋、混凝土、混合料、其他的产值补齐
                if (yieldRspBean.getOrgInfo().getOrgEngineeringOutputValue() == null) {
                    // Built in the order reinforced, concrete, mixture and other, each value taken
                    // from the matching org field. The list is stored back into the response, so
                    // showOrgOutputs always gets four tiles here.
                    List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValueBeans = new ArrayList<>();
                    SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean outputValueBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    outputValueBean.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_reinforced));
                    outputValueBean.setOutputValue(yieldRspBean.getOrgInfo().getRebarOutputValue());
                    outputValueBeans.add(outputValueBean);
                    outputValueBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    outputValueBean.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete));
                    outputValueBean.setOutputValue(yieldRspBean.getOrgInfo().getConcreteOutputValue());
                    outputValueBeans.add(outputValueBean);
                    outputValueBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    outputValueBean.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_the_mixture));
                    outputValueBean.setOutputValue(yieldRspBean.getOrgInfo().getMixtureOutputValue());
                    outputValueBeans.add(outputValueBean);
                    outputValueBean = new SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean();
                    outputValueBean.setCategoryName(ToolUtils.getStringRes(getContext(), R.string.fragment_other));
                    outputValueBean.setOutputValue(yieldRspBean.getOrgInfo().getOtherOutputValue());
                    outputValueBeans.add(outputValueBean);
                    yieldRspBean.getOrgInfo().setOrgEngineeringOutputValue(outputValueBeans);
                }
                showOrgOutputs(yieldRspBean.getOrgInfo().getOrgEngineeringOutputValue());
                // Counts the returned project rows rather than using getProNum, and a missing list
                // counts as 0. AppConfig.showProjectDept only chooses the wording of the label.
                int proCount = yieldRspBean.getProInfo() == null ? 0 : yieldRspBean.getProInfo().size();
                if(AppConfig.showProjectDept){
                    partCountText.setText(String.format("共计%d个项目部",proCount));
                }else{
                    partCountText.setText(String.format("共计%d个分部",proCount));
                }


            }

            if (yieldRspBean.getOrgInfo() != null) {
                moneyText.setText(NumberUtils.formatAmount(yieldRspBean.getOrgInfo().getOutputValue()));
                rangeTimeText.setText(String.format("%s,共计%d个项目", DateUtils.getToday(), yieldRspBean.getOrgInfo().getProNum()));
            }
            // Hidden after every material response that decodes, so the range text set just above
            // is never displayed.
            rangeTimeText.setVisibility(View.GONE);
        } else if (client.getAction() == URLManager.Update_User_Pro.action) {
            // Second step of the row-tap chain: after the project switch succeeds, the user is
            // fetched again.
            requestUserInfo();
        } else if (client.getAction() == URLManager.Get_User_Info.action) {
            dismissLoading();
            UserInfo userInfo = JsonFormat.decodeData(rsp.getData(), UserInfo.class);
            if (userInfo == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_user_information_format_error));
                return;
            }

            // Each check toasts and returns before anything is stored, so a user that fails any
            // one of them leaves UserInfo and AppConfig as they were.
            if (!userInfo.isRightDept()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_organization_error));
                return;
            }

            if (userInfo.getProPoint() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_in_project_latitude_and_longitude_range));
                return;
            }

            if (userInfo.getSelectRole() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_role_error));
                return;
            }

            UserInfo.setInstance(userInfo);
            UserInfo.save();
            // From here on, requests that read AppConfig.proCode and roleCode send the values of
            // the user just stored.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            ToolUtils.openActivityWithExtra(getActivity(), MaterialStatisticsActivity.class, "index", 2);
        }
    }

    /**
     * Fills the two-column category grid with a new adapter on each call. A null or empty list
     * hides the grid instead.
     */
    private void showOrgOutputs(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValueBeans) {
        if (outputValueBeans == null || outputValueBeans.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        partRecycler.setVisibility(View.VISIBLE);
        OrgYieldAdapter outputValAdapter = new OrgYieldAdapter();
        outputValAdapter.setOutputValues(outputValueBeans);
        partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(outputValAdapter);
    }

    /**
     * Builds a new adapter on every call, so a re-sort reaches the screen by replacing the adapter
     * rather than by notifying the old one.
     */
    private void showProjectList(List<SubAllYieldRspBean.ProInfoBean> proInfoList) {
        ProjectYieldAdapter yieldAdapter = new ProjectYieldAdapter(2);
        yieldAdapter.setYieldList(proInfoList);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Every call adds one divider, so the previous one is removed first. Without this step,
        // the 8 dp gaps would stack up with each redraw.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(yieldAdapter);
        // A row tap hands that row's project code to requestUpdateProject, which starts the
        // switch-and-reload chain.
        yieldAdapter.setListener(new ProjectYieldAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SubAllYieldRspBean.ProInfoBean data) {
                requestUpdateProject(data.getProCode());
            }
        });
    }

    private void requestUserInfo() {
        // The loading dialog opened here is closed by onDataSuccess or onRequestFinished.
        showDefaultLoading();
        sendRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
    }

    private void requestUpdateProject(String proId) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "proCode", proId);
        // First step of the chain. Its success is handled in onDataSuccess under the
        // Update_User_Pro action.
        sendRequest(URLManager.Update_User_Pro, jsonObject);
    }
}
