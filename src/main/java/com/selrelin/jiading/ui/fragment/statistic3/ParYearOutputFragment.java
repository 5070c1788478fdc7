/*
 * Shows output values either for the year or as a cumulative history, chosen by the "type" extra
 * of the host activity's intent, which is also sent with the request. One request fills the
 * category grid, the project ranking, the count line, the money total and a date-range line. The
 * order picker re-sorts the ranking in place. No date is picked on this screen; each request sends
 * the current date-time. Tapping a project row switches the user's project, reloads the user, and
 * opens YieldStatisticsActivity with index 0.
 */
package com.selrelin.jiading.ui.fragment.statistic3;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 总产值年度&历史
 *
 */
public class ParYearOutputFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private TextView rangeTimeText;
    private TextView partCountText;
    private TextView moneyText;
    private RecyclerView partRecycler;
    private RecyclerView statisticRecycler;
    private TextView orderText;
    private TextView orderChooseText;
    /**
     * initDefaultValues replaces this with whatever getStringExtra returns, null when the extra is
     * absent, before the first request is sent.
     */
    private String dateType = "year";
    /**
     * Rows of the latest response that had projects, sorted in place by the order picker. Null
     * until such a response arrives.
     */
    private List<SubAllYieldRspBean.ProInfoBean> proInfoList;
    private TextView timePickText;

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
        rangeTimeText = view.findViewById(R.id.tv_rang_time);
        partCountText = view.findViewById(R.id.tv_part_cont);
        moneyText = view.findViewById(R.id.tv_money);
        partRecycler = view.findViewById(R.id.rv_part);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        orderText = view.findViewById(R.id.tv_order);
        orderChooseText = view.findViewById(R.id.tv_order_choose);
        timePickText = view.findViewById(R.id.tv_time_pick);
    }

    @Override
    public void initEvent() {
        // Only the order control gets a listener. timePickText is bound, but nothing here gives it
        // a listener or makes it visible.
        orderChooseText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_order_choose) {
            onDismissed();

        }
    }


    /**
     * Offers large-to-small and small-to-large with the first preselected. A matched choice
     * re-sorts the rows and sets the down or up arrow. An empty pick returns without dismissing,
     * so the dialog stays open.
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
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // Matches by displayed text against the same resources that filled the picker.
                // Text that matches neither only closes the dialog.
                if (ToolUtils.getStringRes(getContext(), R.string.fragment_from_big_to_small).equals(text)) {
                    sortProjects(true);
                    Drawable drawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.arrow_down);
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
     * Sorting before reversing on every call makes small-to-large always the exact reverse of the
     * natural order. For example, A,B,C gives A,B,C for true and C,B,A for false, however many
     * times either is picked. A null or empty list is not redrawn.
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
        dateType = getActivity().getIntent().getStringExtra("type");
        // "history" selects the cumulative title and ranking labels. Any other value, null
        // included, selects the annual ones.
        if("history".equals(dateType)){
            titleText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_a_tired_output));
            orderText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_output_value_ranking));
        }else{
            titleText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_the_output_value));
            orderText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_annual_output_ranking));
        }
        requestOutputValue();


        // Set after the request is sent, but the request does not depend on this text.
        orderChooseText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_rank_of_gross_output));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_par_statistic_all;
    }

    @Override
    public void onRequestFinished(HttpUtils client) {
        // Closes the loading dialog after any request ends, including the one requestUserInfo
        // opens.
        dismissLoading();
    }

    private void requestOutputValue() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"type", dateType);
        ToolUtils.putJsonString(jsonObject,"proCode", AppConfig.proCode);
        // The date is read when the request is built, so each request asks about the moment it was
        // sent.
        ToolUtils.putJsonString(jsonObject,"date", DateUtils.getNowDateTime());
        sendRequest(URLManager.GetOrgProjectOutputValue, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils client, SimpleResult rsp) {
        dismissLoading();
        ToastHelper.showToast(rsp.getMessage());
        if (client.getAction() == URLManager.GetOrgProjectOutputValue.action) {
            showEmptyList();
        }
    }

    /**
     * Only the adapter gets the empty list. proInfoList keeps its last rows, so a sort afterwards
     * puts those rows back on screen.
     */
    private void showEmptyList() {
        List<SubAllYieldRspBean.ProInfoBean> projects = new ArrayList<>();
        showProjectList(projects);
    }

    @Override
    public void onDataSuccess(HttpUtils client, SimpleResult rsp) {
        dismissLoading();
        if (client.getAction() == URLManager.GetOrgProjectOutputValue.action) {
            SubAllYieldRspBean yieldRspBean = JsonFormat.decodeData(rsp.getData(), SubAllYieldRspBean.class);
            if (yieldRspBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_formatting_the_output_value_data_below_the_company_level));
                return;
            }

            // A missing or empty project list hides the ranking and keeps the earlier proInfoList.
            if (yieldRspBean.getProInfo() != null && !yieldRspBean.getProInfo().isEmpty()) {
                statisticRecycler.setVisibility(View.VISIBLE);
                proInfoList = yieldRspBean.getProInfo();
                Collections.sort(proInfoList);
                showProjectList(proInfoList);
            }else{
                statisticRecycler.setVisibility(View.GONE);
            }

            if (yieldRspBean.getOrgInfo() != null) {
                // Category values are passed on as received. A missing list is not built from
                // other fields, so it hides the grid.
                showOrgOutputs(yieldRspBean.getOrgInfo().getOrgEngineeringOutputValue());

                if(AppConfig.showProjectDept){
                    // The count comes from the returned project rows, and a missing list counts as
                    // 0. AppConfig.showProjectDept only changes the label's wording.
                    partCountText.setText(String.format("共计%d个项目部",yieldRspBean.getProInfo() == null ? 0 : yieldRspBean.getProInfo().size()));
                }else{
                    partCountText.setText(String.format("共计%d个分部",yieldRspBean.getProInfo() == null ? 0 : yieldRspBean.getProInfo().size()));
                }

            }

            // Without org info, the money and range views keep whatever they last showed.
            if (yieldRspBean.getOrgInfo() == null) {
                return;
            }
            moneyText.setText(NumberUtils.formatAmount(yieldRspBean.getOrgInfo().getOutputValue()));
            // An empty begin date puts today at both ends, as "today 至 today，累计N天". N always comes
            // from getCumulative, whichever start date is shown.
            if(TextUtils.isEmpty(yieldRspBean.getOrgInfo().getProBeginDate())){
                rangeTimeText.setText(String.format("%s 至 %s，累计%d天", DateUtils.getToday(), DateUtils.getToday(), yieldRspBean.getOrgInfo().getCumulative()));
            }else{
                rangeTimeText.setText(String.format("%s 至 %s，累计%d天", yieldRspBean.getOrgInfo().getProBeginDate(), DateUtils.getToday(), yieldRspBean.getOrgInfo().getCumulative()));
            }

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

            // Each failed check toasts and returns before anything is stored, leaving UserInfo and
            // AppConfig unchanged.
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
            // Later requests that read AppConfig.proCode and roleCode send the values of the user
            // just stored.
            AppConfig.proCode = ToolUtils.parseIntSafe(UserInfo.getInstance().getAccountConfigure().getDefaultProCode());
            AppConfig.roleCode = UserInfo.getInstance().getSelectRole().getRoleCode();
            ToolUtils.openActivityWithExtra(getActivity(), YieldStatisticsActivity.class, "index", 0);
        }
    }

    /**
     * Fills the two-column grid with a new adapter on each call, or hides it when the list is null
     * or empty.
     */
    private void showOrgOutputs(List<SubAllYieldRspBean.OrgInfoBean.OrgEngineeringOutputValueBean> outputValueBeans) {
        if (outputValueBeans == null || outputValueBeans.isEmpty()) {
            partRecycler.setVisibility(View.GONE);
            return;
        }
        OrgYieldAdapter outputValAdapter = new OrgYieldAdapter();
        outputValAdapter.setOutputValues(outputValueBeans);
        partRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        partRecycler.setItemAnimator(new DefaultItemAnimator());
        partRecycler.setAdapter(outputValAdapter);
    }

    /**
     * Builds a new adapter on every call, so a re-sort shows by replacing the adapter.
     */
    private void showProjectList(List<SubAllYieldRspBean.ProInfoBean> proInfoList) {
        SubAllYieldAdapter yieldAdapter = new SubAllYieldAdapter(getActivity(), 0);
        yieldAdapter.setYields(proInfoList);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        // Each call adds one divider, so the old one is removed first. Without this, the 8 dp gaps
        // would grow with every redraw.
        if (statisticRecycler.getItemDecorationCount() != 0) {
            statisticRecycler.removeItemDecorationAt(0);
        }
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(yieldAdapter);
        // A row tap passes that row's project code to requestUpdateProject.
        yieldAdapter.setListener(new SubAllYieldAdapter.YieldItemListener() {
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
